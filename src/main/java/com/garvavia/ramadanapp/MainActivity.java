package com.garvavia.ramadanapp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.d_2;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.m;
import androidx.navigation.NavController;
import androidx.preference.j;

import com.garvavia.ads.AdManager;
import com.garvavia.feedbacksender.activity.MailSenderActivity;
import com.garvavia.ramadanapp.data.prefs.AppSettings;
import com.garvavia.ramadanapp.util.AppLinks;
import com.garvavia.ramadanapp.util.EidSmsLauncher;
import com.google.android.material.navigation.NavigationView;

import f.c_2;
import f.l;
import f.m.a0;
import f.o.c.f_2;
import f.o.c.g_2;

import java.util.HashMap;
import java.util.Set;

/**
 * Hosts the navigation drawer, the nav controller, the rate and about dialogs and the banner ad.
 */
public final class MainActivity extends d_2
    implements NavigationView.c_2 {
  private NavigationView navigationView;
  /**
   * Lazy holders, resolved on first getValue. The nav controller needs the content view set, so it
   * must not be read before setContentView.
   */
  private final c_2 activityHolder = f.d_2.a(new f.o.b.a<MainActivity>() {
    @Override
    public final MainActivity a() {
      return MainActivity.this;
    }
  });
  private final c_2 settingsHolder = f.d_2.a(AppSettingsProvider.INSTANCE);
  private final c_2 navHolder = f.d_2.a(new f.o.b.a<NavController>() {
    @Override
    public final NavController a() {
      return androidx.navigation.a.a(MainActivity.this, R.id.nav_host_fragment);
    }
  });

  public static final AppSettings settingsOf(final MainActivity activity) {
    return activity.getSettings();
  }

  private void showRateDialog(final f.o.b.a<l> callback) {
    // The fragment tag check stops a second rate dialog from stacking when the action is triggered
    // again.
    if (!isFinishing() && q().X("rate_us") == null) {
      final d.a.a.b_2 dialog = new d.a.a.b_2();
      final m fragmentManager = q();
      f_2.d(fragmentManager, "supportFragmentManager");
      dialog.Q1(fragmentManager, "rate_us",
                new d.a.a.d_2() {
                  @Override
                  public void a() {
                    // Both buttons record asked_to_rate, so leaving the app shows the dialog only
                    // once.
                    settingsOf(MainActivity.this).putBoolean("asked_to_rate",
                                                                 true);
                    AppLinks.Companion.rateApp(MainActivity.this);
                  }

                  @Override
                  public void b() {
                    settingsOf(MainActivity.this).putBoolean("asked_to_rate",
                                                                 true);
                    callback.a();
                  }
                });
    }
  }

  // 2 = night mode on, 1 = night mode off
  private void applyDarkMode() {
    // Returns early when the mode already matches, so the night mode is not applied again.
    if (j.b(this).getBoolean("dark_mode", false)) {
      if (androidx.appcompat.app.f_2.l() == 2) {
        return;
      }
      androidx.appcompat.app.f_2.G(2);
    } else {
      if (androidx.appcompat.app.f_2.l() == 1) {
        return;
      }
      androidx.appcompat.app.f_2.G(1);
    }
  }

  private Activity getActivity() {
    return (Activity) activityHolder.getValue();
  }

  private AppSettings getSettings() {
    return (AppSettings) settingsHolder.getValue();
  }

  private NavController getNavController() {
    return (NavController) navHolder.getValue();
  }

  private void showAboutDialog() {
    if (q().X("about_app") == null) {
      new d.a.a.a().K1(q(), "about_app");
    }
  }

  /**
   * When that package is installed, the advertise entry is hidden and the direct entry is shown in
   * its place.
   */
  private void updateEidSmsMenu() {
    final PackageManager packageManager = getPackageManager();
    f_2.d(packageManager, "packageManager");
    if (AppLinks.Companion.isInstalled(
            "eidsms.trendy.com.eidsms", packageManager)) {
      f_2.c(navigationView);
      final MenuItem adMenu =
          navigationView.getMenu().findItem(R.id.nav_advertise);
      f_2.c(navigationView);
      final MenuItem eidSms = navigationView.getMenu().findItem(R.id.nav_eid_sms);
      f_2.d(adMenu, "adMenu");
      adMenu.setVisible(false);
      f_2.d(eidSms, "eidSms");
      eidSms.setVisible(true);
    }
  }

  /**
   * Up action: an open drawer is closed. Otherwise the controller pops, unless it is at the start
   * destination or ramadanMainFragment, where the drawer opens. Always returns false. 8388611 is
   * Gravity.START.
   */
  @Override
  public boolean F() {
    if (((DrawerLayout) findCachedView(ViewIds.DRAWER_LAYOUT_ID))
            .C(8388611)) {
      ((DrawerLayout) findCachedView(ViewIds.DRAWER_LAYOUT_ID))
          .d(8388611);
    } else {
      final NavController navController = getNavController();
      final androidx.navigation.l destination = navController.h();
      boolean isStartDestination = false;
      if (destination != null) {
        final int destinationId = destination.x();
        final androidx.navigation.m graph = getNavController().j();
        f_2.d(graph, "navController.graph");
        isStartDestination = destinationId == graph.R();
      }
      if (!isStartDestination) {
        final androidx.navigation.l current = getNavController().h();
        if (current == null || current.x() != R.id.ramadanMainFragment) {
          getNavController().s();
          return false;
        }
      }
      ((DrawerLayout) findCachedView(ViewIds.DRAWER_LAYOUT_ID))
          .J(8388611);
    }
    return false;
  }

  /**
   * Views are cached by id. A null result is stored too, and the lookup is repeated on the next
   * call.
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
  public boolean e(final MenuItem item) {
    f_2.e(item, "item");

    final int id = item.getItemId();

    switch (id) {
    case R.id.nav_rate:
      showRateDialog(EmptyAction.INSTANCE);
      break;
    case R.id.nav_about:
      showAboutDialog();
      break;
    case R.id.nav_change_location:
      getNavController().n(R.id.locationFragment);
      break;
    case R.id.nav_settings:
      getNavController().n(R.id.settingsFragment);
      break;
    case R.id.nav_share:
      AppLinks.Companion.shareApp(getActivity());
      break;
    case R.id.nav_more:
      AppLinks.Companion.openMoreApps(getActivity());
      break;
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

    // The drawer closes after any item, including ids not handled above.
    final DrawerLayout drawer = findViewById(R.id.drawer_layout);
    drawer.d(8388611);
    return true;
  }

  @Override
  public void onBackPressed() {
    final DrawerLayout drawer = findViewById(R.id.drawer_layout);
    if (drawer.C(8388611)) {
      drawer.d(8388611);
    } else {
      final androidx.navigation.l currentDestination = getNavController().h();
      boolean isStartDestination = false;
      if (currentDestination != null) {
        final int currentDestId = currentDestination.x();
        final androidx.navigation.m navGraph = getNavController().j();
        f_2.d(navGraph, "navController.graph");
        isStartDestination = currentDestId == navGraph.R();
      }
      if (!isStartDestination) {
        final androidx.navigation.l destination = getNavController().h();
        if (destination == null || destination.x() != R.id.ramadanMainFragment) {
          androidx.navigation.a.a(this, R.id.nav_host_fragment)
              .s();
          return;
        }
      }
      // Exit from the main screen: finish straight away once the user has been asked to rate.
      // Otherwise show the rate dialog, and its dismiss callback finishes the activity.
      if (AppSettings.getInstance().getBoolean("asked_to_rate",
                                                   false)) {
        finish();
      } else {
        final class ExitCallback extends g_2 implements f.o.b.a<l> {
          ExitCallback() {
            super(0);
          }

          @Override
          public l a() {
            exit();
            return l.a;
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
    // The theme is set before setContentView so the layout is inflated with it.
    setTheme(R.style.AppTheme_NoActionBar);
    setContentView(R.layout.activity_main);
    applyDarkMode();
    final Toolbar toolbar = findViewById(R.id.toolbar);
    H(toolbar);
    // Only ramadanMainFragment is top-level, so only there does the toolbar show the drawer icon
    // instead of Up.
    final Set<Integer> topLevelSet = a0.a(R.id.ramadanMainFragment);

    final DrawerLayout drawerLayout = (DrawerLayout) findCachedView(ViewIds.DRAWER_LAYOUT_ID);
    final FalseSupplier fallback = FalseSupplier.INSTANCE;
    final androidx.navigation.y.d_2.b_2 drawerBuilder =
        new androidx.navigation.y.d_2.b_2(topLevelSet)
            .c(drawerLayout);

    final AppBarUpListener listener = new AppBarUpListener(fallback);
    final androidx.navigation.y.d_2 appBarConfiguration = drawerBuilder.b(listener).a();
    f_2.b(appBarConfiguration, "AppBarConfiguration.Buil…eUpListener)\n    .build()");
    androidx.navigation.y.c_2
        .a(this, getNavController(), appBarConfiguration);
    navigationView = findViewById(R.id.nav_view);
    // navigationView must be assigned before updateEidSmsMenu, which dereferences it.
    f_2.c(navigationView);
    navigationView.setNavigationItemSelectedListener(this);
    updateEidSmsMenu();
    AdManager adManager = AdManager.INSTANCE;
    View adLayout = findViewById(R.id.adLayout);
    f_2.d(adLayout, "findViewById(R.id.adLayout)");
    adManager.showBanner((FrameLayout) adLayout);
  }

  private HashMap viewCache;
}
