// Stand-in for GeckoLib: what a controller's state handler sees for one frame.
package software.bernie.geckolib.animation;

public class AnimationState<T> {
    private final T animatable;
    private final float partialTick;
    private final AnimationController<T> controller;

    public AnimationState(T animatable, float partialTick, AnimationController<T> controller) {
        this.animatable = animatable;
        this.partialTick = partialTick;
        this.controller = controller;
    }

    public PlayState setAndContinue(RawAnimation animation) {
        this.controller.setAnimation(animation);
        return PlayState.CONTINUE;
    }
}
