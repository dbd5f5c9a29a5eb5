// Stand-in for FML: the loader, doing for the mod on the classpath what NeoForge does at game start.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.loot.LootModifierManager;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ModLoader {
    private static final Logger LOGGER = LoggerFactory.getLogger("ModLoader");
    private static ModContainer loaded;

    private ModLoader() {}

    /** Loads the mod described by META-INF/neoforge.mods.toml; a second call returns the first load. */
    public static synchronized ModContainer load(Dist dist, Path gameDir) throws Exception {
        if (loaded != null) return loaded;
        ClassLoader cl = ModLoader.class.getClassLoader();
        URL toml = cl.getResource("META-INF/neoforge.mods.toml");
        if (toml == null) throw new IllegalStateException("No META-INF/neoforge.mods.toml on the classpath");
        Config modsToml;
        try (InputStream in = toml.openStream()) {
            modsToml = new TomlParser().parse(in);
        }
        List<Config> mods = modsToml.get("mods");
        // Only the first [[mods]] entry is loaded, while FML loads every mod the file lists.
        String modId = mods.get(0).get("modId");
        LOGGER.info("Loading mod {} on {}", modId, dist);

        List<Class<?>> classes = scan(toml, cl);
        Class<?> modClass = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class)
                && c.getAnnotation(Mod.class).value().equals(modId)).findFirst()
                .orElseThrow(() -> new IllegalStateException("No @Mod class for " + modId));

        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        ModContainer container = new ModContainer(modId, modBus);
        // Requires exactly this constructor, while FML also accepts other parameter lists for a
        // mod class, such as ones that add Dist.
        modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
        for (Class<?> c : classes) {
            EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
            // The bus registers the class's static @SubscribeEvent methods on the bus the annotation names.
            if (sub != null && Arrays.asList(sub.value()).contains(dist)) {
                (sub.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(c);
            }
        }
        // Every config type, SERVER included, is read from config/ at load time here, while
        // NeoForge reads SERVER configs for each world from its serverconfig folder when a server
        // starts.
        container.getConfigs().forEach((type, spec) ->
                spec.load(gameDir.resolve("config").resolve(modId + "-" + type.extension() + ".toml")));

        // Vanilla's blocks and items register before any mod's, as the game's bootstrap does.
        LOGGER.debug("Bootstrap: {} and {} registered", Blocks.AIR, Items.BONE);
        for (Registry<?> registry : List.of(BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM, BuiltInRegistries.ENTITY_TYPE,
                BuiltInRegistries.SOUND_EVENT, BuiltInRegistries.CREATIVE_MODE_TAB, NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS)) {
            modBus.post(new RegisterEvent(registry));
        }
        modBus.post(new EntityAttributeCreationEvent());
        for (var id : BuiltInRegistries.CREATIVE_MODE_TAB.keySet()) {
            BuiltInRegistries.CREATIVE_MODE_TAB.get(id).buildContents(new CreativeModeTab.ItemDisplayParameters());
        }
        if (dist == Dist.CLIENT) modBus.post(new EntityRenderersEvent.RegisterRenderers());
        modBus.post(new FMLCommonSetupEvent());
        LootModifierManager.load(cl);
        LOGGER.info("Loaded {}", modId);
        loaded = container;
        return container;
    }

    /** The classes in the mod's own class directory, the one that holds the mods.toml. */
    private static List<Class<?>> scan(URL toml, ClassLoader cl) throws IOException, URISyntaxException, ClassNotFoundException {
        // Walks only a directory on disk, while FML also reads mod classes from jar files.
        Path root = Path.of(toml.toURI()).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String name = root.relativize(p).toString().replace(java.io.File.separatorChar, '.');
                classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, cl));
            }
        }
        return classes;
    }
}
