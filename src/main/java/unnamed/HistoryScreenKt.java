/*
 * Builds the history screen in Compose. HistoryScreenRoot collects the view model's result and
 * query flows and shows a centered progress indicator while loading. Once loaded, it passes a
 * date-keyed map of entry lists to HistoryScreenLayout, which remembers a dialog flag, restores
 * the list's scroll and fills AppScaffold with a search-field title, a bottom bar of actions and a
 * body. The body, scaffoldContent, shows the LazyColumn with a scrollbar, an empty-state message
 * when the map has no keys, and the delete-all dialog while the flag is true. Each date becomes a
 * header item, one HistoryItem per entry and a footer item.
 */
package unnamed;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.foundation.layout.WindowInsetsPadding_androidKt;
import androidx.compose.foundation.lazy.LazyDslKt;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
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
import androidx.compose.ui.text.font.FontWeight;
import com.torvolio.slrclub.core.model.ScrollPosition;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;

public abstract class HistoryScreenKt {
    /**
     * Called during composition, so this read also subscribes the caller to later query values.
     */
    public static final String readQuery(State queryState) {
        return (String) queryState.getValue();
    }

    /**
     * Row content of the bottom app bar: a menu item that opens the delete-all dialog, a spacer,
     * then the drop-down menu. Only rowScope takes part in the skip check (slot 0: 4 changed, 2
     * same); the callbacks and dialogVisible come in through the lambda built in
     * topBarActionsSlot.
     */
    public static final Unit topBarActions(Function1 onDeleteAll, Function1 onSectionClick, MutableState dialogVisible, RowScope rowScope,
            Composer composer, int changed) {
        // getClass() on a parameter works as a null check: a null rowScope throws
        // NullPointerException before anything is composed. The same pattern guards parameters in
        // the other methods here.
        rowScope.getClass();
        if ((changed & 6) == 0) {
            changed = (composer.changed(rowScope) ? 4 : 2) | changed;
        }
        // Mask 0x13 keeps bit 0 and the low bits of slots 0 and 1, so the body is skipped only
        // when both read "same" (18) and force bit 0 is clear. Example: changed 0 with rowScope
        // unchanged becomes 2, and 2 & 0x13 is 2, so the row is composed.
        if (composer.shouldExecute((changed & 0x13) != 18, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-921154036, changed, -1,
                        "com.example.slrclub.feature.history.HistoryScreen.<anonymous>.<anonymous> (HistoryScreen.kt:158)");
            }
            // Remembered with no key, so the opener is made on first composition and reused.
            // Leaving it unkeyed is enough because dialogVisible is itself a state remembered in
            // HistoryScreenLayout and keeps the same instance.
            Object remembered = composer.rememberedValue();
            if (remembered == Composer.Companion.getEmpty()) {
                remembered = (Function0) () -> openDeleteAllDialog(dialogVisible);
                composer.updateRememberedValue(remembered);
            }
            MenuKt.bottomAppBarMenuItem(null, "\uc804\uccb4 \uc0ad\uc81c", (Function0) remembered, composer, 432, 1);
            // A weight of 1 with fill true takes all width the row has left, which pushes the
            // drop-down menu to the far end.
            SpacerKt.Spacer(rowScope.weight(Modifier.Companion, 1.0F, true), composer, 0);
            MenuKt.appDropDownMenu(onDeleteAll, onSectionClick, null,
                    HistoryScreenSingletons.INSTANCE.getTopBarContent(), composer, 3072, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Sets the flag that scaffoldContent reads to show AppDialog.
     */
    public static final Unit openDeleteAllDialog(MutableState dialogVisible) {
        setDeleteAllDialogVisible(dialogVisible, true);
        return Unit.INSTANCE;
    }

    /**
     * List host content. It builds the lazy list from grouped and then draws the scrollbar on the
     * container scope.
     */
    public static final Unit historyListContent(Modifier modifier, LazyListState listState, PaddingValues contentPadding, Map grouped,
            Function1 boardNameResolver, Function1 onItemClick, ScrollbarScope containerScope, Composer composer, int changed) {
        containerScope.getClass();
        if ((changed & 6) == 0) {
            // With bit 3 (0x8) clear the scope is compared by equality (changed), otherwise by
            // identity (changedInstance). Either way slot 0 becomes 4 when different and 2 when
            // the same.
            changed |= ((changed & 8) == 0 ? composer.changed(containerScope) : composer.changedInstance(containerScope)) ? 4 : 2;
        }
        if (composer.shouldExecute((changed & 0x13) != 18, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1857352531, changed, -1,
                        "com.example.slrclub.feature.history.HistoryScreen.<anonymous>.<anonymous> (HistoryScreen.kt:181)");
            }
            // The non-short-circuit | makes all three comparisons run every time. Each comparison
            // reads and updates its own slot, so if one were skipped the slots after it would
            // shift.
            boolean invalid = composer.changedInstance(grouped) | composer.changed(boardNameResolver) | composer.changed(onItemClick);
            Object remembered = composer.rememberedValue();
            if (invalid || remembered == Composer.Companion.getEmpty()) {
                // The builder is rebuilt only when the map instance or either callback changes;
                // otherwise LazyColumn gets the same function and its item list is not rebuilt
                // from a new lambda.
                remembered = (Function1) scope -> buildHistoryListLambda(grouped, boardNameResolver, onItemClick, (LazyListScope) scope);
                composer.updateRememberedValue(remembered);
            }
            LazyDslKt.LazyColumn(modifier, listState, contentPadding, false, null, null, null, false, null, (Function1) remembered, composer,
                    0, 504);
            // The scrollbar composes after the list in the same container scope, and only the
            // scope's slot-0 bits (changed & 0xe) are passed on to it.
            ScrollbarScopeKt.Scrollbar(containerScope, null, composer, changed & 0xe | ScrollbarScope.$stable, 1);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Runs inside LazyColumn's builder, so it only registers items, whose content composes later
     * when shown. All keys are null, so items are known by position, and the map's iteration order
     * sets the order of the date groups. A date whose value is null still gets its header and
     * footer but no entry rows.
     */
    public static final Unit buildHistoryList(Map grouped, Function1 boardNameResolver, Function1 onItemClick, LazyListScope listScope) {
        listScope.getClass();
        // One date header per group, followed by its entries and a footer item
        for (String date : (Set<String>) grouped.keySet()) {
            listScope.item(null, null,
                    (Function3) ComposableLambdaKt.composableLambdaInstance(-1335263018, true,
                    // A single item's content gets the scope but no index; the unused index is 0.
                    (Function3) (itemScope, itemComposer, itemChanged) -> dateHeaderItemLambda(date, (LazyItemScope) itemScope,
                    0, (Composer) itemComposer, (Integer) itemChanged)));
            // The list is looked up again by its key; the lookup result is the only source of
            // entry rows for this date.
            List entries = (List) grouped.get(date);
            if (entries != null) {
                NullContentType contentType = NullContentType.INSTANCE;
                // The count is the group size and the content type is null for every row, because
                // ItemContentType runs NullContentType on each entry.
                listScope.items(entries.size(), null, new ItemContentType(contentType, entries),
                        (Function4) ComposableLambdaKt.composableLambdaInstance(802480018, true, new HistoryItemsContent(entries, boardNameResolver, onItemClick)));
            }
            // The footer content comes from the shared HistoryScreenSingletons instance, so every
            // group gets the same footer lambda.
            listScope.item(null, null, HistoryScreenSingletons.INSTANCE.getGroupFooter());
        }
        return Unit.INSTANCE;
    }

    /**
     * Header item for one date key, followed by a divider. Index is not used.
     */
    public static final Unit dateHeaderItem(String date, LazyItemScope itemScope, int index, Composer composer, int changed) {
        itemScope.getClass();
        // Mask 0x81 keeps bit 0 and bit 7. The body is skipped only when bit 7 is set and bit 0 is
        // clear; date is not compared here, because DateHeader compares it itself.
        if (composer.shouldExecute((changed & 0x81) != 128, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1335263018, changed, -1,
                        "com.example.slrclub.feature.history.HistoryScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (HistoryScreen.kt:188)");
            }
            // The formatted date comes first and the divider goes below it. The date needs at
            // least eight characters (see DateHeader).
            DateHeader(date, composer, 0);
            SlrComponents.defaultDivider(composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * AppDialog gets this as its dismiss request; it hides the dialog by clearing the shared flag.
     */
    public static final Unit dismissDeleteAllDialog(MutableState dialogVisible) {
        setDeleteAllDialogVisible(dialogVisible, false);
        return Unit.INSTANCE;
    }

    /**
     * Content of the delete-all AppDialog. The onDismiss function that AppDialog passes in is only
     * null-checked; confirm and cancel use the two remembered wrappers below.
     */
    public static final Unit deleteAllDialogContent(Function0 onDeleteAllConfirmed, MutableState dialogVisible,
            Function0 onDismiss, Composer composer, int changed) {
        onDismiss.getClass();
        if (composer.shouldExecute((changed & 0x11) != 16, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1945462638, changed, -1,
                        "com.example.slrclub.feature.history.HistoryScreen.<anonymous>.<anonymous> (HistoryScreen.kt:224)");
            }
            // changed compares by equality, so the confirm wrapper is rebuilt only when a
            // different delete-all action arrives.
            boolean actionChanged = composer.changed(onDeleteAllConfirmed);
            Object remembered = composer.rememberedValue();
            if (actionChanged || remembered == Composer.Companion.getEmpty()) {
                remembered = (Function0) () -> confirmDeleteAll(onDeleteAllConfirmed);
                composer.updateRememberedValue(remembered);
            }
            Function0 onConfirm = (Function0) remembered;
            // The cancel wrapper sits in the next slot and is remembered once. Like dismiss, it
            // clears dialogVisible.
            Object remembered1 = composer.rememberedValue();
            if (remembered1 == Composer.Companion.getEmpty()) {
                remembered1 = (Function0) () -> cancelDeleteAllDialog(dialogVisible);
                composer.updateRememberedValue(remembered1);
            }
            // ConfirmDialogContent gets the title text, the confirm wrapper and the cancel
            // wrapper.
            ConfirmDialogContentKt.ConfirmDialogContent("\uc804\uccb4 \uc0ad\uc81c", onConfirm, (Function0) remembered1, composer, 390);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Runs the delete-all action only; dialogVisible is left as it is here.
     */
    public static final Unit confirmDeleteAll(Function0 onDeleteAllConfirmed) {
        onDeleteAllConfirmed.invoke();
        return Unit.INSTANCE;
    }

    public static final Unit cancelDeleteAllDialog(MutableState dialogVisible) {
        setDeleteAllDialogVisible(dialogVisible, false);
        return Unit.INSTANCE;
    }

    /**
     * Backs the board-name resolver: the id goes straight to vm.labelAt. HistoryItem shows a null
     * result as "???".
     */
    public static final String resolveBoardName(SearchViewModel vm, int id) {
        return vm.labelAt(id);
    }

    /**
     * Backs the query updater, which reaches the search field as onQuerySubmit. A null query
     * throws at getClass() before setQuery is called.
     */
    public static final Unit updateQuery(SearchViewModel vm, String query) {
        query.getClass();
        vm.setQuery(query);
        return Unit.INSTANCE;
    }

    /**
     * The delete-all action built in HistoryScreenRoot. It calls vm.refresh() and reaches the
     * dialog as onClearHistory, then as onDeleteAllConfirmed.
     */
    public static final Unit deleteAll(SearchViewModel vm) {
        vm.refresh();
        return Unit.INSTANCE;
    }

    /**
     * Unboxes the flag. The state starts as FALSE, and the setter below stores only true or false.
     */
    public static final boolean isDeleteAllDialogVisible(MutableState dialogVisible) {
        return (Boolean) dialogVisible.getValue();
    }

    /**
     * The only writer of the flag. Writing a MutableState schedules recomposition of its readers,
     * here the dialog check in scaffoldContent.
     */
    public static final void setDeleteAllDialogVisible(MutableState dialogVisible, boolean visible) {
        dialogVisible.setValue(visible);
    }

    /**
     * Forwards to the restartable HistoryItem with the row's flags unchanged.
     */
    public static final void historyItemEntry(HistoryEntry entry, Function1 boardNameResolver, Function1 onClick, Composer composer,
            int changed) {
        HistoryItem(entry, boardNameResolver, onClick, composer, changed);
    }

    /**
     * Called by the remembered composable lambda in scaffoldContent; passes every argument through
     * to historyListContent.
     */
    public static Unit historyListContentLambda(Modifier modifier, LazyListState listState, PaddingValues contentPadding, Map grouped,
            Function1 boardNameResolver, Function1 onItemClick, ScrollbarScope containerScope, Composer composer, int changed) {
        return historyListContent(modifier, listState, contentPadding, grouped, boardNameResolver, onItemClick,
                containerScope, composer, changed);
    }

    /**
     * Called by the builder remembered in historyListContent; passes the map and both callbacks
     * through to buildHistoryList.
     */
    public static Unit buildHistoryListLambda(Map grouped, Function1 boardNameResolver, Function1 onItemClick, LazyListScope listScope) {
        return buildHistoryList(grouped, boardNameResolver, onItemClick, listScope);
    }

    /**
     * Restart entry. Bit 0 is set on the original flags before updateChangedFlags, and force is not read.
     */
    public static Unit restartHistoryScreenRoot(String userCode, boolean hasBottomNav, LazyListState listState,
            SearchViewModel vm, boolean hasTopBar, ScrollPosition scrollPosition, Function1 onScrollPositionChanged,
            Function1 onItemClick, Function1 onDeleteAll, Function1 onSectionClick, int changed, Composer composer, int force) {
        // updateChangedFlags(changed | 1) gives the flags for re-entry with bit 0 set, so
        // shouldExecute is asked to run the body whatever the slot bits say.
        HistoryScreenRoot(userCode, hasBottomNav, listState, vm, hasTopBar, scrollPosition, onScrollPositionChanged,
                onItemClick, onDeleteAll, onSectionClick, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }

    public static Unit restartHistoryScreenLayout(String userCode, boolean hasBottomNav, LazyListState repo, Map grouped,
            String query, boolean hasTopBar, Function1 onQueryChange, Function1 onItemClick, Function1 onQuerySubmit,
            Function0 onClearHistory, Function1 onDeleteAll, Function1 onSectionClick, ScrollPosition scrollPosition,
            Function1 onScrollPositionChanged, Modifier modifier, int changed, int changed1, int defaults, Composer composer,
            int force) {
        // Only the first flag word gets bit 0. changed1 is converted without it, and defaults
        // passes through as it is, so a defaulted modifier is treated as defaulted again.
        HistoryScreenLayout(userCode, hasBottomNav, repo, grouped, query, hasTopBar, onQueryChange, onItemClick,
                onQuerySubmit, onClearHistory, onDeleteAll, onSectionClick, scrollPosition, onScrollPositionChanged,
                modifier, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), RecomposeScopeImplKt.updateChangedFlags(changed1), defaults);
        return Unit.INSTANCE;
    }

    public static Unit topBarActionsSlot(Function1 onDeleteAll, Function1 onSectionClick, MutableState dialogVisible, Composer composer,
            int changed) {
        // The slot takes no value parameters, so only the caller's bits count: the body is skipped
        // when bit 1 is set and bit 0 is clear (value 2 under mask 3).
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-641688081, changed, -1,
                        "com.example.slrclub.feature.history.HistoryScreen.<anonymous> (HistoryScreen.kt:157)");
            }
            // The row content is a remembered composable lambda that hands the captured callbacks
            // and dialogVisible to topBarActions together with the bar's RowScope.
            AppBottomBarKt.AppBottomBar(null, (Function3) ComposableLambdaKt.rememberComposableLambda(-921154036, true,
                    (Function3) (rowScope, rowComposer, rowChanged) -> topBarActionsLambda(onDeleteAll, onSectionClick,
                    dialogVisible, (RowScope) rowScope, (Composer) rowComposer, (Integer) rowChanged), composer, 54), composer, 48, 1);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Wraps topBarActions for the row lambda in topBarActionsSlot, with the same argument order.
     */
    public static Unit topBarActionsLambda(Function1 onDeleteAll, Function1 onSectionClick, MutableState dialogVisible, RowScope rowScope,
            Composer composer, int changed) {
        return topBarActions(onDeleteAll, onSectionClick, dialogVisible, rowScope, composer, changed);
    }

    /**
     * Title slot. The query text goes to the search field along with the submit callback.
     */
    public static Unit topBarTitleSlot(boolean hasTopBar, String query, Function1 onQuerySubmit, Composer composer,
            int changed) {
        // Like topBarActionsSlot, this checks only the caller's bits, because the slot has no
        // value parameters.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(326272848, changed, -1,
                        "com.example.slrclub.feature.history.HistoryScreen.<anonymous> (HistoryScreen.kt:142)");
            }
            Modifier.Companion modifierCompanion;
            Modifier rowModifier;
            // With a top bar present, the row gets the status bar padding on top of the empty modifier; otherwise
            // the row uses the empty modifier.
            if (hasTopBar) {
                modifierCompanion = Modifier.Companion;
                rowModifier = WindowInsetsPadding_androidKt.statusBarsPadding(modifierCompanion);
            } else {
                modifierCompanion = Modifier.Companion;
                rowModifier = modifierCompanion;
            }
            // From here to endNode the Row node is emitted step by step. A reusable node is
            // started, then created on first composition (getInserting) or reused afterwards, and
            // then its measure policy, composition locals, key hash and modifier are set.
            // invalidApplier throws when the composer has no applier.
            MeasurePolicy measurePolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), Alignment.Companion.getTop(), composer, 0);
            // Long.hashCode folds the 64-bit composite key hash into the int that the key-hash
            // setter takes.
            int compositeKeyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
            CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier(composer, rowModifier);
            ComposeUiNode.Companion node = ComposeUiNode.Companion;
            Function0 factory = node.getConstructor();
            if (composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            Composer updater = composer;
            ComposeInterop.set(updater, measurePolicy, node.getSetMeasurePolicy());
            ComposeInterop.set(updater, localMap, node.getSetResolvedCompositionLocals());
            ComposeInterop.set(updater, compositeKeyHash, node.getSetCompositeKeyHash());
            ComposeInterop.init(updater, node.getApplyOnDeactivatedNodeAssertion());
            ComposeInterop.set(updater, materialized, node.getSetModifier());
            RowScopeInstance rowScope = RowScopeInstance.INSTANCE;
            // The field's fill modifier is built from the plain companion, so statusBarsPadding
            // applies only to the row around it and the field spans the row's full width.
            SlrComponents.searchTextField(query, onQuerySubmit, SizeKt.fillMaxWidth(modifierCompanion, 1.0F), false, null, composer, 384, 24);
            // Closes the Row node; each startReusableNode needs its own endNode, or later nodes
            // attach to the wrong parent.
            composer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Registered by HistoryItem; it recomposes the row with the original flags plus force bit 0,
     * and the incoming force value is not read.
     */
    public static Unit restartHistoryItem(HistoryEntry entry, Function1 boardNameResolver, Function1 onClick, int changed,
            Composer composer, int force) {
        HistoryItem(entry, boardNameResolver, onClick, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * Wraps dateHeaderItem for the header lambda in buildHistoryList, which always passes index 0.
     */
    public static Unit dateHeaderItemLambda(String date, LazyItemScope itemScope, int index, Composer composer, int changed) {
        return dateHeaderItem(date, itemScope, index, composer, changed);
    }

    /**
     * Wraps updateQuery for the query updater remembered in HistoryScreenRoot.
     */
    public static Unit updateQueryLambda(SearchViewModel vm, String query) {
        return updateQuery(vm, query);
    }

    /**
     * Wraps resolveBoardName for the resolver remembered in HistoryScreenRoot. The id arrives
     * boxed and is unboxed by the cast there.
     */
    public static String resolveBoardNameLambda(SearchViewModel vm, int id) {
        return resolveBoardName(vm, id);
    }

    /**
     * Wraps deleteAllDialogContent for the dialog body lambda in scaffoldContent.
     */
    public static Unit deleteAllDialogContentLambda(Function0 onDeleteAllConfirmed, MutableState dialogVisible,
            Function0 onDismiss, Composer composer, int changed) {
        return deleteAllDialogContent(onDeleteAllConfirmed, dialogVisible, onDismiss, composer, changed);
    }

    /**
     * Scaffold body. It draws the list inside ScrollbarBox, then adds an empty-state message when
     * grouped has no keys, then the delete-all dialog while dialogVisible is true. Only
     * contentPadding, at slot 1, is compared; every other input arrives through the body lambda
     * captured in HistoryScreenLayout.
     */
    public static Unit scaffoldContent(ScrollbarState listContainerState, Map grouped, Modifier modifier, LazyListState listState,
            Function1 boardNameResolver, Function1 onItemClick, MutableState dialogVisible, Function0 onDeleteAllConfirmed, BoxScope scope,
            PaddingValues contentPadding, Composer composer, int changed) {
        scope.getClass();
        contentPadding.getClass();
        if ((changed & 0x30) == 0) {
            changed |= composer.changed(contentPadding) ? 32 : 16;
        }
        // Mask 0x91 keeps bit 0, bit 4 (slot 1) and bit 7, and the body is skipped only when bits
        // 4 and 7 are set (144) and bit 0 is clear. Example: a scaffold flag of 4 arrives here as
        // 32, so the check at slot 1 is not redone, and 32 & 0x91 is 0, so the body runs.
        if (composer.shouldExecute((changed & 0x91) != 144, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(793770818, changed, -1,
                        "com.example.slrclub.feature.history.HistoryScreen.<anonymous> (HistoryScreen.kt:180)");
            }
            // historyListContent builds the list and its scrollbar inside the scrollbar container.
            // listContainerState is the scrollbar state remembered in HistoryScreenLayout from the
            // same LazyListState.
            ScrollbarScopeKt.ScrollbarBox(listContainerState, null,
                    (Function3) ComposableLambdaKt.rememberComposableLambda(-1857352531, true,
                    (Function3) (containerScope, containerComposer, containerChanged) -> historyListContentLambda(modifier,
                    listState, contentPadding, grouped, boardNameResolver, onItemClick, (ScrollbarScope) containerScope,
                    (Composer) containerComposer, (Integer) containerChanged), composer, 54), composer, 384, 2);
            // Only a map with no keys shows the message. A map whose lists are all empty takes the
            // else branch and shows no message.
            if (grouped.isEmpty()) {
                // Each branch opens a replace group with its own key, including the empty else
                // branch. Switching between the cases then replaces the whole group, and the slots
                // do not mismatch.
                composer.startReplaceGroup(-862454174);
                Modifier.Companion modifierCompanion = Modifier.Companion;
                Modifier boxModifier = SizeKt.fillMaxSize(modifierCompanion, 1.0F);
                Alignment.Companion alignment = Alignment.Companion;
                MeasurePolicy measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignment.getTopStart(), false);
                int compositeKeyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
                CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
                Modifier materialized = ComposedModifierKt.materializeModifier(composer, boxModifier);
                ComposeUiNode.Companion node = ComposeUiNode.Companion;
                Function0 factory = node.getConstructor();
                if (composer.getApplier() == null) {
                    ComposablesKt.invalidApplier();
                }
                composer.startReusableNode();
                if (composer.getInserting()) {
                    composer.createNode(factory);
                } else {
                    composer.useNode();
                }
                Composer updater = composer;
                ComposeInterop.set(updater, measurePolicy, node.getSetMeasurePolicy());
                ComposeInterop.set(updater, localMap, node.getSetResolvedCompositionLocals());
                ComposeInterop.set(updater, compositeKeyHash, node.getSetCompositeKeyHash());
                ComposeInterop.init(updater, node.getApplyOnDeactivatedNodeAssertion());
                ComposeInterop.set(updater, materialized, node.getSetModifier());
                // BoxScope.align with Center puts the message in the middle of the full-size box,
                // which is drawn after the list and so sits over it.
                SlrComponents.styledText("\uc800\uc7a5\ub41c \ub370\uc774\ud130\uac00 \uc5c6\uc2b5\ub2c8\ub2e4",
                        BoxScopeInstance.INSTANCE.align(modifierCompanion, alignment.getCenter()), 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, AppTheme.INSTANCE.getTypography(composer, 6).getBody(), composer, 6, 0, 65532);
                composer.endNode();
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-862179328);
                composer.endReplaceGroup();
            }
            // Reading the flag here subscribes this body, so flipping it from the menu item in
            // topBarActions adds or removes the dialog.
            if (isDeleteAllDialogVisible(dialogVisible)) {
                composer.startReplaceGroup(-862136920);
                Object remembered = composer.rememberedValue();
                if (remembered == Composer.Companion.getEmpty()) {
                    // Remembered once, like the opener in topBarActions, since dialogVisible keeps
                    // its instance.
                    remembered = (Function0) () -> dismissDeleteAllDialog(dialogVisible);
                    composer.updateRememberedValue(remembered);
                }
                // AppDialog gets the dismiss action and a remembered body lambda whose first
                // argument is a dismiss function supplied by AppDialog.
                AppDialogKt.AppDialog(null, (Function0) remembered,
                        (Function3) ComposableLambdaKt.rememberComposableLambda(1945462638, true,
                        (Function3) (onDismiss, dialogComposer, dialogChanged) -> deleteAllDialogContentLambda(
                        onDeleteAllConfirmed, dialogVisible, (Function0) onDismiss, (Composer) dialogComposer,
                        (Integer) dialogChanged), composer, 54), composer, 432, 1);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-861806336);
                composer.endReplaceGroup();
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Registered by DateHeader; it recomposes the header with the original flags plus force bit 0.
     */
    public static Unit restartDateHeader(String date, int changed, Composer composer, int force) {
        DateHeader(date, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * Restartable header. It compares date by equality at slot 0 and skips when the date is
     * unchanged and bit 0 is clear. Otherwise it emits a full-width Box with the theme background
     * and padding, holding the bold date text.
     */
    public static final void DateHeader(String date, Composer parentComposer, int changed) {
        int dirty = changed;
        Composer composer = parentComposer.startRestartGroup(1883621609);
        if ((changed & 6) == 0) {
            dirty = (composer.changed(date) ? 4 : 2) | changed;
        }
        if (composer.shouldExecute((dirty & 3) != 2, dirty & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1883621609, dirty, -1, "com.example.slrclub.feature.history.DateHeader (HistoryScreen.kt:237)");
            }
            Modifier fillWidth = SizeKt.fillMaxWidth(Modifier.Companion, 1.0F);
            AppTheme theme = AppTheme.INSTANCE;
            int themeStable = 6;
            // The background is applied to the full-width modifier first; the result then goes to
            // ComposeInterop.padding with 16, 0, 16 and 12.
            Modifier boxModifier = ComposeInterop.padding(ComposeInterop.background(fillWidth, theme.getColors(composer, themeStable).getBackground()),
                    16.0F, 0.0F, 16.0F, 12.0F);
            MeasurePolicy measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getTopStart(), false);
            int compositeKeyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
            CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier(composer, boxModifier);
            ComposeUiNode.Companion node = ComposeUiNode.Companion;
            Function0 factory = node.getConstructor();
            if (composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            Composer updater = composer;
            ComposeInterop.set(updater, measurePolicy, node.getSetMeasurePolicy());
            ComposeInterop.set(updater, localMap, node.getSetResolvedCompositionLocals());
            ComposeInterop.set(updater, compositeKeyHash, node.getSetCompositeKeyHash());
            ComposeInterop.init(updater, node.getApplyOnDeactivatedNodeAssertion());
            ComposeInterop.set(updater, materialized, node.getSetModifier());
            // The box node is open from here until endNode, so the text below becomes its child.
            BoxScopeInstance boxScope = BoxScopeInstance.INSTANCE;
            // The date key is yyyyMMdd; shown as "yyyy. MM. dd"
            String year = date.substring(0, 4);
            String month = date.substring(4, 6);
            String day = date.substring(6, 8);
            // The date needs at least eight characters, or substring throws
            // StringIndexOutOfBoundsException. For example, "12345678" is shown as "1234. 56. 78".
            SlrComponents.styledText(new StringBuilder(year).append(". ").append(month).append(". ").append(day).toString(), null, 0L,
                    ComposeInterop.fontSize(theme.getTypography(composer, themeStable).getBody()), null, FontWeight.Companion.getBold(), null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, null, composer, 196608, 0, 131030);
            composer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        // endRestartGroup returns null when no restart is needed; otherwise the lambda registered
        // here reruns DateHeader with the same date.
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateScope((nextComposer, nextChanged) -> restartDateHeader(date, changed, (Composer) nextComposer,
                    (Integer) nextChanged));
        }
    }

    /**
     * Restartable row for one entry: a clickable Column holding a Row (board chip and caption,
     * spread apart and vertically centered) and the title under it. entry, boardNameResolver and
     * onClick are compared by identity in slots 0–2.
     */
    public static final void HistoryItem(HistoryEntry entry, Function1 boardNameResolver, Function1 onClick,
            Composer parentComposer, int changed) {
        int dirty = changed;
        Composer composer = parentComposer.startRestartGroup(-1463876316);
        if ((changed & 6) == 0) {
            dirty = (composer.changedInstance(entry) ? 4 : 2) | changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.changedInstance(boardNameResolver) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composer.changedInstance(onClick) ? 256 : 128;
        }
        if (composer.shouldExecute((dirty & 0x93) != 146, dirty & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1463876316, dirty, -1, "com.example.slrclub.feature.history.HistoryItem (HistoryScreen.kt:256)");
            }
            Modifier.Companion modifierCompanion = Modifier.Companion;
            Modifier fillWidth = SizeKt.fillMaxWidth(modifierCompanion, 1.0F);
            // (dirty & 0x380) == 256 holds when onClick is flagged different (4 in slot 2). That,
            // or an entry with a new identity, rebuilds the click lambda; a "same" flag with an
            // unchanged entry keeps the old one.
            boolean invalid = (dirty & 0x380) == 256 | composer.changedInstance(entry);
            Object remembered = composer.rememberedValue();
            if (invalid || remembered == Composer.Companion.getEmpty()) {
                // The remembered click lambda calls onClick with this row's entry.
                remembered = (Function0) () -> onHistoryItemClick(onClick, entry);
                composer.updateRememberedValue(remembered);
            }
            Modifier columnModifier = ComposeInterop.padding(ComposeInterop.clickable(fillWidth, (Function0) remembered),
                    12.0F, 12.0F);
            Arrangement arrangement = Arrangement.INSTANCE;
            Arrangement.HorizontalOrVertical spacing = ComposeInterop.spacedBy(4.0F);
            Alignment.Companion alignment = Alignment.Companion;
            // The column spaces its children 4 apart and aligns them at the start.
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(spacing, alignment.getStart(), composer, 6);
            int columnKeyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
            CompositionLocalMap columnLocals = composer.getCurrentCompositionLocalMap();
            Modifier columnMaterialized = ComposedModifierKt.materializeModifier(composer, columnModifier);
            ComposeUiNode.Companion node = ComposeUiNode.Companion;
            Function0 columnFactory = node.getConstructor();
            if (composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(columnFactory);
            } else {
                composer.useNode();
            }
            Composer columnUpdater = composer;
            ComposeInterop.set(columnUpdater, columnPolicy, node.getSetMeasurePolicy());
            ComposeInterop.set(columnUpdater, columnLocals, node.getSetResolvedCompositionLocals());
            ComposeInterop.set(columnUpdater, columnKeyHash, node.getSetCompositeKeyHash());
            ComposeInterop.init(columnUpdater, node.getApplyOnDeactivatedNodeAssertion());
            ComposeInterop.set(columnUpdater, columnMaterialized, node.getSetModifier());
            ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
            Modifier rowModifier = SizeKt.fillMaxWidth(modifierCompanion, 1.0F);
            // SpaceBetween with center-vertical alignment puts the chip at the start and the
            // caption at the end of the full-width row.
            MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(arrangement.getSpaceBetween(), alignment.getCenterVertically(), composer, 54);
            int rowKeyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
            CompositionLocalMap rowLocals = composer.getCurrentCompositionLocalMap();
            Modifier rowMaterialized = ComposedModifierKt.materializeModifier(composer, rowModifier);
            Function0 rowFactory = node.getConstructor();
            if (composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(rowFactory);
            } else {
                composer.useNode();
            }
            Composer rowUpdater = composer;
            ComposeInterop.set(rowUpdater, rowPolicy, node.getSetMeasurePolicy());
            ComposeInterop.set(rowUpdater, rowLocals, node.getSetResolvedCompositionLocals());
            ComposeInterop.set(rowUpdater, rowKeyHash, node.getSetCompositeKeyHash());
            ComposeInterop.init(rowUpdater, node.getApplyOnDeactivatedNodeAssertion());
            ComposeInterop.set(rowUpdater, rowMaterialized, node.getSetModifier());
            RowScopeInstance rowScope = RowScopeInstance.INSTANCE;
            // The resolver gets the entry's board id and returns a name, and a null name is shown
            // as "???".
            String boardName = (String) boardNameResolver.invoke(entry.getBoardId());
            SlrComponents.defaultChip(boardName == null ? "???" : boardName, null, composer, 0, 2);
            String caption = entry.getCaption();
            AppTheme theme = AppTheme.INSTANCE;
            int themeStable = 6;
            // The caption uses the theme's onSurface color passed through ComposeInterop.copy with
            // 0.7, and caption typography.
            SlrComponents.styledText(caption, null, ComposeInterop.copy(theme.getColors(composer, themeStable).getOnSurface(), 0.7F), 0L, null, null, null, 0L, null,
                    null, 0L, 0, false, 0, 0, null, theme.getTypography(composer, themeStable).getCaption(), composer, 0, 0, 65530);
            // This endNode closes the row, so the title below is a direct child of the column; the
            // next endNode closes the column.
            composer.endNode();
            SlrComponents.styledText(entry.getTitle(), null, theme.getColors(composer, themeStable).getOnSurface(), 0L, null, null, null, 0L, null, null,
                    0L, 0, false, 2, 0, null, theme.getTypography(composer, themeStable).getBody(), composer, 0, 3072, 57338);
            composer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        // If a restart is needed, the lambda registered here reruns the row with the same entry
        // and callbacks.
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateScope((nextComposer, nextChanged) -> restartHistoryItem(entry, boardNameResolver, onClick, changed,
                    (Composer) nextComposer, (Integer) nextChanged));
        }
    }

    /**
     * Forwards the click to the caller's onClick with the entry captured when the lambda was
     * remembered.
     */
    public static final Unit onHistoryItemClick(Function1 onClick, HistoryEntry entry) {
        onClick.invoke(entry);
        return Unit.INSTANCE;
    }

    /**
     * Restartable entry composable. It null-checks the reference parameters (scrollPosition is not
     * checked) and fills ten flag slots, each 3 bits wide from bit 1. It runs the body unless all
     * ten read "same" and bit 0 is clear: mask 0x12492493 keeps bit 0 and the low bit of each
     * slot, and 306783378 (0x12492492) is those low bits alone.
     */
    public static final void HistoryScreenRoot(String userCode, boolean hasBottomNav, LazyListState listState,
            SearchViewModel vm, boolean hasTopBar, ScrollPosition scrollPosition, Function1 onScrollPositionChanged,
            Function1 onItemClick, Function1 onDeleteAll, Function1 onSectionClick, Composer parentComposer, int changed) {
        int dirty = changed;
        userCode.getClass();
        listState.getClass();
        vm.getClass();
        onScrollPositionChanged.getClass();
        onItemClick.getClass();
        onDeleteAll.getClass();
        onSectionClick.getClass();
        Composer composer = parentComposer.startRestartGroup(-75194739);
        if ((changed & 6) == 0) {
            dirty = (composer.changed(userCode) ? 4 : 2) | changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.changed(hasBottomNav) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composer.changed(listState) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composer.changedInstance(vm) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= composer.changed(hasTopBar) ? 16384 : 8192;
        }
        if ((0x30000 & changed) == 0) {
            dirty |= composer.changedInstance(scrollPosition) ? 131072 : 65536;
        }
        if ((0x180000 & changed) == 0) {
            dirty |= composer.changedInstance(onScrollPositionChanged) ? 1048576 : 524288;
        }
        if ((0xc00000 & changed) == 0) {
            dirty |= composer.changedInstance(onItemClick) ? 8388608 : 4194304;
        }
        if ((0x6000000 & changed) == 0) {
            dirty |= composer.changedInstance(onDeleteAll) ? 67108864 : 33554432;
        }
        if ((0x30000000 & changed) == 0) {
            dirty |= composer.changedInstance(onSectionClick) ? 536870912 : 268435456;
        }
        if (composer.shouldExecute((0x12492493 & dirty) != 306783378, dirty & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-75194739, dirty, -1, "com.example.slrclub.feature.history.HistoryScreen (HistoryScreen.kt:68)");
            }
            // Both flows are collected into State; reading them during composition ties
            // recomposition to new results and query text.
            State uiStateState = SnapshotStateKt.collectAsState(vm.getResult(), null, composer, 0, 1);
            State queryState = SnapshotStateKt.collectAsState(vm.getQuery(), null, composer, 0, 1);
            HistoryUiState uiState = readUiState(uiStateState);
            // Content shows the layout. The Loading object, in the else branch, shows a spinner.
            if (uiState instanceof HistoryUiState.Content) {
                composer.startReplaceGroup(1847080949);
                Modifier fillModifier = SizeKt.fillMaxSize(Modifier.Companion, 1.0F);
                // Reads the same State again for the cast to Content, then takes its grouped map.
                HistoryUiState current = readUiState(uiStateState);
                current.getClass();
                Map grouped = ((HistoryUiState.Content) current).getGrouped();
                String query = readQuery(queryState);
                // Three remembered lambdas follow, each keyed on the vm instance and each in its
                // own slot, in a fixed order: board-name resolver, query updater, delete-all
                // action. Changing that order or making one conditional would pair remembered
                // values with the wrong calls.
                boolean vmChanged = composer.changedInstance(vm);
                Object remembered = composer.rememberedValue();
                if (vmChanged || remembered == Composer.Companion.getEmpty()) {
                    remembered = (Function1) id -> resolveBoardNameLambda(vm, (Integer) id);
                    composer.updateRememberedValue(remembered);
                }
                Function1 boardNameResolver = (Function1) remembered;
                boolean vmChanged1 = composer.changedInstance(vm);
                Object remembered1 = composer.rememberedValue();
                if (vmChanged1 || remembered1 == Composer.Companion.getEmpty()) {
                    remembered1 = (Function1) text -> updateQueryLambda(vm, (String) text);
                    composer.updateRememberedValue(remembered1);
                }
                Function1 queryUpdater = (Function1) remembered1;
                boolean vmChanged2 = composer.changedInstance(vm);
                Object remembered2 = composer.rememberedValue();
                if (vmChanged2 || remembered2 == Composer.Companion.getEmpty()) {
                    remembered2 = (Function0) () -> deleteAll(vm);
                    composer.updateRememberedValue(remembered2);
                }
                Function0 deleteAllAction = (Function0) remembered2;
                // Flags are moved to the layout's slot positions. Example: onDeleteAll flagged
                // different is 4 << 25 (67108864), and >> 24 gives 4, the slot-0 "different" value
                // in changed1. scrollPosition (slot 5) and onScrollPositionChanged (slot 6) move
                // down by 9 bits to changed1 slots 2 and 3.
                int highFlags = dirty >> 24;
                int midFlags = dirty >> 9;
                // The first word keeps slots 0–2 and onItemClick (slot 7) in place and moves
                // hasTopBar from slot 4 to slot 5. grouped, query and the three new lambdas are
                // left 0, so the layout compares them itself. Positionally, boardNameResolver
                // fills onQueryChange, queryUpdater fills onQuerySubmit and deleteAllAction fills
                // onClearHistory; 0x6000 marks the modifier as static.
                HistoryScreenLayout(userCode, hasBottomNav, listState, grouped, query, hasTopBar, boardNameResolver,
                        onItemClick, queryUpdater, deleteAllAction, onDeleteAll, onSectionClick, scrollPosition,
                        onScrollPositionChanged, fillModifier, composer,
                        dirty & 0x3fe | dirty << 3 & 0x70000 | 0x1c00000 & dirty,
                        highFlags & 0x70 | (highFlags & 0xe | 0x6000) | midFlags & 0x380 | midFlags & 0x1c00, 0);
                composer.endReplaceGroup();
            } else {
                // Any state other than Content or the Loading object closes an empty group and
                // then throws NoWhenBranchMatchedException.
                if (!Intrinsics.areEqual(uiState, HistoryUiState.Loading.INSTANCE)) {
                    composer.startReplaceGroup(752318033);
                    composer.endReplaceGroup();
                    throw new NoWhenBranchMatchedException();
                }
                // Loading shows a progress indicator centered in a full-size box with the theme background.
                composer.startReplaceGroup(1847968944);
                Modifier.Companion modifierCompanion = Modifier.Companion;
                // The box fills the screen and paints the theme background, so nothing behind it
                // shows while loading.
                Modifier boxModifier = ComposeInterop.background(SizeKt.fillMaxSize(modifierCompanion, 1.0F),
                        AppTheme.INSTANCE.getColors(composer, 6).getBackground());
                Alignment.Companion alignment = Alignment.Companion;
                MeasurePolicy measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignment.getTopStart(), false);
                int compositeKeyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
                CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
                Modifier materialized = ComposedModifierKt.materializeModifier(composer, boxModifier);
                ComposeUiNode.Companion node = ComposeUiNode.Companion;
                Function0 factory = node.getConstructor();
                if (composer.getApplier() == null) {
                    ComposablesKt.invalidApplier();
                }
                composer.startReusableNode();
                if (composer.getInserting()) {
                    composer.createNode(factory);
                } else {
                    composer.useNode();
                }
                Composer updater = composer;
                ComposeInterop.set(updater, measurePolicy, node.getSetMeasurePolicy());
                ComposeInterop.set(updater, localMap, node.getSetResolvedCompositionLocals());
                ComposeInterop.set(updater, compositeKeyHash, node.getSetCompositeKeyHash());
                ComposeInterop.init(updater, node.getApplyOnDeactivatedNodeAssertion());
                ComposeInterop.set(updater, materialized, node.getSetModifier());
                ComposeInterop.CircularProgressIndicator(BoxScopeInstance.INSTANCE.align(modifierCompanion, alignment.getCenter()), composer, 0);
                composer.endNode();
                composer.endReplaceGroup();
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            // The restart lambda reruns the root with the original parameters and flags.
            scope.updateScope((nextComposer, nextChanged) -> restartHistoryScreenRoot(userCode, hasBottomNav, listState, vm,
                    hasTopBar, scrollPosition, onScrollPositionChanged, onItemClick, onDeleteAll, onSectionClick,
                    changed, (Composer) nextComposer, (Integer) nextChanged));
        }
    }

    /**
     * Restartable layout with fifteen parameters in two flag words. changed holds slots 0–9
     * (userCode through onClearHistory), and changed1 holds slots 0–4 (onDeleteAll,
     * onSectionClick, scrollPosition, onScrollPositionChanged, modifier). defaults bit 14 (0x4000)
     * marks modifier as defaulted, which sets its slot to 0x6000 and uses Modifier.Companion
     * instead.
     */
    public static final void HistoryScreenLayout(String userCode, boolean hasBottomNav, LazyListState repo, Map grouped,
            String query, boolean hasTopBar, Function1 onQueryChange, Function1 onItemClick, Function1 onQuerySubmit,
            Function0 onClearHistory, Function1 onDeleteAll, Function1 onSectionClick, ScrollPosition scrollPosition,
            Function1 onScrollPositionChanged, Modifier modifier, Composer parentComposer, int changed, int changed1, int defaults) {
        int dirty = changed;
        int dirty1 = changed1;
        userCode.getClass();
        repo.getClass();
        grouped.getClass();
        query.getClass();
        onQueryChange.getClass();
        onItemClick.getClass();
        onQuerySubmit.getClass();
        onClearHistory.getClass();
        onDeleteAll.getClass();
        onSectionClick.getClass();
        onScrollPositionChanged.getClass();
        Composer composer = parentComposer.startRestartGroup(2046484365);
        if ((changed & 6) == 0) {
            dirty = (composer.changed(userCode) ? 4 : 2) | changed;
        }
        int bit32 = 32;
        if ((changed & 0x30) == 0) {
            dirty |= composer.changed(hasBottomNav) ? 32 : 16;
        }
        int bit128 = 128;
        if ((changed & 0x180) == 0) {
            dirty |= composer.changed(repo) ? 256 : 128;
        }
        int bit1024 = 1024;
        if ((changed & 0xc00) == 0) {
            dirty |= composer.changedInstance(grouped) ? 2048 : 1024;
        }
        int bit8192 = 8192;
        if ((changed & 0x6000) == 0) {
            dirty |= composer.changed(query) ? 16384 : 8192;
        }
        if ((0x30000 & changed) == 0) {
            dirty |= composer.changed(hasTopBar) ? 131072 : 65536;
        }
        if ((0x180000 & changed) == 0) {
            dirty |= composer.changedInstance(onQueryChange) ? 1048576 : 524288;
        }
        if ((changed & 0xc00000) == 0) {
            dirty |= composer.changedInstance(onItemClick) ? 8388608 : 4194304;
        }
        if ((changed & 0x6000000) == 0) {
            dirty |= composer.changedInstance(onQuerySubmit) ? 67108864 : 33554432;
        }
        if ((changed & 0x30000000) == 0) {
            dirty |= composer.changedInstance(onClearHistory) ? 536870912 : 268435456;
        }
        if ((changed1 & 6) == 0) {
            dirty1 = changed1 | (composer.changedInstance(onDeleteAll) ? 4 : 2);
        }
        if ((changed1 & 0x30) == 0) {
            // Same outcome as the other slots, with the test inverted: 16 when the same, 32 when
            // different.
            dirty1 |= !composer.changedInstance(onSectionClick) ? 16 : bit32;
        }
        if ((changed1 & 0x180) == 0) {
            dirty1 |= composer.changedInstance(scrollPosition) ? 256 : bit128;
        }
        int dirty1WithCallback = (changed1 & 0xc00) == 0
                ? dirty1 | (composer.changedInstance(onScrollPositionChanged) ? 2048 : bit1024) : dirty1;
        int modifierDefault = defaults & 0x4000;
        int dirty1Final;
        if (modifierDefault != 0) {
            dirty1Final = dirty1WithCallback | 0x6000;
        } else {
            dirty1Final = (changed1 & 0x6000) == 0
                    ? dirty1WithCallback | (composer.changed(modifier) ? 16384 : bit8192) : dirty1WithCallback;
        }
        boolean hasEntries = false;
        Modifier usedModifier;
        // The body runs if any slot in either word is not "same" or bit 0 is set. 0x2493 and 9362
        // do for changed1's five slots what 0x12492493 and 306783378 do for the ten in changed.
        if (composer.shouldExecute((dirty & 0x12492493) != 306783378 || (dirty1Final & 0x2493) != 9362, dirty & 1)) {
            Modifier resolvedModifier = modifierDefault != 0 ? Modifier.Companion : modifier;
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2046484365, dirty, dirty1Final,
                        "com.example.slrclub.feature.history.HistoryScreen (HistoryScreen.kt:124)");
            }
            // The dialog flag is remembered with no key, so it starts false on first composition
            // and keeps its value while this layout stays in composition.
            Object remembered = composer.rememberedValue();
            if (remembered == Composer.Companion.getEmpty()) {
                remembered = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
                composer.updateRememberedValue(remembered);
            }
            MutableState dialogVisible = (MutableState) remembered;
            // repo's bits move from slot 2 to slot 0 (dirty >> 6 & 0xe) for the scrollbar state's
            // only value argument.
            ScrollbarState listContainerState = ScrollbarStateKt.rememberScrollbarState(repo, composer, dirty >> 6 & 0xe);
            Iterable groups = (Iterable) grouped.values();
            // hasEntries becomes true as soon as one group is not empty
            checkEntries: {
                // An empty collection leaves hasEntries false without iterating. Otherwise each
                // value is cast to List and isEmpty is called on it, so values must be non-null
                // here, and the loop stops at the first non-empty list.
                if (!(groups instanceof Collection) || !((Collection) groups).isEmpty()) {
                    Iterator groupIterator = groups.iterator();
                    do {
                        if (!groupIterator.hasNext()) {
                            break checkEntries;
                        }
                    } while (((List) groupIterator.next()).isEmpty());
                    hasEntries = true;
                }
            }
            // Flags are mapped to the callee's slots: userCode stays in slot 0, repo moves 2 to 1,
            // scrollPosition stays in slot 2, hasBottomNav moves 1 to 3, and
            // onScrollPositionChanged moves from changed1 slot 3 to slot 5. hasEntries is left
            // uncertain.
            ScrollRestorationKtKt.RestoreLazyListState(userCode, repo, scrollPosition, hasBottomNav, hasEntries,
                    onScrollPositionChanged, composer,
                    dirty1Final << 6 & 0x70000 | (dirty & 0xe | dirty >> 3 & 0x70 | dirty1Final & 0x380
                    | dirty << 6 & 0x1c00));
            // Title and actions are remembered composable lambdas passed to AppScaffold as slots;
            // the title gets the query and the updater, and the actions get the menu callbacks and
            // the dialog flag.
            ComposableLambda topBarTitle = ComposableLambdaKt.rememberComposableLambda(326272848, true,
                    (Function2) (titleComposer, titleChanged) -> topBarTitleSlot(hasTopBar, query, onQuerySubmit,
                    (Composer) titleComposer, (Integer) titleChanged), composer, 54);
            ComposableLambda topBarActionsContent = ComposableLambdaKt.rememberComposableLambda(-641688081, true,
                    (Function2) (actionsComposer, actionsChanged) -> topBarActionsSlot(onDeleteAll, onSectionClick,
                    dialogVisible, (Composer) actionsComposer, (Integer) actionsChanged), composer, 54);
            Modifier contentModifier = resolvedModifier;
            // The resolver arrives here as onQueryChange and reaches HistoryItem as
            // boardNameResolver. The delete-all action goes in as onDeleteAllConfirmed.
            // The scaffold hands over only the padding (its slot 0); the body sits in the scaffold's
            // box, and the padding moves to the body's slot 1. Bit 0 (force) stays where it is.
            Function3 body = (contentPadding, bodyComposer, bodyChanged) -> scaffoldContent(listContainerState,
                    grouped, contentModifier, repo, onQueryChange, onItemClick, dialogVisible, onClearHistory,
                    BoxScopeInstance.INSTANCE, (PaddingValues) contentPadding, (Composer) bodyComposer, (Integer) bodyChanged & 1 | ((Integer) bodyChanged & ~1) << 3);
            // Kept for the restart lambda, so a restart reuses the modifier this pass resolved.
            usedModifier = contentModifier;
            // The bottom bar is shown (48) and the three lambda slots are static (384 + 3072 + 24576);
            // mask 1 leaves the modifier at its default.
            AppScaffoldKt.AppScaffold(null, true, (Function2) topBarTitle, (Function2) topBarActionsContent,
                    (Function3) ComposableLambdaKt.rememberComposableLambda(793770818, true, body, composer, 54), composer, 0x6db0, 1);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
            // When skipped, the given modifier is kept. defaults also goes to the restart lambda,
            // so a defaulted modifier is resolved to the companion again.
            usedModifier = modifier;
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            Modifier restartModifier = usedModifier;
            scope.updateScope((nextComposer, nextChanged) -> restartHistoryScreenLayout(userCode, hasBottomNav, repo, grouped,
                    query, hasTopBar, onQueryChange, onItemClick, onQuerySubmit, onClearHistory, onDeleteAll,
                    onSectionClick, scrollPosition, onScrollPositionChanged, restartModifier, changed, changed1,
                    defaults, (Composer) nextComposer, (Integer) nextChanged));
        }
    }

    /**
     * Casts the collected result; a value of any other type throws ClassCastException here.
     */
    public static final HistoryUiState readUiState(State uiStateState) {
        return (HistoryUiState) uiStateState.getValue();
    }
}
