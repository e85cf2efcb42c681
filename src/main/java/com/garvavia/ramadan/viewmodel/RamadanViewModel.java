/*
 * Holds the division and district lists for location selection as LiveData. The constructor loads
 * all divisions, then the districts of the stored "selected_division_id" (default 1), both
 * synchronously from the repository. loadDistricts replaces the district list when another
 * division is chosen.
 */
package com.garvavia.ramadan.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.garvavia.ramadan.data.db.entity.District;
import com.garvavia.ramadan.data.db.entity.Division;
import com.garvavia.ramadan.repository.CalendarRepository;
import com.garvavia.ramadan.repository.prefs.Preferences;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class RamadanViewModel extends ViewModel {

  private final CalendarRepository repository = CalendarRepository.getInstance();
  private MutableLiveData<List<Division>> divisions = new MutableLiveData<>();
  private MutableLiveData<List<District>> districts = new MutableLiveData<>();

  public RamadanViewModel() {
    Intrinsics.checkNotNullExpressionValue(repository, "mRepo");
    divisions.setValue(repository.getDivisions());
    Preferences preferences = Preferences.getInstance();
    loadDistricts(preferences.getInt("selected_division_id", 1));
  }

  public final LiveData<List<District>> getDistricts() {
    return districts;
  }

  public final LiveData<List<Division>> getDivisions() {
    return divisions;
  }

  public final void loadDistricts(final int divisionId) {
    // setValue must run on the main thread. Observers of getDistricts receive the new list.
    districts.setValue(repository.getDistricts(divisionId));
  }
}
