package com.garvavia.ramadanapp;

import com.garvavia.ramadanapp.data.prefs.AppSettings;

import f.o.c.g_2;

/**
 * Supplier for MainActivity's lazy settings holder. It returns the AppSettings singleton.
 */
final class AppSettingsProvider extends g_2 implements f.o.b.a<AppSettings> {
    public static final AppSettingsProvider INSTANCE = new AppSettingsProvider();

    AppSettingsProvider() {
        super(0);
    }

    @Override
    public final AppSettings a() {
        return AppSettings.getInstance();
    }
}
