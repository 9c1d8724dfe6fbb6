// Stand-in for the ad SDK, which cannot be had here: it loads and shows nothing.
package com.google.android.gms.ads;

public abstract class AdListener {
    /** Called when an ad has loaded. */
    public void onAdLoaded() {
    }
}
