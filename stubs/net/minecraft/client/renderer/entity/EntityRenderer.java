// Stand-in for Minecraft: base class of the renderer of one entity type.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    protected float shadowRadius;

    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    public float getShadowRadius() {
        return this.shadowRadius;
    }

    public void render(T entity, float entityYaw, float partialTick, MultiBufferSource bufferSource, int packedLight) {
    }
}
