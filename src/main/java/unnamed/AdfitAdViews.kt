/*
 * Draws a loaded native ad in an AndroidView; DetailAd and ListAd differ only in name and both go
 * to NativeAd.
 */
package unnamed

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.kakao.adfit.ads.na.AdFitNativeAdBinder
import com.kakao.adfit.ads.na.AdFitNativeAdLayout
import com.kakao.adfit.ads.na.AdFitNativeAdView

/** Shows a loaded native ad (an AdFitNativeAdBinder) in the article page and in lists. */
object AdfitAdViews {
    @Composable
    fun DetailAd(modifier: Modifier, ad: Any) = NativeAd(modifier, ad)

    @Composable
    fun ListAd(modifier: Modifier, ad: Any) = NativeAd(modifier, ad)

    @Composable
    private fun NativeAd(modifier: Modifier, ad: Any) {
        // The view is created once; update binds the ad to a layout built over the view, and
        // onRelease unbinds it. An ad that is not an AdFitNativeAdBinder throws
        // ClassCastException.
        AndroidView(
            factory = { context -> AdFitNativeAdView(context) },
            modifier = modifier.fillMaxWidth(),
            update = { view -> (ad as AdFitNativeAdBinder).bind(AdFitNativeAdLayout.Builder(view).build()) },
            onRelease = { (ad as AdFitNativeAdBinder).unbind() },
        )
    }
}
