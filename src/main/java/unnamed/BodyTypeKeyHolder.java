/*
 * Builds a single Ktor attribute key named BodyTypeAttributeKey once, when the class loads, with
 * type info that describes TypeInfo itself. getBodyTypeKey always returns that same instance.
 */
package unnamed;

import io.ktor.util.AttributeKey;
import io.ktor.util.reflect.TypeInfo;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import kotlin.reflect.KType;

public abstract class BodyTypeKeyHolder {

    public static final AttributeKey bodyTypeKey;

    static {
        KClass kClass = Reflection.getOrCreateKotlinClass(TypeInfo.class);
        KType kType = null;
        // If resolving the full Kotlin type throws, the key is still created, using the class
        // alone and a null type.
        try {
            kType = Reflection.typeOf(TypeInfo.class);
        } catch (Throwable th) {
            // the type stays null when it cannot be resolved
        }
        bodyTypeKey = new AttributeKey("BodyTypeAttributeKey", new TypeInfo(kClass, kType));
    }

    public static final AttributeKey getBodyTypeKey() {
        return bodyTypeKey;
    }
}
