// Stand-in for Sable: a group of blocks moved out of the world grid, with a pose of its own. It does not fall or float.
package dev.ryanhcode.sable.sublevel;

import dev.ryanhcode.sable.companion.math.Pose3d;

import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Quaterniond;
import org.joml.Vector3d;

public class ServerSubLevel {
    private final UUID uniqueId = UUID.randomUUID();
    private final Map<BlockPos, BlockState> blocks;
    private final Pose3d pose;
    private String name = "";
    private boolean removed;

    /** Blocks keyed by their offset from the anchor; the pose starts at the given position. */
    public ServerSubLevel(Map<BlockPos, BlockState> blocks, Vector3d position) {
        this.blocks = Map.copyOf(blocks);
        this.pose = new Pose3d(position, new Quaterniond());
    }

    public UUID getUniqueId() { return uniqueId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public boolean isRemoved() { return removed; }
    public void markRemoved() { removed = true; }
    public Pose3d logicalPose() { return pose; }
    public Map<BlockPos, BlockState> getBlocks() { return blocks; }
}
