// Stand-in for Minecraft: where renderers send what they draw.
package net.minecraft.client.renderer;

@FunctionalInterface
public interface MultiBufferSource {
    void draw(RenderType renderType, int argbColour);
}
