package dev.dranoza.skywhales;

import com.mojang.logging.LogUtils;

import dev.dranoza.skywhales.compat.spelunkery.SWLootModifiers;
import dev.dranoza.skywhales.config.SWConfig;
import dev.dranoza.skywhales.corpse.WhaleCorpseDecay;
import dev.dranoza.skywhales.registry.SWBlocks;
import dev.dranoza.skywhales.registry.SWEntities;
import dev.dranoza.skywhales.registry.SWItems;
import dev.dranoza.skywhales.registry.SWSounds;
import dev.dranoza.skywhales.spawn.WhaleSpawner;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

/**
 * Sky Whales mod entrypoint: registers content, tick listeners and the common config.
 */
@Mod(SkyWhales.MODID)
public class SkyWhales {

    /**
     * Also the namespace of the registers and of the files under assets/ and data/; the two must
     * stay equal or assets and registry IDs stop resolving.
     */
    public static final String MODID = "skywhales";

    public static final Logger LOGGER = LogUtils.getLogger();

    public SkyWhales(IEventBus modEventBus, ModContainer modContainer) {
        // Game content registers on the mod bus; corpse decay and the spawner watch level ticks on the game bus.
        modEventBus.addListener(this::commonSetup);
        SWBlocks.register(modEventBus);
        SWItems.register(modEventBus);
        SWEntities.register(modEventBus);
        SWSounds.register(modEventBus);
        SWLootModifiers.register(modEventBus);
        NeoForge.EVENT_BUS.addListener(WhaleCorpseDecay::onLevelTick);
        NeoForge.EVENT_BUS.addListener(WhaleSpawner::onLevelTick);

        // Registered as COMMON; until it loads, the SWConfig accessors return their built-in
        // defaults instead of file values.
        modContainer.registerConfig(ModConfig.Type.COMMON, SWConfig.SPEC);

        LOGGER.info("Sky Whales: constructing mod (id={})", MODID);
    }

    /**
     * Only logs; no setup work happens here.
     */
    private void commonSetup(final FMLCommonSetupEvent event) {
        LOGGER.info("Sky Whales: common setup complete — mod loaded.");
    }
}
