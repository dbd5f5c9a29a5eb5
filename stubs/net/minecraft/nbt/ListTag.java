// Stand-in for Minecraft: an NBT list whose elements share one type.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public class ListTag implements Tag {
    private final List<Tag> elements = new ArrayList<>();

    @Override public byte getId() { return TAG_LIST; }

    /**
     * Takes any tag here; Minecraft's ListTag returns false for a tag of another type.
     */
    public boolean add(Tag tag) { return elements.add(tag); }

    public int size() { return elements.size(); }
    public boolean isEmpty() { return elements.isEmpty(); }
    public int getElementType() { return elements.isEmpty() ? 0 : elements.get(0).getId(); }

    public CompoundTag getCompound(int i) {
        return i < elements.size() && elements.get(i) instanceof CompoundTag c ? c : new CompoundTag();
    }
}
