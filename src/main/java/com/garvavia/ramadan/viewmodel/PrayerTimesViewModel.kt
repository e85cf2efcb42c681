/*
 * Builds a month of sahri and iftar times for the district chosen in preferences and exposes them
 * as LiveData. Loading the district feeds _selectedDistrict, and the mediator turns each new
 * district into a fresh list of daily entries computed by HijriCalculator.
 */
package com.garvavia.ramadan.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garvavia.ramadan.data.db.entity.CalendarEntry
import com.garvavia.ramadan.data.db.entity.District
import com.garvavia.ramadan.repository.CalendarRepository
import com.garvavia.ramadan.repository.prefs.Preferences
import com.garvavia.ramadan.calculator.HijriCalculator
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class PrayerTimesViewModel : ViewModel() {

    private val repository: CalendarRepository = CalendarRepository.getInstance()
    private val prefs: Preferences = Preferences.getInstance()
    val prayerTimes: LiveData<List<CalendarEntry>> get() = _prayerTimes
    val selectedDistrict: LiveData<District> get() = _selectedDistrict

    private var _prayerTimes: MediatorLiveData<List<CalendarEntry>> = MediatorLiveData()
    private var _selectedDistrict: MutableLiveData<District> = MutableLiveData()

    /**
     * Runs after the backing fields above are set. The source callback runs only while prayerTimes
     * is observed, and then it receives the latest district.
     */
    init {
        _prayerTimes.addSource(_selectedDistrict) { district ->
            district?.let { _prayerTimes.value = buildMonthTimes(it) }
        }

        loadSelectedDistrict()
    }

    private fun buildDayTimes(day: Calendar, district: District): CalendarEntry {
        val dateFormat = SimpleDateFormat("dd-MM-yyyy", Locale.CHINESE)
        val calculator = HijriCalculator()
        calculator.configure()
        // A new calculator is configured for each day before its times are read.
        val times = calculator.getPrayerTimes(day, district.latitude, district.longitude, calculator.getTimeZone())

        val date = dateFormat.format(Date(day.timeInMillis))
        // Index 0 is taken as sahri and index 5 as iftar.
        val sahri = times[0].uppercase(Locale.getDefault())
        val iftar = times[5].uppercase(Locale.getDefault())

        return CalendarEntry(0, date, sahri, iftar)
    }

    private fun buildMonthTimes(district: District): MutableList<CalendarEntry> {
        val today = Calendar.getInstance()

        val firstDay = today.getActualMinimum(Calendar.DAY_OF_MONTH)
        val lastDay = today.getActualMaximum(Calendar.DAY_OF_MONTH)

        val firstDayOfMonth = (today.clone() as Calendar).apply { set(Calendar.DAY_OF_MONTH, firstDay) }
        val lastDayOfMonth = (today.clone() as Calendar).apply { set(Calendar.DAY_OF_MONTH, lastDay) }

        var monthTimes = mutableListOf<CalendarEntry>()
        // dayRunner is the first-day Calendar itself, moved forward one day per pass. Both ends
        // keep the current time of day, so the last day is included, and a 30-day month yields 30
        // entries.
        val dayRunner = firstDayOfMonth
        while (!dayRunner.after(lastDayOfMonth)) {
            monthTimes.add(buildDayTimes(dayRunner, district))
            dayRunner.add(Calendar.DAY_OF_MONTH, 1)
        }

        return monthTimes
    }

    fun loadSelectedDistrict() {
        // Falls back to id 1 when nothing is stored, and setting the value triggers a rebuild even
        // if the district is unchanged.
        val districtId = prefs.getInt("selected_district_id", 1)
        val selectedDistrict = repository.getDistrict(districtId)
        _selectedDistrict.value = selectedDistrict
    }
}
