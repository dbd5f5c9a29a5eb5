// Stand-in for Sable: an integer box with inclusive bounds.
package dev.ryanhcode.sable.companion.math;

public record BoundingBox3i(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
}
