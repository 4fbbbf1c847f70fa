/*
 * Runs once at process start to set up app-wide services before any activity. It starts crash
 * reporting only after the first launch, configures the image loader, and initialises the
 * database, preferences and controller singletons. It also registers version and channel as basic
 * request parameters and fills the Cordova whitelist.
 */
package com.jalvetix.smeclient.misc;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.multidex.MultiDexApplication;

import com.jalvetix.core.Request;
import com.jalvetix.smeclient.common.hybrid.HybridRouterManager;
import com.jalvetix.smeclient.control.SmeController;
import com.jalvetix.smeclient.database.DatabaseHelper;
import com.jalvetix.util.Preference;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.bugly.Bugly;

import org.apache.cordova.Config;

public class SmeApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        SharedPreferences sp = this.getSharedPreferences("AppIsFirstStarter", MODE_PRIVATE);
        //非首次启动时才初始化Bugly
        boolean isFirst = sp.getBoolean("isFirst", true);
        // The flag defaults to true when never written, so a fresh install skips crash reporting
        // on this start.
        if (!isFirst){
            Bugly.init(this.getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        }

		// Lowered thread priority keeps image work below UI work. LIFO loads the newest requests
		// first, and MD5 file names key the disk cache.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext())
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
                .build();
        ImageLoader.getInstance().init(config);
        // These singletons are initialised here so any later component can use them.
        DatabaseHelper.init(this);
        Preference.init(this);
        SmeController.init(this);

        String pckName = this.getPackageName();
        String versionName = null;
        String channel = null;
        try {
            versionName = this.getPackageManager().getPackageInfo(pckName, 0).versionName;
            // Channel comes from manifest metadata. If the package lookup throws, versionName and
            // channel stay null.
            channel = this.getPackageManager().getApplicationInfo(pckName, PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Example: Android release "9" gives "clientPlatformName=Android9&clientAppName=SME&…". A
        // failed lookup above puts the text "null" into the version and market fields.
        Request.setBasicParams("clientPlatformName=Android" + Build.VERSION.RELEASE + "&clientAppName=SME&clientAppVersion=" + versionName + "&clientAppMarketName=" + channel);

        /*
         * 白名单
         */
        Config.init();
        Config.addWhiteListEntry("http://placehold.it/", true);
        Config.addWhiteListEntry("http://pavo.elongstatic.com/", true);
        Config.addWhiteListEntry("http://staging-a.example/", true);
        Config.addWhiteListEntry("http://files.example/", true);
        Config.addWhiteListEntry("http://portal-a.example/", true);
        Config.addWhiteListEntry("http://portal-b.example/", true);
        Config.addWhiteListEntry("http://203.0.113.10:8001/", true);
        Config.addWhiteListEntry("http://staging-b.example/", true);
        Config.addWhiteListEntry("http://portal-c.example/", true);
    }

    public HybridRouterManager getRouterManager() {
        // Callers get the router singleton bound to this application context.
        return HybridRouterManager.getInstance(this);
    }
}
