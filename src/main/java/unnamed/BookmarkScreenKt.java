/*
 * Renders the bookmark list screen with Compose and routes user actions to a view model.
 * BookmarkScreen collects the view model's bookmark state and edit mode. Only a Success state
 * leads to BookmarkScreenLayout, which builds a scaffold from a search header, a bottom bar of
 * menu items and a body holding the lazy list and an empty-list message. Row clicks pass through
 * BookmarkScaffoldContent, BookmarkList and BookmarkLazyItems into per-row callbacks: in selection
 * mode a click toggles the bookmark by id; otherwise it hides the keyboard and opens the bookmark.
 * The composables compare per-parameter change flags, three bits per parameter above a force bit,
 * to decide whether to run or skip. BookmarkScreen, BookmarkScreenLayout, BookmarkList and
 * BookmarkItem also register restart lambdas through matching wrapper methods.
 */
package unnamed;

import com.torvolio.slrclub.core.model.BookmarkData;
import com.torvolio.slrclub.core.model.ScrollPosition;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.foundation.lazy.LazyDslKt;
import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import java.util.List;
import java.util.Map;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;

public abstract class BookmarkScreenKt {

    /**
     * Forwards a bookmark to the toggle callback. BookmarkScaffoldContent remembers a wrapper
     * around it, and after BookmarkList and BookmarkLazyItems it reaches each row as onSelect.
     */
    public static final Unit notifyBookmark(Function1 onBookmark, BookmarkData data) {
        // getClass() serves as a null check here and in the other methods: a null argument throws
        // NullPointerException before any callback runs.
        data.getClass();
        onBookmark.invoke(data);
        return Unit.INSTANCE;
    }

    /**
     * Feeds each edit of the search field into the view model. BookmarkScreen remembers a lambda
     * around it and passes it as the layout's onSettingsClick, which BookmarkHeader hands to the
     * search field.
     */
    public static final Unit onQueryChanged(final SearchViewModel2 vm, final String q) {
        q.getClass();
        vm.updateQuery(q);
        return Unit.INSTANCE;
    }

    /**
     * Calls only vm.toggleEditMode(). BookmarkScreen passes it as onEditClick, which the bottom
     * bar shows as its first item in both modes.
     */
    public static final Unit clearSelection(final SearchViewModel2 vm) {
        vm.toggleEditMode();
        return Unit.INSTANCE;
    }

    /**
     * The view model receives only the bookmark's id. Rows call this through onSelect, both from a
     * click in selection mode and from the checkbox.
     */
    public static final Unit toggleItem(final SearchViewModel2 vm, final BookmarkData x) {
        x.getClass();
        vm.toggleSelected(x.getId());
        return Unit.INSTANCE;
    }

    /**
     * Calls only vm.selectAll(); in edit mode it is the second bottom-bar item.
     */
    public static final Unit deleteSelected(final SearchViewModel2 vm) {
        vm.selectAll();
        return Unit.INSTANCE;
    }

    /**
     * Calls only vm.deleteSelected(); in edit mode it is the item after the spacer.
     */
    public static final Unit onSettingsClick(final SearchViewModel2 vm) {
        vm.deleteSelected();
        return Unit.INSTANCE;
    }

    /**
     * Fills the bottom bar row. In edit mode it draws clear, selectAll, a weighted spacer, then
     * delete; otherwise it draws clear, the spacer, then settings. BookmarkScreen binds these to
     * toggleEditMode, selectAll, deleteSelected and the caller's onMenuClick.
     */
    public static final Unit BookmarkSelectionBar(
            final boolean edit,
            final Function0 clear,
            final Function0 selectAll,
            final Function0 delete,
            final Function0 settings,
            final RowScope adj,
            final Composer $composer,
            final int $changed
    ) {
        adj.getClass();
        int $dirty = $changed;
        // Both state bits of slot 0 clear mean the caller left the receiver uncertain, so the
        // composer compares it: 4 records Different and 2 Same. The same pattern repeats for every
        // checked slot k, with 4 and 2 shifted left by 3k.
        if (($changed & 6) == 0) {
            $dirty |= $composer.changed(adj) ? 4 : 2;
        }

        // True means the body must run. Mask 19 keeps the force bit and the Same bits of slots 0
        // and 1, and only the value 18 (both Same, no force) lets the composer skip. The second
        // argument passes the force bit.
        boolean skip = ($dirty & 19) != 18;
        if ($composer.shouldExecute(skip, $dirty & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                        680505334,
                        $dirty,
                        -1,
                        "com.torvolio.slrclub.feature.bookmark.BookmarkScreen.<anonymous>.<anonymous> (BookmarkScreen.kt:127)"
                );
            }

            // Each branch opens its own replace group, so flipping edit mode replaces the children
            // instead of matching them against the other branch.
            if (edit) {
                $composer.startReplaceGroup(688818513);

                // Flags 48 mark the label argument static, and default mask 1 leaves the first
                // argument at its default, so the null is not used.
                MenuKt.bottomAppBarMenuItem(null, "\uCDE8\uC18C", clear, $composer, 48, 1);
                MenuKt.bottomAppBarMenuItem(null, "\uC804\uCCB4\uC120\uD0DD", selectAll, $composer, 48, 1);

                // Weight 1 gives the spacer all free width, which pushes the following item to the
                // row's end. Fill stays true, its default.
                Modifier spacerMod = adj.weight(Modifier.Companion, 1.0f, true);
                SpacerKt.Spacer(spacerMod, $composer, 0);

                MenuKt.bottomAppBarMenuItem(null, "\uC120\uD0DD\uC0AD\uC81C", delete, $composer, 48, 1);

                $composer.endReplaceGroup();
            } else {
                $composer.startReplaceGroup(689354131);

                MenuKt.bottomAppBarMenuItem(null, "\uC120\uD0DD", clear, $composer, 48, 1);

                Modifier spacerMod = adj.weight(Modifier.Companion, 1.0f, true);
                SpacerKt.Spacer(spacerMod, $composer, 0);

                MenuKt.bottomAppBarMenuItem(null, "\uD658\uACBD\uC124\uC815", settings, $composer, 48, 1);

                $composer.endReplaceGroup();
            }

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }

