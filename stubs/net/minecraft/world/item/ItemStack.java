// Stand-in for Minecraft: a count of one item.
package net.minecraft.world.item;

public class ItemStack {
    private final Item item;
    private final int count;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() { return item; }
    public int getCount() { return count; }
    public boolean is(Item i) { return item == i; }
}
