package unnamed

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * "딱 한 번만 실행" 보장을 위한 가드 홀더
 */
abstract class OnceGuard {

    private val mutex = Mutex()
    private val completion = CompletableDeferred<Unit>()

    /** 초기화 작업 -- 파생 클래스에서 구현 */
    abstract suspend fun load()

    /**
     * 로드가 완료될 때까지 대기.
     * 아직 완료되지 않았다면 completeOnce()가 로드를 마칠 때까지 기다린다.
     */
    suspend fun awaitCompletion() {
        completion.await()
    }

    /**
     * Mutex 를 획득한 뒤 한 번만 load() 수행.
     * 여러 코루틴이 동시에 호출해도 충돌 없이 안전.
     */
    suspend fun completeOnce() {
        // Fast path that skips the lock once loading has finished.
        if (completion.isCompleted) return
        mutex.withLock {
            // Checked again under the lock because another coroutine may have finished loading
            // while this one waited. If load() throws, completion stays open, so a later call
            // retries.
            if (!completion.isCompleted) {
                load()
                completion.complete(Unit)
            }
        }
    }
}
