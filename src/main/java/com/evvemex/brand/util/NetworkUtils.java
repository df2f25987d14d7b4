/*
 * Reports connectivity as small integer codes. getNetworkState checks airplane mode first and
 * returns -1, then returns 1 if the active network is connected and 0 otherwise. getConnectionType
 * maps those to 3 for airplane mode and 0 for no connection. When connected, it asks
 * getActiveNetworkKind, which gives 1 for Wi-Fi and 2 for mobile.
 */
package com.evvemex.brand.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

public class NetworkUtils
{

    public NetworkUtils()
    {
    }

    public static int getActiveNetworkKind(Context context)
    {
        NetworkInfo networkinfo = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if(networkinfo != null)
        {
            int type = networkinfo.getType();
            android.net.NetworkInfo.State state = networkinfo.getState();
            if(type == ConnectivityManager.TYPE_WIFI && state == android.net.NetworkInfo.State.CONNECTED)
                return 1;
            if(type == ConnectivityManager.TYPE_MOBILE && state == android.net.NetworkInfo.State.CONNECTED)
                return 2;
        }
        // A connected network of any other type, or one not in the CONNECTED state, also yields 0.
        return 0;
    }

    public static int getConnectionType(Context context)
    {
        int connectionType = 0;
        int networkState = getNetworkState(context);
        if(networkState == 1)
        {
            // This queries the active network a second time, so a connected network of another
            // type ends up as 0, the same as disconnected.
            connectionType = getActiveNetworkKind(context);
        } else
        if(networkState == 0)
            connectionType = 0;
        else
        if(networkState == -1)
            connectionType = 3;
        return connectionType;
    }

    public static int getNetworkState(Context context)
    {
        NetworkInfo networkinfo = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        String airplaneMode = Settings.System.getString(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON);
        int state;
        // The setting is read as text, with "1" meaning on. It takes precedence, so airplane mode
        // gives -1 even while Wi-Fi is connected.
        if(airplaneMode != null && airplaneMode.equalsIgnoreCase("1"))
            state = -1;
        else
        if(networkinfo != null && networkinfo.isConnected())
            state = 1;
        else
            state = 0;
        return state;
    }
}
