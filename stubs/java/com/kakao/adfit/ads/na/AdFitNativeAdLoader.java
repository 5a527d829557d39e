// Stand-in for the Kakao AdFit SDK (com.kakao.adfit), which is not served here: it loads no ad.
package com.kakao.adfit.ads.na;

import android.content.Context;

/** Loads native ads for one ad unit. This stand-in answers every request with a load error. */
public final class AdFitNativeAdLoader {
    /** The error code this stand-in reports: no ad to show. */
    public static final int NO_AD = 0;

    private AdFitNativeAdLoader() {
    }

    public static AdFitNativeAdLoader create(Context context, String adUnitId) {
        return new AdFitNativeAdLoader();
    }

    /** Reports onAdLoadError(NO_AD) at once; returns whether a request was started. */
    public boolean loadAd(AdFitNativeAdRequest request, AdLoadListener listener) {
        listener.onAdLoadError(NO_AD);
        return false;
    }

    public interface AdLoadListener {
        void onAdLoaded(AdFitNativeAdBinder binder);

        void onAdLoadError(int errorCode);
    }
}
