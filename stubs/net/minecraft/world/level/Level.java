// Stand-in for Minecraft: a world: terrain from a function with placed blocks on top, biomes, entities, rays, explosions.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class Level {
    protected static final Logger LOGGER = LoggerFactory.getLogger("Level");
    public static final ResourceKey<Level> OVERWORLD =
            new ResourceKey<>(ResourceLocation.withDefaultNamespace("dimension"), ResourceLocation.withDefaultNamespace("overworld"));

    public final boolean isClientSide;
    private final Function<BlockPos, BlockState> terrain;
    private final Function<BlockPos, Holder<Biome>> biomes;
    private final Map<BlockPos, BlockState> placed = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final RandomSource random = RandomSource.create();
    private final DamageSources damageSources = new DamageSources();
    protected long gameTime;
    private Difficulty difficulty = Difficulty.NORMAL;

    protected Level(boolean isClientSide, Function<BlockPos, BlockState> terrain, Function<BlockPos, Holder<Biome>> biomes) {
        this.isClientSide = isClientSide;
        this.terrain = terrain;
        this.biomes = biomes;
    }

    public boolean isClientSide() { return isClientSide; }
    public ResourceKey<Level> dimension() { return OVERWORLD; }
    public long getGameTime() { return gameTime; }
    public RandomSource getRandom() { return random; }
    public DamageSources damageSources() { return damageSources; }
    public Difficulty getDifficulty() { return difficulty; }
    public void setDifficulty(Difficulty d) { difficulty = d; }
    /**
     * Built from the difficulty alone; Minecraft's also uses day time, moon phase and inhabited
     * time.
     */
    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) { return new DifficultyInstance(difficulty); }
    public int getMinBuildHeight() { return -64; }
    public int getMaxBuildHeight() { return 320; }
    public Holder<Biome> getBiome(BlockPos pos) { return biomes.apply(pos); }

    public BlockState getBlockState(BlockPos pos) {
        // Plain air outside build height in this stub; Minecraft gives void air there.
        if (pos.getY() < getMinBuildHeight() || pos.getY() >= getMaxBuildHeight()) return Blocks.AIR.defaultBlockState();
        BlockState state = placed.get(pos);
        return state != null ? state : terrain.apply(pos);
    }

    /**
     * The flags are ignored and the state is only stored, without Minecraft's neighbour updates or
     * client sync.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (pos.getY() < getMinBuildHeight() || pos.getY() >= getMaxBuildHeight()) return false;
        placed.put(pos.immutable(), state);
        return true;
    }

    public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }

    /** True when no block with collision overlaps the box. */
    public boolean noCollision(AABB box) {
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int x = Mth.floor(box.minX); x < Math.ceil(box.maxX); x++)
            for (int y = Mth.floor(box.minY); y < Math.ceil(box.maxY); y++)
                for (int z = Mth.floor(box.minZ); z < Math.ceil(box.maxZ); z++)
                    if (getBlockState(p.set(x, y, z)).hasCollision()) return false;
        return true;
    }

    /** Within build height and 8 chunks of a player. */
    public boolean isLoaded(BlockPos pos) {
        if (pos.getY() < getMinBuildHeight() || pos.getY() >= getMaxBuildHeight()) return false;
        return players().stream().anyMatch(pl -> Math.abs((pos.getX() >> 4) - (pl.blockPosition().getX() >> 4)) <= 8
                && Math.abs((pos.getZ() >> 4) - (pl.blockPosition().getZ() >> 4)) <= 8);
    }

    public abstract List<? extends Player> players();

    /**
     * Always true, even for an entity already added, which is then listed twice; Minecraft's
     * server level refuses a duplicate UUID.
     */
    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        return true;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, e -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities) {
            if (type.isInstance(e) && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(type.cast(e))) {
                found.add(type.cast(e));
            }
        }
        return found;
    }

    @Nullable
    public Player getNearestPlayer(Entity entity, double distance) {
        return getNearestPlayer(entity.getX(), entity.getY(), entity.getZ(), distance, false);
    }

    /** A negative distance means any; spectators never count, creative players only without noCreativeOrSpectator. */
    @Nullable
    public Player getNearestPlayer(double x, double y, double z, double distance, boolean noCreativeOrSpectator) {
        Player nearest = null;
        double best = distance < 0 ? Double.MAX_VALUE : distance * distance;
        for (Player p : players()) {
            if (p.isSpectator() || noCreativeOrSpectator && p.isCreative()) continue;
            double d = p.distanceToSqr(x, y, z);
            if (d < best) {
                best = d;
                nearest = p;
            }
        }
        return nearest;
    }

    /** The first block along the ray that the context stops on, else a miss at the ray's end. */
    public HitResult clip(ClipContext ctx) {
        Vec3 dir = ctx.to().subtract(ctx.from());
        double len = dir.length();
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        // Samples the ray every 0.05 blocks, ignoring the block mode and entity; Minecraft visits
        // each crossed cell and tests shapes, so a clipped corner may be missed here.
        for (double d = 0; d <= len; d += 0.05) {
            Vec3 at = ctx.from().add(dir.scale(d / len));
            BlockState state = getBlockState(p.set(Mth.floor(at.x), Mth.floor(at.y), Mth.floor(at.z)));
            if (state.hasCollision() || ctx.fluid() == ClipContext.Fluid.ANY && !state.getFluidState().isEmpty()) {
                return new HitResult(HitResult.Type.BLOCK, at);
            }
        }
        return new HitResult(HitResult.Type.MISS, ctx.to());
    }

    /** Hurts living entities within twice the radius, more near the centre; breaks no blocks. */
    public void explode(@Nullable Entity source, DamageSource damage, @Nullable ExplosionDamageCalculator calculator,
                        double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) {
        LOGGER.info("Explosion at {} radius {}", new Vec3(x, y, z), radius);
        if (radius <= 0) return;
        double reach = radius * 2.0;
        Vec3 centre = new Vec3(x, y, z);
        for (LivingEntity e : getEntitiesOfClass(LivingEntity.class, new AABB(centre, centre).inflate(reach))) {
            double impact = 1.0 - e.position().distanceTo(centre) / reach;
            // Every entity counts as fully exposed, so blocks give no cover, and there is no
            // knockback, unlike Minecraft; e.g. radius 2, 2 blocks off: reach 4, impact 0.5,
            // damage 0.375 x 28 + 1 = 11.5.
            if (impact > 0) e.hurt(damage, (float) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0));
        }
    }

    public void playSound(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
                          float volume, float pitch) {
        LOGGER.info("Sound {} at {} (volume {})", sound.getLocation(), new Vec3(x, y, z), volume);
    }

    public int sendParticles(ParticleOptions type, double x, double y, double z, int count,
                             double dx, double dy, double dz, double speed) {
        LOGGER.debug("Particles {} x{} at {}", type.name(), count, new Vec3(x, y, z));
        // Returns the count asked for; Minecraft's server level returns how many players the
        // particles were sent to.
        return count;
    }

    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT }
}
