// Stand-in for Minecraft: a mob's path finder; the mod's goals steer with the move control instead.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    protected boolean canFloat;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    public void setCanFloat(boolean canFloat) { this.canFloat = canFloat; }
}
