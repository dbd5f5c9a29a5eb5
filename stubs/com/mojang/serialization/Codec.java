// Stand-in for Mojang DataFixerUpper: a decode-only codec reading values from Gson JSON.
package com.mojang.serialization;

import com.google.gson.JsonElement;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

/** Decodes one JSON value; throws IllegalArgumentException when it does not fit. */
@FunctionalInterface
public interface Codec<A> {
    Codec<Integer> INT = json -> {
        if (json == null || !json.isJsonPrimitive() || !json.getAsJsonPrimitive().isNumber()) {
            throw new IllegalArgumentException("Not a number: " + json);
        }
        BigDecimal n = json.getAsBigDecimal();
        try {
            return n.intValueExact();
        } catch (ArithmeticException e) {
            throw new IllegalArgumentException("Not an int: " + n);
        }
    };

    /**
     * Failures throw IllegalArgumentException here, unlike DataFixerUpper, whose codecs report
     * errors through a DataResult.
     */
    A decode(JsonElement json);

    default Codec<List<A>> listOf() {
        return json -> {
            if (json == null || !json.isJsonArray()) {
                throw new IllegalArgumentException("Not a list: " + json);
            }
            List<A> out = new ArrayList<>();
            for (JsonElement e : json.getAsJsonArray()) {
                try {
                    out.add(decode(e));
                } catch (IllegalArgumentException ex) {
                    throw new IllegalArgumentException("[" + out.size() + "]: " + ex.getMessage(), ex);
                }
            }
            return Collections.unmodifiableList(out);
        };
    }

    /** {@code from} is only kept for API shape: encoding is not supported. */
    default <B> Codec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        return json -> to.apply(decode(json));
    }

    default MapCodec<A> fieldOf(String name) {
        return obj -> {
            if (obj == null || !obj.has(name)) {
                throw new IllegalArgumentException("Missing field '" + name + "'");
            }
            try {
                return decode(obj.get(name));
            } catch (IllegalArgumentException e) {
                throw new IllegalArgumentException("Field '" + name + "': " + e.getMessage(), e);
            }
        };
    }
}
