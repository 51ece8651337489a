package com.myapp.simplesmsreader.inboxsmsreader;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Stores the voice and spoken-detail settings that GetPreferences reads.
 */
public class SettingsActivity extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
