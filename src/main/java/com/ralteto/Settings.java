package com.ralteto;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The reminder settings: the switch pref_boot_startup and the slot dialog MyPreference (key
 * "list"), both kept in the default preferences that Notification and MyReceiver read.
 */
public class Settings extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
