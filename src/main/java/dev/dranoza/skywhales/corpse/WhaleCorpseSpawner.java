package dev.dranoza.skywhales.corpse;

import dev.dranoza.skywhales.SkyWhales;
import dev.dranoza.skywhales.registry.SWBlocks;
import dev.ryanhcode.sable.api.SubLevelAssemblyHelper;
import dev.ryanhcode.sable.api.sublevel.ServerSubLevelContainer;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.companion.math.BoundingBox3i;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaterniond;
import org.joml.Vector3d;

/**
 * Builds the skeleton a dying Skywhale leaves behind and hands it to Sable as one sub-level.
 *
 * <p>Bones form a <b>rib cage</b> — rib arches hung from a spine — between a <b>skull</b> shell and
 * a <b>tail</b>, with a sparse scatter of <b>meat</b> next to some bones. The bones mix
 * {@code whale_bone_block} (intact) with {@code cracked_whale_bone_block} and vanilla bone blocks.
 *
 * <p>The number of intact bones is derived from assumed per-block lift values
 * ({@link #DROWNED_BONE_LIFT} for intact bone, {@link #MEAT_LIFT} for meat, a mass of 1.0 per block)
 * and a small {@link #TARGET_NET_PER_BLOCK} margin, so the corpse ends up close to neutral buoyancy.
 *
 * <p>Blocks are placed at world coordinates first, then {@link SubLevelAssemblyHelper#assembleBlocks}
 * wraps their inclusive bounds into a sub-level, which is then teleported in place with the death
 * yaw applied. Without Sable physics, or if assembly fails, the blocks stay as a static wreck.
 */
public final class WhaleCorpseSpawner {

    /**
     * Decay recognises corpses only by this sub-level name. Renaming it leaves corpses already in
     * saved worlds out of the sweep.
     */
    public static final String CORPSE_NAME = "skywhale_corpse";

    // ====== Buoyancy tuning (assumed values) ======

    /** Assumed lift of one intact whale-bone block. */
    private static final double DROWNED_BONE_LIFT = 8.0;

    /** Assumed lift of one meat block. */
    private static final double MEAT_LIFT = 2.0;

    /** Net lift per block (mass = 1.0 each) the intact-bone count aims for. */
    private static final double TARGET_NET_PER_BLOCK = 0.04;

    /** Floor on the intact-bone fraction, so some intact bone always shows. */
    private static final double MIN_INTACT_FRACTION = 0.10;

    // Rib cage: a spine along Z with ribs hanging from it.
    private static final int RIB_HALF_LEN = 8;     // rib z extent (half)
    private static final int RIB_SPACING = 2;      // z-units between successive ribs
    private static final double RIB_HALF_WIDTH = 4.0;
    private static final int SPINE_HEIGHT = 3;     // dorsal y of the spine

    // Skull — an ellipsoidal shell ahead of the rib cage.
    private static final int SKULL_CENTER_Z = 12;
    private static final int SKULL_CENTER_Y = 1;

    // Tail — a run behind the rib cage (negative z), dropping slightly.
    private static final int TAIL_LEN = 6;

    // Loose meat / tissue.
    private static final float MEAT_CHANCE = 0.25f;      // chance each bone block sheds an adjacent meat block
    private static final float TAIL_GAP_CHANCE = 0.30f;  // chance a tail block off the centre line is left out

    private static final Direction[] ALL_DIRECTIONS = Direction.values();

    private WhaleCorpseSpawner() {
    }

