// Stand-in for NeoForge: loads the global loot modifiers from data files and applies them to generated loot.
package net.neoforged.neoforge.common.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.MapCodec;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class LootModifierManager {
    private static List<IGlobalLootModifier> modifiers = List.of();

    private LootModifierManager() {}

    /** Reads data/neoforge/loot_modifiers/global_loot_modifiers.json and decodes each listed modifier by its type. */
    public static void load(ClassLoader loader) throws IOException {
        List<IGlobalLootModifier> loaded = new ArrayList<>();
        // Reads these classpath files once at start, while NeoForge reads them from data packs on
        // every data reload.
        for (URL url : Collections.list(loader.getResources("data/neoforge/loot_modifiers/global_loot_modifiers.json"))) {
            JsonObject root = read(url);
            if (root.has("replace") && root.get("replace").getAsBoolean()) loaded.clear();
            for (JsonElement entry : root.getAsJsonArray("entries")) {
                ResourceLocation id = ResourceLocation.parse(entry.getAsString());
                URL file = loader.getResource("data/" + id.getNamespace() + "/loot_modifiers/" + id.getPath() + ".json");
                if (file == null) throw new IOException("Missing loot modifier " + id);
                loaded.add(decode(read(file)));
            }
        }
        modifiers = List.copyOf(loaded);
    }

    public static IGlobalLootModifier decode(JsonObject json) {
        ResourceLocation type = ResourceLocation.parse(json.get("type").getAsString());
        MapCodec<? extends IGlobalLootModifier> codec = NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.get(type);
        if (codec == null) throw new IllegalArgumentException("Unknown loot modifier type " + type);
        return codec.decode(json);
    }

    public static List<IGlobalLootModifier> getAllLootMods() { return modifiers; }

    public static ObjectArrayList<ItemStack> modify(ObjectArrayList<ItemStack> loot, LootContext context) {
        for (IGlobalLootModifier modifier : modifiers) loot = modifier.apply(loot, context);
        return loot;
    }

    private static JsonObject read(URL url) throws IOException {
        try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }
}
