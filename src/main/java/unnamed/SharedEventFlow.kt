package unnamed

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

class SharedEventFlow : MutableInteractionSource {
    /**
     * No replay; up to 16 unread events buffer, then the oldest drops, so tryEmit never fails.
     */
    override val interactions: MutableSharedFlow<Interaction> = MutableSharedFlow<Interaction>(
        replay = 0,
        extraBufferCapacity = 16,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    override fun tryEmit(event: Interaction): Boolean {
        return interactions.tryEmit(event)
    }

    override suspend fun emit(event: Interaction) {
        interactions.emit(event)
    }
}
