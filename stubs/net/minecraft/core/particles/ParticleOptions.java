// Stand-in for Minecraft: a particle type, named for the log.
package net.minecraft.core.particles;

public record ParticleOptions(String name) {
}
