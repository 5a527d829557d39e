/*
 * Remembers a TextMeasurer in composition and builds a new one only when the font family resolver,
 * density, layout direction or cache size changes. The first three come from composition locals,
 * and the result is cached in the composer's remembered slot.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.text.TextMeasurer;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;

public abstract class TextMeasurerHelper {
    public static final int defaultCacheSize = 8;

    public static final TextMeasurer rememberTextMeasurer(int cacheSize, Composer composer, int changed, int defaults) {
        // Bit 1 of defaults means the caller left cacheSize out, so defaultCacheSize (8) is used.
        if ((defaults & 1) != 0) {
            cacheSize = defaultCacheSize;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1538166871, changed, -1, "androidx.compose.ui.text.rememberTextMeasurer (TextMeasurerHelper.kt:41)");
        }
        FontFamily.Resolver fontFamilyResolver = (FontFamily.Resolver) composer.consume(CompositionLocalsKt.getLocalFontFamilyResolver());
        Density density = (Density) composer.consume(CompositionLocalsKt.getLocalDensity());
        LayoutDirection layoutDirection = (LayoutDirection) composer.consume(CompositionLocalsKt.getLocalLayoutDirection());
        // The non-short-circuit | makes every composer.changed call run on each composition, which
        // keeps the remembered slots in step. Layout direction is compared by ordinal. For
        // cacheSize, bits 0 (unknown) give 0^6 = 6 > 4 and ask the composer, 4 (changed) forces
        // invalid, and 2 (same) gives 4 and is not invalid.
        boolean invalid = composer.changed(fontFamilyResolver) | composer.changed(density) | composer.changed(layoutDirection.ordinal()) | ((((changed & 14) ^ 6) > 4 && composer.changed(cacheSize)) || (changed & 6) == 4);
        Object remembered = composer.rememberedValue();
        // On the first composition rememberedValue is Empty, so a measurer is always built then.
        if (invalid || remembered == Composer.Companion.getEmpty()) {
            TextMeasurer textMeasurer = new TextMeasurer(fontFamilyResolver, density, layoutDirection, cacheSize);
            remembered = textMeasurer;
            composer.updateRememberedValue(remembered);
        }
        TextMeasurer result = (TextMeasurer) remembered;
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return result;
    }
}
