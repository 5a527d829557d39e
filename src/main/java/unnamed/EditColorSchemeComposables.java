/*
 * Holds one shared composable lambda that draws a Snackbar for a SnackbarData. It follows the
 * usual steps: work out change bits, run or skip, and bracket the work with tracing.
 */
package unnamed;

import androidx.compose.material3.SnackbarData;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class EditColorSchemeComposables {
    public static final EditColorSchemeComposables INSTANCE = new EditColorSchemeComposables();
    public static Function3 previewLambda = ComposableLambdaKt.composableLambdaInstance(1186809843, false,
            (Function3) (message, composer, changed) -> preview((SnackbarData) message, (Composer) composer, (Integer) changed));

    public static Unit preview(SnackbarData message, Composer composer, int changed) {
        if ((changed & 6) == 0) {
            // When the caller gives no change information for message, bit 8 picks the check:
            // clear means composer.changed compares by equality, set means changedInstance
            // compares by identity. The result is recorded as 4 (changed) or 2 (same).
            changed |= ((changed & 8) == 0 ? composer.changed(message) : composer.changedInstance(message)) ? 4 : 2;
        }
        // Skipping is possible only when the masked value is 18, meaning the message is unchanged
        // and bit 16 is set. For example, changed 0x12 masks to 0x12, which is 18, while 0x14
        // masks to 0x10 and runs.
        if (composer.shouldExecute((changed & 0x13) != 18, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1186809843, changed, -1,
                        "com.example.forum.feature.settings.ComposableSingletons$EditColorSchemeScreenKt.lambda$1186809843.<anonymous> (EditColorSchemeScreen.kt:514)");
            }
            // changed & 0xe forwards message's change bits to Snackbar, so it can skip as well.
            ComposeInterop.Snackbar(message, composer, changed & 0xe);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public final Function3 getPreviewLambda() {
        return previewLambda;
    }
}
