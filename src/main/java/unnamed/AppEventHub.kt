package unnamed

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * 앱 전체에서 쓰는 이벤트를 모아서 보내는 중앙 허브.
 *
 * 동반 객체가 가진 단일 인스턴스를 앱 전체에서 공유한다.
 */
class AppEventHub {

    /**
     * With an unlimited channel, trySend buffers each event until a collector receives it,
     * and each event reaches just one collector.
     */
    private val events = Channel<AppEvent>(capacity = Channel.UNLIMITED)
    val eventFlow = events.receiveAsFlow()

    private val loading = MutableStateFlow(false)
    val loadingFlow = loading.asStateFlow()

    private val syncing = MutableStateFlow(false)
    val syncingFlow = syncing.asStateFlow()

    /**
     * tryEmit on a state flow always succeeds. Setting the same value twice does not notify
     * collectors again.
     */
    fun setLoading(flag: Boolean) {
        loading.tryEmit(flag)
    }

    fun setSyncing(flag: Boolean) {
        syncing.tryEmit(flag)
    }

    fun sendEvent(event: AppEvent) {
        events.trySend(event)
    }

    fun sendMemoEvent(memo: com.torvolio.slrclub.core.model.UserMemo.Remote) {
        events.trySend(com.torvolio.slrclub.core.model.MemoEvent.Memo(memo))
    }

    fun sendMemoListEvent(memos: List<com.torvolio.slrclub.core.model.UserMemo>) {
        events.trySend(com.torvolio.slrclub.core.model.MemoEvent.MemoList(memos))
    }

    fun sendKeyedEvent(
        key: Int,
        articleKey: String,
    ) {
        events.trySend(
            com.torvolio.slrclub.core.model.MemoEvent.Keyed(
                key,
                articleKey
            )
        )
    }

    var pageSize = 15

    companion object {
        /** 앱 전체에서 동일 인스턴스를 사용한다 */
        val INSTANCE = AppEventHub()
    }
}
