// Stand-in for Minecraft: biome tags.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

public final class BiomeTags {
    /**
     * Unlike Minecraft's, this tag key names no registry, only its id.
     */
    public static final TagKey<Biome> IS_OCEAN = new TagKey<>(ResourceLocation.withDefaultNamespace("is_ocean"));

    private BiomeTags() {}
}
