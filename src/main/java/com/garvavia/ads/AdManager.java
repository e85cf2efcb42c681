/*
 * Shows AdMob banner and interstitial ads unless the stored remove-ads flag is set. Its static
 * fields are read once when the class loads: the context comes from AdsContext, so AdsContext must
 * be initialized first, and the action counter and remove-ads flag come from SharedPrefs. A banner
 * call goes from showBanner to createBanner to computeAdSize, and BannerListener shows or hides
 * the container. The static block gives the single interstitial its unit id and a listener that
 * reloads it on close, and onActionCompleted counts actions until one should show.
 */
package com.garvavia.ads;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import com.garvavia.ads.prefs.SharedPrefs;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

/**
 * Core class that contains methods used to display banner and interstitial ads and keeps
 * track of removed ads status and interstitial calls.
 * <p>
 * Interstitial ads are only displayed after a minimum amount of actions are performed by the user;
 * what is considered an action is defined by the caller (look at {@link AdManager#onActionCompleted(int)}).
 */
public final class AdManager {

    /**
     * Constructed first, with an empty constructor; the static block at the end calls initialize
     * on it once interstitialDelegate is set.
     */
    public static final AdManager INSTANCE = new AdManager();
    /**
     * Throws if read before AdsContext.initialize has run.
     */
    private static final Context context = AdsContext.INSTANCE.getAppContext();
    /**
     * Survives restarts; onActionCompleted keeps this field and the stored value in step.
     */
    private static int interstitialAdCount = SharedPrefs.INSTANCE.getIntPref("interstitial_ad_count", 0);
    /**
     * Read only at class load, and nothing here changes it afterwards.
     */
    private static boolean adsRemoved = SharedPrefs.INSTANCE.getPref("purchased_remove_ads", false);
    /**
     * One request object reused for every banner load.
     */
    private static final AdRequest adRequest = new AdRequest.Builder().build();

    private static final Lazy interstitialDelegate;

    /**
     * The manager argument is ignored; InterstitialAdProvider uses this to reach the context.
     */
    public static final Context getContext(AdManager manager) {
        return context;
    }

    /**
     * Reloading here means the next showInterstitial finds an ad ready.
     */
    public static final void onInterstitialClosed(AdManager manager) {
        manager.loadInterstitial();
    }

    /**
     * The first call builds the InterstitialAd through InterstitialAdProvider, and later calls
     * return that same object.
     */
    private final InterstitialAd getInterstitial() {
        Lazy delegate = interstitialDelegate;
        InterstitialAd interstitial = (InterstitialAd) delegate.getValue();

        return interstitial;
    }

    private final void loadInterstitial() {
        getInterstitial().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Converts the container width from pixels to dp for the adaptive size, e.g. 1080 px at
     * density 2.75 gives 392.7, truncated to 392 dp.
     */
    private final com.google.android.gms.ads.AdSize computeAdSize(View view) {
        Resources system = Resources.getSystem();
        Intrinsics.checkNotNullExpressionValue(system, "Resources.getSystem()");
        DisplayMetrics displayMetrics = system.getDisplayMetrics();
        float density = displayMetrics.density;
        float width = (float) view.getWidth();
        // Fall back to the screen width while the container has no width yet
        if (width == 0.0F) {
            width = (float) displayMetrics.widthPixels;
        }

        width /= density;
        int adWidth = (int) width;
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
        // Reserves the banner's height in the container before any ad arrives.
        view.setMinimumHeight(adSize.getHeightInPixels(context));
        Intrinsics.checkNotNullExpressionValue(adSize, "adSize");
        return adSize;
    }

    private final AdView createBanner(FrameLayout layout) {
        AdView adView = new AdView(context);
        adView.setAdSize(computeAdSize(layout));
        adView.setAdUnitId(AdsContext.INSTANCE.getAppContext().getString(AdsStrings.bannerAdUnitId));
        // The listener keeps the container so it can hide or show it when the load ends.
        adView.setAdListener(new AdManager.BannerListener(layout));
        adView.loadAd(adRequest);
        return adView;
    }

    /**
     * Runs once from the static block, before any interstitial can be shown.
     */
    private final void initialize() {
        getInterstitial().setAdUnitId(AdsContext.INSTANCE.getAppContext().getString(AdsStrings.interstitialAdUnitId));
        getInterstitial().setAdListener(new AdManager.InterstitialClosedListener());
    }

    private final void saveAdCount(int count) {
        SharedPrefs.INSTANCE.putPref("interstitial_ad_count", count);
    }

    /**
     * With adCount 3 and a stored count of 0, calls one to three raise it to 1, 2 and 3, and the
     * fourth shows and resets it, so one interstitial per adCount + 1 calls; adCount 0 shows on
     * every call.
     */
    public final void onActionCompleted(int adCount) {
        int count = interstitialAdCount;
        if (count >= adCount) {
            showInterstitial();
            // Reset even when ads are removed or no ad was loaded, so that turn is skipped.
            count = 0;
        } else {
            count++;
        }
        interstitialAdCount = count;
        saveAdCount(interstitialAdCount);
    }

    public final void showBanner(FrameLayout adContainer) {
        Intrinsics.checkNotNullParameter(adContainer, "adContainer");
        if (adsRemoved) {
            return;
        }

        // Each call appends a new banner, so calling twice gives two.
        adContainer.addView(createBanner(adContainer));
    }

    public final void showInterstitial() {
        if (adsRemoved) {
            return;
        }

        if (getInterstitial().isLoaded()) {
            getInterstitial().show();
        } else {
            // Nothing is shown on this call; the ad only becomes ready for a later one.
            loadInterstitial();
        }
    }

    private AdManager() {
    }

    static {
        // Set before initialize below, which reads it through getInterstitial.
        interstitialDelegate = LazyKt.lazy(AdManager.InterstitialAdProvider.INSTANCE);
        Context loaderContext = AdsContext.INSTANCE.getAppContext();
        String nativeAdUnitId = AdsContext.INSTANCE.getAppContext().getString(AdsStrings.nativeAdUnitId);
        Intrinsics.checkNotNullExpressionValue(nativeAdUnitId, "Ads.context.getString(R.string.native_ad_unit_id)");
        new AdLoader.Builder(loaderContext, nativeAdUnitId);
        new ArrayList();
        INSTANCE.initialize();
    }

    /**
     * Collapses the container when a load fails and reveals it when one succeeds.
     */
    public static final class BannerListener extends AdListener {
        final FrameLayout layout;

        BannerListener(FrameLayout layout) {
            super();
            this.layout = layout;
        }

        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            this.layout.setVisibility(View.GONE);
        }

        @Override
        public void onAdLoaded() {
            this.layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Supplies the value for the lazy interstitial delegate, building it with the shared
     * application context.
     */
    static final class InterstitialAdProvider extends Lambda<InterstitialAd> implements Function0<InterstitialAd> {
        public static final AdManager.InterstitialAdProvider INSTANCE;

        public final InterstitialAd invoke() {
            Context appContext = getContext(AdManager.INSTANCE);
            InterstitialAd interstitial = new InterstitialAd(appContext);
            return interstitial;
        }

        InterstitialAdProvider() {
            super(0);
        }

        static {
            AdManager.InterstitialAdProvider provider = new AdManager.InterstitialAdProvider();
            INSTANCE = provider;
        }
    }

    public static final class InterstitialClosedListener extends AdListener {
        InterstitialClosedListener() {
        }

        // Preloads the next interstitial once the current one is closed
        @Override
        public void onAdClosed() {
            super.onAdClosed();
            AdManager.onInterstitialClosed(AdManager.INSTANCE);
        }
    }
}
