/*
 * Registers the sky whale entity type through a deferred register bound to the mod event bus.
 * SkyWhale's constructor is the factory, and SWEvents later attaches the whale's attributes to
 * this same holder.
 */
package dev.dranoza.skywhales.registry;

import dev.dranoza.skywhales.SkyWhales;
import dev.dranoza.skywhales.entity.SkyWhale;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class SWEntities {
    /**
     * clientTrackingRange below counts chunks, so 10 lets clients track the whale out to 160
     * blocks.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(Registries.ENTITY_TYPE, SkyWhales.MODID);

    /** The sky whale. Hitbox is 7 blocks wide and 7 blocks tall. */
    public static final DeferredHolder<EntityType<?>, EntityType<SkyWhale>> SKY_WHALE =
            ENTITY_TYPES.register("sky_whale", () -> EntityType.Builder.of(SkyWhale::new, MobCategory.CREATURE)
                    .sized(7.0f, 7.0f)
                    .clientTrackingRange(10)
                    .build("sky_whale"));

    private SWEntities() {}

    public static void register(IEventBus modEventBus) {
        // This must be attached before attribute creation fires, because SWEvents resolves
        // SKY_WHALE at that point.
        ENTITY_TYPES.register(modEventBus);
    }
}
