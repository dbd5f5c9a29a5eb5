/*
 * Drives whale spawning through TestWorld: each case builds a level, adds a player, writes config
 * lines, ticks, then counts SkyWhale entities near the origin. Whales stay in their level between
 * spawned() calls, so each later count on the same level also includes whales from earlier calls.
 * The config file is shared by all tests and is rewritten by every config() call. firstLoad
 * therefore saves the file as it was first written before any test runs.
 */
package dev.dranoza.skywhales.spawn;

import static dev.dranoza.skywhales.TestWorld.CONFIG;
import static dev.dranoza.skywhales.TestWorld.PLAINS;
import static dev.dranoza.skywhales.TestWorld.ocean;
import static dev.dranoza.skywhales.TestWorld.player;
import static net.minecraft.world.level.GameType.SPECTATOR;
import static net.minecraft.world.level.GameType.SURVIVAL;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.dranoza.skywhales.TestWorld;
import dev.dranoza.skywhales.config.SWConfig;
import dev.dranoza.skywhales.entity.SkyWhale;

import java.nio.file.Files;
import java.util.List;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WhaleSpawnerTest {
    /**
     * A chance of 1.0 with a 20-tick interval makes every 20 ticks one attempt that cannot fail by
     * chance: 20 ticks give one whale and 100 ticks give five.
     */
    private static final String EVERY_SECOND = "spawnChance = 1.0\nspawnIntervalTicks = 20";
    /**
     * Saved before any test rewrites the config, so the file-content checks see what the first
     * load generated.
     */
    private static String firstWritten;

    @BeforeAll
    static void firstLoad() throws Exception {
        // Deleting the file makes the load below generate it from defaults; before loading, the
        // getters already return the defaults 400 and 0.5.
        Files.deleteIfExists(CONFIG);
        assertFalse(SWConfig.SPEC.isLoaded());
        assertEquals(400, SWConfig.spawnIntervalTicks());
        assertEquals(0.5, SWConfig.spawnChance());
        TestWorld.load(Dist.DEDICATED_SERVER);
        firstWritten = Files.readString(CONFIG);
    }

    /**
     * Counts whales in a box 2000 blocks wide from y -64 to 320, which covers the whole build
     * height used here, so whales left by earlier calls on the same level are counted too.
     */
    private static List<SkyWhale> spawned(ServerLevel level, int ticks, String... config) throws Exception {
        TestWorld.config(config);
        TestWorld.tick(level, ticks);
        return level.getEntitiesOfClass(SkyWhale.class, new AABB(-1000, -64, -1000, 1000, 320, 1000));
    }

    private static ServerLevel plains(Function<BlockPos, BlockState> terrain) {
        // Every position reports the plains biome; only the blocks vary with the given terrain.
        return new ServerLevel(terrain, pos -> PLAINS);
    }

    @Test
    void theConfigFileIsWrittenReadAndCorrected() throws Exception {
        String written = firstWritten;
        assertTrue(written.contains("[spawning]") && written.contains("[despawn]"), written);
        assertTrue(written.contains("#Master switch for near-player whale spawning."), written);
        assertTrue(written.contains("spawnIntervalTicks = 400") && written.contains("immediateDespawnDistance = 120"), written);

        // Values from sections other than the first are read too, here a despawn setting.
        TestWorld.config("[spawning]", "spawnChance = 0.25", "[despawn]", "forcePersistent = true");
        assertEquals(0.25, SWConfig.spawnChance());
        assertTrue(SWConfig.forcePersistent());
        // 5 is rejected, so the getter falls back to the default 0.5 and that value is written
        // back to the file.
        TestWorld.config("[spawning]", "spawnChance = 5");
        assertEquals(0.5, SWConfig.spawnChance());
        assertTrue(Files.readString(CONFIG).contains("spawnChance = 0.5"));
    }

    @Test
    void whalesAppearAroundAnOceanPlayerUpToTheCap() throws Exception {
        ServerLevel level = ocean();
        ServerPlayer player = player(level, 0, 64, 0, SURVIVAL);
        // Read right after its spawn tick, before the whale has moved.
        SkyWhale whale = spawned(level, 20, "[spawning]", EVERY_SECOND, "maxNearbyWhales = 2",
                "[despawn]", "forcePersistent = true").get(0);
        // Only horizontal distance is checked; the 1.0E-6 margin allows for floating-point
        // rounding at the ring's 24 and 64 block edges.
        double distance = Math.hypot(whale.getX() - player.getX(), whale.getZ() - player.getZ());
        assertTrue(distance >= 24 - 1.0E-6 && distance <= 64 + 1.0E-6, "distance " + distance);
        // With the player at y 64, the whale must be between y 76 and 104.
        assertTrue(whale.getY() >= 64 + 12 && whale.getY() <= 64 + 40, "height " + whale.getY());
        assertTrue(whale.isPersistenceRequired());
        // 80 more ticks give four more attempts, but the cap of 2 includes the first whale, so
        // only one is added.
        assertEquals(2, spawned(level, 80, "[spawning]", EVERY_SECOND, "maxNearbyWhales = 2").size());
    }

    @Test
    void onlyEligiblePlayersAndPlacesGetWhales() throws Exception {
        // Stone fills everything below y 63, so the player stands on land with no water.
        Function<BlockPos, BlockState> land = pos -> pos.getY() < 63 ? Blocks.STONE.defaultBlockState() : Blocks.AIR.defaultBlockState();
        Function<BlockPos, BlockState> voidWorld = pos -> Blocks.AIR.defaultBlockState();

        ServerLevel level = plains(land);
        player(level, 0, 64, 0, SURVIVAL);
        assertEquals(0, spawned(level, 20, "[spawning]", EVERY_SECOND).size());
        // Counts are cumulative, so 1 means this call added the only whale.
        assertEquals(1, spawned(level, 20, "[spawning]", EVERY_SECOND, "restrictToOceanBiome = false").size());

        level = plains(voidWorld);
        player(level, 0, 64, 0, SURVIVAL);
        assertEquals(1, spawned(level, 20, "[spawning]", EVERY_SECOND, "spawnOverVoid = true").size());
        level = plains(land);
        player(level, 0, 64, 0, SURVIVAL);
        // The same flag gives no whale when there is ground below, so it admits a plains column
        // only over empty space.
        assertEquals(0, spawned(level, 20, "[spawning]", EVERY_SECOND, "spawnOverVoid = true").size());

        level = ocean();
        player(level, 0, 64, 0, SPECTATOR);
        assertEquals(0, spawned(level, 20, "[spawning]", EVERY_SECOND).size());
        level = ocean();
        player(level, 0, 64, 0, SURVIVAL);
        assertEquals(0, spawned(level, 20, "[spawning]", EVERY_SECOND, "spawnEnabled = false").size());
        assertEquals(0, spawned(level, 20, "[spawning]", EVERY_SECOND, "maxNearbyWhales = 0").size());
        // A negative cap does not stop spawning: 100 ticks give five attempts and five whales.
        assertEquals(5, spawned(level, 100, "[spawning]", EVERY_SECOND, "maxNearbyWhales = -1").size());
    }

    @Test
    void whalesAreKeptUnderTheBuildLimitAndOutOfBlocks() throws Exception {
        ServerLevel level = ocean();
        player(level, 0, 300, 0, SURVIVAL);
        List<SkyWhale> whales = spawned(level, 20, "[spawning]", EVERY_SECOND, "spawnHeightMin = 40");
        // Y 300 plus a minimum of 40 would put the whale at 340, so it is lowered to 8 below the
        // build limit of 320.
        assertEquals(320 - 8, whales.get(0).getY());

        // Stone fills every block above y 70, so every allowed spawn height (76 to 104) is inside
        // stone and no whale is placed.
        level = new ServerLevel(pos -> pos.getY() > 70 ? Blocks.STONE.defaultBlockState() : Blocks.AIR.defaultBlockState(),
                pos -> TestWorld.OCEAN);
        player(level, 0, 64, 0, SURVIVAL);
        assertEquals(0, spawned(level, 20, "[spawning]", EVERY_SECOND).size());
    }
}
