/*
 * Starts a package's launcher activity or, failing that, opens its store page through AppLinks.
 */
package com.garvavia.ramadanapp.util;

import android.app.Activity;
import android.content.Intent;

public final class EidSmsLauncher {

  public static final Companion Companion = new Companion();

  public static final class Companion {

    private Companion() {
    }

    /**
     * Opens the installed app, else its store page.
     */
    public final void launch(Activity activity, String packageName) {
      Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
      // A null intent covers a package that is not installed or that has no launcher entry.
      if (intent != null) {
        activity.startActivity(intent);
      } else {
        AppLinks.Companion.openStorePage(activity, packageName);
      }
    }
  }

}
