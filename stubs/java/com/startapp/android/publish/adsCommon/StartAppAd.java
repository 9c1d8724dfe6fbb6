// Stand-in for the StartApp ad SDK, which cannot be had here: it loads and shows nothing.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {
    /** Shows an ad: there is none. */
    public static void showAd(Context context) {
    }
}
