/*
 * Wraps Material 3 and foundation composables so that colours, type and shapes come from AppTheme
 * instead of from each call site. Text calls funnel down: text pins ellipsis overflow and hands
 * off to styledText, which supplies the fallback colour before calling Material Text, and slrText
 * repeats that step for AnnotatedString. The frames (dialog, checkbox, infoList) take composable
 * slots and fix only their order and spacing, so the caller owns each slot's look and behaviour.
 * No member keeps state, and each reads AppTheme while composing, so all must run inside a
 * composition.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

/**
 * The app's small building blocks: texts, buttons, dividers, chips, a checkbox and a dialog frame,
 * all drawn with AppTheme. Files that call them unqualified import the member
 * (`import unnamed.SlrComponents.textButton`). The ones the Java screens call are static, under
 * their plain names.
 */
object SlrComponents {

    /** Material Text with the app's body style and text colour as defaults. */
    @JvmStatic
    @JvmName("styledText")
    @Composable
    fun styledText(
        text: String,
        modifier: Modifier = Modifier,
        color: Color = Color.Unspecified,
        fontSize: TextUnit = TextUnit.Unspecified,
        fontStyle: FontStyle? = null,
        fontWeight: FontWeight? = null,
        fontFamily: FontFamily? = null,
        letterSpacing: TextUnit = TextUnit.Unspecified,
        textDecoration: TextDecoration? = null,
        textAlign: TextAlign? = null,
        lineHeight: TextUnit = TextUnit.Unspecified,
        overflow: TextOverflow = TextOverflow.Clip,
        softWrap: Boolean = true,
        maxLines: Int = Int.MAX_VALUE,
        minLines: Int = 1,
        onTextLayout: ((TextLayoutResult) -> Unit)? = null,
        style: TextStyle = AppTheme.typography.body,
    ) {
        // Color.Unspecified marks a colour that was not given: a caller's colour is passed on as
        // is, otherwise onSurface is used. Because Text lets an explicit colour win over
        // style.color, a colour set only inside style does not show unless color is also passed.
        Text(
            text = text,
            modifier = modifier,
            color = if (color != Color.Unspecified) color else AppTheme.colors.onSurface,
            fontSize = fontSize,
            fontStyle = fontStyle,
            fontWeight = fontWeight,
            fontFamily = fontFamily,
            letterSpacing = letterSpacing,
            textDecoration = textDecoration,
            textAlign = textAlign,
            lineHeight = lineHeight,
            overflow = overflow,
            softWrap = softWrap,
            maxLines = maxLines,
            minLines = minLines,
            onTextLayout = onTextLayout,
            style = style,
        )
    }

    /** styledText for annotated text (links, spans, inline content). */
    @Composable
    fun slrText(
        text: AnnotatedString,
        modifier: Modifier = Modifier,
        color: Color = Color.Unspecified,
        fontSize: TextUnit = TextUnit.Unspecified,
        fontStyle: FontStyle? = null,
        fontWeight: FontWeight? = null,
        fontFamily: FontFamily? = null,
        letterSpacing: TextUnit = TextUnit.Unspecified,
        textDecoration: TextDecoration? = null,
        textAlign: TextAlign? = null,
        lineHeight: TextUnit = TextUnit.Unspecified,
        overflow: TextOverflow = TextOverflow.Clip,
        softWrap: Boolean = true,
        maxLines: Int = Int.MAX_VALUE,
        minLines: Int = 1,
        inlineContent: Map<String, InlineTextContent> = mapOf(),
        onTextLayout: (TextLayoutResult) -> Unit = {},
        style: TextStyle = AppTheme.typography.body,
    ) {
        // Uses the same colour fallback as styledText. inlineContent maps the alternate-text keys
        // placed in the AnnotatedString to the composables drawn in their place, and onTextLayout
        // defaults to a no-op lambda rather than null.
        Text(
            text = text,
            modifier = modifier,
            color = if (color != Color.Unspecified) color else AppTheme.colors.onSurface,
            fontSize = fontSize,
            fontStyle = fontStyle,
            fontWeight = fontWeight,
            fontFamily = fontFamily,
            letterSpacing = letterSpacing,
            textDecoration = textDecoration,
            textAlign = textAlign,
            lineHeight = lineHeight,
            overflow = overflow,
            softWrap = softWrap,
            maxLines = maxLines,
            minLines = minLines,
            inlineContent = inlineContent,
            onTextLayout = onTextLayout,
            style = style,
        )
    }

