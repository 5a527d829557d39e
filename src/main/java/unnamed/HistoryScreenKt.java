package unnamed;

import com.torvolio.slrclub.core.model.ScrollPosition;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.functions.Function0;

/**
 * Composable functions and callbacks for the history screen. The root reads view-model state and
 * hands a grouped map to the layout, which places a top bar, a list, an empty-state box and a
 * delete-all dialog.
 */
public abstract class HistoryScreenKt {
    /**
     * The query state is read as a String. Any other value type fails the cast here.
     */
    public static final String readQuery(iv8 queryState) {
        return (String) queryState.getValue();
    }

    /**
     * Top-bar actions: a text button that opens the delete-all dialog, a weighted spacer, then the
     * placeholder actions.
     */
    public static final g0a topBarActions(v14 onDeleteAll, v14 onSectionClick, a96 dialogVisible, bt7 rowScope,
            pq1 composer, int changed) {
        rowScope.getClass();
        // Each parameter owns a bit slot in changed. If bits 0x6 are clear, the slot is filled
        // here: 4 if the scope differs from the stored value, 2 if not.
        if ((changed & 6) == 0) {
            changed = (composer.T(rowScope) ? 4 : 2) | changed;
        }
        // The body is skipped only when the masked bits equal 18 (0x12), i.e. the scope slot is 2
        // (unchanged), bit 0x10 is set and bit 0 is clear.
        if (composer.D((changed & 0x13) != 18, changed & 1)) {
            if (uq1.j()) {
                uq1.m(-921154036, changed, -1,
                        "com.example.slrclub.feature.history.HistoryScreen.<anonymous>.<anonymous> (HistoryScreen.kt:158)");
            }
            // This lambda is cached without keys. It stays correct only while dialogVisible is the
            // same object on every pass, which the single remembered holder in HistoryScreenLayout
            // provides.
            Object remembered = composer.f();
            if (remembered == pq1.a_4.a()) {
                remembered = (Function0) () -> openDeleteAllDialog(dialogVisible);
                composer.K(remembered);
            }
            HistoryScaffoldKt.TopBarTextButton(null, "\uc804\uccb4 \uc0ad\uc81c", (Function0) remembered, composer, 432, 1);
            ks8.a(bt7.b(rowScope, f36.a_4, 1.0F, false, 2, null), composer, 0);
            HistoryScaffoldKt.TopBarActionsPlaceholder(onDeleteAll, onSectionClick, null,
                    HistoryScreenSingletons.INSTANCE.getTopBarContent(), composer, 3072, 4);
            if (uq1.j()) {
                uq1.l();
            }
        } else {
            composer.B();
        }
        return g0a.a;
    }

    /**
     * Shows the delete-all dialog by setting the shared flag to true.
     */
    public static final g0a openDeleteAllDialog(a96 dialogVisible) {
        setDeleteAllDialogVisible(dialogVisible, true);
        return g0a.a;
    }

    /**
     * List host content. It builds the lazy list from grouped and then calls ao8.K1 on the
     * container scope.
     */
    public static final g0a historyListContent(f36 modifier, lg5 listState, mn6 contentPadding, Map grouped,
            v14 boardNameResolver, v14 onItemClick, v28 containerScope, pq1 composer, int changed) {
        containerScope.getClass();
        // Bit 8 of changed selects which comparison fills the container-scope slot.
        if ((changed & 6) == 0) {
            changed |= ((changed & 8) == 0 ? composer.T(containerScope) : composer.k(containerScope)) ? 4 : 2;
        }
        if (composer.D((changed & 0x13) != 18, changed & 1)) {
            if (uq1.j()) {
                uq1.m(-1857352531, changed, -1,
                        "com.example.slrclub.feature.history.HistoryScreen.<anonymous>.<anonymous> (HistoryScreen.kt:181)");
            }
            // The item-building lambda is rebuilt only if grouped, the resolver or the click
            // callback changed. Otherwise the cached one is reused.
            boolean invalid = composer.k(grouped) | composer.T(boardNameResolver) | composer.T(onItemClick);
            Object remembered = composer.f();
            if (invalid || remembered == pq1.a_4.a()) {
                remembered = (v14) scope -> buildHistoryListLambda(grouped, boardNameResolver, onItemClick, (bg5) scope);
                composer.K(remembered);
            }
            f95.c(modifier, listState, contentPadding, false, null, null, null, false, null, (v14) remembered, composer,
                    0, 504);
            ao8.K1(containerScope, null, composer, changed & 0xe | v28.c, 1);
            if (uq1.j()) {
                uq1.l();
            }
        } else {
            composer.B();
        }
        return g0a.a;
    }

    /**
     * Items are emitted in the key order of grouped's key set: a header, that date's entries, then
     * a footer. Each date appears once.
     */
    public static final g0a buildHistoryList(Map grouped, v14 boardNameResolver, v14 onItemClick, bg5 listScope) {
        listScope.getClass();
        // One date header per group, followed by its entries and a footer item
        for (String date : (Set<String>) grouped.keySet()) {
            bg5.c(listScope, null, null,
                    cm1.b(-1335263018, true,
                    (m24) (itemScope, index, itemComposer, itemChanged) -> dateHeaderItemLambda(date, (sb5) itemScope,
                    (Integer) index, (pq1) itemComposer, (Integer) itemChanged)), 3, null);
            List entries = (List) grouped.get(date);
            // A null list for a key still gets its header and footer but no entry items. An empty
            // list gives the same result with a count of 0.
            if (entries != null) {
                NullContentType contentType = NullContentType.INSTANCE;
                // The content-type lambda reads from the same list that supplies the count, so
                // every index passed to it is in range.
                listScope.a(entries.size(), null, new ItemContentType(contentType, entries),
                        cm1.b(802480018, true, new HistoryItemsContent(entries, boardNameResolver, onItemClick)));
            }
            // The footer comes after the entries of each date, including the last one.
            bg5.d(listScope, null, null, HistoryScreenSingletons.INSTANCE.getGroupFooter(), 3, null);
        }
        return g0a.a;
    }

