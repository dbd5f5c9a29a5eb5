/*
 * Checks the sky whale's client renderer, built from the entity renderer registry after loading
 * the mod on the client side. Rendering goes through a callback that records the render type and
 * packed colour of the draw. Each render overwrites the two recorded fields, so assertions read
 * them right after a render. A living whale should draw opaque and white while the "movement"
 * controller loops the idle animation. The "attack" controller plays the attack animation once a
 * sonic boom charge is set. A dying whale draws translucent and fades out.
 */
package dev.dranoza.skywhales.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.dranoza.skywhales.TestWorld;
import dev.dranoza.skywhales.entity.SkyWhale;
import dev.dranoza.skywhales.registry.SWEntities;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.Color;

class SkyWhaleRendererTest {
    /**
     * Created once for the class, after the client-side load has registered the renderer.
     */
    private static EntityRenderer<? super SkyWhale> renderer;
    private RenderType drawnType;
    private Color drawnColour;

    @BeforeAll
    static void loadOnTheClient() {
        TestWorld.load(Dist.CLIENT);
        renderer = EntityRenderers.create(SWEntities.SKY_WHALE.get(), new EntityRendererProvider.Context());
    }

    private void render(SkyWhale whale, float partialTick) {
        // Yaw 0 and a fixed packed light value; the callback keeps only the last draw's type and
        // colour.
        renderer.render(whale, 0.0F, partialTick, (type, argb) -> {
            drawnType = type;
            drawnColour = new Color(argb);
        }, 0xF000F0);
    }

    /**
     * First stage of the animation playing on the named controller, or null when that controller
     * plays nothing.
     */
    private static RawAnimation.Stage playing(SkyWhale whale, String controller) {
        RawAnimation current = whale.getAnimatableInstanceCache().getManager().getController(controller).getCurrentAnimation();
        return current == null ? null : current.getAnimationStages().get(0);
    }

    @Test
    void aLivingWhaleRendersOpaqueWithItsIdleLoop() {
        assertTrue(renderer instanceof SkyWhaleRenderer);
        assertEquals(3.0F, renderer.getShadowRadius());
        SkyWhale whale = TestWorld.whale(TestWorld.ocean(), 0, 100, 0);
        render(whale, 0.0F);
        assertFalse(drawnType.translucent());
        assertEquals(Color.WHITE, drawnColour);
        assertEquals(new RawAnimation.Stage("animation.sky_whale.idle", true), playing(whale, "movement"));
        // Before any charge the attack controller has no animation.
        assertEquals(null, playing(whale, "attack"));

        // A second render makes the controllers pick up the charging state; the attack stage is
        // not looping.
        whale.setChargingSonicBoom(true);
        render(whale, 0.0F);
        assertEquals(new RawAnimation.Stage("animation.sky_whale.attack", false), playing(whale, "attack"));
    }

    @Test
    void aDyingWhaleFadesOutOverFiftyTicks() {
        SkyWhale whale = TestWorld.whale(TestWorld.ocean(), 0, 100, 0);
        // deathTime 25 plus partial tick 0.5 makes 25.5 of 50 ticks, so alpha should be 1 -
        // 25.5/50 = 0.49. The check allows half of one 1/255 step.
        whale.deathTime = 25;
        render(whale, 0.5F);
        assertTrue(drawnType.translucent());
        assertEquals(0.49F, drawnColour.getAlpha() / 255.0F, 0.5F / 255.0F);
        // Past the 50 ticks the alpha is expected to stay at 0 rather than go negative.
        whale.deathTime = 60;
        render(whale, 0.0F);
        assertEquals(0, drawnColour.getAlpha());
    }
}
