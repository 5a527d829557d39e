package unnamed;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.material.IconButtonKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.BookmarkBorderKt;
import androidx.compose.material.icons.filled.BookmarkKt;
import androidx.compose.material.icons.filled.CloseKt;
import androidx.compose.material.icons.filled.KeyboardArrowDownKt;
import androidx.compose.material.icons.filled.KeyboardArrowUpKt;
import androidx.compose.material.icons.filled.MoreHorizKt;
import androidx.compose.material.icons.filled.OpenInBrowserKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import kotlin.jvm.functions.Function0;

public final class ArticleDetailSingletons {
    public static final ArticleDetailSingletons INSTANCE = new ArticleDetailSingletons();
    public static Function2 articleMenuLambda = ComposableLambdaKt.composableLambdaInstance(1189199529, false, (Function2) (composer, changed) -> articleMenuLambda$lambda$1((Composer) composer, (Integer) changed));
    public static Function2 scrollToTopLambda = ComposableLambdaKt.composableLambdaInstance(-644252265, false, (Function2) (composer, changed) -> scrollToTopLabel$lambda$5((Composer) composer, (Integer) changed));
    public static Function2 scrollToBottomLambda = ComposableLambdaKt.composableLambdaInstance(-1604885952, false, (Function2) (composer, changed) -> scrollToBottomLabel$lambda$7((Composer) composer, (Integer) changed));
    public static Function2 dividerLambda = ComposableLambdaKt.composableLambdaInstance(1891599877, false, (Function2) (composer, changed) -> articleMenuLabel$lambda$9((Composer) composer, (Integer) changed));
    public static Function2 articleIconLambda = ComposableLambdaKt.composableLambdaInstance(560470812, false, (Function2) (composer, changed) -> articleIconLambda$lambda$11((Composer) composer, (Integer) changed));
    public static Function2 openInBrowserLambda = ComposableLambdaKt.composableLambdaInstance(-33651169, false, (Function2) (composer, changed) -> openInBrowserLambda$lambda$13((Composer) composer, (Integer) changed));
    public static Function2 closeButtonLambda = ComposableLambdaKt.composableLambdaInstance(885350642, false, (Function2) (composer, changed) -> closeButtonLambda$lambda$15((Composer) composer, (Integer) changed));
    public static Function3 backButtonLambda = ComposableLambdaKt.composableLambdaInstance(-1691740402, false, (Function3) (onClick, composer, changed) -> backButtonLambda$lambda$18((Function0) onClick, (Composer) composer, (Integer) changed));
    public static Function3 spacerLambda = ComposableLambdaKt.composableLambdaInstance(-1733645252, false, (Function3) (itemScope, composer, changed) -> spacerLambda$lambda$20((LazyItemScope) itemScope, (Composer) composer, (Integer) changed));
    public static Function3 emptyStateLambda = ComposableLambdaKt.composableLambdaInstance(1268951773, false, (Function3) (itemScope, composer, changed) -> emptyStateLambda$lambda$22((LazyItemScope) itemScope, (Composer) composer, (Integer) changed));
    public static Function3 emptyContentLambda = ComposableLambdaKt.composableLambdaInstance(68103034, false, (Function3) (itemScope, composer, changed) -> emptyContentLambda$lambda$24((LazyItemScope) itemScope, (Composer) composer, (Integer) changed));

    public final Function3 getEmptyContentLambda() {
        return emptyContentLambda;
    }

