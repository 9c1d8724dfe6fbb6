package com.app.util;

import android.content.Context;

import com.startapp.android.publish.adsCommon.d_2;

public class StartAppAdHelper {
    private final Context context;

    public StartAppAdHelper(Context context) {
        this.context = context;
    }

    public void showAd() {
        d_2.b(context);
    }
}
