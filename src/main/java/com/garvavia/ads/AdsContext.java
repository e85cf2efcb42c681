/*
 * Holds the context that the ads code reads and starts the Mobile Ads SDK when it is set.
 */
package com.garvavia.ads;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

import kotlin.jvm.internal.Intrinsics;

/**
 * Initializes AdMob ads and provides the context it was initialized with.
 * {@link AdsInitializer} calls {@link AdsContext#initialize(Context)}.
 */
public final class AdsContext {
    /**
     * Null until initialize is called.
     */
    private static Context appContext;
    public static final AdsContext INSTANCE = new AdsContext();

    /**
     * Throws UninitializedPropertyAccessException if called before initialize, for example when
     * AdManager loads too early.
     */
    public final Context getAppContext() {
        Context context = appContext;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
        }

        return context;
    }

    /**
     * Returns this so AdsInitializer can hand it back as its result.
     */
    public final AdsContext initialize(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        MobileAds.initialize(ctx);
        appContext = ctx;
        return this;
    }

    private AdsContext() {
    }
}
