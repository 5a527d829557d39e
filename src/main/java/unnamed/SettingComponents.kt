/*
 * Builds the settings rows from the app theme: a bold caption heading, a title row with an
 * optional subtitle, and switch rows. SettingSwitchItem is SettingSwitchRow holding a single
 * title. Both send row taps and switch toggles to the same onCheckedChange callback.
 */
package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** The heading of a group of rows in the settings and colour editor lists. */
@Composable
fun SettingSectionTitle(text: String, modifier: Modifier = Modifier) {
    Text(
        text,
        modifier = modifier.padding(horizontal = 20.dp, vertical = 8.dp),
        color = AppTheme.colors.primary,
        fontWeight = FontWeight.Bold,
        style = AppTheme.typography.caption,
    )
}

/** A settings row: a title, an optional value or hint below it, clickable when onClick is given. */
@Composable
fun SettingItem(
    title: String,
    subtitle: String? = null,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
) {
    // Clickable is added only when onClick is set, so a row without it shows no press feedback.
    // Because it comes before the padding, the whole padded area responds to taps.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .heightIn(min = 56.dp)
            .padding(horizontal = 20.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Text(title, color = AppTheme.colors.onSurface, style = AppTheme.typography.body)
        // With a null subtitle there is no second line, and the title alone fills the 56 dp
        // minimum height.
        if (subtitle != null) {
            Text(subtitle, color = AppTheme.colors.onSurface.copy(alpha = 0.7f), style = AppTheme.typography.caption)
        }
    }
}

/** A settings row with a switch at its end; tapping the row or the switch calls onCheckedChange. */
@Composable
fun SettingSwitchItem(
    title: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    SettingSwitchRow(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 56.dp)
            .padding(horizontal = 20.dp, vertical = 8.dp),
        checked = checked,
        onCheckedChange = onCheckedChange,
    ) {
        Text(title, color = AppTheme.colors.onSurface, style = AppTheme.typography.body)
    }
}

/** A row of free content with a switch at its end. */
@Composable
fun SettingSwitchRow(
    modifier: Modifier,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    enabled: Boolean = true,
    content: @Composable RowScope.() -> Unit,
) {
    // A row tap passes the opposite of checked, so checked true calls onCheckedChange(false).
    // Nothing is stored here, so the switch moves only once the caller passes the new value back
    // as checked.
    Row(
        modifier = modifier.clickable(enabled = enabled) { onCheckedChange(!checked) },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1 gives the content the remaining width, so long text wraps instead of pushing
        // the switch off the row.
        Row(modifier = Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) { content() }
        // enabled goes to both the row's clickable and the switch, so disabling it blocks both
        // paths to the callback.
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            enabled = enabled,
            colors = SwitchDefaults.colors(checkedTrackColor = AppTheme.colors.primary),
        )
    }
}
