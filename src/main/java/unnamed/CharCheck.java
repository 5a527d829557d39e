/*
 * Function object, shared through one instance, that reports whether a boxed Character is
 * whitespace by Kotlin's isWhitespace rules.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.text.CharsKt;

public final class CharCheck implements Function1 {
    public static final CharCheck INSTANCE = new CharCheck();

    @Override
    public Object invoke(Object obj) {
        return check(((Character) obj).charValue());
    }

    public final Boolean check(char c) {
        return CharsKt.isWhitespace(c);
    }
}
