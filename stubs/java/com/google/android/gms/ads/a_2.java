// Stand-in for the ad SDK, which cannot be had here: it loads and shows nothing.
package com.google.android.gms.ads;

/** Ad listener; c() is called when an ad has loaded. */
public abstract class a_2 {
    public void c() {
    }
}
