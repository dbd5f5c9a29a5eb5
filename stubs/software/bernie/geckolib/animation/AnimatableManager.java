// Stand-in for GeckoLib: the named controllers of one animatable.
package software.bernie.geckolib.animation;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import software.bernie.geckolib.animatable.GeoEntity;

public class AnimatableManager {
    private final Map<String, AnimationController<?>> controllers = new LinkedHashMap<>();

    public AnimatableManager(GeoEntity animatable) {
        animatable.registerControllers(new ControllerRegistrar());
    }

    public Collection<AnimationController<?>> getAnimationControllers() {
        return this.controllers.values();
    }

    public AnimationController<?> getController(String name) {
        return this.controllers.get(name);
    }

    /**
     * A null controller name triggers in no controller in this stub, while GeckoLib tries every
     * controller in turn.
     */
    public boolean tryTriggerAnimation(String controllerName, String animName) {
        AnimationController<?> controller = this.controllers.get(controllerName);
        return controller != null && controller.tryTriggerAnimation(animName);
    }

    public final class ControllerRegistrar {
        private ControllerRegistrar() {}

        public ControllerRegistrar add(AnimationController<?>... added) {
            for (AnimationController<?> controller : added) {
                controllers.put(controller.getName(), controller);
            }
            return this;
        }
    }
}
