package com.garvavia.ramadanapp;

import f.o.c.g_2;

/**
 * Fallback for the app bar configuration that always reports false.
 */
public final class FalseSupplier extends g_2 implements f.o.b.a<Boolean> {
    public static final FalseSupplier INSTANCE = new FalseSupplier();

    public FalseSupplier() {
        super(0);
    }

    @Override
    public Boolean a() {
        return isEnabled();
    }

    public final boolean isEnabled() {
        return false;
    }
}
