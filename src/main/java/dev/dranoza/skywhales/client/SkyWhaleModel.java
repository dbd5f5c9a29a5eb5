/*
 * Supplies the fixed geometry, texture and animation locations that GeckoLib uses to draw every
 * sky whale; SkyWhaleRenderer creates one instance and passes it to its base class.
 */
package dev.dranoza.skywhales.client;

import dev.dranoza.skywhales.SkyWhales;
import dev.dranoza.skywhales.entity.SkyWhale;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class SkyWhaleModel extends GeoModel<SkyWhale> {
    /**
     * Paths resolve under assets/skywhales/, the folder named by SkyWhales.MODID.
     */
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath(SkyWhales.MODID, "geo/sky_whale.geo.json");
    /**
     * Built once when the class loads and reused on every frame, not rebuilt per call.
     */
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(SkyWhales.MODID, "textures/entity/sky_whale.png");
    private static final ResourceLocation ANIMATION = ResourceLocation.fromNamespaceAndPath(SkyWhales.MODID, "animations/sky_whale.animation.json");

    @Override
    public ResourceLocation getModelResource(SkyWhale animatable) {
        // Each getter ignores the whale passed in and returns a shared constant, so all whales use
        // the same assets whatever their state.
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(SkyWhale animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(SkyWhale animatable) {
        return ANIMATION;
    }
}
