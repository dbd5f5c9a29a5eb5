// Stand-in for Minecraft: the server's world, whose tick() is one step of the game loop.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();

    public ServerLevel(Function<BlockPos, BlockState> terrain, Function<BlockPos, Holder<Biome>> biomes) {
        super(false, terrain, biomes);
    }

    @Override public ServerLevel getLevel() { return this; }
    public DimensionDataStorage getDataStorage() { return dataStorage; }

    @Override
    public List<ServerPlayer> players() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity e : entities) {
            if (e instanceof ServerPlayer p && !p.isRemoved()) players.add(p);
        }
        return players;
    }

    public List<Entity> getAllEntities() { return List.copyOf(entities); }

    /** Advances the game time, despawn-checks and ticks every entity in a loaded area, drops removed ones. */
    public void tick() {
        // Does far less than Minecraft's tick: there is no weather, block or chunk ticking, and
        // entities tick straight from one list.
        gameTime++;
        for (Entity e : new ArrayList<>(entities)) {
            if (e.isRemoved() || !isLoaded(e.blockPosition())) continue;
            e.checkDespawn();
            if (!e.isRemoved()) e.tick();
        }
        entities.removeIf(Entity::isRemoved);
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(this));
    }
}
