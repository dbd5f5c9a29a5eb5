// Stand-in for GeckoLib: the entity renderer that animates and draws a GeoEntity.
package software.bernie.geckolib.renderer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.util.Color;

public class GeoEntityRenderer<T extends Entity & GeoEntity> extends EntityRenderer<T> {
    private final GeoModel<T> model;

    public GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }

    @Override
    public void render(T entity, float entityYaw, float partialTick, MultiBufferSource bufferSource, int packedLight) {
        // A missing texture throws here like a missing model, while in Minecraft a missing texture
        // still renders with the missing-texture image.
        requireResource("model", this.model.getModelResource(entity));
        ResourceLocation texture = requireResource("texture", this.model.getTextureResource(entity));
        requireResource("animation", this.model.getAnimationResource(entity));
        // Controllers only pick their current animation in this stub; no keyframes are applied to
        // model bones, unlike GeckoLib.
        for (AnimationController<?> controller : entity.getAnimatableInstanceCache().getManager().getAnimationControllers()) {
            controller.process(partialTick);
        }
        RenderType renderType = getRenderType(entity, texture, bufferSource, partialTick);
        Color colour = getRenderColor(entity, partialTick, packedLight);
        bufferSource.draw(renderType, colour.argb());
        super.render(entity, entityYaw, partialTick, bufferSource, packedLight);
    }

    private static ResourceLocation requireResource(String kind, ResourceLocation location) {
        String path = "assets/" + location.getNamespace() + "/" + location.getPath();
        if (GeoEntityRenderer.class.getClassLoader().getResource(path) == null) {
            throw new IllegalStateException("Missing " + kind + " resource " + location + " (" + path + ")");
        }
        return location;
    }

    public Color getRenderColor(T animatable, float partialTick, int packedLight) {
        return Color.WHITE;
    }

    public RenderType getRenderType(T animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return RenderType.entityCutoutNoCull(texture);
    }
}
