/*
 * String resource ids for the ad unit ids that AdManager reads with getString.
 */
package com.garvavia.ads;

public final class AdsStrings {

    public static final int bannerAdUnitId = 2131886114;
    public static final int interstitialAdUnitId = 2131886163;
    public static final int nativeAdUnitId = 2131886218;
}