    /**
     * Header item for one date key, followed by ao8.S0. Index is not used.
     */
    public static final g0a dateHeaderItem(String date, sb5 itemScope, int index, pq1 composer, int changed) {
        itemScope.getClass();
        if (composer.D((changed & 0x81) != 128, changed & 1)) {
            if (uq1.j()) {
                uq1.m(-1335263018, changed, -1,
                        "com.example.slrclub.feature.history.HistoryScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (HistoryScreen.kt:188)");
            }
            DateHeader(date, composer, 0);
            ao8.S0(null, 0L, 0.0F, composer, 0, 7);
            if (uq1.j()) {
                uq1.l();
            }
        } else {
            composer.B();
        }
        return g0a.a;
    }

    /**
     * Dismiss path from the dialog's outer dismiss request; it clears the visibility flag.
     */
    public static final g0a dismissDeleteAllDialog(a96 dialogVisible) {
        setDeleteAllDialogVisible(dialogVisible, false);
        return g0a.a;
    }

    /**
     * Dialog body. Confirm runs the delete-all callback, and cancel clears the visibility flag.
     */
    public static final g0a deleteAllDialogContent(Function0 onDeleteAllConfirmed, a96 dialogVisible,
            Function0 onDismiss, pq1 composer, int changed) {
        onDismiss.getClass();
        if (composer.D((changed & 0x11) != 16, changed & 1)) {
            if (uq1.j()) {
                uq1.m(1945462638, changed, -1,
                        "com.example.slrclub.feature.history.HistoryScreen.<anonymous>.<anonymous> (HistoryScreen.kt:224)");
            }
            // The confirm lambda is rebuilt whenever the callback changes, so it never holds a
            // stale callback.
            boolean actionChanged = composer.T(onDeleteAllConfirmed);
            Object remembered = composer.f();
            if (actionChanged || remembered == pq1.a_4.a()) {
                remembered = (Function0) () -> confirmDeleteAll(onDeleteAllConfirmed);
                composer.K(remembered);
            }
            Function0 onConfirm = (Function0) remembered;
            // The cancel lambda has no keys for the same reason as in topBarActions: dialogVisible
            // is one remembered holder.
            Object remembered1 = composer.f();
            if (remembered1 == pq1.a_4.a()) {
                remembered1 = (Function0) () -> cancelDeleteAllDialog(dialogVisible);
                composer.K(remembered1);
            }
            ao8.F0("\uc804\uccb4 \uc0ad\uc81c", onConfirm, (Function0) remembered1, composer, 390);
            if (uq1.j()) {
                uq1.l();
            }
        } else {
            composer.B();
        }
        return g0a.a;
    }

    public static final g0a confirmDeleteAll(Function0 onDeleteAllConfirmed) {
        onDeleteAllConfirmed.invoke();
        return g0a.a;
    }

    public static final g0a cancelDeleteAllDialog(a96 dialogVisible) {
        setDeleteAllDialogVisible(dialogVisible, false);
        return g0a.a;
    }

    /**
     * May return null. HistoryItem shows "???" in that case.
     */
    public static final String resolveBoardName(SearchViewModel vm, int id) {
        return vm.labelAt(id);
    }

    /**
     * A null query throws NullPointerException before the view model is touched.
     */
    public static final g0a updateQuery(SearchViewModel vm, String query) {
        query.getClass();
        vm.setQuery(query);
        return g0a.a;
    }

    /**
     * This is the delete-all action wired through the layout's onClearHistory. It only calls
     * refresh on the view model.
     */
    public static final g0a deleteAll(SearchViewModel vm) {
        vm.refresh();
        return g0a.a;
    }

    /**
     * Unboxes the holder's value. A null value would throw NullPointerException.
     */
    public static final boolean isDeleteAllDialogVisible(a96 dialogVisible) {
        return (Boolean) dialogVisible.getValue();
    }

    public static final void setDeleteAllDialogVisible(a96 dialogVisible, boolean visible) {
        dialogVisible.setValue(visible);
    }

    public static final void historyItemEntry(HistoryEntry entry, v14 boardNameResolver, v14 onClick, pq1 composer,
            int changed) {
        HistoryItem(entry, boardNameResolver, onClick, composer, changed);
    }

    public static g0a historyListContentLambda(f36 modifier, lg5 listState, mn6 contentPadding, Map grouped,
            v14 boardNameResolver, v14 onItemClick, v28 containerScope, pq1 composer, int changed) {
        return historyListContent(modifier, listState, contentPadding, grouped, boardNameResolver, onItemClick,
                containerScope, composer, changed);
    }

    public static g0a buildHistoryListLambda(Map grouped, v14 boardNameResolver, v14 onItemClick, bg5 listScope) {
        return buildHistoryList(grouped, boardNameResolver, onItemClick, listScope);
    }

    /**
     * Restart entry. Bit 0 is set on the original flags before ki7.a, and force is not read.
     */
    public static g0a restartHistoryScreenRoot(String userCode, boolean hasBottomNav, lg5 listState,
            SearchViewModel vm, boolean hasTopBar, ScrollPosition scrollPosition, v14 onScrollPositionChanged,
            v14 onItemClick, v14 onDeleteAll, v14 onSectionClick, int changed, pq1 composer, int force) {
        HistoryScreenRoot(userCode, hasBottomNav, listState, vm, hasTopBar, scrollPosition, onScrollPositionChanged,
                onItemClick, onDeleteAll, onSectionClick, composer, ki7.a(changed | 1));
        return g0a.a;
    }

