/*
 * Reads and writes single values in one private SharedPreferences file whose name is set in the
 * constructor. Each call reopens that file by name. Missing keys read as false for booleans and
 * null for strings.
 */
package com.evvemex.brand.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper
{

    private Context context;
    private String prefsName;
    private static String pushPrefsName = "PushSharePreference";

    public PreferenceHelper(Context context)
    {
        prefsName = "YueSuoPing";
        this.context = context;
    }

    public Boolean getBoolean(String key)
    {
        return Boolean.valueOf(context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean(key, false));
    }

    public String getString(String key)
    {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, null);
    }

    public void putBoolean(String key, boolean value)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        // commit writes synchronously, so the value is on disk before the caller continues, such
        // as before the receiver starts an activity.
        editor.commit();
    }

    public void putString(String key, String value)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

}
