/*
 * Loads the mod, then runs the game loop for the requested ticks and prints what each tick
 * changed. After each world tick, a dead player is swapped for a fresh one at the spawn point, and
 * every new whale is reported when it appears. Each known whale is then checked for death,
 * removal, a periodic status line and the optional strike. Whales are kept in an insertion-ordered
 * set so their lines print in the order they were first seen. The corpse count is recounted from
 * the level's sub-levels each tick and printed only when it changes.
 */
package example;

import dev.dranoza.skywhales.corpse.WhaleCorpseSpawner;
import dev.dranoza.skywhales.entity.SkyWhale;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;

import java.nio.file.Path;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

/**
 * The host's part: loads the mod, makes one ocean world with one survival player at 0,64,0 and runs the game
 * loop for the given number of ticks, printing what happens. Arguments: ticks [damage the player deals to the
 * nearest whale within 64 blocks once a second, default 0].
 */
public final class SkyWhalesExample {
    public static void main(String[] args) throws Exception {
        // A non-numeric argument makes parseInt throw and ends the run; with 0 or fewer ticks the
        // loop never runs and only the closing line prints.
        int ticks = args.length > 0 ? Integer.parseInt(args[0]) : 600;
        // A strike of 0 or less turns off the periodic attack further down.
        float strike = args.length > 1 ? Float.parseFloat(args[1]) : 0;
        ModLoader.load(Dist.DEDICATED_SERVER, Path.of("run"));

        Holder<Biome> ocean = Holder.direct(new Biome("ocean"), BiomeTags.IS_OCEAN);
        // Terrain by height: stone below y=40, water from 40 to 62, air above; every position
        // reports the ocean biome.
        ServerLevel level = new ServerLevel(pos -> pos.getY() < 40 ? Blocks.STONE.defaultBlockState()
                : pos.getY() <= 62 ? Blocks.WATER.defaultBlockState() : Blocks.AIR.defaultBlockState(), pos -> ocean);
        ServerPlayer player = new ServerPlayer(level);
        player.setPos(0, 64, 0);
        level.addFreshEntity(player);

        Set<SkyWhale> whales = new LinkedHashSet<>();
        Set<SkyWhale> dead = new HashSet<>();
        long corpses = 0;
        for (int t = 1; t <= ticks; t++) {
            level.tick();
            // When the player died during this tick, the old entity is discarded and a new one
            // added at 0,64,0. Any strike later in this same tick is credited to the new player.
            if (!player.isAlive()) {
                System.out.printf("tick %d: the player died and respawns at 0,64,0%n", t);
                player.discard();
                player = new ServerPlayer(level);
                player.setPos(0, 64, 0);
                level.addFreshEntity(player);
            }
            for (Entity e : level.getAllEntities()) {
                // add returns false for a whale already in the set, so each whale is announced
                // once.
                if (e instanceof SkyWhale whale && whales.add(whale)) {
                    System.out.printf("tick %d: whale #%d appeared at %s%n", t, whale.getId(), whale.position());
                }
            }
            for (Iterator<SkyWhale> it = whales.iterator(); it.hasNext(); ) {
                SkyWhale whale = it.next();
                // The dead set stops a dying whale from being reported again on every later tick
                // of its death.
                if (whale.isDeadOrDying() && dead.add(whale)) {
                    System.out.printf("tick %d: whale #%d died at %s%n", t, whale.getId(), whale.position());
                }
                // A removed whale is dropped from the iteration set and skipped, so it gets no
                // status line or strike after removal.
                if (whale.isRemoved()) {
                    System.out.printf("tick %d: whale #%d removed (%s)%n", t, whale.getId(), whale.getRemovalReason());
                    it.remove();
                    continue;
                }
                // One status line per whale every 100 ticks: at t=100, 200 and so on.
                if (t % 100 == 0) {
                    System.out.printf("tick %d: whale #%d at %s, health %.0f, target %s%n", t, whale.getId(),
                            whale.position(), whale.getHealth(), whale.getTarget());
                }
                // t % 20 == 0 fires once every 20 ticks. Comparing squared distance with 64*64 =
                // 4096 avoids a square root: a whale 50 blocks away gives 2500 and is hit, one 70
                // away gives 4900 and is not.
                if (strike > 0 && t % 20 == 0 && whale.isAlive() && whale.distanceToSqr(player) < 64 * 64) {
                    whale.hurt(level.damageSources().playerAttack(player), strike);
                }
            }
            // Corpses are found by the shared corpse name, so any sub-level carrying that name is
            // counted.
            long now = SubLevelContainer.getContainer(level).getAllSubLevels().stream()
                    .filter(s -> WhaleCorpseSpawner.CORPSE_NAME.equals(s.getName())).count();
            if (now != corpses) {
                System.out.printf("tick %d: %d whale corpse(s) in the world%n", t, now);
                corpses = now;
            }
        }
        System.out.printf("ran %d ticks%n", ticks);
    }
}
