/*
 * Suspending wrapper that just passes the element to the callback.
 */
package unnamed

import com.torvolio.slrclub.core.model.PostElement

private suspend fun clickDispatchCoroutine(callback: (PostElement) -> Unit, element: PostElement) {
    callback(element)
}