    /** A single-line-friendly text: cut with an ellipsis when maxLines is reached. */
    @Composable
    fun text(
        text: String,
        modifier: Modifier = Modifier,
        color: Color = Color.Unspecified,
        maxLines: Int = Int.MAX_VALUE,
        style: TextStyle = AppTheme.typography.body,
    ) {
        // Only overflow is pinned here. With the default maxLines the text wraps freely, and
        // passing maxLines = 1 turns it into a one-line label that ends in an ellipsis when the
        // value is too long.
        styledText(
            text = text,
            modifier = modifier,
            color = color,
            overflow = TextOverflow.Ellipsis,
            maxLines = maxLines,
            style = style,
        )
    }

    /** A text button in the app's control colour. */
    @Composable
    fun textButton(
        text: String,
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        enabled: Boolean = true,
        fontSize: TextUnit = TextUnit.Unspecified,
    ) {
        // enabled also goes to TextButton, so a disabled button ignores taps as well as looking
        // dimmed.
        TextButton(onClick = onClick, modifier = modifier, enabled = enabled) {
            // The label colour is chosen here rather than taken from the button's content colour:
            // primary when enabled, otherwise onSurface at 38% alpha.
            Text(
                text = text,
                color = if (enabled) AppTheme.colors.primary else AppTheme.colors.onSurface.copy(alpha = 0.38f),
                fontSize = fontSize,
                style = AppTheme.typography.button,
            )
        }
    }

    /** A text button framed by an outline, for the main action of a message or error box. */
    @Composable
    fun textActionButton(
        text: String,
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
    ) {
        // The outline is chained after the caller's modifier, so any padding the caller adds lies
        // outside the border. The border uses the medium shape and primary at half alpha.
        TextButton(
            onClick = onClick,
            modifier = modifier.border(1.dp, AppTheme.colors.primary.copy(alpha = 0.5f), AppTheme.shapes.medium),
        ) {
            // There is no enabled parameter, so the label is always primary.
            Text(text = text, color = AppTheme.colors.primary, style = AppTheme.typography.button)
        }
    }

    /**
     * A horizontal rule in the theme's divider colour at 10% alpha; only its modifier and
     * thickness (1 dp by default) can change.
     */
    @Composable
    fun divider(
        modifier: Modifier = Modifier,
        thickness: Dp = 1.dp,
    ) {
        HorizontalDivider(modifier = modifier, thickness = thickness, color = AppTheme.colors.divider.copy(alpha = 0.1f))
    }

    @JvmStatic
    @Composable
    fun defaultDivider() {
        divider()
    }

    /** A small rounded label, e.g. a category or a site name. */
    @JvmStatic
    @Composable
    fun defaultChip(
        text: String,
        modifier: Modifier = Modifier,
    ) {
        // Always passes a border colour, so a chip is the framed form of badgeText: caption type,
        // with the text at 80% and the outline at 30% of their theme colours.
        badgeText(
            text = text,
            color = AppTheme.colors.onSurface.copy(alpha = 0.8f),
            borderColor = AppTheme.colors.outline.copy(alpha = 0.3f),
            style = AppTheme.typography.caption,
            modifier = modifier,
        )
    }

