/*
 * Lets the user pick a division and then a district from two dropdowns and saves both ids as the
 * location. The view model's division and district LiveData fill the fragment's own lists, which
 * back ArrayAdapters on the dropdowns. Each emission preselects the entry whose id matches the
 * saved preference, or else the first entry. Picking a division asks the view model for that
 * division's districts, and the confirm button writes both selected ids to preferences and pops
 * the back stack. bindViews must run before data arrives, because the observers notify the
 * adapters it creates.
 */
package com.garvavia.ramadan.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.Observer;
import androidx.navigation.fragment.NavHostFragment;

import com.garvavia.ramadan.RamadanLayoutIds;
import com.garvavia.ramadan.RamadanViewIds;
import com.garvavia.ramadan.data.db.entity.District;
import com.garvavia.ramadan.data.db.entity.Division;
import com.garvavia.ramadan.repository.prefs.Preferences;
import com.garvavia.ramadan.viewmodel.RamadanViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.NoSuchElementException;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

public final class LocationFragment extends BaseViewCacheFragment {
   private ArrayAdapter<Division> divisionAdapter;
   private ArrayAdapter<District> districtAdapter;
   /**
    * The current picks, set by the dropdown listeners and by each emission's preselection; the
    * confirm button reads their ids.
    */
   private Division selectedDivision;
   private District selectedDistrict;
   /**
    * Maps a view id to the View found in the current view hierarchy; it is created on the first
    * lookup and emptied in onDestroyView.
    */
   private HashMap findViewCache;
   private final Lazy activityContextDelegate;
   private final Lazy viewModelDelegate;
   /**
    * Backing lists for the two adapters, refilled in place on each emission so the adapters keep
    * seeing the same list objects.
    */
   private final List<Division> divisions;
   private final List<District> districts;
   /**
    * Each holds the saved id, read on first use and kept for the fragment's lifetime, so later
    * preference writes do not change the preselection made here.
    */
   private final Lazy selectedDivisionIdDelegate;
   private final Lazy selectedDistrictIdDelegate;

   public LocationFragment() {
      // Resolved lazily because requireContext() needs the fragment to be attached.
      activityContextDelegate = LazyKt.lazy(new Function0<Context>() {
         @Override
         public final Context invoke() {
            return LocationFragment.this.requireContext();
         }
      });
      FragmentProvider fragmentProvider = new FragmentProvider(this);
      // The view model is scoped to this fragment's own ViewModelStore; passing null as the
      // factory leaves creation to the default factory.
      viewModelDelegate = FragmentViewModelLazyKt.createViewModelLazy(this,
              Reflection.getOrCreateKotlinClass(RamadanViewModel.class),
              new ViewModelStoreProvider(fragmentProvider), null);
      divisions = new ArrayList<>();
      districts = new ArrayList<>();
      selectedDivisionIdDelegate = LazyKt.lazy(DivisionIdProvider.INSTANCE);
      selectedDistrictIdDelegate = LazyKt.lazy(DistrictIdProvider.INSTANCE);
   }

   /**
    * Accessors for the private state, used by the anonymous listeners and observers below.
    */
   public static final ArrayAdapter getDistrictAdapter(LocationFragment fragment) {
      return fragment.districtAdapter;
   }

   public static final List getDistricts(LocationFragment fragment) {
      return fragment.districts;
   }

   public static final ArrayAdapter getDivisionAdapter(LocationFragment fragment) {
      return fragment.divisionAdapter;
   }

   public static final List getDivisions(LocationFragment fragment) {
      return fragment.divisions;
   }

   public static final int indexOfSelectedItem(LocationFragment fragment, List items) {
      return fragment.findSelectedIndex(items);
   }

   public static final RamadanViewModel getViewModelFor(LocationFragment fragment) {
      return fragment.getViewModel();
   }

   public static final District getSelectedDistrict(LocationFragment fragment) {
      return fragment.selectedDistrict;
   }

   public static final Division getSelectedDivision(LocationFragment fragment) {
      return fragment.selectedDivision;
   }

   public static final void setSelectedDistrict(LocationFragment fragment, District district) {
      fragment.selectedDistrict = district;
   }

