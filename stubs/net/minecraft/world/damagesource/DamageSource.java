// Stand-in for Minecraft: one hit: its type, and the entity behind it.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

public record DamageSource(ResourceKey<DamageType> type, @Nullable Entity causing, @Nullable Entity direct) {
    public boolean is(ResourceKey<DamageType> key) { return type.equals(key); }

    /** The entity responsible: a shooter rather than its projectile. */
    @Nullable public Entity getEntity() { return causing; }
}
