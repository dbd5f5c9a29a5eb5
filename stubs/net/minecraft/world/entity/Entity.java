// Stand-in for Minecraft: an entity: position, box, motion, removal. No gravity in this stand-in.
package net.minecraft.world.entity;

import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.entity.PartEntity;

import org.jetbrains.annotations.Nullable;

public abstract class Entity {
    public static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private final Level level;
    private int id;
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private EntityDimensions dimensions;
    private AABB bb;
    @Nullable private RemovalReason removalReason;
    protected final RandomSource random = RandomSource.create();
    public boolean hurtMarked;
    public int tickCount;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.getDimensions();
        this.setId(ENTITY_COUNTER.incrementAndGet());
        this.setPos(0, 0, 0);
        this.defineSynchedData(new SynchedEntityData.Builder());
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);
    protected abstract void readAdditionalSaveData(CompoundTag tag);
    protected abstract void addAdditionalSaveData(CompoundTag tag);

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public RandomSource getRandom() { return random; }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public int getBlockY() { return Mth.floor(y); }
    public Vec3 position() { return new Vec3(x, y, z); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
    public Vec3 getEyePosition() { return new Vec3(x, y + dimensions.height() * 0.85, z); }
    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public float getXRot() { return xRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    public AABB getBoundingBox() { return bb; }
    public float getBbWidth() { return dimensions.width(); }
    public float getBbHeight() { return dimensions.height(); }
    public AABB getBoundingBoxForCulling() { return bb; }
    public Vec3 getDeltaMovement() { return deltaMovement; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.bb = dimensions.makeBoundingBox(x, y, z);
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public EntityDimensions getDimensions(Pose pose) { return type.getDimensions(); }
    public Pose getPose() { return Pose.STANDING; }

    public void refreshDimensions() {
        dimensions = getDimensions(getPose());
        setPos(x, y, z);
    }

    public double distanceToSqr(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Entity e) { return distanceToSqr(e.x, e.y, e.z); }
    public double distanceToSqr(Vec3 v) { return distanceToSqr(v.x, v.y, v.z); }
    public float distanceTo(Entity e) { return (float) Math.sqrt(distanceToSqr(e)); }

    public void push(double dx, double dy, double dz) {
        deltaMovement = deltaMovement.add(dx, dy, dz);
    }

    /** Moves by the given amount unless that takes a free box into blocks. */
    public void move(Vec3 by) {
        // Unlike Minecraft, which clips motion against block boxes, the whole step is either taken
        // or skipped, and a box that already overlaps blocks moves freely.
        AABB next = bb.move(by.x, by.y, by.z);
        if (level.noCollision(next) || !level.noCollision(bb)) {
            setPos(x + by.x, y + by.y, z + by.z);
        }
    }

    /**
     * Unlike Minecraft's base Entity.tick, this applies deltaMovement each tick and scales it by
     * 0.91, zeroing it below a squared length of 1e-6.
     */
    public void tick() {
        tickCount++;
        if (deltaMovement.lengthSqr() > 1.0E-6) {
            move(deltaMovement);
            deltaMovement = deltaMovement.scale(0.91);
        } else {
            deltaMovement = Vec3.ZERO;
        }
    }

    public void checkDespawn() {}

    /**
     * Counts any fluid in a block the box overlaps, lava included, unlike Minecraft, where this
     * tracks water only.
     */
    public boolean isInWater() {
        for (int bx = Mth.floor(bb.minX); bx < Math.ceil(bb.maxX); bx++)
            for (int by = Mth.floor(bb.minY); by < Math.ceil(bb.maxY); by++)
                for (int bz = Mth.floor(bb.minZ); bz < Math.ceil(bb.maxZ); bz++)
                    if (!level.getFluidState(new BlockPos(bx, by, bz)).isEmpty()) return true;
        return false;
    }

    public boolean hurt(DamageSource source, float amount) { return false; }
    /**
     * Only removal makes an entity invulnerable here, unlike Minecraft, which also honours the
     * entity's invulnerable flag.
     */
    public boolean isInvulnerableTo(DamageSource source) { return isRemoved(); }
    public boolean is(Entity other) { return this == other; }
    public boolean isPickable() { return false; }
    public boolean shouldBeSaved() { return true; }
    public boolean isNoGravity() { return false; }
    public boolean isFlapping() { return false; }
    public boolean isSpectator() { return false; }
    public boolean isMultipartEntity() { return false; }
    @Nullable public PartEntity<?>[] getParts() { return null; }
    public SoundSource getSoundSource() { return SoundSource.NEUTRAL; }

    public void playSound(@Nullable SoundEvent sound, float volume, float pitch) {
        if (sound != null) level.playSound(null, x, y, z, sound, getSoundSource(), volume, pitch);
    }

    public void remove(RemovalReason reason) { if (removalReason == null) removalReason = reason; }
    public void discard() { remove(RemovalReason.DISCARDED); }
    public boolean isRemoved() { return removalReason != null; }
    @Nullable public RemovalReason getRemovalReason() { return removalReason; }
    public boolean isAlive() { return !isRemoved(); }

    @Override public String toString() {
        return getClass().getSimpleName() + "#" + id + position();
    }

    public enum RemovalReason {
        KILLED, DISCARDED, UNLOADED_TO_CHUNK
    }
}
