// Stand-in for Minecraft: the particle types the mod sends.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final ParticleOptions SONIC_BOOM = new ParticleOptions("sonic_boom");
    public static final ParticleOptions GLOW = new ParticleOptions("glow");

    private ParticleTypes() {}
}
