package dev.dranoza.skywhales.entity.ai;

import dev.dranoza.skywhales.entity.SkyWhale;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Keeps the whale drifting toward its current target, hovering above their head.
 * Does not reposition while a sonic boom charge is in progress.
 */
public class PursueTargetGoal extends Goal
{
    /**
     * Compared squared: 30 blocks becomes 900.
     */
    private static final double STANDOFF = 30.0;
    private static final double SPEED = 1.3;
    private static final double HOVER_MIN = 5.0;
    /**
     * A whale 5 to 10 blocks above its target keeps its altitude. Outside that band it aims for
     * 7.5 above.
     */
    private static final double HOVER_MAX = 10.0;
    private static final double HOVER_TARGET = 7.5;

    private final SkyWhale whale;

    public PursueTargetGoal(final SkyWhale whale)
    {
        this.whale = whale;
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        final LivingEntity target = this.whale.getTarget();
        return target != null && target.isAlive();
    }

    @Override
    public boolean canContinueToUse()
    {
        return this.canUse();
    }

    /** Re-issue {@code setWantedPosition} every tick so the whale follows a moving target. */
    @Override
    public boolean requiresUpdateEveryTick()
    {
        return true;
    }

    @Override
    public void tick()
    {
        final LivingEntity target = this.whale.getTarget();
        // The target can be cleared between canUse and tick.
        if (target == null) {
            return;
        }

        // Never reposition mid-charge — the boom is already staged.
        if (this.whale.isChargingSonicBoom()) {
            return;
        }

        // Turns at most 30 degrees of yaw and pitch per tick.
        this.whale.getLookControl().setLookAt(target, 30.0F, 30.0F);

        // Only close the gap while beyond the standoff distance, keeping the current altitude
        // if it is between HOVER_MIN and HOVER_MAX above the target, else aiming for HOVER_TARGET.
        if (this.whale.distanceToSqr(target) > STANDOFF * STANDOFF) {
            final double aboveBy = this.whale.getY() - target.getY();
            // For example, a target at Y 64 with the whale at 80 is 16 above, so it aims for 71.5.
            // At 70 it is 6 above and holds 70.
            final double wantedY = (aboveBy < HOVER_MIN || aboveBy > HOVER_MAX)
                    ? target.getY() + HOVER_TARGET
                    : this.whale.getY();
            // Heads for the target's own x and z, so the whale closes in directly over them.
            this.whale.getMoveControl().setWantedPosition(target.getX(), wantedY, target.getZ(), SPEED);
        }
    }
}
