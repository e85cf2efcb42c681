/*
 * Provides a shared no-op Function0 that MainActivity passes to showRateDialog from the rate menu
 * item. invoke returns Unit.INSTANCE to satisfy Function0<Unit>.
 */
package com.garvavia.ramadanapp;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Default rate dialog callback that does nothing
final class EmptyAction extends Lambda<Unit> implements Function0<Unit> {
    public static final EmptyAction INSTANCE = new EmptyAction();

    EmptyAction() {
        super(0);
    }

    @Override
    public Unit invoke() {
        doNothing();
        return Unit.INSTANCE;
    }

    public final void doNothing() {}

}
