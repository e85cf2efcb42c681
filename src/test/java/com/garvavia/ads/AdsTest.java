/*
 * Robolectric tests of the app's ads wiring. They cover eager start-up initialisation of the ads
 * context, banner container visibility, the interstitial count kept in shared preferences, and the
 * remove-ads purchase flag. The Interstitial shadow runs in every test and the Banner shadow only
 * in the last one. Both replace Google Mobile Ads calls with static counters, which reset() zeroes
 * before each test.
 */
package com.garvavia.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import androidx.startup.AppInitializer;
import com.garvavia.ads.prefs.SharedPrefs;
import com.garvavia.ramadan.RamadanViewIds;
import com.garvavia.ramadanapp.AppTestRunner;
import com.garvavia.ramadanapp.MainActivity;
import com.garvavia.ramadanapp.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import java.lang.reflect.Field;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(AppTestRunner.class)
@Config(shadows = AdsTest.Interstitial.class)
public class AdsTest {
  /** Records what AdManager asks of the interstitial stand-in. */
  @Implements(InterstitialAd.class)
  public static class Interstitial {
    /**
     * These are static so the test can read them without holding a shadow instance.
     */
    static int loads;
    static int shows;
    /**
     * isLoaded returns this, so a test chooses whether an interstitial counts as ready.
     */
    static boolean loaded;

    @Implementation
    protected void loadAd(AdRequest request) {
      loads++;
    }

    @Implementation
    protected boolean isLoaded() {
      return loaded;
    }

    @Implementation
    protected void show() {
      shows++;
    }
  }

  @Implements(AdView.class)
  public static class Banner {
    static int loads;

    @Implementation
    protected void loadAd(AdRequest request) {
      loads++;
    }
  }

  @Before
  public void reset() {
    Interstitial.loads = Interstitial.shows = Banner.loads = 0;
    Interstitial.loaded = false;
  }

  private static MainActivity start() {
    // setup() drives the activity through create, start, resume and visible, and idle() then runs
    // work posted to the main looper.
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    idle();
    return activity;
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void startupInitialisesAdsContext() {
    Application app = RuntimeEnvironment.getApplication();
    // This is true only when AdsInitializer ran at process start through App Startup, not lazily
    // on a later request.
    assertTrue(AppInitializer.getInstance(app).isEagerlyInitialized(AdsInitializer.class));
    assertEquals(app.getPackageName(), AdsContext.INSTANCE.getAppContext().getPackageName());
  }

  @Test
  public void bannerContainerHidesOnFailedLoadAndShowsOnLoad() throws Exception {
    FrameLayout adLayout = start().findViewById(R.id.adLayout);
    AdView banner = (AdView) adLayout.getChildAt(0);
    assertEquals(View.GONE, adLayout.getVisibility()); // the stand-in's load fails
    // The listener is read by reflection from AdView's field named listener and fired by hand to
    // act as a successful load.
    Field listener = AdView.class.getDeclaredField("listener");
    listener.setAccessible(true);
    ((AdListener) listener.get(banner)).onAdLoaded();
    assertEquals(View.VISIBLE, adLayout.getVisibility());
  }

  @Test
  public void calendarButtonRequestsInterstitialEverySixthCallAndSavesCount() {
    MainActivity activity = start();
    int count = SharedPrefs.INSTANCE.getIntPref("interstitial_ad_count", 0);
    for (int i = 0; i < 12; i++) {
      // From a stored 0, the count runs 1 to 5 then 0, twice. The wrap at the sixth click sees
      // isLoaded false and the wrap at the twelfth sees true, and the final asserts expect one
      // load and one show from these.
      Interstitial.loaded = i >= 6;
      activity.findViewById(RamadanViewIds.btnNavigate).performClick();
      idle();
      // Expected rule: add one, wrapping 5 to 0.
      count = count >= 5 ? 0 : count + 1;
      assertEquals(count, SharedPrefs.INSTANCE.getIntPref("interstitial_ad_count", -1));
      activity.onBackPressed();
      idle();
    }
    assertEquals(1, Interstitial.loads);
    assertEquals(1, Interstitial.shows);
  }

  @Test
  @Config(shadows = Banner.class) // own sandbox: AdManager reads the prefs once, when it loads
  public void removedAdsRequestNothingAndCountCarriesOverRestart() {
    Application app = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
    // commit() writes synchronously, so both values are stored before the activity starts.
    prefs.edit().putBoolean("purchased_remove_ads", true).putInt("interstitial_ad_count", 4).commit();
    FrameLayout adLayout = start().findViewById(R.id.adLayout);
    assertEquals(0, adLayout.getChildCount());
    // From the stored 4, this call gives 5 and the next wraps to 0, so the count still advances
    // with ads removed.
    AdManager.INSTANCE.onActionCompleted(5);
    assertEquals(5, prefs.getInt("interstitial_ad_count", -1));
    AdManager.INSTANCE.onActionCompleted(5);
    assertEquals(0, prefs.getInt("interstitial_ad_count", -1));
    assertEquals(0, Interstitial.loads + Interstitial.shows + Banner.loads);
  }
}
