/*
 * Checks that loading the mod on the server fills the game's registries with its blocks, items,
 * food values, creative tab, whale entity type, sounds and loot modifier serializer, and writes
 * and loads its config. The mod is loaded once for the class, twice in a row, while standard error
 * is captured into a string. The tests then search that text for the mod's startup lines. A second
 * test posts a level tick event on the game bus and reads the corpse tracker to see that the mod's
 * listener reacted.
 */
package dev.dranoza.skywhales;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.dranoza.skywhales.config.SWConfig;
import dev.dranoza.skywhales.corpse.WhaleCorpseTracker;
import dev.dranoza.skywhales.registry.SWEntities;
import dev.dranoza.skywhales.registry.SWItems;
import dev.ryanhcode.sable.api.SubLevelAssemblyHelper;
import dev.ryanhcode.sable.companion.math.BoundingBox3i;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ModLoadingTest {
    /**
     * Standard error captured during both loads; the first test searches it for the mod's log
     * lines.
     */
    private static String log;

    @BeforeAll
    static void loadOnce() {
        PrintStream err = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        // Autoflush is on, so every printed line reaches the buffer before it is read.
        System.setErr(new PrintStream(captured, true));
        try {
            TestWorld.load(Dist.DEDICATED_SERVER);
            // A failure in the repeated load surfaces as an IllegalStateException from
            // TestWorld.load and fails the whole class setup.
            TestWorld.load(Dist.DEDICATED_SERVER);
        } finally {
            // Restored in finally so a failing load cannot leave later output going into the
            // buffer.
            System.setErr(err);
        }
        log = captured.toString();
    }

    /**
     * All of the mod's content is looked up in the "skywhales" namespace.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("skywhales", path);
    }

    @Test
    void loadingRegistersAllContent() {
        // The whole log is the failure message, so a missing line shows what was printed instead.
        assertTrue(log.contains("Sky Whales: constructing mod (id=skywhales)"), log);
        assertTrue(log.contains("Sky Whales: common setup complete"), log);
        for (String block : List.of("whale_bone_block", "cracked_whale_bone_block", "whale_meat_block")) {
            Block b = BuiltInRegistries.BLOCK.get(id(block));
            assertNotNull(b, block);
            // Each block must have an item of the same id that is a BlockItem placing that very
            // block.
            assertEquals(b, ((BlockItem) BuiltInRegistries.ITEM.get(id(block))).getBlock());
        }
        FoodProperties raw = food("raw_whale_meat");
        assertEquals(6, raw.nutrition());
        // Saturation values are floats and are compared within 1e-4.
        assertEquals(9.6F, raw.saturation(), 1.0E-4);
        FoodProperties cooked = food("cooked_whale_meat");
        assertEquals(10, cooked.nutrition());
        assertEquals(24.0F, cooked.saturation(), 1.0E-4);
        // Only the first effect of cooked meat is checked: slow falling for 100 ticks, applied
        // with probability 1.
        FoodProperties.PossibleEffect effect = cooked.effects().get(0);
        assertEquals(MobEffects.SLOW_FALLING, effect.effect().getEffect());
        assertEquals(100, effect.effect().getDuration());
        assertEquals(1.0F, effect.probability());
        assertNotNull(BuiltInRegistries.ITEM.get(id("whale_bone_dust")));

        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(id("sky_whales"));
        // The tab's items are compared as an ordered list, so reordering the tab's entries fails
        // this check.
        assertEquals(List.of(SWItems.WHALE_BONE_BLOCK_ITEM.get(), SWItems.CRACKED_WHALE_BONE_BLOCK_ITEM.get(),
                SWItems.WHALE_MEAT_BLOCK_ITEM.get(), SWItems.RAW_WHALE_MEAT.get(), SWItems.COOKED_WHALE_MEAT.get(),
                SWItems.WHALE_BONE_DUST.get()), tab.getDisplayItems().stream().map(ItemStack::getItem).toList());

        EntityType<?> whale = BuiltInRegistries.ENTITY_TYPE.get(id("sky_whale"));
        assertEquals(SWEntities.SKY_WHALE.get(), whale);
        // The whale's hitbox is 7 blocks wide and 7 tall.
        assertEquals(7.0F, whale.getDimensions().width());
        assertEquals(7.0F, whale.getDimensions().height());
        assertEquals(MobCategory.CREATURE, whale.getCategory());
        // The default maximum health is read from the attribute supplier registered for the entity
        // type.
        assertEquals(80.0, DefaultAttributes.getSupplier(SWEntities.SKY_WHALE.get()).getValue(Attributes.MAX_HEALTH));
        for (String sound : List.of("whale_rumble", "whale_ambient", "whale_hurt", "whale_death")) {
            assertNotNull(BuiltInRegistries.SOUND_EVENT.get(id(sound)), sound);
        }
        assertNotNull(NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.get(id("whale_bone_shard")));
        assertTrue(SWConfig.SPEC.isLoaded());
        // The config file under the test game directory must exist once loading is done.
        assertTrue(TestWorld.CONFIG.toFile().isFile());
        // The renderer is registered on the client only.
        assertThrows(IllegalStateException.class,
                () -> EntityRenderers.create(SWEntities.SKY_WHALE.get(), new EntityRendererProvider.Context()));
    }

    @Test
    void levelTickListenersAnswerOnTheGameBus() {
        // A world with one survival player, so the level has a player while the tick listener
        // runs.
        ServerLevel level = TestWorld.ocean();
        TestWorld.player(level, 0, 64, 0, net.minecraft.world.level.GameType.SURVIVAL);
        level.setBlock(new BlockPos(0, 100, 0), net.minecraft.world.level.block.Blocks.STONE.defaultBlockState(), 3);
        // One stone block is assembled into a one-block sub-level; the next line gives it the
        // corpse name without going through the corpse tracker.
        ServerSubLevel corpse = SubLevelAssemblyHelper.assembleBlocks(level, new BlockPos(0, 100, 0),
                List.of(new BlockPos(0, 100, 0)), new BoundingBox3i(0, 100, 0, 0, 100, 0));
        corpse.setName("skywhale_corpse");
        // Game time 0 is a multiple of both intervals: the decay sweep starts aging the unknown corpse now.
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(level));
        // A default of 999 would come back if the listener had not tracked the corpse; 0 is the
        // game time at which it was first seen.
        assertEquals(0L, WhaleCorpseTracker.get(level).firstSeen(corpse.getUniqueId(), 999L));
    }

    /**
     * Reads the food values from the item's default stack, passing no entity.
     */
    private static FoodProperties food(String item) {
        Item i = BuiltInRegistries.ITEM.get(id(item));
        return i.getFoodProperties(i.getDefaultInstance(), null);
    }
}
