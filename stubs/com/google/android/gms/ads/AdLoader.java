// Plain stand-in for the Google Mobile Ads service, which is not rebuilt here.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdLoader {
    private AdLoader() {
    }

    /**
     * No build method, unlike the real builder.
     */
    public static final class Builder {
        public Builder(Context context, String adUnitId) {
        }
    }
}
