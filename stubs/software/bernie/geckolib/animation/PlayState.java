// Stand-in for GeckoLib: what a controller's state handler asks for.
package software.bernie.geckolib.animation;

public enum PlayState {
    CONTINUE,
    STOP
}
