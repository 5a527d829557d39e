/*
 * Keeps a derived content state for a node, reports the node's bounds, and runs a content resolver
 * coroutine for it. The derived state collects content only while attached and is empty otherwise.
 * Bounds queries cache the last non-null result, so callers still get an answer while detached or
 * when the provider has nothing. startIfNeeded launches a resolver job only when no active job
 * exists, and cancelJob stops it. onAttach, onDetach and updateStateHolder keep the state holder
 * pointed at this node and told its attach state.
 */
package unnamed

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class ContentStateController(
    private var stateHolder: StateFactory2,
    var onStart: (suspend () -> Unit)?,
    var onFinish: (suspend () -> Unit)?,
    private var boundsProvider: (Coordinates) -> Bounds?
) : BaseComponent(), ModifierLocalConsumer, StateProvider {
    private var job: Job? = null
    /**
     * While not attached, this yields the empty state and never calls collectContentState.
     */
    private val state = derivedStateOf<ContentState> {
        if (isAttached()) {
            collectContentState(this)
        } else {
            ContentState.empty()
        }
    }
    /**
     * boundsIn returns Bounds.zero() until the provider first returns non-null bounds while
     * attached.
     */
    private var lastBounds = Bounds.zero()

    val currentState: ContentState
        get() = state.value

    override val contentState: ContentState
        get() = currentState

    /**
     * The offset comes from boundsIn, so it may be the cached bounds rather than fresh ones.
     */
    override fun offsetIn(coordinates: Coordinates): Long = boundsIn(coordinates).packedOffset()

    // Falls back to the last known bounds while detached or when none are provided.
    override fun boundsIn(coordinates: Coordinates): Bounds {
        if (!isAttached()) {
            return lastBounds
        }
        val bounds = boundsProvider(coordinates) ?: return lastBounds
        lastBounds = bounds
        return bounds
    }

    fun cancelJob() {
        val current = job ?: return
        current.cancel()
        job = null
    }

    fun setBoundsProvider(boundsProvider: (Coordinates) -> Bounds?) {
        this.boundsProvider = boundsProvider
    }

    fun startIfNeeded() {
        if (isAttached()) {
            val current = job
            // A finished or cancelled job is inactive and may be replaced, but an active job is
            // left running, so two resolutions never overlap.
            if (current == null || !current.isActive) {
                // With no resolver available, nothing is launched and job keeps its previous
                // value.
                val contentResolver = readCompositionLocal(this, localContentResolver())
                if (contentResolver != null) {
                    // The finish callback runs after both success and failure.
                    job = nodeScope().launch(start = CoroutineStart.UNDISPATCHED) {
                        try {
                            onStart?.invoke()
                            contentResolver.resolve(this@ContentStateController)
                        } catch (th: Throwable) {
                            onFinish?.invoke()
                            // Rethrowing after onFinish still passes the error or cancellation on
                            // to the launching scope.
                            throw th
                        }
                        onFinish?.invoke()
                    }
                }
            }
        }
    }

    fun updateStateHolder(newRef: StateFactory2) {
        // The old holder is unlinked before the swap so it no longer refers to this node.
        stateHolder.setNode(null)
        stateHolder = newRef
        newRef.setNode(this)
        // onAttach will not run again for the new holder, so it is told the current attach state
        // here.
        stateHolder.setAttachState(if (isAttached()) AttachState.Attached else AttachState.Detached)
    }

    override fun onAttach() {
        super.onAttach()
        stateHolder.setAttachState(AttachState.Attached)
        stateHolder.setNode(this)
    }

    override fun onDetach() {
        // Steps run in the reverse order of onAttach, with the holder updated before
        // super.onDetach.
        stateHolder.setAttachState(AttachState.Detached)
        stateHolder.setNode(null)
        super.onDetach()
    }
}
