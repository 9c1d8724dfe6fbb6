// Stand-in for the ad SDK, which cannot be had here: it loads and shows nothing.
package com.google.android.gms.ads.d;

/** Rewarded video listener. */
public interface c {
    void a(a_2 rewardItem);

    void l();

    void m();

    void n();

    void o();

    void p();

    void c(int errorCode);
}
