// Stand-in for the Kakao AdFit SDK (com.kakao.adfit), which is not served here: it loads no ad.
package com.kakao.adfit.ads.na;

/** A loaded native ad, shown by binding it to a layout. The stand-in loader never makes one. */
public final class AdFitNativeAdBinder {
    private AdFitNativeAdBinder() {
    }

    public void bind(AdFitNativeAdLayout layout) {
    }

    public void unbind() {
    }
}
