/*
 * Runs with SlrclubApp, which builds the Koin graph, so the view model, BillingManager and Context
 * all come from GlobalContext. Koin is stopped after the test. A collector on an unconfined scope
 * records each UI state. Without a purchase, the state is FetchFailure. After the premium flag is
 * written to the billing preferences and Play reports an OK update, the state must change to
 * FetchSuccess with the cached purchase.
 */
package unnamed

import android.content.Context
import android.os.Looper
import androidx.core.content.edit
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.torvolio.slrclub.SlrclubApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The remove-ads screen's view model reads the purchase state again once Play reports a purchase. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SlrclubApp::class)
class BillingViewModelTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun purchaseReportedByPlayRefreshesThePurchaseState() {
        val koin = GlobalContext.get()
        val viewModel = koin.get<BillingViewModel>()
        var shown: FetchResult? = null
        // Unconfined runs the collector on the calling thread, so shown is set as soon as a state
        // is emitted.
        val screen = CoroutineScope(Dispatchers.Unconfined)
        screen.launch { viewModel.uiState.collect { shown = it } }
        // Idling the main looper lets the view model's first load finish before the state is
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shown is FetchResult.FetchFailure)

        // The purchase lands in the state the repository caches (written here, as only a test may).
        koin.get<Context>().getSharedPreferences("billing", Context.MODE_PRIVATE).edit { putBoolean("has_premium", true) }
        // An OK result with a null purchase list is enough; the view model then reads the purchase
        // state again.
        koin.get<BillingManager>().onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build(), null)
        shadowOf(Looper.getMainLooper()).idle()
        // The refreshed state comes from the cached flag and is reported as a one-time purchase
        // with cached ids.
        assertEquals(listOf(PurchaseInfo.OneTimePurchase("cached_premium", "cached_order")), (shown as FetchResult.FetchSuccess).purchases)
        // Cancelling the scope stops the collector so it does not outlive the test.
        screen.cancel()
    }
}
