// Stand-in for the Kakao AdFit SDK (com.kakao.adfit), which is not served here: it loads no ad.
package com.kakao.adfit.ads.na;

/** The views a native ad is drawn into, built around its container view. */
public final class AdFitNativeAdLayout {
    private AdFitNativeAdLayout() {
    }

    public static final class Builder {
        public Builder(AdFitNativeAdView containerView) {
        }

        public AdFitNativeAdLayout build() {
            return new AdFitNativeAdLayout();
        }
    }
}
