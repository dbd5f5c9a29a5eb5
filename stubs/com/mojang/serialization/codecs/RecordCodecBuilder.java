// Stand-in for Mojang DataFixerUpper: builds a MapCodec for a record from its field codecs.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.datafixers.Products;
import com.mojang.serialization.MapCodec;

import java.util.function.Function;

/** One field of record type O, decoding a value of type A. */
public final class RecordCodecBuilder<O, A> implements Products.App<RecordCodecBuilder.Mu<O>, A> {
    private final MapCodec<A> field;

    public RecordCodecBuilder(MapCodec<A> field) {
        this.field = field;
    }

    @Override
    public A decode(JsonObject json) {
        return field.decode(json);
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends Products.App<Mu<O>, O>> builder) {
        Products.App<Mu<O>, O> app = builder.apply(new Instance<>());
        return app::decode;
    }

    /** Marks field builders belonging to record type O. */
    public static final class Mu<O> {
        private Mu() {
        }
    }

    public static final class Instance<O> {
        private Instance() {
        }

        public <A> Products.P1<Mu<O>, A> group(Products.App<Mu<O>, A> a) {
            return new Products.P1<>(a);
        }
    }
}
