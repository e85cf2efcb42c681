/*
 * Shows one month of calendar entries in a scrolling list under a Bengali month header and the
 * selected district's name. A fragment-scoped PrayerTimesViewModel is created lazily, and its
 * selected-district and prayer-times live data are observed with the view lifecycle owner. Each
 * new list replaces the contents of the one list the adapter holds, then the list scrolls to
 * today's row. Views are found through an id-keyed cache that is emptied when the view is
 * destroyed. A shared-preferences listener registered during setup reloads the district when any
 * preference changes.
 */
package com.garvavia.ramadan.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavia.ramadan.RamadanLayoutIds;
import com.garvavia.ramadan.RamadanViewIds;
import com.garvavia.ramadan.adapter.DayAdapter;
import com.garvavia.ramadan.data.db.entity.CalendarEntry;
import com.garvavia.ramadan.data.db.entity.District;
import com.garvavia.ramadan.repository.prefs.Preferences;
import com.garvavia.ramadan.ui.SpacingItemDecoration;
import com.garvavia.ramadan.ui.UiUtils;
import com.garvavia.ramadan.viewmodel.PrayerTimesViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public final class MonthlyCalendarFragment extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Resolved on the first getViewModel call; the store comes from this fragment, so the view
     * model lives as long as the fragment, not just its view.
     */
    private final Lazy viewModelDelegate;
    /**
     * The adapter holds this same list object, so updates change it in place with clear and addAll
     * rather than assigning a new list, which the adapter would not see.
     */
    private List<CalendarEntry> calendarDays;
    private final DayAdapter adapter;
    /**
     * Built on first use with requireContext, so the first access must happen while the fragment
     * is attached; the same manager is then reused for every view this fragment creates.
     */
    private final Lazy layoutManagerDelegate;
    private HashMap findViewCache;

    public MonthlyCalendarFragment() {
        FragmentSupplier fragmentSupplier = new FragmentSupplier(this);
        // The store supplier asks the fragment supplier for this fragment and reads its
        // ViewModelStore; the null factory argument leaves the default factory in use.
        this.viewModelDelegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(PrayerTimesViewModel.class), new ViewModelStoreSupplier(fragmentSupplier), null);
        this.calendarDays = new ArrayList<>();
        this.adapter = new DayAdapter(this.calendarDays);
        final class LayoutManagerSupplier extends Lambda<LinearLayoutManager> implements Function0<LinearLayoutManager> {
            LayoutManagerSupplier() {
                super(0);
            }

            @Override
            public final LinearLayoutManager invoke() {
                return new LinearLayoutManager(MonthlyCalendarFragment.this.requireContext());
            }
        }
        this.layoutManagerDelegate = LazyKt.lazy(new LayoutManagerSupplier());
    }

    @NotNull
    public static final DayAdapter getAdapter(MonthlyCalendarFragment receiver) {
        return receiver.adapter;
    }

    @NotNull
    public static final List getCalendarDays(MonthlyCalendarFragment receiver) {
        return receiver.calendarDays;
    }

    @NotNull
    public static final LinearLayoutManager getLayoutManagerOf(MonthlyCalendarFragment receiver) {
        return receiver.getLayoutManager();
    }

    private final LinearLayoutManager getLayoutManager() {
        Lazy delegate = this.layoutManagerDelegate;
        return (LinearLayoutManager) delegate.getValue();
    }

    private final PrayerTimesViewModel getViewModel() {
        Lazy delegate = this.viewModelDelegate;
        return (PrayerTimesViewModel) delegate.getValue();
    }

    private final void setupClickListeners() {
        // Even a listener that does nothing makes the container clickable, so taps on it are
        // consumed there.
        LinearLayout container = (LinearLayout) findCachedViewById(RamadanViewIds.llContainer);
        container.setOnClickListener(NoOpClickListener.INSTANCE);
    }

    private final void observeData() {
        PrayerTimesViewModel model = this.getViewModel();
        LifecycleOwner owner = this.getViewLifecycleOwner();
        Observer<District> districtObserver = new Observer<District>() {
            @Override
            public final void onChanged(@Nullable District selectedDistrict) {
                TextView locationView = (TextView) MonthlyCalendarFragment.this.findCachedViewById(RamadanViewIds.tvLocation);
                Intrinsics.checkNotNullExpressionValue(locationView, "tvLocation");
                // A null district clears the location text instead of throwing.
                locationView.setText(selectedDistrict != null ? selectedDistrict.getNameBangla() : null);
            }
        };
        model.getSelectedDistrict().observe(owner, districtObserver);
        PrayerTimesViewModel timesModel = this.getViewModel();
        LifecycleOwner timesOwner = this.getViewLifecycleOwner();
        Observer<List<CalendarEntry>> timesObserver = new Observer<List<CalendarEntry>>() {
            @Override
            public final void onChanged(List<CalendarEntry> it) {
                if (it != null) {
                    // Clearing before addAll makes the list an exact copy of the new data, and
                    // notifyDataSetChanged then redraws every row.
                    MonthlyCalendarFragment.getCalendarDays(MonthlyCalendarFragment.this).clear();
                    MonthlyCalendarFragment.getCalendarDays(MonthlyCalendarFragment.this).addAll(it);
                    MonthlyCalendarFragment.getAdapter(MonthlyCalendarFragment.this).notifyDataSetChanged();
                    // Field 5 is Calendar.DAY_OF_MONTH, which gives 1 to 31 for the device's
                    // current date.
                    int currentDate = Calendar.getInstance().get(5);
                    List days = MonthlyCalendarFragment.getCalendarDays(MonthlyCalendarFragment.this);
                    // Scroll to the entry for today's day of month
                    if (!days.isEmpty() && MonthlyCalendarFragment.getCalendarDays(MonthlyCalendarFragment.this).size() >= currentDate) {
                        // Rows are zero-based, so on the 12th the list scrolls to position 11,
                        // placed 16 dp from the top. With only 10 entries on the 12th, the size
                        // check skips the scroll.
                        MonthlyCalendarFragment.getLayoutManagerOf(MonthlyCalendarFragment.this).scrollToPositionWithOffset(currentDate - 1, UiUtils.dpToPx(16));
                    }
                }

            }
        };
        timesModel.getPrayerTimes().observe(timesOwner, timesObserver);
    }

    private final void initData() {
        // Asks the view model for the stored district and registers this fragment, so later
        // preference changes reach onSharedPreferenceChanged.
        this.getViewModel().loadSelectedDistrict();
        Preferences.registerChangeListener(this);
    }

    private final void setupViews() {
        // Gives the month name and year for the current date in the Bengali (Bangladesh) locale.
        SimpleDateFormat format = new SimpleDateFormat("MMMM, yyyy", new Locale("bn", "BD"));
        TextView monthText = (TextView) this.findCachedViewById(RamadanViewIds.tvMonth);
        Intrinsics.checkNotNullExpressionValue(monthText, "tvMonth");
        monthText.setText(format.format(new Date()));
        ((RecyclerView) this.findCachedViewById(RamadanViewIds.rvMonthlyCalendar)).setHasFixedSize(true);
        RecyclerView recyclerForLayout = (RecyclerView) this.findCachedViewById(RamadanViewIds.rvMonthlyCalendar);
        Intrinsics.checkNotNullExpressionValue(recyclerForLayout, "rvMonthlyCalendar");
        // observeData scrolls this same lazily built manager, so both must refer to one instance.
        recyclerForLayout.setLayoutManager(this.getLayoutManager());
        ((RecyclerView) this.findCachedViewById(RamadanViewIds.rvMonthlyCalendar)).addItemDecoration(new SpacingItemDecoration(UiUtils.dpToPx(16)));
        RecyclerView recyclerForAdapter = (RecyclerView) this.findCachedViewById(RamadanViewIds.rvMonthlyCalendar);
        Intrinsics.checkNotNullExpressionValue(recyclerForAdapter, "rvMonthlyCalendar");
        recyclerForAdapter.setAdapter(this.adapter);
    }

    public void clearViewCache() {
        HashMap cache = this.findViewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    /**
     * Looks up each id once and then serves the view from the map, returning null while no view
     * exists. A null result from findViewById is stored too, but a null entry reads as a miss, so
     * that id is searched again on the next call.
     */
    public View findCachedViewById(int id) {
        if (this.findViewCache == null) {
            this.findViewCache = new HashMap();
        }

        View view = (View) this.findViewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            } else {
                view = root.findViewById(id);
                this.findViewCache.put(id, view);
            }
        }

        return view;
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        this.initData();
        this.setupViews();
        this.setupClickListeners();
        this.observeData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSharedPreferenceChanged(@Nullable SharedPreferences sharedPreferences, @Nullable String key) {
        Log.d("loggg", "called");
        this.getViewModel().loadSelectedDistrict();
    }

    @NotNull
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(RamadanLayoutIds.fragmentMonthlyCalendar, container, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The layout manager outlives the view, so the old list lets go of it for the next one.
        ((RecyclerView) this.findCachedViewById(RamadanViewIds.rvMonthlyCalendar)).setLayoutManager(null);
        // The list is looked up before the cache is cleared, so that lookup can still use the
        // cached view.
        this.clearViewCache();
    }
}
