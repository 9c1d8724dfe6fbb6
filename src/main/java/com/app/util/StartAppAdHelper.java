/*
 * Shows an ad from the StartApp library on the stored context each time showAd is called.
 */
package com.app.util;

import android.content.Context;

import com.startapp.android.publish.adsCommon.StartAppAd;

public class StartAppAdHelper {
    private final Context context;

    public StartAppAdHelper(Context context) {
        this.context = context;
    }

    public void showAd() {
        StartAppAd.showAd(context);
    }
}
