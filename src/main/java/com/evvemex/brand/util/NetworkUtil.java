/*
 * Decides online or offline from NetworkUtils' connection type, shows fixed toast texts for
 * network problems through CommonUtils, or opens the system wireless settings screen.
 */
package com.evvemex.brand.util;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class NetworkUtil
{

    // Connection types 0 (none) and 3 (airplane mode) count as offline, as in NetworkHandler
    public static boolean isNetworkAvailable(Context context)
    {
        // Every other value, including an unknown one, counts as online.
        int type = NetworkUtils.getConnectionType(context);
        return type != 0 && type != 3;
    }

    public static void showNetworkError(Context context)
    {
        CommonUtils.showToast(context, "\u7F51\u7EDC\u8FDE\u63A5\u5931\u8D25\uFF0C\u8BF7\u7A0D\u540E\u91CD\u8BD5");
    }

    public static void showNoNetworkHint(Context context)
    {
        CommonUtils.showToast(context, "\u5F53\u524D\u6CA1\u6709\u7F51\u7EDC\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\u8BBE\u7F6E");
    }

    public static void showNetworkSettings(Context context)
    {
        // Settings.ACTION_WIRELESS_SETTINGS opens the system's wireless and network settings
        // screen.
        context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    public static void showNetworkUnavailable(Context context)
    {
        CommonUtils.showToast(context, "\u7F51\u7EDC\u4E0D\u53EF\u7528");
    }
}
