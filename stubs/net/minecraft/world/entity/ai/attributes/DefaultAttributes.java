// Stand-in for Minecraft: the host's table of attributes per entity type, filled at load.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

public final class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    private DefaultAttributes() {}

    /**
     * Minecraft has no such method; there, mods add entries through NeoForge's
     * EntityAttributeCreationEvent.
     */
    public static void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) {
        SUPPLIERS.put(type, supplier);
    }

    public static AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type) {
        AttributeSupplier s = SUPPLIERS.get(type);
        if (s == null) throw new IllegalStateException("No attributes registered for " + type);
        return s;
    }
}