    public static final Unit emptyContentLambda$lambda$24(LazyItemScope lazyItemScope, Composer composer, int i) {
        lazyItemScope.getClass();
        if (!composer.shouldExecute((i & 17) != 16, i & 1)) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(68103034, i, -1, "com.torvolio.slrclub.feature.posts.ComposableSingletons$ArticleDetailScreenKt.lambda$68103034.<anonymous> (ArticleDetailScreen.kt:2032)");
            }
            SlrComponents.defaultDivider(composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    public final Function2 getArticleMenuLambda() {
        return articleMenuLambda;
    }

    public static final Unit articleMenuLambda$lambda$1(Composer composer, int i) {
        if (!composer.shouldExecute((i & 3) != 2, i & 1)) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1189199529, i, -1, "com.torvolio.slrclub.feature.posts.ComposableSingletons$ArticleDetailScreenKt.lambda$1189199529.<anonymous> (ArticleDetailScreen.kt:710)");
            }
            ComposeInterop.Icon(MoreHorizKt.getMoreHoriz(Icons.Filled.INSTANCE), "Article menu", null, ComposeInterop.onSurface(MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable)), composer, 48);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    public final Function2 getScrollToTopLambda() {
        return scrollToTopLambda;
    }

    public final Function2 getScrollToBottomLambda() {
        return scrollToBottomLambda;
    }

    public final Function2 getDividerLambda() {
        return dividerLambda;
    }

    public static final Unit articleMenuLabel$lambda$9(Composer composer, int i) {
        if (!composer.shouldExecute((i & 3) != 2, i & 1)) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1891599877, i, -1, "com.torvolio.slrclub.feature.posts.ComposableSingletons$ArticleDetailScreenKt.lambda$1891599877.<anonymous> (ArticleDetailScreen.kt:752)");
            }
            ComposeInterop.Icon(BookmarkKt.getBookmark(Icons.Filled.INSTANCE), "", null, ComposeInterop.onSurface(MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable)), composer, 48);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    public final Function2 getArticleIconLambda() {
        return articleIconLambda;
    }

    public static final Unit articleIconLambda$lambda$11(Composer composer, int i) {
        if (!composer.shouldExecute((i & 3) != 2, i & 1)) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(560470812, i, -1, "com.torvolio.slrclub.feature.posts.ComposableSingletons$ArticleDetailScreenKt.lambda$560470812.<anonymous> (ArticleDetailScreen.kt:767)");
            }
            ComposeInterop.Icon(BookmarkBorderKt.getBookmarkBorder(Icons.Filled.INSTANCE), "", null, ComposeInterop.onSurface(MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable)), composer, 48);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    public final Function2 getOpenInBrowserLambda() {
        return openInBrowserLambda;
    }

    public static final Unit scrollToTopLabel$lambda$5(Composer composer, int i) {
        if (!composer.shouldExecute((i & 3) != 2, i & 1)) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-644252265, i, -1, "com.torvolio.slrclub.feature.posts.ComposableSingletons$ArticleDetailScreenKt.lambda$-644252265.<anonymous> (ArticleDetailScreen.kt:727)");
            }
            ComposeInterop.Icon(KeyboardArrowUpKt.getKeyboardArrowUp(Icons.Filled.INSTANCE), "Scroll to top", null, ComposeInterop.onSurface(MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable)), composer, 48);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    public static final Unit openInBrowserLambda$lambda$13(Composer composer, int i) {
        if (!composer.shouldExecute((i & 3) != 2, i & 1)) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-33651169, i, -1, "com.torvolio.slrclub.feature.posts.ComposableSingletons$ArticleDetailScreenKt.lambda$-33651169.<anonymous> (ArticleDetailScreen.kt:778)");
            }
            ComposeInterop.Icon(OpenInBrowserKt.getOpenInBrowser(Icons.Filled.INSTANCE), "브라우저에서 열기", null, ComposeInterop.onSurface(MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable)), composer, 48);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    public static final Unit scrollToBottomLabel$lambda$7(Composer composer, int i) {
        if (!composer.shouldExecute((i & 3) != 2, i & 1)) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1604885952, i, -1, "com.torvolio.slrclub.feature.posts.ComposableSingletons$ArticleDetailScreenKt.lambda$-1604885952.<anonymous> (ArticleDetailScreen.kt:741)");
            }
            ComposeInterop.Icon(KeyboardArrowDownKt.getKeyboardArrowDown(Icons.Filled.INSTANCE), "Scroll to bottom", null, ComposeInterop.onSurface(MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable)), composer, 48);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    public static final Unit closeButtonLambda$lambda$15(Composer composer, int i) {
        if (!composer.shouldExecute((i & 3) != 2, i & 1)) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(885350642, i, -1, "com.torvolio.slrclub.feature.posts.ComposableSingletons$ArticleDetailScreenKt.lambda$885350642.<anonymous> (ArticleDetailScreen.kt:832)");
            }
            ComposeInterop.Icon(CloseKt.getClose(Icons.Filled.INSTANCE), "", null, ComposeInterop.onSurface(MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable)), composer, 48);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    public final Function3 getBackButtonLambda() {
        return backButtonLambda;
    }

    public static final Unit backButtonLambda$lambda$18(Function0 onClick, Composer composer, int i) {
        onClick.getClass();
        if ((i & 6) == 0) {
            i |= composer.changedInstance(onClick) ? 4 : 2;
        }
        if (!composer.shouldExecute((i & 19) != 18, i & 1)) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1691740402, i, -1, "com.torvolio.slrclub.feature.posts.ComposableSingletons$ArticleDetailScreenKt.lambda$-1691740402.<anonymous> (ArticleDetailScreen.kt:829)");
            }
            boolean changedInstance = (i & 14) == 4;
            Object rememberedValue = composer.rememberedValue();
            if (changedInstance || rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = (Function0) () -> backButtonLambda$lambda$18$lambda$17(onClick);
                composer.updateRememberedValue(rememberedValue);
            }
            IconButtonKt.IconButton((Function0) rememberedValue, null, false, null, closeButtonLambda, composer, 24576, 14);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    public static final Unit backButtonLambda$lambda$18$lambda$17(Function0 onClick) {
        onClick.invoke();
        return Unit.INSTANCE;
    }

    public final Function3 getSpacerLambda() {
        return spacerLambda;
    }

    public static final Unit spacerLambda$lambda$20(LazyItemScope lazyItemScope, Composer composer, int i) {
        lazyItemScope.getClass();
        if (!composer.shouldExecute((i & 17) != 16, i & 1)) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1733645252, i, -1, "com.torvolio.slrclub.feature.posts.ComposableSingletons$ArticleDetailScreenKt.lambda$-1733645252.<anonymous> (ArticleDetailScreen.kt:1115)");
            }
            Modifier.Companion companion = Modifier.Companion;
            Modifier modifier = ComposeInterop.padding(companion, 0.0F, 2.0F);
            MeasurePolicy measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getTopStart(), false);
            int compositeKeyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
            CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier(composer, modifier);
            // Emits the layout node that holds the divider
            ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
            Function0 constructor = nodeCompanion.getConstructor();
            if (composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            Composer updater = composer;
            ComposeInterop.set(updater, measurePolicy, nodeCompanion.getSetMeasurePolicy());
            ComposeInterop.set(updater, localMap, nodeCompanion.getSetResolvedCompositionLocals());
            ComposeInterop.set(updater, compositeKeyHash, nodeCompanion.getSetCompositeKeyHash());
            ComposeInterop.init(updater, nodeCompanion.getApplyOnDeactivatedNodeAssertion());
            ComposeInterop.set(updater, materialized, nodeCompanion.getSetModifier());
            BoxScopeInstance boxScope = BoxScopeInstance.INSTANCE;
            SlrComponents.defaultDivider(composer, 0);
            composer.endNode();
            SpacerKt.Spacer(ComposeInterop.height(companion, 8.0F), composer, 6);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    public final Function3 getEmptyStateLambda() {
        return emptyStateLambda;
    }

    public static final Unit emptyStateLambda$lambda$22(LazyItemScope lazyItemScope, Composer composer, int i) {
        lazyItemScope.getClass();
        if (!composer.shouldExecute((i & 17) != 16, i & 1)) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1268951773, i, -1, "com.torvolio.slrclub.feature.posts.ComposableSingletons$ArticleDetailScreenKt.lambda$1268951773.<anonymous> (ArticleDetailScreen.kt:1138)");
            }
            SpacerKt.Spacer(ComposeInterop.height(Modifier.Companion, 64.0F), composer, 6);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
