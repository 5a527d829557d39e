/*
 * Renders post content with Jetpack Compose: HTML paragraphs as linkified text, and tables built
 * from a flat list of cell strings. EntryParagraph runs raw HTML through escapeAngleBrackets,
 * which uses isHtmlTagName, before parsing it into an AnnotatedString. TableView splits
 * PostElement.Table items into rows and draws each cell with RenderTableCell and the gaps between
 * cells with RenderVerticalDivider. Link clicks from either path reach the caller's onLinkClick as
 * a URL. Each composable computes change flags, skips when nothing changed, and registers a
 * restart lambda that calls it again with the force bit set.
 */
package unnamed;

import com.torvolio.slrclub.core.model.PostElement;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function0;

/**
 * Holds only static members. Being abstract, it cannot be instantiated directly.
 */
public abstract class TextsKt {
    /**
     * Restart entry for RenderTableCell. It passes the same default mask (changed1) again, so
     * defaults are resolved the same way on every restart.
     */
    public static Unit TableCell$lambda$13(String text, Modifier modifier, Function1 onLinkClick, Alignment alignment,
            int textAlign, float padding, int changedFlags, int changed1, Composer composer, int $force) {
        // OR-ing in 1 sets the force bit (bit 0), so the restarted call runs its body instead of
        // skipping.
        RenderTableCell(text, modifier, onLinkClick, alignment, textAlign, padding, composer,
                RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1), changed1);
        return Unit.INSTANCE;
    }

    /**
     * Restart entry used only when TableView exits early because the column count is not positive.
     * It mirrors TableView$lambda$10.
     */
    public static Unit TableView$lambda$0(PostElement.Table table, Modifier modifier, Function1 onLinkClick,
            float firstColumnWidth, float cellPadding, float dividerThickness, long dividerColor, int $changed,
            int $default, Composer composer, int $force) {
        TableView(table, modifier, onLinkClick, firstColumnWidth, cellPadding, dividerThickness, dividerColor, composer,
                RecomposeScopeImplKt.updateChangedFlags($changed | 1), $default);
        return Unit.INSTANCE;
    }

    /**
     * Restart entry for EntryParagraph. The original $changed and $default are passed again, so a
     * defaulted modifier is resolved again on restart.
     */
    public static Unit EntryParagraph$lambda$7(Modifier modifier, String html, Function1 onLinkClick, int $changed,
            int $default, Composer composer, int $force) {
        EntryParagraph(modifier, html, onLinkClick, composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1),
                $default);
        return Unit.INSTANCE;
    }

    /**
     * Restart entry for the normal TableView path. Its arguments hold the resolved parameters
     * captured when the group ended.
     */
    public static Unit TableView$lambda$10(PostElement.Table table, Modifier modifier, Function1 onLinkClick,
            float firstColumnWidth, float cellPadding, float dividerThickness, long dividerColor, int $changed,
            int $default, Composer composer, int $force) {
        TableView(table, modifier, onLinkClick, firstColumnWidth, cellPadding, dividerThickness, dividerColor, composer,
                RecomposeScopeImplKt.updateChangedFlags($changed | 1), $default);
        return Unit.INSTANCE;
    }

    /**
     * Restart entry for RenderVerticalDivider. It keeps the caller's default mask so a defaulted
     * thickness or color is recomputed.
     */
    public static Unit VerticalDivider$lambda$14(Modifier modifier, float thickness, long color, int changedFlags,
            int changed1, Composer composer, int $force) {
        RenderVerticalDivider(modifier, thickness, color, composer,
                RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1), changed1);
        return Unit.INSTANCE;
    }

    /**
     * Composes a Box holding one text element built from html. Callers that omit the modifier set
     * bit 1 of $default. $changed packs three bits per parameter after the force bit: modifier in
     * bits 1-3, html in bits 4-6 and onLinkClick in bits 7-9.
     */
    public static final void EntryParagraph(Modifier modifier, String html, Function1 onLinkClick, Composer $composer, int $changed, int $default) {
        int $dirty = $changed;
        // getClass() serves as a null check: a null html or onLinkClick throws
        // NullPointerException before any group is started.
        html.getClass();
        onLinkClick.getClass();
        // Opens the restart group. endRestartGroup closes it at the end of the method on both the
        // execute and the skip paths.
        Composer composer = $composer.startRestartGroup(1478518607);
        int modifierDefault = $default & 1;
        Modifier modifier2;
        // A defaulted modifier gets the static code 6 in its slot, so it never counts as changed.
        if (modifierDefault != 0) {
            $dirty = $changed | 6;
            modifier2 = modifier;
        } else if (($changed & 6) == 0) {
            modifier2 = modifier;
            $dirty = (composer.changed(modifier) ? 4 : 2) | $changed;
        } else {
            modifier2 = modifier;
        }
        // Same procedure for html in slot 0x30, with 32 for different and 16 for same.
        if (($changed & 0x30) == 0) {
            $dirty |= composer.changed(html) ? 32 : 16;
        }
        // changedInstance compares the lambda by identity. 256 marks a new instance and 128 the
        // same one.
        if (($changed & 0x180) == 0) {
            $dirty |= composer.changedInstance(onLinkClick) ? 256 : 128;
        }
        // 0x93 keeps the force bit and the low bit of each slot. If all three slots say "same"
        // (2|16|128 = 146) and force is clear, the body is skipped.
        if (composer.shouldExecute(($dirty & 0x93) != 146, $dirty & 1)) {
            // The default modifier is resolved only on the executing path. The skip path keeps the
            // argument as passed.
            if (modifierDefault != 0) {
                modifier2 = Modifier.Companion;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1478518607, $dirty, -1, "com.torvolio.slrclub.core.ui.EntryParagraph (Texts.kt:55)");
            }
            AppTheme theme = AppTheme.INSTANCE;
            long textColor = theme.getColors(composer, 6).getText();
            int baseBodySize = theme.getTypography(composer, 6).getBodySize();
            // Measure policy for the Box that wraps the text.
            MeasurePolicy measurePolicy = BoxKt.h(Alignment.Companion.o(), false);
            int compositeKeyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
            CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier(composer, modifier2);
            ComposeUiNode.Companion node = ComposeUiNode.Companion;
            Function0 factory = node.getConstructor();
            // A layout node cannot be emitted without an applier. invalidApplier is called in that
            // case.
            if (composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            // On the first composition a new node is created; on recomposition the existing one is
            // reused. Each startReusableNode here is matched by the endNode after the text.
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            // Pushes the measure policy, resolved composition locals, key hash and modifier onto
            // the node through its setter functions.
            Composer updater = Updater.b(composer);
            Updater.e(updater, measurePolicy, node.getSetMeasurePolicy());
            Updater.e(updater, localMap, node.getSetResolvedCompositionLocals());
            Updater.e(updater, compositeKeyHash, node.getSetCompositeKeyHash());
            Updater.d(updater, node.a());
            Updater.e(updater, materialized, node.getSetModifier());
            BoxScopeInstance boxScope = BoxScopeInstance.INSTANCE;
            // Test tag the text carries so tests can find the paragraph.
            Modifier tagged = TestTagKt.testTag(Modifier.Companion, "entry_paragraph");
            // True only when html's slot reads 32, meaning it changed. It decides whether the
            // remembered AnnotatedString is rebuilt.
            boolean invalid = ($dirty & 0x70) == 32;
            Object remembered = composer.rememberedValue();
            // The AnnotatedString is parsed again when html changed or when no value has been
            // stored in this slot yet.
            if (invalid || remembered == Composer.Companion.getEmpty()) {
                // Stray angle brackets are escaped before parsing. Links get a SpanStyle whose
                // color is the theme text color, and each link event goes to
                // EntryParagraph$lambda$1$lambda$0.
                remembered = HtmlKt.fromHtmlWithLinks(escapeAngleBrackets(html), true,
                        new LinkStyleSpec(new TextLinkStyles(new SpanStyle(textColor, 0L, null, null, null, null, null, 0L, null, null, null, 0L,
                        TextDecoration.Companion.d(), null, null, null, 61438, null), null, null, null, 14, null), 0L, false, 6, null),
                        event -> EntryParagraph$lambda$1$lambda$0(onLinkClick, event));
                composer.updateRememberedValue(remembered);
            }
            AnnotatedString annotatedString = (AnnotatedString) remembered;
            TextStyle bodyStyle = theme.getTypography(composer, 6).getBody();
            // The font size is the theme's integer body size added to a value derived from the
            // body style, converted with getSp. The body TextStyle is passed as the base style.
            SlrComponents.slrText(annotatedString, tagged, 0L, 0L, null, null, null, 0L, null, 0,
                    TextUnitKt.getSp(TextUnit.h(theme.getTypography(composer, 6).getBody().l()) + baseBodySize),
                    new LineHeightStyle(LineHeightStyle.Alignment.Companion.a(), LineHeightStyle.Trim.Companion.b(), null), 0, false, 0, 0, null,
                    bodyStyle, null, composer, 48, LineHeightStyle.e << 3, 390140);
            // Closes the Box node opened by startReusableNode.
            composer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Nothing changed, so the previous output is kept as is.
            composer.skipToGroupEnd();
        }
        // A null result means there is no scope to restart. Otherwise the lambda calls
        // EntryParagraph again with the captured modifier.
        ScopeUpdateScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            Modifier modifier3 = modifier2;
            endRestartGroup.updateScope((composer2, force) -> EntryParagraph$lambda$7(modifier3, html, onLinkClick, $changed, $default, (Composer) composer2, (Integer) force));
        }
    }

    /**
     * Only LinkEvent.Clicked is forwarded, as its URL. Any other event kind is ignored.
     */
    public static final void EntryParagraph$lambda$1$lambda$0(Function1 $onLinkClick, LinkEvent it) {
        it.getClass();
        if (it instanceof LinkEvent.Clicked) {
            $onLinkClick.invoke(((LinkEvent.Clicked) it).getUrl());
        }
    }

    /**
     * Lays out a table as a bordered column of rows. Bits of $default mark omitted arguments: 2
     * modifier, 8 firstColumnWidth, 0x10 cellPadding, 0x20 dividerThickness, 0x40 dividerColor.
     * table and onLinkClick are required and checked for null.
     */
    public static final void TableView(PostElement.Table table, Modifier modifier, Function1 onLinkClick, float firstColumnWidth, float cellPadding, float dividerThickness, long dividerColor, Composer composer, int $changed, int $default) {
        int $dirty = $changed;
        table.getClass();
        onLinkClick.getClass();
        Composer $composer = composer.startRestartGroup(-1867667516);
        // Slot 0 holds the table, compared by instance.
        if (($changed & 6) == 0) {
            $dirty = ($composer.changedInstance(table) ? 4 : 2) | $changed;
        }
        int modifierDefault = $default & 2;
        // Each defaulted argument gets its slot's static code: 0x30, 0xc00, 0x6000, 0x30000.
        if (modifierDefault != 0) {
            $dirty |= 0x30;
        } else if (($changed & 0x30) == 0) {
            $dirty |= $composer.changed(modifier) ? 32 : 16;
        }
        if (($changed & 0x180) == 0) {
            $dirty |= $composer.changedInstance(onLinkClick) ? 256 : 128;
        }
        int widthDefault = $default & 8;
        if (widthDefault != 0) {
            $dirty |= 0xc00;
        } else if (($changed & 0xc00) == 0) {
            $dirty |= $composer.changed(firstColumnWidth) ? 2048 : 1024;
        }
        int paddingDefault = $default & 0x10;
        if (paddingDefault != 0) {
            $dirty |= 0x6000;
        } else if (($changed & 0x6000) == 0) {
            $dirty |= $composer.changed(cellPadding) ? 16384 : 8192;
        }
        int thicknessDefault = $default & 0x20;
        if (thicknessDefault != 0) {
            $dirty |= 0x30000;
        } else if ((0x30000 & $changed) == 0) {
            $dirty |= $composer.changed(dividerThickness) ? 131072 : 65536;
        }
        if ((0x180000 & $changed) == 0) {
            int colorFlag;
            // A defaulted color is reported as "same" (524288), because its real value is read
            // from the theme further down.
            if (($default & 0x40) == 0 && $composer.changed(dividerColor)) {
                colorFlag = 1048576;
            } else {
                colorFlag = 524288;
            }
            $dirty |= colorFlag;
        }
        ScopeUpdateScope endRestartGroup;
        Function2 restart;
        // Seven slots, each reading "same" with force clear, sum to
        // 2+16+128+1024+8192+65536+524288 = 599186. That value skips the whole table.
        if ($composer.shouldExecute(($dirty & 0x92493) != 599186, $dirty & 1)) {
            $composer.startDefaults();
            Modifier modifier2;
            // On a restart (bit 0 set) with the stored defaults still valid, the defaults group is
            // skipped and the incoming values are used as they are.
            if (($changed & 1) != 0 && !$composer.getDefaultsInvalid()) {
                $composer.skipToGroupEnd();
                // Clears the color slot when the color was defaulted, so child calls treat it as
                // uncertain.
                $dirty = ($default & 0x40) != 0 ? $dirty & ~0x380000 : $dirty;
                modifier2 = modifier;
            } else {
                if (modifierDefault != 0) {
                    modifier2 = Modifier.Companion;
                } else {
                    modifier2 = modifier;
                }
                if (widthDefault != 0) {
                    // Default values, passed through Dp.n: 120 for the first column width, 8 for
                    // cell padding and 1 for divider thickness.
                    firstColumnWidth = Dp.n(120.0F);
                }
                if (paddingDefault != 0) {
                    cellPadding = Dp.n(8.0F);
                }
                if (thicknessDefault != 0) {
                    dividerThickness = Dp.n(1.0F);
                }
                if (($default & 0x40) != 0) {
                    // The default color comes from the theme surface color. Its slot is cleared
                    // because a theme lookup is not a stable caller-supplied value.
                    dividerColor = AppTheme.INSTANCE.getColors($composer, 6).getSurface();
                    $dirty &= ~0x380000;
                }
            }
            $composer.endDefaults();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1867667516, $dirty, -1, "com.torvolio.slrclub.core.ui.TableView (Texts.kt:192)");
            }
            // A table needs at least one column; otherwise only an error message is shown.
            if (table.getColumnSize() <= 0) {
                // The error text sits in its own replace group. The main path opens an empty group
                // with a different key, so the two branches do not share group state.
                $composer.startReplaceGroup(1618668090);
                SlrComponents.styledText("\ud14c\uc774\ube14 \uc5f4 \uac1c\uc218\ub294 1 \uc774\uc0c1\uc774\uc5b4\uc57c \ud569\ub2c8\ub2e4.",
                        PaddingKt.m(modifier2, Dp.n(16.0F)), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        null, $composer, 6, 0, 131068);
                $composer.endReplaceGroup();
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
                // The early return must still close the restart group and register the restart
                // lambda. Otherwise the composer's group stack would be left open.
                endRestartGroup = $composer.endRestartGroup();
                if (endRestartGroup != null) {
                    Modifier modifier3 = modifier2;
                    float width = firstColumnWidth;
                    float padding = cellPadding;
                    float thickness = dividerThickness;
                    long color = dividerColor;
                    restart = (composer2, force) -> TableView$lambda$0(table, modifier3, onLinkClick, width, padding, thickness, color, $changed, $default, (Composer) composer2, (Integer) force);
                    endRestartGroup.updateScope(restart);
                    return;
                }
                return;
            }
            // Empty group that pairs with the error branch's group.
            $composer.startReplaceGroup(1618764190);
            $composer.endReplaceGroup();
            Arrangement arrangement = Arrangement.INSTANCE;
            Arrangement.Vertical top = arrangement.h();
            Alignment.Companion alignment = Alignment.Companion;
            // Outer column: it holds the optional title above the bordered table body.
            MeasurePolicy measurePolicy = ColumnKt.columnMeasurePolicy(top, alignment.k(), $composer, 0);
            int compositeKeyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode($composer, 0));
            CompositionLocalMap localMap = $composer.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier($composer, modifier2);
            ComposeUiNode.Companion node = ComposeUiNode.Companion;
            Function0 factory = node.getConstructor();
            if ($composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            $composer.startReusableNode();
            if ($composer.getInserting()) {
                $composer.createNode(factory);
            } else {
                $composer.useNode();
            }
            Composer updater = Updater.b($composer);
            Updater.e(updater, measurePolicy, node.getSetMeasurePolicy());
            Updater.e(updater, localMap, node.getSetResolvedCompositionLocals());
            Updater.e(updater, compositeKeyHash, node.getSetCompositeKeyHash());
            Updater.d(updater, node.a());
            Updater.e(updater, materialized, node.getSetModifier());
            ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
            // A null title emits only an empty group, so the title slot stays stable when a title
            // appears or disappears.
            String title = table.getTitle();
            if (title == null) {
                $composer.startReplaceGroup(817598049);
                $composer.endReplaceGroup();
                modifier = modifier2;
            } else {
                $composer.startReplaceGroup(817598050);
                TextStyle titleStyle = AppTheme.INSTANCE.getTypography($composer, 6).getTitle();
                FontWeight fontWeight = FontWeight.Companion.b();
                Modifier titleModifier = PaddingKt.q(SizeKt.fillMaxWidth$default(Modifier.Companion, 0.0F, 1, null), 0.0F, 0.0F, 0.0F, Dp.n(12.0F), 7, null);
                TextAlign titleAlign = TextAlign.h(TextAlign.Companion.f());
                modifier = modifier2;
                SlrComponents.styledText(title, titleModifier, 0L, 0L, null, fontWeight, null, 0L, null, titleAlign, 0L, 0, false, 0, 0, null, titleStyle, $composer, 196656, 0, 64988);
                Unit unit = Unit.INSTANCE;
                $composer.endReplaceGroup();
            }
            // chunked splits items into rows of columnSize, and the last row may be shorter. For
            // example, 5 items with columnSize 2 give [a,b], [c,d], [e].
            List rows = CollectionsKt.chunked(table.getItems(), table.getColumnSize());
            // Inner column with a 1.5 border in the divider color and the theme's small shape. All
            // rows go inside it.
            Modifier bordered = BorderKt.h(Modifier.Companion, Dp.n(1.5F), dividerColor, AppTheme.INSTANCE.getShapes($composer, 6).getSmall());
            MeasurePolicy innerPolicy = ColumnKt.columnMeasurePolicy(arrangement.h(), alignment.k(), $composer, 0);
            int innerKeyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode($composer, 0));
            CompositionLocalMap innerLocalMap = $composer.getCurrentCompositionLocalMap();
            Modifier innerMaterialized = ComposedModifierKt.materializeModifier($composer, bordered);
            Function0 innerFactory = node.getConstructor();
            if ($composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            $composer.startReusableNode();
            if ($composer.getInserting()) {
                $composer.createNode(innerFactory);
            } else {
                $composer.useNode();
            }
            Composer innerUpdater = Updater.b($composer);
            Updater.e(innerUpdater, innerPolicy, node.getSetMeasurePolicy());
            Updater.e(innerUpdater, innerLocalMap, node.getSetResolvedCompositionLocals());
            Updater.e(innerUpdater, innerKeyHash, node.getSetCompositeKeyHash());
            Updater.d(innerUpdater, node.a());
            Updater.e(innerUpdater, innerMaterialized, node.getSetModifier());
            // One replace group wraps the whole row loop. It is closed after the last row.
            $composer.startReplaceGroup(782800794);
            Iterator iterator = rows.iterator();
            int rowIndex = 0;
            while (iterator.hasNext()) {
                Object item = iterator.next();
                int nextRowIndex = rowIndex + 1;
                // rowIndex turns negative only if the count wraps past Int.MAX_VALUE;
                // throwIndexOverflow is called in that case.
                if (rowIndex < 0) {
                    CollectionsKt__CollectionsKt.throwIndexOverflow();
                }
                List row = (List) item;
                // IntrinsicSize.Max sets the row height to its tallest child. Cells and vertical
                // dividers use fillMaxHeight, so they stretch to that height.
                Modifier rowModifier = IntrinsicKt.height(SizeKt.fillMaxWidth$default(Modifier.Companion, 0.0F, 1, null), IntrinsicSize.Max);
                MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.g(), Alignment.Companion.l(), $composer, 0);
                int rowKeyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode($composer, 0));
                CompositionLocalMap rowLocalMap = $composer.getCurrentCompositionLocalMap();
                Modifier rowMaterialized = ComposedModifierKt.materializeModifier($composer, rowModifier);
                ComposeUiNode.Companion rowNode = ComposeUiNode.Companion;
                Function0 rowFactory = rowNode.getConstructor();
                if ($composer.getApplier() == null) {
                    ComposablesKt.invalidApplier();
                }
                $composer.startReusableNode();
                if ($composer.getInserting()) {
                    $composer.createNode(rowFactory);
                } else {
                    $composer.useNode();
                }
                Composer rowUpdater = Updater.b($composer);
                Updater.e(rowUpdater, rowPolicy, rowNode.getSetMeasurePolicy());
                Updater.e(rowUpdater, rowLocalMap, rowNode.getSetResolvedCompositionLocals());
                Updater.e(rowUpdater, rowKeyHash, rowNode.getSetCompositeKeyHash());
                Updater.d(rowUpdater, rowNode.a());
                Updater.e(rowUpdater, rowMaterialized, rowNode.getSetModifier());
                RowScopeInstance rowScope = RowScopeInstance.INSTANCE;
                $composer.startReplaceGroup(183779058);
                int columnSize = table.getColumnSize();
                // Iterates columnSize, not the row's length, so a short last row still renders
                // every column.
                for (int columnIndex = 0; columnIndex < columnSize; columnIndex++) {
                    // A missing cell becomes an empty string. In the [e] example above, the second
                    // cell is blank.
                    String cell = (String) CollectionsKt.getOrNull(row, columnIndex);
                    if (cell == null) {
                        cell = "";
                    }
                    Alignment cellAlignment;
                    int cellTextAlign;
                    Modifier cellModifier;
                    // The first column takes the fixed firstColumnWidth and its own alignment.
                    // Every other column takes weight 1. With 3 columns, columns 2 and 3 each get
                    // half of the width left after column 1 and the dividers.
                    if (columnIndex == 0) {
                        cellModifier = SizeKt.r(Modifier.Companion, firstColumnWidth);
                        cellTextAlign = TextAlign.Companion.a();
                        cellAlignment = Alignment.Companion.e();
                    } else {
                        if (table.getColumnSize() > 1) {
                            cellModifier = RowScope.weight$default(rowScope, Modifier.Companion, 1.0F, false, 2, null);
                        } else {
                            cellModifier = SizeKt.fillMaxWidth$default(Modifier.Companion, 0.0F, 1, null);
                        }
                        cellTextAlign = TextAlign.Companion.f();
                        cellAlignment = Alignment.Companion.h();
                    }
                    // Forwards the onLinkClick slot unchanged (0x380). It also moves cellPadding's
                    // slot from bits 13-15 up 3 to bits 16-18, where RenderTableCell keeps
                    // padding. Other slots are passed as uncertain.
                    RenderTableCell(cell, cellModifier, onLinkClick, cellAlignment, cellTextAlign, cellPadding, $composer, $dirty & 0x380 | $dirty << 3 & 0x70000, 0);
                    // A vertical divider follows every cell except the last one, so 3 columns give
                    // 2 dividers per row.
                    if (columnIndex < table.getColumnSize() - 1) {
                        $composer.startReplaceGroup(1404541116);
                        // Shifting right by 12 moves thickness (bits 16-18) and color (bits 19-21)
                        // into the divider's slots 1 and 2. changed1 = 1 marks the null modifier
                        // as defaulted.
                        RenderVerticalDivider(null, dividerThickness, dividerColor, $composer, $dirty >> 12 & 0x3f0, 1);
                        $composer.endReplaceGroup();
                    } else {
                        $composer.startReplaceGroup(1404749653);
                        $composer.endReplaceGroup();
                    }
                }
                $composer.endReplaceGroup();
                $composer.endNode();
                // Between rows, but not after the last, DividerKt.c is called with the same
                // thickness and color.
                if (rowIndex < rows.size() - 1) {
                    $composer.startReplaceGroup(811167142);
                    DividerKt.c(null, dividerThickness, dividerColor, $composer, $dirty >> 12 & 0x3f0, 1);
                    $composer.endReplaceGroup();
                } else {
                    $composer.startReplaceGroup(811339161);
                    $composer.endReplaceGroup();
                }
                rowIndex = nextRowIndex;
            }
            $composer.endReplaceGroup();
            // An empty item list makes chunked return no rows, so a single placeholder row is
            // drawn instead.
            if (table.getItems().isEmpty() && table.getColumnSize() > 0) {
                $composer.startReplaceGroup(-1499677040);
                Modifier.Companion modifierCompanion = Modifier.Companion;
                Modifier emptyRowModifier = PaddingKt.m(IntrinsicKt.height(SizeKt.fillMaxWidth$default(modifierCompanion, 0.0F, 1, null), IntrinsicSize.Max), cellPadding);
                Alignment.Companion alignmentCompanion = Alignment.Companion;
                Alignment.Vertical verticalAlignment = alignmentCompanion.i();
                MeasurePolicy emptyRowPolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.g(), verticalAlignment, $composer, 48);
                int emptyRowKeyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode($composer, 0));
                CompositionLocalMap emptyRowLocalMap = $composer.getCurrentCompositionLocalMap();
                Modifier emptyRowMaterialized = ComposedModifierKt.materializeModifier($composer, emptyRowModifier);
                ComposeUiNode.Companion emptyNode = ComposeUiNode.Companion;
                Function0 emptyRowFactory = emptyNode.getConstructor();
                if ($composer.getApplier() == null) {
                    ComposablesKt.invalidApplier();
                }
                $composer.startReusableNode();
                if ($composer.getInserting()) {
                    $composer.createNode(emptyRowFactory);
                } else {
                    $composer.useNode();
                }
                Composer emptyRowUpdater = Updater.b($composer);
                Updater.e(emptyRowUpdater, emptyRowPolicy, emptyNode.getSetMeasurePolicy());
                Updater.e(emptyRowUpdater, emptyRowLocalMap, emptyNode.getSetResolvedCompositionLocals());
                Updater.e(emptyRowUpdater, emptyRowKeyHash, emptyNode.getSetCompositeKeyHash());
                Updater.d(emptyRowUpdater, emptyNode.a());
                Updater.e(emptyRowUpdater, emptyRowMaterialized, emptyNode.getSetModifier());
                // The one placeholder cell has weight columnSize, so it spans the whole row.
                Modifier emptyCellModifier = PaddingKt.m(SizeKt.fillMaxHeight$default(RowScope.weight$default(RowScopeInstance.INSTANCE, modifierCompanion, table.getColumnSize(), false, 2, null), 0.0F, 1, null), cellPadding);
                MeasurePolicy emptyCellPolicy = BoxKt.h(alignmentCompanion.e(), false);
                int emptyCellKeyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode($composer, 0));
                CompositionLocalMap emptyCellLocalMap = $composer.getCurrentCompositionLocalMap();
                Modifier emptyCellMaterialized = ComposedModifierKt.materializeModifier($composer, emptyCellModifier);
                Function0 emptyCellFactory = emptyNode.getConstructor();
                if ($composer.getApplier() == null) {
                    ComposablesKt.invalidApplier();
                }
                $composer.startReusableNode();
                if ($composer.getInserting()) {
                    $composer.createNode(emptyCellFactory);
                } else {
                    $composer.useNode();
                }
                Composer emptyCellUpdater = Updater.b($composer);
                Updater.e(emptyCellUpdater, emptyCellPolicy, emptyNode.getSetMeasurePolicy());
                Updater.e(emptyCellUpdater, emptyCellLocalMap, emptyNode.getSetResolvedCompositionLocals());
                Updater.e(emptyCellUpdater, emptyCellKeyHash, emptyNode.getSetCompositeKeyHash());
                Updater.d(emptyCellUpdater, emptyNode.a());
                Updater.e(emptyCellUpdater, emptyCellMaterialized, emptyNode.getSetModifier());
                BoxScopeInstance boxScope = BoxScopeInstance.INSTANCE;
                SlrComponents.styledText("(\ub370\uc774\ud130 \uc5c6\uc74c)", null, 0L, 0L, null, null, null, 0L, null, TextAlign.h(TextAlign.Companion.a()),
                        0L, 0, false, 0, 0, null, AppTheme.INSTANCE.getTypography($composer, 6).getCaption(), $composer, 6, 0, 65022);
                // The two endNode calls close the placeholder's Box and then its Row.
                $composer.endNode();
                $composer.endNode();
                $composer.endReplaceGroup();
            } else {
                $composer.startReplaceGroup(-1498721806);
                $composer.endReplaceGroup();
            }
            // Closes the bordered inner column, then the outer column.
            $composer.endNode();
            $composer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
        // On the skip path, modifier still holds the argument as passed. On the execute path it
        // was set to the resolved modifier.
        Modifier modifier4 = modifier;
        endRestartGroup = $composer.endRestartGroup();
        if (endRestartGroup == null) {
            return;
        }
        float width2 = firstColumnWidth;
        float padding2 = cellPadding;
        float thickness2 = dividerThickness;
        long color2 = dividerColor;
        restart = (composer2, force) -> TableView$lambda$10(table, modifier4, onLinkClick, width2, padding2, thickness2, color2, $changed, $default, (Composer) composer2, (Integer) force);
        endRestartGroup.updateScope(restart);
    }

    /**
     * Draws one cell as a Box with text parsed from simplified markup. changed1 serves as the
     * default mask: 2 modifier, 8 alignment, 0x10 textAlign, 0x20 padding.
     */
    public static final void RenderTableCell(String text, Modifier modifier, Function1 onLinkClick, Alignment alignment, int textAlign, float padding, Composer $composer, int changedFlags, int changed1) {
        int $dirty = changedFlags;
        Composer composer = $composer.startRestartGroup(142602294);
        if ((changedFlags & 6) == 0) {
            $dirty = (composer.changed(text) ? 4 : 2) | changedFlags;
        }
        int modifierDefault = changed1 & 2;
        Modifier modifier2;
        if (modifierDefault != 0) {
            $dirty |= 0x30;
            modifier2 = modifier;
        } else if ((changedFlags & 0x30) == 0) {
            modifier2 = modifier;
            $dirty |= composer.changed(modifier) ? 32 : 16;
        } else {
            modifier2 = modifier;
        }
        if ((changedFlags & 0x180) == 0) {
            $dirty |= composer.changedInstance(onLinkClick) ? 256 : 128;
        }
        int alignmentDefault = changed1 & 8;
        Alignment alignment2;
        if (alignmentDefault != 0) {
            $dirty |= 0xc00;
            alignment2 = alignment;
        } else if ((changedFlags & 0xc00) == 0) {
            alignment2 = alignment;
            $dirty |= composer.changed(alignment) ? 2048 : 1024;
        } else {
            alignment2 = alignment;
        }
        if ((changedFlags & 0x6000) == 0) {
            int textAlignFlag;
            // A defaulted textAlign is reported as "same". Its value is filled in during the
            // defaults group.
            if ((changed1 & 0x10) == 0 && composer.changed(textAlign)) {
                textAlignFlag = 16384;
            } else {
                textAlignFlag = 8192;
            }
            $dirty |= textAlignFlag;
        }
        int paddingDefault = changed1 & 0x20;
        if (paddingDefault != 0) {
            $dirty |= 0x30000;
        } else if ((0x30000 & changedFlags) == 0) {
            $dirty |= composer.changed(padding) ? 131072 : 65536;
        }
        // Six slots, each reading "same", sum to 2+16+128+1024+8192+65536 = 74898. That value
        // skips the cell.
        if (composer.shouldExecute((0x12493 & $dirty) != 74898, $dirty & 1)) {
            composer.startDefaults();
            // Restart with valid defaults: a defaulted textAlign's slot (0xe000) is cleared and
            // the other values are kept.
            if ((changedFlags & 1) != 0 && !composer.getDefaultsInvalid()) {
                composer.skipToGroupEnd();
                if ((changed1 & 0x10) != 0) {
                    $dirty &= ~0xe000;
                }
            } else {
                if (modifierDefault != 0) {
                    modifier2 = Modifier.Companion;
                }
                if (alignmentDefault != 0) {
                    alignment2 = Alignment.Companion.e();
                }
                // The default textAlign is set, and its slot is cleared so downstream calls treat
                // it as uncertain.
                if ((changed1 & 0x10) != 0) {
                    textAlign = TextAlign.Companion.a();
                    $dirty &= ~0xe000;
                }
                if (paddingDefault != 0) {
                    padding = Dp.n(8.0F);
                }
            }
            composer.endDefaults();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(142602294, $dirty, -1, "com.torvolio.slrclub.core.ui.TableCell (Texts.kt:326)");
            }
            // fillMaxHeight fills the row height set by the row's IntrinsicSize.Max, and padding
            // is applied inside that.
            Modifier cellModifier = PaddingKt.m(SizeKt.fillMaxHeight$default(modifier2, 0.0F, 1, null), padding);
            MeasurePolicy measurePolicy = BoxKt.h(alignment2, false);
            int compositeKeyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
            CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier(composer, cellModifier);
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
            Composer updater = Updater.b(composer);
            Updater.e(updater, measurePolicy, node.getSetMeasurePolicy());
            Updater.e(updater, localMap, node.getSetResolvedCompositionLocals());
            Updater.e(updater, compositeKeyHash, node.getSetCompositeKeyHash());
            Updater.d(updater, node.a());
            Updater.e(updater, materialized, node.getSetModifier());
            BoxScopeInstance boxScopeImpl = BoxScopeInstance.INSTANCE;
            // True when text's slot reads 4, meaning it changed. Only then, or when the slot is
            // empty, is the string parsed again.
            boolean invalid = ($dirty & 0xe) == 4;
            Object remembered = composer.rememberedValue();
            if (invalid || remembered == Composer.Companion.getEmpty()) {
                // The cell text is first converted by SimpleTextParser, then parsed as HTML.
                // Clicks go through RenderTableCell$lambda$12$lambda$11.
                remembered = HtmlKt.fromHtml$default(SimpleTextParser.parseSimpleText(text), false, null, event -> RenderTableCell$lambda$12$lambda$11(onLinkClick, event), 6, null);
                composer.updateRememberedValue(remembered);
            }
            AnnotatedString annotated = (AnnotatedString) remembered;
            TextStyle caption = AppTheme.INSTANCE.getTypography(composer, 6).getCaption();
            // Shifting left by 15 moves textAlign's slot (bits 13-15) to bits 28-30. That is slot
            // 9, which matches textAlign's position as the tenth argument of slrText.
            SlrComponents.slrText(annotated, null, 0L, 0L, null, null, null, 0L, null, textAlign, 0L, null, TextOverflow.Companion.b(), false, 5, 0, null, caption, null,
                    composer, $dirty << 15 & 0x70000000, 24960, 372222);
            composer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            // Captures the resolved values for the restart lambda, which also receives the
            // original flags so defaults are applied again.
            Modifier modifier3 = modifier2;
            Alignment alignment3 = alignment2;
            int textAlign2 = textAlign;
            float padding2 = padding;
            endRestartGroup.updateScope((composer2, force) -> TableCell$lambda$13(text, modifier3, onLinkClick, alignment3, textAlign2, padding2, changedFlags, changed1, (Composer) composer2, (Integer) force));
        }
    }

    /**
     * Forwards only LinkEvent.Clicked, as its URL, to the table's onLinkClick.
     */
    public static final void RenderTableCell$lambda$12$lambda$11(Function1 $onLinkClick, LinkEvent it) {
        it.getClass();
        if (it instanceof LinkEvent.Clicked) {
            $onLinkClick.invoke(((LinkEvent.Clicked) it).getUrl());
        }
    }

    /**
     * Draws a full-height vertical bar of the given thickness and color. changed1 marks defaults:
     * 1 modifier, 2 thickness, 4 color.
     */
    public static final void RenderVerticalDivider(Modifier modifier, float thickness, long color, Composer $composer, int changedFlags, int changed1) {
        int $dirty = changedFlags;
        Composer composer = $composer.startRestartGroup(1400679263);
        int modifierDefault = changed1 & 1;
        if (modifierDefault != 0) {
            $dirty = changedFlags | 6;
        } else if ((changedFlags & 6) == 0) {
            $dirty = (composer.changed(modifier) ? 4 : 2) | changedFlags;
        }
        int thicknessDefault = changed1 & 2;
        if (thicknessDefault != 0) {
            $dirty |= 0x30;
        } else if ((changedFlags & 0x30) == 0) {
            $dirty |= composer.changed(thickness) ? 32 : 16;
        }
        if ((changedFlags & 0x180) == 0) {
            int colorFlag;
            // A defaulted color counts as "same" (128), because the theme supplies it during the
            // defaults group.
            if ((changed1 & 4) == 0 && composer.changed(color)) {
                colorFlag = 256;
            } else {
                colorFlag = 128;
            }
            $dirty |= colorFlag;
        }
        Modifier modifier2;
        // Three slots, each reading "same", sum to 2+16+128 = 146. That value skips the divider.
        if (composer.shouldExecute(($dirty & 0x93) != 146, $dirty & 1)) {
            composer.startDefaults();
            if ((changedFlags & 1) != 0 && !composer.getDefaultsInvalid()) {
                composer.skipToGroupEnd();
                if ((changed1 & 4) != 0) {
                    $dirty &= ~0x380;
                }
                modifier2 = modifier;
            } else {
                if (modifierDefault != 0) {
                    modifier2 = Modifier.Companion;
                } else {
                    modifier2 = modifier;
                }
                if (thicknessDefault != 0) {
                    thickness = Dp.n(1.0F);
                }
                if ((changed1 & 4) != 0) {
                    // The default color is the theme surface color, the same default TableView
                    // uses. Its slot is cleared afterwards.
                    color = AppTheme.INSTANCE.getColors(composer, 6).getSurface();
                    $dirty &= ~0x380;
                }
            }
            composer.endDefaults();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1400679263, $dirty, -1, "com.torvolio.slrclub.core.ui.VerticalDivider (Texts.kt:358)");
            }
            // Fills the parent's height, fixes the width to thickness, and paints the background
            // color.
            BoxKt.Box(BackgroundKt.d(SizeKt.r(SizeKt.fillMaxHeight$default(modifier2, 0.0F, 1, null), thickness), color, null, 2, null), composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // The skip path keeps the modifier as passed, so the restart lambda still receives a
            // value.
            composer.skipToGroupEnd();
            modifier2 = modifier;
        }
        ScopeUpdateScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            Modifier modifier3 = modifier2;
            float thickness2 = thickness;
            long color2 = color;
            endRestartGroup.updateScope((composer2, force) -> VerticalDivider$lambda$14(modifier3, thickness2, color2, changedFlags, changed1, (Composer) composer2, (Integer) force));
        }
    }

    // Keeps '<' ... '>' sequences that look like HTML tags and escapes all other angle brackets.
    public static final String escapeAngleBrackets(String text) {
        // Input without any '<' is returned as the same instance, with no copying.
        if (!StringsKt.contains$default(text, '<', false, 2, null)) {
            return text;
        }
        // Capacity starts at the input length. Each escape adds three characters, so the builder
        // may still grow.
        StringBuilder sb = new StringBuilder(text.length());
        int pos = 0;
        while (pos < text.length()) {
            // Finds the next '<' from pos. Text after the last one is copied as is, so a lone '>'
            // passes through unchanged.
            int tagStart = StringsKt.indexOf$default(text, '<', pos, false, 4, null);
            if (tagStart == -1) {
                sb.append(text.substring(pos));
                break;
            }
            // Copies the plain text before the '<' unchanged.
            sb.append(text, pos, tagStart);
            int pos2 = tagStart + 1;
            // A '<' that is the last character is emitted as "&lt;", and the scan ends.
            if (pos2 >= text.length()) {
                sb.append("&lt;");
                break;
            }
            // The nearest '>' and the nearest later '<' decide whether this '<' starts a tag. For
            // "x<<b>", the first '<' sees the next '<' before '>', so it is escaped, giving
            // "x&lt;<b>".
            int tagEnd = StringsKt.indexOf$default(text, '>', pos2, false, 4, null);
            int nextOpen = StringsKt.indexOf$default(text, '<', pos2, false, 4, null);
            // A '<' that is unclosed, or followed by another '<' before any '>', is escaped and
            // scanning resumes right after it, so "a < b" becomes "a &lt; b". A '>' with no '<'
            // before it is never escaped.
            if (tagEnd == -1 || (nextOpen != -1 && nextOpen < tagEnd)) {
                sb.append("&lt;");
                pos = pos2;
            } else {
                // Everything strictly between '<' and '>', passed to isHtmlTagName as is.
                String tagContent = text.substring(pos2, tagEnd);
                // For "<b>hi</b>", both "b" and "/b" pass, so the string is copied unchanged.
                if (isHtmlTagName(tagContent)) {
                    sb.append('<').append(tagContent).append('>');
                } else {
                    // Bracketed text that is not a tag is escaped on both sides, so "<3>" becomes
                    // "&lt;3&gt;".
                    sb.append("&lt;").append(tagContent).append("&gt;");
                }
                // Scanning resumes after the '>', so tag contents are never scanned again.
                pos = tagEnd + 1;
            }
        }
        return sb.toString();
    }

    /**
     * Accepts 'a'..'z' and 'A'..'Z' only: '{' comes right after 'z' and '[' right after 'Z'.
     */
    public static final boolean isAsciiLetter(char c) {
        return ('a' <= c && c < '{') || ('A' <= c && c < '[');
    }

    /**
     * Adds '0'..'9': ':' comes right after '9'.
     */
    public static final boolean isAsciiAlphanumeric(char c) {
        return isAsciiLetter(c) || ('0' <= c && c < ':');
    }

    // Checks whether the text between '<' and '>' is an opening or closing tag with an ASCII tag name.
    public static final boolean isHtmlTagName(String afterOpen) {
        // "<>" has empty content, so it is not treated as a tag.
        if (!(afterOpen.length() != 0)) {
            return false;
        }
        int start = 0;
        // Leading whitespace is skipped, so "< b" counts as the tag b.
        while (start < afterOpen.length() && CharsKt.isWhitespace(afterOpen.charAt(start))) {
            start++;
        }
        // All-whitespace content, or content starting with '!' (33) or '?' (63), is rejected. So
        // "<!-- c -->" becomes "&lt;!-- c --&gt;".
        if (!(start < afterOpen.length()) || afterOpen.charAt(start) == 33 || afterOpen.charAt(start) == 63) {
            return false;
        }
        // Skips one '/' for a closing tag. A bare "/" is rejected.
        if (afterOpen.charAt(start) == '/') {
            start++;
            if (!(start < afterOpen.length())) {
                return false;
            }
        }
        // A tag name must begin with an ASCII letter, so "3" or "/1" fail.
        if (!(start < afterOpen.length() && isAsciiLetter(afterOpen.charAt(start)))) {
            return false;
        }
        int j = start + 1;
        // The name may go on with letters, digits, '-' and ':'. For example, "my-el:x" is
        // accepted.
        while (j < afterOpen.length()) {
            char ch = afterOpen.charAt(j);
            if (isAsciiAlphanumeric(ch) || ch == '-' || ch == ':') {
                j++;
            } else {
                // The first other character ends the name. It passes only if it is whitespace or
                // '/': "br/" and "a href=x" pass, "p.x" fails. Nothing after that character is
                // checked.
                return CharsKt.isWhitespace(ch) || ch == '/';
            }
        }
        // The content was a bare name such as "div" or "/div".
        return true;
    }

    /**
     * Parses str with HtmlKt.fromHtml$default and no link handler; a null str throws
     * NullPointerException.
     */
    public static final AnnotatedString toAnnotatedText(String str) {
        str.getClass();
        return HtmlKt.fromHtml$default(str, false, null, null, 14, null);
    }

    /**
     * Returns the HtmlKt.stripHtml result for str with true as its second argument; null throws
     * NullPointerException.
     */
    public static final String toPlainText(String str) {
        str.getClass();
        return HtmlKt.stripHtml(str, true);
    }
}
