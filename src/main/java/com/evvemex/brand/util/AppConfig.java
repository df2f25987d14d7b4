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
        sessionId = "sessionid";
        brandTextKey = "brand_text";
        brandImageKey = "brand_image";
        baseUrl = System.getProperty("brand.baseUrl", "http://203.0.113.10:5537");
        sourceGetUrl = (new StringBuilder()).append(baseUrl).append("/source/get").toString();
        itemsBySourceUrl = (new StringBuilder()).append(baseUrl).append("/item/get_by_source").toString();
        itemDetailUrl = (new StringBuilder()).append(baseUrl).append("/item/detail").toString();
        favoAddUrl = (new StringBuilder()).append(baseUrl).append("/favo/add").toString();
        favoRemoveUrl = (new StringBuilder()).append(baseUrl).append("/favo/remove").toString();
        favoGetUrl = (new StringBuilder()).append(baseUrl).append("/favo/get").toString();
        loginUrl = (new StringBuilder()).append(baseUrl).append("/user/login/mobile").toString();
        favoSourceSetUrl = (new StringBuilder()).append(baseUrl).append("/favo_source/set").toString();
        allAdsUrl = (new StringBuilder()).append(baseUrl).append("/source/get_all_ads").toString();
        bannerUrl = (new StringBuilder()).append(baseUrl).append("/banner/get").toString();
        latestItemsUrl = (new StringBuilder()).append(baseUrl).append("/item/latest").toString();
        latestItemsBackupUrl = (new StringBuilder()).append(baseUrl).append("/item/latest").toString();
    }

    public AppConfig()
    {
    }
}
