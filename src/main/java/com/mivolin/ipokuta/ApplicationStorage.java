/*
 * Saves the chosen road preset key in a private SharedPreferences file named after this class, so
 * the activity can restore the preset at startup.
 */
package com.mivolin.ipokuta;

import android.content.Context;
import android.content.SharedPreferences;

public class ApplicationStorage {

    private static final String APP_SHARED_PREFS = ApplicationStorage.class.getSimpleName();

    private static final String TAG_SAVED_PRESET = "saved_preset";

    private SharedPreferences sharedPrefs;
    private SharedPreferences.Editor prefsEditor;

    public ApplicationStorage(Context context) {
        this.sharedPrefs = context.getSharedPreferences(APP_SHARED_PREFS, Context.MODE_PRIVATE);
        // One editor is created here and reused by every setPreset call.
        this.prefsEditor = sharedPrefs.edit();
    }

    public void setPreset(String preset) {
        prefsEditor.putString(TAG_SAVED_PRESET, preset);
        // commit writes synchronously and blocks until the value is stored.
        prefsEditor.commit();
    }

    public String getPreset() {
        // If nothing has been saved yet, the urban preset key is returned.
        return sharedPrefs.getString(TAG_SAVED_PRESET, Constant.PRESET_URBAN);

    }

}