   public static final void setSelectedDivision(LocationFragment fragment, Division division) {
      fragment.selectedDivision = division;
   }

   // Index of the saved division or district in the matching list; 0 when exactly one match can't be found
   private final int findSelectedIndex(List<?> items) {
      // Only the type of the first item decides which list and which saved id are searched. The
      // search then runs over the fragment's own list, not over items, so callers must copy the
      // new data into that list first.
      try {
         Object selected = null;
         List<?> source;
         // An empty list makes get(0) throw, and the catch below turns that into 0.
         if (items.get(0) instanceof Division) {
            source = this.divisions;
            boolean found = false;
            for (Division division : this.divisions) {
               if (division.getId() == this.getSelectedDivisionId()) {
                  // A second match throws, so duplicate ids also fall back to index 0.
                  if (found) {
                     throw new IllegalArgumentException("Collection contains more than one matching element.");
                  }
                  selected = division;
                  found = true;
               }
            }
            if (!found) {
               throw new NoSuchElementException("Collection contains no element matching the predicate.");
            }
         } else {
            source = this.districts;
            boolean found = false;
            for (District district : this.districts) {
               if (district.getId() == this.getSelectedDistrictId()) {
                  if (found) {
                     throw new IllegalArgumentException("Collection contains more than one matching element.");
                  }
                  selected = district;
                  found = true;
               }
            }
            if (!found) {
               throw new NoSuchElementException("Collection contains no element matching the predicate.");
            }
         }
         // With divisions whose ids are 1, 2 and 3 and a saved id of 3, the match is the third
         // element and the result is 2.
         int index = source.indexOf(selected);
         return index >= 0 ? index : 0;
      } catch (Exception e) {
         // Every failure, whether no match, a duplicate or an empty list, ends in index 0.
         return 0;
      }
   }

   private final RamadanViewModel getViewModel() {
      return (RamadanViewModel) this.viewModelDelegate.getValue();
   }

   private final Context getActivityContext() {
      return (Context) this.activityContextDelegate.getValue();
   }

   private final int getSelectedDistrictId() {
      return ((Number) this.selectedDistrictIdDelegate.getValue()).intValue();
   }

   private final int getSelectedDivisionId() {
      return ((Number) this.selectedDivisionIdDelegate.getValue()).intValue();
   }

   private final void markFirstOpenDone() {
      // Writes false to the isFirstOpen preference; initDependencies calls this when the screen is
      // set up.
      Preferences.getInstance().putBoolean("isFirstOpen", false);
   }

   public void clearFindViewByIdCache() {
      HashMap cache = this.findViewCache;
      if (cache != null) {
         cache.clear();
      }
   }

