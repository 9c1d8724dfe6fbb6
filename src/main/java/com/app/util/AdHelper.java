package com.app.util;

import android.content.Context;

import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.e_2;
import com.google.android.gms.ads.h;

public class AdHelper {
    /** Name of the interstitial's ad unit id, for ConfigHelper.getAdUnitId. */
    public static String interstitialAdId = "admob_interstitial_id";
    private final Context context;
    private final h interstitialAd;

    public AdHelper(Context context) {
        this.context = context;
        interstitialAd = new h(context);
        interstitialAd.a(ConfigHelper.getAdUnitId(interstitialAdId));
        interstitialAd.a(new c_2.a_2().a());
    }

    public e_2 createBanner(String adUnitId) {
        e_2 adView = new e_2(context);
        adView.a(adUnitId);
        return adView;
    }

    public void loadBanner(e_2 adView) {
        adView.a(new c_2.a_2().a());
    }

    public void showInterstitial() {
        if (interstitialAd.a()) {
            interstitialAd.b();
        }
    }
}
