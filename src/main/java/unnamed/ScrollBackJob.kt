package unnamed

import kotlinx.coroutines.CoroutineScope

class ScrollBackJob(
    private val first: aq6,
    private val second: aq6,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Only one of the two is changed, and the first takes precedence whenever its z() is
        // positive.
        if (first.z() > 0) {
            first.p(first.z() - 1)
        } else if (second.z() > 0) {
            second.p(second.z() - 1)
        }
    }
}
