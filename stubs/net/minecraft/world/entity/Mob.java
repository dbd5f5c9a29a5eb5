// Stand-in for Minecraft: a mob with goals, targets, move and look controls, persistence and ambient sounds.
package net.minecraft.world.entity;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

import org.jetbrains.annotations.Nullable;

public abstract class Mob extends LivingEntity {
    protected final GoalSelector goalSelector = new GoalSelector();
    protected final GoalSelector targetSelector = new GoalSelector();
    protected MoveControl moveControl;
    protected LookControl lookControl;
    protected PathNavigation navigation;
    @Nullable private LivingEntity target;
    private boolean persistenceRequired;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.moveControl = new MoveControl(this);
        this.lookControl = new LookControl(this);
        this.navigation = createNavigation(level);
        if (!level.isClientSide) registerGoals();
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0);
    }

    protected void registerGoals() {}
    protected PathNavigation createNavigation(Level level) { return new PathNavigation(this, level); }

    public MoveControl getMoveControl() { return moveControl; }
    public LookControl getLookControl() { return lookControl; }
    @Nullable public LivingEntity getTarget() { return target; }
    public void setTarget(@Nullable LivingEntity target) { this.target = target; }

    public boolean isPersistenceRequired() { return persistenceRequired; }
    public void setPersistenceRequired() { persistenceRequired = true; }
    public boolean requiresCustomPersistence() { return false; }
    public boolean removeWhenFarAway(double distanceToClosestPlayer) { return true; }

    @Nullable
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason,
                                        @Nullable SpawnGroupData spawnData) {
        // Only hands back spawnData, while Minecraft also does spawn-time setup such as a random
        // follow-range bonus and handedness.
        return spawnData;
    }

    @Nullable protected SoundEvent getAmbientSound() { return null; }
    public int getAmbientSoundInterval() { return 80; }

    @Override
    protected void aiStep() {
        targetSelector.tick();
        goalSelector.tick();
        moveControl.tick();
        lookControl.tick();
        // Plays with a flat 1-in-interval chance each tick (1 in 80 by default), unlike
        // Minecraft's counter, which resets to minus the interval after each sound.
        if (random.nextInt(getAmbientSoundInterval()) == 0) playSound(getAmbientSound(), 1.0F, 1.0F);
    }
}
