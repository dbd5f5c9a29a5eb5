package dev.dranoza.skywhales.entity.ai;

import dev.dranoza.skywhales.entity.SkyWhale;
import dev.dranoza.skywhales.registry.SWSounds;

import java.util.EnumSet;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Sonic-boom attack: the whale telegraphs, then fires a sonic-boom beam from
 * its mouth toward the target's eyes. The beam stops at the first solid block
 * and explodes there; if no block is hit it explodes at the target. The
 * explosion radius scales with server difficulty (zero on Peaceful), and,
 * server-side, nearby entities are shoved outward and given Slowness and Nausea.
 */
public class SonicBoomAttackGoal extends Goal {
    /**
     * Compared against squared distance: 64 blocks gives 4096.
     */
    private static final double ENGAGE_RANGE = 64.0;
    private static final int TELEGRAPH_TICKS = 40;   // 2 s charge
    private static final int COOLDOWN_TICKS = 120;   // 6 s recharge

    private static final double BEAM_RANGE = 64.0;        // full beam length, visual + clip
    private static final float EXPLOSION_RADIUS = 1.0f;   // detonate at impact
    private static final double KNOCKBACK = 1.0;          // outward push
    private static final int DEBUFF_TICKS = 60;           // 3 s Slowness + Nausea

    private final SkyWhale whale;
    private int telegraphTimer;

    public SonicBoomAttackGoal(SkyWhale whale) {
        this.whale = whale;
        // Only LOOK is claimed, so movement goals can keep running while the whale charges.
        setFlags(EnumSet.of(Goal.Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (whale.getSonicBoomCooldown() > 0) return false;
        LivingEntity target = whale.getTarget();
        return target != null && target.isAlive()
                && whale.distanceToSqr(target) <= ENGAGE_RANGE * ENGAGE_RANGE;
    }

    @Override
    public boolean canContinueToUse() {
        // The timer is zero once the boom has fired, so each run of the goal fires at most one
        // shot.
        if (telegraphTimer <= 0) return false;
        LivingEntity target = whale.getTarget();
        // 8 blocks of slack (72² = 5184 against 64² = 4096) so a target hovering near the edge
        // does not cancel the charge.
        return target != null && target.isAlive()
                && whale.distanceToSqr(target) <= (ENGAGE_RANGE + 8) * (ENGAGE_RANGE + 8);
    }

    @Override
    public void start() {
        telegraphTimer = TELEGRAPH_TICKS;
        whale.setChargingSonicBoom(true);
        if (whale.level() instanceof ServerLevel server) {
            // Null player sends the rumble to everyone nearby; at volume 4.0 it carries about 64
            // blocks, matching the engage range.
            server.playSound(null, whale.getX(), whale.getY(), whale.getZ(),
                    SWSounds.WHALE_RUMBLE.get(), SoundSource.HOSTILE, 4.0f, 1.0f);
        }
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        // The timer drops by one per call, so this keeps 40 ticks equal to 2 s.
        return true;
    }

    @Override
    public void tick() {
        LivingEntity target = whale.getTarget();
        // The timer is not advanced here; canContinueToUse then fails and stop() applies the
        // cooldown.
        if (target == null) return;
        whale.getLookControl().setLookAt(target, 30.0f, 30.0f);

        Vec3 mouth = whale.getMouthPosition();

        if (telegraphTimer > 0) {
            telegraphTimer--;
            if (whale.level() instanceof ServerLevel server) {
                server.sendParticles(ParticleTypes.SONIC_BOOM,
                        mouth.x, mouth.y, mouth.z, 1, 0, 0, 0, 0);
                server.sendParticles(ParticleTypes.GLOW, mouth.x, mouth.y, mouth.z,
                        4, 0.3, 0.3, 0.3, 0);
            }
            if (telegraphTimer == 0) {
                fireBoom(target, mouth);
            }
        }
    }

    private void fireBoom(LivingEntity target, Vec3 mouth) {
        // Explosion, particles and effects happen only on the server.
        if (!(whale.level() instanceof ServerLevel server)) return;

        Vec3 aim = target.getEyePosition().subtract(mouth).normalize();

        // Visual streak along the beam path.
        for (double d = 1.0; d < BEAM_RANGE; d += 1.0) {
            Vec3 p = mouth.add(aim.scale(d));
            server.sendParticles(ParticleTypes.SONIC_BOOM, p.x, p.y, p.z, 1, 0, 0, 0, 0);
        }

        // Find where the beam hits terrain. If it strikes a block, that's the
        // explosion point; otherwise it detonates at the target's center.
        Vec3 beamEnd = mouth.add(aim.scale(BEAM_RANGE));
        // COLLIDER with Fluid.NONE: the beam passes through water and lava and stops only on block
        // collision shapes.
        HitResult hit = server.clip(new ClipContext(mouth, beamEnd,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, whale));
        Vec3 impact = (hit.getType() == HitResult.Type.BLOCK) ? hit.getLocation()
                : target.getBoundingBox().getCenter();

        // Local explosion — radius scales with difficulty; zero on Peaceful.
        float radius = EXPLOSION_RADIUS * difficultyScale(server.getDifficulty());
        // Radius 0.8 on Easy, 1.0 on Normal, 1.2 on Hard. MOB interaction leaves block damage to
        // the mobGriefing rule.
        server.explode(whale, server.damageSources().explosion(whale, whale),
                null, impact.x, impact.y, impact.z,
                radius, false, Level.ExplosionInteraction.MOB);

        // Outward shove + debuffs for everything in range.
        AABB area = new AABB(impact, impact).inflate(radius + 2.0);
        // The box is a cube of half-size radius + 2 (3 blocks on Normal), so even on Peaceful,
        // with radius 0, anything within 2 blocks is shoved and debuffed.
        for (LivingEntity e : server.getEntitiesOfClass(LivingEntity.class, area,
                candidate -> candidate != whale && candidate.isAlive())) {
            Vec3 away = e.position().subtract(impact);
            double len = away.length();
            // An entity within 1e-3 of the impact has no direction to push along; it gets no shove
            // but still gets the debuffs.
            if (len > 1e-3) {
                Vec3 dir = away.scale(1.0 / len);
                // Vertical push is damped to 0.4 and lifted by 0.2: a level target rises 0.2, one
                // straight below sinks 0.2.
                e.push(dir.x * KNOCKBACK, dir.y * KNOCKBACK * 0.4 + 0.2, dir.z * KNOCKBACK);
                // Marks the velocity change so it is sent to clients, which players need in order
                // to feel the push.
                e.hurtMarked = true;
            }
            // Amplifier 1 is Slowness II; Nausea stays at level I.
            e.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, DEBUFF_TICKS, 1));
            e.addEffect(new MobEffectInstance(MobEffects.CONFUSION, DEBUFF_TICKS, 0));
        }

        // canUse stays false until this is counted back down to zero.
        whale.setSonicBoomCooldown(COOLDOWN_TICKS);
    }

    private static float difficultyScale(Difficulty difficulty) {
        return switch (difficulty) {
            case PEACEFUL -> 0.0f;
            case EASY -> 0.8f;
            case NORMAL -> 1.0f;
            case HARD -> 1.2f;
        };
    }

    @Override
    public void stop() {
        // A charge broken off before firing still costs a full cooldown.
        if (telegraphTimer > 0) {
            whale.setSonicBoomCooldown(COOLDOWN_TICKS);
        }
        telegraphTimer = 0;
        whale.setChargingSonicBoom(false);
    }
}
