/*
 * Shows a short-lived memo: non-empty text is appended to the host's memo state, and the same call
 * later removes it by its random id.
 */
package unnamed

import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

/** Add a temporary memo that disappears after 5 seconds. */
@OptIn(ExperimentalUuidApi::class)
internal suspend fun addTemporaryMemo(
    host: ScreenStackViewModel,
    text: String,
) {
    if (text.isNotEmpty()) {
        val memo = Step.NormalStep(Uuid.random().toString(), text)
        host.memoState.update { it + memo }
        delay(5000L)
        host.removeMemo(memo.id)
    }
}
