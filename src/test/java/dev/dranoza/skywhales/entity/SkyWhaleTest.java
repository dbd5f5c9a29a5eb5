/*
 * Drives single whales in ocean worlds built per test and reads the results from health, target,
 * effects and the move control's wanted position. It covers the body parts and their shared health
 * and which damage counts. It also covers when a player becomes the target and when that ends, the
 * heights it aims for, the sonic boom charge with its beam, effects and cooldown, fleeing at low
 * health, idle waypoints, climbing out of water, despawn rules and sounds. Tests that rewrite the
 * config rely on the reset that runs after each test.
 */
package dev.dranoza.skywhales.entity;

import static dev.dranoza.skywhales.TestWorld.ocean;
import static dev.dranoza.skywhales.TestWorld.player;
import static dev.dranoza.skywhales.TestWorld.tick;
import static dev.dranoza.skywhales.TestWorld.whale;
import static net.minecraft.world.level.GameType.CREATIVE;
import static net.minecraft.world.level.GameType.SURVIVAL;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.dranoza.skywhales.TestWorld;
import dev.dranoza.skywhales.registry.SWSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.entity.PartEntity;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SkyWhaleTest {
    @BeforeAll
    static void load() {
        TestWorld.load(Dist.DEDICATED_SERVER);
    }

    @AfterEach
    void defaultConfig() throws Exception {
        // Rewrites the config file with no entries, so settings written by one test do not carry
        // into the next.
        TestWorld.config();
    }

    /**
     * Player melee damage, which the whale counts as an attack by that player.
     */
    private static DamageSource hit(ServerPlayer by) {
        return by.level().damageSources().playerAttack(by);
    }

    @Test
    void partsFollowTheBodyAndShareOneHealthPool() {
        ServerLevel level = ocean();
        ServerPlayer player = player(level, 0, 64, 0, SURVIVAL);
        SkyWhale whale = whale(level, 0, 100, 20);
        // One tick places the parts around the body.
        tick(level, 1);
        PartEntity<?>[] parts = whale.getParts();
        // Unit vector along the body yaw with pitch 0.
        Vec3 forward = Vec3.directionFromRotation(0, whale.yBodyRot);
        // Part 0 sits 9 blocks ahead of the centre and 4 below; part 4 sits 11 behind and 4 below.
        assertEquals(0, parts[0].position().distanceTo(whale.position().add(forward.scale(9)).add(0, -4, 0)), 1.0E-6);
        assertEquals(0, parts[4].position().distanceTo(whale.position().add(forward.scale(-11)).add(0, -4, 0)), 1.0E-6);
        // Part ids follow the whale's own: whale id + 1 + index.
        for (int i = 0; i < parts.length; i++) assertEquals(whale.getId() + i + 1, parts[i].getId());

        // Two 10-point hits through different parts take 20 from the one pool, 80 down to 60.
        assertTrue(parts[4].hurt(hit(player), 10));
        assertTrue(parts[0].hurt(hit(player), 10));
        assertEquals(60, whale.getHealth());
        // Suffocation on a part and drowning on the body are both refused, leaving health at 60.
        assertFalse(parts[2].hurt(level.damageSources().inWall(), 10));
        assertFalse(whale.hurt(level.damageSources().drown(), 10));
        assertEquals(60, whale.getHealth());
        whale.hurt(hit(player), 100);
        // Once the whale is dead, a part refuses further damage.
        assertFalse(parts[1].hurt(hit(player), 1));
    }

    @Test
    void aSurvivalHitStartsAPursuitThatEndsWithTheGrudgeFarAway() {
        ServerLevel level = ocean();
        ServerPlayer creative = player(level, 5, 64, 0, CREATIVE);
        ServerPlayer player = player(level, 0, 64, 0, SURVIVAL);
        SkyWhale whale = whale(level, 0, 100, 60);
        // A hit from a creative player sets no target.
        whale.hurt(hit(creative), 1);
        tick(level, 1);
        assertNull(whale.getTarget());

        whale.hurt(hit(player), 1);
        tick(level, 1);
        assertEquals(player, whale.getTarget());
        // The wanted height during the chase is 7.5 above the player's y of 64.
        assertEquals(64 + 7.5, whale.getMoveControl().getWantedY());
        double before = whale.distanceTo(player);
        tick(level, 20);
        // In 20 ticks the whale must close by more than 5 blocks.
        assertTrue(whale.distanceTo(player) < before - 5);

        // Kept 105 blocks off: the target stays while the whale is angry, and goes with the anger.
        for (int t = 22; t <= 601; t++) {
            // The player is held 105 blocks from the whale on z every tick.
            player.setPos(whale.getX(), whale.getY(), whale.getZ() + 105);
            level.tick();
            // Still the target here despite the distance, so the target lasts as long as the anger
            // does.
            if (t == 590) assertEquals(player, whale.getTarget());
        }
        assertNull(whale.getTarget());
    }

    @Test
    void inTheHoverBandTheWhaleKeepsItsAltitude() {
        ServerLevel level = ocean();
        ServerPlayer player = player(level, 0, 64, 0, SURVIVAL);
        // The whale starts at 71 while the chase would aim for 64 + 7.5 = 71.5.
        SkyWhale whale = whale(level, 0, 71, 70);
        whale.hurt(hit(player), 1);
        tick(level, 1);
        // The wanted height stays at the whale's own 71 instead of moving to 71.5.
        assertEquals(71, whale.getMoveControl().getWantedY());
    }

    @Test
    void theSonicBoomLandsOnTheFirstBlockAlongTheBeam() {
        ServerLevel level = ocean();
        ServerPlayer target = player(level, 0, 64, 0, SURVIVAL);
        ServerPlayer witness = player(level, 0, 64, -8, CREATIVE);
        // A stone wall 9 wide and 21 tall at z=-10, behind the target as seen from the whale at
        // z=20.
        for (int x = -4; x <= 4; x++)
            for (int y = 55; y <= 75; y++) level.setBlock(new BlockPos(x, y, -10), Blocks.STONE.defaultBlockState(), 3);
        SkyWhale whale = whale(level, 0, 66, 20);
        whale.hurt(hit(target), 1);
        tick(level, 1);
        // The charge starts on the first tick after the hit.
        assertTrue(whale.isChargingSonicBoom());
        // After 40 ticks in all the boom has fired at the wall, reaching the witness 2 blocks in
        // front of it.
        tick(level, 39);
        MobEffectInstance slowness = witness.getEffect(MobEffects.MOVEMENT_SLOWDOWN);
        assertNotNull(slowness);
        assertEquals(1, slowness.getAmplifier());
        // Slowness at amplifier 1, lasting 60 ticks.
        assertEquals(60, slowness.getDuration());
        assertEquals(0, witness.getEffect(MobEffects.CONFUSION).getAmplifier());
        // Neither the target nor the whale gets slowness, since the boom lands on the wall.
        assertNull(target.getEffect(MobEffects.MOVEMENT_SLOWDOWN));
        assertNull(whale.getEffect(MobEffects.MOVEMENT_SLOWDOWN));
        assertTrue(whale.getSonicBoomCooldown() > 100);
        // The charging flag clears one tick after the boom fires.
        tick(level, 1);
        assertFalse(whale.isChargingSonicBoom());
    }

    @Test
    void withNoBlockInReachTheBoomLandsOnTheTargetAndOnPeacefulHurtsNobody() {
        ServerLevel level = ocean();
        // Peaceful difficulty lets the boom apply effects and push but not harm.
        level.setDifficulty(Difficulty.PEACEFUL);
        // At y=150 and 160 nothing solid lies along the beam; the water stops at 62.
        ServerPlayer target = player(level, 0, 150, 0, SURVIVAL);
        SkyWhale whale = whale(level, 0, 160, 20);
        whale.hurt(hit(target), 1);
        tick(level, 40);
        assertNotNull(target.getEffect(MobEffects.CONFUSION));
        // Health stays at the full 20 on peaceful, while nausea is still applied.
        assertEquals(20, target.getHealth());
        assertTrue(target.getDeltaMovement().y < 0, "pushed away from its own centre, downward");
    }

    @Test
    void aChargeBrokenOffStillCostsTheCooldown() {
        ServerLevel level = ocean();
        ServerPlayer player = player(level, 0, 64, 0, SURVIVAL);
        SkyWhale whale = whale(level, 0, 80, 20);
        whale.hurt(hit(player), 1);
        // The charge is about 10 ticks in when the player moves 115 blocks off.
        tick(level, 10);
        player.setPos(0, 80, 115);
        tick(level, 1);
        assertFalse(whale.isChargingSonicBoom());
        // Though the charge broke off, the cooldown is still set above 100.
        assertTrue(whale.getSonicBoomCooldown() > 100);
    }

    @Test
    void belowAFifthOfItsHealthTheWhaleDropsTheFightAndFlees() {
        ServerLevel level = ocean();
        ServerPlayer player = player(level, 0, 280, -20, SURVIVAL);
        SkyWhale whale = whale(level, 0, 300, 0);
        // 65 of 80 health leaves 15, below a fifth of 80 (16).
        whale.hurt(hit(player), 65);
        tick(level, 2);
        assertNull(whale.getTarget());
        assertFalse(whale.isAngry());
        MoveControl move = whale.getMoveControl();
        // The flee heading aims 10 above its y of 300, and about 33.9 (48 / sqrt 2) along z,
        // within 0.5.
        assertEquals(310, move.getWantedY());
        assertEquals(48 / Math.sqrt(2), move.getWantedZ(), 0.5);
        tick(level, 20);
        assertNull(whale.getTarget());
        // After 20 ticks of fleeing it has moved past z=5 and above y=302.
        assertTrue(whale.getZ() > 5 && whale.getY() > 302);
    }

    @Test
    void withNoTargetTheWhaleDriftsToClearWaypoints() {
        ServerLevel level = ocean();
        player(level, 0, 64, 0, SURVIVAL);
        SkyWhale whale = whale(level, 0, 70, 0);
        tick(level, 1);
        MoveControl move = whale.getMoveControl();
        Vec3 waypoint = new Vec3(move.getWantedX(), move.getWantedY(), move.getWantedZ());
        // The first waypoint lies within 24 blocks of the start on x and z.
        assertTrue(Math.abs(waypoint.x) <= 24 && Math.abs(waypoint.z) <= 24, waypoint.toString());
        // y 63 is the first air block above the water, which ends at 62.
        assertTrue(waypoint.y >= 63, "not in the water: " + waypoint);

        // Walled in on every side, it makes no progress and picks a new waypoint after 40 ticks.
        BlockPos c = whale.blockPosition();
        // A stone shell 11 wide, 10 tall and 11 deep around the whale, leaving it no path to its
        // waypoint.
        for (int x = -5; x <= 5; x++)
            for (int y = -1; y <= 8; y++)
                for (int z = -5; z <= 5; z++)
                    if (Math.abs(x) == 5 || Math.abs(z) == 5 || y == -1 || y == 8)
                        level.setBlock(c.offset(x, y, z), Blocks.STONE.defaultBlockState(), 3);
        // 50 ticks is more than the 40 after which it gives up on a waypoint.
        tick(level, 50);
        assertNotEquals(waypoint, new Vec3(move.getWantedX(), move.getWantedY(), move.getWantedZ()));
    }

    @Test
    void aWhaleInWaterClimbsOut() {
        ServerLevel level = ocean();
        player(level, 0, 64, 0, SURVIVAL);
        // y=50 is inside the water layer from 40 to 62.
        SkyWhale whale = whale(level, 0, 50, 0);
        tick(level, 1);
        // The first tick already aims it up to 66.
        assertEquals(66, whale.getMoveControl().getWantedY());
        tick(level, 40);
        // Within 40 ticks it is out of the water.
        assertFalse(whale.isInWater());
    }

    @Test
    void farFromEveryPlayerTheWhaleDespawnsUnlessConfigOrPersistenceKeepIt() throws Exception {
        ServerLevel level = ocean();
        // The only player is 130 blocks away on z.
        player(level, 0, 64, 130, SURVIVAL);
        SkyWhale whale = whale(level, 0, 100, 0);
        tick(level, 1);
        // With the default config the whale despawns on its first tick.
        assertTrue(whale.isRemoved());

        // Despawning turned off in the config keeps the next whale.
        TestWorld.config("[despawn]", "despawnEnabled = false");
        SkyWhale kept = whale(level, 0, 100, 0);
        tick(level, 1);
        assertFalse(kept.isRemoved());

        TestWorld.config("[despawn]", "forcePersistent = true");
        SkyWhale persistent = whale(level, 0, 100, 0);
        // Forced persistence takes effect through a natural-spawn finalizeSpawn; the whale stays
        // although despawning is enabled again.
        persistent.finalizeSpawn(level, level.getCurrentDifficultyAt(BlockPos.containing(0, 100, 0)), MobSpawnType.NATURAL, null);
        tick(level, 1);
        assertFalse(persistent.isRemoved());

        TestWorld.config();
        SkyWhale alone = whale(ocean(), 0, 100, 0);
        // In a world with no player at all, a despawn check leaves the whale in place.
        alone.checkDespawn();
        assertFalse(alone.isRemoved());
    }

    @Test
    void itsSoundsAreTheModsOwn() {
        // The ambient, hurt and death sounds must be the mod's own registered events.
        SkyWhale whale = whale(ocean(), 0, 100, 0);
        assertEquals(SWSounds.WHALE_AMBIENT.get(), whale.getAmbientSound());
        assertEquals(SWSounds.WHALE_HURT.get(), whale.getHurtSound(whale.level().damageSources().generic()));
        assertEquals(SWSounds.WHALE_DEATH.get(), whale.getDeathSound());
    }
}
