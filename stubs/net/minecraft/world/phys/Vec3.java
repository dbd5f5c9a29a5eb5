// Stand-in for Minecraft: an immutable 3D vector.
package net.minecraft.world.phys;

public class Vec3 {
    public static final Vec3 ZERO = new Vec3(0, 0, 0);
    public final double x;
    public final double y;
    public final double z;

    public Vec3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Pitch and yaw in degrees; yaw 0 faces +z, yaw 90 faces -x. */
    public static Vec3 directionFromRotation(float xRot, float yRot) {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(yRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public Vec3 add(Vec3 o) { return add(o.x, o.y, o.z); }
    public Vec3 add(double dx, double dy, double dz) { return new Vec3(x + dx, y + dy, z + dz); }
    public Vec3 subtract(Vec3 o) { return add(-o.x, -o.y, -o.z); }
    public Vec3 scale(double f) { return new Vec3(x * f, y * f, z * f); }
    public double lengthSqr() { return x * x + y * y + z * z; }
    public double length() { return Math.sqrt(lengthSqr()); }
    public double distanceToSqr(Vec3 o) { return subtract(o).lengthSqr(); }
    public double distanceTo(Vec3 o) { return Math.sqrt(distanceToSqr(o)); }

    public Vec3 normalize() {
        double len = length();
        return len < 1.0E-4 ? ZERO : scale(1.0 / len);
    }

    public double x() { return x; }
    public double y() { return y; }
    public double z() { return z; }

    /**
     * Compares with ==, so 0.0 and -0.0 are equal and NaN never is; Minecraft's Vec3 compares with
     * Double.compare, where both results are reversed.
     */
    @Override public boolean equals(Object o) { return o instanceof Vec3 v && v.x == x && v.y == y && v.z == z; }
    @Override public int hashCode() { return Double.hashCode(x) * 961 + Double.hashCode(y) * 31 + Double.hashCode(z); }
    /**
     * Rounds each part to one decimal, while Minecraft's Vec3 prints the full double values.
     */
    @Override public String toString() { return String.format("(%.1f, %.1f, %.1f)", x, y, z); }
}
