/*
 * Hands the game the sky whale's attribute set when the mod event bus fires attribute creation,
 * pairing the registered entity type with the output of SkyWhale's attribute builder.
 */
package dev.dranoza.skywhales.event;

import dev.dranoza.skywhales.SkyWhales;
import dev.dranoza.skywhales.entity.SkyWhale;
import dev.dranoza.skywhales.registry.SWEntities;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;

@EventBusSubscriber(modid = SkyWhales.MODID, bus = EventBusSubscriber.Bus.MOD)
public final class SWEvents {
    private SWEvents() {}

    @SubscribeEvent
    public static void onAttributeCreation(EntityAttributeCreationEvent event) {
        // get() resolves the deferred holder, so SWEntities must already be registered on the mod
        // bus when this runs.
        event.put(SWEntities.SKY_WHALE.get(), SkyWhale.createAttributes().build());
    }
}