    /**
     * Restart entry for the layout. Only the first flag word gets bit 0; changed1 and defaults
     * pass through as given.
     */
    public static g0a restartHistoryScreenLayout(String userCode, boolean hasBottomNav, lg5 repo, Map grouped,
            String query, boolean hasTopBar, v14 onQueryChange, v14 onItemClick, v14 onQuerySubmit,
            Function0 onClearHistory, v14 onDeleteAll, v14 onSectionClick, ScrollPosition scrollPosition,
            v14 onScrollPositionChanged, f36 modifier, int changed, int changed1, int defaults, pq1 composer,
            int force) {
        HistoryScreenLayout(userCode, hasBottomNav, repo, grouped, query, hasTopBar, onQueryChange, onItemClick,
                onQuerySubmit, onClearHistory, onDeleteAll, onSectionClick, scrollPosition, onScrollPositionChanged,
                modifier, composer, ki7.a(changed | 1), ki7.a(changed1), defaults);
        return g0a.a;
    }

    /**
     * Wraps topBarActions for the top bar's action slot. The group key -921154036 must match the
     * one used in topBarActions' trace call.
     */
    public static g0a topBarActionsSlot(v14 onDeleteAll, v14 onSectionClick, a96 dialogVisible, pq1 composer,
            int changed) {
        if (composer.D((changed & 3) != 2, changed & 1)) {
            if (uq1.j()) {
                uq1.m(-641688081, changed, -1,
                        "com.example.slrclub.feature.history.HistoryScreen.<anonymous> (HistoryScreen.kt:157)");
            }
            ao8.u0(cm1.d(-921154036, true,
                    (l24) (rowScope, rowComposer, rowChanged) -> topBarActionsLambda(onDeleteAll, onSectionClick,
                    dialogVisible, (bt7) rowScope, (pq1) rowComposer, (Integer) rowChanged), composer, 54), composer, 6);
            if (uq1.j()) {
                uq1.l();
            }
        } else {
            composer.B();
        }
        return g0a.a;
    }

    public static g0a topBarActionsLambda(v14 onDeleteAll, v14 onSectionClick, a96 dialogVisible, bt7 rowScope,
            pq1 composer, int changed) {
        return topBarActions(onDeleteAll, onSectionClick, dialogVisible, rowScope, composer, changed);
    }

    /**
     * Title slot. The query text goes to ao8.p1 along with the submit callback.
     */
    public static g0a topBarTitleSlot(boolean hasTopBar, String query, v14 onQuerySubmit, pq1 composer,
            int changed) {
        if (composer.D((changed & 3) != 2, changed & 1)) {
            if (uq1.j()) {
                uq1.m(326272848, changed, -1,
                        "com.example.slrclub.feature.history.HistoryScreen.<anonymous> (HistoryScreen.kt:142)");
            }
            f36.a modifierCompanion;
            f36 rowModifier;
            // With a top bar present, the row gets hla.o on top of the empty modifier; otherwise
            // the row uses the empty modifier.
            if (hasTopBar) {
                modifierCompanion = f36.a_4;
                rowModifier = hla.o(modifierCompanion);
            } else {
                modifierCompanion = f36.a_4;
                rowModifier = modifierCompanion;
            }
            eu5 measurePolicy = ys7.b(dz.a.g(), cc.a_4.l(), composer, 0);
            int compositeKeyHash = Long.hashCode(kp1.b(composer, 0));
            ur1 localMap = composer.G();
            f36 materialized = oq1.e(composer, rowModifier);
            hq1.a node = hq1.J;
            Function0 factory = node.b();
            if (composer.t() == null) {
                kp1.d();
            }
            composer.q();
            if (composer.l()) {
                composer.x(factory);
            } else {
                composer.I();
            }
            pq1 updater = r1a.b(composer);
            r1a.e(updater, measurePolicy, node.d());
            r1a.e(updater, localMap, node.f());
            r1a.e(updater, compositeKeyHash, node.c());
            r1a.d(updater, node.a());
            r1a.e(updater, materialized, node.e());
            ct7 rowScope = ct7.a;
            // The field fills the width through the empty modifier, not through rowModifier.
            ao8.p1(query, onQuerySubmit, fj8.f(modifierCompanion, 1.0F), false, null, composer, 384, 24);
            // Closes the row node opened by q above. Every q needs exactly one R.
            composer.R();
            if (uq1.j()) {
                uq1.l();
            }
        } else {
            composer.B();
        }
        return g0a.a;
    }

    public static g0a restartHistoryItem(HistoryEntry entry, v14 boardNameResolver, v14 onClick, int changed,
            pq1 composer, int force) {
        HistoryItem(entry, boardNameResolver, onClick, composer, ki7.a(changed | 1));
        return g0a.a;
    }

    public static g0a dateHeaderItemLambda(String date, sb5 itemScope, int index, pq1 composer, int changed) {
        return dateHeaderItem(date, itemScope, index, composer, changed);
    }

    public static g0a updateQueryLambda(SearchViewModel vm, String query) {
        return updateQuery(vm, query);
    }

    public static String resolveBoardNameLambda(SearchViewModel vm, int id) {
        return resolveBoardName(vm, id);
    }

