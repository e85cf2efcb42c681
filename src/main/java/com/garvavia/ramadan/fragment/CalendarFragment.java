/*
 * Shows the full calendar in a vertical list, with the saved district's Bengali name above it.
 * When the view is created, the fragment builds the adapter over a list it owns and registers for
 * preference changes. It then refills that list from the repository and scrolls so today's row
 * sits near the top. Views are found through a per-view cache that onDestroyView empties. The
 * layout manager is created once and handed from the old RecyclerView to the new one each time the
 * view is recreated.
 */
package com.garvavia.ramadan.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavia.ramadan.RamadanLayoutIds;
import com.garvavia.ramadan.RamadanViewIds;
import com.garvavia.ramadan.adapter.CalendarAdapter;
import com.garvavia.ramadan.data.db.entity.CalendarEntry;
import com.garvavia.ramadan.repository.CalendarRepository;
import com.garvavia.ramadan.repository.prefs.Preferences;
import com.garvavia.ramadan.ui.SpacingItemDecoration;
import com.garvavia.ramadan.ui.UiUtils;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public final class CalendarFragment extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener {
   /**
    * Maps a view id to the View found in the current view hierarchy; it is created on the first
    * lookup and emptied when the view is destroyed.
    */
   private HashMap findViewCache;
   private final CalendarRepository dataRepository = CalendarRepository.getInstance();
   /**
    * Shared by reference with the adapter, so it is refilled in place rather than replaced.
    */
   private final List<CalendarEntry> calendarDays = new ArrayList<>();
   /**
    * Today is printed in this day-month-year form and passed to the repository as the lookup key.
    */
   private final DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("dd-MM-yyyy");

   /**
    * Built on first use so requireContext() is only called once the fragment has a context.
    */
   private final Lazy layoutManagerDelegate = LazyKt.lazy(new Function0<LinearLayoutManager>() {
      @Override
      public final LinearLayoutManager invoke() {
         return new LinearLayoutManager(CalendarFragment.this.requireContext());
      }
   });
   private CalendarAdapter calendarAdapter;

   private final LinearLayoutManager getLayoutManager() {
      return (LinearLayoutManager) layoutManagerDelegate.getValue();
   }

   private final void setupClickListeners() {
      // Empty listener: the container takes taps without acting on them
      ((LinearLayout) this.findCachedViewById(RamadanViewIds.flContainer)).setOnClickListener(NoOpClickListener.INSTANCE);
   }

   /**
    * Runs on each onViewCreated, so every new view gets a fresh adapter over the same calendarDays
    * list.
    */
   private final void setupAdapter() {
      this.calendarAdapter = new CalendarAdapter(this.calendarDays);
      Preferences.registerChangeListener(this);
   }

   private final void setupRecyclerView() {
      // setHasFixedSize tells RecyclerView that content changes do not change the list's own size,
      // so it can skip a relayout on updates.
      int recyclerId = RamadanViewIds.rvCalendar;
      ((RecyclerView) this.findCachedViewById(recyclerId)).setHasFixedSize(true);
      RecyclerView recyclerView = (RecyclerView) this.findCachedViewById(recyclerId);
      recyclerView.setLayoutManager(this.getLayoutManager());
      ((RecyclerView) this.findCachedViewById(recyclerId)).addItemDecoration(new SpacingItemDecoration(UiUtils.dpToPx(16)));
      RecyclerView adapterView = (RecyclerView) this.findCachedViewById(recyclerId);
      adapterView.setAdapter(this.calendarAdapter);
      List<CalendarEntry> days = this.calendarDays;
      List<CalendarEntry> calendar = this.dataRepository.getCalendar();
      // Replaces the rows, as the list outlives the view and this runs again when it is recreated.
      days.clear();
      days.addAll(calendar);
      this.calendarAdapter.notifyDataSetChanged();
      String today = this.dateFormatter.print(new DateTime());
      // When the repository has no entry for today, the list is left at its first row.
      CalendarEntry todayEntry = this.dataRepository.getCalendarEntry(today);
      if (todayEntry != null) {
         // Turns the entry's id into a list position, taking ids to start at 1 and follow list
         // order: id 5 becomes position 4, placed 16 dp below the top edge.
         this.getLayoutManager().scrollToPositionWithOffset(todayEntry.getId() - 1, UiUtils.dpToPx(16));
      }
   }

   public void clearFindViewByIdCache() {
      HashMap cache = this.findViewCache;
      if (cache != null) {
         cache.clear();
      }
   }

   // Looks each view up once and keeps it until the fragment's view is destroyed
   public View findCachedViewById(int id) {
      if (this.findViewCache == null) {
         this.findViewCache = new HashMap();
      }

      View view = (View) this.findViewCache.get(id);
      if (view == null) {
         View root = this.getView();
         // Before onCreateView, or after the view is gone, there is no root, so null is returned
         // and nothing is cached.
         if (root == null) {
            return null;
         }

         view = root.findViewById(id);
         this.findViewCache.put(id, view);
      }

      return view;
   }

   @Override
   public void onResume() {
      super.onResume();
      TextView locationText = (TextView) this.findCachedViewById(RamadanViewIds.tvLocation);
      // The district id defaults to 1 when none is saved; it is read on every resume, so a choice
      // saved on the location screen shows on return.
      locationText.setText(this.dataRepository.getDistrict(Preferences.getInstance().getInt("selected_district_id", 1)).getNameBangla());
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      this.setupAdapter();
      this.setupRecyclerView();
      this.setupClickListeners();
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }

   @Override
   public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
      // Any preference key triggers a full rebind of every row; the code does not check which key
      // changed.
      this.calendarAdapter.notifyDataSetChanged();
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(RamadanLayoutIds.calendar_fragment, container, false);
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // The layout manager outlives the view, so the old list lets go of it for the next one.
      ((RecyclerView) this.findCachedViewById(RamadanViewIds.rvCalendar)).setLayoutManager(null);
      this.clearFindViewByIdCache();
   }
}
