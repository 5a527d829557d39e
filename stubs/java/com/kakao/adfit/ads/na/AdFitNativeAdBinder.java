// Stand-in for the Kakao AdFit SDK (com.kakao.adfit), which is not served here: it delivers one plain ad per load.
package com.kakao.adfit.ads.na;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A loaded native ad, shown by binding it to a layout. The stand-in's ad is a solid grey box with
 * the word "광고"; binding puts it into the layout's container view, unbinding takes it out.
 */
public final class AdFitNativeAdBinder {
    private final Context context;
    private AdFitNativeAdView container;

    AdFitNativeAdBinder(Context context) {
        this.context = context;
    }

    public void bind(AdFitNativeAdLayout layout) {
        unbind();
        TextView ad = new TextView(context);
        ad.setText("광고");
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(Color.DKGRAY);
        ad.setGravity(Gravity.CENTER);
        int height = (int) (80 * context.getResources().getDisplayMetrics().density);
        container = layout.containerView;
        container.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    public void unbind() {
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
    }
}
