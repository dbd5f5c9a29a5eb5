// Stand-in for Minecraft: the vanilla blocks the mod and host use.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.MapColor;

public final class Blocks {
    public static final Block AIR = register("air", Properties.of().air());
    /**
     * Resistance is 1.5 here; Minecraft's stone has 6.0 and needs the right tool to drop.
     */
    public static final Block STONE = register("stone", Properties.of().mapColor(MapColor.STONE).strength(1.5F));
    public static final Block WATER = register("water", Properties.of().mapColor(MapColor.WATER).liquid(FluidState.WATER));
    public static final Block BONE_BLOCK = register("bone_block",
            Properties.of().mapColor(MapColor.SAND).strength(2.0F).requiresCorrectToolForDrops().sound(SoundType.BONE_BLOCK));

    private Blocks() {}

    private static Block register(String name, Properties properties) {
        return BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(name), new Block(properties));
    }
}