   @Override
   public void setupClickListeners() {
      AutoCompleteTextView divisionSpinner = (AutoCompleteTextView) this.findCachedViewById(RamadanViewIds.spinnerDivision);
      divisionSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         @Override
         public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            LocationFragment fragment = LocationFragment.this;
            // The position indexes the divisions list, which lines up with the dropdown because
            // the adapter is built over that same list.
            LocationFragment.setSelectedDivision(fragment, (Division) LocationFragment.getDivisions(fragment).get(position));
            // The view model then loads that division's districts; when they arrive, the district
            // observer refills the list and preselects the saved district, or the first one if the
            // division lacks it.
            LocationFragment.getViewModelFor(LocationFragment.this).loadDistricts(LocationFragment.getSelectedDivision(LocationFragment.this).getId());
         }
      });
      AutoCompleteTextView districtSpinner = (AutoCompleteTextView) this.findCachedViewById(RamadanViewIds.spinnerDistrict);
      districtSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         @Override
         public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            LocationFragment fragment = LocationFragment.this;
            // The pick is only stored here; nothing is saved until confirm is pressed.
            LocationFragment.setSelectedDistrict(fragment, (District) LocationFragment.getDistricts(fragment).get(position));
         }
      });
      ((AppCompatButton) this.findCachedViewById(RamadanViewIds.btnConfirm)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            // Both ids are written from the current picks, which each emission also sets; the
            // screen is then left by popping the back stack.
            Preferences.getInstance()
                    .putInt("selected_division_id", LocationFragment.getSelectedDivision(LocationFragment.this).getId());
            Preferences.getInstance()
                    .putInt("selected_district_id", LocationFragment.getSelectedDistrict(LocationFragment.this).getId());
            NavHostFragment.findNavController(LocationFragment.this).popBackStack();
         }
      });
   }

   @Override
   public void observeData() {
      // Observed with the view lifecycle owner, so the observers are removed together with the
      // view and stop updating the cached views after onDestroyView.
      this.getViewModel().getDivisions().observe(this.getViewLifecycleOwner(), new Observer<List<Division>>() {
         @Override
         public void onChanged(List<Division> list) {
            if (list != null) {
               // Divisions are cleared first, so a repeated emission leaves no duplicates
               // in the list.
               LocationFragment.getDivisions(LocationFragment.this).clear();
               LocationFragment.getDivisions(LocationFragment.this).addAll(list);
               LocationFragment.getDivisionAdapter(LocationFragment.this).notifyDataSetChanged();
               // The index is taken after the list is copied in, since the search reads the
               // fragment's list; setText with false fills the field without filtering, so the
               // dropdown keeps offering the full list.
               int index = LocationFragment.indexOfSelectedItem(LocationFragment.this, list);
               ((AutoCompleteTextView) LocationFragment.this.findCachedViewById(RamadanViewIds.spinnerDivision))
                       .setText(list.get(index).getNameBangla(), false);
               LocationFragment.setSelectedDivision(LocationFragment.this, list.get(index));
            }
         }
      });
      this.getViewModel().getDistricts().observe(this.getViewLifecycleOwner(), new Observer<List<District>>() {
         @Override
         public void onChanged(List<District> list) {
            if (list != null) {
               LocationFragment.getDistricts(LocationFragment.this).clear();
               LocationFragment.getDistricts(LocationFragment.this).addAll(list);
               LocationFragment.getDistrictAdapter(LocationFragment.this).notifyDataSetChanged();
               // If the saved district is not in the newly loaded list, index 0 preselects that
               // division's first district.
               int index = LocationFragment.indexOfSelectedItem(LocationFragment.this, list);
               ((AutoCompleteTextView) LocationFragment.this.findCachedViewById(RamadanViewIds.spinnerDistrict))
                       .setText(list.get(index).getNameBangla(), false);
               LocationFragment.setSelectedDistrict(LocationFragment.this, list.get(index));
            }
         }
      });
   }

   @Override
   public void initDependencies() {
      this.markFirstOpenDone();
   }

   @Override
   public void bindViews(View view) {
      // The adapters are built over the fragment's lists, so later clear and addAll calls followed
      // by notifyDataSetChanged are enough to update the dropdowns.
      this.divisionAdapter = new ArrayAdapter<>(this.getActivityContext(), RamadanLayoutIds.spinner_list_item, this.divisions);
      this.districtAdapter = new ArrayAdapter<>(this.getActivityContext(), RamadanLayoutIds.spinner_list_item, this.districts);
      AutoCompleteTextView divisionSpinner = (AutoCompleteTextView) this.findCachedViewById(RamadanViewIds.spinnerDivision);
      divisionSpinner.setAdapter(this.divisionAdapter);
      AutoCompleteTextView districtSpinner = (AutoCompleteTextView) this.findCachedViewById(RamadanViewIds.spinnerDistrict);
      districtSpinner.setAdapter(this.districtAdapter);
   }

   // Looks each view up once and keeps it until the fragment's view is destroyed
   public View findCachedViewById(int id) {
      if (this.findViewCache == null) {
         this.findViewCache = new HashMap();
      }

      View view = (View) this.findViewCache.get(id);
      if (view == null) {
         View root = this.getView();
         // With no root view, null is returned and nothing is cached, so a later call can still
         // find the view.
         if (root == null) {
            return null;
         }

         view = root.findViewById(id);
         this.findViewCache.put(id, view);
      }

      return view;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(RamadanLayoutIds.location_fragment, container, false);
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Emptying the cache makes the next view hierarchy be looked up fresh, instead of reusing
      // views from the destroyed one.
      this.clearFindViewByIdCache();
   }
}