    /**
     * Builds the corpse at {@code center} facing {@code deathYaw} and assembles it into one sub-level.
     * Leaves the blocks static if the level has no Sable physics or assembly fails.
     */
    public static void spawnCorpse(ServerLevel level, Vec3 center, float deathYaw) {
        RandomSource rng = level.getRandom();
        BlockState intactBone = SWBlocks.WHALE_BONE_BLOCK.get().defaultBlockState();
        BlockState crackedBone = SWBlocks.CRACKED_WHALE_BONE_BLOCK.get().defaultBlockState();
        BlockState vanillaBone = Blocks.BONE_BLOCK.defaultBlockState();
        BlockState meatState = SWBlocks.WHALE_MEAT_BLOCK.get().defaultBlockState();
        BlockPos origin = BlockPos.containing(center);

        // ---- assemble the shape as bones (rib cage + skull + tail) plus a flesh scatter ----
        Set<BlockPos> bones = new LinkedHashSet<>();
        // All three parts share one set, so cells where they overlap count once. For example, the
        // first point of every rib arc is the spine cell itself.
        buildRibcage(bones, origin);
        buildSkull(bones, origin);
        buildTail(bones, origin, rng);

        Set<BlockPos> meat = new LinkedHashSet<>();
        // Meat is scattered after every bone exists so it can avoid all bone cells. Meat that
        // lands on the same cell twice collapses, so meatCount is at most the number of rolls that
        // succeed.
        scatterMeat(bones, meat, rng);
        if (bones.isEmpty()) {
            return;
        }

        // ---- pick how many bones stay intact so lift roughly matches mass plus the target margin ----
        int boneCount = bones.size();
        int meatCount = meat.size();
        int total = boneCount + meatCount;
        double meatLift = MEAT_LIFT * meatCount;
        // Example: 200 bones and 30 meat give total 230 and meatLift 60. needed = 230 + 9.2 - 60 =
        // 179.2, and 179.2 / 8 rounds to 22 intact. The floor of ceil(200 * 0.10) = 20 is lower,
        // so 22 stands.
        double neededBoneLift = total * 1.0 + total * TARGET_NET_PER_BLOCK - meatLift;
        int intactCount = (int) Math.round(neededBoneLift / DROWNED_BONE_LIFT);
        // Floor the intact fraction, and never select more intact bones than exist.
        intactCount = Math.max((int) Math.ceil(boneCount * MIN_INTACT_FRACTION),
                Math.min(Math.min(boneCount, total), intactCount));

        // Shuffle so intact bones are spread over ribs, skull and tail; the rest are cracked or vanilla.
        List<BlockPos> boneList = new ArrayList<>(bones);
        // Only the first intactCount entries after shuffling become intact, so the shuffle is what
        // spreads them across the parts.
        shuffle(boneList, rng);
        Map<BlockPos, BlockState> body = new LinkedHashMap<>(total);
        for (int i = 0; i < boneList.size(); i++) {
            BlockState s;
            if (i < intactCount) {
                s = intactBone;
            } else {
                s = rng.nextInt(100) < 60 ? crackedBone : vanillaBone;
            }
            body.put(boneList.get(i), s);
        }
        for (BlockPos m : meat) {
            // Meat cells never coincide with bone cells, so no bone state is overwritten here.
            body.put(m, meatState);
        }

        double actualLift = intactCount * DROWNED_BONE_LIFT + meatLift;
        // The log truncates lift and net to int. The floats/sinks label uses the untruncated net.
        double net = actualLift - total * 1.0;
        SkyWhales.LOGGER.info("Whale corpse: {} bone ({} intact) + {} meat → lift {} vs mass {} → net {} ({})",
                boneCount, intactCount, meatCount,
                (int) actualLift, total, (int) net, net >= 0 ? "floats" : "sinks");

        // ---- place every block at world coords ----
        List<BlockPos> placed = new ArrayList<>(body.size());
        // body always holds at least the 17 spine cells, so these sentinels are always replaced by
        // real bounds.
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, minZ = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE, maxZ = Integer.MIN_VALUE;
        for (Map.Entry<BlockPos, BlockState> e : body.entrySet()) {
            BlockPos p = e.getKey();
            // Only clients are notified: neighbour updates don't run, and any block already at the
            // cell is replaced.
            level.setBlock(p, e.getValue(), Block.UPDATE_CLIENTS);
            placed.add(p);
            minX = Math.min(minX, p.getX());
            minY = Math.min(minY, p.getY());
            minZ = Math.min(minZ, p.getZ());
            maxX = Math.max(maxX, p.getX());
            maxY = Math.max(maxY, p.getY());
            maxZ = Math.max(maxZ, p.getZ());
        }

        // ---- wrap the real-world volume into a sub-level, then teleport it with the death yaw ----
        ServerSubLevelContainer container = SubLevelContainer.getContainer(level);
        if (container == null || container.physicsSystem() == null) {
            SkyWhales.LOGGER.warn("Whale corpse: no Sable physics in {} — leaving {} static blocks (fallback).",
                    level.dimension().location(), placed.size());
            // These blocks are never tracked, and decay sweeps only sub-levels, so this wreck
            // never despawns.
            return; // blocks are in the world; the frame lies still
        }
        try {
            // Bounds cover the placed blocks with inclusive max.
            BoundingBox3i bounds = new BoundingBox3i(minX, minY, minZ, maxX, maxY, maxZ);
            // The min corner anchors the assembly. The max is inclusive, so a single block gives
            // equal min and max.
            ServerSubLevel sub = SubLevelAssemblyHelper.assembleBlocks(level, new BlockPos(minX, minY, minZ), placed, bounds);
            sub.setName(CORPSE_NAME);

            // Keep the position, orient the corpse by the whale's death yaw.
            Vector3d pos = new Vector3d(sub.logicalPose().position());
            // Yaw is negated to turn Minecraft's clockwise yaw into JOML's counter-clockwise
            // rotation about +Y.
            Quaterniond rot = new Quaterniond().rotationY(Math.toRadians(-deathYaw));
            container.physicsSystem().getPipeline().teleport(sub, pos, rot);

            // Track for slow decay.
            WhaleCorpseTracker.get(level).track(sub.getUniqueId(), level.getGameTime());
        } catch (Exception e) {
            // A failed assembly leaves the placed blocks in the world as a static wreck.
            SkyWhales.LOGGER.error("Whale corpse: Sable assembly failed; leaving static blocks.", e);
        }
    }

