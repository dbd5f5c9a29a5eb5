/*
 * Checks what a whale's death leaves behind and how corpses age. A killed whale becomes one
 * sub-level named as a corpse, built of bone and meat blocks and recorded in the corpse tracker at
 * the game time it was first seen. Old corpses are removed only once no player is near. A corpse
 * the tracker never recorded is aged from the sweep that first finds it. The tracker is also
 * written to the level's data storage and read back. Each test builds its own world, so its corpse
 * list starts empty.
 */
package dev.dranoza.skywhales.corpse;

import static dev.dranoza.skywhales.TestWorld.player;
import static dev.dranoza.skywhales.TestWorld.tick;
import static net.minecraft.world.level.GameType.CREATIVE;
import static net.minecraft.world.level.GameType.SURVIVAL;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.dranoza.skywhales.TestWorld;
import dev.dranoza.skywhales.entity.SkyWhale;
import dev.dranoza.skywhales.registry.SWBlocks;
import dev.ryanhcode.sable.api.SubLevelAssemblyHelper;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.companion.math.BoundingBox3i;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;

import org.joml.Quaterniond;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WhaleCorpseTest {
    @BeforeAll
    static void load() {
        TestWorld.load(Dist.DEDICATED_SERVER);
    }

    /**
     * Copied so the list stays fixed while later ticks add or remove sub-levels.
     */
    private static List<ServerSubLevel> corpses(ServerLevel level) {
        return new ArrayList<>(SubLevelContainer.getContainer(level).getAllSubLevels());
    }

    /** A world of air over no ocean, where no whale spawns. */
    private static ServerLevel sky() {
        return new ServerLevel(pos -> Blocks.AIR.defaultBlockState(), pos -> TestWorld.PLAINS);
    }

    @Test
    void aKilledWhaleLeavesOneTrackedSkeletonSubLevel() {
        ServerLevel level = TestWorld.ocean();
        ServerPlayer player = player(level, 0, 64, 0, SURVIVAL);
        // The whale spawns 36 blocks above and 20 blocks beside the player.
        SkyWhale whale = TestWorld.whale(level, 0, 100, 20);
        tick(level, 1);
        // 100 damage is more than the whale's 80 health, so this hit kills it.
        whale.hurt(level.damageSources().playerAttack(player), 100);
        // Body yaw at death; the corpse's orientation is checked against it below.
        float yaw = whale.yBodyRot;
        // After 1 tick before the hit plus 49 after, the whale is still in its death animation and
        // no corpse exists yet.
        tick(level, 49);
        assertFalse(whale.isRemoved());
        assertTrue(corpses(level).isEmpty());
        // The 50th tick after the hit removes the whale as killed.
        tick(level, 1);
        assertEquals(Entity.RemovalReason.KILLED, whale.getRemovalReason());
        // By 60 ticks after removal exactly one corpse has appeared.
        tick(level, 60);
        assertEquals(1, corpses(level).size());

        ServerSubLevel corpse = corpses(level).get(0);
        assertEquals(WhaleCorpseSpawner.CORPSE_NAME, corpse.getName());
        // 51 = the 1 tick before the hit plus the 50 of dying; a default of -1 would mean the
        // corpse is untracked.
        assertEquals(51L, WhaleCorpseTracker.get(level).firstSeen(corpse.getUniqueId(), -1L));
        // The corpse turns about Y by the negative body yaw within 1e-9; a yaw of 90 degrees gives
        // a -90 degree rotation.
        assertTrue(corpse.logicalPose().orientation().equals(new Quaterniond().rotationY(Math.toRadians(-yaw)), 1.0E-9));
        Vec3 death = whale.position();
        // The corpse centre is expected near half the 7-block body height above the death point,
        // within 6 blocks.
        assertEquals(death.y + 3.5, corpse.logicalPose().position().y(), 6.0);

        Map<BlockPos, BlockState> blocks = corpse.getBlocks();
        BlockState intact = SWBlocks.WHALE_BONE_BLOCK.get().defaultBlockState();
        BlockState meat = SWBlocks.WHALE_MEAT_BLOCK.get().defaultBlockState();
        long meatCount = blocks.values().stream().filter(meat::equals).count();
        // Every block that is not meat counts as bone, whether intact, cracked or plain bone
        // block.
        long boneCount = blocks.size() - meatCount;
        long intactCount = blocks.values().stream().filter(intact::equals).count();
        assertTrue(boneCount > 150 && meatCount > 0, boneCount + " bones, " + meatCount + " meat");
        Set<BlockState> skeleton = Set.of(intact, meat, SWBlocks.CRACKED_WHALE_BONE_BLOCK.get().defaultBlockState(),
                Blocks.BONE_BLOCK.defaultBlockState());
        assertTrue(skeleton.containsAll(blocks.values()));
        // Expected intact-bone count: round((all * 1.04 - 2 * meat) / 8), capped at the bone count
        // and raised to at least a tenth of the bones rounded up. With 200 blocks and 20 meat,
        // (208 - 40) / 8 = 21 and 180 bones give a floor of 18, so 21.
        long buoyant = Math.round((blocks.size() * 1.04 - 2.0 * meatCount) / 8.0);
        assertEquals(Math.max((long) Math.ceil(boneCount * 0.1), Math.min(boneCount, buoyant)), intactCount);

        // The blocks left the world grid for the sub-level.
        BlockPos c = BlockPos.containing(death);
        // A 41 x 21 x 41 box around the death point must hold no skeleton block.
        for (int x = -20; x <= 20; x++)
            for (int y = -10; y <= 10; y++)
                for (int z = -20; z <= 20; z++)
                    assertFalse(skeleton.contains(level.getBlockState(c.offset(x, y, z))));
    }

    /**
     * Corpses are removed only when old and with no player near.
     */
    @Test
    void oldCorpsesDecayOnlyWithNoPlayerNear() {
        // An all-air plains world, so no whale spawns and the only sub-levels are the ones made
        // here.
        ServerLevel level = sky();
        ServerPlayer near = player(level, 0, 64, 0, CREATIVE);
        // Spawned directly, so the tracker records this corpse at game time 0.
        WhaleCorpseSpawner.spawnCorpse(level, new Vec3(0, 100, 0), 0.0F);
        ServerSubLevel tracked = corpses(level).get(0);
        tick(level, 5_000);
        level.setBlock(new BlockPos(200, 100, 0), Blocks.STONE.defaultBlockState(), 3);
        // A one-block sub-level given the corpse name at x=200, created at game time 5,000 without
        // the tracker knowing it.
        ServerSubLevel unknown = SubLevelAssemblyHelper.assembleBlocks(level, new BlockPos(200, 100, 0),
                List.of(new BlockPos(200, 100, 0)), new BoundingBox3i(200, 100, 0, 200, 100, 0));
        unknown.setName(WhaleCorpseSpawner.CORPSE_NAME);

        // At 24,000 both remain: the tracked corpse has the creative player beside it, and the
        // unknown one has aged only since its first sweep.
        tick(level, 19_000);
        assertEquals(List.of(tracked, unknown), corpses(level));
        // Moving the player 300 blocks away leaves no player near either corpse.
        near.setPos(0, 64, 300);
        // By 24,100 the tracked corpse, aged from 0, is gone, while the unknown one has aged only
        // 19,000.
        tick(level, 100);
        // The unknown corpse, far from everyone, ages from the sweep that first saw it at 5,100.
        assertEquals(List.of(unknown), corpses(level));
        assertTrue(tracked.isRemoved());
        // Removing a corpse also drops its tracker entry, so the lookup falls back to the default.
        assertEquals(-1L, WhaleCorpseTracker.get(level).firstSeen(tracked.getUniqueId(), -1L));
        // By 29,100 the unknown corpse has aged 24,000 ticks since it was first seen and is
        // removed too.
        tick(level, 5_000);
        assertTrue(corpses(level).isEmpty());
    }

    @Test
    void theTrackerSurvivesSavingAndLoading() {
        // An all-air plains world, so nothing else is tracked and the test only sees its own
        // entry.
        ServerLevel level = sky();
        WhaleCorpseTracker tracker = WhaleCorpseTracker.get(level);
        UUID id = UUID.randomUUID();
        tracker.track(id, 42L);
        // Writes the level's saved data out.
        level.getDataStorage().save();
        WhaleCorpseTracker loaded = WhaleCorpseTracker.get(level);
        // After the save, the lookup is expected to return a new instance read back from storage,
        // not the cached one.
        assertNotSame(tracker, loaded);
        assertEquals(42L, loaded.firstSeen(id, 0L));
    }
}
