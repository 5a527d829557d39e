package unnamed

/** The "what's new" text of an app version, or null when there is none to show. */
fun interface TitleResolver {
    suspend fun getChanges(versionCode: Int): String?
}
