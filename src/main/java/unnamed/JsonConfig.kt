/*
 * Builds one shared Json instance that ignores unknown keys, accepts lenient input and registers
 * six Screen subclasses for polymorphic serialization, and exposes that instance to Java through
 * JsonConfig.
 */
package unnamed

import com.torvolio.slrclub.core.model.Screen
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic

val json: Json = Json {
    ignoreUnknownKeys = true
    isLenient = true
    serializersModule = SerializersModule {
        // Only the registered subclasses can be encoded or decoded as Screen; a new Screen subtype
        // must be listed here too.
        polymorphic(Screen::class) {
            subclass(Screen.Favorites::class, Screen.Favorites.serializer())
            subclass(Screen.List::class, Screen.List.serializer())
            subclass(Screen.Detail::class, Screen.Detail.serializer())
            subclass(Screen.History::class, Screen.History.serializer())
            subclass(Screen.UserMemo::class, Screen.UserMemo.serializer())
            subclass(Screen.Bookmark::class, Screen.Bookmark.serializer())
        }
    }
}

object JsonConfig {
    /**
     * JvmStatic lets Java call JsonConfig.getJson() directly, and the getter returns the same
     * top-level instance each time.
     */
    @JvmStatic
    val json: Json get() = unnamed.json
}
