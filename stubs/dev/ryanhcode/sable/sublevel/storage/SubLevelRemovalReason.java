// Stand-in for Sable: why a sub-level was removed.
package dev.ryanhcode.sable.sublevel.storage;

public enum SubLevelRemovalReason {
    REMOVED, UNLOADED
}
