package unnamed

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.job

fun <T> newJobRef(): AtomicReference<JobHandle<T>?> = AtomicReference(null)

fun <T> AtomicReference<JobHandle<T>?>.getValue(): T? = get()?.value

// Cancels and awaits the job of the previous run, then runs block on a value made
// for the current scope; the slot is cleared again once block is done.
suspend fun <T, R> AtomicReference<JobHandle<T>?>.runExclusive(
    init: (scope: CoroutineScope) -> T,
    block: suspend T.() -> R
): R = coroutineScope {
    // init runs before the earlier job is cancelled.
    val handle = JobHandle(coroutineContext.job, init(this))
    // The new handle is swapped in first, then the earlier run is cancelled and awaited. Because
    // of this, block never overlaps with it.
    getAndSet(handle)?.job?.cancelAndJoin()
    try {
        block(handle.value)
    } finally {
        // The slot is cleared only if it still holds this handle, so a newer run's handle is kept.
        compareAndSet(handle, null)
    }
}

class JobHandle<T>(
    val job: Job,
    val value: T
)
