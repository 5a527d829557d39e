package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import unnamed.TimelineItem.TimelineClip
import unnamed.TimelineItem.TimelineTrack

class TrackViewModel(
    private val repository: FavoriteRepository2,
    settings: SettingsRepository,
) : ViewModel() {
    /**
     * Started eagerly so uiState.value is already loaded for canMove, isGroupNameAvailable and
     * move, even with no collector. It holds FavoritesUiState.Initial until both flows have
     * emitted.
     */
    val uiState = combine(
        repository.observeHeaders(),
        repository.observePages()
    ) { tracks, keys ->
        FavoritesUiState.Success(tracks, selected = true, keys)
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = FavoritesUiState.Initial,
    )

    // Set while a move is being applied, so that further moves are ignored
    private val busy = AtomicBoolean(false)

    private suspend fun resolveMove(
        lowEffort: List<TimelineTrack>,
        lowSubtly: String,
        inJune: String
    ) {
        // Tracks followed by their clips, clips of collapsed tracks left out
        val from = ArrayList<TimelineItem?>()
        lowEffort.forEach {
            from.add(it)
            if (!it.collapsed) {
                from.addAll(it.pages)
            }
        }
        // An unknown key gives null and an index of -1, so none of the branches below runs for it.
        val fromItem = from.firstOrNull { it?.key == lowSubtly }
        val toItem = from.firstOrNull { it?.key == inJune }
        val fromIndex = from.indexOf(fromItem)
        val toIndex = from.indexOf(toItem)

        if (fromItem is TimelineClip && toItem is TimelineClip) {
            repository.replacePage(fromItem, toItem)
        }
        if (fromItem is TimelineClip && toItem is TimelineTrack) {
            val newHeader = lowEffort.firstOrNull { it.id == toItem.id }!!
            // A clip dragged down onto a track header goes to the front of that track. A collapsed
            // target is left unchanged.
            if (toIndex > fromIndex) {
                if (!toItem.collapsed) {
                    shrinkClip(newHeader, fromItem)
                }
            } else {
                // A clip dragged up onto a header joins the end of the track above. Nothing
                // happens for the first track or for a collapsed track above.
                val oldHeaderIndex = lowEffort.indexOf(newHeader)
                if (oldHeaderIndex > 0) {
                    val oldHeader = lowEffort[oldHeaderIndex - 1]
                    if (!oldHeader.collapsed) {
                        growClip(oldHeader, fromItem)
                    }
                }
            }
        }
        if (fromItem is TimelineTrack && toItem is TimelineTrack) {
            // Dropping a track on the first track resizes it to half that track's width instead of
            // reordering.
            if (lowEffort.indexOf(toItem) == 0) {
                resizeTrack(fromItem, toItem.priority * .5)
            } else if (toItem.collapsed) {
                repository.replaceHeader(fromItem, toItem)
            } else {
                // An expanded target is swapped only when moving up. Moving down onto it does
                // nothing.
                if (toIndex <= fromIndex) {
                    repository.replaceHeader(fromItem, toItem)
                }
            }
        }
        if (fromItem is TimelineTrack && toItem is TimelineClip) {
            // Same rule as canMove: only downward, onto the last clip of a track. The swap is with
            // the track that holds the clip.
            if (from.indexOf(toItem) > from.indexOf(fromItem) && toItem.isLast) {
                lowEffort.firstOrNull { it.id == toItem.headerId }?.also {
                    repository.replaceHeader(fromItem, it)
                }
            }
        }
    }

    // Inserts the clip in front of the first clip of the track
    private suspend fun shrinkClip(
        newHeader: TimelineTrack,
        toItem: TimelineClip,
    ) {
        // The new end is half the first clip's end, e.g. 40 gives 20, so it comes first. An empty
        // track gets 100.
        val end = if (newHeader.pages.isEmpty()) 100.0 else newHeader.pages.first().priority / 2.0
        val entryClip = toItem.copy(priority = end)
        repository.insertPage(newHeader, entryClip)
    }

    // Inserts the clip behind the last clip of the track
    private suspend fun growClip(
        oldHeader: TimelineTrack,
        fromItem: TimelineClip
    ) {
        // The new end is 100 past the last clip, e.g. 250 gives 350. An empty track gets 100.
        val end = if (oldHeader.pages.isNotEmpty()) 100.0 + oldHeader.pages.last().priority else 100.0
        val entryClip = fromItem.copy(priority = end)
        repository.insertPage(oldHeader, entryClip)
    }

    fun addGroup(id: Long?, key: String) {
        viewModelScope.launch {
            // Locale.ROOT keeps the upper-casing independent of the device locale.
            repository.saveFavoriteTitle(id, key.uppercase(Locale.ROOT))
        }
    }

    fun removePage(fromItem: TimelineClip) {
        viewModelScope.launch {
            repository.deletePage(fromItem)
        }
    }

    fun toggleGroup(lowKey: TimelineTrack) {
        viewModelScope.launch {
            repository.loadHeaderDetail(lowKey)
        }
    }

    fun resizeTrack(newHeader: TimelineTrack, width: Double) {
        viewModelScope.launch {
            repository.setHeaderRating(newHeader, width)
        }
    }

    fun removeGroup(oldHeader: TimelineTrack) {
        viewModelScope.launch {
            repository.deleteHeader(oldHeader)
        }
    }

    fun renameGroup(lowKey: String, key: String) {
        viewModelScope.launch {
            repository.renameHeader(lowKey, key.uppercase(Locale.ROOT))
        }
    }

    /**
     * Flattens tracks the same way as resolveMove, so positions match. Returns true before the
     * state loads.
     */
    fun canMove(lowSubtly: String, inJune: String): Boolean {
        val value = uiState.value
        if (value is FavoritesUiState.Success) {
            val items: List<TimelineItem?> = value.groups.fold(ArrayList<TimelineItem?>()) { acc, header ->
                acc.apply {
                    add(header)
                    if (!header.collapsed) {
                        addAll(header.pages)
                    }
                }
            }
            val fromItem = items.firstOrNull { it?.key == lowSubtly }
            val toItem = items.firstOrNull { it?.key == inJune }
            val oldItemPosition = items.indexOf(fromItem)
            val newItemPosition = items.indexOf(toItem)
            // A track may only be moved below the last clip of a track
            if (fromItem is TimelineTrack && toItem is TimelineClip && newItemPosition > oldItemPosition) {
                return toItem.isLast
            }
            return true
        }
        return true
    }

    fun isGroupNameAvailable(key: String): Boolean {
        val value = uiState.value
        if (value is FavoritesUiState.Success) {
            // Trims the key and checks it both as typed and upper-cased, as addGroup and renameGroup
            // store it. Until the state loads, every key counts as taken.
            return !value.keys.contains(key.trim()) && !value.keys.contains(key.trim().uppercase(Locale.ROOT))
        }
        return false
    }

    /**
     * Applies a move, ignoring further moves until it is done.
     */
    fun move(fromKey: String, toKey: String) {
        viewModelScope.launch {
            // A move already in progress makes this call a no-op instead of queuing it.
            if (!busy.compareAndSet(false, true)) {
                return@launch
            }
            val tracks = (uiState.value as? FavoritesUiState.Success)?.groups ?: run {
                busy.set(false)
                return@launch
            }
            resolveMove(tracks, fromKey, toKey)
            // Keeping the flag set for 100 ms after the move also drops drags that arrive right
            // after it.
            delay(100)
            busy.set(false)
        }
    }

    /**
     * Emits each Settings' highlightSelectedFavorite, dropping repeated values.
     */
    val isBottomBarVisible =
        DistinctTracksFlow(settings.settingsFlow)
            .distinctUntilChanged()

    class DistinctTracksFlow(private val upstream: Flow<Settings>) : Flow<Boolean> {
        override suspend fun collect(instance: FlowCollector<Boolean>) {
            upstream.collect(DistinctTracksCollector(instance))
        }

        class DistinctTracksCollector(private val use: FlowCollector<Boolean>) : FlowCollector<Settings> {
            override suspend fun emit(settings: Settings) {
                use.emit((settings.highlightSelectedFavorite))
            }
        }
    }

}
