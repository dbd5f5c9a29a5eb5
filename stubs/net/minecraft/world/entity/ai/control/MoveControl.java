// Stand-in for Minecraft: steers a mob toward the position its goals want, one straight step a tick.
package net.minecraft.world.entity.ai.control;

import net.minecraft.core.Holder;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class MoveControl {
    protected final Mob mob;
    protected double wantedX, wantedY, wantedZ, speedModifier;
    /** Set by setWantedPosition; a step is taken only on ticks after one. */
    protected boolean moving;

    public MoveControl(Mob mob) {
        this.mob = mob;
    }

    public void setWantedPosition(double x, double y, double z, double speed) {
        wantedX = x;
        wantedY = y;
        wantedZ = z;
        speedModifier = speed;
        moving = true;
    }

    public double getWantedX() { return wantedX; }
    public double getWantedY() { return wantedY; }
    public double getWantedZ() { return wantedZ; }

    protected Holder<Attribute> speedAttribute() { return Attributes.MOVEMENT_SPEED; }
    protected float maxTurn() { return 90.0F; }

    public void tick() {
        if (!moving) return;
        moving = false;
        Vec3 to = new Vec3(wantedX, wantedY, wantedZ).subtract(mob.position());
        if (to.x * to.x + to.z * to.z > 1.0E-4) {
            float yaw = (float) Math.toDegrees(Math.atan2(to.z, to.x)) - 90.0F;
            mob.setYRot(Mth.approachDegrees(mob.getYRot(), yaw, maxTurn()));
        }
        double step = Math.min(to.length(), speedModifier * mob.getAttributeValue(speedAttribute()));
        // Moves the mob itself along the full offset, capped at what is left; Minecraft's
        // MoveControl only sets yaw, speed and jumping for the mob's own travel code.
        if (step > 1.0E-4) mob.move(to.normalize().scale(step));
    }
}
