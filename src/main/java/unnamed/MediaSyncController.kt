/*
 * Once started, global snapshot writes trigger Compose apply notifications on the main dispatcher.
 * The idle flag shared with ChannelSignalAction batches them so that at most one signal is pending
 * at a time.
 */
package unnamed

import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.AndroidUiDispatcher
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch

object MediaSyncController {
    private val started = AtomicBoolean(false)
    private val idle = AtomicBoolean(false)

    fun start() {
        if (started.compareAndSet(false, true)) {
            val channel = Channel<Unit>(1)
            CoroutineScope(AndroidUiDispatcher.Main).launch {
                channel.consumeEach {
                    // Clearing idle before applying lets writes made during the apply queue
                    // another pass.
                    idle.set(false)
                    Snapshot.sendApplyNotifications()
                }
            }
            Snapshot.registerGlobalWriteObserver(ChannelSignalAction(channel))
        }
    }

    fun getIdleFlag(): AtomicBoolean = idle
}
