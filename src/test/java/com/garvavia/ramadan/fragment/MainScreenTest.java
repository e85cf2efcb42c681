/*
 * Runs MainActivity with Joda's clock fixed to a chosen day of 2027 and, when given, a district
 * stored in Preferences, then checks the main screen, the location picker and both calendar
 * screens. Days inside the stored Ramadan calendar show stored times shifted for the district,
 * while other days show times computed by HijriCalculator from the district's coordinates. The
 * calendar button opens the Ramadan list or the monthly list depending on the day. resetClock puts
 * Joda back on the system clock after each test so a fixed time cannot leak into the next one.
 */
package com.garvavia.ramadan.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.garvavia.ramadan.calculator.HijriCalculator;
import com.garvavia.ramadan.repository.prefs.Preferences;
import com.garvavia.ramadanapp.AppTestRunner;
import com.garvavia.ramadanapp.MainActivity;
import com.garvavia.ramadanapp.R;
import com.google.android.material.navigation.NavigationView;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class MainScreenTest {
  /**
   * Bengali (Bangladesh) locale, used to build the expected date and month text.
   */
  private static final Locale BN = new Locale("bn", "BD");
  private MainActivity activity;

  @After
  public void resetClock() {
    DateTimeUtils.setCurrentMillisSystem();
  }

  private void start(int month, int day, int district) {
    setToday(month, day);
    // A district of 0 leaves the preference unset, so the app's default district applies, which
    // the first test expects to be Dhaka.
    if (district > 0) Preferences.getInstance().putInt("selected_district_id", district);
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    idle();
  }

  private static void setToday(int month, int day) {
    // Only Joda time is fixed here; java.util Calendar and Date, which several checks below use,
    // still follow the host clock.
    DateTimeUtils.setCurrentMillisFixed(new DateTime(2027, month, day, 12, 0).getMillis());
  }

  private static void idle() {
    // Advances Robolectric's main-looper clock by 200 ms and runs every task that falls due.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
  }

  private String text(int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  private int destination() {
    return Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId();
  }

  private void click(int id) {
    activity.findViewById(id).performClick();
    idle();
  }

  private String row(int recycler, int position, int view) {
    RecyclerView rv = activity.findViewById(recycler);
    // findViewByPosition returns null for a row that is not laid out, so the position asked for
    // must be on screen.
    return ((TextView) rv.getLayoutManager().findViewByPosition(position).findViewById(view)).getText().toString();
  }

  private static List<String> computed(float lat, float lng) {
    // Uses the host's current date, the same date the screen computes for when no stored day
    // matches.
    return new HijriCalculator().calculateTimes(Calendar.getInstance(), lat, lng, 6.0);
  }

  @Test
  public void mainScreenShowsStoredDayOfDefaultDistrict() throws Exception {
    // 20 February is day 12 of the stored calendar, which starts on 9 February: 20 - 9 + 1 = 12.
    start(2, 20, 0);
    assertEquals(new SimpleDateFormat("dd MMMM, yyyy", BN).format(new Date()), text(R.id.tvDate));
    // The date must contain no ASCII digits, so it is written entirely in Bengali numerals.
    assertFalse(text(R.id.tvDate).matches(".*[0-9].*"));
    assertEquals("ঢাকা", text(R.id.tvDistrict));
    assertEquals("১২ রমজান", text(R.id.tvDay));
    assertEquals("05:12 AM", text(R.id.tvPrimaryTime));
    assertEquals("05:56 PM", text(R.id.tvSecondaryTime));
    ImageView banner = activity.findViewById(R.id.ivBanner);
    // The banner loads in the background, so this waits up to 100 rounds of 20 ms for its
    // drawable.
    for (int i = 0; i < 100 && banner.getDrawable() == null; i++) {
      Thread.sleep(20);
      idle();
    }
    assertNotNull(banner.getDrawable());
  }

  @Test
  public void locationPickerSavesChoiceAndGoesBack() {
    // The stored division 6 and district 52 are what the picker should preselect when it opens.
    Preferences.getInstance().putInt("selected_division_id", 6);
    start(2, 20, 52);
    NavigationView nav = activity.findViewById(R.id.nav_view);
    nav.getMenu().performIdentifierAction(R.id.nav_change_location, 0);
    idle();
    assertEquals(R.id.locationFragment, destination());
    AutoCompleteTextView division = activity.findViewById(R.id.spinnerDivision);
    AutoCompleteTextView district = activity.findViewById(R.id.spinnerDistrict);
    assertEquals(8, division.getAdapter().getCount());
    assertEquals("সিলেট", division.getText().toString());
    assertEquals(4, district.getAdapter().getCount());
    assertEquals("সিলেট", district.getText().toString());
    // Choosing the division at index 1 reloads the district list to 11 entries; confirming the
    // district at index 3 then saves division 2 and district 17 and returns to the main screen.
    division.getOnItemClickListener().onItemClick(null, null, 1, 1);
    assertEquals(11, district.getAdapter().getCount());
    district.getOnItemClickListener().onItemClick(null, null, 3, 3);
    click(R.id.btnConfirm);
    assertEquals(2, Preferences.getInstance().getInt("selected_division_id", 0));
    assertEquals(17, Preferences.getInstance().getInt("selected_district_id", 0));
    assertEquals(R.id.ramadanMainFragment, destination());
    assertEquals("চট্টগ্রাম", text(R.id.tvDistrict));
  }

  @Test
  public void calendarButtonOpensRamadanOrMonthlyCalendar() {
    start(2, 20, 0);
    click(R.id.btnNavigate);
    assertEquals(R.id.calendarFragment, destination());
    RecyclerView ramadan = activity.findViewById(R.id.rvCalendar);
    assertEquals(30, ramadan.getAdapter().getItemCount());
    // The list scrolls to today's row: day 12 has the zero-based position 11.
    assertEquals(11, ((LinearLayoutManager) ramadan.getLayoutManager()).findFirstCompletelyVisibleItemPosition());
    assertEquals("ঢাকা", text(R.id.tvLocation));

    // 1 June falls outside the stored days, so after going back the button opens the monthly
    // calendar.
    setToday(6, 1);
    activity.onBackPressed();
    idle();
    click(R.id.btnNavigate);
    assertEquals(R.id.monthlyCalendarFragment, destination());
    Calendar now = Calendar.getInstance();
    int today = now.get(Calendar.DAY_OF_MONTH) - 1;
    assertEquals(now.getActualMaximum(Calendar.DAY_OF_MONTH),
        ((RecyclerView) activity.findViewById(R.id.rvMonthlyCalendar)).getAdapter().getItemCount());
    assertEquals(new SimpleDateFormat("MMMM, yyyy", BN).format(new Date()), text(R.id.tvMonth));
    assertEquals("ঢাকা", text(R.id.tvLocation));
    // Changing the district preference while the monthly screen is showing updates its label after
    // idling, so the screen follows the stored value.
    Preferences.getInstance().putInt("selected_district_id", 52);
    idle();
    assertEquals("সিলেট", text(R.id.tvLocation));
    List<String> sylhet = computed(24.8949f, 91.8687f);
    assertEquals(sylhet.get(0).toUpperCase(), row(R.id.rvMonthlyCalendar, today, R.id.tvSuhur));
    assertEquals(sylhet.get(5).toUpperCase(), row(R.id.rvMonthlyCalendar, today, R.id.tvIftar));
  }

  @Test
  public void calendarsShowEachDayOnceAfterComingBackFromAnotherScreen() {
    start(2, 20, 0);
    click(R.id.btnNavigate);
    pickAndBack(R.id.nav_change_location);
    assertEquals(R.id.calendarFragment, destination());
    assertEquals(30, ((RecyclerView) activity.findViewById(R.id.rvCalendar)).getAdapter().getItemCount());

    setToday(6, 1);
    activity.onBackPressed();
    idle();
    click(R.id.btnNavigate);
    pickAndBack(R.id.nav_settings);
    assertEquals(R.id.monthlyCalendarFragment, destination());
    assertEquals(Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH),
        ((RecyclerView) activity.findViewById(R.id.rvMonthlyCalendar)).getAdapter().getItemCount());
  }

  /**
   * Opens a drawer destination and backs out of it, so the calendar is shown again after returning
   * from another screen.
   */
  private void pickAndBack(int item) {
    ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
    idle();
    activity.onBackPressed();
    idle();
  }

  @Test
  public void computedTimesForDistrictWhenTodayIsNotStored() {
    start(6, 1, 52);
    // With no stored day for today, the Ramadan day label is empty.
    assertEquals("", text(R.id.tvDay));
    assertEquals("সিলেট", text(R.id.tvDistrict));
    List<String> sylhet = computed(24.8949f, 91.8687f);
    assertEquals(sylhet.get(0).toUpperCase(), text(R.id.tvPrimaryTime));
    assertEquals(sylhet.get(5).toUpperCase(), text(R.id.tvSecondaryTime));
  }

  @Test
  public void storedDaysApplyDistrictDifferences() {
    start(2, 20, 14); // Bandarban: sehri -8, iftar -6 minutes from the stored times
    assertEquals("05:04 AM", text(R.id.tvPrimaryTime));
    assertEquals("05:50 PM", text(R.id.tvSecondaryTime));
    click(R.id.btnNavigate);
    // Row 11 of the Ramadan list carries the same district shift as the main screen.
    assertEquals("05:04 AM", row(R.id.rvCalendar, 11, R.id.tvSuhur));
    assertEquals("05:50 PM", row(R.id.rvCalendar, 11, R.id.tvIftar));
    assertEquals("বান্দরবান", text(R.id.tvLocation));
  }
}
