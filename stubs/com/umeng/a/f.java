// Stand-in for the Umeng analytics agent (MobclickAgent): keeps page counts and events in memory; no network.
package com.umeng.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class f {

    /** onPause calls per context class name. */
    public static final Map<String, Integer> pauses = new HashMap<String, Integer>();
    /** onResume calls per context class name. */
    public static final Map<String, Integer> resumes = new HashMap<String, Integer>();
    /** One entry per event, in order; the three lists share the index. */
    public static final List<String> eventIds = new ArrayList<String>();
    public static final List<HashMap<String, String>> eventMaps = new ArrayList<HashMap<String, String>>();
    public static final List<Integer> eventValues = new ArrayList<Integer>();

    // onPause
    public static void a(Context context) {
        count(pauses, context);
    }

    // onResume
    public static void b(Context context) {
        count(resumes, context);
    }

    // onEvent
    public static void a(Context context, String eventId) {
        record(eventId, null, null);
    }

    // onEvent with attributes
    public static void a(Context context, String eventId, HashMap<String, String> map) {
        record(eventId, map, null);
    }

    // onEventValue
    public static void a(Context context, String eventId, HashMap<String, String> map, int value) {
        record(eventId, map, value);
    }

    private static void count(Map<String, Integer> counts, Context context) {
        String name = context.getClass().getName();
        Integer old = counts.get(name);
        counts.put(name, old == null ? 1 : old + 1);
    }

    private static void record(String eventId, HashMap<String, String> map, Integer value) {
        eventIds.add(eventId);
        eventMaps.add(map);
        eventValues.add(value);
    }
}
