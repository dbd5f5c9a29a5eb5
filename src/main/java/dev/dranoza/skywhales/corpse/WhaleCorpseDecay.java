package dev.dranoza.skywhales.corpse;

import dev.dranoza.skywhales.SkyWhales;
import dev.ryanhcode.sable.api.sublevel.ServerSubLevelContainer;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.storage.SubLevelRemovalReason;

import java.util.ArrayList;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

import org.joml.Vector3dc;

/**
 * Despawns old whale corpses.
 *
 * <p>A corpse is removed once it is older than {@link #LIFETIME_TICKS} <i>and</i> no player is
 * within {@link #DESPAWN_RADIUS} blocks of it, so a corpse a player lingers near is never removed
 * out from under them, while one far from anyone still despawns eventually.
 *
 * <p>Corpses are Sable sub-levels, so they are removed through
 * {@link ServerSubLevelContainer#removeSubLevel}. The sweep runs on a slow interval rather than
 * every tick.
 */
public final class WhaleCorpseDecay {

    /** Re-check cadence in ticks. */
    private static final int CHECK_INTERVAL = 100;
    /** Corpses older than this (~20 min) may despawn once no player is near. */
    private static final long LIFETIME_TICKS = 24_000L;
    /** Despawn only if no player is within this many blocks of the corpse. */
    private static final double DESPAWN_RADIUS = 64.0;

    private WhaleCorpseDecay() {
    }

    /** Runs the sweep on server levels every {@link #CHECK_INTERVAL} ticks. */
    public static void onLevelTick(LevelTickEvent.Post event) {
        // The game time must be an exact multiple, so each server level sweeps once every 100
        // ticks and client levels never sweep.
        if (event.getLevel() instanceof ServerLevel level && level.getGameTime() % CHECK_INTERVAL == 0L) {
            sweep(level);
        }
    }

    private static void sweep(ServerLevel level) {
        ServerSubLevelContainer container = SubLevelContainer.getContainer(level);
        if (container == null) {
            return;
        }
        WhaleCorpseTracker tracker = WhaleCorpseTracker.get(level);
        long now = level.getGameTime();

        // Snapshot first: removing sub-levels mid-iteration would corrupt the live collection.
        for (ServerSubLevel sub : new ArrayList<>(container.getAllSubLevels())) {
            // Corpses are recognised by sub-level name alone, so any sub-level named CORPSE_NAME
            // can decay. Entries already removed are skipped.
            if (sub.isRemoved() || !WhaleCorpseSpawner.CORPSE_NAME.equals(sub.getName())) {
                continue;
            }
            UUID id = sub.getUniqueId();
            // A corpse the tracker doesn't know starts aging now, so it lasts at least
            // LIFETIME_TICKS from the first sweep that sees it.
            long firstSeen = tracker.firstSeen(id, now);
            if (now - firstSeen < LIFETIME_TICKS) {
                continue; // not old enough yet
            }

            Vector3dc pos = sub.logicalPose().position();
            // Only the sub-level's logical position is tested, not its block extent, so a player
            // 64 blocks from the centre of the corpse counts as away.
            if (level.getNearestPlayer(pos.x(), pos.y(), pos.z(), DESPAWN_RADIUS, false) != null) {
                continue; // someone is nearby — leave it to rot in view
            }

            container.removeSubLevel(sub, SubLevelRemovalReason.REMOVED);
            // Untracking follows removal so the saved map doesn't keep ids of corpses that are
            // gone.
            tracker.untrack(id);
            SkyWhales.LOGGER.debug("Whale corpse {} decayed (aged out, no player within {}b).", id, (int) DESPAWN_RADIUS);
        }
    }
}
