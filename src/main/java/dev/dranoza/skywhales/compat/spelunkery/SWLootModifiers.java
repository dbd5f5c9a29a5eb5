/*
 * Adds the whale bone shard modifier's codec to NeoForge's global loot modifier serializer
 * registry under the skywhales namespace; the SkyWhales constructor attaches this register to the
 * mod bus.
 */
package dev.dranoza.skywhales.compat.spelunkery;

import com.mojang.serialization.MapCodec;

import dev.dranoza.skywhales.SkyWhales;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Registers SkyWhales' Spelunkery compatibility loot modifier serializers. Currently only the whale bone shard
 * modifier, which does nothing unless Spelunkery's shard item exists.
 */
public final class SWLootModifiers {

    private SWLootModifiers() {}

    public static final DeferredRegister<MapCodec<? extends IGlobalLootModifier>> LOOT_MODIFIER_SERIALIZERS =
            DeferredRegister.create(NeoForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, SkyWhales.MODID);

    /**
     * Registered as skywhales:whale_bone_shard, the type ID that global loot modifier JSON files
     * use to select this codec; the supplier hands back the codec the modifier class already
     * holds.
     */
    public static final DeferredHolder<MapCodec<? extends IGlobalLootModifier>, MapCodec<WhaleBoneShardModifier>> WHALE_BONE_SHARD =
                     LOOT_MODIFIER_SERIALIZERS.register("whale_bone_shard", () -> WhaleBoneShardModifier.CODEC);

    public static void register(IEventBus modEventBus) {
        // Has to run during mod construction, before the registries are filled.
        LOOT_MODIFIER_SERIALIZERS.register(modEventBus);
    }
}
