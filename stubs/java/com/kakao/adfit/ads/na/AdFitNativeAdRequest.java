// Stand-in for the Kakao AdFit SDK (com.kakao.adfit), which is not served here: it delivers one plain ad per load.
package com.kakao.adfit.ads.na;

/** Options of a native ad request. */
public final class AdFitNativeAdRequest {
    private AdFitNativeAdRequest() {
    }

    public static final class Builder {
        public Builder setAdInfoIconPosition(AdFitAdInfoIconPosition position) {
            return this;
        }

        public Builder setVideoAutoPlayPolicy(AdFitVideoAutoPlayPolicy policy) {
            return this;
        }

        public AdFitNativeAdRequest build() {
            return new AdFitNativeAdRequest();
        }
    }
}
