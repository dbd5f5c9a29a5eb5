// Stand-in for Minecraft: runs goals by priority, a lower number winning a flag.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class GoalSelector {
    private final List<WrappedGoal> goals = new ArrayList<>();

    public void addGoal(int priority, Goal goal) {
        goals.add(new WrappedGoal(priority, goal));
        goals.sort(Comparator.comparingInt(w -> w.priority));
    }

    public void tick() {
        for (WrappedGoal w : goals) {
            if (w.running && !w.goal.canContinueToUse()) w.stop();
        }
        for (WrappedGoal w : goals) {
            if (!w.running && canTakeFlags(w) && w.goal.canUse()) {
                for (WrappedGoal other : goals) {
                    if (other.running && holdsFlagOf(other, w)) other.stop();
                }
                w.running = true;
                w.goal.start();
            }
        }
        // Each running goal ticks on every call and requiresUpdateEveryTick is never read, while
        // Minecraft ticks goals without it only every other tick.
        for (WrappedGoal w : goals) {
            if (w.running) w.goal.tick();
        }
    }

    private boolean canTakeFlags(WrappedGoal w) {
        for (WrappedGoal other : goals) {
            if (other.running && holdsFlagOf(other, w) && (other.priority <= w.priority || !other.goal.isInterruptable())) {
                return false;
            }
        }
        return true;
    }

    private static boolean holdsFlagOf(WrappedGoal holder, WrappedGoal w) {
        return holder != w && holder.goal.getFlags().stream().anyMatch(w.goal.getFlags()::contains);
    }

    private static final class WrappedGoal {
        final int priority;
        final Goal goal;
        boolean running;

        WrappedGoal(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }

        void stop() {
            running = false;
            goal.stop();
        }
    }
}
