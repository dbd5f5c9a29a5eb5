// Stand-in for GeckoLib: an entity animated by GeckoLib controllers.
package software.bernie.geckolib.animatable;

import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;

public interface GeoEntity {
    void registerControllers(AnimatableManager.ControllerRegistrar controllers);

    AnimatableInstanceCache getAnimatableInstanceCache();

    // One process, no packets: the trigger lands in the controller the renderer runs.
    default void triggerAnim(String controllerName, String animName) {
        getAnimatableInstanceCache().getManager().tryTriggerAnimation(controllerName, animName);
    }
}
