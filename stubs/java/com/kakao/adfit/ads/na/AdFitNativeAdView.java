// Stand-in for the Kakao AdFit SDK (com.kakao.adfit), which is not served here: it delivers one plain ad per load.
package com.kakao.adfit.ads.na;

import android.content.Context;
import android.widget.FrameLayout;

/** The container view of a native ad. */
public class AdFitNativeAdView extends FrameLayout {
    public AdFitNativeAdView(Context context) {
        super(context);
    }
}
