// Stand-in for Minecraft: the sounds a block makes.
package net.minecraft.world.level.block;

public record SoundType(String name) {
    public static final SoundType STONE = new SoundType("stone");
    public static final SoundType BONE_BLOCK = new SoundType("bone_block");
    public static final SoundType SLIME_BLOCK = new SoundType("slime_block");
}
