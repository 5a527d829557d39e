/*
 * Two composables that each load one ad when they enter composition and show it, drawing an empty
 * Box with the same modifier while loading or after a failure. The effect is keyed on Unit, so
 * loadAd runs once for each entry into composition. Its result is cast to AdResult, and any other
 * value is handled like Failure. The ad and a type tag are separate remembered states, and the tag
 * alone picks what is drawn.
 */
package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier

@Composable
fun AdDetailItem(
    modifier: Modifier,
    loadAd: suspend () -> Any?,
) {
    var detailAd by remember { mutableStateOf<Any?>(null) }
    var detailAdType: String? by remember { mutableStateOf(null) }

    LaunchedEffect(Unit) {
        when (val adResult = loadAd() as? AdResult) {
            is AdResult.Success -> {
                detailAd = adResult.value
                detailAdType = "adfit"
            }
            AdResult.Failure -> {
                detailAd = null
                detailAdType = null
            }
            null -> {
                detailAd = null
                detailAdType = null
            }
        }
    }

    // The tag becomes "adfit" only together with a Success value, which is why the non-null
    // assertion on the ad holds in that branch.
    when (detailAdType) {
        "adfit" -> AdfitAdViews.DetailAd(modifier = modifier, ad = detailAd!!)
        null -> Box(modifier = modifier)
    }
}

@Composable
fun AdListItem(
    modifier: Modifier,
    loadAd: suspend () -> Any?,
) {
    var listAd by remember { mutableStateOf<Any?>(null) }
    var listAdType: String? by remember { mutableStateOf(null) }

    LaunchedEffect(Unit) {
        when (val adResult = loadAd() as? AdResult) {
            is AdResult.Success -> {
                listAd = adResult.value
                listAdType = "adfit"
            }
            AdResult.Failure -> {
                listAd = null
                listAdType = null
            }
            null -> {
                listAd = null
                listAdType = null
            }
        }
    }

    when (listAdType) {
        "adfit" -> AdfitAdViews.ListAd(modifier = modifier, ad = listAd!!)
        null -> Box(modifier = modifier)
    }
}
