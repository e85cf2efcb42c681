/*
 * Provides a shared Function0 whose invoke always returns false. MainActivity wraps it in
 * AppBarUpListener as the fallback for up navigation.
 */
package com.garvavia.ramadanapp;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FalseSupplier extends Lambda<Boolean> implements Function0<Boolean> {
    public static final FalseSupplier INSTANCE = new FalseSupplier();

    public FalseSupplier() {
        super(0);
    }

    @Override
    public Boolean invoke() {
        return isEnabled();
    }

    public final boolean isEnabled() {
        return false;
    }
}
