// Stand-in for Minecraft: move control for fliers, stepping at the FLYING_SPEED attribute.
package net.minecraft.world.entity.ai.control;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class FlyingMoveControl extends MoveControl {
    private final int maxTurn;
    private final boolean hoversInPlace;

    public FlyingMoveControl(Mob mob, int maxTurn, boolean hoversInPlace) {
        super(mob);
        this.maxTurn = maxTurn;
        // Stored but never read here, whereas Minecraft uses it to keep an idle mob gravity-free.
        this.hoversInPlace = hoversInPlace;
    }

    @Override protected Holder<Attribute> speedAttribute() { return Attributes.FLYING_SPEED; }
    @Override protected float maxTurn() { return maxTurn; }
}
