/*
 * Registers four sound events in the mod's namespace. Each event id is the mod id plus the given
 * name, so the names must match the mod's sound definitions. SonicBoomAttackGoal plays
 * WHALE_RUMBLE during its charge.
 */
package dev.dranoza.skywhales.registry;

import dev.dranoza.skywhales.SkyWhales;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class SWSounds {
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(Registries.SOUND_EVENT, SkyWhales.MODID);

    public static final DeferredHolder<SoundEvent, SoundEvent> WHALE_RUMBLE = register("whale_rumble");
    public static final DeferredHolder<SoundEvent, SoundEvent> WHALE_AMBIENT = register("whale_ambient");
    public static final DeferredHolder<SoundEvent, SoundEvent> WHALE_HURT = register("whale_hurt");
    public static final DeferredHolder<SoundEvent, SoundEvent> WHALE_DEATH = register("whale_death");

    private static DeferredHolder<SoundEvent, SoundEvent> register(String name) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(SkyWhales.MODID, name);
        // A variable-range event has no fixed hearing distance, so how far it carries follows the
        // volume each play call passes.
        return SOUND_EVENTS.register(name, () -> SoundEvent.createVariableRangeEvent(id));
    }

    private SWSounds() {}

    public static void register(IEventBus modEventBus) {
        SOUND_EVENTS.register(modEventBus);
    }
}
