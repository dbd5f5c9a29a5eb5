// Stand-in for Minecraft: the vanilla items the mod uses.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    public static final Item BONE = BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace("bone"), new Item(new Item.Properties()));

    private Items() {}
}
