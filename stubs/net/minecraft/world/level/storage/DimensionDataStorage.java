// Stand-in for Minecraft: a level's saved data; the saved tags stand in for the files on disk.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private static final HolderLookup.Provider REGISTRIES = new HolderLookup.Provider() {};
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Map<String, CompoundTag> saved = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        return (T) cache.computeIfAbsent(name, n -> {
            CompoundTag tag = saved.get(n);
            return tag != null ? factory.deserializer().apply(tag, REGISTRIES) : factory.constructor().get();
        });
    }

    /** Writes each dirty data's tag and closes the data, as a world that is saved and opened again. */
    public void save() {
        cache.forEach((name, data) -> {
            if (data.isDirty()) {
                saved.put(name, data.save(new CompoundTag(), REGISTRIES));
                data.setDirty(false);
            }
        });
        cache.clear();
    }
}
