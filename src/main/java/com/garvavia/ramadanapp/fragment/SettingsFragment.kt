package com.garvavia.ramadanapp.fragment

import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import com.garvavia.ramadanapp.R

class SettingsFragment : PreferenceFragmentCompat() {

    //Fragment Initiation
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {

        //Set Preferences Layout
        setPreferencesFromResource(R.xml.root_preferences,rootKey)

        //Set Change Listener to Dark Mode Switch
        val switchPreference = findPreference<Preference>("dark_mode") as SwitchPreferenceCompat
        // The listener is a singleton object, so it keeps no reference to this fragment.
        switchPreference.onPreferenceChangeListener = DarkModeListener
    }

    //If Dark Mode Switch On, Set Night Mode, Else Set Day Mode
    private object DarkModeListener : Preference.OnPreferenceChangeListener {

        override fun onPreferenceChange(preference: Preference?, newValue: Any?): Boolean {
            when {
                // The switch passes its new checked state as a Boolean, and the chosen mode
                // applies to the whole app.
                newValue as Boolean -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                else -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            }
            // Returning true lets the switch store the new value.
            return true
        }

    }
}
