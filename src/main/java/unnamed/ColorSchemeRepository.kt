/*
 * Keeps user color schemes as one JSON array string under a single preferences key. observeSchemes
 * turns each stored snapshot into a decoded list. saveScheme and deleteScheme each read the whole
 * array, change it and write it back within one DataStore edit call, so every change rewrites the
 * full list.
 */
package unnamed

import com.torvolio.slrclub.core.model.AppColorScheme
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class ColorSchemeRepository(
    private val dataStore: DataStore<Preferences>,
    private val json: Json
) : SchemeRepository {

    /**
     * All schemes share this one entry; when it is absent, every method reads it as "[]", an empty
     * list.
     */
    private val schemesKey = stringPreferencesKey("user_color_schemes")

    // Emits the stored schemes; unreadable data yields an empty list.
    override fun observeSchemes(): Flow<List<AppColorScheme>> {
        return dataStore.data.map { preferences ->
            try {
                val jsonString = preferences[schemesKey] ?: "[]"
                // Any decode failure is caught below, so observers get an empty list instead of an
                // error.
                json.decodeFromString<List<AppColorScheme>>(jsonString)
            } catch (e: Exception) {
                // SchemeErrorMessage is passed as the message provider, so the text is built by
                // invoking it.
                Logger.i(e, message = SchemeErrorMessage)
                emptyList()
            }
        }
    }

    override suspend fun saveScheme(scheme: AppColorScheme) {
        dataStore.edit { preferences ->
            val currentJsonString = preferences[schemesKey] ?: "[]"
            val currentList = json.decodeFromString<List<AppColorScheme>>(currentJsonString).toMutableList()

            // Upsert by id: with stored [a, b], saving a new b replaces index 1 in place and keeps
            // the order, while an unknown id is appended at the end.
            val index = currentList.indexOfFirst { it.id == scheme.id }
            if (index >= 0) {
                currentList[index] = scheme
            } else {
                currentList.add(scheme)
            }

            preferences[schemesKey] = json.encodeToString(currentList)
        }
    }

    override suspend fun deleteScheme(schemeId: String) {
        dataStore.edit { preferences ->
            val currentJsonString = preferences[schemesKey] ?: "[]"
            val currentList = json.decodeFromString<List<AppColorScheme>>(currentJsonString).toMutableList()

            // Removes every entry with that id; an unknown id leaves the list as it was, but it is
            // still written back.
            currentList.removeAll { it.id == schemeId }

            preferences[schemesKey] = json.encodeToString(currentList)
        }
    }
}
