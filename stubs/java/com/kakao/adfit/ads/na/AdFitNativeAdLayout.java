// Stand-in for the Kakao AdFit SDK (com.kakao.adfit), which is not served here: it delivers one plain ad per load.
package com.kakao.adfit.ads.na;

/** The views a native ad is drawn into, built around its container view. */
public final class AdFitNativeAdLayout {
    final AdFitNativeAdView containerView;

    private AdFitNativeAdLayout(AdFitNativeAdView containerView) {
        this.containerView = containerView;
    }

    public static final class Builder {
        private final AdFitNativeAdView containerView;

        public Builder(AdFitNativeAdView containerView) {
            this.containerView = containerView;
        }

        public AdFitNativeAdLayout build() {
            return new AdFitNativeAdLayout(containerView);
        }
    }
}
