// Stand-in for Minecraft: an entity with health, attributes, effects, hurt and death.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public abstract class LivingEntity extends Entity {
    private final AttributeSupplier attributes;
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new HashMap<>();
    private float health;
    public int deathTime;
    public float yBodyRot;
    public float yHeadRot;
    protected int noActionTime;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = DefaultAttributes.getSupplier(type);
        this.health = getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE).add(Attributes.MOVEMENT_SPEED);
    }

    public double getAttributeValue(Holder<Attribute> attribute) { return attributes.getValue(attribute); }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public float getHealth() { return health; }
    public void setHealth(float h) { health = Math.max(0.0F, Math.min(h, getMaxHealth())); }
    public boolean isDeadOrDying() { return health <= 0.0F; }
    @Override public boolean isAlive() { return !isRemoved() && !isDeadOrDying(); }

    public boolean addEffect(MobEffectInstance effect) {
        // Replaces an existing instance of the same effect outright, and durations never count
        // down here, unlike Minecraft, which keeps the stronger or longer effect.
        effects.put(effect.getEffect(), effect);
        return true;
    }

    @Nullable public MobEffectInstance getEffect(Holder<MobEffect> effect) { return effects.get(effect); }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // There are no invulnerability ticks, armour or knockback as in Minecraft, so every hit
        // takes the full amount off health, clamped at 0.
        if (isInvulnerableTo(source) || isDeadOrDying()) return false;
        setHealth(health - amount);
        if (isDeadOrDying()) {
            playSound(getDeathSound(), 1.0F, 1.0F);
        } else {
            playSound(getHurtSound(source), 1.0F, 1.0F);
        }
        return true;
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}
    @Override protected void readAdditionalSaveData(CompoundTag tag) {}
    @Override protected void addAdditionalSaveData(CompoundTag tag) {}

    @Nullable protected SoundEvent getHurtSound(DamageSource source) { return null; }
    @Nullable protected SoundEvent getDeathSound() { return null; }

    @Override
    public void tick() {
        super.tick();
        if (isDeadOrDying()) {
            tickDeath();
        } else if (!level().isClientSide) {
            noActionTime++;
            aiStep();
        }
        yBodyRot = getYRot();
    }

    protected void aiStep() {}

    protected void tickDeath() {
        if (++deathTime >= 20 && !isRemoved()) remove(RemovalReason.KILLED);
    }
}
