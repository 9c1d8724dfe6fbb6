// Stand-in for the ad SDK, which cannot be had here: it loads and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

/** Interstitial ad. */
public class h {
    public h(Context context) {
    }

    public void a(String adUnitId) {
    }

    public void a(a_2 listener) {
    }

    public void a(c_2 request) {
    }

    /** Whether an ad is loaded; none ever is. */
    public boolean a() {
        return false;
    }

    public void b() {
    }
}
