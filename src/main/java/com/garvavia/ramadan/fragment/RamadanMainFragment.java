/*
 * Builds the main Ramadan screen: today's date in Bengali, the day number, two times for the
 * selected district and a banner image, plus a button that navigates to one of two destinations.
 * onViewCreated runs setup in a fixed order: a district id from the arguments is saved to
 * preferences, views are bound and filled, then the click handler is set. Texts come from the
 * repository's entry for today when one exists. Otherwise a HijriCalculator computes the times
 * from the district's latitude and longitude and the device's current UTC offset.
 */
package com.garvavia.ramadan.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.bumptech.glide.Glide;
import com.garvavia.ads.AdManager;
import com.garvavia.ramadan.DrawableIds;
import com.garvavia.ramadan.RamadanLayoutIds;
import com.garvavia.ramadan.RamadanStringIds;
import com.garvavia.ramadan.RamadanViewIds;
import com.garvavia.ramadan.calculator.HijriCalculator;
import com.garvavia.ramadan.data.db.entity.CalendarEntry;
import com.garvavia.ramadan.data.db.entity.District;
import com.garvavia.ramadan.repository.CalendarRepository;
import com.garvavia.ramadan.repository.prefs.Preferences;
import com.garvavia.ramadan.ui.BanglaNumberFormatter;
import com.garvavia.ramadan.ui.PrayerTimeFormatter;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.DateTimeFormat;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class RamadanMainFragment extends Fragment {

    /**
     * The text update and each button click both use this one repository instance.
     */
    private CalendarRepository dataStore = CalendarRepository.getInstance();
    /**
     * Today's date as dd-MM-yyyy, set in initDependencies and used as the key for every calendar
     * entry lookup.
     */
    private String today;

    private DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("dd-MM-yyyy");
    private DateFormat displayDateFormat = new SimpleDateFormat("dd MMMM, yyyy", new Locale("bn", "BD"));

    private Button navButton;
    private TextView dateText, dayText, primaryText, secondaryText, locationText;
    private Context context;


    private void showFallbackDates(Calendar calendar, District district) {
        HijriCalculator calc = new HijriCalculator();

        // Dividing the offset in milliseconds by 3,600,000 gives hours: UTC+6 is 21,600,000 ms, or
        // 6.0, and UTC+5:30 gives 5.5. The offset is taken at the current instant, so any daylight
        // saving in effect now is included.
        double gmtOffset = Calendar.getInstance().getTimeZone().getOffset(Calendar.getInstance().getTimeInMillis()) / 3600000.0;

        calc.setMethod(calc.Helsinki_First);
        calc.setSehriCorrection(calc.Sehri_Helsinki_First);
        calc.setAsrType(calc.Asr_Hanafi);
        calc.setLatitudeAdjustmentMethod(calc.LatitudeAdjustment_High_Latitude);
        calc.setTimeAdjustments(new int[]{0, 0, 0, 0, 0, 0, 0});

        //Get Object Calendar, Latitude, Longitude and GMT Offset
        ArrayList<String> dateTimeList = calc.calculateTimes(calendar, district.getLatitude(), district.getLongitude(), gmtOffset);
        // Entries 0 and 5 of the computed list fill the primary and secondary texts, the same
        // slots as the sehri and iftar texts.
        primaryText.setText(dateTimeList.get(0).toUpperCase());
        secondaryText.setText(dateTimeList.get(5).toUpperCase());
    }

    private void updateDateTexts() {
        // Falls back to district id 1 when no district id has been stored.
        District district = dataStore.getDistrict(Preferences.getInstance().getInt("selected_district_id", 1));
        CalendarEntry calendarEntry = dataStore.getCalendarEntry(today);
        if (calendarEntry != null) {
            // Puts the entry id, written in Bengali digits, into the day format string.
            dayText.setText(getString(RamadanStringIds.dayFormat, BanglaNumberFormatter.toBanglaDigits(calendarEntry.getId())));
            primaryText.setText(PrayerTimeFormatter.create(calendarEntry).formatSehri());
            secondaryText.setText(PrayerTimeFormatter.create(calendarEntry).formatIftar());
        } else {
            // With no entry for today the times are computed instead, and the day text is left
            // unchanged.
            showFallbackDates(Calendar.getInstance(), district);
        }
        locationText.setText(district.getNameBangla());
    }

    private void setupNavigationClick() {
        navButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entry is looked up again on each click, so the destination follows the data
                // available at that moment: one action when today has an entry, the other when it
                // does not.
                CalendarEntry calendarEntry = dataStore.getCalendarEntry(today);
                        Navigation.findNavController(view).navigate(
                                calendarEntry != null ? RamadanViewIds.actionCalendarAvailable
                                        : RamadanViewIds.actionCalendarUnavailable);
                AdManager.INSTANCE.onActionCompleted(5);
            }
        });
    }

    /**
     * Must run before bindViews, which uses the context and today's key. A district id passed in
     * the arguments is written to preferences first so that updateDateTexts reads it, and -1 marks
     * a missing argument.
     */
    private void initDependencies() {
        context = requireContext();
        today = dateFormatter.print(new DateTime());
        if (getArguments() != null) {
            int selectedDistrictId = getArguments().getInt("selected_district_id", -1);
            if (selectedDistrictId != -1) {
                Preferences.getInstance().putInt("selected_district_id", selectedDistrictId);
            }
        }
    }

    private void bindViews(View view) {
        dateText = view.findViewById(RamadanViewIds.tvDate);
        navButton = view.findViewById(RamadanViewIds.btnNavigate);
        dayText = view.findViewById(RamadanViewIds.tvDay);
        primaryText = view.findViewById(RamadanViewIds.tvPrimaryTime);
        secondaryText = view.findViewById(RamadanViewIds.tvSecondaryTime);
        locationText = view.findViewById(RamadanViewIds.tvDistrict);

        // Set before the try so the date shows even if filling the other texts throws. Such an
        // exception stops the remaining steps of updateDateTexts but not the banner load.
        dateText.setText(displayDateFormat.format(new Date()));
        try {
            updateDateTexts();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Glide.with(context).load(DrawableIds.headerImage)
                .into((ImageView) view.findViewById(RamadanViewIds.ivBanner));
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initDependencies();
        bindViews(view);
        setupNavigationClick();
    }

    @NotNull
    @Override
    public View onCreateView(
            @NotNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        return inflater.inflate(RamadanLayoutIds.fragmentRamadanMain, container, false);
    }
}
