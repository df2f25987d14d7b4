/*
 * Thin wrappers around Log.i with fixed tags for data and URLs and a ###-wrapped caller tag. One
 * static flag gates all three methods.
 */
package com.evvemex.brand.util;

import android.util.Log;

public class Logger
{

    /**
     * Setting this to false silences all three logging methods at once.
     */
    private static boolean enabled = true;

    public Logger()
    {
    }

    public static void logData(String data)
    {
        if(enabled)
            Log.i("### +++Data+++ ###======= ", data);
    }

    public static void logTagged(String tag, String message)
    {
        if(enabled)
            Log.i("###" + tag + "###", message);
    }

    public static void logUrl(String url)
    {
        if(enabled)
            Log.i("### +++URL+++ ###======= ", url);
    }

}
