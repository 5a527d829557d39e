package unnamed

import android.content.Context
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/** The system property that sets the AdFit ad unit id; unset, a placeholder id is used. */
const val ADFIT_UNIT_PROPERTY = "slrclub.adfit.unit"

/**
 * Remove ads and native ads: the Play Billing client and the purchase state it gives the
 * remove-ads screen, and the AdFit helper the launcher initializes with the loader the ad rows use.
 */
val adsModule = module {
    single { BillingManager(androidContext(), Settings2()) }
    single { PremiumBillingRepository(get(), androidContext().getSharedPreferences("billing", Context.MODE_PRIVATE)) }
    viewModel { BillingViewModel(get(), get(), get()) }
    single { AdfitHelper(System.getProperty(ADFIT_UNIT_PROPERTY) ?: "adfit-unit-placeholder") }
    single { AdLoader(get()) }
}
