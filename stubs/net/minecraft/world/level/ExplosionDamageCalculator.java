// Stand-in for Minecraft: custom explosion damage rules; the stand-in level uses its own.
package net.minecraft.world.level;

public class ExplosionDamageCalculator {
}
