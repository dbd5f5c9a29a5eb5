// Stand-in for Minecraft: a player, with a game mode.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    static {
        // Base living attributes only; Minecraft's players also get attack damage, attack speed
        // and luck.
        DefaultAttributes.put(EntityType.PLAYER, LivingEntity.createLivingAttributes().build());
    }

    private GameType gameMode = GameType.SURVIVAL;

    protected Player(Level level) {
        super(EntityType.PLAYER, level);
    }

    public GameType gameMode() { return gameMode; }
    public void setGameMode(GameType mode) { gameMode = mode; }
    public boolean isCreative() { return gameMode == GameType.CREATIVE; }
    @Override public boolean isSpectator() { return gameMode == GameType.SPECTATOR; }
}
