/*
 * Hosts the navigation drawer and the navigation graph. onCreate applies the theme, layout and
 * night mode, then binds the toolbar to the NavController with the main Ramadan screen as the only
 * top-level destination. It also attaches the drawer menu listener, swaps in the Eid SMS menu item
 * when that package is installed, and shows a banner ad. Back and up presses first close an open
 * drawer, then pop the back stack on inner screens. On the main screen, up opens the drawer, while
 * back either finishes or first shows the rate prompt. Lazy holders defer lookups, such as the
 * NavController, until first use.
 */
package com.garvavia.ramadanapp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavGraph;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;
import androidx.preference.PreferenceManager;

import app.dialog.AboutDialogFragment;
import app.dialog.PromptDialogFragment;
import app.dialog.PromptListener;

import com.garvavia.ads.AdManager;
import com.garvavia.feedbacksender.activity.MailSenderActivity;
import com.garvavia.ramadan.repository.prefs.Preferences;
import com.garvavia.ramadanapp.util.AppLinks;
import com.garvavia.ramadanapp.util.EidSmsLauncher;
import com.google.android.material.navigation.NavigationView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.HashMap;
import java.util.Set;

public final class MainActivity extends AppCompatActivity
    implements NavigationView.OnNavigationItemSelectedListener {
  private NavigationView navigationView;
  /**
   * Returns this activity; getActivity passes it to the helpers that start other screens.
   */
  private final Lazy activityHolder = LazyKt.lazy(new Function0<MainActivity>() {
    @Override
    public final MainActivity invoke() {
      return MainActivity.this;
    }
  });
  private final Lazy settingsHolder = LazyKt.lazy(AppSettingsProvider.INSTANCE);
  /**
   * Resolved on first use, which must come after setContentView because the nav host fragment
   * lives in that layout.
   */
  private final Lazy navHolder = LazyKt.lazy(new Function0<NavController>() {
    @Override
    public final NavController invoke() {
      return Navigation.findNavController(MainActivity.this, R.id.nav_host_fragment);
    }
  });

  /**
   * Static accessor that lets the anonymous listener in showRateDialog reach the private
   * getSettings.
   */
  public static final Preferences settingsOf(final MainActivity activity) {
    return activity.getSettings();
  }

  /**
   * Shows the prompt only if the activity is not finishing and no fragment tagged "rate_us"
   * exists, so prompts never stack. Both choices set "asked_to_rate", which makes later back
   * presses on the main screen finish directly. The button opens the rate page. The text runs the
   * callback, which does nothing when opened from the menu and finishes the activity when opened
   * from back.
   */
  private void showRateDialog(final Function0<Unit> callback) {
    if (!isFinishing() && getSupportFragmentManager().findFragmentByTag("rate_us") == null) {
      final PromptDialogFragment dialog = new PromptDialogFragment();
      final FragmentManager fragmentManager = getSupportFragmentManager();
      Intrinsics.checkNotNullExpressionValue(fragmentManager, "supportFragmentManager");
      dialog.showPrompt(fragmentManager, "rate_us",
                new PromptListener() {
                  @Override
                  public void onButtonClick() {
                    settingsOf(MainActivity.this).putBoolean("asked_to_rate",
                                                                 true);
                    AppLinks.Companion.rateApp(MainActivity.this);
                  }

                  @Override
                  public void onTextClick() {
                    settingsOf(MainActivity.this).putBoolean("asked_to_rate",
                                                                 true);
                    callback.invoke();
                  }
                });
    }
  }

  // 2 = night mode on, 1 = night mode off
  private void applyDarkMode() {
    // The mode is set only when it differs from the current one, because changing the default
    // night mode recreates activities. Skipping an unchanged value avoids a needless recreation.
    if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("dark_mode", false)) {
      if (AppCompatDelegate.getDefaultNightMode() == 2) {
        return;
      }
      AppCompatDelegate.setDefaultNightMode(2);
    } else {
      if (AppCompatDelegate.getDefaultNightMode() == 1) {
        return;
      }
      AppCompatDelegate.setDefaultNightMode(1);
    }
  }

  private Activity getActivity() {
    return (Activity) activityHolder.getValue();
  }

  private Preferences getSettings() {
    return (Preferences) settingsHolder.getValue();
  }

  private NavController getNavController() {
    return (NavController) navHolder.getValue();
  }

  private void showAboutDialog() {
    if (getSupportFragmentManager().findFragmentByTag("about_app") == null) {
      new AboutDialogFragment().show(getSupportFragmentManager(), "about_app");
    }
  }

  /**
   * When the package is installed, the advertise item is hidden and the Eid SMS item shown;
   * otherwise the menu stays as inflated. This must run after navigationView is assigned.
   */
  private void updateEidSmsMenu() {
    final PackageManager packageManager = getPackageManager();
    Intrinsics.checkNotNullExpressionValue(packageManager, "packageManager");
    if (AppLinks.Companion.isInstalled(
            "eidsms.trendy.com.eidsms", packageManager)) {
      Intrinsics.checkNotNull(navigationView);
      final MenuItem adMenu =
          navigationView.getMenu().findItem(R.id.nav_advertise);
      Intrinsics.checkNotNull(navigationView);
      final MenuItem eidSms = navigationView.getMenu().findItem(R.id.nav_eid_sms);
      Intrinsics.checkNotNullExpressionValue(adMenu, "adMenu");
      adMenu.setVisible(false);
      Intrinsics.checkNotNullExpressionValue(eidSms, "eidSms");
      eidSms.setVisible(true);
    }
  }

  @Override
  public boolean onSupportNavigateUp() {
    // An open drawer is closed first. Otherwise any screen other than the start destination or the
    // main fragment is popped. For example, from settings, up returns to the previous screen,
    // while on the main screen it opens the drawer. Every path returns false.
    if (((DrawerLayout) findCachedView(ViewIds.DRAWER_LAYOUT_ID))
            .isDrawerOpen(8388611)) {
      ((DrawerLayout) findCachedView(ViewIds.DRAWER_LAYOUT_ID))
          .closeDrawer(8388611);
    } else {
      final NavController navController = getNavController();
      final NavDestination destination = navController.getCurrentDestination();
      boolean isStartDestination = false;
      if (destination != null) {
        final int destinationId = destination.getId();
        final NavGraph graph = getNavController().getGraph();
        Intrinsics.checkNotNullExpressionValue(graph, "navController.graph");
        isStartDestination = destinationId == graph.getStartDestination();
      }
      if (!isStartDestination) {
        final NavDestination current = getNavController().getCurrentDestination();
        if (current == null || current.getId() != R.id.ramadanMainFragment) {
          getNavController().popBackStack();
          return false;
        }
      }
      ((DrawerLayout) findCachedView(ViewIds.DRAWER_LAYOUT_ID))
          .openDrawer(8388611);
    }
    return false;
  }

  /**
   * The map is created on first call, and each id's view is looked up once and then reused. A null
   * result is stored too but still fails the null check, so that id is looked up again next time.
   */
  public View findCachedView(final int viewId) {
    if (viewCache == null) {
      viewCache = new HashMap();
    }
    View view = (View) viewCache.get(viewId);
    if (view == null) {
      view = findViewById(viewId);
      viewCache.put(viewId, view);
    }
    return view;
  }

  @Override
  public boolean onNavigationItemSelected(final MenuItem item) {
    Intrinsics.checkNotNullParameter(item, "item");

    final int id = item.getItemId();

    // Ids not listed here do nothing beyond closing the drawer below.
    switch (id) {
    case R.id.nav_rate:
      showRateDialog(EmptyAction.INSTANCE);
      break;
    case R.id.nav_about:
      showAboutDialog();
      break;
    case R.id.nav_change_location:
      getNavController().navigate(R.id.locationFragment);
      break;
    case R.id.nav_settings:
      getNavController().navigate(R.id.settingsFragment);
      break;
    case R.id.nav_share:
      AppLinks.Companion.shareApp(getActivity());
      break;
    case R.id.nav_more:
      AppLinks.Companion.openMoreApps(getActivity());
      break;
    // The ad item and the menu item both launch the same package.
    case R.id.nav_eid_sms_ad:
    case R.id.nav_eid_sms:
      EidSmsLauncher.Companion.launch(getActivity(),
                                "eidsms.trendy.com.eidsms");
      break;
    case R.id.nav_feedback:
      startActivity(
          new Intent(getActivity(), MailSenderActivity.class));
      break;
    }

    final DrawerLayout drawer = findViewById(R.id.drawer_layout);
    drawer.closeDrawer(8388611);
    // Returning true marks the tapped item as handled.
    return true;
  }

  @Override
  public void onBackPressed() {
    // Gets the drawer with findViewById rather than through the cache; the lookup uses the same
    // layout id.
    final DrawerLayout drawer = findViewById(R.id.drawer_layout);
    if (drawer.isDrawerOpen(8388611)) {
      drawer.closeDrawer(8388611);
    } else {
      final NavDestination currentDestination = getNavController().getCurrentDestination();
      boolean isStartDestination = false;
      if (currentDestination != null) {
        final int currentDestId = currentDestination.getId();
        final NavGraph navGraph = getNavController().getGraph();
        Intrinsics.checkNotNullExpressionValue(navGraph, "navController.graph");
        isStartDestination = currentDestId == navGraph.getStartDestination();
      }
      // Follows the same rule as onSupportNavigateUp: inner screens pop, while the start
      // destination and the main fragment fall through to the exit logic.
      if (!isStartDestination) {
        final NavDestination destination = getNavController().getCurrentDestination();
        if (destination == null || destination.getId() != R.id.ramadanMainFragment) {
          Navigation.findNavController(this, R.id.nav_host_fragment)
              .popBackStack();
          return;
        }
      }
      // Once the user has answered the rate prompt, back on the main screen finishes at once.
      if (Preferences.getInstance().getBoolean("asked_to_rate",
                                                   false)) {
        finish();
      } else {
        // Passed as the prompt callback, so choosing the text finishes the activity; choosing the
        // button opens the rate page and leaves the activity running.
        final class ExitCallback extends Lambda<Unit> implements Function0<Unit> {
          ExitCallback() {
            super(0);
          }

          @Override
          public Unit invoke() {
            exit();
            return Unit.INSTANCE;
          }

          public final void exit() {
            MainActivity.this.finish();
          }
        }
        showRateDialog(new ExitCallback());
      }
    }
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The theme is set before setContentView so the layout inflates without an action bar, letting
    // the toolbar become the support action bar.
    setTheme(R.style.AppTheme_NoActionBar);
    setContentView(R.layout.activity_main);
    applyDarkMode();
    final Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    // Only the main fragment is top level, so it shows the drawer toggle while every other screen
    // shows an up arrow.
    final Set<Integer> topLevelSet = SetsKt.setOf(R.id.ramadanMainFragment);

    final DrawerLayout drawerLayout = (DrawerLayout) findCachedView(ViewIds.DRAWER_LAYOUT_ID);
    final FalseSupplier fallback = FalseSupplier.INSTANCE;
    final AppBarConfiguration.Builder drawerBuilder =
        new AppBarConfiguration.Builder(topLevelSet)
            .setOpenableLayout(drawerLayout);

    // NavigationUI calls this fallback when it cannot navigate up, and FalseSupplier makes it
    // report up as not handled.
    final AppBarUpListener listener = new AppBarUpListener(fallback);
    final AppBarConfiguration appBarConfiguration = drawerBuilder.setFallbackOnNavigateUpListener(listener).build();
    Intrinsics.checkExpressionValueIsNotNull(appBarConfiguration, "AppBarConfiguration.Buil…eUpListener)\n    .build()");
    NavigationUI
        .setupActionBarWithNavController(this, getNavController(), appBarConfiguration);
    navigationView = findViewById(R.id.nav_view);
    Intrinsics.checkNotNull(navigationView);
    navigationView.setNavigationItemSelectedListener(this);
    // Runs after navigationView is found, since it reads that view's menu.
    updateEidSmsMenu();
    AdManager adManager = AdManager.INSTANCE;
    View adLayout = findViewById(R.id.adLayout);
    Intrinsics.checkNotNullExpressionValue(adLayout, "findViewById(R.id.adLayout)");
    // The adLayout view is cast to FrameLayout, so it must be a FrameLayout in activity_main.
    adManager.showBanner((FrameLayout) adLayout);
  }

  /**
   * Maps view ids to views for findCachedView; it is created on that method's first call.
   */
  private HashMap viewCache;
}
