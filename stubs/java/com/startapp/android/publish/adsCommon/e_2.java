// Stand-in for the StartApp ad SDK, which cannot be had here: it loads and shows nothing.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

/** SDK set-up. */
public class e_2 {
    public static void a(Context context, String appId, boolean returnAds) {
    }
}
