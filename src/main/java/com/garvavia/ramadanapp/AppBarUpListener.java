/*
 * Adapts a Kotlin Function0 to the navigation up-listener. onNavigateUp invokes the function and
 * unboxes the result, so the function must return a non-null Boolean.
 */
package com.garvavia.ramadanapp;

import androidx.navigation.ui.AppBarConfiguration;

import kotlin.jvm.functions.Function0;

public final class AppBarUpListener implements AppBarConfiguration.OnNavigateUpListener {
    private final Function0 upCallback;

    public AppBarUpListener(Function0 upCallback) {
        this.upCallback = upCallback;
    }

    @Override
    public boolean onNavigateUp() {
        return (Boolean) upCallback.invoke();
    }
}
