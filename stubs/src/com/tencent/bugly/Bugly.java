// Stand-in for Tencent Bugly (crash reporting and app upgrades through Tencent's servers, which can't be reached
// here): init keeps nothing and sends nothing.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {

    public static void init(Context context, String appId, boolean isDebug) {
    }
}
