/*
 * Renders one row of the bookmark lazy list for an index. It fetches the bookmark and builds a
 * full-width modifier with a tinted background for checked rows, a click action and item
 * animation, then draws BookmarkItem and a divider. The click action and the checkbox callback are
 * stored in the composer and rebuilt only when their inputs change, so rows keep the same callback
 * objects across recompositions.
 */
package unnamed;

import com.torvolio.slrclub.core.model.BookmarkData;

import java.util.List;
import java.util.Map;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

import kotlin.jvm.functions.Function0;

public final class BookmarkItemContent implements Function4 {
    public final List items;
    public final boolean selectionMode;
    public final Function1 onSelect;
    public final Function1 onOpen;
    /**
     * Site names keyed by domain id; a bookmark with no entry gets an empty label.
     */
    public final Map labels;

    public BookmarkItemContent(
            List items,
            boolean selectionMode,
            Function1 onSelect,
            Function1 onOpen,
            Map labels
    ) {
        this.items = items;
        this.selectionMode = selectionMode;
        this.onSelect = onSelect;
        this.onOpen = onOpen;
        this.labels = labels;
    }

    /**
     * Called by the lazy list with the item scope and the index; $changed carries three state bits
     * per argument above a force bit at bit 0.
     */
    public final void renderItem(
            LazyItemScope $this$items,
            int index,
            Composer $composer,
            int $changed
    ) {
        int dirty = $changed;

        // Both state bits of slot 0 clear mean the caller left the scope uncertain, so the
        // composer compares it: 4 records Different and 2 Same. Slot 1, the index, works the same
        // way with 32 and 16.
        if (($changed & 6) == 0) {
            dirty |= $composer.changed($this$items) ? 4 : 2;
        }

        if (($changed & 48) == 0) {
            dirty |= $composer.changed(index) ? 32 : 16;
        }

        // The body runs unless the bits under mask 147 (the force bit and the Same bits of slots
        // 0, 1 and 2) equal 146, meaning all three are Same and there is no force.
        boolean skip = (dirty & 147) != 146;

        if ($composer.shouldExecute(skip, dirty & 1)) {

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                        802480018,
                        dirty,
                        -1,
                        "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)"
                );
            }

            // The row count comes from items.size() in BookmarkLazyItems, so the index falls
            // inside this same list.
            BookmarkData item = (BookmarkData) items.get(index);

            $composer.startReplaceGroup(-194951609);

            Modifier fillMod = SizeKt.fillMaxWidth(Modifier.Companion, 1.0f);

            long bgColor;

            // Checked rows get textPrimary at 15% alpha; red, green and blue stay those of the
            // original color.
            if (item.getChecked()) {
                // Each branch has its own group key, so the composer replaces the group when
                // checked flips instead of matching it against the other branch's slots.
                $composer.startReplaceGroup(1794831233);

                AppTheme theme = AppTheme.INSTANCE;
                int themeIndex = 6;

                bgColor = ComposeInterop.copy(
                        theme.getColors($composer, themeIndex).getTextPrimary(),
                        0.15f
                );

                $composer.endReplaceGroup();
            } else {
                $composer.startReplaceGroup(1794832217);
                $composer.endReplaceGroup();

                bgColor = ComposeInterop.unspecifiedColor();
            }

            Modifier backgroundMod = ComposeInterop.background(fillMod, bgColor);

            // All four changed() calls run before the test, so the composer compares them in the
            // same order on every pass. changedInstance compares the item by identity, so a new
            // but equal BookmarkData still rebuilds the action.
            boolean changedSelection = $composer.changed(selectionMode);
            boolean changedSelect = $composer.changed(onSelect);
            boolean changedItem = $composer.changedInstance(item);
            boolean changedOpen = $composer.changed(onOpen);

            Object rememberedAction = $composer.rememberedValue();

            // On first composition rememberedValue returns the Empty marker. A new action is
            // stored then or when any input changed; otherwise the stored one is reused.
            if (changedSelection
                    || changedSelect
                    || changedItem
                    || changedOpen
                    || rememberedAction == Composer.Companion.getEmpty()) {

                rememberedAction = new BookmarkClickAction(
                        selectionMode,
                        onSelect,
                        item,
                        onOpen
                );

                $composer.updateRememberedValue(rememberedAction);
            }

            // Only the click action is given; the other clickable arguments keep their defaults.
            Modifier clickableMod = ComposeInterop.clickable(
                    backgroundMod,
                    (Function0) rememberedAction
            );

            // All three animation specs keep their defaults.
            Modifier itemMod = ComposeInterop.animateItem(
                    $this$items,
                    clickableMod
            );

            String mappedLabel = (String) labels.get(item.getDomainId());

            if (mappedLabel == null) {
                mappedLabel = "";
            }

            boolean finalSelectionMode = selectionMode;

            boolean changedCheckSelect = $composer.changed(onSelect);
            boolean changedCheckItem = $composer.changedInstance(item);

            Object rememberedCheck = $composer.rememberedValue();

            // The check callback depends only on onSelect and the item, so a change of selection
            // mode keeps the stored instance.
            if (changedCheckSelect || changedCheckItem || rememberedCheck == Composer.Companion.getEmpty()) {

                rememberedCheck = new BookmarkCheckCallback(
                        onSelect,
                        item
                );

                $composer.updateRememberedValue(rememberedCheck);
            }

            // Flags 0 and default mask 0: BookmarkItem compares every argument itself and uses
            // itemMod.
            BookmarkScreenKt.BookmarkItem(
                    item,
                    mappedLabel,
                    finalSelectionMode,
                    (Function1) rememberedCheck,
                    itemMod,
                    $composer,
                    0,
                    0
            );

            int dividerFlag = 0;

            SlrComponents.defaultDivider($composer, dividerFlag);

            $composer.endReplaceGroup();

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }

        } else {
            $composer.skipToGroupEnd();
        }
    }

    @Override
    public Object invoke(Object arg0, Object arg1, Object arg2, Object arg3) {
        renderItem(
                (LazyItemScope) arg0,
                ((Number) arg1).intValue(),
                (Composer) arg2,
                ((Number) arg3).intValue()
        );
        return Unit.INSTANCE;
    }
}