    /**
     * Spine plus rib arches. A spine block sits at {@code SPINE_HEIGHT} for every z; every
     * {@code RIB_SPACING} z a rib hangs from it on both sides, leaving gaps between ribs. Rib width
     * shrinks toward the ends by {@link #taper}; ribs narrower than one block are skipped.
     */
    private static void buildRibcage(Set<BlockPos> bones, BlockPos origin) {
        for (int z = -RIB_HALF_LEN; z <= RIB_HALF_LEN; z++) {
            // half + 1 keeps the end ribs from tapering to zero. At z = ±8, t ≈ 0.458.
            double t = taper(z, RIB_HALF_LEN);
            bones.add(origin.offset(0, SPINE_HEIGHT, z)); // the dorsal spine the ribs hang from
            // floorMod keeps the spacing even for negative z, giving ribs at z = -8, -6, ..., 8 (9
            // ribs).
            if (Math.floorMod(z, RIB_SPACING) != 0) {
                continue; // no rib between the spaced ribs → open gaps
            }
            double w = RIB_HALF_WIDTH * t;
            // With the current constants the narrowest ribs (z = ±8) get w ≈ 1.83, so none are
            // skipped.
            if (w < 1.0) {
                continue;
            }
            addOpenRib(bones, origin, z, w, SPINE_HEIGHT);
        }
    }

    /** One rib: an arc on each side from the spine top ({@code y = h}, {@code x = 0}) out to half-width
     *  {@code w} and slightly below the origin, mirrored across x. Steps scale with rib size. */
    private static void addOpenRib(Set<BlockPos> bones, BlockPos origin, int z, double w, double h) {
        final double SWEEP = 1.7278759594743864; // ~99°, angle swept by each rib side
        // Example: the middle rib has w = 4, h = 3, so steps = 14 and 15 points per side. Rounding
        // repeats cells, which the set absorbs.
        int steps = (int) Math.ceil((w + h) * 2.0);
        for (int side = -1; side <= 1; side += 2) {
            for (int i = 0; i <= steps; i++) {
                double th = SWEEP * i / steps;
                // At i = 0 both sides give x = 0, y = h, the spine cell. At the end of the sweep,
                // w = 4 gives x = 4, y = round(3 * cos 99°) = 0.
                int x = (int) Math.round(side * w * Math.sin(th));
                int y = (int) Math.round(h * Math.cos(th));
                bones.add(origin.offset(x, y, z));
            }
        }
    }