    public static g0a deleteAllDialogContentLambda(Function0 onDeleteAllConfirmed, a96 dialogVisible,
            Function0 onDismiss, pq1 composer, int changed) {
        return deleteAllDialogContent(onDeleteAllConfirmed, dialogVisible, onDismiss, composer, changed);
    }

    /**
     * Scaffold body: the list host, an empty-state message when grouped has no keys, and the
     * delete-all dialog when its flag is set.
     */
    public static g0a scaffoldContent(w28 listContainerState, Map grouped, f36 modifier, lg5 listState,
            v14 boardNameResolver, v14 onItemClick, a96 dialogVisible, Function0 onDeleteAllConfirmed, cw0 scope,
            mn6 contentPadding, pq1 composer, int changed) {
        scope.getClass();
        contentPadding.getClass();
        // Only the contentPadding slot (0x30) is computed. The scope slot stays as the caller sent
        // it.
        if ((changed & 0x30) == 0) {
            changed |= composer.T(contentPadding) ? 32 : 16;
        }
        // Skip when (changed & 0x91) is 0x90, i.e. padding reported unchanged and bit 0 clear.
        if (composer.D((changed & 0x91) != 144, changed & 1)) {
            if (uq1.j()) {
                uq1.m(793770818, changed, -1,
                        "com.example.slrclub.feature.history.HistoryScreen.<anonymous> (HistoryScreen.kt:180)");
            }
            // The list host is composed in every case, so the empty message is drawn on top of it,
            // not instead of it.
            p28.k(listContainerState, null,
                    cm1.d(-1857352531, true,
                    (l24) (containerScope, containerComposer, containerChanged) -> historyListContentLambda(modifier,
                    listState, contentPadding, grouped, boardNameResolver, onItemClick, (v28) containerScope,
                    (pq1) containerComposer, (Integer) containerChanged), composer, 54), composer, 384, 2);
            // Empty means no date keys. A map with keys whose lists are all empty still skips this
            // message.
            if (grouped.isEmpty()) {
                // Each branch opens its own group with a distinct key and closes it with J, so
                // switching branches does not reuse the other branch's slots.
                composer.U(-862454174);
                f36.a modifierCompanion = f36.a_4;
                f36 boxModifier = fj8.e(modifierCompanion, 0.0F, 1, null);
                cc.a alignment = cc.a_4;
                eu5 measurePolicy = vv0.h(alignment.o(), false);
                int compositeKeyHash = Long.hashCode(kp1.b(composer, 0));
                ur1 localMap = composer.G();
                f36 materialized = oq1.e(composer, boxModifier);
                hq1.a node = hq1.J;
                Function0 factory = node.b();
                if (composer.t() == null) {
                    kp1.d();
                }
                composer.q();
                if (composer.l()) {
                    composer.x(factory);
                } else {
                    composer.I();
                }
                pq1 updater = r1a.b(composer);
                r1a.e(updater, measurePolicy, node.d());
                r1a.e(updater, localMap, node.f());
                r1a.e(updater, compositeKeyHash, node.c());
                r1a.d(updater, node.a());
                r1a.e(updater, materialized, node.e());
                ao8.x1("\uc800\uc7a5\ub41c \ub370\uc774\ud130\uac00 \uc5c6\uc2b5\ub2c8\ub2e4",
                        dw0.a.a(modifierCompanion, alignment.e()), 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, jo8.a.d(composer, jo8.b).h(), composer, 6, 0, 65532);
                composer.R();
                composer.J();
            } else {
                composer.U(-862179328);
                composer.J();
            }
            // The dialog exists in composition only while the flag is true. Hiding it removes the
            // whole subtree.
            if (isDeleteAllDialogVisible(dialogVisible)) {
                composer.U(-862136920);
                Object remembered = composer.f();
                if (remembered == pq1.a_4.a()) {
                    remembered = (Function0) () -> dismissDeleteAllDialog(dialogVisible);
                    composer.K(remembered);
                }
                ao8.M0(null, (Function0) remembered,
                        cm1.d(1945462638, true,
                        (l24) (onDismiss, dialogComposer, dialogChanged) -> deleteAllDialogContentLambda(
                        onDeleteAllConfirmed, dialogVisible, (Function0) onDismiss, (pq1) dialogComposer,
                        (Integer) dialogChanged), composer, 54), composer, 432, 1);
                composer.J();
            } else {
                composer.U(-861806336);
                composer.J();
            }
            if (uq1.j()) {
                uq1.l();
            }
        } else {
            composer.B();
        }
        return g0a.a;
    }

    public static g0a restartDateHeader(String date, int changed, pq1 composer, int force) {
        DateHeader(date, composer, ki7.a(changed | 1));
        return g0a.a;
    }

