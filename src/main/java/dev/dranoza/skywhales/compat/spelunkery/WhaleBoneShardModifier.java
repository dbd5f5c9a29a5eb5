package dev.dranoza.skywhales.compat.spelunkery;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.common.loot.LootModifier;

/**
 * When the generated loot contains a bone, additionally grants a random {@code min_shards}–{@code max_shards} rough
 * diamond shards. The shard item is resolved lazily by registry ID at loot time, so the modifier never hard-depends
 * on Spelunkery being present — it is simply a no-op when the item is missing.
 */
public class WhaleBoneShardModifier extends LootModifier {

    /** Spelunkery's rough diamond shard (kept as an ID so no Spelunkery classes are needed). */
    public static final ResourceLocation SHARD_ID = ResourceLocation.fromNamespaceAndPath("spelunkery", "rough_diamond_shard");

    private final int minShards;
    private final int maxShards;

    /**
     * codecStart reads the loot conditions. Both shard fields are required and unchecked, so
     * negative values or min above max decode without error.
     */
    public static final MapCodec<WhaleBoneShardModifier> CODEC = RecordCodecBuilder.mapCodec(inst -> codecStart(inst)
            .and(Codec.INT.fieldOf("min_shards").forGetter(m -> m.minShards))
            .and(Codec.INT.fieldOf("max_shards").forGetter(m -> m.maxShards))
            .apply(inst, WhaleBoneShardModifier::new));

    public WhaleBoneShardModifier(LootItemCondition[] conditionsIn, int minShards, int maxShards) {
        super(conditionsIn);
        this.minShards = minShards;
        this.maxShards = maxShards;
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        // Only act when the generated loot contains a bone.
        boolean hasBone = generatedLoot.stream().anyMatch(stack -> stack.is(Items.BONE));
        if (!hasBone) {
            return generatedLoot;
        }

        // Look up Spelunkery's shard lazily; no-op when the mod isn't installed.
        Optional<Item> shard = BuiltInRegistries.ITEM.getOptional(SHARD_ID);
        if (shard.isEmpty()) {
            return generatedLoot;
        }

        RandomSource random = context.getRandom();
        // Inclusive range: min 1, max 3 gives 1 + nextInt(3), so 1 to 3. When max is at or below
        // min the count is always min, which keeps nextInt's bound positive.
        int count = (maxShards <= minShards) ? minShards : minShards + random.nextInt(maxShards - minShards + 1);
        // A zero or negative count adds nothing rather than an empty or invalid stack.
        if (count > 0) {
            // Added as a single stack; a count above the item's max stack size is not split here.
            generatedLoot.add(new ItemStack(shard.get(), count));
        }
        return generatedLoot;
    }

    @Override
    public MapCodec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}
