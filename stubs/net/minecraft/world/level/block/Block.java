// Stand-in for Minecraft: a block type with a single state.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class Block extends BlockBehaviour {
    public static final int UPDATE_CLIENTS = 2;
    public static final int UPDATE_ALL = 3;

    private final BlockState defaultState;

    public Block(Properties properties) {
        super(properties);
        // Each block here gets exactly one state; Minecraft builds a state for every combination
        // of its properties.
        this.defaultState = new BlockState(this, properties);
    }

    public BlockState defaultBlockState() { return defaultState; }
}
