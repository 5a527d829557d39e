// Stand-in for the Kakao AdFit SDK (com.kakao.adfit), which is not served here: it delivers one plain ad per load.
package com.kakao.adfit.ads.na;

import android.content.Context;

/**
 * Loads native ads for one ad unit. This stand-in answers every request at once with one plain ad
 * (a solid placeholder that says "광고"), or, while the system property {@link #NO_FILL_PROPERTY}
 * is "true", with the load error {@link #NO_AD}.
 */
public final class AdFitNativeAdLoader {
    /** The error code this stand-in reports: no ad to show. */
    public static final int NO_AD = 0;

    /** Set to "true" to have every request answered with no ad ("no fill"). */
    public static final String NO_FILL_PROPERTY = "adfit.nofill";

    private final Context context;

    private AdFitNativeAdLoader(Context context) {
        this.context = context;
    }

    public static AdFitNativeAdLoader create(Context context, String adUnitId) {
        return new AdFitNativeAdLoader(context);
    }

    /** Reports the ad (or the no-fill error) at once; returns whether a request was started. */
    public boolean loadAd(AdFitNativeAdRequest request, AdLoadListener listener) {
        if (Boolean.getBoolean(NO_FILL_PROPERTY)) {
            listener.onAdLoadError(NO_AD);
            return false;
        }
        listener.onAdLoaded(new AdFitNativeAdBinder(context));
        return true;
    }

    public interface AdLoadListener {
        void onAdLoaded(AdFitNativeAdBinder binder);

        void onAdLoadError(int errorCode);
    }
}
