package dev.dranoza.skywhales.entity.ai;

import dev.dranoza.skywhales.entity.SkyWhale;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.AABB;

/**
 * The default "wander" behavior for a sky whale: pick a random nearby point in the air that
 * is clear of blocks and fluid (with a clear straight-line path to it), drift toward it
 * at a cruising speed, rest at the destination, then pick the next waypoint.
 *
 * <p>A candidate is rejected if its AABB, inflated by {@link #CLEARANCE_MARGIN}, collides with
 * blocks, if its AABB touches a non-empty fluid block, or if any sample along the straight-line
 * approach fails the same test. If every attempt fails, the fallback waypoint is straight
 * above the whale.
 *
 * <p>Priority 3 in {@link SkyWhale#registerGoals} — below FleeAtLowHealth, SonicBoom, and
 * PursueTarget. Auto-stops when the whale has a target via {@link #canUse} / {@link #canContinueToUse}.
 */
public class DriftGoal extends Goal
{
    /**
     * Candidates fall in a box ±24 blocks horizontally and ±6 vertically around the whale.
     */
    private static final double WANDER_RADIUS = 24.0;
    private static final double WANDER_VERTICAL = 6.0;
    private static final double SPEED = 1.0;
    private static final double ARRIVE_DIST_SQR = 9.0;       // within 3 blocks → pick next
    private static final double CLEARANCE_MARGIN = 2.0;       // AABB inflation when probing destination
    private static final int MAX_WAYPOINT_ATTEMPTS = 12;
    private static final double PATH_SAMPLE_STEP = 4.0;       // straight-line vertex spacing
    private static final double RESCUE_CLIMB = 16.0;          // upward escape if embedded in geometry
    private static final double RESCUE_SPEED = 2.0;
    private static final double RESCUE_HORIZONTAL = 8.0;      // slight lateral scatter while climbing out
    private static final int RESCUE_REROLL_TICKS = 10;        // re-up the lateral offset every half-second

    /** Ticks without progress toward the current waypoint before the whale counts as
     *  stalled and re-picks a route. */
    private static final int STALL_TICKS = 40;

    private final SkyWhale whale;
    private double targetX;
    private double targetY;
    private double targetZ;
    private int restTimer;

    // ── Anti-stall state — progress tracking ─────────────────────────────
    private double bestDistSqr;
    private int stallTicks;

    // ── Rescue mode — fly out of containment ─────────────────────────────
    private boolean rescuing;
    private double rescueDx;
    private double rescueDz;
    private int rescueReroll;

