/*
 * Declares the common config for whale spawning and despawning. The static initializer defines
 * every value in two sections and builds SPEC from them last. Other code reads the values through
 * the static accessors rather than through the value handles.
 */
package dev.dranoza.skywhales.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Common configuration for sky whale spawning and despawning. The typed accessors fall back to the declared
 * defaults while the spec is not loaded.
 */
public final class SWConfig {
    /**
     * Assigned only after every value has been defined; the value handles belong to this spec and
     * read from the file it loads.
     */
    public static final ModConfigSpec SPEC;

    // --- spawning ---
    public static final ModConfigSpec.BooleanValue SPAWN_ENABLED;
    /**
     * The default of 400 ticks is 20 s; the range runs from 1 s up to 24000 ticks, one in-game
     * day.
     */
    public static final ModConfigSpec.IntValue SPAWN_INTERVAL_TICKS;
    /**
     * With the defaults of 400 ticks and 0.5, each player gets on average one whale every 40 s
     * until the cap is reached.
     */
    public static final ModConfigSpec.DoubleValue SPAWN_CHANCE;
    public static final ModConfigSpec.IntValue MAX_NEARBY_WHALES;
    /**
     * The default of 128 is above the default immediateDespawnDistance of 120, which satisfies the
     * rule in this value's own comment.
     */
    public static final ModConfigSpec.IntValue NEARBY_WHALE_RADIUS;
    public static final ModConfigSpec.BooleanValue RESTRICT_TO_OCEAN;
    public static final ModConfigSpec.BooleanValue SPAWN_OVER_VOID;
    public static final ModConfigSpec.IntValue SPAWN_HEIGHT_MIN;
    public static final ModConfigSpec.IntValue SPAWN_HEIGHT_MAX;
    public static final ModConfigSpec.IntValue SPAWN_DISTANCE_MIN;
    public static final ModConfigSpec.IntValue SPAWN_DISTANCE_MAX;

    // --- despawning ---
    public static final ModConfigSpec.BooleanValue DESPAWN_ENABLED;
    public static final ModConfigSpec.IntValue IMMEDIATE_DESPAWN_DISTANCE;
    public static final ModConfigSpec.BooleanValue FORCE_PERSISTENT;

    static {
        // Sections must be pushed and popped in matching pairs. The section names become TOML
        // table names, so renaming one leaves the values in existing files under a name the spec
        // no longer reads.
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();

        b.comment("How often, how many, and where (around the player) sky whales spawn.").push("spawning");

        SPAWN_ENABLED = b.comment(
                "Master switch for near-player whale spawning. When false, whales only appear via spawn",
                "egg, /summon, or a server's own summoner scripts.")
            .define("spawnEnabled", true);

        // The spec checks defineInRange bounds when the file loads, so a value outside them is not
        // used as written.
        SPAWN_INTERVAL_TICKS = b.comment(
                "How often (in ticks; 20 ticks = 1s) the spawner runs a spawn attempt for each eligible",
                "player. Larger = whales appear less often. Cheap between runs (just a countdown).")
            .defineInRange("spawnIntervalTicks", 400, 20, 24000);

        SPAWN_CHANCE = b.comment(
                "Probability (0.0-1.0) that a given attempt (one per eligible player per interval) spawns",
                "a whale. Combined with the interval this sets how quickly whales appear up to the cap.")
            .defineInRange("spawnChance", 0.5, 0.0, 1.0);

        MAX_NEARBY_WHALES = b.comment(
                "The most whales allowed within 'nearbyWhaleRadius' of a player before the spawner stops",
                "adding more — this is what keeps them 'around but not too many'. 0 disables spawning;",
                "-1 removes the cap (not recommended).")
            .defineInRange("maxNearbyWhales", 3, -1, 32);

        NEARBY_WHALE_RADIUS = b.comment(
                "Radius (blocks) the 'maxNearbyWhales' cap counts within, around the player. Keep this",
                ">= immediateDespawnDistance so whales that linger (but haven't despawned yet) still count",
                "toward the cap — otherwise slightly more than maxNearbyWhales can gather around a player.")
            .defineInRange("nearbyWhaleRadius", 128, 16, 256);

        RESTRICT_TO_OCEAN = b.comment(
                "When true, only spawn for players standing over an ocean biome (tag #minecraft:is_ocean).",
                "Set false to let whales spawn around players anywhere (any biome, including over land).")
            .define("restrictToOceanBiome", true);

        SPAWN_OVER_VOID = b.comment(
                "When true, ALSO spawn for players out over the void — a column with no terrain/surface",
                "below (e.g. flying over the abyss on a void / lifted-island world). This is additive to",
                "the ocean rule above: with restrictToOceanBiome=true, whales then appear over ocean AND",
                "over the void, but not over normal land. (If restrictToOceanBiome is false, spawning is",
                "already allowed everywhere including the void, so this flag has no extra effect.)")
            .define("spawnOverVoid", false);

        SPAWN_HEIGHT_MIN = b.comment(
                "Lowest / highest height (blocks above the player) at which a whale is placed. Keep",
                "spawnHeightMin <= spawnHeightMax.")
            .defineInRange("spawnHeightMin", 12, 0, 128);
        // Has no comment of its own, since the one above spawnHeightMin covers both. The spec
        // checks each bound only against 0..128, not against the other bound.
        SPAWN_HEIGHT_MAX = b.defineInRange("spawnHeightMax", 40, 0, 128);

        SPAWN_DISTANCE_MIN = b.comment(
                "Nearest / farthest horizontal distance (blocks from the player) at which a whale is",
                "placed. Keep spawnDistanceMin <= spawnDistanceMax, and <= your simulation distance so the",
                "whale spawns in a loaded chunk.")
            .defineInRange("spawnDistanceMin", 24, 0, 128);
        // As with the heights, min and max are range-checked separately; with the defaults a whale
        // is placed 24 to 64 blocks out.
        SPAWN_DISTANCE_MAX = b.defineInRange("spawnDistanceMax", 64, 0, 128);

        // Closes the spawning section; keys defined after this go into the next section.
        b.pop();

        b.comment("How and when whales are removed (standard distance-based wildlife despawn).").push("despawn");

        DESPAWN_ENABLED = b.comment(
                "Master switch for distance-based despawn. When false, whales are not removed for being",
                "far from players (they can still be removed by the age limit below, if set).")
            .define("despawnEnabled", true);

        IMMEDIATE_DESPAWN_DISTANCE = b.comment(
                "A whale farther than this many blocks from the nearest player despawns. Built-in",
                "behavior = 120. Higher = whales linger from farther away, BUT a whale that drifts past",
                "the server's simulation distance (usually ~128 blocks / 8 chunks) stops ticking and can",
                "no longer despawn — set much above that only if you accept whales that may freeze/orphan",
                "in unloaded chunks.")
            .defineInRange("immediateDespawnDistance", 120, 16, 512);

        FORCE_PERSISTENT = b.comment(
                "When true, spawned whales are marked persistent and NEVER despawn. WARNING: whales then",
                "accumulate across explored oceans and can be orphaned in unloaded chunks across restarts.")
            .define("forcePersistent", false);

        b.pop();
        // Built last so that every value defined above is part of the spec before the mod
        // constructor registers it.
        SPEC = b.build();
    }

