/*
 * Adds a sky-whale MobCategory through NeoForge enum extension and exposes the constant.
 */
package dev.dranoza.skywhales.registry;

import net.minecraft.world.entity.MobCategory;
import net.neoforged.fml.common.asm.enumextension.EnumProxy;

public final class SWMobCategories {
    private SWMobCategories() {
    }

    /**
     * Constructor arguments: name, spawn cap 2, friendly, persistent, despawn distance 64.
     */
    public static final EnumProxy<MobCategory> SKY_WHALE = new EnumProxy<>(MobCategory.class,
            "skywhales:sky_whale", 2, true, true, 64);

    public static MobCategory skyWhale() {
        return SKY_WHALE.getValue();
    }
}
