/*
 * Shows the settings screen built from the preferences XML resource and, if that screen has the
 * root folder entry, sets the entry's summary to the folder stored in the app preferences.
 */
package net.tordera.audiobookplayer.activities;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import net.tordera.audiobookplayer.R;
import net.tordera.audiobookplayer.preferences.LocalPathPreference;
import net.tordera.audiobookplayer.util.AppPreferences;

public class AppSettingsActivity extends PreferenceActivity {

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);

        LocalPathPreference localPathPreference = (LocalPathPreference)findPreference("pref_root_folder");
        if (localPathPreference != null) {
            // Set once, when the screen is created.
            localPathPreference.setSummary(AppPreferences.getInstance(this).getRootFolder());
        }
    }
}
