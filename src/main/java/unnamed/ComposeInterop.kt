/*
 * Each member is a static wrapper that forwards to one Compose call after converting its
 * arguments. Floats become Dp through .dp, and arguments the callers never vary are filled in
 * here. No state is kept between calls, and the composable members simply draw inside the caller's
 * composition.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

/**
 * Forms of Compose calls that the decompiled Java composables can reach. Java can't call the
 * library's own forms: their JVM names are mangled (value-class parameters such as Dp and Color,
 * `-impl` members of Updater) or synthetic (`$default`). Dp values come in as floats, colours and
 * text units as the longs they are held in.
 */
object ComposeInterop {
    /** Updater.set on a layout node being composed. */
    @JvmStatic
    fun <T, V> set(composer: Composer, value: V, block: T.(V) -> Unit) = Updater<T>(composer).set(value, block)

    /** Updater.init on a layout node being composed. */
    @JvmStatic
    fun <T> init(composer: Composer, block: T.() -> Unit) = Updater<T>(composer).init(block)

    /**
     * The same amount goes on all four sides; for example, 8f becomes 8.dp each.
     */
    @JvmStatic
    fun padding(modifier: Modifier, all: Float): Modifier = modifier.padding(all.dp)

    /**
     * The padding overloads differ only in how many floats they take: two mean horizontal and
     * vertical, four mean start, top, end and bottom.
     */
    @JvmStatic
    fun padding(modifier: Modifier, horizontal: Float, vertical: Float): Modifier =
        modifier.padding(horizontal.dp, vertical.dp)

    /**
     * start and end follow the layout direction, so they swap sides in a right-to-left layout.
     */
    @JvmStatic
    fun padding(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float): Modifier =
        modifier.padding(start.dp, top.dp, end.dp, bottom.dp)

    /**
     * HorizontalOrVertical can be used as the arrangement of either a Row or a Column.
     */
    @JvmStatic
    fun spacedBy(space: Float): Arrangement.HorizontalOrVertical = Arrangement.spacedBy(space.dp)

    @JvmStatic
    @JvmName("background")
    fun background(modifier: Modifier, color: Color): Modifier = modifier.background(color)

    /**
     * Uses clickable's defaults for enabled, the indication and the interaction source.
     */
    @JvmStatic
    fun clickable(modifier: Modifier, onClick: () -> Unit): Modifier = modifier.clickable(onClick = onClick)

    /**
     * animateItem is a member extension of LazyItemScope, so it is reached through with(scope).
     * The result belongs on an item of that same list.
     */
    @JvmStatic
    fun animateItem(scope: LazyItemScope, modifier: Modifier): Modifier = with(scope) { modifier.animateItem() }

    /** The colour with another alpha. */
    @JvmStatic
    @JvmName("copy")
    fun copy(color: Color, alpha: Float): Color = color.copy(alpha = alpha)

    /**
     * Color.Unspecified stands for "no colour given", so the receiving call falls back to its own
     * default.
     */
    @JvmStatic
    @JvmName("unspecifiedColor")
    fun unspecifiedColor(): Color = Color.Unspecified

    /**
     * The style's font size can itself be TextUnit.Unspecified when the style sets none.
     */
    @JvmStatic
    @JvmName("fontSize")
    fun fontSize(style: TextStyle): TextUnit = style.fontSize

    /**
     * Sets a fixed height; the width is left to the parent.
     */
    @JvmStatic
    fun height(modifier: Modifier, height: Float): Modifier = modifier.height(height.dp)

    /**
     * Width is applied before height; both are fixed sizes in dp.
     */
    @JvmStatic
    fun size(modifier: Modifier, width: Float, height: Float): Modifier = modifier.width(width.dp).height(height.dp)

    @JvmStatic
    @JvmName("black")
    fun black(): Color = Color.Black

    @JvmStatic
    @JvmName("solidColor")
    fun solidColor(color: Color): SolidColor = SolidColor(color)

    /**
     * StrokeCap, StrokeJoin and PathFillType constants are handed out through these calls, ready
     * for addPath.
     */
    @JvmStatic
    @JvmName("strokeCapButt")
    fun strokeCapButt(): StrokeCap = StrokeCap.Butt

    @JvmStatic
    @JvmName("strokeJoinBevel")
    fun strokeJoinBevel(): StrokeJoin = StrokeJoin.Bevel

    @JvmStatic
    @JvmName("pathFillTypeNonZero")
    fun pathFillTypeNonZero(): PathFillType = PathFillType.NonZero

    /** ImageVector.Builder with the default tint and no auto-mirroring; sizes in dp. */
    @JvmStatic
    fun imageVectorBuilder(name: String, width: Float, height: Float, viewportWidth: Float, viewportHeight: Float) =
        ImageVector.Builder(name, width.dp, height.dp, viewportWidth, viewportHeight)

    /** ImageVector.Builder.addPath with the default trim values. */
    @JvmStatic
    @JvmName("addPath")
    fun addPath(
        builder: ImageVector.Builder, pathData: List<PathNode>, pathFillType: PathFillType, name: String, fill: Brush?,
        fillAlpha: Float, stroke: Brush?, strokeAlpha: Float, strokeLineWidth: Float, strokeLineCap: StrokeCap,
        strokeLineJoin: StrokeJoin, strokeLineMiter: Float,
    ) = builder.addPath(pathData, pathFillType, name, fill, fillAlpha, stroke, strokeAlpha, strokeLineWidth, strokeLineCap, strokeLineJoin, strokeLineMiter)

    /**
     * Reads the ColorScheme field directly; these two colours are the only ones offered here.
     */
    @JvmStatic
    @JvmName("onSurface")
    fun onSurface(scheme: ColorScheme): Color = scheme.onSurface

    @JvmStatic
    @JvmName("primary")
    fun primary(scheme: ColorScheme): Color = scheme.primary

    /** material3's Icon; a null modifier is the plain Modifier. */
    @JvmStatic
    @Composable
    @JvmName("Icon")
    fun Icon(imageVector: ImageVector, contentDescription: String?, modifier: Modifier?, tint: Color) {
        // A null modifier is replaced by the empty Modifier.
        androidx.compose.material3.Icon(imageVector, contentDescription, modifier ?: Modifier, tint)
    }

    @JvmStatic
    @Composable
    fun CircularProgressIndicator(modifier: Modifier) {
        // With no progress value given, the indicator spins without end.
        androidx.compose.material3.CircularProgressIndicator(modifier = modifier)
    }

    @JvmStatic
    @Composable
    fun Snackbar(snackbarData: SnackbarData) {
        // Draws the message and action that snackbarData holds, as a SnackbarHost passes it.
        androidx.compose.material3.Snackbar(snackbarData)
    }
}
