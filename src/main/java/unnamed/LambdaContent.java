/*
 * A stateless singleton composable lambda that takes a Composer and change flags and emits no
 * content. When the composer decides to execute, the empty body is only wrapped in trace start and
 * end events; otherwise the composer skips to the end of the group.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class LambdaContent extends Lambda implements Function2 {
    public static final LambdaContent INSTANCE = new LambdaContent();

    @Override
    public Object invoke(Object obj, Object obj2) {
        // The generic entry point unboxes the second argument as an int change mask and always
        // returns Unit.
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // Execution is required when the low two bits of i are not 2; the low bit is handed to the
        // composer as a further input to that decision.
        if (composer.shouldExecute((i & 3) != 2, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(641200809, i, -1, "androidx.compose.ui.layout.ComposableSingletons$SubcomposeLayoutKt.lambda$641200809.<anonymous> (SubcomposeLayout.kt:640)");
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
    }

    public LambdaContent() {
        super(2);
    }
}
