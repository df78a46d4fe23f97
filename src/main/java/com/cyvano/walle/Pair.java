/*
 * Holds two final references; findApkSigningBlock uses it to return a signing block together with
 * its file offset.
 */
package com.cyvano.walle;

/**
 * Immutable pair of two values.
 */
final class Pair<A, B> {

    private final A first;
    private final B second;

    Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    A getFirst() {
        return first;
    }

    B getSecond() {
        return second;
    }
}
