package com.evvemex.brand.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.a.a.b.g_2;
import com.evvemex.brand.database.DatabaseManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.HashMap;
import java.util.List;

public class BrandApplication extends Application
{

    public BrandApplication()
    {
    }

    private boolean isMainProcess()
    {
        List list = ((ActivityManager)getSystemService("activity")).getRunningAppProcesses();
        String packageName = getPackageName();
        int myPid = android.os.Process.myPid();
        java.util.Iterator iterator = list.iterator();
        boolean isMain;
        do
        {
            if(!iterator.hasNext())
                break;
            android.app.ActivityManager.RunningAppProcessInfo processInfo = (android.app.ActivityManager.RunningAppProcessInfo)iterator.next();
            if(processInfo.pid != myPid || !packageName.equals(processInfo.processName))
                continue;
            isMain = true;
            return isMain;
        } while(true);
        isMain = false;
        return isMain;
    }

    private void loadLoginInfo()
    {
        DatabaseManager database = new DatabaseManager(this, "login.db", "login");
        HashMap loginInfo = database.getLogin();
        database.closeDatabase();
        if(loginInfo != null)
        {
            AppConfig.userId = (String)loginInfo.get("longin_userid");
            AppConfig.sessionIdKey = (String)loginInfo.get("longin_sessionid");
            AppConfig.defaultIcon = (String)loginInfo.get("longin_iconurl");
            AppConfig.defaultName = (String)loginInfo.get("longin_name");
            AppConfig.isNewUser = Boolean.parseBoolean((String)loginInfo.get("longin_isnewuser"));
        }
    }

    public void initImageLoader(Context context)
    {
        com.a.a.b.h config = (new com.a.a.b.j(context)).a(3).a().a(new com.a.a.a.a.b.c()).a(com.a.a.b.a.h.LIFO).b().c();
        g_2.a().a(config);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        if(isMainProcess())
            MiPushClient.registerPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        initImageLoader(this);
        loadLoginInfo();
    }
}
