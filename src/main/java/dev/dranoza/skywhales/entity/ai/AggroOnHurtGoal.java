package dev.dranoza.skywhales.entity.ai;

import dev.dranoza.skywhales.entity.SkyWhale;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

/**
 * Target-selector goal: when a player has struck this whale, it hunts them until the grudge
 * ends — they die, the whale's anger runs out, or {@link #stop()} clears the target.
 */
public class AggroOnHurtGoal extends Goal
{
    /**
     * Compared squared: 100 blocks becomes 10000.
     */
    private static final double AGGRO_RANGE = 100.0;

    private final SkyWhale whale;

    public AggroOnHurtGoal(final SkyWhale whale)
    {
        this.whale = whale;
        this.setFlags(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean canUse()
    {
        final LivingEntity attacker = this.whale.getRecentAttacker();
        if (attacker == null || !attacker.isAlive()) return false;
        // Whales only hunt players — sparing creative/spectator players.
        if (!(attacker instanceof Player player) || player.isCreative() || player.isSpectator()) return false;
        // Only while angry: a spent grudge, or one cleared by fleeing, is not picked up again.
        return this.whale.isAngry() && this.whale.distanceToSqr(attacker) <= AGGRO_RANGE * AGGRO_RANGE
                && this.whale.getTarget() != attacker;
    }

    @Override
    public void start()
    {
        this.whale.setTarget(this.whale.getRecentAttacker());
    }

    @Override
    public boolean canContinueToUse()
    {
        final LivingEntity target = this.whale.getTarget();
        // Ends when the anger timer runs out even if the player is still close. stop() then drops
        // the target.
        return target != null && target.isAlive() && this.whale.isAngry();
    }

    @Override
    public void stop()
    {
        // Clears whatever target the whale has, not only the one this goal set.
        this.whale.setTarget(null);
    }
}
