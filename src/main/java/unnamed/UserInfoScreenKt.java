/*
 * Renders the user info screen in Jetpack Compose. UserInfoScreen collects the view model's state
 * flow and passes the current value to ArticleStateContent. ArticleStateContent draws a Box that
 * holds a progress indicator, a padded item list, a placeholder or an error message. Both
 * functions follow the Compose calling convention: a changed bitmask reports which arguments
 * changed, ind marks parameters left at their defaults, and each function registers a restart
 * lambda. That lambda re-invokes the function through its recompose helper with the force bit set.
 */
package unnamed;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Compose functions of the user info screen.
 */
public abstract class UserInfoScreenKt {

    /**
     * Restart entry used by updateScope. updateChangedFlags(changed | 1) sets bit 0, the force
     * flag, so the restarted call does not skip because of stale flags.
     */
    public static Unit recomposeUserInfoScreen(UserInfoViewModel userInfoViewModel, Modifier modifier, int changed,
            int ind, Composer composer, int force) {
        UserInfoScreen(userInfoViewModel, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), ind);
        return Unit.INSTANCE;
    }

    /**
     * Restart entry for ArticleStateContent. It reuses the original changed and ind values and
     * adds the force bit in the same way.
     */
    public static Unit recomposeArticleStateContent(ArticleState state, Modifier modifier, int changed, int ind,
            Composer composer, int force) {
        ArticleStateContent(state, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), ind);
        return Unit.INSTANCE;
    }

    /**
     * Collects the state of the view model and renders it with ArticleStateContent.
     *
     * @param userInfoViewModel  view model holding the state flow
     * @param modifier           modifier, replaced by the empty one when the default bit is set
     * @param composer           composer
     * @param changed            recomposition flags
     * @param ind                default params bitmask
     */
    public static final void UserInfoScreen(UserInfoViewModel userInfoViewModel, Modifier modifier, Composer composer,
            int changed, int ind) {
        // The view model is required, and getClass() throws NullPointerException when it is null.
        userInfoViewModel.getClass();
        Composer restartComposer = composer.startRestartGroup(-472658716);
        int dirty;
        // Bits 1 and 2 (mask 6) describe the view model: 4 means changed and 2 means unchanged.
        // When the caller left them unknown (0), the composer compares the instance itself.
        if ((changed & 6) == 0) {
            dirty = (restartComposer.changedInstance(userInfoViewModel) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        // Bit 1 of ind marks the modifier as defaulted. Setting 0x30 then marks that slot as
        // static, so the default never counts as a change.
        int modifierDefault = ind & 2;
        if (modifierDefault != 0) {
            dirty |= 0x30;
        } else if ((changed & 0x30) == 0) {
            dirty |= restartComposer.changed(modifier) ? 32 : 16;
        }
        // The mask 0x13 keeps the force bit and the low bit of each parameter slot. A value of 18
        // (2 | 16) means both arguments are unchanged with no force, and only then may the
        // composer skip the body.
        if (restartComposer.shouldExecute((dirty & 0x13) != 18, dirty & 1)) {
            if (modifierDefault != 0) {
                // The default is applied only inside the executing branch. A skipped pass keeps
                // the modifier it received.
                modifier = Modifier.Companion;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-472658716, dirty, -1,
                        "com.torvolio.slrclub.feature.posts.UserInfoScreen (UserInfoScreen.kt:20)");
            }
            // collectAsState subscribes to the flow and triggers recomposition when it emits. The
            // trailing 1 selects the default context for the null argument. Passing dirty & 0x70
            // forwards only the modifier's slot, and the state slot stays 0, so
            // ArticleStateContent compares the state itself.
            ArticleStateContent(
                    stateValue(SnapshotStateKt.collectAsState(userInfoViewModel.getState(), null, restartComposer, 0, 1)),
                    modifier, restartComposer, dirty & 0x70, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            restartComposer.skipToGroupEnd();
        }
        // A null scope means nothing read in this group can trigger a restart, so no restart
        // lambda is registered.
        ScopeUpdateScope scope = restartComposer.endRestartGroup();
        if (scope != null) {
            // Copied into an effectively final local so the lambda can capture it after the
            // default replacement above.
            Modifier scopeModifier = modifier;
            scope.updateScope((nextComposer, force) -> recomposeUserInfoScreen(userInfoViewModel, scopeModifier, changed,
                    ind, (Composer) nextComposer, (Integer) force));
        }
    }

    /**
     * Renders the state: a progress indicator while loading, the items (or a placeholder
     * when there are none) on success, and the error message on failure.
     *
     * @param state      state to render
     * @param modifier   modifier, replaced by the empty one when the default bit is set
     * @param composer   composer
     * @param changed    recomposition flags
     * @param ind        default params bitmask
     */
    public static final void ArticleStateContent(ArticleState state, Modifier modifier, Composer composer, int changed,
            int ind) {
        int dirty = changed;
        // A null state fails here before any group is opened, which keeps the composer's groups
        // balanced.
        state.getClass();
        Composer restartComposer = composer.startRestartGroup(-664765876);
        if ((changed & 6) == 0) {
            // When bit 3 (value 8) is set, the state is compared by identity with changedInstance.
            // Otherwise it is compared by equality with changed.
            dirty = (((changed & 8) == 0 ? restartComposer.changed(state) : restartComposer.changedInstance(state)) ? 4 : 2)
                    | changed;
        }
        int modifierDefault = ind & 2;
        Modifier currentModifier;
        // With a defaulted modifier, the slot is marked static (0x30), and the real replacement
        // happens once the body runs.
        if (modifierDefault != 0) {
            dirty |= 0x30;
            currentModifier = modifier;
        } else if ((changed & 0x30) == 0) {
            currentModifier = modifier;
            dirty |= restartComposer.changed(modifier) ? 32 : 16;
        } else {
            currentModifier = modifier;
        }
        // Uses the same skip test as UserInfoScreen: 18 means both arguments are unchanged and the
        // call is not forced.
        if (restartComposer.shouldExecute((dirty & 0x13) != 18, dirty & 1)) {
            if (modifierDefault != 0) {
                currentModifier = Modifier.Companion;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-664765876, dirty, -1,
                        "com.torvolio.slrclub.feature.posts.ArticleStateContent (UserInfoScreen.kt:32)");
            }
            Alignment.Companion alignment = Alignment.Companion;
            // The outer Box aligns its children at the top start and does not propagate the
            // minimum constraints (false).
            MeasurePolicy measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignment.getTopStart(), false);
            // The composite key hash, the composition locals and the materialised modifier are
            // read before the node starts, so they reflect this call site.
            int keyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(restartComposer, 0));
            CompositionLocalMap localMap = restartComposer.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier(restartComposer, currentModifier);
            ComposeUiNode.Companion node = ComposeUiNode.Companion;
            Function0 factory = node.getConstructor();
            // Checks that a node applier exists before a layout node is emitted.
            if (restartComposer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            // On the first composition (inserting), a new layout node is created from the factory.
            // Later passes reuse the existing node with useNode.
            restartComposer.startReusableNode();
            if (restartComposer.getInserting()) {
                restartComposer.createNode(factory);
            } else {
                restartComposer.useNode();
            }
            Composer updater = restartComposer;
            // Pushes the measure policy, composition locals, key hash and modifier into the node.
            // ComposeInterop.set is expected to write a value only when it differs from the node's
            // current one.
            ComposeInterop.set(updater, measurePolicy, node.getSetMeasurePolicy());
            ComposeInterop.set(updater, localMap, node.getSetResolvedCompositionLocals());
            ComposeInterop.set(updater, keyHash, node.getSetCompositeKeyHash());
            ComposeInterop.init(updater, node.getApplyOnDeactivatedNodeAssertion());
            ComposeInterop.set(updater, materialized, node.getSetModifier());
            BoxScopeInstance boxScope = BoxScopeInstance.INSTANCE;
            // Loading is a singleton and is matched by equality. Success and Error are matched by
            // type, because they carry data.
            if (Intrinsics.areEqual(state, ArticleState.Loading.INSTANCE)) {
                restartComposer.startReplaceGroup(1764468622);
                // A full-width box 180 dp tall with centred content. The empty and error branches
                // use the same box, so all three placeholders line up.
                Modifier boxModifier = ComposeInterop.height(SizeKt.fillMaxWidth(Modifier.Companion, 1.0F),
                        180.0F);
                MeasurePolicy innerPolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignment.getCenter(), false);
                int innerKeyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(restartComposer, 0));
                CompositionLocalMap innerLocalMap = restartComposer.getCurrentCompositionLocalMap();
                Modifier innerMaterialized = ComposedModifierKt.materializeModifier(restartComposer, boxModifier);
                Function0 innerFactory = node.getConstructor();
                if (restartComposer.getApplier() == null) {
                    ComposablesKt.invalidApplier();
                }
                restartComposer.startReusableNode();
                if (restartComposer.getInserting()) {
                    restartComposer.createNode(innerFactory);
                } else {
                    restartComposer.useNode();
                }
                Composer innerUpdater = restartComposer;
                ComposeInterop.set(innerUpdater, innerPolicy, node.getSetMeasurePolicy());
                ComposeInterop.set(innerUpdater, innerLocalMap, node.getSetResolvedCompositionLocals());
                ComposeInterop.set(innerUpdater, innerKeyHash, node.getSetCompositeKeyHash());
                ComposeInterop.init(innerUpdater, node.getApplyOnDeactivatedNodeAssertion());
                ComposeInterop.set(innerUpdater, innerMaterialized, node.getSetModifier());
                // The indicator keeps its default colour and stroke; flag 6 marks the modifier as fixed.
                ComposeInterop.CircularProgressIndicator(Modifier.Companion, restartComposer, 6);
                restartComposer.endNode();
                restartComposer.endReplaceGroup();
            } else if (state instanceof ArticleState.Success) {
                restartComposer.startReplaceGroup(1764823417);
                ArticleState.Success success = (ArticleState.Success) state;
                // An empty item list falls through to a placeholder and never reaches infoList.
                if (!success.getItems().isEmpty()) {
                    restartComposer.startReplaceGroup(1764882410);
                    Modifier listModifier = ComposeInterop.padding(Modifier.Companion, 6.0F);
                    // 48 marks the modifier slot as static because the padding modifier is built
                    // here from constants. The final 0 means no arguments are defaulted.
                    SlrComponents.infoList(success.getItems(), listModifier, restartComposer, 48, 0);
                    restartComposer.endReplaceGroup();
                } else {
                    restartComposer.startReplaceGroup(1765057467);
                    Modifier boxModifier = ComposeInterop.height(SizeKt.fillMaxWidth(Modifier.Companion, 1.0F),
                            180.0F);
                    MeasurePolicy innerPolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignment.getCenter(), false);
                    int innerKeyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(restartComposer, 0));
                    CompositionLocalMap innerLocalMap = restartComposer.getCurrentCompositionLocalMap();
                    Modifier innerMaterialized = ComposedModifierKt.materializeModifier(restartComposer, boxModifier);
                    Function0 innerFactory = node.getConstructor();
                    if (restartComposer.getApplier() == null) {
                        ComposablesKt.invalidApplier();
                    }
                    restartComposer.startReusableNode();
                    if (restartComposer.getInserting()) {
                        restartComposer.createNode(innerFactory);
                    } else {
                        restartComposer.useNode();
                    }
                    Composer innerUpdater = restartComposer;
                    ComposeInterop.set(innerUpdater, innerPolicy, node.getSetMeasurePolicy());
                    ComposeInterop.set(innerUpdater, innerLocalMap, node.getSetResolvedCompositionLocals());
                    ComposeInterop.set(innerUpdater, innerKeyHash, node.getSetCompositeKeyHash());
                    ComposeInterop.init(innerUpdater, node.getApplyOnDeactivatedNodeAssertion());
                    ComposeInterop.set(innerUpdater, innerMaterialized, node.getSetModifier());
                    // Shows a fixed placeholder text. In 131070 (2^17 - 2), bits 1 to 16 are set,
                    // so every argument after the text uses its default. The changed flag 6 marks
                    // the constant text as static.
                    SlrComponents.styledText("\uc5c6\uc74c", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                            null, null, restartComposer, 6, 0, 131070);
                    restartComposer.endNode();
                    restartComposer.endReplaceGroup();
                }
                restartComposer.endReplaceGroup();
            } else {
                // Only Loading, Success and Error are handled. Any other state opens and closes an
                // empty group, so the groups stay balanced, and then throws
                // NoWhenBranchMatchedException.
                if (!(state instanceof ArticleState.Error)) {
                    restartComposer.startReplaceGroup(1580938139);
                    restartComposer.endReplaceGroup();
                    throw new NoWhenBranchMatchedException();
                }
                restartComposer.startReplaceGroup(1765433497);
                Modifier boxModifier = ComposeInterop.height(SizeKt.fillMaxWidth(Modifier.Companion, 1.0F),
                        180.0F);
                MeasurePolicy innerPolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignment.getCenter(), false);
                int innerKeyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(restartComposer, 0));
                CompositionLocalMap innerLocalMap = restartComposer.getCurrentCompositionLocalMap();
                Modifier innerMaterialized = ComposedModifierKt.materializeModifier(restartComposer, boxModifier);
                Function0 innerFactory = node.getConstructor();
                if (restartComposer.getApplier() == null) {
                    ComposablesKt.invalidApplier();
                }
                restartComposer.startReusableNode();
                if (restartComposer.getInserting()) {
                    restartComposer.createNode(innerFactory);
                } else {
                    restartComposer.useNode();
                }
                Composer innerUpdater = restartComposer;
                ComposeInterop.set(innerUpdater, innerPolicy, node.getSetMeasurePolicy());
                ComposeInterop.set(innerUpdater, innerLocalMap, node.getSetResolvedCompositionLocals());
                ComposeInterop.set(innerUpdater, innerKeyHash, node.getSetCompositeKeyHash());
                ComposeInterop.init(innerUpdater, node.getApplyOnDeactivatedNodeAssertion());
                ComposeInterop.set(innerUpdater, innerMaterialized, node.getSetModifier());
                // getMessage() may return null, and "Unknown error" is then shown instead. The
                // changed flag is 0 here because the message varies with the state.
                String message = ((ArticleState.Error) state).getThrowable().getMessage();
                SlrComponents.styledText(message == null ? "Unknown error" : message, null, 0L, 0L, null, null, null, 0L, null,
                        null, 0L, 0, false, 0, 0, null, null, restartComposer, 0, 0, 131070);
                restartComposer.endNode();
                restartComposer.endReplaceGroup();
            }
            // Closes the outer Box node that was opened before the branch.
            restartComposer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            restartComposer.skipToGroupEnd();
        }
        ScopeUpdateScope scope = restartComposer.endRestartGroup();
        if (scope != null) {
            // Captures the modifier after any default replacement, so the restarted call receives
            // the resolved value. Its ind bit still applies the default again.
            Modifier scopeModifier = currentModifier;
            scope.updateScope((nextComposer, force) -> recomposeArticleStateContent(state, scopeModifier, changed, ind,
                    (Composer) nextComposer, (Integer) force));
        }
    }

    /**
     * Unwraps the collected State and casts its value to ArticleState. Any other value type would
     * throw ClassCastException.
     */
    public static final ArticleState stateValue(State state) {
        return (ArticleState) state.getValue();
    }
}
