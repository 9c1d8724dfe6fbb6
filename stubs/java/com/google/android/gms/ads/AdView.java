// Stand-in for the ad SDK, which cannot be had here: it loads and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** Banner ad view: an empty view. */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }
}
