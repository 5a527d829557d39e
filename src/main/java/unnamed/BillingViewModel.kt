package unnamed

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The remove-ads screen's state: the products and owned purchases PremiumBillingRepository
 * fetches. A purchase is launched through Play; once Play reports it made, the repository's
 * purchase state and the app's entitlement (FlowSource) are read again.
 */
class BillingViewModel(
    private val repository: PremiumBillingRepository,
    billingManager: BillingManager,
    private val entitlement: FlowSource,
) : ViewModel() {
    val uiState: StateFlow<FetchResult> =
        repository.combinedFlow.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), FetchResult.FetchLoading)

    init {
        viewModelScope.launch {
            billingManager.purchaseEvents.collect {
                repository.close()
                entitlement.close()
            }
        }
    }

    fun launchPurchase(activity: Activity, request: PurchaseRequest) {
        repository.launchPurchaseFlow(activity, request)
    }
}
