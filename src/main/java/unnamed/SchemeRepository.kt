package unnamed

import com.torvolio.slrclub.core.model.AppColorScheme
import kotlinx.coroutines.flow.Flow

/**
 * Store of the user's own colour schemes.
 */
interface SchemeRepository {
    fun observeSchemes(): Flow<List<AppColorScheme>>

    suspend fun saveScheme(scheme: AppColorScheme)

    suspend fun deleteScheme(schemeId: String)
}
