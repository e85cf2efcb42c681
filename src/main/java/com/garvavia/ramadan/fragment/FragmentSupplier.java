/*
 * Wraps a fragment in a no-argument Kotlin function that returns that same instance on each call,
 * so it can act as an owner producer for lazy view-model lookup.
 */
package com.garvavia.ramadan.fragment;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public final class FragmentSupplier extends Lambda<Fragment> implements Function0<Fragment> {
    final Fragment fragment;

    @NotNull
    @Override
    public final Fragment invoke() {
        return this.fragment;
    }

    public FragmentSupplier(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
