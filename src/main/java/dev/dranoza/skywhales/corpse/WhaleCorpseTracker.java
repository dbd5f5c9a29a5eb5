package dev.dranoza.skywhales.corpse;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Level-wide registry of whale corpses and when each was first seen, so {@link WhaleCorpseDecay}
 * can age them out across save/load.
 *
 * <p>A corpse is a Sable sub-level with no backing entity, so its age is kept here as
 * {@code uuid -> spawnTick}: tracked when spawned or first seen, dropped once the corpse is despawned.
 */
public class WhaleCorpseTracker extends SavedData {

    private static final String DATA_NAME = "skywhales_corpses";

    /** corpse sub-level id -> game tick it was first seen. */
    private final Map<UUID, Long> spawnTick = new HashMap<>();

    /** Returns this level's tracker, creating an empty one on first use. */
    public static WhaleCorpseTracker get(ServerLevel level) {
        // The factory's third argument is null, so no data-fixer type is applied on load.
        return level.getDataStorage().computeIfAbsent(
                new Factory<>(WhaleCorpseTracker::new, WhaleCorpseTracker::load, null),
                DATA_NAME);
    }

    /** Begin tracking a freshly-spawned corpse. Marks dirty so the list persists across saves. */
    public void track(UUID corpseId, long gameTime) {
        // This overwrites any earlier tick for the same id, restarting its age.
        this.spawnTick.put(corpseId, gameTime);
        this.setDirty();
    }

    /**
     * The tick this corpse was first seen, registering {@code ifAbsent} if it wasn't tracked yet, so
     * untracked corpses start aging from that tick.
     */
    public long firstSeen(UUID corpseId, long ifAbsent) {
        Long existing = this.spawnTick.get(corpseId);
        if (existing != null) {
            return existing;
        }
        // This lookup has a side effect: an unknown id is stored and marked dirty, so its age
        // carries across saves from here on.
        this.spawnTick.put(corpseId, ifAbsent);
        this.setDirty();
        return ifAbsent;
    }

    /** Stops tracking a corpse. No-op if untracked. */
    public void untrack(UUID corpseId) {
        // The tracker is marked dirty only when an entry was actually removed, so repeating
        // untrack doesn't force a save.
        if (this.spawnTick.remove(corpseId) != null) {
            this.setDirty();
        }
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        // Entries are written in HashMap order, so list order carries no meaning.
        this.spawnTick.forEach((id, spawn) -> {
            CompoundTag entry = new CompoundTag();
            entry.putUUID("id", id);
            entry.putLong("spawn", spawn);
            list.add(entry);
        });
        tag.put("corpses", list);
        return tag;
    }

    private static WhaleCorpseTracker load(CompoundTag tag, HolderLookup.Provider registries) {
        WhaleCorpseTracker data = new WhaleCorpseTracker();
        // A missing or differently typed "corpses" list reads as empty, which gives an empty
        // tracker.
        ListTag list = tag.getList("corpses", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.getCompound(i);
            // Duplicate ids in saved data collapse to the last entry read.
            data.spawnTick.put(entry.getUUID("id"), entry.getLong("spawn"));
        }
        return data;
    }
}
