/*
 * Flight goal for a badly wounded whale. It runs while health is below a fifth of max, holds the
 * MOVE flag, and on start drops the whale's anger and target. It then steers toward a waypoint,
 * away from the attacker recorded by SkyWhale.hurt and higher up, and picks a new one from each
 * point it reaches.
 */
package dev.dranoza.skywhales.entity.ai;

import dev.dranoza.skywhales.entity.SkyWhale;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * While this whale is below a fifth of its health, drop its target and anger and
 * flee away and upward.
 */
public class FleeAtLowHealthGoal extends Goal
{
    private static final float FLEE_HEALTH_FRACTION = 0.2F;
    private static final int MAX_Y = 310;
    private static final double FLEE_DISTANCE = 48.0;
    private static final double CLIMB = 24.0;
    private static final double FLEE_SPEED = 1.6;
    private static final double ARRIVE_DIST_SQR = 16.0;

    private final SkyWhale whale;
    private double targetX;
    private double targetY;
    private double targetZ;

    public FleeAtLowHealthGoal(final SkyWhale whale)
    {
        this.whale = whale;
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse()
    {
        // Strict comparison: with 80 max health the whale flees below 16 and stops once health is
        // back to 16.
        return this.whale.getHealth() < this.whale.getMaxHealth() * FLEE_HEALTH_FRACTION;
    }

    @Override
    public boolean canContinueToUse()
    {
        return this.canUse();
    }

    /** Steer every tick. */
    @Override
    public boolean requiresUpdateEveryTick()
    {
        return true;
    }

    @Override
    public void start()
    {
        // A wounded whale stops fighting and turns to run.
        this.whale.clearAnger();
        this.whale.setTarget(null);
        // The recent attacker is left set so the waypoint can point away from it.
        this.pickFleeWaypoint();
    }

    @Override
    public void tick()
    {
        // Within 4 blocks of the waypoint, plan the next leg from here, so the flight goes on
        // while health stays low.
        if (this.whale.distanceToSqr(this.targetX, this.targetY, this.targetZ) < ARRIVE_DIST_SQR) {
            this.pickFleeWaypoint();
            return;
        }
        this.whale.getMoveControl().setWantedPosition(this.targetX, this.targetY, this.targetZ, FLEE_SPEED);
    }

    private void pickFleeWaypoint()
    {
        // Flee directly away from the attacker, climbing as we go.
        final LivingEntity threat = this.whale.getRecentAttacker();
        final Vec3 away;
        if (threat != null) {
            away = this.whale.position().subtract(threat.position()).normalize();
        } else {
            final float yaw = this.whale.getRandom().nextFloat() * (float) (Math.PI * 2.0);
            away = new Vec3(-Math.sin(yaw), 0, Math.cos(yaw));
        }
        // Only x and z of the unit vector are used, so an attacker far above or below shortens the
        // horizontal leg below 48.
        this.targetX = this.whale.getX() + away.x * FLEE_DISTANCE;
        this.targetZ = this.whale.getZ() + away.z * FLEE_DISTANCE;
        // Capped: at Y 300 the target is 310, not 324.
        this.targetY = Math.min(this.whale.getY() + CLIMB, MAX_Y);
    }
}
