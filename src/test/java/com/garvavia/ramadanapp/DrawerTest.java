/*
 * Starts a fresh MainActivity for each test and drives the navigation drawer's menu, back and up.
 * The tests cover the single rate prompt and the asked_to_rate flag it records, drawer-first back
 * and up handling, the about dialog, and the share, more-apps and companion-app links, whose menu
 * items depend on whether a package is installed. They also cover the dark-mode switch and the
 * feedback entry. tearDown resets AppCompatDelegate's default night mode, a process-wide static
 * that would otherwise carry over into later tests.
 */
package com.garvavia.ramadanapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;
import app.dialog.AboutDialogFragment;
import app.dialog.PromptDialogFragment;
import com.garvavia.feedbacksender.activity.MailSenderActivity;
import com.garvavia.ramadan.repository.prefs.Preferences;
import com.garvavia.ramadanapp.fragment.SettingsFragment;
import com.google.android.material.navigation.NavigationView;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class DrawerTest {
  /**
   * Package whose installed state decides which of the two companion-app menu items is shown.
   */
  private static final String EID = "eidsms.trendy.com.eidsms";
  private MainActivity activity;
  private DrawerLayout drawer;

  @Before
  public void setUp() {
    start();
  }

  @After
  public void tearDown() {
    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
  }

  private void start() {
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    drawer = activity.findViewById(R.id.drawer_layout);
    idle();
  }

  private void idle() {
    for (int i = 0; i < 40; i++) { // frames: the drawer slides in computeScroll, which drawing calls
      // Forty rounds of 25 ms advance about one second of simulated time, enough for the drawer to
      // settle.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
      if (drawer != null) {
        drawer.computeScroll();
      }
    }
  }

  private Menu menu() {
    return ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
  }

  private void pick(int id) {
    menu().performIdentifierAction(id, 0);
    idle();
  }

  private void up() {
    shadowOf(activity).clickMenuItem(android.R.id.home);
    idle();
  }

  private void back() {
    activity.onBackPressed();
    idle();
  }

  private boolean asked() {
    return Preferences.getInstance().getBoolean("asked_to_rate", false);
  }

  private Fragment tagged(String tag) {
    return activity.getSupportFragmentManager().findFragmentByTag(tag);
  }

  private void clickPrompt(int id) {
    // requireView throws if the rate_us prompt is not showing, so a missing prompt fails the test
    // here.
    tagged("rate_us").requireView().findViewById(id).performClick();
    idle();
  }

  private Intent started() {
    // Consumes the next started intent and returns null when nothing was started.
    return shadowOf(activity).getNextStartedActivity();
  }

  private int destination() {
    return Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId();
  }

  private boolean drawerOpen() {
    return drawer.isDrawerOpen(GravityCompat.START);
  }

  @Test
  public void rateDialogIsSingleAndBothChoicesRecordAsked() {
    pick(R.id.nav_rate);
    pick(R.id.nav_rate);
    // Picking rate twice still leaves only one PromptDialogFragment.
    assertEquals(1, activity.getSupportFragmentManager().getFragments().stream()
        .filter(f -> f instanceof PromptDialogFragment).count());
    assertFalse(asked());
    // The prompt button records asked_to_rate, closes the prompt and opens the app's store page.
    clickPrompt(R.id.promptButton);
    assertTrue(asked());
    assertNull(tagged("rate_us"));
    Intent store = started();
    assertEquals(Intent.ACTION_VIEW, store.getAction());
    assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());

    // The flag is reset so the second choice starts from the same state as the first.
    Preferences.getInstance().putBoolean("asked_to_rate", false);
    pick(R.id.nav_rate);
    // Tapping the prompt text also records asked_to_rate and closes the prompt, but starts nothing
    // and leaves the activity open.
    clickPrompt(R.id.promptText);
    assertTrue(asked());
    assertNull(tagged("rate_us"));
    assertNull(started());
    assertFalse(activity.isFinishing());
  }

  @Test
  public void backOnMainScreenAsksToRateUntilAskedThenFinishes() {
    // Back on the main screen shows the rate prompt instead of finishing while asked_to_rate is
    // false; answering it then finishes the activity.
    back();
    assertTrue(tagged("rate_us") instanceof PromptDialogFragment);
    assertFalse(activity.isFinishing());
    clickPrompt(R.id.promptText);
    assertTrue(asked());
    assertTrue(activity.isFinishing());

    // After a restart with the flag already true, back finishes at once without a prompt.
    start();
    back();
    assertNull(tagged("rate_us"));
    assertTrue(activity.isFinishing());
  }

  @Test
  public void backClosesOpenDrawerFirstAndGoesBackOnOtherScreens() {
    pick(R.id.nav_change_location);
    assertEquals(R.id.locationFragment, destination());
    // The drawer opens without animation; the first back only closes it and stays on the location
    // screen.
    drawer.openDrawer(GravityCompat.START, false);
    back();
    assertFalse(drawerOpen());
    assertEquals(R.id.locationFragment, destination());
    back();
    assertEquals(R.id.ramadanMainFragment, destination());
    assertNull(tagged("rate_us"));
    assertFalse(activity.isFinishing());
  }

  @Test
  public void upOpensDrawerOnMainScreenClosesItAndGoesBackElsewhere() {
    // On the main screen up toggles the drawer, while on other screens it navigates back to the
    // main screen.
    up();
    assertTrue(drawerOpen());
    up();
    assertFalse(drawerOpen());
    pick(R.id.nav_settings);
    assertEquals(R.id.settingsFragment, destination());
    up();
    assertEquals(R.id.ramadanMainFragment, destination());
    assertFalse(drawerOpen());
  }

  @Test
  public void aboutShowsAppNameAndVersion() throws Exception {
    pick(R.id.nav_about);
    AboutDialogFragment about = (AboutDialogFragment) tagged("about_app");
    String text = texts(about.requireDialog().getWindow().getDecorView());
    assertTrue(text, text.contains(activity.getString(R.string.app_name)));
    String version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
    assertTrue(text, text.contains(version));
  }

  private static String texts(View view) {
    // Walks the view tree depth-first and appends every TextView's text followed by "|".
    StringBuilder out = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      out.append(texts(((ViewGroup) view).getChildAt(i)));
    }
    return out.toString();
  }

  @Test
  public void linksShareMoreAppsAndEidSmsStoreOrInstalledApp() {
    pick(R.id.nav_share);
    Intent chooser = started();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, share.getAction());
    assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(),
        share.getStringExtra(Intent.EXTRA_TEXT));
    pick(R.id.nav_more);
    assertEquals(activity.getString(R.string.more_apps_url), started().getDataString());
    // While the package is not installed, the advertising item is shown, the launch item is
    // hidden, and the ad item opens the package's store page.
    assertTrue(menu().findItem(R.id.nav_advertise).isVisible());
    assertFalse(menu().findItem(R.id.nav_eid_sms).isVisible());
    pick(R.id.nav_eid_sms_ad);
    assertEquals("market://details?id=" + EID, started().getDataString());

    // Installing the package and a launcher activity, then restarting, makes the menu show the
    // launch item, which starts that launcher component.
    PackageInfo info = new PackageInfo();
    info.packageName = EID;
    shadowOf(activity.getPackageManager()).installPackage(info);
    ResolveInfo launcher = new ResolveInfo();
    launcher.activityInfo = new ActivityInfo();
    launcher.activityInfo.packageName = EID;
    launcher.activityInfo.name = EID + ".Main";
    shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
        new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(EID), launcher);
    start();
    assertFalse(menu().findItem(R.id.nav_advertise).isVisible());
    assertTrue(menu().findItem(R.id.nav_eid_sms).isVisible());
    pick(R.id.nav_eid_sms);
    assertEquals(new ComponentName(EID, EID + ".Main"), started().getComponent());
  }

  @Test
  public void darkModeSwitchSetsNightModeAndStartAppliesSavedValue() {
    pick(R.id.nav_settings);
    Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    SettingsFragment settings = (SettingsFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    SwitchPreferenceCompat darkMode = settings.findPreference("dark_mode");
    // Clicking the switch turns night mode on and saves dark_mode as true.
    darkMode.performClick();
    idle();
    assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("dark_mode", false));

    // Forcing night mode off and restarting shows that start reapplies the saved preference;
    // saving false and restarting turns it off again.
    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    start();
    assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("dark_mode", false).commit();
    start();
    assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
  }

  @Test
  public void feedbackOpensMailSender() {
    pick(R.id.nav_feedback);
    assertEquals(MailSenderActivity.class.getName(), started().getComponent().getClassName());
  }
}
