package com.torvolio.slrclub

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performScrollToKey
import com.kakao.adfit.ads.na.AdFitNativeAdLoader
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A clien sample board of 16 articles: the board list puts an ad row after the 15th. */
internal const val NEWS_BOARD = "https://www.clien.net/service/board/news"
private const val AD_KEY = "ad-15"

/** The lazy lists on screen that hold an ad row (ListPagingViewModel.insertAdRows keys it "ad-15"). */
internal fun adRows(rule: ComposeTestRule): List<SemanticsNode> =
    rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.IndexForKey)).fetchSemanticsNodes()
        .filter { it.config[SemanticsProperties.IndexForKey](AD_KEY) >= 0 }

/** The stand-in ads drawn in the activity's views (each a solid box saying "광고"). */
private fun shownAds(activity: Activity): List<TextView> {
    fun walk(v: View): List<TextView> = (if (v is TextView && v.text.toString() == "광고") listOf(v) else emptyList()) +
        (if (v is ViewGroup) (0 until v.childCount).flatMap { walk(v.getChildAt(it)) } else emptyList())
    return walk(activity.window.decorView)
}

/** Native ads (AdFit through AdLoader / AdfitHelper) in the board list and the article while unpaid. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SlrclubApp::class)
class NativeAdsTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val app = RunningApp(rule)

    @After
    fun tearDown() {
        app.close()
        System.clearProperty(AdFitNativeAdLoader.NO_FILL_PROPERTY)
    }

    private fun scrollToAdRow() {
        rule.waitUntil(10_000) { rule.waitForIdle(); adRows(rule).isNotEmpty() }
        val list = adRows(rule).single()
        rule.onNode(SemanticsMatcher("board list") { it.id == list.id }).performScrollToKey(AD_KEY)
        rule.waitForIdle()
    }

    @Test
    fun boardListShowsAnAdRowWhileUnpaid() {
        app.start("새로운소식" to NEWS_BOARD)
        app.openBoard("새로운소식", "소식지기")
        // the board, longer than the screen, opens at its first row
        rule.onNodeWithText("소식 1번 글").assertIsDisplayed()
        scrollToAdRow()
        rule.waitUntil(10_000) { rule.waitForIdle(); shownAds(app.controller.get()).isNotEmpty() }
    }

    @Test
    fun noFillLeavesTheAdRowEmpty() {
        System.setProperty(AdFitNativeAdLoader.NO_FILL_PROPERTY, "true")
        app.start("새로운소식" to NEWS_BOARD)
        app.openBoard("새로운소식", "소식지기")
        scrollToAdRow()
        app.waitFor("소식 15번 글")
        assertTrue(shownAds(app.controller.get()).isEmpty())
    }

    @Test
    fun articleShowsThePromoRowWhileUnpaid() {
        app.start("공원" to "https://www.clien.net/service/board/park")
        app.openBoard("공원", "샘플 첫 글입니다")
        app.tap("샘플 첫 글입니다")
        app.waitFor("샘플 본문입니다")
        rule.onNodeWithTag("detail_list").performScrollToKey("promo")
        rule.waitUntil(10_000) { rule.waitForIdle(); shownAds(app.controller.get()).isNotEmpty() }
    }
}
