package com.garvavia.ramadanapp;

import f.l;
import f.o.c.g_2;

// Default rate dialog callback that does nothing
final class EmptyAction extends g_2 implements f.o.b.a<l> {
    /**
     * Shared instance, used when closing the rate dialog needs no follow-up.
     */
    public static final EmptyAction INSTANCE = new EmptyAction();

    EmptyAction() {
        super(0);
    }

    @Override
    public l a() {
        doNothing();
        return l.a;
    }

    public final void doNothing() {}

}
