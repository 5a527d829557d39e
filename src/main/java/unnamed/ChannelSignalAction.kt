/*
 * Write hook that sends one signal, then sends nothing more until MediaSyncController clears the
 * shared idle flag.
 */
package unnamed

import kotlinx.coroutines.channels.Channel

class ChannelSignalAction(
    private val channel: Channel<Unit>,
) : (Any?) -> Unit {
    override fun invoke(o: Any?) {
        if (MediaSyncController.getIdleFlag().compareAndSet(false, true)) {
            channel.trySend(Unit)
        }
    }
}
