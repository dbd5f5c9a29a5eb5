// Stand-in for Minecraft: a level's factory of damage sources.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

/**
 * Needs no registry here, unlike Minecraft, which builds this from the level's registry access.
 */
public class DamageSources {
    public DamageSource source(ResourceKey<DamageType> type, @Nullable Entity causing) {
        return new DamageSource(type, causing, causing);
    }

    public DamageSource explosion(@Nullable Entity direct, @Nullable Entity causing) {
        return new DamageSource(DamageTypes.EXPLOSION, causing, direct);
    }

    public DamageSource playerAttack(Player player) { return source(DamageTypes.PLAYER_ATTACK, player); }
    public DamageSource inWall() { return source(DamageTypes.IN_WALL, null); }
    public DamageSource drown() { return source(DamageTypes.DROWN, null); }
    public DamageSource generic() { return source(DamageTypes.GENERIC, null); }
}
