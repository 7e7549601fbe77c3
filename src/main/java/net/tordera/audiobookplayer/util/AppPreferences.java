/*
 * Wraps the default SharedPreferences as a process-wide singleton, built lazily from the
 * application context. It stores the root folder and the selected audiobook id, reads the
 * rewind-after-pause setting, and tracks first launch. Every write goes through commit, which
 * saves synchronously on the calling thread.
 */
package net.tordera.audiobookplayer.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppPreferences {
    private final SharedPreferences preferences;
    private static AppPreferences instance;

    private AppPreferences(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static AppPreferences getInstance(Context context) {
        if (instance == null) {
            // Always pass in the application context.
            instance = new AppPreferences(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Reads the root folder from the preferences and returns it. "/"
     * is used when the preferences do not include a root folder.
     *
     * @return existing or default root folder
     */
    public String getRootFolder() {
        return preferences.getString(ROOT_FOLDER, "/");
    }

    public void setSelectedAudiobook(int id) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(SELECTED_AUDIOBOOK, id);
        // The boolean result of commit is not checked.
        editor.commit();
    }

    public void setRootFolder(String rootFolder) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(ROOT_FOLDER, rootFolder);
        editor.commit();
    }

    public int getSelectedAudiobook() {
        // Returns 0 when no audiobook has been stored yet.
        return preferences.getInt(SELECTED_AUDIOBOOK, 0);
    }

    public boolean consumeFirstUse() {
        String key = "first_use";
        // Defaults to true, so the first call ever returns true and stores false, and every later
        // call returns false without writing.
        boolean value = preferences.getBoolean(key, true);
        if (value) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(key, false);
            editor.commit();
        }
        return value;
    }

    public int getRewindAfterPause() {
        String key = "pref_rewind_after_pause";
        String value = preferences.getString(key, null);
        // The setting is stored as a string and parsed here: a missing value gives 10, "30" gives
        // 30, and a non-numeric string throws NumberFormatException.
        return value == null? 10: Integer.valueOf(value);
    }

    private static final String ROOT_FOLDER = "pref_root_folder";
    private static final String SELECTED_AUDIOBOOK = "selected_audiobook";
}
