// Stand-in for Minecraft: the status effects the mod applies.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public final class MobEffects {
    public static final Holder<MobEffect> MOVEMENT_SLOWDOWN = Holder.direct(new MobEffect("slowness"));
    public static final Holder<MobEffect> CONFUSION = Holder.direct(new MobEffect("nausea"));
    public static final Holder<MobEffect> SLOW_FALLING = Holder.direct(new MobEffect("slow_falling"));

    private MobEffects() {}
}