    /** Text inside a rounded border; without a border colour only the text is padded. */
    @Composable
    fun badgeText(
        text: String,
        color: Color,
        borderColor: Color?,
        style: TextStyle,
        modifier: Modifier = Modifier,
    ) {
        // One shape serves both the border and the clip, so the clipped content follows the
        // border's rounded corners.
        val shape = AppTheme.shapes.small
        // With borderColor null the modifier passes through unchanged and no outline is drawn.
        val framed = if (borderColor != null) modifier.border(1.dp, borderColor, shape) else modifier
        // The clip and padding come after the border, so the 4 dp by 1 dp padding sits inside the
        // frame. maxLines = 1 with Text's default Clip overflow cuts a long label instead of
        // wrapping it.
        Text(
            text = text,
            modifier = framed.clip(shape).padding(horizontal = 4.dp, vertical = 1.dp),
            color = color,
            maxLines = 1,
            style = style,
        )
    }

    /**
     * Puts a Checkbox and an optional label slot on one vertically centred row. onCheckedChange is
     * wired to the box alone, so a label meant to toggle must handle its own taps.
     */
    @JvmStatic
    @Composable
    fun checkbox(
        checked: Boolean,
        onCheckedChange: (Boolean) -> Unit,
        modifier: Modifier = Modifier,
        enabled: Boolean = true,
        label: @Composable () -> Unit = {},
    ) {
        Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
            // Only the checked fill is themed; the other colours stay at CheckboxDefaults.
            Checkbox(
                checked = checked,
                onCheckedChange = onCheckedChange,
                enabled = enabled,
                colors = CheckboxDefaults.colors(checkedColor = AppTheme.colors.primary),
            )
            label()
        }
    }

    /** One-line search field with a search action on the keyboard. */
    @JvmStatic
    @Composable
    fun searchTextField(
        query: String,
        onQueryChange: (String) -> Unit,
        modifier: Modifier = Modifier,
        enabled: Boolean = true,
        onSearch: (String) -> Unit = {},
    ) {
        // The search key hands onSearch the query this field was last composed with. The caller
        // must therefore store each onQueryChange value and pass it back as query, or a search
        // sends stale text.
        AppTextField(
            value = query,
            onValueChange = onQueryChange,
            modifier = modifier,
            enabled = enabled,
            singleLine = true,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(onSearch = { onSearch(query) }),
        )
    }

    /** Frame of a dialog: the content, then the dismiss and confirm buttons at the end. */
    @Composable
    fun dialog(
        confirmButton: @Composable () -> Unit,
        dismissButton: @Composable () -> Unit,
        content: @Composable () -> Unit,
        modifier: Modifier = Modifier,
    ) {
        // The caller's modifier comes first, with dialogContainer chained after it.
        Column(modifier = modifier.dialogContainer()) {
            // The content gets 8 dp at the sides and 16 dp above but nothing below; the button
            // row's 8 dp vertical padding separates the two.
            Box(modifier = Modifier.padding(start = 8.dp, top = 16.dp, end = 8.dp)) {
                content()
            }
            // Arrangement.End packs the buttons toward the end edge, which is the right side in
            // left-to-right layouts.
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.End,
            ) {
                // Dismiss is laid out before confirm, so the confirm button ends up at the
                // outermost end.
                dismissButton()
                confirmButton()
            }
        }
    }

    /** Key-value rows, e.g. what a site tells about a user: the key on the left, the value beside it. */
    @JvmStatic
    @Composable
    fun infoList(items: List<Pair<String, String>>, modifier: Modifier = Modifier) {
        Column(modifier) {
            // Each Pair is destructured into a key and a value and gets its own row; an empty list
            // leaves an empty Column.
            items.forEach { (key, value) ->
                Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Neither text has a weight, so the Row measures the dimmed key (60% alpha)
                    // first and the value gets whatever width is left. The value wraps there,
                    // since text sets no line limit by default.
                    text(key, color = AppTheme.colors.onSurface.copy(alpha = 0.6f))
                    text(value)
                }
            }
        }
    }

    /** Background of a bottom sheet's content. */
    @Composable
    fun sheetModifier(modifier: Modifier = Modifier): Modifier =
        modifier.background(AppTheme.colors.background, AppTheme.shapes.medium)
}
