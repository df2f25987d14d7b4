/*
 * Holds process-wide settings as public static fields: server endpoints, preference keys and the
 * current user's session data. The static block builds every endpoint by appending a path to
 * baseUrl, and baseUrl is read only once, from the system property brand.baseUrl or a built-in
 * fallback. Assigning baseUrl later therefore leaves the derived URLs unchanged. BrandApplication
 * overwrites the user fields at start when a saved login exists.
 */
package com.evvemex.brand.util;

public class AppConfig
{

    public static String allAdsUrl;
    public static String bannerUrl;
    public static String baseUrl;
    public static String brandImageKey;
    public static String brandTextKey;
    public static int connectionType = 0;
    public static String userIconUrl;
    public static String userName;
    public static String defaultText = "\u672A\u77E5";
    public static String favoAddUrl;
    public static String favoGetUrl;
    public static String favoRemoveUrl;
    public static String favoSourceSetUrl;
    public static boolean isAgainInit;
    public static boolean isNewUser;
    public static String itemDetailUrl;
    public static String itemsBySourceUrl;
    public static String latestItemsBackupUrl;
    public static String latestItemsUrl;
    public static String loginUrl;
    public static String sessionId;
    public static String sourceGetUrl;
    public static String userId;
    public static String notificationId;

    static 
    {
        userIconUrl = "noIcon";
        userName = "noName";
        // These user values stay in effect until BrandApplication.loadLoginInfo finds a saved
        // login row and replaces them.
        sessionId = "sessionid";
        brandTextKey = "brand_text";
        brandImageKey = "brand_image";
        // This is read during class initialization, so the property must be set before AppConfig
        // is first touched to have any effect.
        baseUrl = System.getProperty("brand.baseUrl", "http://203.0.113.10:5537");
        sourceGetUrl = baseUrl + "/source/get";
        itemsBySourceUrl = baseUrl + "/item/get_by_source";
        itemDetailUrl = baseUrl + "/item/detail";
        favoAddUrl = baseUrl + "/favo/add";
        favoRemoveUrl = baseUrl + "/favo/remove";
        favoGetUrl = baseUrl + "/favo/get";
        loginUrl = baseUrl + "/user/login/mobile";
        favoSourceSetUrl = baseUrl + "/favo_source/set";
        allAdsUrl = baseUrl + "/source/get_all_ads";
        bannerUrl = baseUrl + "/banner/get";
        latestItemsUrl = baseUrl + "/item/latest";
        // Both the primary and the backup latest-items URLs resolve to the same path.
        latestItemsBackupUrl = baseUrl + "/item/latest";
    }

    public AppConfig()
    {
    }
}
