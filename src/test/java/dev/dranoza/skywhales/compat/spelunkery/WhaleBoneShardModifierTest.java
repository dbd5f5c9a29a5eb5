/*
 * Checks the loot modifier that adds shards to loot holding bones, run through the modifier
 * manager on hand-made loot lists. Before any item is registered under the shard id, bone loot
 * passes through unchanged. After one is registered, bone loot gains a second stack of shards
 * sized 1 to 3. Loot without bones is left alone. Decoding a modifier definition that lacks
 * min_shards fails and names the missing field.
 */
package dev.dranoza.skywhales.compat.spelunkery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import dev.dranoza.skywhales.TestWorld;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.loot.LootContext;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.common.loot.LootModifierManager;

import org.junit.jupiter.api.Test;

class WhaleBoneShardModifierTest {
    /**
     * One stack of each given item, run through every loaded modifier with seed 7, so the result
     * repeats between runs.
     */
    private static ObjectArrayList<ItemStack> loot(Item... items) {
        ObjectArrayList<ItemStack> loot = new ObjectArrayList<>();
        for (Item item : items) loot.add(new ItemStack(item, 1));
        return LootModifierManager.modify(loot, new LootContext(RandomSource.create(7)));
    }

    @Test
    void boneLootGainsSpelunkeryShardsOnlyWhenTheShardExists() {
        TestWorld.load(Dist.DEDICATED_SERVER);
        // The mod's modifier is expected first in the loaded list.
        assertTrue(LootModifierManager.getAllLootMods().get(0) instanceof WhaleBoneShardModifier);
        // With no shard item yet, a bone stays a single stack.
        assertEquals(1, loot(Items.BONE).size());

        // Registering any item under SHARD_ID is what makes the shard exist for the modifier.
        Item shard = BuiltInRegistries.ITEM.register(WhaleBoneShardModifier.SHARD_ID, new Item(new Item.Properties()));
        Set<Integer> counts = new HashSet<>();
        // Seeds 0 to 29; together they must give shard counts of exactly 1, 2 and 3.
        for (int i = 0; i < 30; i++) {
            // A bone stack of 2 still counts as bone loot; the shard stack is appended after it.
            ObjectArrayList<ItemStack> loot = new ObjectArrayList<>(List.of(new ItemStack(Items.BONE, 2)));
            loot = LootModifierManager.modify(loot, new LootContext(RandomSource.create(i)));
            assertEquals(2, loot.size());
            assertTrue(loot.get(1).is(shard));
            counts.add(loot.get(1).getCount());
        }
        assertEquals(Set.of(1, 2, 3), counts);
        // Loot holding only the shard and no bone keeps its single stack.
        assertEquals(1, loot(shard).size(), "loot without a bone is left alone");
    }

    @Test
    void aModifierFileWithoutMinShardsFailsToDecode() {
        TestWorld.load(Dist.DEDICATED_SERVER);
        // max_shards is present but min_shards is not, and the thrown message must name the
        // missing field.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> LootModifierManager.decode(JsonParser.parseString(
                "{\"type\":\"skywhales:whale_bone_shard\",\"conditions\":[],\"max_shards\":3}").getAsJsonObject()));
        assertTrue(e.getMessage().contains("min_shards"), e.getMessage());
    }
}
