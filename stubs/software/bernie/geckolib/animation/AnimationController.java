// Stand-in for GeckoLib: one named animation channel of an animatable.
package software.bernie.geckolib.animation;

import java.util.HashMap;
import java.util.Map;

public class AnimationController<T> {
    @FunctionalInterface
    public interface AnimationStateHandler<A> {
        PlayState handle(AnimationState<A> state);
    }

    private final T animatable;
    private final String name;
    /**
     * The transition length is stored but never read, so animation changes switch at once, unlike
     * GeckoLib, which blends over these ticks.
     */
    private final int transitionTicks;
    private final AnimationStateHandler<T> stateHandler;
    private final Map<String, RawAnimation> triggerableAnimations = new HashMap<>();
    private RawAnimation triggeredAnimation;
    private RawAnimation currentAnimation;

    public AnimationController(T animatable, String name, int transitionTicks, AnimationStateHandler<T> stateHandler) {
        this.animatable = animatable;
        this.name = name;
        this.transitionTicks = transitionTicks;
        this.stateHandler = stateHandler;
    }

    public String getName() {
        return this.name;
    }

    public AnimationController<T> triggerableAnim(String animName, RawAnimation animation) {
        this.triggerableAnimations.put(animName, animation);
        return this;
    }

    // Takes effect at the next process(); unregistered names are ignored.
    public boolean tryTriggerAnimation(String animName) {
        RawAnimation animation = this.triggerableAnimations.get(animName);
        if (animation != null) {
            this.triggeredAnimation = animation;
        }
        return animation != null;
    }

    public void setAnimation(RawAnimation animation) {
        this.currentAnimation = animation;
    }

    public RawAnimation getCurrentAnimation() {
        return this.currentAnimation;
    }

    // Lengths are unknown here, so a triggered animation stays current until another trigger replaces it.
    public void process(float partialTick) {
        if (this.triggeredAnimation != null) {
            this.currentAnimation = this.triggeredAnimation;
        } else if (this.stateHandler.handle(new AnimationState<>(this.animatable, partialTick, this)) == PlayState.STOP) {
            this.currentAnimation = null;
        }
    }
}
