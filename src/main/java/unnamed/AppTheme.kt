/*
 * Keeps the theme values in static composition locals and exposes them through the AppTheme
 * object, whose getters read the nearest provided value. The AppTheme function builds colours and
 * typography from its inputs, remembers them by those inputs, and picks a light or dark Material
 * scheme from the background's luminance. It then provides the Material theme and the app locals
 * to the content. tokens and dimens are not stored; each read rebuilds them from typography,
 * colours and window size.
 */
package unnamed

import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.dp
import com.torvolio.slrclub.core.model.AppColorDefinition

/**
 * These defaults apply only to content composed without an AppTheme above it: the default light
 * scheme, base typography and default shapes.
 */
val LocalAppColors = staticCompositionLocalOf { AppColors.from(AppColorSchemes.DEFAULT_LIGHT.colors) }
val LocalAppTypography = staticCompositionLocalOf { AppTypography.create() }
val LocalAppShapes = staticCompositionLocalOf { AppShapes() }
/**
 * Settings have no default, and the AppTheme function does not provide them. Reading
 * AppTheme.settings throws unless some caller provides LocalAppSettings.
 */
val LocalAppSettings = staticCompositionLocalOf<Settings> { error("LocalAppSettings is not provided") }

/** The app's theme as the screens read it: AppTheme.colors, .typography, .shapes, .tokens, .dimens, .settings. */
object AppTheme {
    val colors: AppColors
        @Composable @ReadOnlyComposable get() = LocalAppColors.current

    val typography: AppTypography
        @Composable @ReadOnlyComposable get() = LocalAppTypography.current

    val shapes: AppShapes
        @Composable @ReadOnlyComposable get() = LocalAppShapes.current

    val tokens: AppTokens
        /**
         * A new AppTokens is built on every read. With base typography, itemHeight is 48, so the
         * bottom bar is 56.dp; a font supplement of 2 gives itemHeight 54 and a bar of 62.dp.
         */
        @Composable @ReadOnlyComposable get() = AppTokens(
            bottomBarHeight = (typography.itemHeight + 8).dp,
            placeholderTextStyle = typography.body.copy(color = colors.onSurface.copy(alpha = 0.5f)),
        )

    val dimens: AppDimens
        /**
         * The height comes from the window container size in pixels, not dp.
         */
        @Composable @ReadOnlyComposable get() = AppDimens(screenHeight = LocalWindowInfo.current.containerSize.height)

    /** The user's settings the screens draw with (media menu, zoom, embeds); see LocalAppSettings. */
    val settings: Settings
        @Composable @ReadOnlyComposable get() = LocalAppSettings.current
}

/** Provides the app theme built from a colour definition, and a matching Material theme, to content. */
@Composable
fun AppTheme(
    colorDefinition: AppColorDefinition,
    fontSizeSupplement: Int = 0,
    lineHeightSupplement: Int = 0,
    content: @Composable () -> Unit,
) {
    // The palette is rebuilt only when colorDefinition changes, and the typography only when one
    // of the two supplements changes.
    val colors = remember(colorDefinition) { AppColors.from(colorDefinition) }
    val typography = remember(fontSizeSupplement, lineHeightSupplement) {
        AppTypography.create(fontSizeSupplement, lineHeightSupplement)
    }
    // A white background (luminance 1.0) picks the light base scheme and black (0.0) the dark one.
    // Roles not overwritten below keep that base scheme's values.
    val isDark = colors.background.luminance() < 0.5f
    val base = if (isDark) darkColorScheme() else lightColorScheme()
    // All surface roles are set to the app background, so Material components draw on the same
    // colour as the screens.
    val colorScheme = base.copy(
        primary = colors.primary,
        background = colors.background,
        onBackground = colors.onSurface,
        surface = colors.background,
        onSurface = colors.onSurface,
        surfaceContainer = colors.background,
        surfaceContainerHigh = colors.background,
        outline = colors.outline,
    )
    MaterialTheme(colorScheme = colorScheme) {
        // Shapes are always the defaults. LocalContentColor is set to onSurface so Material Text
        // and Icon without an explicit colour use the scheme's text colour.
        CompositionLocalProvider(
            LocalAppColors provides colors,
            LocalAppTypography provides typography,
            LocalAppShapes provides AppShapes(),
            LocalContentColor provides colors.onSurface,
            content = content,
        )
    }
}
