package unnamed

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

class SharedEventFlow : InteractionEvents {
    /**
     * No replay; up to 16 unread events buffer, then the oldest drops, so tryPost never fails.
     */
    override val flow: MutableSharedFlow<InteractionEvent> = MutableSharedFlow<InteractionEvent>(
        replay = 0,
        extraBufferCapacity = 16,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    override fun tryPost(event: InteractionEvent): Boolean {
        return flow.tryEmit(event)
    }

    override suspend fun post(event: InteractionEvent) {
        flow.emit(event)
    }
}
