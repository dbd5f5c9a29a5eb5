// Stand-in for Minecraft: turns a mob's head toward what it looks at.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

import org.jetbrains.annotations.Nullable;

public class LookControl {
    private final Mob mob;
    @Nullable private Entity lookAt;
    private float yMaxRot, xMaxRot;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    public void setLookAt(Entity entity, float yMaxRot, float xMaxRot) {
        this.lookAt = entity;
        this.yMaxRot = yMaxRot;
        this.xMaxRot = xMaxRot;
    }

    public void tick() {
        if (lookAt == null) return;
        double dx = lookAt.getX() - mob.getX(), dz = lookAt.getZ() - mob.getZ();
        double dy = lookAt.getEyePosition().y - mob.getEyePosition().y;
        float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
        float pitch = (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
        mob.yHeadRot = Mth.approachDegrees(mob.yHeadRot, yaw, yMaxRot);
        mob.setXRot(Mth.approachDegrees(mob.getXRot(), pitch, xMaxRot));
        // The target lasts one tick here and the head then stays put, whereas Minecraft keeps it
        // two ticks and then turns the head back toward the body.
        lookAt = null;
    }
}
