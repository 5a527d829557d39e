/*
 * Persists two pieces of UI state, the open screens list and a pager snapshot, as JSON strings
 * under two keys in a Preferences DataStore. Saves go through dataStore.edit and log encoding
 * failures instead of throwing, so a value that fails to encode leaves the previously stored
 * string in place. Loads block the calling thread, take the first emitted preferences and fall
 * back to defaults on a missing key, bad JSON or a thrown exception. Clearing writes the defaults
 * rather than removing the keys.
 */
package unnamed

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import com.torvolio.slrclub.core.model.PagerSnapshot
import com.torvolio.slrclub.core.model.Screen
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.SerializationException
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class StateRepository(
    private val dataStore: DataStore<Preferences>,
    private val json: Json,
) : PagerRepository {
    companion object {
        private val SCREEN_STATE_KEY: Preferences.Key<String> =
            stringPreferencesKey("screen_state")

        private val PAGER_SNAPSHOT_KEY: Preferences.Key<String> =
            stringPreferencesKey("pager_snapshot")

        /**
         * Also used when a stored list decodes as empty, so screen state never loads as an empty
         * list.
         */
        private val DEFAULT_SCREENS: List<Screen> = listOf(Screen.Favorites())
        private val DEFAULT_PAGER_SNAPSHOT = PagerSnapshot()
    }

    override suspend fun clearPagerSnapshot() {
        savePagerSnapshot(DEFAULT_PAGER_SNAPSHOT)
    }

    override suspend fun clearScreenState() {
        saveScreenState(DEFAULT_SCREENS)
    }

    override suspend fun saveScreenState(screens: List<Screen>) {
        dataStore.edit { preferences ->
            try {
                // If encoding throws, the key is not assigned and the edit commits with the old
                // value unchanged.
                preferences[SCREEN_STATE_KEY] = json.encodeToString(screens)
            } catch (e: SerializationException) {
                Logger.error(e) { "Failed to serialize screen state: ${e.message}" }
            } catch (e: Exception) {
                Logger.error(e) { "Failed to save screen state: ${e.message}" }
            }
        }
    }

    override fun loadScreenState(): List<Screen> =
        try {
            // runBlocking holds the caller until the DataStore emits once; firstOrNull stops
            // collecting after that first value.
            runBlocking {
                observeScreenState().firstOrNull() ?: DEFAULT_SCREENS
            }
        } catch (e: CancellationException) {
            Logger.warn { "Failed to get current screen state: ${e.message}" }
            DEFAULT_SCREENS
        } catch (e: Exception) {
            Logger.error(e) { "Failed to read current screen state: ${e.message}" }
            DEFAULT_SCREENS
        }

    override suspend fun savePagerSnapshot(snapshot: PagerSnapshot) {
        dataStore.edit { preferences ->
            try {
                preferences[PAGER_SNAPSHOT_KEY] = json.encodeToString(snapshot)
            } catch (e: SerializationException) {
                Logger.error(e) { "Failed to serialize pager snapshot: ${e.message}" }
            } catch (e: Exception) {
                Logger.error(e) { "Failed to save pager snapshot: ${e.message}" }
            }
        }
    }

    override fun loadPagerSnapshot(): PagerSnapshot =
        try {
            runBlocking {
                // Unlike observeScreenState, this flow has no catch operator, so a read failure
                // reaches the outer Exception handler.
                dataStore.data
                    .map { preferences ->
                        preferences[PAGER_SNAPSHOT_KEY]?.let { jsonString ->
                            try {
                                // Only SerializationException is handled here; a stored but
                                // malformed snapshot yields the default instead of failing the
                                // whole load.
                                json.decodeFromString<PagerSnapshot>(jsonString)
                            } catch (e: SerializationException) {
                                Logger.error(e) { "Failed to deserialize pager snapshot: ${e.message}" }
                                DEFAULT_PAGER_SNAPSHOT
                            }
                        } ?: DEFAULT_PAGER_SNAPSHOT
                    }.firstOrNull() ?: DEFAULT_PAGER_SNAPSHOT
            }
        } catch (e: CancellationException) {
            Logger.warn { "Failed to get current pager snapshot: ${e.message}" }
            DEFAULT_PAGER_SNAPSHOT
        } catch (e: Exception) {
            Logger.error(e) { "Failed to read current pager snapshot: ${e.message}" }
            DEFAULT_PAGER_SNAPSHOT
        }

    fun observeScreenState(): Flow<List<Screen>> =
        dataStore.data
            .catch { cause ->
                Logger.error(cause) { "Failed to load screen state data: ${cause.message}" }
                // Replacing the failed read with empty preferences makes the map below emit
                // DEFAULT_SCREENS once, instead of the flow ending with an error.
                emit(emptyPreferences())
            }.map { preferences ->
                preferences[SCREEN_STATE_KEY]
                    ?.let { jsonString ->
                        try {
                            // A stored "[]" decodes to an empty list, which takeIf turns into
                            // null, so the result is [Favorites].
                            json
                                .decodeFromString<List<Screen>>(jsonString)
                                .takeIf { it.isNotEmpty() }
                                ?: DEFAULT_SCREENS
                        } catch (e: SerializationException) {
                            Logger.error(e) { "Failed to deserialize screen state: ${e.message}" }
                            DEFAULT_SCREENS
                        }
                    }
                    ?: DEFAULT_SCREENS
            }
}
