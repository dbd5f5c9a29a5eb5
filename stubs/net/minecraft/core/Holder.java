// Stand-in for Minecraft: a reference to a value, with the tags it carries.
package net.minecraft.core;

import java.util.Set;

import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();

    default boolean is(TagKey<T> tag) { return false; }

    @SafeVarargs
    static <T> Holder<T> direct(T value, TagKey<T>... tags) {
        Set<TagKey<T>> set = Set.of(tags);
        return new Holder<>() {
            @Override public T value() { return value; }
            @Override public boolean is(TagKey<T> tag) { return set.contains(tag); }
        };
    }
}
