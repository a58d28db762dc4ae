/*
 * An immutable holder of two values, created through the static of factory. Its equals and
 * hashCode compare by value, so pairs can be compared or used as hash keys.
 */
package com.evmeto.gamesdk.channel.util;

/**
 * Pair
 */

final class Pair<A, B> {
    private final A first;
    private final B second;

    private Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Get a pair of A and B
     */
    public static <A, B> Pair<A, B> of(A first, B second) {
        return new Pair<>(first, second);
    }

    public final A getFirst() {
        return first;
    }

    @Override
    public final int hashCode() {
        // Combines both hashes with the usual multiplier 31, counting null as 0; for hashes 1 and
        // 2 this gives 31*(31+1)+2 = 994.
        return 31 * (31 + (this.first == null ? 0 : this.first.hashCode())) + (this.second == null ? 0 : this.second.hashCode());
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (this.getClass() != obj.getClass()) {
            return false;
        } else {
            Pair<?, ?> pair = (Pair<?, ?>) obj;
            if (this.first == null) {
                if (pair.first != null) {
                    return false;
                }
            } else if (!this.first.equals(pair.first)) {
                return false;
            }

            if (this.second == null) {
                if (pair.second != null) {
                    return false;
                }
            } else if (!this.second.equals(pair.second)) {
                return false;
            }

            return true;
        }
    }
}
