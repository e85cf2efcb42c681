package com.garvavia.ramadanapp;

import com.garvavia.ramadan.repository.prefs.Preferences;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Supplier for MainActivity's lazy settings holder. It returns the Preferences singleton.
 */
final class AppSettingsProvider extends Lambda<Preferences> implements Function0<Preferences> {
    public static final AppSettingsProvider INSTANCE = new AppSettingsProvider();

    AppSettingsProvider() {
        super(0);
    }

    @Override
    public final Preferences invoke() {
        return Preferences.getInstance();
    }
}
