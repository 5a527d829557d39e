/*
 * Gives composable accessors for the window inset kinds held by the current composition's insets
 * holder, and converts platform Insets into this module's inset values.
 */
package unnamed;

public abstract class WindowInsetsKt {
    /**
     * Copies the four edges into an inset value and attaches the given name.
     */
    public static final ValueInsets createInsets(Insets insets, String name) {
        return new ValueInsets(toInsets(insets), name);
    }

    /**
     * Each getter follows the same pattern: it opens a trace event if tracing is on, reads the
     * holder for the current composer, returns one inset kind, and closes the trace. The trace
     * must be ended exactly when it was started, so both checks test the same flag.
     */
    public static final WindowInsets getIme(WindowInsets.Companion companion, Composer composer, int changed) {
        if (ComposerTracing.isTraceInProgress()) {
            ComposerTracing.traceEventStart(-1466917860, changed, -1, "androidx.compose.foundation.layout.<get-ime> (WindowInsets.android.kt:160)");
        }
        // The holder is looked up with changed flags 6, and the IME insets come from it.
        AndroidWindowInsets ime = WindowInsetsHolder.Companion.current(composer, 6).getIme();
        if (ComposerTracing.isTraceInProgress()) {
            ComposerTracing.traceEventEnd();
        }
        return ime;
    }

    public static final WindowInsets getNavigationBars(WindowInsets.Companion companion, Composer composer, int changed) {
        if (ComposerTracing.isTraceInProgress()) {
            ComposerTracing.traceEventStart(1596175702, changed, -1, "androidx.compose.foundation.layout.<get-navigationBars> (WindowInsets.android.kt:176)");
        }
        // Navigation bar insets come from the same per-composition holder.
        AndroidWindowInsets navigationBars = WindowInsetsHolder.Companion.current(composer, 6).getNavigationBars();
        if (ComposerTracing.isTraceInProgress()) {
            ComposerTracing.traceEventEnd();
        }
        return navigationBars;
    }

    public static final WindowInsets getSafeContent(WindowInsets.Companion companion, Composer composer, int changed) {
        if (ComposerTracing.isTraceInProgress()) {
            ComposerTracing.traceEventStart(-2026663876, changed, -1, "androidx.compose.foundation.layout.<get-safeContent> (WindowInsets.android.kt:226)");
        }
        // The safe content insets are typed as plain WindowInsets, unlike the other getters.
        WindowInsets safeContent = WindowInsetsHolder.Companion.current(composer, 6).getSafeContent();
        if (ComposerTracing.isTraceInProgress()) {
            ComposerTracing.traceEventEnd();
        }
        return safeContent;
    }

    public static final WindowInsets getStatusBars(WindowInsets.Companion companion, Composer composer, int changed) {
        if (ComposerTracing.isTraceInProgress()) {
            ComposerTracing.traceEventStart(-675090670, changed, -1, "androidx.compose.foundation.layout.<get-statusBars> (WindowInsets.android.kt:180)");
        }
        AndroidWindowInsets statusBars = WindowInsetsHolder.Companion.current(composer, 6).getStatusBars();
        if (ComposerTracing.isTraceInProgress()) {
            ComposerTracing.traceEventEnd();
        }
        return statusBars;
    }

    /**
     * Copies left, top, right and bottom in that order, matching the InsetsValues constructor.
     */
    public static final InsetsValues toInsets(Insets insets) {
        return new InsetsValues(insets.left, insets.top, insets.right, insets.bottom);
    }
}
