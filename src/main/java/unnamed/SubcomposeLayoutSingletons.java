/*
 * Holds one shared composable lambda, created once when the class loads from the empty
 * LambdaContent body, so every call to getLambda returns the same object.
 */
package unnamed;

import androidx.compose.runtime.internal.ComposableLambdaKt;
import kotlin.jvm.functions.Function2;

public final class SubcomposeLayoutSingletons {
    public static final SubcomposeLayoutSingletons INSTANCE = new SubcomposeLayoutSingletons();
    public static Function2 lambda = ComposableLambdaKt.composableLambdaInstance(641200809, false, LambdaContent.INSTANCE);

    public final Function2 getLambda() {
        return lambda;
    }
}
