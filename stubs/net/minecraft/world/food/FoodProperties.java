// Stand-in for Minecraft: what eating an item gives.
package net.minecraft.world.food;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.effect.MobEffectInstance;

/**
 * Keeps nutrition, saturation and effects only; Minecraft's also holds always-edible, eating time
 * and a leftover item.
 */
public record FoodProperties(int nutrition, float saturation, List<PossibleEffect> effects) {
    public record PossibleEffect(MobEffectInstance effect, float probability) {
    }

    public static class Builder {
        private int nutrition;
        private float saturationModifier;
        private final List<PossibleEffect> effects = new ArrayList<>();

        public Builder nutrition(int n) { nutrition = n; return this; }
        public Builder saturationModifier(float m) { saturationModifier = m; return this; }
        public Builder effect(MobEffectInstance effect, float probability) {
            effects.add(new PossibleEffect(effect, probability));
            return this;
        }

        /** Saturation is nutrition x modifier x 2. */
        public FoodProperties build() {
            return new FoodProperties(nutrition, nutrition * saturationModifier * 2.0F, List.copyOf(effects));
        }
    }
}
