// Stand-in for Minecraft: a loot condition; the stand-in knows no condition types, so any listed one fails to decode.
package net.minecraft.world.level.storage.loot.predicates;

import com.mojang.serialization.Codec;

import java.util.function.Predicate;

import net.minecraft.world.level.storage.loot.LootContext;

public interface LootItemCondition extends Predicate<LootContext> {
    Codec<LootItemCondition> CODEC = json -> {
        throw new IllegalArgumentException("Unknown loot condition: " + json);
    };
}
