// Stand-in for Minecraft: a block's map colour.
package net.minecraft.world.level.material;

/**
 * Minecraft's MapColor also keeps an index id.
 */
public record MapColor(int col) {
    public static final MapColor NONE = new MapColor(0);
    public static final MapColor SAND = new MapColor(0xF7E9A3);
    public static final MapColor COLOR_PINK = new MapColor(0xF27FA5);
    public static final MapColor STONE = new MapColor(0x707070);
    public static final MapColor WATER = new MapColor(0x4040FF);
}