    /**
     * Date header: a full-width box with the theme background and 16/0/16/12 padding, showing the
     * formatted date.
     */
    public static final void DateHeader(String date, pq1 parentComposer, int changed) {
        int dirty = changed;
        pq1 composer = parentComposer.o(1883621609);
        // Only the date slot (bits 0x6) is computed. Skipping requires (dirty & 3) == 2.
        if ((changed & 6) == 0) {
            dirty = (composer.T(date) ? 4 : 2) | changed;
        }
        if (composer.D((dirty & 3) != 2, dirty & 1)) {
            if (uq1.j()) {
                uq1.m(1883621609, dirty, -1, "com.example.slrclub.feature.history.DateHeader (HistoryScreen.kt:237)");
            }
            f36 fillWidth = fj8.g(f36.a_4, 0.0F, 1, null);
            jo8 theme = jo8.a;
            int themeStable = jo8.b;
            f36 boxModifier = jn6.q(xj0.d(fillWidth, theme.a(composer, themeStable).f(), null, 2, null),
                    kw2.n(16.0F), 0.0F, kw2.n(16.0F), kw2.n(12.0F), 2, null);
            eu5 measurePolicy = vv0.h(cc.a_4.o(), false);
            int compositeKeyHash = Long.hashCode(kp1.b(composer, 0));
            ur1 localMap = composer.G();
            f36 materialized = oq1.e(composer, boxModifier);
            hq1.a node = hq1.J;
            Function0 factory = node.b();
            if (composer.t() == null) {
                kp1.d();
            }
            composer.q();
            if (composer.l()) {
                composer.x(factory);
            } else {
                composer.I();
            }
            pq1 updater = r1a.b(composer);
            r1a.e(updater, measurePolicy, node.d());
            r1a.e(updater, localMap, node.f());
            r1a.e(updater, compositeKeyHash, node.c());
            r1a.d(updater, node.a());
            r1a.e(updater, materialized, node.e());
            // The key must have at least 8 characters or substring throws
            // StringIndexOutOfBoundsException, and characters after the eighth are dropped. For
            // example, "12345678" is shown as "1234. 56. 78".
            dw0 boxScope = dw0.a;
            // The date key is yyyyMMdd; shown as "yyyy. MM. dd"
            String year = date.substring(0, 4);
            String month = date.substring(4, 6);
            String day = date.substring(6, 8);
            ao8.x1(new StringBuilder(year).append(". ").append(month).append(". ").append(day).toString(), null, 0L,
                    theme.d(composer, themeStable).h().l(), null, ix3.b.b(), null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, null, composer, 196608, 0, 131030);
            composer.R();
            if (uq1.j()) {
                uq1.l();
            }
        } else {
            composer.B();
        }
        // The restart lambda gets the caller's original changed, not dirty, so slots are
        // recomputed on the rerun.
        a28 scope = composer.w();
        if (scope != null) {
            scope.a((nextComposer, nextChanged) -> restartDateHeader(date, changed, (pq1) nextComposer,
                    (Integer) nextChanged));
        }
    }

    /**
     * One history row: a clickable column with 12 padding and 4 spacing, holding a row with the
     * board name and caption, and then the title.
     */
    public static final void HistoryItem(HistoryEntry entry, v14 boardNameResolver, v14 onClick,
            pq1 parentComposer, int changed) {
        int dirty = changed;
        pq1 composer = parentComposer.o(-1463876316);
        if ((changed & 6) == 0) {
            dirty = (composer.k(entry) ? 4 : 2) | changed;
        }
        // Three slots: entry 0x6, resolver 0x30, onClick 0x180. Skip when (dirty & 0x93) equals
        // 0x92.
        if ((changed & 0x30) == 0) {
            dirty |= composer.k(boardNameResolver) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composer.k(onClick) ? 256 : 128;
        }
        if (composer.D((dirty & 0x93) != 146, dirty & 1)) {
            if (uq1.j()) {
                uq1.m(-1463876316, dirty, -1, "com.example.slrclub.feature.history.HistoryItem (HistoryScreen.kt:256)");
            }
            f36.a modifierCompanion = f36.a_4;
            f36 fillWidth = fj8.g(modifierCompanion, 0.0F, 1, null);
            // The click lambda is rebuilt when the onClick slot (bits 0x380) equals 256, i.e.
            // flagged changed, or when entry differs from the stored value.
            boolean invalid = (dirty & 0x380) == 256 | composer.k(entry);
            Object remembered = composer.f();
            if (invalid || remembered == pq1.a_4.a()) {
                remembered = (Function0) () -> onHistoryItemClick(onClick, entry);
                composer.K(remembered);
            }
            f36 columnModifier = jn6.n(v81.n(fillWidth, false, null, null, null, (Function0) remembered, 15, null),
                    kw2.n(12.0F), kw2.n(12.0F));
            dz arrangement = dz.a;
            dz.f spacing = arrangement.o(kw2.n(4.0F));
            cc.a alignment = cc.a_4;
            eu5 columnPolicy = jh1.a(spacing, alignment.k(), composer, 6);
            int columnKeyHash = Long.hashCode(kp1.b(composer, 0));
            ur1 columnLocals = composer.G();
            f36 columnMaterialized = oq1.e(composer, columnModifier);
            hq1.a node = hq1.J;
            Function0 columnFactory = node.b();
            if (composer.t() == null) {
                kp1.d();
            }
            composer.q();
            if (composer.l()) {
                composer.x(columnFactory);
            } else {
                composer.I();
            }
            pq1 columnUpdater = r1a.b(composer);
            r1a.e(columnUpdater, columnPolicy, node.d());
            r1a.e(columnUpdater, columnLocals, node.f());
            r1a.e(columnUpdater, columnKeyHash, node.c());
            r1a.d(columnUpdater, node.a());
            r1a.e(columnUpdater, columnMaterialized, node.e());
            nh1 columnScope = nh1.a;
            f36 rowModifier = fj8.g(modifierCompanion, 0.0F, 1, null);
            eu5 rowPolicy = ys7.b(arrangement.e(), alignment.i(), composer, 54);
            int rowKeyHash = Long.hashCode(kp1.b(composer, 0));
            ur1 rowLocals = composer.G();
            f36 rowMaterialized = oq1.e(composer, rowModifier);
            Function0 rowFactory = node.b();
            if (composer.t() == null) {
                kp1.d();
            }
            composer.q();
            if (composer.l()) {
                composer.x(rowFactory);
            } else {
                composer.I();
            }
            pq1 rowUpdater = r1a.b(composer);
            r1a.e(rowUpdater, rowPolicy, node.d());
            r1a.e(rowUpdater, rowLocals, node.f());
            r1a.e(rowUpdater, rowKeyHash, node.c());
            r1a.d(rowUpdater, node.a());
            r1a.e(rowUpdater, rowMaterialized, node.e());
            ct7 rowScope = ct7.a;
            // The resolver is called on every pass where the body runs. Its result is not cached.
            String boardName = (String) boardNameResolver.invoke(entry.getBoardId());
            // A null board name is shown as "???".
            ao8.A0(boardName == null ? "???" : boardName, null, composer, 0, 2);
            String caption = entry.getCaption();
            jo8 theme = jo8.a;
            int themeStable = jo8.b;
            ao8.x1(caption, null, qc1.a(theme.a(composer, themeStable).s(), 0.7F), 0L, null, null, null, 0L, null,
                    null, 0L, 0, false, 0, 0, null, theme.d(composer, themeStable).q(), composer, 0, 0, 65530);
            // Closes the inner row. The title below belongs to the column.
            composer.R();
            ao8.x1(entry.getTitle(), null, theme.a(composer, themeStable).s(), 0L, null, null, null, 0L, null, null,
                    0L, 0, false, 2, 0, null, theme.d(composer, themeStable).h(), composer, 0, 3072, 57338);
            // Closes the column. The order of the two R calls must mirror the two q calls.
            composer.R();
            if (uq1.j()) {
                uq1.l();
            }
        } else {
            composer.B();
        }
        a28 scope = composer.w();
        if (scope != null) {
            scope.a((nextComposer, nextChanged) -> restartHistoryItem(entry, boardNameResolver, onClick, changed,
                    (pq1) nextComposer, (Integer) nextChanged));
        }
    }

