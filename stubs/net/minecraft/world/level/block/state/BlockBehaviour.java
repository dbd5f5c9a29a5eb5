// Stand-in for Minecraft: block properties.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.MapColor;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public static class Properties {
        MapColor mapColor = MapColor.NONE;
        float destroyTime;
        float explosionResistance;
        boolean requiresCorrectToolForDrops;
        boolean hasCollision = true;
        boolean air;
        FluidState fluid = FluidState.EMPTY;
        SoundType soundType = SoundType.STONE;

        public static Properties of() { return new Properties(); }

        public Properties mapColor(MapColor c) { mapColor = c; return this; }
        public Properties strength(float s) { destroyTime = s; explosionResistance = s; return this; }
        public Properties requiresCorrectToolForDrops() { requiresCorrectToolForDrops = true; return this; }
        public Properties sound(SoundType s) { soundType = s; return this; }
        public Properties noCollission() { hasCollision = false; return this; }
        /**
         * air() and liquid() also remove collision here; in Minecraft they only set their own
         * flag, with noCollission called separately.
         */
        public Properties air() { air = true; return noCollission(); }
        public Properties liquid(FluidState f) { fluid = f; return noCollission(); }
    }
}
