package unnamed

import android.content.Context
import androidx.core.content.edit
import androidx.test.core.app.ApplicationProvider
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.test.currentTime
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * PremiumBillingRepository over the real Play Billing client, which finds no Play store here: its
 * setup answers BILLING_UNAVAILABLE at once. Where a branch needs another setup answer, the test
 * gives it to BillingManager's listener as Play would.
 */
@RunWith(RobolectricTestRunner::class)
class PremiumBillingRepositoryTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val prefs = context.getSharedPreferences("billing-test", Context.MODE_PRIVATE)
    private val manager = BillingManager(context, Settings2())
    private val repository = PremiumBillingRepository(manager, prefs)

    @Test
    fun setupFailureFallsBackToTheCachedPurchaseState() = runTest {
        // Nothing cached: the failure is shown, and the ads stay on.
        val failure = repository.combinedFlow.first() as FetchResult.FetchFailure
        assertEquals("지원하지 않는 기기입니다", failure.message)
        assertEquals(null, failure.responseCode)
        assertTrue(failure.stackTrace!!.contains("code: ${BillingResponseCode.BILLING_UNAVAILABLE}"))
        assertEquals(EntitlementState.PremiumTrue(false), repository.flow().first())

        // A purchase cached by an earlier fetch counts while Play can't be reached; close() reads it again.
        prefs.edit { putBoolean("has_premium", true) }
        repository.close()
        val cached = repository.combinedFlow.first() as FetchResult.FetchSuccess
        assertEquals(listOf(PurchaseInfo.OneTimePurchase("cached_premium", "cached_order")), cached.purchases)
        assertEquals(EntitlementState.PremiumTrue(true), repository.flow().first())
    }

    @Test
    fun fetchIsRetriedWithBackoffThenFails() = runTest {
        // Play reports the client set up, but no store answers its queries: each of the four fetches fails.
        manager.onBillingSetupFinished(BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build())
        assertTrue(repository.combinedFlow.first { it !is FetchResult.FetchLoading } is FetchResult.FetchFailure)
        // Three waits between four attempts: 1 s, 2 s and 4 s, each within 20 % jitter.
        assertTrue("waited ${currentTime} ms", currentTime in 5_600L..8_400L)
        assertFalse(prefs.contains("has_premium"))
        assertEquals(EntitlementState.PremiumTrue(false), repository.flow().first())
    }
}
