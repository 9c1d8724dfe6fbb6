// Stand-in for the StartApp ad SDK, which cannot be had here: it loads and shows nothing.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

/** Ads. */
public class d_2 {
    /** Shows an ad: there is none. */
    public static void b(Context context) {
    }
}
