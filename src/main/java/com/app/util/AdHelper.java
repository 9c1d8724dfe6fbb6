/*
 * Wraps the ads library. The constructor starts loading one interstitial, whose unit id comes from
 * ConfigHelper. createBanner and loadBanner build and fill banner views separately.
 */
package com.app.util;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdHelper {
    /** Name of the interstitial's ad unit id, for ConfigHelper.getAdUnitId. */
    public static String interstitialAdId = "admob_interstitial_id";
    private final Context context;
    private final InterstitialAd interstitialAd;

    public AdHelper(Context context) {
        this.context = context;
        interstitialAd = new InterstitialAd(context);
        // A ConfigHelper must have been constructed before this line, since getAdUnitId reads its
        // static context.
        interstitialAd.setAdUnitId(ConfigHelper.getAdUnitId(interstitialAdId));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public AdView createBanner(String adUnitId) {
        AdView adView = new AdView(context);
        adView.setAdUnitId(adUnitId);
        return adView;
    }

    public void loadBanner(AdView adView) {
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void showInterstitial() {
        // Calling this before the load finishes does nothing, and nothing here loads another ad
        // after one is shown.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
}
