// Stand-in for Minecraft: the attributes the mod and host use.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public final class Attributes {
    public static final Holder<Attribute> MAX_HEALTH = Holder.direct(new Attribute("max_health", 20.0));
    public static final Holder<Attribute> MOVEMENT_SPEED = Holder.direct(new Attribute("movement_speed", 0.7));
    public static final Holder<Attribute> FLYING_SPEED = Holder.direct(new Attribute("flying_speed", 0.4));
    public static final Holder<Attribute> FOLLOW_RANGE = Holder.direct(new Attribute("follow_range", 32.0));
    public static final Holder<Attribute> KNOCKBACK_RESISTANCE = Holder.direct(new Attribute("knockback_resistance", 0.0));

    private Attributes() {}
}
