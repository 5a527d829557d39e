package unnamed

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PendingPurchasesParams
import kotlin.random.Random

/** The settings BillingManager is built with; it reads none of them. */
class Settings2

/** Reports a failed billing query (message and the library's debug message) to the error log. */
object ErrorLog {
    fun report(message: String, detail: String) {
        Logger.e { message + detail }
    }
}

/** The random source of the billing retry's jitter. */
object JitterRandom {
    val instance: Random = Random.Default
}

/** BillingManager's pending-purchase switch: pending one-time purchases are allowed. */
fun PendingPurchasesParams.Builder.b(): PendingPurchasesParams.Builder = enableOneTimeProducts()

/** BillingManager's client switch: the client reconnects by itself when the service drops. */
fun BillingClient.Builder.b(): BillingClient.Builder = enableAutoServiceReconnection()

/** The products PremiumBillingRepository offers: the one-time product, then each subscription phase. */
suspend fun BillingManager.fetchAllProducts(): List<ProductInfo> = fetchAllPurchasesOrdered()
