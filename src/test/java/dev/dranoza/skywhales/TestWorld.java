package dev.dranoza.skywhales;

import dev.dranoza.skywhales.entity.SkyWhale;
import dev.dranoza.skywhales.registry.SWEntities;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

import dev.dranoza.skywhales.config.SWConfig;

/** The host's part for tests: the mod loaded once per JVM, and worlds, players and whales to drive. */
public final class TestWorld {
    public static final Path GAME_DIR = Path.of("target", "test-game");
    public static final Path CONFIG = GAME_DIR.resolve("config/skywhales-common.toml");
    public static final Holder<Biome> OCEAN = Holder.direct(new Biome("ocean"), BiomeTags.IS_OCEAN);
    public static final Holder<Biome> PLAINS = Holder.direct(new Biome("plains"));

    private TestWorld() {}

    public static void load(Dist dist) {
        try {
            ModLoader.load(dist, GAME_DIR);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stone below y=40, water up to y=62, air above, all ocean. */
    public static ServerLevel ocean() {
        return new ServerLevel(pos -> pos.getY() < 40 ? Blocks.STONE.defaultBlockState()
                : pos.getY() <= 62 ? Blocks.WATER.defaultBlockState() : Blocks.AIR.defaultBlockState(), pos -> OCEAN);
    }

    public static ServerPlayer player(ServerLevel level, double x, double y, double z, GameType mode) {
        ServerPlayer player = new ServerPlayer(level);
        player.setGameMode(mode);
        player.setPos(x, y, z);
        level.addFreshEntity(player);
        return player;
    }

    public static SkyWhale whale(ServerLevel level, double x, double y, double z) {
        SkyWhale whale = SWEntities.SKY_WHALE.get().create(level);
        whale.moveTo(x, y, z, 0.0F, 0.0F);
        level.addFreshEntity(whale);
        return whale;
    }

    public static void tick(ServerLevel level, int ticks) {
        for (int i = 0; i < ticks; i++) level.tick();
    }

    /** Writes the given lines as the config file and loads it, as an edit to the file would be picked up. */
    public static void config(String... lines) throws IOException {
        Files.createDirectories(CONFIG.getParent());
        Files.writeString(CONFIG, String.join("\n", lines) + "\n");
        SWConfig.SPEC.load(CONFIG);
    }
}
