// Stand-in for the ad SDK, which cannot be had here: it loads and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** Banner ad view: an empty view. */
public class e_2 extends View {
    public e_2(Context context) {
        super(context);
    }

    public void a(String adUnitId) {
    }

    public void a(c_2 request) {
    }
}
