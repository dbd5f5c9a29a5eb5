// Stand-in for Minecraft: an item type.
package net.minecraft.world.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodProperties;

import org.jetbrains.annotations.Nullable;

public class Item {
    private final Properties properties;

    public Item(Properties properties) {
        this.properties = properties;
    }

    public ItemStack getDefaultInstance() { return new ItemStack(this, 1); }

    /**
     * Ignores the stack, unlike NeoForge, which reads the stack's food component.
     */
    @Nullable
    public FoodProperties getFoodProperties(ItemStack stack, @Nullable LivingEntity entity) { return properties.food; }

    public static class Properties {
        FoodProperties food;

        public Properties food(FoodProperties food) { this.food = food; return this; }
    }
}
