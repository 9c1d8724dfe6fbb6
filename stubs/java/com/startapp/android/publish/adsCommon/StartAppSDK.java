// Stand-in for the StartApp ad SDK, which cannot be had here: it loads and shows nothing.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    /**
     * All arguments are ignored.
     */
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
