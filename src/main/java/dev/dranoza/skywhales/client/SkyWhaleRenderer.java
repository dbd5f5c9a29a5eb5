/*
 * Draws sky whales with GeckoLib and, once a whale starts dying, fades it out by lowering its
 * alpha and switching to a translucent render type. Both overrides test the same deathTime > 0
 * condition, so the colour and the render type change on the same frame and must stay in step if
 * either check is changed.
 */
package dev.dranoza.skywhales.client;

import dev.dranoza.skywhales.entity.SkyWhale;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.util.Color;

public class SkyWhaleRenderer extends GeoEntityRenderer<SkyWhale> {
    public SkyWhaleRenderer(EntityRendererProvider.Context context) {
        super(context, new SkyWhaleModel());
        // Radius in blocks of the shadow drawn under the whale.
        this.shadowRadius = 3.0F;
    }

    @Override
    public Color getRenderColor(SkyWhale animatable, float partialTick, int packedLight) {
        // Fade the corpse out over 50 ticks of deathTime.
        if (animatable.deathTime > 0) {
            // Adding partialTick smooths the fade between ticks: deathTime 25 with partialTick 0.5
            // gives 25.5 / 50 = 0.51, so alpha is 0.49, and from deathTime 50 on the clamp holds
            // alpha at 0.
            float fade = Mth.clamp((animatable.deathTime + partialTick) / 50.0F, 0.0F, 1.0F);
            return Color.ofRGBA(1.0F, 1.0F, 1.0F, 1.0F - fade);
        }
        return super.getRenderColor(animatable, partialTick, packedLight);
    }

    @Override
    public RenderType getRenderType(SkyWhale animatable, ResourceLocation texture,
                                    MultiBufferSource bufferSource, float partialTick) {
        // Translucent while dying so the corpse can actually fade out.
        if (animatable.deathTime > 0) {
            return RenderType.entityTranslucent(texture);
        }
        return super.getRenderType(animatable, texture, bufferSource, partialTick);
    }
}