    public static final g0a onHistoryItemClick(v14 onClick, HistoryEntry entry) {
        onClick.invoke(entry);
        return g0a.a;
    }

    /**
     * Entry composable: it collects the result and query flows and picks the content, loading or
     * other branch.
     */
    public static final void HistoryScreenRoot(String userCode, boolean hasBottomNav, lg5 listState,
            SearchViewModel vm, boolean hasTopBar, ScrollPosition scrollPosition, v14 onScrollPositionChanged,
            v14 onItemClick, v14 onDeleteAll, v14 onSectionClick, pq1 parentComposer, int changed) {
        int dirty = changed;
        // A null argument throws NullPointerException before any composition group is opened.
        userCode.getClass();
        listState.getClass();
        vm.getClass();
        onScrollPositionChanged.getClass();
        onItemClick.getClass();
        onDeleteAll.getClass();
        onSectionClick.getClass();
        pq1 composer = parentComposer.o(-75194739);
        if ((changed & 6) == 0) {
            dirty = (composer.T(userCode) ? 4 : 2) | changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.c(hasBottomNav) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composer.T(listState) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composer.k(vm) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= composer.c(hasTopBar) ? 16384 : 8192;
        }
        if ((0x30000 & changed) == 0) {
            dirty |= composer.k(scrollPosition) ? 131072 : 65536;
        }
        if ((0x180000 & changed) == 0) {
            dirty |= composer.k(onScrollPositionChanged) ? 1048576 : 524288;
        }
        if ((0xc00000 & changed) == 0) {
            dirty |= composer.k(onItemClick) ? 8388608 : 4194304;
        }
        if ((0x6000000 & changed) == 0) {
            dirty |= composer.k(onDeleteAll) ? 67108864 : 33554432;
        }
        if ((0x30000000 & changed) == 0) {
            dirty |= composer.k(onSectionClick) ? 536870912 : 268435456;
        }
        // Mask 0x12492493 covers bit 0 plus the low bit of all ten slots. Skip only when every
        // slot reads 2 (unchanged), which gives 0x12492492 = 306783378.
        if (composer.D((0x12492493 & dirty) != 306783378, dirty & 1)) {
            if (uq1.j()) {
                uq1.m(-75194739, dirty, -1, "com.example.slrclub.feature.history.HistoryScreen (HistoryScreen.kt:68)");
            }
            iv8 uiStateState = pq8.b(vm.getResult(), null, composer, 0, 1);
            iv8 queryState = pq8.b(vm.getQuery(), null, composer, 0, 1);
            HistoryUiState uiState = readUiState(uiStateState);
            if (uiState instanceof HistoryUiState.Content) {
                composer.U(1847080949);
                f36 fillModifier = fj8.e(f36.a_4, 0.0F, 1, null);
                HistoryUiState current = readUiState(uiStateState);
                current.getClass();
                Map grouped = ((HistoryUiState.Content) current).getGrouped();
                String query = readQuery(queryState);
                // All three lambdas are keyed on vm, so a new view model gets fresh lambdas.
                boolean vmChanged = composer.k(vm);
                Object remembered = composer.f();
                if (vmChanged || remembered == pq1.a_4.a()) {
                    remembered = (v14) id -> resolveBoardNameLambda(vm, (Integer) id);
                    composer.K(remembered);
                }
                v14 boardNameResolver = (v14) remembered;
                boolean vmChanged1 = composer.k(vm);
                Object remembered1 = composer.f();
                if (vmChanged1 || remembered1 == pq1.a_4.a()) {
                    remembered1 = (v14) text -> updateQueryLambda(vm, (String) text);
                    composer.K(remembered1);
                }
                v14 queryUpdater = (v14) remembered1;
                boolean vmChanged2 = composer.k(vm);
                Object remembered2 = composer.f();
                if (vmChanged2 || remembered2 == pq1.a_4.a()) {
                    remembered2 = (Function0) () -> deleteAll(vm);
                    composer.K(remembered2);
                }
                Function0 deleteAllAction = (Function0) remembered2;
                // Flags are repacked into the layout's slots. For example, onDeleteAll 0x6000000
                // >> 24 = 0x6 goes to changed1's first slot, onSectionClick 0x30000000 >> 24 =
                // 0x30 to 0x70, scrollPosition 0x30000 >> 9 = 0x180 to 0x380, and
                // onScrollPositionChanged 0x180000 >> 9 = 0xc00 to 0x1c00.
                int highFlags = dirty >> 24;
                int midFlags = dirty >> 9;
                // In the first word, bits 0x3fe keep userCode, hasBottomNav and listState,
                // hasTopBar moves from 0x6000 to 0x30000 (<< 3), and onItemClick stays at
                // 0xc00000. The vm slot is dropped, and 0x6000 marks the modifier slot as known.
                HistoryScreenLayout(userCode, hasBottomNav, listState, grouped, query, hasTopBar, boardNameResolver,
                        onItemClick, queryUpdater, deleteAllAction, onDeleteAll, onSectionClick, scrollPosition,
                        onScrollPositionChanged, fillModifier, composer,
                        dirty & 0x3fe | dirty << 3 & 0x70000 | 0x1c00000 & dirty,
                        highFlags & 0x70 | (highFlags & 0xe | 0x6000) | midFlags & 0x380 | midFlags & 0x1c00, 0);
                composer.J();
            } else {
                // Any state other than Content or Loading closes its group and returns before the
                // restart block below.
                if (!uy4.b(uiState, HistoryUiState.Loading.INSTANCE)) {
                    composer.U(752318033);
                    composer.J();
                    vy1.a();
                    return;
                }
                // Loading shows ao8.E0 centered in a full-size box with the theme background.
                composer.U(1847968944);
                f36.a modifierCompanion = f36.a_4;
                f36 boxModifier = xj0.d(fj8.e(modifierCompanion, 0.0F, 1, null), jo8.a.a(composer, jo8.b).f(), null,
                        2, null);
                cc.a alignment = cc.a_4;
                eu5 measurePolicy = vv0.h(alignment.o(), false);
                int compositeKeyHash = Long.hashCode(kp1.b(composer, 0));
                ur1 localMap = composer.G();
                f36 materialized = oq1.e(composer, boxModifier);
                hq1.a node = hq1.J;
                Function0 factory = node.b();
                if (composer.t() == null) {
                    kp1.d();
                }
                composer.q();
                if (composer.l()) {
                    composer.x(factory);
                } else {
                    composer.I();
                }
                pq1 updater = r1a.b(composer);
                r1a.e(updater, measurePolicy, node.d());
                r1a.e(updater, localMap, node.f());
                r1a.e(updater, compositeKeyHash, node.c());
                r1a.d(updater, node.a());
                r1a.e(updater, materialized, node.e());
                ao8.E0(dw0.a.a(modifierCompanion, alignment.e()), 0L, 0.0F, composer, 0, 6);
                composer.R();
                composer.J();
            }
            if (uq1.j()) {
                uq1.l();
            }
        } else {
            composer.B();
        }
        a28 scope = composer.w();
        if (scope != null) {
            scope.a((nextComposer, nextChanged) -> restartHistoryScreenRoot(userCode, hasBottomNav, listState, vm,
                    hasTopBar, scrollPosition, onScrollPositionChanged, onItemClick, onDeleteAll, onSectionClick,
                    changed, (pq1) nextComposer, (Integer) nextChanged));
        }
    }