    /** Ellipsoidal skull shell: cells whose normalised distance from the skull centre lies between
     *  0.5 and 1.0 become bone. */
    private static void buildSkull(Set<BlockPos> bones, BlockPos origin) {
        final double SW = 3.0; // x radius
        final double SH = 2.8; // y radius
        final double SL = 4.0; // z radius
        final int NOSE = SKULL_CENTER_Z + 4, BACK = SKULL_CENTER_Z - 4;
        for (int x = -3; x <= 3; x++) {
            for (int y = -3; y <= 4; y++) {
                for (int z = BACK; z <= NOSE; z++) {
                    // d is a squared normalised distance, so the shell spans about 0.71 to 1.0 of
                    // each radius, not 0.5 to 1.0.
                    double d = x * x / (SW * SW)
                            + (y - SKULL_CENTER_Y) * (y - SKULL_CENTER_Y) / (SH * SH)
                            + (z - SKULL_CENTER_Z) * (z - SKULL_CENTER_Z) / (SL * SL);
                    if (d <= 1.0 && d >= 0.5) {
                        bones.add(origin.offset(x, y, z));
                    }
                }
            }
        }
    }

    /**
     * The tail: rows behind the rib cage (-z) that widen by one block per row and drop one step every
     * third row. The centre block of the last row is left out, and blocks off the centre line are
     * randomly left out at {@code TAIL_GAP_CHANCE}. {@code TAIL_LEN} sets the length.
     */
    private static void buildTail(Set<BlockPos> bones, BlockPos origin, RandomSource rng) {
        // Example: rows run from z = -9 to -14 with half-widths 1 to 6 and y of 0, 0, 0, -1, -1,
        // -1.
        int startZ = -RIB_HALF_LEN - 1; // trails immediately behind the rib cage
        for (int i = 0; i < TAIL_LEN; i++) {
            int z = startZ - i;
            int halfW = 1 + i;       // widens away from the body
            int y = -(i / 3);        // drops one step every third row
            for (int x = -halfW; x <= halfW; x++) {
                boolean tipGap = i == TAIL_LEN - 1 && x == 0; // hole in the tail end
                // The centre line never draws from rng (short-circuit), so it stays whole apart
                // from the tip hole.
                boolean snapped = Math.abs(x) > 0 && rng.nextFloat() < TAIL_GAP_CHANCE; // missing bone
                if (!tipGap && !snapped) {
                    bones.add(origin.offset(x, y, z));
                }
            }
        }
    }

    /** Sparse tissue: each bone that rolls {@link #MEAT_CHANCE} sheds one adjacent free block as meat. */
    private static void scatterMeat(Set<BlockPos> bones, Set<BlockPos> meat, RandomSource rng) {
        for (BlockPos b : new ArrayList<>(bones)) {
            if (rng.nextFloat() < MEAT_CHANCE) {
                // The neighbour is one of six directions. Meat avoids bone cells but not other
                // meat or existing world blocks.
                BlockPos m = b.relative(ALL_DIRECTIONS[rng.nextInt(ALL_DIRECTIONS.length)]);
                if (!bones.contains(m)) {
                    meat.add(m);
                }
            }
        }
    }

    // ====== Geometry helpers ======

    /** Half-width scale in (0,1] for a z {@code offset} within half-length {@code half}: a semicircular
     *  taper that is widest in the middle and thinnest at the ends. */
    private static double taper(int offset, int half) {
        // Example: half = 8, offset = 4 gives r = 4/9 and a scale of about 0.896.
        double r = offset / (double) (half + 1);
        return Math.sqrt(Math.max(0, 1 - r * r));
    }

    private static void shuffle(List<BlockPos> list, RandomSource rng) {
        for (int i = list.size() - 1; i > 0; i--) {
            // j ranges over [0, i], which keeps every permutation equally likely.
            int j = rng.nextInt(i + 1);
            BlockPos t = list.get(i);
            list.set(i, list.get(j));
            list.set(j, t);
        }
    }
}