        return Unit.INSTANCE;
    }

    /**
     * Entry point for BookmarkScreen's restart scope. It calls BookmarkScreen again with the
     * captured arguments and with the original flags, bit 0 set to force the body to run, after
     * updateChangedFlags adjusts them.
     */
    public static Unit BookmarkScreenUpdate(
            String query,
            boolean isEdit,
            LazyListState listState,
            SearchViewModel2 vm,
            ScrollPosition position,
            Function1 onSettingsClick,
            Function1 onArticleClick,
            Function0 onMenuClick,
            Function1 onUpdateSearchQuery,
            Function1 onPrefetchArticle,
            int changed,
            Composer composer,
            int force
    ) {
        BookmarkScreen(query, isEdit, listState, vm, position, onSettingsClick, onArticleClick, onMenuClick,
                onUpdateSearchQuery, onPrefetchArticle, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * Body of the scaffold. It wraps the open and toggle callbacks in remembered lambdas, draws
     * the padded bookmark list and, when there are no items, centres a fixed message in a
     * full-size box. As called from the layout, onOpen is the caller's article-click callback and
     * onToggle leads to the view model's toggleSelected.
     */
    public static final Unit BookmarkScaffoldContent(
            final LazyListState state,
            final List items,
            final Map siteLabels,
            final boolean editMode,
            final SoftwareKeyboardController keyboardController,
            final Function1 onOpen,
            final Function1 onToggle,
            final Modifier modifier,
            final BoxScope scope,
            final PaddingValues padding,
            final Composer $composer,
            final int $changed
    ) {
        scope.getClass();
        padding.getClass();

        int $dirty = $changed;
        // Only the padding, in slot 1, is compared. The scope is always BoxScopeInstance, and the
        // other arguments are captured by the enclosing lambda.
        if (($changed & 48) == 0) {
            $dirty |= $composer.changed(padding) ? 32 : 16;
        }

        // Mask 145 keeps the force bit and the Same bits of slots 1 and 2; the body is skipped
        // only at 144.
        boolean skip = ($dirty & 145) != 144;
        if ($composer.shouldExecute(skip, $dirty & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                        -1794720852,
                        $dirty,
                        -1,
                        "com.torvolio.slrclub.feature.bookmark.BookmarkScreen.<anonymous> (BookmarkScreen.kt:156)"
                );
            }

            // The non-short-circuit | makes both changed() calls run on every pass. The composer
            // records compared values in order, so skipping one would shift what later calls
            // compare against.
            boolean invalidL = $composer.changed(keyboardController) | $composer.changed(onOpen);
            Object rememberedL = $composer.rememberedValue();

            // rememberedValue returns the Empty marker on first composition. A wrapper is stored
            // then or when an input changed; otherwise the stored instance is reused, so
            // BookmarkList's identity check on onOpen sees no change.
            if (invalidL || rememberedL == Composer.Companion.getEmpty()) {

                Function1 onOpenWrapper = new Function1() {
                    @Override
                    public final Object invoke(Object arg) {
                        return BookmarkScreenKt.performBookmarkClick(keyboardController, onOpen, (BookmarkData) arg);
                    }
                };

                $composer.updateRememberedValue(onOpenWrapper);
                rememberedL = onOpenWrapper;
            }

            Function1 onOpenL = (Function1) rememberedL;

            boolean invalidL1 = $composer.changed(onToggle);
            Object rememberedL1 = $composer.rememberedValue();

            if (invalidL1 || rememberedL1 == Composer.Companion.getEmpty()) {

                Function1 onToggleWrapper = new Function1() {
                    @Override
                    public final Object invoke(Object arg) {
                        return BookmarkScreenKt.notifyBookmark(onToggle, (BookmarkData) arg);
                    }
                };

                $composer.updateRememberedValue(onToggleWrapper);
                rememberedL1 = onToggleWrapper;
            }

            Function1 onToggleL = (Function1) rememberedL1;

            // The scaffold padding goes on the list only; the empty-list box below fills the whole
            // area without it.
            Modifier paddedMod = PaddingKt.padding(modifier, padding);

            // Flags 0 and default mask 0: BookmarkList compares every argument itself and keeps
            // the given modifier.
            BookmarkList(state, items, siteLabels, editMode, onOpenL, onToggleL, paddedMod, $composer, 0, 0);

            // The list is still drawn when empty. The message box is added after it in the same
            // scaffold box, so the message is drawn on top.
            if (items.isEmpty()) {
                $composer.startReplaceGroup(1519495640);

                Modifier box = SizeKt.fillMaxSize(Modifier.Companion, 1.0f);
                Alignment topStart = Alignment.Companion.getTopStart();
                MeasurePolicy boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(topStart, false);

                int hash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode($composer, 0));
                CompositionLocalMap locals = $composer.getCurrentCompositionLocalMap();
                Modifier mat = ComposedModifierKt.materializeModifier($composer, box);

                ComposeUiNode.Companion cn = ComposeUiNode.Companion;
                Function0 factory = cn.getConstructor();

                // Without an applier there is no node tree to emit into, and invalidApplier
                // reports this.
                if ($composer.getApplier() == null) {
                    ComposablesKt.invalidApplier();
                }

                // Emits the box's layout node. While the composer is inserting, a new node is
                // created from the factory; otherwise the node already at this position is reused.
                // This call must pair with the endNode below.
                $composer.startReusableNode();

                if ($composer.getInserting()) {
                    $composer.createNode(factory);
                } else {
                    $composer.useNode();
                }

                Composer $composer2 = $composer;

                // Pushes the measure policy, composition locals, composite key hash and
                // materialized modifier into the node.
                ComposeInterop.set($composer2, boxPolicy, cn.getSetMeasurePolicy());
                ComposeInterop.set($composer2, locals, cn.getSetResolvedCompositionLocals());
                ComposeInterop.set($composer2, hash, cn.getSetCompositeKeyHash());
                ComposeInterop.init($composer2, cn.getApplyOnDeactivatedNodeAssertion());
                ComposeInterop.set($composer2, mat, cn.getSetModifier());

                Alignment center = Alignment.Companion.getCenter();
                // Centres the message in the full-size box through the box scope's align.
                Modifier textMod = BoxScopeInstance.INSTANCE.align(Modifier.Companion, center);

                // Default mask 65532 sets bits 2 to 15, so only the text, the modifier and the
                // style at position 16 are given. Flags 6 mark the constant text static.
                SlrComponents.styledText(
                        "\uC800\uC7A5\uB41C \uB370\uC774\uD130\uAC00 \uC5C6\uC2B5\uB2C8\uB2E4",
                        textMod,
                        0L,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        AppTheme.INSTANCE.getTypography($composer, 6).getBody(),
                        $composer,
                        6, 0, 65532
                );

                $composer.endNode();
                $composer.endReplaceGroup();
            } else {
                // The empty group in the non-empty case keeps the group structure of both branches
                // alike.
                $composer.startReplaceGroup(1519770486);
                $composer.endReplaceGroup();
            }

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }

        return Unit.INSTANCE;
    }

    /**
     * Builds the bottom bar: it wraps BookmarkSelectionBar in a remembered composable lambda and
     * passes it to AppBottomBar as the row content. Mask 3 keeps the force bit and the Same bit of
     * slot 0; the body is skipped only at 2.
     */
    public static final Unit BookmarkBottomBar(
            final boolean selectionMode,
            final Function0 onClearSelection,
            final Function0 onSelectAll,
            final Function0 onDeleteSelected,
            final Function0 onSettingsClick,
            final Composer $composer,
            final int $changed
    ) {
        boolean skip = ($changed & 3) != 2;
        if ($composer.shouldExecute(skip, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                        1366748441,
                        $changed,
                        -1,
                        "com.torvolio.slrclub.feature.bookmark.BookmarkScreen.<anonymous> (BookmarkScreen.kt:126)"
                );
            }

            // With tracking on, the same lambda object is kept across recompositions and only its
            // block is updated, so AppBottomBar receives a stable instance. Flags 54 mark the key
            // and the tracking flag static. Key 680505334 is also BookmarkSelectionBar's trace
            // key.
            ComposableLambda lambda = ComposableLambdaKt.rememberComposableLambda(
                    680505334,
                    true,
                    (Function3) (adj, composer, changed) -> BookmarkSelectionBar(
                            selectionMode,
                            onClearSelection,
                            onSelectAll,
                            onDeleteSelected,
                            onSettingsClick,
                            (RowScope) adj,
                            (Composer) composer,
                            (Integer) changed
                    ),
                    $composer,
                    54
            );

            // 48 marks the content lambda as static; mask 1 leaves the modifier at its default.
            AppBottomBarKt.AppBottomBar(null, (Function3) lambda, $composer, 48, 1);

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }

        return Unit.INSTANCE;
    }

    /**
     * Restart entry for BookmarkScreenLayout, which it calls again with the captured arguments.
     * Only the first flag word gets the force bit; the second goes through updateChangedFlags
     * alone.
     */
    public static Unit BookmarkScreenWrapper(
            String query,
            boolean isEditing,
            LazyListState listState,
            boolean selectionMode,
            String searchQuery,
            List items,
            Map siteLabels,
            ScrollPosition scrollPosition,
            Function1 onOpenBookmark,
            Function1 onSearchQueryChange,
            Function1 onSettingsClick,
            Function0 onEditClick,
            Function1 onRemoveClick,
            Function0 onClearSelectionClick,
            Function0 onDeleteSelectedClick,
            Function0 onSettingsClickAction,
            Modifier modifier,
            int changed,
            int changed1,
            int defaults,
            Composer composer,
            int force
    ) {
        BookmarkScreenLayout(query, isEditing, listState, selectionMode, searchQuery, items, siteLabels,
                scrollPosition, onOpenBookmark, onSearchQueryChange, onSettingsClick, onEditClick, onRemoveClick,
                onClearSelectionClick, onDeleteSelectedClick, onSettingsClickAction, modifier, composer,
                RecomposeScopeImplKt.updateChangedFlags(changed | 1), RecomposeScopeImplKt.updateChangedFlags(changed1),
                defaults);
        return Unit.INSTANCE;
    }

    /**
     * Content of the checkbox slot in selection mode. It invokes the row lambda from BookmarkItem,
     * so the chip and title render inside the checkbox.
     */
    public static final Unit BookmarkItemSlot(
            final Function2 $content,
            final Composer $composer,
            final int $changed
    ) {
        boolean skip = ($changed & 3) != 2;
        if ($composer.shouldExecute(skip, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                        1604098431,
                        $changed,
                        -1,
                        "com.torvolio.slrclub.feature.bookmark.BookmarkItem.<anonymous> (BookmarkScreen.kt:255)"
                );
            }

            $content.invoke($composer, 6);

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }

        return Unit.INSTANCE;
    }

    /**
     * Restart entry for BookmarkList, built the same way as the other wrappers.
     */
    public static Unit BookmarkListWrapper(
            LazyListState state,
            List items,
            Map siteLabels,
            boolean selectionMode,
            Function1 onOpen,
            Function1 onToggle,
            Modifier modifier,
            int changed,
            int defaults,
            Composer composer,
            int force
    ) {
        BookmarkList(state, items, siteLabels, selectionMode, onOpen, onToggle, modifier, composer,
                RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }

    /**
     * Draws a bookmark's site chip above its title in a column. BookmarkItem calls it either
     * directly or inside the checkbox slot.
     */
    public static final Unit BookmarkItemRow(
            final boolean selectionMode,
            final Modifier modifier,
            final String siteLabel,
            final BookmarkData data,
            final Composer $composer,
            final int $changed
    ) {
        boolean skip = ($changed & 3) != 2;
        if ($composer.shouldExecute(skip, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                        1777488824,
                        $changed,
                        -1,
                        "com.torvolio.slrclub.feature.bookmark.BookmarkItem.<anonymous> (BookmarkScreen.kt:232)"
                );
            }

            Modifier base;
            // In selection mode the caller's modifier already goes to the checkbox, so the row
            // starts from an empty Modifier. Otherwise the row is the outer node and carries the
            // modifier plus 12 dp on every side.
            if (selectionMode) {
                // Start padding stays 0 dp, its default. Top, end and bottom each get 12 dp.
                base = ComposeInterop.padding(
                        Modifier.Companion,
                        0.0f,
                        12.0f,
                        12.0f,
                        12.0f
                );
            } else {
                base = ComposeInterop.padding(modifier, 12.0f);
            }

            Arrangement arrangement = Arrangement.INSTANCE;
            float spacing = 4.0f;

            Arrangement.HorizontalOrVertical arr = ComposeInterop.spacedBy(spacing);

            Alignment.Horizontal start = Alignment.Companion.getStart();

            // spacedBy(4) with start alignment places the chip and title 4 dp apart, aligned to
            // the start edge.
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(arr, start, $composer, 6);
            int hash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode($composer, 0));
            CompositionLocalMap locals = $composer.getCurrentCompositionLocalMap();
            Modifier mat = ComposedModifierKt.materializeModifier($composer, base);

            ComposeUiNode.Companion cn = ComposeUiNode.Companion;
            Function0 factory = cn.getConstructor();

            if ($composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }

            // Same node emission as the empty-list box: create when inserting, reuse otherwise,
            // then set policy, locals, key hash and modifier. endNode closes it after the two
            // children.
            $composer.startReusableNode();

            if ($composer.getInserting()) {
                $composer.createNode(factory);
            } else {
                $composer.useNode();
            }

            Composer $composer2 = $composer;

            ComposeInterop.set($composer2, columnPolicy, cn.getSetMeasurePolicy());
            ComposeInterop.set($composer2, locals, cn.getSetResolvedCompositionLocals());
            ComposeInterop.set($composer2, hash, cn.getSetCompositeKeyHash());
            ComposeInterop.init($composer2, cn.getApplyOnDeactivatedNodeAssertion());
            ComposeInterop.set($composer2, mat, cn.getSetModifier());

            ColumnScopeInstance colScope = ColumnScopeInstance.INSTANCE;

            // Default mask 2 leaves the chip's second argument at its default.
            SlrComponents.defaultChip(siteLabel, null, $composer, 0, 2);

            String title = data.getTitle();
            AppTheme theme = AppTheme.INSTANCE;
            int idx = 6;

            // Default mask 57338 leaves bits 0, 2, 13 and 16 clear, so the title, the primary text
            // color, the 3 at position 13 and the body style are given and the rest take defaults.
            // The 3072 in the second flag word marks that 3 static.
            SlrComponents.styledText(
                    title,
                    null,
                    theme.getColors($composer, idx).getTextPrimary(),
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    3,
                    0,
                    null,
                    theme.getTypography($composer, idx).getBody(),
                    $composer,
                    0,
                    3072,
                    57338
            );

            $composer.endNode();

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }

        return Unit.INSTANCE;
    }

    /**
     * Draws the search header: a row holding one search field that fills the width. The field
     * shows the view model's query, and each edit goes to onQueryChange, which BookmarkScreen
     * binds to vm.updateQuery.
     */
    public static final Unit BookmarkHeader(
            final String query,
            final Function1 onQueryChange,
            final Composer $composer,
            final int $changed
    ) {
        boolean skip = ($changed & 3) != 2;
        if ($composer.shouldExecute(skip, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                        -512778182,
                        $changed,
                        -1,
                        "com.torvolio.slrclub.feature.bookmark.BookmarkScreen.<anonymous> (BookmarkScreen.kt:117)"
                );
            }

            Modifier row = Modifier.Companion;

            Arrangement.Horizontal startArrangement = Arrangement.INSTANCE.getStart();
            Alignment.Vertical centerVertical = Alignment.Companion.getCenterVertically();

            // Start arrangement with vertical centring; the field is the row's only child.
            MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(startArrangement, centerVertical, $composer, 0);
            int hash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode($composer, 0));
            CompositionLocalMap locals = $composer.getCurrentCompositionLocalMap();
            Modifier mat = ComposedModifierKt.materializeModifier($composer, row);

            ComposeUiNode.Companion cn = ComposeUiNode.Companion;
            Function0 factory = cn.getConstructor();

            if ($composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }

            $composer.startReusableNode();

            if ($composer.getInserting()) {
                $composer.createNode(factory);
            } else {
                $composer.useNode();
            }

            Composer $composer2 = $composer;

            ComposeInterop.set($composer2, rowPolicy, cn.getSetMeasurePolicy());
            ComposeInterop.set($composer2, locals, cn.getSetResolvedCompositionLocals());
            ComposeInterop.set($composer2, hash, cn.getSetCompositeKeyHash());
            ComposeInterop.init($composer2, cn.getApplyOnDeactivatedNodeAssertion());
            ComposeInterop.set($composer2, mat, cn.getSetModifier());

            RowScopeInstance rowScope = RowScopeInstance.INSTANCE;

            Modifier searchMod = SizeKt.fillMaxWidth(row, 1.0f);

            // Flags 384 mark the modifier in slot 2 static; default mask 24 (bits 3 and 4) leaves
            // the false and the null at their defaults.
            SlrComponents.searchTextField(
                    query,
                    onQueryChange,
                    searchMod,
                    false,
                    null,
                    $composer,
                    384,
                    24
            );

            $composer.endNode();

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }

        return Unit.INSTANCE;
    }

    /**
     * Restart entry for BookmarkItem, built the same way as the other wrappers.
     */
    public static Unit BookmarkItemUpdate(
            BookmarkData data,
            String siteLabel,
            boolean selectionMode,
            Function1 onCheckedChange,
            Modifier modifier,
            int changed,
            int defaults,
            Composer composer,
            int force
    ) {
        BookmarkItem(data, siteLabel, selectionMode, onCheckedChange, modifier, composer,
                RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }

    /**
     * Draws one bookmark row. In selection mode the row content sits in a checkbox whose state is
     * data.getChecked() and whose changes go to onCheckedChange. Otherwise the content is drawn
     * directly with the modifier.
     */
    public static final void BookmarkItem(
            final BookmarkData data,
            final String siteLabel,
            final boolean selectionMode,
            final Function1 onCheckedChange,
            final Modifier modifier,
            final Composer $composer,
            final int $changed,
            final int $default
    ) {
        data.getClass();
        siteLabel.getClass();
        onCheckedChange.getClass();

        int $dirty = $changed;

        Composer $composer2 = $composer.startRestartGroup(2076086711);

        if (($changed & 6) == 0) {
            // Slot 0 is compared with changedInstance, which compares by identity, so a new but
            // equal BookmarkData counts as Different.
            $dirty = ($composer2.changedInstance(data) ? 4 : 2) | $changed;
        }

        if (($changed & 48) == 0) {
            $dirty |= $composer2.changed(siteLabel) ? 32 : 16;
        }

        if (($changed & 384) == 0) {
            $dirty |= $composer2.changed(selectionMode) ? 256 : 128;
        }

        if (($changed & 3072) == 0) {
            $dirty |= $composer2.changedInstance(onCheckedChange) ? 2048 : 1024;
        }

        // Bit 4 of $default stands for the fifth parameter, the modifier. When it is set, 24576
        // marks slot 4 static (bits 13 and 14), so a defaulted modifier never forces a run.
        int nextDefault = $default & 16;
        Modifier matMod = modifier;

        if (nextDefault != 0) {
            $dirty |= 24576;
        } else if (($changed & 24576) == 0) {
            $dirty |= $composer2.changed(matMod) ? 16384 : 8192;
        }

        // Mask 9363 keeps the force bit and the Same bits of slots 0 to 4, and skip is true only
        // at 9362, so shouldExecute gets its negation. Example: with $changed 0, unchanged data,
        // label, mode and callback plus a defaulted modifier give 2 | 16 | 128 | 1024 | 24576,
        // whose masked value is 9362, so the row skips.
        boolean skip = ($dirty & 9363) == 9362;

        if ($composer2.shouldExecute(!skip, $dirty & 1)) {
            // The default modifier is resolved only when the body runs.
            if (nextDefault != 0) {
                matMod = Modifier.Companion;
            }
            final Modifier paddingMod = matMod;

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                        2076086711,
                        $dirty,
                        -1,
                        "com.torvolio.slrclub.feature.bookmark.BookmarkItem (BookmarkScreen.kt:230)"
                );
            }

            // Row content remembered under key 1777488824. It captures the mode, modifier, label
            // and data, and is used either inside the checkbox slot or directly.
            Function2 content = ComposableLambdaKt.rememberComposableLambda(
                    1777488824,
                    true,
                    (Function2) (composer, changed) -> BookmarkItemRow(
                            selectionMode,
                            paddingMod,
                            siteLabel,
                            data,
                            (Composer) composer,
                            (Integer) changed
                    ),
                    $composer2,
                    54
            );

            // Shifting right by 6 moves every slot down by two: slot 3 (onCheckedChange) lands in
            // the checkbox's slot 1 and slot 4 (the modifier) in its slot 2.
            int shift = $dirty >> 6;

            if (selectionMode) {
                $composer2.startReplaceGroup(1170910176);

                boolean checked = data.getChecked();

                ComposableLambda slotContent = ComposableLambdaKt.rememberComposableLambda(
                        1604098431,
                        true,
                        (Function2) (composer, changed) -> BookmarkItemSlot(
                                content,
                                (Composer) composer,
                                (Integer) changed
                        ),
                        $composer2,
                        54
                );

                // shift & 112 and shift & 896 carry the callback's and the modifier's states, and
                // 24576 marks the slot content, slot 4, static. Slot 0 (checked) stays uncertain
                // because it is read from data. Default mask 8 leaves the fourth argument, the
                // false, at its default.
                SlrComponents.checkbox(
                        checked,
                        onCheckedChange,
                        paddingMod,
                        false,
                        (Function2) slotContent,
                        $composer2,
                        shift & 112 | 24576 | shift & 896,
                        8
                );

                $composer2.endReplaceGroup();
            } else {
                $composer2.startReplaceGroup(1171087186);
                content.invoke($composer2, 6);
                $composer2.endReplaceGroup();
            }

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer2.skipToGroupEnd();
        }

        // endRestartGroup returns a scope when this call can be recomposed alone. The lambda
        // re-enters through BookmarkItemUpdate with the original $changed and $default, so the
        // default modifier is resolved again.
        ScopeUpdateScope scope = $composer2.endRestartGroup();

        if (scope != null) {
            final Modifier scopeMod = matMod;

            scope.updateScope((composer, changed) ->
                    BookmarkItemUpdate(
                            data,
                            siteLabel,
                            selectionMode,
                            onCheckedChange,
                            scopeMod,
                            $changed,
                            $default,
                            (Composer) composer,
                            (Integer) changed
                    )
            );
        }
    }

    /**
     * Draws the bookmarks in a LazyColumn on the theme background. The list content is a
     * remembered lambda that calls BookmarkLazyItems; it is rebuilt only when the items, labels,
     * mode or either callback change.
     */
    public static final void BookmarkList(
            final LazyListState state,
            final List items,
            final Map siteLabels,
            final boolean selectionMode,
            final Function1 onOpen,
            final Function1 onToggle,
            final Modifier modifier,
            final Composer $composer,
            final int $changed,
            final int $default
    ) {
        state.getClass();
        items.getClass();
        siteLabels.getClass();
        onOpen.getClass();
        onToggle.getClass();

        int $dirty = $changed;

        Composer $composer2 = $composer.startRestartGroup(-151390699);

        if (($changed & 6) == 0) {
            $dirty = ($composer2.changed(state) ? 4 : 2) | $changed;
        }

        if (($changed & 48) == 0) {
            $dirty |= $composer2.changedInstance(items) ? 32 : 16;
        }

        if (($changed & 384) == 0) {
            $dirty |= $composer2.changedInstance(siteLabels) ? 256 : 128;
        }

        if (($changed & 3072) == 0) {
            $dirty |= $composer2.changed(selectionMode) ? 2048 : 1024;
        }

        if (($changed & 24576) == 0) {
            $dirty |= $composer2.changedInstance(onOpen) ? 16384 : 8192;
        }

        if (($changed & 196608) == 0) {
            $dirty |= $composer2.changedInstance(onToggle) ? 131072 : 65536;
        }

        // Bit 6 of $default stands for the seventh parameter, the modifier; 1572864 marks slot 6
        // static.
        int nextDefault = $default & 64;
        Modifier matMod = modifier;

        if (nextDefault != 0) {
            $dirty |= 1572864;
        } else if (($changed & 1572864) == 0) {
            $dirty |= $composer2.changed(matMod) ? 1048576 : 524288;
        }

        // Mask 599187 keeps the force bit and the Same bits of slots 0 to 6. The body is skipped
        // only at 599186, meaning all Same and no force.
        boolean skip = (599187 & $dirty) != 599186;

        if ($composer2.shouldExecute(skip, $dirty & 1)) {
            if (nextDefault != 0) {
                matMod = Modifier.Companion;
            }
            Modifier listMod = matMod;

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                        -151390699,
                        $dirty,
                        -1,
                        "com.torvolio.slrclub.feature.bookmark.BookmarkList (BookmarkScreen.kt:193)"
                );
            }

            long bgColor = AppTheme.INSTANCE.getColors($composer2, 6).getBackground();
            Modifier bgMod = ComposeInterop.background(listMod, bgColor);

            // The masked tests reuse flags computed above. (dirty & 7168) == 2048 means Different
            // in slot 3 (selectionMode), 131072 under 458752 means Different in slot 5 (onToggle),
            // and 16384 under 57344 means Different in slot 4 (onOpen). Items and labels are
            // compared again by identity.
            boolean invalidL1 = $composer2.changedInstance(items)
                    | ($dirty & 7168) == 2048
                    | ($dirty & 458752) == 131072
                    | ($dirty & 57344) == 16384
                    | $composer2.changedInstance(siteLabels);
            Object rememberedL1 = $composer2.rememberedValue();

            if (invalidL1 || rememberedL1 == Composer.Companion.getEmpty()) {

                Function1 scopeContent = new Function1() {
                    @Override
                    public final Object invoke(Object arg) {
                        // The argument order swaps the two callbacks: BookmarkLazyItems takes
                        // onOpen third and onToggle fourth but receives onToggle then onOpen. It
                        // passes them to BookmarkItemContent's onSelect and onOpen fields, so rows
                        // toggle through this list's onToggle and open through its onOpen.
                        return BookmarkScreenKt.BookmarkLazyItems(
                                items,
                                selectionMode,
                                onToggle,
                                onOpen,
                                siteLabels,
                                (LazyListScope) arg
                        );
                    }
                };

                $composer2.updateRememberedValue(scopeContent);
                rememberedL1 = scopeContent;
            }

            Function1 scopeFn = (Function1) rememberedL1;

            // $dirty << 3 & 112 moves the state's flags from slot 0 to LazyColumn's slot 1, where
            // its state parameter sits. Default mask 508 (bits 2 to 8) leaves the seven arguments
            // between state and content at their defaults.
            LazyDslKt.LazyColumn(
                    bgMod,
                    state,
                    null,
                    false,
                    null,
                    null,
                    null,
                    false,
                    null,
                    scopeFn,
                    $composer2,
                    $dirty << 3 & 112,
                    508
            );

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer2.skipToGroupEnd();
        }

        ScopeUpdateScope scope = $composer2.endRestartGroup();

        if (scope != null) {
            final Modifier scopeMod = matMod;

            scope.updateScope((composer, changed) ->
                    BookmarkListWrapper(
                            state,
                            items,
                            siteLabels,
                            selectionMode,
                            onOpen,
                            onToggle,
                            scopeMod,
                            $changed,
                            $default,
                            (Composer) composer,
                            (Integer) changed
                    )
            );
        }
    }

    /**
     * Declares one lazy item per bookmark. There is no key, so items are identified by position;
     * BookmarkItemAccessor supplies a per-index content type, and BookmarkItemContent is the row
     * body. The row lambda's key 802480018 matches the trace key inside BookmarkItemContent.
     */
    public static final Unit BookmarkLazyItems(
            final List items,
            final boolean selectionMode,
            final Function1 onOpen,
            final Function1 onToggle,
            final Map siteLabels,
            final LazyListScope $this$LazyColumn
    ) {
        $this$LazyColumn.getClass();

        // NullCallback returns null for every item, so all rows share the null content type.
        NullCallback accessor = NullCallback.INSTANCE;

        $this$LazyColumn.items(
                items.size(),
                null,
                new BookmarkItemAccessor(accessor, items),
                (Function4) ComposableLambdaKt.composableLambdaInstance(
                        802480018,
                        true,
                        new BookmarkItemContent(
                                items,
                                selectionMode,
                                onOpen,
                                onToggle,
                                siteLabels
                        )
                )
        );

        return Unit.INSTANCE;
    }

    /**
     * Entry composable for the screen. It collects the view model's bookmark state and edit mode.
     * On Success it builds remembered view-model callbacks and hands everything to
     * BookmarkScreenLayout; Empty draws nothing, and any other state throws
     * NoWhenBranchMatchedException.
     */
    public static final void BookmarkScreen(
            final String query,
            final boolean isEdit,
            final LazyListState listState,
            final SearchViewModel2 vm,
            final ScrollPosition position,
            final Function1 onSettingsClick,
            final Function1 onArticleClick,
            final Function0 onMenuClick,
            final Function1 onUpdateSearchQuery,
            final Function1 onPrefetchArticle,
            final Composer $composer,
            final int $changed
    ) {
        query.getClass();
        listState.getClass();
        vm.getClass();
        onSettingsClick.getClass();
        onArticleClick.getClass();
        onMenuClick.getClass();
        onUpdateSearchQuery.getClass();
        onPrefetchArticle.getClass();

        int $dirty = $changed;

        Composer $composer2 = $composer.startRestartGroup(204432785);

        if (($changed & 6) == 0) {
            $dirty = ($composer2.changed(query) ? 4 : 2) | $changed;
        }

        if (($changed & 48) == 0) {
            $dirty |= $composer2.changed(isEdit) ? 32 : 16;
        }

        if (($changed & 384) == 0) {
            $dirty |= $composer2.changed(listState) ? 256 : 128;
        }

        if (($changed & 3072) == 0) {
            $dirty |= $composer2.changedInstance(vm) ? 2048 : 1024;
        }

        if (($changed & 24576) == 0) {
            $dirty |= $composer2.changedInstance(position) ? 16384 : 8192;
        }

        if (($changed & 196608) == 0) {
            $dirty |= $composer2.changedInstance(onSettingsClick) ? 131072 : 65536;
        }

        if (($changed & 1572864) == 0) {
            $dirty |= $composer2.changedInstance(onArticleClick) ? 1048576 : 524288;
        }

        if (($changed & 12582912) == 0) {
            $dirty |= $composer2.changedInstance(onMenuClick) ? 8388608 : 4194304;
        }

        // Mask 4793491 keeps the force bit and the Same bits of slots 0 to 7; the body is skipped
        // only at 4793490.
        boolean skip = (4793491 & $dirty) != 4793490;

        if ($composer2.shouldExecute(skip, $dirty & 1)) {

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                        204432785,
                        $dirty,
                        -1,
                        "com.torvolio.slrclub.feature.bookmark.BookmarkScreen (BookmarkScreen.kt:52)"
                );
            }

            // Reading these State objects during composition subscribes to them, so each new
            // emission recomposes this scope.
            State stateFlow = SnapshotStateKt.collectAsState(
                    vm.getBookmarks(),
                    null,
                    $composer2,
                    0,
                    1
            );

            State editFlow = SnapshotStateKt.collectAsState(
                    vm.getEditMode(),
                    null,
                    $composer2,
                    0,
                    1
            );

            BookmarkUiState state = getBookmarkState(stateFlow);

            if (state instanceof BookmarkUiState.Success) {
                $composer2.startReplaceGroup(-5897468);

                Modifier modifier = SizeKt.fillMaxSize(Modifier.Companion, 1.0f);

                boolean selection = isSelectionMode(editFlow);

                // Reads the state again for its items; this runs only inside the Success branch of
                // the same pass.
                List items = ((BookmarkUiState.Success) getBookmarkState(stateFlow)).getItems();

                UrlRouter.Companion companion = UrlRouter.companion;
                List data = items;

                // Site names keyed by domain id, looked up per row for the chip label.
                Map labels = companion.getSiteNames();

                // The search field shows the view model's query, not the query parameter; that
                // parameter goes only to scroll restoration.
                String queryState = vm.getQuery();

                // Five remembered callbacks follow, each keyed only on the view model's identity
                // and created in a fixed order, so their slots line up on every pass. A new view
                // model instance rebuilds all five.
                boolean queryChanged = $composer2.changedInstance(vm);
                Object queryCb = $composer2.rememberedValue();

                if (queryChanged || queryCb == Composer.Companion.getEmpty()) {

                    Function1 queryCb1 = new Function1() {
                        @Override
                        public final Object invoke(Object arg) {
                            return BookmarkScreenKt.onQueryChanged(vm, (String) arg);
                        }
                    };

                    $composer2.updateRememberedValue(queryCb1);
                    queryCb = queryCb1;
                }

                Function1 queryListener = (Function1) queryCb;

                boolean clearChanged = $composer2.changedInstance(vm);
                Object clearCb = $composer2.rememberedValue();

                if (clearChanged || clearCb == Composer.Companion.getEmpty()) {

                    Function0 clearCb1 = new Function0() {
                        @Override
                        public final Object invoke() {
                            return BookmarkScreenKt.clearSelection(vm);
                        }
                    };

                    $composer2.updateRememberedValue(clearCb1);
                    clearCb = clearCb1;
                }

                Function0 clearClick = (Function0) clearCb;

                boolean toggleChanged = $composer2.changedInstance(vm);
                Object toggleCb = $composer2.rememberedValue();

                if (toggleChanged || toggleCb == Composer.Companion.getEmpty()) {

                    Function1 toggleCb1 = new Function1() {
                        @Override
                        public final Object invoke(Object arg) {
                            return BookmarkScreenKt.toggleItem(vm, (BookmarkData) arg);
                        }
                    };

                    $composer2.updateRememberedValue(toggleCb1);
                    toggleCb = toggleCb1;
                }

                Function1 itemToggle = (Function1) toggleCb;

                boolean deleteChanged = $composer2.changedInstance(vm);
                Object deleteCb = $composer2.rememberedValue();

                if (deleteChanged || deleteCb == Composer.Companion.getEmpty()) {

                    Function0 deleteCb1 = new Function0() {
                        @Override
                        public final Object invoke() {
                            return BookmarkScreenKt.deleteSelected(vm);
                        }
                    };

                    $composer2.updateRememberedValue(deleteCb1);
                    deleteCb = deleteCb1;
                }

                Function0 deleteClick = (Function0) deleteCb;

                boolean settingsChanged = $composer2.changedInstance(vm);
                Object settingsCb = $composer2.rememberedValue();

                if (settingsChanged || settingsCb == Composer.Companion.getEmpty()) {

                    Function0 settingsCb1 = new Function0() {
                        @Override
                        public final Object invoke() {
                            return BookmarkScreenKt.onSettingsClick(vm);
                        }
                    };

                    $composer2.updateRememberedValue(settingsCb1);
                    settingsCb = settingsCb1;
                }

                Function0 settingsClick = (Function0) settingsCb;

                // Shifting left by 9 moves slots up by three: position (slot 4), onSettingsClick
                // (5) and onArticleClick (6) land in the layout's slots 7, 8 and 9, and $dirty &
                // 1022 passes slots 0 to 2 unchanged. In the second word, $dirty >> 6 moves
                // onMenuClick from slot 7 to slot 5, and 0x180000 marks the modifier, slot 6
                // there, static.
                int shift = $dirty << 9;

                // Arguments bind by position, not by name. onSettingsClick becomes onOpenBookmark
                // (scroll restoration), onArticleClick becomes onSearchQueryChange (opening a
                // bookmark), and the query listener becomes onSettingsClick (the header).
                // toggleEditMode, toggleSelected, selectAll and deleteSelected fill onEditClick,
                // onRemoveClick, onClearSelectionClick and onDeleteSelectedClick, and onMenuClick
                // becomes onSettingsClickAction.
                BookmarkScreenLayout(
                        query,
                        isEdit,
                        listState,
                        selection,
                        queryState,
                        data,
                        labels,
                        position,
                        onSettingsClick,
                        onArticleClick,
                        queryListener,
                        clearClick,
                        itemToggle,
                        deleteClick,
                        settingsClick,
                        onMenuClick,
                        modifier,
                        $composer2,
                        $dirty & 1022 | 0x1C00000 & shift | 0xE000000 & shift | shift & 0x70000000,
                        0x70000 & $dirty >> 6 | 0x180000,
                        0
                );

                $composer2.endReplaceGroup();

            } else if (Intrinsics.areEqual(state, BookmarkUiState.Empty.INSTANCE)) {
                // Empty state: an empty group, and nothing is drawn.
                $composer2.startReplaceGroup(-4821489);
                $composer2.endReplaceGroup();

            } else {
                $composer2.startReplaceGroup(-1108571135);
                $composer2.endReplaceGroup();
                // Any state other than Success or Empty ends composition here with an exception.
                throw new NoWhenBranchMatchedException();
            }

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }

        } else {
            $composer2.skipToGroupEnd();
        }

        ScopeUpdateScope updater = $composer2.endRestartGroup();

        if (updater != null) {
            updater.updateScope((composer, changed) ->
                    BookmarkScreenUpdate(
                            query,
                            isEdit,
                            listState,
                            vm,
                            position,
                            onSettingsClick,
                            onArticleClick,
                            onMenuClick,
                            onUpdateSearchQuery,
                            onPrefetchArticle,
                            $changed,
                            (Composer) composer,
                            (Integer) changed
                    )
            );
        }
    }

    /**
     * Lays out the scaffold, with the header, bottom bar and body as remembered composable
     * lambdas, plus scroll restoration for the list. The flag words split 17 parameters: $changed
     * holds slots for the first ten and $changed1 for the remaining seven.
     */
    public static final void BookmarkScreenLayout(
            final String query,
            final boolean isEditing,
            final LazyListState listState,
            final boolean selectionMode,
            final String searchQuery,
            final List items,
            final Map siteLabels,
            final ScrollPosition scrollPosition,
            final Function1 onOpenBookmark,
            final Function1 onSearchQueryChange,
            final Function1 onSettingsClick,
            final Function0 onEditClick,
            final Function1 onRemoveClick,
            final Function0 onClearSelectionClick,
            final Function0 onDeleteSelectedClick,
            final Function0 onSettingsClickAction,
            final Modifier modifier,
            final Composer $composer,
            final int $changed,
            final int $changed1,
            final int $default
    ) {
        int $dirty1;

        query.getClass();
        listState.getClass();
        searchQuery.getClass();
        items.getClass();
        siteLabels.getClass();
        onOpenBookmark.getClass();
        onSearchQueryChange.getClass();
        onSettingsClick.getClass();
        onEditClick.getClass();
        onRemoveClick.getClass();
        onClearSelectionClick.getClass();
        onDeleteSelectedClick.getClass();
        onSettingsClickAction.getClass();

        int $dirty = $changed;

        Composer $composer2 = $composer.startRestartGroup(1227572023);

        if (($changed & 6) == 0) {
            $dirty = ($composer2.changed(query) ? 4 : 2) | $changed;
        }

        if (($changed & 48) == 0) {
            $dirty |= $composer2.changed(isEditing) ? 32 : 16;
        }

        if (($changed & 384) == 0) {
            $dirty |= $composer2.changed(listState) ? 256 : 128;
        }

        if (($changed & 3072) == 0) {
            $dirty |= $composer2.changed(selectionMode) ? 2048 : 1024;
        }

        if (($changed & 24576) == 0) {
            $dirty |= $composer2.changed(searchQuery) ? 16384 : 8192;
        }

        if (($changed & 196608) == 0) {
            $dirty |= $composer2.changedInstance(items) ? 131072 : 65536;
        }

        if (($changed & 1572864) == 0) {
            $dirty |= $composer2.changedInstance(siteLabels) ? 1048576 : 524288;
        }

        if (($changed & 12582912) == 0) {
            $dirty |= $composer2.changedInstance(scrollPosition) ? 8388608 : 4194304;
        }

        if (($changed & 100663296) == 0) {
            $dirty |= $composer2.changedInstance(onOpenBookmark) ? 67108864 : 33554432;
        }

        if (($changed & 805306368) == 0) {
            $dirty |= $composer2.changedInstance(onSearchQueryChange) ? 536870912 : 268435456;
        }

        if (($changed1 & 6) == 0) {
            $dirty1 = $changed1 | ($composer2.changedInstance(onSettingsClick) ? 4 : 2);
        } else {
            $dirty1 = $changed1;
        }

        if (($changed1 & 48) == 0) {
            $dirty1 |= $composer2.changedInstance(onEditClick) ? 32 : 16;
        }

        if (($changed1 & 384) == 0) {
            $dirty1 |= $composer2.changedInstance(onRemoveClick) ? 256 : 128;
        }

        if (($changed1 & 3072) == 0) {
            $dirty1 |= $composer2.changedInstance(onClearSelectionClick) ? 2048 : 1024;
        }

        if (($changed1 & 24576) == 0) {
            $dirty1 |= $composer2.changedInstance(onDeleteSelectedClick) ? 16384 : 8192;
        }

        if (($changed1 & 196608) == 0) {
            $dirty1 |= $composer2.changedInstance(onSettingsClickAction) ? 131072 : 65536;
        }

        // Bit 16 of $default stands for the seventeenth parameter, the modifier; 1572864 marks its
        // slot 6 in the second word static.
        int nextDefault = $default & 65536;
        Modifier matMod;

        if (nextDefault != 0) {
            $dirty1 |= 1572864;
            matMod = modifier;
        } else {
            $dirty1 |= ($changed1 & 1572864) == 0 ? ($composer2.changed(modifier) ? 1048576 : 524288) : 0;
            matMod = modifier;
        }

        // Runs when either word differs from its all-Same pattern: 306783379 covers the force bit
        // and slots 0 to 9 of $dirty, and 599187 covers slots 0 to 6 of $dirty1.
        boolean anyChanged = (306783379 & $dirty) != 306783378 || (599187 & $dirty1) != 599186;

        if ($composer2.shouldExecute(anyChanged, $dirty & 1)) {
            Modifier finalMod = nextDefault != 0 ? Modifier.Companion : matMod;

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                        1227572023,
                        $dirty,
                        $dirty1,
                        "com.torvolio.slrclub.feature.bookmark.BookmarkScreen (BookmarkScreen.kt:102)"
                );
            }

            // The keyboard controller comes from the composition local and can be null. It is
            // passed down so that an opening click can hide the keyboard.
            Object keyboardLocal = $composer2.consume(CompositionLocalsKt.getLocalSoftwareKeyboardController());

            SoftwareKeyboardController keyboardController = (SoftwareKeyboardController) keyboardLocal;

            // Flags are remapped to the callee's slots. Query stays in slot 0; >> 3 moves
            // listState from 2 to 1; >> 15 moves scrollPosition from 7 to 2; << 6 moves isEditing
            // from 1 to 3; and >> 9 moves onOpenBookmark from 8 to 5. Slot 4, the computed
            // non-empty flag, stays uncertain.
            ScrollRestorationKtKt.RestoreLazyListState(
                    query,
                    listState,
                    scrollPosition,
                    isEditing,
                    !items.isEmpty(),
                    onOpenBookmark,
                    $composer2,
                    $dirty & 14
                            | 112 & $dirty >> 3
                            | 896 & $dirty >> 15
                            | 7168 & $dirty << 6
                            | 0x70000 & $dirty >> 9
            );

            // The header shows searchQuery and sends edits to onSettingsClick, which
            // BookmarkScreen fills with the query listener.
            ComposableLambda headerContent = ComposableLambdaKt.rememberComposableLambda(
                    -512778182,
                    true,
                    (Function2) (composer, changed) -> BookmarkHeader(
                            searchQuery,
                            onSettingsClick,
                            (Composer) composer,
                            (Integer) changed
                    ),
                    $composer2,
                    54
            );

            // The bottom bar places onEditClick, onClearSelectionClick, onDeleteSelectedClick and
            // onSettingsClickAction in the positions of its clear, select-all, delete and settings
            // items.
            ComposableLambda bottomBarContent = ComposableLambdaKt.rememberComposableLambda(
                    1366748441,
                    true,
                    (Function2) (composer, changed) -> BookmarkBottomBar(
                            selectionMode,
                            onEditClick,
                            onClearSelectionClick,
                            onDeleteSelectedClick,
                            onSettingsClickAction,
                            (Composer) composer,
                            (Integer) changed
                    ),
                    $composer2,
                    54
            );

            // The body opens bookmarks through onSearchQueryChange and toggles them through
            // onRemoveClick, with finalMod as the list's base modifier.
            ComposableLambda bodyContent = ComposableLambdaKt.rememberComposableLambda(
                    -1794720852,
                    true,
                    // The scaffold hands over only the padding (its slot 0); the body sits in the
                    // scaffold's box, and the padding moves to the body's slot 1. Bit 0 (force) stays
                    // where it is.
                    (Function3) (paddingValues, composer, changed) -> BookmarkScaffoldContent(
                            listState,
                            items,
                            siteLabels,
                            selectionMode,
                            keyboardController,
                            onSearchQueryChange,
                            onRemoveClick,
                            finalMod,
                            BoxScopeInstance.INSTANCE,
                            (PaddingValues) paddingValues,
                            (Composer) composer,
                            (Integer) changed & 1 | ((Integer) changed & ~1) << 3
                    ),
                    $composer2,
                    54
            );

            // 28080 marks the four given arguments static (48 + 384 + 3072 + 24576): a constant and
            // three remembered lambdas. Mask 1 leaves the modifier at its default.
            boolean showBottomBar = true;
            int scaffoldDefault = 28080;
            int scaffoldMask = 1;

            AppScaffoldKt.AppScaffold(
                    null,
                    showBottomBar,
                    (Function2) headerContent,
                    (Function2) bottomBarContent,
                    (Function3) bodyContent,
                    $composer2,
                    scaffoldDefault,
                    scaffoldMask
            );

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }

            // The restart lambda captures the resolved modifier; it also gets $default, so a
            // defaulted modifier is resolved again.
            matMod = finalMod;

        } else {
            $composer2.skipToGroupEnd();
        }

        ScopeUpdateScope updater = $composer2.endRestartGroup();

        if (updater != null) {
            final Modifier scopeMod = matMod;

            updater.updateScope((composer, changed) ->
                    BookmarkScreenWrapper(
                            query,
                            isEditing,
                            listState,
                            selectionMode,
                            searchQuery,
                            items,
                            siteLabels,
                            scrollPosition,
                            onOpenBookmark,
                            onSearchQueryChange,
                            onSettingsClick,
                            onEditClick,
                            onRemoveClick,
                            onClearSelectionClick,
                            onDeleteSelectedClick,
                            onSettingsClickAction,
                            scopeMod,
                            $changed,
                            $changed1,
                            $default,
                            (Composer) composer,
                            (Integer) changed
                    )
            );
        }
    }

    /**
     * Unchecked cast of the collected value; a value of another type throws ClassCastException.
     */
    public static final BookmarkUiState getBookmarkState(State $this$bookmarkState) {
        return (BookmarkUiState) $this$bookmarkState.getValue();
    }

    /**
     * Unboxes the edit-mode value; a null value would throw NullPointerException.
     */
    public static final boolean isSelectionMode(State $this$isSelectionMode) {
        return ((Boolean) $this$isSelectionMode.getValue()).booleanValue();
    }

    /**
     * BookmarkScaffoldContent remembers this as the list's open callback, so every row click
     * outside selection mode ends here.
     */
    public static final Unit performBookmarkClick(
            SoftwareKeyboardController keyboardController,
            Function1 $onOpen,
            BookmarkData bookmark
    ) {
        bookmark.getClass();

        // Hide the keyboard before opening the bookmark.
        if (keyboardController != null) {
            keyboardController.hide();
        }

        $onOpen.invoke(bookmark);

        return Unit.INSTANCE;
    }
}
