/*
 * Sets up process-wide services once, when the process starts. onCreate registers for push only in
 * the main app process. It then configures the shared ImageLoader singleton. Last, it copies any
 * saved login from login.db into AppConfig's static fields, so code running after onCreate sees
 * the stored user instead of the defaults.
 */
package com.evvemex.brand.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvemex.brand.database.DatabaseManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.HashMap;
import java.util.List;

public class BrandApplication extends Application
{

    public BrandApplication()
    {
    }

    /**
     * Returns true only when a running process has both this process's pid and a name equal to the
     * package name. Extra processes of the app run under other names, so they fail the name test.
     * If no entry matches, the loop ends and the method returns false.
     */
    private boolean isMainProcess()
    {
        List list = ((ActivityManager)getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        String packageName = getPackageName();
        int myPid = android.os.Process.myPid();
        java.util.Iterator iterator = list.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            android.app.ActivityManager.RunningAppProcessInfo processInfo = (android.app.ActivityManager.RunningAppProcessInfo)iterator.next();
            if(processInfo.pid != myPid || !packageName.equals(processInfo.processName))
                continue;
            return true;
        } while(true);
        return false;
    }

    private void loadLoginInfo()
    {
        // The database is opened, read and closed before AppConfig is touched, so no connection is
        // held afterwards. If no login row exists, AppConfig keeps its defaults.
        DatabaseManager database = new DatabaseManager(this, "login.db", "login");
        HashMap loginInfo = database.getLogin();
        database.closeDatabase();
        if(loginInfo != null)
        {
            // The map keys must match exactly the keys DatabaseManager.getLogin puts into the map.
            AppConfig.userId = (String)loginInfo.get("longin_userid");
            AppConfig.sessionId = (String)loginInfo.get("longin_sessionid");
            AppConfig.userIconUrl = (String)loginInfo.get("longin_iconurl");
            AppConfig.userName = (String)loginInfo.get("longin_name");
            // parseBoolean returns false for null or for any text other than "true", ignoring
            // case.
            AppConfig.isNewUser = Boolean.parseBoolean((String)loginInfo.get("longin_isnewuser"));
        }
    }

    public void initImageLoader(Context context)
    {
        // Uses thread priority 3, keeps one cached size per image in memory, names disk cache
        // files by MD5 and serves requests LIFO so the newest request loads first. Debug logs are
        // on.
        com.nostra13.universalimageloader.core.ImageLoaderConfiguration config = (new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(context)).threadPriority(3).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator()).tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO).writeDebugLogs().build();
        ImageLoader.getInstance().init(config);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Registering only in the main process keeps the app's other processes from registering
        // for push a second time.
        if(isMainProcess())
            MiPushClient.registerPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        initImageLoader(this);
        loadLoginInfo();
    }
}
