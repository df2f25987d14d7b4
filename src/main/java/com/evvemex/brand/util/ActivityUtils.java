/*
 * Keeps every Activity passed to addActivity in one static list shared by the process, and hides
 * an activity's window title.
 */
package com.evvemex.brand.util;

import android.app.Activity;
import android.view.Window;

import java.util.ArrayList;

public class ActivityUtils
{

    private static ArrayList activities = new ArrayList();

    public static void addActivity(Activity activity)
    {
        activities.add(activity);
    }

    // Must run before setContentView
    public static void applyLayoutFlags(Activity activity)
    {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