    public DriftGoal(final SkyWhale whale)
    {
        this.whale = whale;
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse()
    {
        return this.whale.getTarget() == null;
    }

    @Override
    public boolean canContinueToUse()
    {
        // Drop the goal as soon as a target appears so PursueTargetGoal can take over.
        return this.whale.getTarget() == null;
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
        this.pickNewWaypoint();
    }

    @Override
    public void tick()
    {
        // Embedded in blocks or in water: climb out, with a fresh random lateral offset
        // every RESCUE_REROLL_TICKS so the whale doesn't keep pushing against the same wall.
        if (this.isEmbedded()) {
            // Pre-decrement: after a reroll sets 10, nine embedded ticks reuse the offset and the
            // tenth draws a new one.
            if (this.rescuing && --this.rescueReroll > 0) {
                // Keep heading in the current direction; just pump the climb target.
                this.whale.getMoveControl().setWantedPosition(
                        this.whale.getX() + this.rescueDx,
                        this.whale.getY() + RESCUE_CLIMB,
                        this.whale.getZ() + this.rescueDz,
                        RESCUE_SPEED);
                return;
            }
            // Offset of 8 blocks in a random direction, aimed 16 blocks up at double speed.
            final double angle = this.whale.getRandom().nextDouble() * (Math.PI * 2.0);
            this.rescueDx = Math.cos(angle) * RESCUE_HORIZONTAL;
            this.rescueDz = Math.sin(angle) * RESCUE_HORIZONTAL;
            this.rescuing = true;
            this.rescueReroll = RESCUE_REROLL_TICKS;

            this.whale.getMoveControl().setWantedPosition(
                    this.whale.getX() + this.rescueDx,
                    this.whale.getY() + RESCUE_CLIMB,
                    this.whale.getZ() + this.rescueDz,
                    RESCUE_SPEED);
            return;
        }

        // Just escaped — pick a fresh waypoint to resume drifting.
        if (this.rescuing) {
            this.rescuing = false;
            this.pickNewWaypoint();
            return;
        }

        // Arrived — rest in place for a random period before the next waypoint.
        final double distSqr = this.whale.distanceToSqr(this.targetX, this.targetY, this.targetZ);
        if (distSqr < ARRIVE_DIST_SQR) {
            // A rest of 0, as in the fallback climb, expires on the first tick of arrival.
            if (--this.restTimer <= 0) {
                this.pickNewWaypoint();
            }
            return;
        }

        // Anti-stall: if we haven't got closer in STALL_TICKS, re-pick.
        if (distSqr < this.bestDistSqr - 1.0) {
            this.bestDistSqr = distSqr;
            this.stallTicks = 0;
        } else if (++this.stallTicks >= STALL_TICKS) {
            this.pickNewWaypoint();
            return;
        }

        this.whale.getMoveControl().setWantedPosition(this.targetX, this.targetY, this.targetZ, SPEED);
    }

    /** Rolls up to {@link #MAX_WAYPOINT_ATTEMPTS} random candidates and commits the first one
     *  whose AABB is clear and whose straight-line approach is also clear. If none is,
     *  the whale heads straight up instead. */
    private void pickNewWaypoint()
    {
        final RandomSource r = this.whale.getRandom();
        for (int attempt = 0; attempt < MAX_WAYPOINT_ATTEMPTS; attempt++) {
            // Weight toward `up` as retries accumulate so we converge on clearer air.
            final double upBias = ((double) attempt / MAX_WAYPOINT_ATTEMPTS) * WANDER_VERTICAL * 2.0;
            final double cx = this.whale.getX() + (r.nextDouble() * 2.0 - 1.0) * WANDER_RADIUS;
            final double cz = this.whale.getZ() + (r.nextDouble() * 2.0 - 1.0) * WANDER_RADIUS;
            final double cy = this.whale.getY() + (r.nextDouble() * 2.0 - 1.0) * WANDER_VERTICAL + upBias;
            if (this.isClear(cx, cy, cz) && this.isPathClear(cx, cy, cz)) {
                // Rest lasts 20 to 79 ticks.
                this.commitWaypoint(cx, cy, cz, 20 + r.nextInt(60));
                return;
            }
        }
        // No clear candidate: climb straight up, with no rest on arrival.
        this.commitWaypoint(this.whale.getX(), this.whale.getY() + 16.0, this.whale.getZ(), 0);
    }

    private void commitWaypoint(final double x, final double y, final double z, final int rest)
    {
        this.targetX = x;
        this.targetY = y;
        this.targetZ = z;
        this.restTimer = rest;
        // Reset the anti-stall tracker against the new goal point so progress-seeking starts fresh.
        this.bestDistSqr = this.whale.distanceToSqr(x, y, z);
        this.stallTicks = 0;
    }

    /** Whether the whale's bounding box collides with blocks or the whale is in water. */
    private boolean isEmbedded()
    {
        return !this.whale.level().noCollision(this.whale.getBoundingBox()) || this.whale.isInWater();
    }

    /** True when the whale's shape (plus margin) is clear of blocks AND its shape is free of non-empty fluid. */
    private boolean isClear(final double x, final double feetY, final double z)
    {
        final double hw = this.whale.getBbWidth() / 2.0;
        // Box from the feet up, matching how the whale's own box is built. Only the block test
        // uses the 2-block margin.
        final AABB box = new AABB(x - hw, feetY, z - hw, x + hw, feetY + this.whale.getBbHeight(), z + hw);
        return this.whale.level().noCollision(box.inflate(CLEARANCE_MARGIN))
                && !this.intersectsFluid(box);
    }

    private boolean intersectsFluid(final AABB box)
    {
        final BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // Inclusive floor bounds, so a box whose edge lies exactly on a block face also checks
        // that block.
        for (int x = Mth.floor(box.minX); x <= Mth.floor(box.maxX); x++) {
            for (int y = Mth.floor(box.minY); y <= Mth.floor(box.maxY); y++) {
                for (int z = Mth.floor(box.minZ); z <= Mth.floor(box.maxZ); z++) {
                    if (!this.whale.level().getFluidState(cursor.set(x, y, z)).isEmpty()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** Sample points along the straight-line flight path and reject the candidate if any
     *  sample is not clear, since the waypoint AABB check alone misses geometry in between. */
    private boolean isPathClear(final double toX, final double toY, final double toZ)
    {
        final double dx = toX - this.whale.getX();
        final double dy = toY - this.whale.getY();
        final double dz = toZ - this.whale.getZ();
        final double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // For example, 24 blocks gives 6 samples, and anything under 4 blocks gives 1, the
        // waypoint itself. Sampling starts at i = 1, so the whale's current spot is never tested.
        final int steps = Math.max(1, (int) (dist / PATH_SAMPLE_STEP));
        for (int i = 1; i <= steps; i++) {
            final double t = (double) i / steps;
            if (!this.isClear(this.whale.getX() + dx * t, this.whale.getY() + dy * t, this.whale.getZ() + dz * t)) {
                return false;
            }
        }
        return true;
    }
}
