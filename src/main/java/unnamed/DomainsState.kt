package unnamed

import com.torvolio.slrclub.core.model.CommunityDomain

/** The site catalogue of the add-favorites pop-ups: still loading, or the sites with their boards. */
sealed interface DomainsState {
    data object Loading : DomainsState

    data class Loaded(val domains: List<CommunityDomain>) : DomainsState
}
