/*
 * App Startup initializer that gives the startup context to AdsContext so the ads code has it
 * before AdManager is used.
 */
package com.garvavia.ads;

import android.content.Context;

import androidx.startup.Initializer;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

/**
 * Initializer for AdMob ads that initializes {@link AdsContext} with the given context.
 */
public final class AdsInitializer implements Initializer<AdsContext> {

    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        // An empty list means no other initializer has to run first.
        return new ArrayList<>();
    }

    @Override
    public AdsContext create(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        AdsContext adsContext = AdsContext.INSTANCE;
        adsContext.initialize(context);
        return adsContext;
    }
}
