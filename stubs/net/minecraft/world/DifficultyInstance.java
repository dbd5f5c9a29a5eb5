// Stand-in for Minecraft: the difficulty in force at a place.
package net.minecraft.world;

public record DifficultyInstance(Difficulty difficulty) {
    public Difficulty getDifficulty() { return difficulty; }
}
