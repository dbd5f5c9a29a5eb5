// Stand-in for Sable: a sub-level's position and orientation in the world.
package dev.ryanhcode.sable.companion.math;

import org.joml.Quaterniond;
import org.joml.Vector3d;

public record Pose3d(Vector3d position, Quaterniond orientation) {
}
