// Stand-in for Sable: a server level's sub-levels and its physics system (which only places them: no simulation).
package dev.ryanhcode.sable.api.sublevel;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.storage.SubLevelRemovalReason;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.joml.Quaterniondc;
import org.joml.Vector3dc;

public class ServerSubLevelContainer implements SubLevelContainer {
    private final List<ServerSubLevel> subLevels = new ArrayList<>();
    private final PhysicsSystem physics = new PhysicsSystem();

    @Override public Collection<ServerSubLevel> getAllSubLevels() { return Collections.unmodifiableList(subLevels); }

    public void add(ServerSubLevel sub) { subLevels.add(sub); }

    public void removeSubLevel(ServerSubLevel sub, SubLevelRemovalReason reason) {
        if (subLevels.remove(sub)) sub.markRemoved();
    }

    public PhysicsSystem physicsSystem() { return physics; }

    public static class PhysicsSystem {
        private final Pipeline pipeline = new Pipeline();

        public Pipeline getPipeline() { return pipeline; }
    }

    public static class Pipeline {
        public void teleport(ServerSubLevel sub, Vector3dc position, Quaterniondc orientation) {
            sub.logicalPose().position().set(position);
            sub.logicalPose().orientation().set(orientation);
        }
    }
}
