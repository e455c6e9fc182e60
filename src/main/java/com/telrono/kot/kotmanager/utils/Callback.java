/*
 * Completion hook with two forms; resetTable below calls the one-argument form with null on every
 * path.
 */
package com.telrono.kot.kotmanager.utils;

public interface Callback {
    void onComplete();

    void onComplete(Object param);
}
