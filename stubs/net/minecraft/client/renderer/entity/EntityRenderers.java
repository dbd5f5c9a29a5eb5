// Stand-in for Minecraft: the table of renderer providers per entity type.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public final class EntityRenderers {
    private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new HashMap<>();

    private EntityRenderers() {}

    public static <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
    }

    // register() only pairs a type with a provider for its entity class or a supertype.
    @SuppressWarnings("unchecked")
    public static <T extends Entity> EntityRenderer<? super T> create(EntityType<T> type, EntityRendererProvider.Context context) {
        EntityRendererProvider<? super T> provider = (EntityRendererProvider<? super T>) PROVIDERS.get(type);
        if (provider == null) {
            throw new IllegalStateException("No renderer registered for " + type);
        }
        return provider.create(context);
    }
}
