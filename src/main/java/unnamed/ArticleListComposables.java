/*
 * Holds shared Compose lambdas for a list screen. Each static field wraps one static render method
 * with composableLambdaInstance, keyed by the same number that method passes to traceEventStart,
 * so every caller reuses one lambda object. The render methods draw filled Material icons tinted
 * from MaterialTheme's colour scheme, and iconButton places moreLabelLambda inside an IconButton
 * whose click goes through a remembered wrapper around the caller's action. Each method runs the
 * same steps: decide from the changed bits whether to run or skip to the group end, bracket the
 * work with tracing only while a trace is in progress, and return Unit.
 */
package unnamed;

import androidx.compose.material.IconButtonKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.AccountCircleKt;
import androidx.compose.material.icons.filled.CircleKt;
import androidx.compose.material.icons.filled.MoreVertKt;
import androidx.compose.material.icons.filled.RefreshKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ArticleListComposables {
    public static final ArticleListComposables INSTANCE = new ArticleListComposables();
    /**
     * Each lambda is created with tracking off (second argument false), and casts the arguments
     * Compose passes in before calling the matching static method.
     */
    public static Function2 accountLabelLambda = ComposableLambdaKt.composableLambdaInstance(1951551677, false,
            (Function2) (composer, changed) -> accountLabel((Composer) composer, (Integer) changed));
    public static Function2 refreshLabelLambda = ComposableLambdaKt.composableLambdaInstance(-1883561887, false,
            (Function2) (composer, changed) -> refreshLabel((Composer) composer, (Integer) changed));
    public static Function2 moreLabelLambda = ComposableLambdaKt.composableLambdaInstance(1369365779, false,
            (Function2) (composer, changed) -> moreLabel((Composer) composer, (Integer) changed));
    /**
     * This lambda and the two spacer lambdas take one leading argument (an action or a string)
     * ahead of the composer and the changed flags.
     */
    public static Function3 iconButtonLambda = ComposableLambdaKt.composableLambdaInstance(474519343, false,
            (Function3) (action, composer, changed) -> iconButton((Function0) action, (Composer) composer, (Integer) changed));
    public static Function3 spacerLambda = ComposableLambdaKt.composableLambdaInstance(447519544, false,
            (Function3) (text, composer, changed) -> spacer((String) text, (Composer) composer, (Integer) changed));
    public static Function3 dimmedSpacerLambda = ComposableLambdaKt.composableLambdaInstance(-1540031620, false,
            (Function3) (text, composer, changed) -> dimmedSpacer((String) text, (Composer) composer, (Integer) changed));

    public static Unit refreshLabel(Composer composer, int changed) {
        // The body runs unless the low two bits equal 2 with the force bit clear; in the skipped
        // case skipToGroupEnd in the else branch keeps this group's earlier output.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1883561887, changed, -1,
                        "com.example.forum.feature.posts.ComposableSingletons$ArticleListScreenKt.lambda$-1883561887.<anonymous> (ArticleListScreen.kt:688)");
            }
            // Draws the refresh icon with a fixed content description, no modifier and the
            // scheme's onSurface tint.
            ComposeInterop.Icon(RefreshKt.getRefresh(Icons.Filled.INSTANCE), "\uc0c8\ub85c\uace0\uce68", null,
                    ComposeInterop.onSurface(MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable)), composer, 48);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public static Unit accountLabel(Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1951551677, changed, -1,
                        "com.example.forum.feature.posts.ComposableSingletons$ArticleListScreenKt.lambda$1951551677.<anonymous> (ArticleListScreen.kt:667)");
            }
            // Same as refreshLabel except for the account icon and its description.
            ComposeInterop.Icon(AccountCircleKt.getAccountCircle(Icons.Filled.INSTANCE), "\uacc4\uc815", null,
                    ComposeInterop.onSurface(MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable)), composer, 48);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public static Unit iconButton(Function0 onClick, Composer composer, int changed) {
        // When the caller passes no change information for onClick (bits 1–2 both zero), the
        // composer checks it by identity and records 4 for a new instance or 2 for the same one.
        if ((changed & 6) == 0) {
            changed |= composer.changedInstance(onClick) ? 4 : 2;
        }
        // Only 18 lets the composer skip: onClick unchanged (2) plus bit 16, with the force bit
        // clear. For example, changed 0 with the same action becomes 2, and 2 & 0x13 is 2, so the
        // body runs.
        if (composer.shouldExecute((changed & 0x13) != 18, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(474519343, changed, -1,
                        "com.example.forum.feature.posts.ComposableSingletons$ArticleListScreenKt.lambda$474519343.<anonymous> (ArticleListScreen.kt:714)");
            }
            // invalid is true only when onClick was recorded as a new instance; that case and the
            // first composition (rememberedValue is Empty) both store a fresh wrapper, so a click
            // never reaches an earlier action.
            boolean invalid = (changed & 0xe) == 4;
            Object remembered = composer.rememberedValue();
            if (invalid || remembered == Composer.Companion.getEmpty()) {
                remembered = (Function0) () -> invokeAction(onClick);
                composer.updateRememberedValue(remembered);
            }
            // The button's content is moreLabelLambda, so the three-dot icon is what the user
            // taps.
            IconButtonKt.IconButton((Function0) remembered, null, false, null, moreLabelLambda, composer, 24576, 14);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public static Unit dimmedSpacer(String text, Composer composer, int changed) {
        // The mask 0x11 leaves out the string's change bits; only bit 16 and the force bit decide
        // whether to skip.
        if (composer.shouldExecute((changed & 0x11) != 16, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1540031620, changed, -1,
                        "com.example.forum.feature.posts.ComposableSingletons$ArticleListScreenKt.lambda$-1540031620.<anonymous> (ArticleListScreen.kt:1562)");
            }
            // Same 10-by-10 circle as spacer.
            Modifier modifier = ComposeInterop.size(Modifier.Companion, 10.0F, 10.0F);
            // No content description is given; only the colour's alpha changes.
            ComposeInterop.Icon(CircleKt.getCircle(Icons.Filled.INSTANCE), null, modifier,
                    ComposeInterop.copy(ComposeInterop.primary(MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable)), 0.4F),
                    composer, 432);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public static Unit spacer(String text, Composer composer, int changed) {
        // Skipping follows the same 0x11 rule as dimmedSpacer.
        if (composer.shouldExecute((changed & 0x11) != 16, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(447519544, changed, -1,
                        "com.example.forum.feature.posts.ComposableSingletons$ArticleListScreenKt.lambda$447519544.<anonymous> (ArticleListScreen.kt:1551)");
            }
            Modifier modifier = ComposeInterop.size(Modifier.Companion, 10.0F, 10.0F);
            // The circle takes the scheme's primary colour at full opacity.
            ComposeInterop.Icon(CircleKt.getCircle(Icons.Filled.INSTANCE), null, modifier,
                    ComposeInterop.primary(MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable)), composer, 432);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public static Unit moreLabel(Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1369365779, changed, -1,
                        "com.example.forum.feature.posts.ComposableSingletons$ArticleListScreenKt.lambda$1369365779.<anonymous> (ArticleListScreen.kt:717)");
            }
            // This is the icon shown inside iconButton's IconButton.
            ComposeInterop.Icon(MoreVertKt.getMoreVert(Icons.Filled.INSTANCE), "\ub354 \ubcf4\uae30", null,
                    ComposeInterop.onSurface(MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable)), composer, 48);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Adapts a Function0 call to return Unit so it can be the body of the remembered click lambda;
     * any exception from the action reaches the click handler.
     */
    public static final Unit invokeAction(Function0 action) {
        action.invoke();
        return Unit.INSTANCE;
    }

    /**
     * Each getter returns the same static instance, so all callers share one lambda per slot.
     */
    public final Function2 getAccountLabelLambda() {
        return accountLabelLambda;
    }

    public final Function2 getRefreshLabelLambda() {
        return refreshLabelLambda;
    }

    public final Function3 getIconButtonLambda() {
        return iconButtonLambda;
    }

    public final Function3 getSpacerLambda() {
        return spacerLambda;
    }

    public final Function3 getDimmedSpacerLambda() {
        return dimmedSpacerLambda;
    }
}
