package unnamed

import android.content.Context
import android.content.SharedPreferences
import java.io.IOException
import androidx.datastore.core.DataMigration

/**
 * Migrates values from [SharedPreferences] into the current data through [transform].
 */
class SharedPreferencesMigration<T> private constructor(
  produceSharedPreferences: () -> SharedPreferences,
  keysToMigrate: Set<String>,
  private val shouldMigrate: (suspend (currentData: T) -> Boolean),
  private val transform: suspend PreferencesScope.(currentData: T) -> T,
  private val context: Context?,
  private val sharedPreferencesName: String?,
) : DataMigration<T> {

  /**
   * @param context The context used to open SharedPreferences.
   * @param sharedPreferencesName The name of the SharedPreferences to migrate from.
   * @param keysToMigrate The keys to migrate from SharedPreferences. If not set, all keys will be
   * migrated.
   */
  constructor(
    context: Context,
    sharedPreferencesName: String,
    keysToMigrate: Set<String> = MIGRATE_ALL_KEYS,
    shouldMigrate: (suspend (currentData: T) -> Boolean) = { true },
    transform: suspend PreferencesScope.(currentData: T) -> T,
  ) : this(
    { context.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE) },
    keysToMigrate,
    shouldMigrate,
    transform,
    context,
    sharedPreferencesName
  )

  // Keys that should be migrated from SharedPreferences; null means all keys.
  private val keysToMigrate: MutableSet<String>? =
    if (keysToMigrate === MIGRATE_ALL_KEYS) null else keysToMigrate.toMutableSet()

  /**
   * Opened on first use, so building the migration never touches SharedPreferences.
   */
  private val preferences: SharedPreferences by lazy(produceSharedPreferences)

  override suspend fun migrate(currentData: T): T {
    return transform(PreferencesScope(preferences, keysToMigrate), currentData)
  }

  override suspend fun cleanUp() {
    preferences.edit().run {
      // Null comes only from passing MIGRATE_ALL_KEYS itself, since that check is by identity.
      if (keysToMigrate == null) {
        // No keys specified: clear everything.
        clear()
      } else {
        keysToMigrate.forEach {
          remove(it)
        }
      }

      // commit() writes synchronously and reports whether the removals were stored.
      val success = commit()

      if (success) {
        // The file is deleted only once nothing is left in it, and only when built with a context
        // and name.
        if (preferences.all.isEmpty()) {
          if (context != null && sharedPreferencesName != null) {
            deletePreferences(context, sharedPreferencesName)
          }
        }

        // The migrated keys no longer need to be tracked.
        keysToMigrate?.clear()
      } else {
        // On failure the keys stay tracked, so a later cleanUp tries them again.
        ErrorReporter.report("Unable to delete migrated keys from SharedPreferences.")
        throw IOException("Unable to delete migrated keys from SharedPreferences.")
      }
    }
  }

  override suspend fun shouldMigrate(currentData: T): Boolean {
    // The caller's predicate is checked first; if it says no, the stored data is never read.
    if (shouldMigrate.invoke(currentData)) {
      // With explicit keys, migrate only if at least one of them is still stored; otherwise any
      // stored entry is enough.
      keysToMigrate?.let {
        return it.any { key -> preferences.contains(key) }
      }

      return preferences.all.isNotEmpty()
    }

    return false
  }

  /**
   * Deletes the SharedPreferences file with the given name.
   */
  private fun deletePreferences(context: Context, name: String) {
    PreferencesDeleter.delete(context, name)
  }

  object PreferencesDeleter {
    @JvmStatic
    fun delete(context: Context, name: String): Boolean {
      return context.deleteSharedPreferences(name)
    }
  }
}
