// Stand-in for Sable: the sub-levels of a level, one container per server level.
package dev.ryanhcode.sable.api.sublevel;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import java.util.Collection;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;

public interface SubLevelContainer {
    Map<ServerLevel, ServerSubLevelContainer> CONTAINERS = new WeakHashMap<>();

    static ServerSubLevelContainer getContainer(ServerLevel level) {
        return CONTAINERS.computeIfAbsent(level, l -> new ServerSubLevelContainer());
    }

    Collection<ServerSubLevel> getAllSubLevels();
}
