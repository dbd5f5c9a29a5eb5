package dev.dranoza.skywhales.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.Pose;
import net.neoforged.neoforge.entity.PartEntity;

/**
 * An invisible hitbox segment for a sky whale body region. Forwards any hit
 * into the parent whale's shared health pool via {@link SkyWhale#hurtPart}, giving the
 * whale several independently targetable zones while keeping one health bar.
 */
public class SkyWhalePart extends PartEntity<SkyWhale>
{
    /** The whale this part belongs to, typed so {@link SkyWhale#hurtPart} can be called without cast. */
    public final SkyWhale whale;
    public final String partName;
    private final EntityDimensions size;

    public SkyWhalePart(final SkyWhale whale, final String partName, final float width, final float height)
    {
        // size must be assigned before refreshDimensions, because getDimensions returns it.
        super(whale);
        this.size = EntityDimensions.scalable(width, height);
        this.refreshDimensions();
        this.whale = whale;
        this.partName = partName;
    }

    /**
     * No synced or saved state. The whale rebuilds and repositions its parts itself.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder b) {}
    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {}
    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {}

    /**
     * Lets attacks and raycasts land on the segment.
     */
    @Override
    public boolean isPickable() { return true; }

    @Override
    public boolean hurt(DamageSource src, float amount) {
        // A dead whale, or damage the whale is immune to, is absorbed and reported as not hurt.
        if (this.whale.isAlive() && !this.whale.isInvulnerableTo(src))
            return this.whale.hurtPart(this, src, amount);
        return false;
    }

    @Override
    public boolean is(Entity entity) {
        // Makes the segments count as the whale itself wherever entities are compared with is().
        return this == entity || this.whale == entity;
    }

    @Override
    public EntityDimensions getDimensions(Pose pose) {
        return this.size;
    }

    /**
     * Never written to disk, because the whale creates its parts in its constructor.
     */
    @Override
    public boolean shouldBeSaved() {
        return false;
    }
}
