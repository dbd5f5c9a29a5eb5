/*
 * Declares the mod's three simple blocks through a deferred register, which creates them only
 * after register attaches it to the mod event bus. The two bone blocks share sand map color, bone
 * sounds and a tool requirement and differ only in hardness; the meat block is softer and uses
 * slime sounds. SWItems reuses these holders to make matching block items.
 */
package dev.dranoza.skywhales.registry;

import dev.dranoza.skywhales.SkyWhales;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class SWBlocks {
    public static final DeferredRegister.Blocks BLOCKS =
            DeferredRegister.createBlocks(SkyWhales.MODID);

    /**
     * Strength 2.0 sets both hardness and blast resistance, and requiresCorrectToolForDrops makes
     * mining without a suitable tool drop nothing.
     */
    public static final DeferredBlock<Block> WHALE_BONE_BLOCK = BLOCKS.registerSimpleBlock(
            "whale_bone_block",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.SAND)
                    .strength(2.0f)
                    .requiresCorrectToolForDrops()
                    .sound(SoundType.BONE_BLOCK));

    /**
     * At 1.5 the cracked variant breaks faster than the intact block's 2.0.
     */
    public static final DeferredBlock<Block> CRACKED_WHALE_BONE_BLOCK = BLOCKS.registerSimpleBlock(
            "cracked_whale_bone_block",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.SAND)
                    .strength(1.5f)
                    .requiresCorrectToolForDrops()
                    .sound(SoundType.BONE_BLOCK));

    /** Low-strength block that drops without needing the correct tool. */
    public static final DeferredBlock<Block> WHALE_MEAT_BLOCK = BLOCKS.registerSimpleBlock(
            "whale_meat_block",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_PINK)
                    .strength(1.0f)
                    .sound(SoundType.SLIME_BLOCK));

    private SWBlocks() {}

    /**
     * Without this call the blocks are never registered and get() on any holder here fails.
     */
    public static void register(IEventBus modEventBus) {
        BLOCKS.register(modEventBus);
    }
}
