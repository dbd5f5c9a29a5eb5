// Stand-in for Sable: moves world blocks into a new sub-level.
package dev.ryanhcode.sable.api;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.companion.math.BoundingBox3i;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3d;

public final class SubLevelAssemblyHelper {
    private SubLevelAssemblyHelper() {}

    /** Takes the listed blocks out of the level; the sub-level's pose starts at the centre of the bounds. */
    public static ServerSubLevel assembleBlocks(ServerLevel level, BlockPos anchor, Collection<BlockPos> positions, BoundingBox3i bounds) {
        Map<BlockPos, BlockState> blocks = new HashMap<>();
        for (BlockPos p : positions) {
            blocks.put(p.offset(-anchor.getX(), -anchor.getY(), -anchor.getZ()), level.getBlockState(p));
            level.setBlock(p, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        }
        ServerSubLevel sub = new ServerSubLevel(blocks, new Vector3d((bounds.minX() + bounds.maxX() + 1) / 2.0,
                (bounds.minY() + bounds.maxY() + 1) / 2.0, (bounds.minZ() + bounds.maxZ() + 1) / 2.0));
        SubLevelContainer.getContainer(level).add(sub);
        return sub;
    }
}
