// Plain stand-in for the Google Mobile Ads service, which is not rebuilt here.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdClosed() {
    }

    /** No ad service is reachable: the load fails, heard later on the main thread like a real callback. */
    void failLater() {
        new Handler(Looper.getMainLooper()).post(() -> onAdFailedToLoad(new LoadAdError("No ad service reachable")));
    }
}
