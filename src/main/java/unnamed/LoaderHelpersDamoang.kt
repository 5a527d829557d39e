@file:JvmName("LoaderHelpersDamoang")

package unnamed

/** The value stored under key, or "" when there is none. */
fun Map<String, String>.getOrEmpty(key: String): String = this[key] ?: ""
