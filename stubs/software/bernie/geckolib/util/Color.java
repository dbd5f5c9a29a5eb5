// Stand-in for GeckoLib: an immutable ARGB colour.
package software.bernie.geckolib.util;

public record Color(int argb) {
    public static final Color WHITE = new Color(0xFFFFFFFF);

    public static Color ofRGBA(float r, float g, float b, float a) {
        return new Color(toByte(a) << 24 | toByte(r) << 16 | toByte(g) << 8 | toByte(b));
    }

    private static int toByte(float value) {
        return Math.round(Math.max(0.0F, Math.min(1.0F, value)) * 255.0F);
    }

    public int getAlpha() {
        return this.argb >>> 24;
    }
}
