package com.torvolio.slrclub

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.EntitlementState
import unnamed.EntitlementStateStore
import unnamed.FlowSource
import unnamed.PremiumBillingRepository

/** Opens the app menu: the icon button at the trailing end of the bottom bar. */
internal fun ComposeTestRule.openAppMenu() {
    waitForIdle()
    val menu = onAllNodes(hasClickAction()).fetchSemanticsNodes()
        .filter { it.config.getOrNull(SemanticsProperties.Role) == Role.Button && it.config.getOrNull(SemanticsProperties.Text) == null }
        .maxBy { it.boundsInRoot.right }
    onNode(SemanticsMatcher("app menu") { it.id == menu.id }).performClick()
    waitForIdle()
}

/**
 * Sets the app paid, as only a test may: the entitlement store (RevenueCat, which has no key here)
 * first settles on unpaid, then the test overwrites it.
 */
internal fun setPaid() {
    val store = GlobalContext.get().get<FlowSource>() as EntitlementStateStore
    runBlocking { store.flow().first { it == EntitlementState.PremiumTrue(false) } }
    store.stateFlow.value = EntitlementState.PremiumTrue(true)
}

/** The menu's "광고 제거" opens the remove-ads screen over Play Billing. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SlrclubApp::class)
class RemoveAdsTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val app = RunningApp(rule)

    @After
    fun tearDown() = app.close()

    @Test
    fun removeAdsShowsTheBillingErrorAndStaysUnpaid() {
        app.start().waitFor("편집")
        rule.openAppMenu()
        app.tap("광고 제거")
        // No Play store here: the client's setup fails, and the screen shows that error.
        app.waitFor("지원하지 않는 기기입니다")
        app.waitFor("네트워크 상태를 확인한 뒤 다시 시도해 주세요.")
        assertTrue(rule.onAllNodesWithText("결제").fetchSemanticsNodes().isNotEmpty())
        val repository = GlobalContext.get().get<PremiumBillingRepository>()
        assertEquals(EntitlementState.PremiumTrue(false), runBlocking { repository.flow().first() })
        assertEquals(EntitlementState.PremiumTrue(false), runBlocking { GlobalContext.get().get<FlowSource>().flow().first() })
    }

    @Test
    fun paidHidesRemoveAdsAndTheAdRows() {
        app.start("새로운소식" to NEWS_BOARD)
        setPaid()
        app.openBoard("새로운소식", "소식지기")
        rule.openAppMenu()
        app.waitFor("환경설정")
        assertTrue(rule.onAllNodesWithText("광고 제거").fetchSemanticsNodes().isEmpty())
        assertTrue(adRows(rule).isEmpty())
    }
}
