/*
 * On each post-tick of a server level, and only on ticks that fall on the configured interval,
 * goes through the level's players and may spawn one whale near each. A player qualifies after
 * passing a random roll, a location check and a cap on whales already nearby. Control runs from
 * onLevelTick through isEligibleLocation (and isOverVoid) to trySpawnNear. The level's random
 * source is passed down, and no state is kept between ticks.
 */
package dev.dranoza.skywhales.spawn;

import dev.dranoza.skywhales.config.SWConfig;
import dev.dranoza.skywhales.entity.SkyWhale;
import dev.dranoza.skywhales.registry.SWEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BiomeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/** Periodically spawns Sky Whales near players in eligible locations. */
public final class WhaleSpawner {
    private WhaleSpawner() {}

    /** Handles the post level tick; only acts on server levels. */
    public static void onLevelTick(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        if (!SWConfig.spawnEnabled()) {
            return;
        }
        if (level.players().isEmpty()) {
            return;
        }
        // Acts only when game time is a multiple of the interval, e.g. an interval of 200 acts at
        // ticks 0, 200, 400.
        if (level.getGameTime() % SWConfig.spawnIntervalTicks() != 0) {
            return;
        }

        RandomSource random = level.getRandom();
        double spawnChance = SWConfig.spawnChance();
        int maxNearby = SWConfig.maxNearbyWhales();
        double radius = SWConfig.nearbyWhaleRadius();

        for (ServerPlayer player : level.players()) {
            if (player.isSpectator()) {
                continue;
            }
            // Per-player chance roll.
            if (spawnChance < 1.0 && random.nextDouble() >= spawnChance) {
                continue;
            }
            if (!isEligibleLocation(level, player)) {
                continue;
            }
            // A negative cap turns the check off. A cap of 0 skips every player, since any count
            // is at least 0.
            if (maxNearby >= 0) {
                // The box grows the player's bounding box by the radius on every side, so the area
                // is a cuboid.
                AABB area = player.getBoundingBox().inflate(radius);
                if (level.getEntitiesOfClass(SkyWhale.class, area).size() >= maxNearby) {
                    continue;
                }
            }
            trySpawnNear(level, player, random);
        }
    }

    /** A location qualifies if it is in an ocean biome, or (when enabled) over the void. */
    private static boolean isEligibleLocation(ServerLevel level, ServerPlayer player) {
        if (!SWConfig.restrictToOcean()) {
            return true;
        }
        BlockPos pos = player.blockPosition();
        if (level.getBiome(pos).is(BiomeTags.IS_OCEAN)) {
            return true;
        }
        return SWConfig.spawnOverVoid() && isOverVoid(level, pos);
    }

    /** True if there is only air below the given position down to the build floor. */
    private static boolean isOverVoid(ServerLevel level, BlockPos pos) {
        BlockPos.MutableBlockPos cursor = pos.mutable();
        // Scans from the block below the player down to the build floor, inclusive. If the player
        // is already at the floor, nothing is scanned and the result is true.
        for (int y = pos.getY() - 1; y >= level.getMinBuildHeight(); y--) {
            cursor.setY(y);
            if (!level.getBlockState(cursor).isAir()) {
                return false;
            }
        }
        return true;
    }

    /** Tries to place one whale at a random offset around the player. */
    private static void trySpawnNear(ServerLevel level, ServerPlayer player, RandomSource random) {
        int minD = SWConfig.spawnDistanceMin();
        int maxD = SWConfig.spawnDistanceMax();
        int minH = SWConfig.spawnHeightMin();
        int maxH = SWConfig.spawnHeightMax();

        double angle = random.nextDouble() * Math.PI * 2.0D;
        // Gives a distance in the inclusive range min to max: min 32 and max 64 call nextInt(33),
        // giving 32 to 64. If max is not above min, min is used.
        double dist = minD + (maxD > minD ? random.nextInt(maxD - minD + 1) : 0);
        int height = minH + (maxH > minH ? random.nextInt(maxH - minH + 1) : 0);

        double x = player.getX() + Math.cos(angle) * dist;
        double z = player.getZ() + Math.sin(angle) * dist;
        // Keeps the spawn height at least 8 blocks below the build limit.
        double y = Math.min(player.getBlockY() + height, level.getMaxBuildHeight() - 8);

        BlockPos pos = BlockPos.containing(x, y, z);
        if (!level.isLoaded(pos)) {
            return;
        }
        // Skips the spawn if the whale's spawn box at this point would overlap blocks.
        if (!level.noCollision(SWEntities.SKY_WHALE.get().getSpawnAABB(x, y, z))) {
            return;
        }

        SkyWhale whale = SWEntities.SKY_WHALE.get().create(level);
        if (whale == null) {
            return;
        }
        whale.moveTo(x, y, z, random.nextFloat() * 360.0F, 0.0F);
        // The whale is finalized as a natural spawn before it is added to the level.
        whale.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), MobSpawnType.NATURAL, null);
        level.addFreshEntity(whale);
    }
}
