package com.garvavia.ramadanapp;

import androidx.navigation.y.d_2;

/**
 * Holds the fallback callback passed in when the app bar configuration is built.
 */
public final class AppBarUpListener implements d_2.c_2 {
    private final f.o.b.a upCallback;

    public AppBarUpListener(f.o.b.a upCallback) {
        this.upCallback = upCallback;
    }
}
