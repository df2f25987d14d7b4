/*
 * Service that turns a start intent into a status-bar notification. onStartCommand reads a title
 * and a JSON string from the extras and takes sourseId from the JSON. showNotification stores that
 * id and a re-init flag in preferences before posting. Tapping the notification opens
 * MainActivityGroup. BandMessageReceiver writes the same two keys.
 */
package com.evvemex.brand.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.evvemex.brand.ui.MainActivityGroup;

import org.json.JSONException;
import org.json.JSONObject;

public class NotiService extends Service
{

    /**
     * prefs is created in onCreate, which Android runs before any onStartCommand.
     */
    private PreferenceHelper prefs;
    private String sourceId;
    private String title;

    public NotiService()
    {
    }

    private void showNotification()
    {
        NotificationManager notificationmanager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(0x7f02006e, "\u54C1\u724C\u732B", System.currentTimeMillis());
        // Ongoing, auto-cancel and show-lights are OR-ed into the existing flags, so each earlier
        // bit is kept.
        notification.flags = Notification.FLAG_ONGOING_EVENT | notification.flags;
        notification.flags = Notification.FLAG_AUTO_CANCEL | notification.flags;
        notification.flags = Notification.FLAG_SHOW_LIGHTS | notification.flags;
        notification.defaults = Notification.DEFAULT_LIGHTS;
        // The LED is set to opaque blue and stays on for 5000 ms.
        notification.ledARGB = 0xff0000ff;
        notification.ledOnMS = 5000;
        // The id is saved when the notification is posted, not when it is tapped. A later
        // notification overwrites the id of an earlier one.
        prefs.putString("key_notifition_id", sourceId);
        prefs.putBoolean("key_isagaininit", true);
        // The intent carries no extras, so the tapped screen can get the id only from preferences.
        notification.setLatestEventInfo(this, "\u54C1\u724C\u732B", title, PendingIntent.getActivity(this, 0, new Intent(this, MainActivityGroup.class), PendingIntent.FLAG_UPDATE_CURRENT));
        // Every notification uses id 0, so each new one replaces the one before it.
        notificationmanager.notify(0, notification);
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        prefs = new PreferenceHelper(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // A sticky restart brings no intent, so there is nothing to show.
        if(intent == null)
            return super.onStartCommand(intent, flags, startId);
        title = intent.getStringExtra("key_titledata");
        String idJson = intent.getStringExtra("key_ID");
        try
        {
            // The JSON key must be spelled "sourseId" exactly as the sender writes it. Bad JSON or
            // a missing key leaves sourceId null, and the notification is still shown.
            sourceId = (new JSONObject(idJson)).getString("sourseId");
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
            sourceId = null;
        }
        showNotification();
        return super.onStartCommand(intent, flags, startId);
    }
}
