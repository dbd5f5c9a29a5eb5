// Stand-in for Minecraft: a biome; its tags ride on the Holder the level hands out.
package net.minecraft.world.level.biome;

public record Biome(String name) {
}
