/*
 * Opens Play Store pages, shares the app's store link, opens a more-apps page and tests whether a
 * package is installed, all through one static Companion instance. Store pages try the market:
 * scheme first and fall back to the https page, and EidSmsLauncher reuses that fallback.
 */
package com.garvavia.ramadanapp.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.garvavia.ramadanapp.R;

public final class AppLinks {

  public static final Companion Companion = new Companion();

  private static final String MARKET_URL = "market://details?id=";
  private static final String WEB_URL = "https://play.google.com/store/apps/details?id=";

  public static final class Companion {

    private Companion() {
    }

    public final void rateApp(Activity activity) {
      openStorePage(activity, activity.getPackageName());
    }

    /**
     * Opens the store app on the package's page, or the web page when no store app is installed.
     */
    public final void openStorePage(Activity activity, String packageName) {
      try {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_URL + packageName)));
      } catch (ActivityNotFoundException e) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB_URL + packageName)));
      }
    }

    public final void shareApp(Activity activity) {
      Intent intent = new Intent(Intent.ACTION_SEND);
      intent.setType("text/plain");
      // The shared text is the https link, so it opens in a browser as well as in the store.
      intent.putExtra(Intent.EXTRA_TEXT, WEB_URL + activity.getPackageName());
      // createChooser shows the picker titled with share_title each time, instead of going
      // straight to a default app.
      activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_title)));
    }

    public final void openMoreApps(Activity activity) {
      // The URL comes from a string resource, and this call has no fallback.
      activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.more_apps_url))));
    }

    public final boolean isInstalled(String packageName, PackageManager packageManager) {
      try {
        // Flags 0 asks for no extra detail, since only whether the lookup throws matters.
        packageManager.getPackageInfo(packageName, 0);
        return true;
      } catch (PackageManager.NameNotFoundException e) {
        return false;
      }
    }
  }

}
