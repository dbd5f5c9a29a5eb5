// Stand-in for Minecraft: a sound, named by id.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public record SoundEvent(ResourceLocation location, float range) {
    public static SoundEvent createVariableRangeEvent(ResourceLocation id) {
        return new SoundEvent(id, 16.0F);
    }

    public ResourceLocation getLocation() { return location; }
}
