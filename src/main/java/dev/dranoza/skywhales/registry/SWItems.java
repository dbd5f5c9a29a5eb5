/*
 * Registers the mod's items and its creative tab through two deferred registers. The block items
 * reuse the names and holders from SWBlocks, so each block gets a matching inventory form, while
 * the two meats and the bone dust are plain items. The tab lists all six items in a fixed order
 * and sits after the spawn egg tab. Both registers must be attached through register before any
 * holder here resolves.
 */
package dev.dranoza.skywhales.registry;

import dev.dranoza.skywhales.SkyWhales;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class SWItems {
    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems(SkyWhales.MODID);

    public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, SkyWhales.MODID);

    /**
     * The item id matches the block id, so block and item share one registry name in the mod's
     * namespace.
     */
    public static final DeferredItem<BlockItem> WHALE_BONE_BLOCK_ITEM =
            ITEMS.registerSimpleBlockItem("whale_bone_block", SWBlocks.WHALE_BONE_BLOCK);
    public static final DeferredItem<BlockItem> CRACKED_WHALE_BONE_BLOCK_ITEM =
            ITEMS.registerSimpleBlockItem("cracked_whale_bone_block", SWBlocks.CRACKED_WHALE_BONE_BLOCK);
    public static final DeferredItem<BlockItem> WHALE_MEAT_BLOCK_ITEM =
            ITEMS.registerSimpleBlockItem("whale_meat_block", SWBlocks.WHALE_MEAT_BLOCK);

    /**
     * Six hunger points, and a saturation modifier of 0.8 gives 6 × 0.8 × 2 = 9.6 saturation.
     */
    public static final DeferredItem<Item> RAW_WHALE_MEAT = ITEMS.registerSimpleItem(
            "raw_whale_meat",
            new Item.Properties().food(new FoodProperties.Builder()
                    .nutrition(6).saturationModifier(0.8f).build()));

    public static final DeferredItem<Item> COOKED_WHALE_MEAT = ITEMS.registerSimpleItem(
            "cooked_whale_meat",
            new Item.Properties().food(new FoodProperties.Builder()
                    .nutrition(10).saturationModifier(1.2f)
                    .effect(new MobEffectInstance(MobEffects.SLOW_FALLING, 100, 0), 1.0f)
                    .build()));

    public static final DeferredItem<Item> WHALE_BONE_DUST =
            ITEMS.registerSimpleItem("whale_bone_dust", new Item.Properties());

    /**
     * The icon supplier is lazy, so RAW_WHALE_MEAT is resolved only when the icon is needed, not
     * while the tab is being declared.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> SKY_WHALES_TAB =
            CREATIVE_TABS.register("sky_whales", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.skywhales"))
                    .withTabsBefore(CreativeModeTabs.SPAWN_EGGS)
                    .icon(() -> RAW_WHALE_MEAT.get().getDefaultInstance())
                    .displayItems((params, output) -> {
                        // Entries show in this order, and a new item appears in the tab only if it
                        // is added here.
                        output.accept(WHALE_BONE_BLOCK_ITEM.get());
                        output.accept(CRACKED_WHALE_BONE_BLOCK_ITEM.get());
                        output.accept(WHALE_MEAT_BLOCK_ITEM.get());
                        output.accept(RAW_WHALE_MEAT.get());
                        output.accept(COOKED_WHALE_MEAT.get());
                        output.accept(WHALE_BONE_DUST.get());
                    })
                    .build());

    private SWItems() {}

    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
        CREATIVE_TABS.register(modEventBus);
    }
}
