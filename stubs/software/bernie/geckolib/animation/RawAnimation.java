// Stand-in for GeckoLib: a chain of named animations, each played once or looped.
package software.bernie.geckolib.animation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RawAnimation {
    /**
     * Stages hold only a looping flag; GeckoLib stages carry a loop type and can hold on the last
     * frame.
     */
    public record Stage(String animationName, boolean looping) {}

    private final List<Stage> stages = new ArrayList<>();

    private RawAnimation() {}

    public static RawAnimation begin() {
        return new RawAnimation();
    }

    public RawAnimation thenPlay(String animationName) {
        this.stages.add(new Stage(animationName, false));
        return this;
    }

    public RawAnimation thenLoop(String animationName) {
        this.stages.add(new Stage(animationName, true));
        return this;
    }

    public List<Stage> getAnimationStages() {
        return Collections.unmodifiableList(this.stages);
    }

    @Override
    public String toString() {
        return "RawAnimation" + this.stages;
    }
}
