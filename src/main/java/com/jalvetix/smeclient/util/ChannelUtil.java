/*
 * Reads the UMENG_CHANNEL meta-data string from the app's manifest, caches it in a static, and
 * falls back to the caller's default when it is absent or empty.
 */
package com.jalvetix.smeclient.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * The market channel the app was built for: the UMENG_CHANNEL meta-data of the manifest.
 */
public class ChannelUtil {

    private static String sChannel;

    public static String getChannel(Context context, String defaultChannel) {
        // A missing value or a failed lookup leaves sChannel null, so the lookup runs again on the
        // next call. An empty value is cached but still yields defaultChannel.
        if (sChannel == null) {
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
                sChannel = info.metaData == null ? null : info.metaData.getString("UMENG_CHANNEL");
            } catch (PackageManager.NameNotFoundException e) {
                sChannel = null;
            }
        }
        return TextUtils.isEmpty(sChannel) ? defaultChannel : sChannel;
    }
}