    /**
     * Holds static members only and is never instantiated.
     */
    private SWConfig() {
    }

    // --- typed accessors (fall back to the declared default before the spec is loaded) ---

    public static boolean spawnEnabled() { return SPEC.isLoaded() ? SPAWN_ENABLED.get() : true; }
    /**
     * Each fallback literal repeats the default given to the matching define call. Changing a
     * default therefore means changing it in both places, or reads made before loading will
     * disagree with a freshly written config file.
     */
    public static int spawnIntervalTicks() { return SPEC.isLoaded() ? SPAWN_INTERVAL_TICKS.get() : 400; }
    public static double spawnChance() { return SPEC.isLoaded() ? SPAWN_CHANCE.get() : 0.5; }
    public static int maxNearbyWhales() { return SPEC.isLoaded() ? MAX_NEARBY_WHALES.get() : 3; }
    public static int nearbyWhaleRadius() { return SPEC.isLoaded() ? NEARBY_WHALE_RADIUS.get() : 128; }
    public static boolean restrictToOcean() { return SPEC.isLoaded() ? RESTRICT_TO_OCEAN.get() : true; }
    public static boolean spawnOverVoid() { return SPEC.isLoaded() ? SPAWN_OVER_VOID.get() : false; }
    public static int spawnHeightMin() { return SPEC.isLoaded() ? SPAWN_HEIGHT_MIN.get() : 12; }
    public static int spawnHeightMax() { return SPEC.isLoaded() ? SPAWN_HEIGHT_MAX.get() : 40; }
    public static int spawnDistanceMin() { return SPEC.isLoaded() ? SPAWN_DISTANCE_MIN.get() : 24; }
    public static int spawnDistanceMax() { return SPEC.isLoaded() ? SPAWN_DISTANCE_MAX.get() : 64; }
    public static boolean despawnEnabled() { return SPEC.isLoaded() ? DESPAWN_ENABLED.get() : true; }
    public static int immediateDespawnDistance() { return SPEC.isLoaded() ? IMMEDIATE_DESPAWN_DISTANCE.get() : 120; }
    /**
     * isLoaded() is false until the config file has been read, for example during mod
     * construction, so calls made that early return the literal defaults.
     */
    public static boolean forcePersistent() { return SPEC.isLoaded() ? FORCE_PERSISTENT.get() : false; }
}
