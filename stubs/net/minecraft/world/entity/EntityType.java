// Stand-in for Minecraft: an entity type: how to make one, its category and size.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

public class EntityType<T extends Entity> {
    public static final EntityType<net.minecraft.world.entity.player.Player> PLAYER =
            new EntityType<>(null, MobCategory.MISC, new EntityDimensions(0.6F, 1.8F), 32, "player");

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final EntityDimensions dimensions;
    private final int clientTrackingRange;
    private final String name;

    private EntityType(EntityFactory<T> factory, MobCategory category, EntityDimensions dimensions, int trackingRange, String name) {
        this.factory = factory;
        this.category = category;
        this.dimensions = dimensions;
        this.clientTrackingRange = trackingRange;
        this.name = name;
    }

    /**
     * Gives null only for a type without a factory, as PLAYER here; Minecraft also gives null when
     * the type's feature flags are not enabled in the level.
     */
    @Nullable
    public T create(Level level) { return factory == null ? null : factory.create(this, level); }

    public AABB getSpawnAABB(double x, double y, double z) { return dimensions.makeBoundingBox(x, y, z); }
    public EntityDimensions getDimensions() { return dimensions; }
    public MobCategory getCategory() { return category; }

    @Override public String toString() { return name; }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private EntityDimensions dimensions = new EntityDimensions(0.6F, 1.8F);
        private int trackingRange = 5;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public Builder<T> sized(float width, float height) { dimensions = new EntityDimensions(width, height); return this; }
        public Builder<T> clientTrackingRange(int chunks) { trackingRange = chunks; return this; }
        public EntityType<T> build(String name) { return new EntityType<>(factory, category, dimensions, trackingRange, name); }
    }
}
