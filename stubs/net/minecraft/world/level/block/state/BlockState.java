// Stand-in for Minecraft: a block state; blocks here have one state each.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.FluidState;

public class BlockState {
    private final Block block;
    private final BlockBehaviour.Properties properties;

    public BlockState(Block block, BlockBehaviour.Properties properties) {
        this.block = block;
        this.properties = properties;
    }

    public Block getBlock() { return block; }
    public boolean is(Block b) { return block == b; }
    public boolean isAir() { return properties.air; }
    public boolean hasCollision() { return properties.hasCollision; }
    /**
     * The fluid comes from the block properties here, whereas Minecraft asks the block's
     * getFluidState for it.
     */
    public FluidState getFluidState() { return properties.fluid; }
}
