package unnamed;

public final class EditColorSchemeComposables {
    public static final EditColorSchemeComposables INSTANCE = new EditColorSchemeComposables();
    public static ComposableFunction3 previewLambda = ComposableLambdas.composableLambdaInstance(1186809843, false,
            (ComposableFunction3) (message, composer, changed) -> preview((MessageData) message, (Composer) composer, (Integer) changed));

    public static Unit preview(MessageData message, Composer composer, int changed) {
        // If the caller left message's bits unset: bit 8 clear compares with changed (equality),
        // bit 8 set uses changedInstance (identity). The result is 4 if it changed, 2 if not.
        if ((changed & 6) == 0) {
            changed |= ((changed & 8) == 0 ? composer.changed(message) : composer.changedInstance(message)) ? 4 : 2;
        }
        if (composer.shouldExecute((changed & 0x13) != 18, changed & 1)) {
            if (ComposerTracing.isTraceInProgress()) {
                ComposerTracing.traceEventStart(1186809843, changed, -1,
                        "com.example.forum.feature.settings.ComposableSingletons$EditColorSchemeScreenKt.lambda$1186809843.<anonymous> (EditColorSchemeScreen.kt:514)");
            }
            // changed & 0xe forwards message's change bits to show, so it can skip as well.
            MessageBar.show(message, null, null, 0L, null, 0L, null, null, null, null, null, composer, MessageData.stable | changed & 0xe, 0, 1023);
            if (ComposerTracing.isTraceInProgress()) {
                ComposerTracing.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public final ComposableFunction3 getPreviewLambda() {
        return previewLambda;
    }
}