    /**
     * Layout: a top bar with title and actions, plus the scaffold body. Here the onQueryChange
     * parameter carries the board-name resolver, onQuerySubmit carries the query updater,
     * onClearHistory carries the delete-all action and repo is the list state.
     */
    public static final void HistoryScreenLayout(String userCode, boolean hasBottomNav, lg5 repo, Map grouped,
            String query, boolean hasTopBar, v14 onQueryChange, v14 onItemClick, v14 onQuerySubmit,
            Function0 onClearHistory, v14 onDeleteAll, v14 onSectionClick, ScrollPosition scrollPosition,
            v14 onScrollPositionChanged, f36 modifier, pq1 parentComposer, int changed, int changed1, int defaults) {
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
        pq1 composer = parentComposer.o(2046484365);
        if ((changed & 6) == 0) {
            dirty = (composer.T(userCode) ? 4 : 2) | changed;
        }
        int bit32 = 32;
        if ((changed & 0x30) == 0) {
            dirty |= composer.c(hasBottomNav) ? 32 : 16;
        }
        int bit128 = 128;
        if ((changed & 0x180) == 0) {
            dirty |= composer.T(repo) ? 256 : 128;
        }
        int bit1024 = 1024;
        if ((changed & 0xc00) == 0) {
            dirty |= composer.k(grouped) ? 2048 : 1024;
        }
        int bit8192 = 8192;
        if ((changed & 0x6000) == 0) {
            dirty |= composer.T(query) ? 16384 : 8192;
        }
        if ((0x30000 & changed) == 0) {
            dirty |= composer.c(hasTopBar) ? 131072 : 65536;
        }
        if ((0x180000 & changed) == 0) {
            dirty |= composer.k(onQueryChange) ? 1048576 : 524288;
        }
        if ((changed & 0xc00000) == 0) {
            dirty |= composer.k(onItemClick) ? 8388608 : 4194304;
        }
        if ((changed & 0x6000000) == 0) {
            dirty |= composer.k(onQuerySubmit) ? 67108864 : 33554432;
        }
        if ((changed & 0x30000000) == 0) {
            dirty |= composer.k(onClearHistory) ? 536870912 : 268435456;
        }
        if ((changed1 & 6) == 0) {
            dirty1 = changed1 | (composer.k(onDeleteAll) ? 4 : 2);
        }
        if ((changed1 & 0x30) == 0) {
            // Equivalent to the other slots: 32 when changed, 16 when not.
            dirty1 |= !composer.k(onSectionClick) ? 16 : bit32;
        }
        if ((changed1 & 0x180) == 0) {
            dirty1 |= composer.k(scrollPosition) ? 256 : bit128;
        }
        int dirty1WithCallback = (changed1 & 0xc00) == 0
                ? dirty1 | (composer.k(onScrollPositionChanged) ? 2048 : bit1024) : dirty1;
        // Bit 0x4000 of defaults means no modifier was supplied. The slot is then forced to 0x6000
        // and the empty modifier is used.
        int modifierDefault = defaults & 0x4000;
        int dirty1Final;
        if (modifierDefault != 0) {
            dirty1Final = dirty1WithCallback | 0x6000;
        } else {
            dirty1Final = (changed1 & 0x6000) == 0
                    ? dirty1WithCallback | (composer.T(modifier) ? 16384 : bit8192) : dirty1WithCallback;
        }
        boolean hasEntries = false;
        f36 usedModifier;
        // Skip only when both words report every slot unchanged: 0x12492492 in the first word and
        // 0x2492 in changed1's five slots.
        if (composer.D((dirty & 0x12492493) != 306783378 || (dirty1Final & 0x2493) != 9362, dirty & 1)) {
            f36 resolvedModifier = modifierDefault != 0 ? f36.a_4 : modifier;
            if (uq1.j()) {
                uq1.m(2046484365, dirty, dirty1Final,
                        "com.example.slrclub.feature.history.HistoryScreen (HistoryScreen.kt:124)");
            }
            // The dialog flag starts false and is created once per composition position. All
            // dialog lambdas rely on this one holder.
            Object remembered = composer.f();
            if (remembered == pq1.a_4.a()) {
                remembered = pq8.i(Boolean.FALSE, null, 2, null);
                composer.K(remembered);
            }
            a96 dialogVisible = (a96) remembered;
            // Only the repo slot (dirty >> 6 & 0xe) is passed on.
            w28 listContainerState = p28.H(repo, composer, dirty >> 6 & 0xe);
            Iterable groups = (Iterable) grouped.values();
            // hasEntries becomes true as soon as one group is not empty
            checkEntries: {
                // A non-Collection iterable, or one that is not empty, is scanned. An empty map
                // leaves hasEntries false.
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
            // Slot mapping: userCode 0xe, repo 0x180 >> 3 = 0x30, scrollPosition stays at 0x380,
            // hasBottomNav 0x30 << 6 = 0xc00, and onScrollPositionChanged 0xc00 << 6 = 0x30000.
            // The hasEntries slot is left at 0.
            ScrollRestorationKt.restoreLazyListState(userCode, repo, scrollPosition, hasBottomNav, hasEntries,
                    onScrollPositionChanged, composer,
                    dirty1Final << 6 & 0x70000 | (dirty & 0xe | dirty >> 3 & 0x70 | dirty1Final & 0x380
                    | dirty << 6 & 0x1c00));
            sl1 topBarTitle = cm1.d(326272848, true,
                    (j24) (titleComposer, titleChanged) -> topBarTitleSlot(hasTopBar, query, onQuerySubmit,
                    (pq1) titleComposer, (Integer) titleChanged), composer, 54);
            sl1 topBarActionsContent = cm1.d(-641688081, true,
                    (j24) (actionsComposer, actionsChanged) -> topBarActionsSlot(onDeleteAll, onSectionClick,
                    dialogVisible, (pq1) actionsComposer, (Integer) actionsChanged), composer, 54);
            f36 contentModifier = resolvedModifier;
            // The resolver arrives here as onQueryChange and reaches HistoryItem as
            // boardNameResolver. The delete-all action goes in as onDeleteAllConfirmed.
            m24 body = (scope, contentPadding, bodyComposer, bodyChanged) -> scaffoldContent(listContainerState,
                    grouped, contentModifier, repo, onQueryChange, onItemClick, dialogVisible, onClearHistory,
                    (cw0) scope, (mn6) contentPadding, (pq1) bodyComposer, (Integer) bodyChanged);
            usedModifier = contentModifier;
            // hasTopBar moves from 0x30000 to 0x6 (>> 15). 0xdb0 is fixed for the three lambda
            // slots.
            ao8.l1(hasTopBar, topBarTitle, topBarActionsContent, cm1.d(793770818, true, body, composer, 54), composer,
                    dirty >> 15 & 0xe | 0xdb0, 0);
            if (uq1.j()) {
                uq1.l();
            }
        } else {
            composer.B();
            usedModifier = modifier;
        }
        a28 scope = composer.w();
        if (scope != null) {
            // The rerun receives the modifier that was actually used, together with the original
            // flags and defaults.
            f36 restartModifier = usedModifier;
            scope.a((nextComposer, nextChanged) -> restartHistoryScreenLayout(userCode, hasBottomNav, repo, grouped,
                    query, hasTopBar, onQueryChange, onItemClick, onQuerySubmit, onClearHistory, onDeleteAll,
                    onSectionClick, scrollPosition, onScrollPositionChanged, restartModifier, changed, changed1,
                    defaults, (pq1) nextComposer, (Integer) nextChanged));
        }
    }

    /**
     * A state value of another type fails this cast.
     */
    public static final HistoryUiState readUiState(iv8 uiStateState) {
        return (HistoryUiState) uiStateState.getValue();
    }
}
