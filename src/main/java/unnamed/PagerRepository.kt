/*
 * Keeps two separate saved values, the screen stack and the pager snapshot. Each is read
 * synchronously and saved or cleared in a suspending call.
 */
package unnamed

import com.torvolio.slrclub.core.model.PagerSnapshot
import com.torvolio.slrclub.core.model.Screen

/**
 * Saved screen stack and pager positions.
 */
interface PagerRepository {
    fun loadScreenState(): List<Screen>

    suspend fun saveScreenState(screens: List<Screen>)

    suspend fun clearScreenState()

    fun loadPagerSnapshot(): PagerSnapshot

    suspend fun savePagerSnapshot(snapshot: PagerSnapshot)

    suspend fun clearPagerSnapshot()
}
