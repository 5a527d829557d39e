package unnamed

/** The outcome of one native-ad request: the loaded ad (an AdFitNativeAdBinder), or none. */
sealed interface AdResult {
    data class Success(val value: Any) : AdResult

    data object Failure : AdResult
}
