/*
 * Stores boolean flags in a private SharedPreferences file named cmbarcode. First-run state is the
 * flag "firstrun" read back inverted, so with no stored value isFirstRun reports true until
 * setFirstRun(true) is saved.
 */
package com.cmcc.omp.sdk.rest.qrcodec.common;

import android.content.Context;
import android.content.SharedPreferences;

public class FirstRunPrefs {

    private String prefsName = "cmbarcode";
    private Context context;

    public FirstRunPrefs(Context context)
    {
        this.context = context;
    }

    public Boolean getFlag(String key)
    {
        SharedPreferences preferences = context.getSharedPreferences
                (prefsName, Context.MODE_PRIVATE);
        return preferences.getBoolean(key, false);
    }

    public void setFirstRun(Boolean firstRun)
    {
        putFlag("firstrun", firstRun);
    }

    public void putFlag(String key, boolean value)
    {
        SharedPreferences preferences = context.getSharedPreferences
                (prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        // commit writes synchronously, so the flag is stored before the method returns.
        editor.commit();
    }

    public boolean isFirstRun()
    {
        return !getFlag("firstrun");
    }
}
