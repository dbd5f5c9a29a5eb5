package dev.dranoza.skywhales.entity;

import dev.dranoza.skywhales.config.SWConfig;
import dev.dranoza.skywhales.corpse.WhaleCorpseSpawner;
import dev.dranoza.skywhales.entity.ai.AggroOnHurtGoal;
import dev.dranoza.skywhales.entity.ai.DriftGoal;
import dev.dranoza.skywhales.entity.ai.FleeAtLowHealthGoal;
import dev.dranoza.skywhales.entity.ai.PursueTargetGoal;
import dev.dranoza.skywhales.entity.ai.SonicBoomAttackGoal;
import dev.dranoza.skywhales.registry.SWSounds;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.entity.PartEntity;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Flying, gravity-free multipart mob animated through GeckoLib. Five hitbox segments follow the
 * body, and every hit on any of them drains this entity's single health pool.
 */
public class SkyWhale extends PathfinderMob implements GeoEntity
{
    /** Ticks a carcass lingers after death before it is removed and replaced by a corpse. */
    public static final int DEATH_FADE_TICKS = 50;

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);
    // Named body segments — each can be hit independently, but all share the whale's health.
    // setId() runs during super() while subParts is still null, so the parts get their
    // sequential network IDs once the array is initialized.
    private final SkyWhalePart head;
    private final SkyWhalePart foreBody;
    private final SkyWhalePart body;
    private final SkyWhalePart aftBody;
    private final SkyWhalePart tail;
    /**
     * Order matters: index i gets ID base+i+1 in setId, and getParts hands out this same array.
     */
    private final SkyWhalePart[] subParts;
    /**
     * Counts down by one per tick in tick(); the sonic boom goal sets it through
     * setSonicBoomCooldown.
     */
    private int sonicBoomCooldown;
    private boolean chargingSonicBoom;

    // Aggro memory — who last hurt us, and how long the grudge lasts.
    @Nullable private LivingEntity recentAttacker;
    /**
     * Ticks left on the grudge. Each successful hit resets it to ANGER_DURATION: 600 ticks, 30
     * seconds at 20 ticks per second.
     */
    private int angerTime;
    private static final int ANGER_DURATION = 600;
    /**
     * Compared squared, so 100 blocks becomes 10000.
     */
    private static final double AGGRO_DECAY_RANGE = 100.0;

    public SkyWhale(EntityType<? extends PathfinderMob> type, Level level)
    {
        super(type, level);
        // A sky whale never touches the ground. It flies.
        this.moveControl = new FlyingMoveControl(this, 20, true);
        // Each segment is 11 wide and 12 tall. Spaced 5 blocks apart in tick(), neighbouring
        // segments overlap.
        this.head    = new SkyWhalePart(this, "head", 11.0F, 12.0F);
        this.foreBody = new SkyWhalePart(this, "fore_body", 11.0F, 12.0F);
        this.body    = new SkyWhalePart(this, "body", 11.0F, 12.0F);
        this.aftBody = new SkyWhalePart(this, "aft_body", 11.0F, 12.0F);
        this.tail    = new SkyWhalePart(this, "tail", 11.0F, 12.0F);
        this.subParts = new SkyWhalePart[]{ this.head, this.foreBody, this.body, this.aftBody, this.tail };
        // Claim a sequential block: base entity gets `id`, parts get `id+1 .. id+5`.
        int id = ENTITY_COUNTER.getAndAdd(subParts.length + 1) + 1;
        // Runs again now that subParts exists, so the parts take base+1..base+5.
        setId(id);
    }

    /** Override setId() to also assign sequential IDs to sub-parts. */
    @Override
    public void setId(int id) {
        super.setId(id);
        // Any later setId, such as a client applying the spawn packet's ID, re-derives the part
        // IDs. That keeps both sides' part IDs at the same offsets.
        if (this.subParts != null) {
            for (int i = 0; i < this.subParts.length; i++) {
                this.subParts[i].setId(id + i + 1);
            }
        }
    }

    @Override public boolean isMultipartEntity() { return true; }
    @Override public PartEntity<?>[] getParts()  { return this.subParts; }

    /** Routes a hit on any body segment into the real entity's shared health pool. */
    public boolean hurtPart(final SkyWhalePart part, final DamageSource source, final float amount) {
        // The part is not consulted, so every segment takes the same damage.
        return this.hurt(source, amount);
    }

    @Override
    public boolean isInvulnerableTo(final DamageSource source) {
        // Immune to being crushed or drowned — it's at altitude.
        return source.is(DamageTypes.IN_WALL) || source.is(DamageTypes.DROWN) || super.isInvulnerableTo(source);
    }

    @Override
    public boolean hurt(final DamageSource source, final float amount) {
        // Aggro is recorded only when super.hurt accepts the hit, so blocked or invulnerable hits
        // start no grudge. getEntity is the causing entity, so for a projectile the shooter is
        // remembered.
        final boolean hurt = super.hurt(source, amount);
        // Record who struck us — the aggro goal hunts this attacker.
        if (hurt && source.getEntity() instanceof LivingEntity attacker) {
            this.recentAttacker = attacker;
            this.angerTime = ANGER_DURATION;
        }
        return hurt;
    }

    @Override
    public void tick() {
        super.tick();
        // Keep the named segments trailing the whale body at fixed offsets.
        final Vec3 forward = Vec3.directionFromRotation(0, this.yBodyRot);
        positionPart(this.head,    forward.scale(9));
        positionPart(this.foreBody, forward.scale(4));
        // Fore-to-aft offsets +9, +4, -1, -6, -11 put the head 20 blocks ahead of the tail.
        positionPart(this.body,    forward.scale(-1));
        positionPart(this.aftBody, forward.scale(-6));
        positionPart(this.tail,    forward.scale(-11));

        if (this.sonicBoomCooldown > 0) this.sonicBoomCooldown--;

        // Server-side aggro decay: tick down the grudge and release the target when it's far away.
        if (!this.level().isClientSide) {
            this.tickAnger();
        }
    }

    /** Ticks the anger timer and drops the target once it's far away and the grace period expired. */
    private void tickAnger() {
        // The timer runs down even with no target, so a grudge can expire before the aggro goal
        // uses it.
        if (this.angerTime > 0) {
            this.angerTime--;
        }
        final LivingEntity target = this.getTarget();
        if (target == null || !target.isAlive()) {
            return;
        }
        final boolean farAway = this.distanceToSqr(target) > AGGRO_DECAY_RANGE * AGGRO_DECAY_RANGE;
        // Both conditions are needed: a target within 100 blocks is kept here even after the anger
        // runs out.
        if (this.angerTime <= 0 && farAway) {
            this.clearAnger();
            this.setTarget(null);
        }
    }

    private void positionPart(final SkyWhalePart part, final Vec3 offset) {
        // Segments sit 4 blocks lower than the whale's Y, so with height 12 each spans Y-4 to Y+8.
        part.setPos(this.getX() + offset.x, (this.getY() - 4.0) + offset.y, this.getZ() + offset.z);
    }

    /** Sky whale animations: one constant idle loop and one attack, the sonic boom charge. */
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("animation.sky_whale.idle");
    /**
     * These keys must match the animation names in the GeckoLib animation file.
     */
    private static final RawAnimation ATTACK = RawAnimation.begin().thenPlay("animation.sky_whale.attack");

    @Override
    public void registerControllers(final AnimatableManager.ControllerRegistrar controllers) {
        // Five-tick blend into the idle loop, which always plays.
        controllers.add(new AnimationController<>(this, "movement", 5,
                state -> state.setAndContinue(IDLE)));
        // Plays nothing until triggered. The controller name "attack" and animation name
        // "sonic_boom" must match the triggerAnim call in setChargingSonicBoom.
        controllers.add(new AnimationController<>(this, "attack", 0,
                state -> PlayState.STOP)
                .triggerableAnim("sonic_boom", ATTACK));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.geoCache;
    }

    public static AttributeSupplier.Builder createAttributes() {
        // 80 health puts the flee threshold at 0.2 × 80 = 16. Knockback resistance 1.0 cancels all
        // knockback.
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 80.0)
                .add(Attributes.MOVEMENT_SPEED, 0.15)
                .add(Attributes.FLYING_SPEED, 0.25)
                .add(Attributes.FOLLOW_RANGE, 64.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0);
    }

    @Override
    protected void registerGoals() {
        // Lower numbers win. Flee, Pursue and Drift all claim MOVE, so fleeing pre-empts them.
        this.goalSelector.addGoal(0, new FleeAtLowHealthGoal(this));
        this.goalSelector.addGoal(1, new SonicBoomAttackGoal(this));
        this.goalSelector.addGoal(2, new PursueTargetGoal(this));
        this.goalSelector.addGoal(3, new DriftGoal(this));
        // Target selection runs separately from the movement goals above.
        this.targetSelector.addGoal(1, new AggroOnHurtGoal(this));
    }

    @Override
    protected PathNavigation createNavigation(final Level level) {
        final FlyingPathNavigation nav = new FlyingPathNavigation(this, level);
        nav.setCanOpenDoors(false);
        nav.setCanFloat(false);
        return nav;
    }

    // ── Flight and appearance ────────────────────────────────────────────────

    @Override
    public boolean isFlapping() {
        return true; // Always in the air
    }

    @Override
    public boolean isNoGravity() {
        return true; // Gravity-free.
    }

    @Override
    public AABB getBoundingBoxForCulling() {
        // Widened by 16 blocks on every side so the whale still renders when its own box is
        // off-screen. The segments reach up to 11 blocks fore and aft.
        return this.getBoundingBox().inflate(16.0);
    }

    // ── Sounds ───────────────────────────────────────────────────────────────

    @Override
    protected SoundEvent getAmbientSound() {
        return SWSounds.WHALE_AMBIENT.get();
    }

    @Override
    protected SoundEvent getHurtSound(final DamageSource damageSource) {
        return SWSounds.WHALE_HURT.get();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SWSounds.WHALE_DEATH.get();
    }

    @Override
    public int getAmbientSoundInterval() {
        return 300; // Very sparse — one every 15 seconds. The whale sings seldom.
    }

    // ── Aggro getters ────────────────────────────────────────────────────────

    @Nullable public LivingEntity getRecentAttacker() { return this.recentAttacker; }
    /**
     * The attacker reference survives clearAnger. Only the timer is zeroed.
     */
    public boolean isAngry() { return this.angerTime > 0; }
    public void clearAnger() { this.angerTime = 0; }

    // ── Attack state accessors ───────────────────────────────────────────────

    public int getSonicBoomCooldown() { return this.sonicBoomCooldown; }
    public void setSonicBoomCooldown(final int ticks) { this.sonicBoomCooldown = ticks; }
    public boolean isChargingSonicBoom() { return this.chargingSonicBoom; }
    /**
     * The animation fires only on the server-side false→true edge. Repeated true calls do not
     * restart it.
     */
    public void setChargingSonicBoom(final boolean charging) {
        // Trigger the GeckoLib attack animation on the transition into charging.
        if (charging && !this.chargingSonicBoom && !this.level().isClientSide) {
            this.triggerAnim("attack", "sonic_boom");
        }
        this.chargingSonicBoom = charging;
    }

    /** Where the whale's mouth is — origin of the sonic boom. */
    public Vec3 getMouthPosition() {
        Vec3 forward = Vec3.directionFromRotation(0, this.yBodyRot);
        // 10 blocks ahead horizontally, one block past the head segment's centre, at 40% of the
        // box height.
        return this.position().add(forward.scale(10)).add(0, this.getBbHeight() * 0.4, 0);
    }

    /** Used by {@link #checkDespawn()} to decide if the whale may be removed when far away. */
    @Override
    public boolean removeWhenFarAway(final double distanceToClosestPlayer) {
        // Always true, so only persistence and the config decide despawning in checkDespawn.
        return true;
    }

    /**
     * Replaces vanilla's despawn check: when despawning is enabled in the config, the whale is
     * discarded once the nearest player is beyond the configured immediate despawn distance.
     */
    @Override
    public void checkDespawn() {
        // Like vanilla, an idle counter is zeroed for mobs that must stay.
        if (this.isPersistenceRequired() || this.requiresCustomPersistence() || !SWConfig.despawnEnabled()) {
            this.noActionTime = 0;
            return;
        }
        // A negative range means any distance. With no player in the level at all, the whale
        // stays.
        final @Nullable Player nearest = this.level().getNearestPlayer(this, -1);
        if (nearest == null) {
            return;
        }

        final double distSqr = nearest.distanceToSqr(this);
        final int immediate = SWConfig.immediateDespawnDistance();
        // Squared on both sides. For example, a configured 128 compares against 16384.
        if (distSqr > immediate * immediate && this.removeWhenFarAway(distSqr)) {
            this.discard();
        }
    }

    // ── Death ────────────────────────────────────────────────────────────────

    /**
     * Waits {@link #DEATH_FADE_TICKS} before the carcass is removed and the server spawns
     * a whale corpse in its place. The corpse is spawned server-side only.
     */
    @Override
    protected void tickDeath() {
        // Vanilla removes at 20 ticks. Here the carcass lingers 50, two and a half seconds.
        this.deathTime++;
        // The isRemoved guard keeps the corpse to a single spawn. The client only counts ticks.
        if (this.deathTime >= DEATH_FADE_TICKS && !this.level().isClientSide() && !this.isRemoved()) {
            if (this.level() instanceof ServerLevel server) {
                // Corpse appears at mid-height of the box and keeps the body's yaw.
                WhaleCorpseSpawner.spawnCorpse(server, this.position().add(0, this.getBbHeight() * 0.5, 0), this.yBodyRot);
            }
            this.remove(Entity.RemovalReason.KILLED);
        }
    }

    // ── Spawn ────────────────────────────────────────────────────────────────

    @Nullable
    @Override
    public SpawnGroupData finalizeSpawn(final ServerLevelAccessor level, final DifficultyInstance difficulty,
                                         final MobSpawnType reason, @Nullable final SpawnGroupData spawnData) {
        // If enabled in the config, make this whale persistent so it never despawns.
        if (SWConfig.forcePersistent()) {
            // Read once at spawn: changing the config later does not un-persist existing whales,
            // though despawnEnabled is read live.
            this.setPersistenceRequired();
        }
        return super.finalizeSpawn(level, difficulty, reason, spawnData);
    }
}
