// Stand-in for Minecraft: an entity's synced data; nothing is synced in one process.
package net.minecraft.network.syncher;

public class SynchedEntityData {
    public static class Builder {
    }
}
