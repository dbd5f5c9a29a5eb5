/*
 * Hooks the sky whale entity type up to its GeckoLib renderer on the client, through a static
 * listener that the event bus finds by its annotation.
 */
package dev.dranoza.skywhales.client;

import dev.dranoza.skywhales.SkyWhales;
import dev.dranoza.skywhales.registry.SWEntities;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/**
 * Limited to the client dist, so the renderer classes are never loaded on a dedicated server.
 */
@EventBusSubscriber(modid = SkyWhales.MODID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class SWClientEvents {
    private SWClientEvents() {}

    @SubscribeEvent
    public static void onRegisterRenderers(final EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(SWEntities.SKY_WHALE.get(), SkyWhaleRenderer::new);
    }
}
