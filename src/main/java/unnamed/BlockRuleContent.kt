/*
 * Shows the media block rules in two dialog bodies. BlockRuleScreenContent lists the rules that
 * BlockRuleState holds, and its delete button goes through state.remove. The list then redraws
 * when the rules flow sends the shorter list, so nothing here changes the list directly.
 * RecommendBlockRuleContent holds no state of its own. The caller keeps the chosen index and
 * passes it back in as currentIndex.
 */
package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.RadioButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// The media block-rule dialogs' content (called from ArticleDetailScreenKt.8.kt).

/** The stored block rules, each with its match type and a delete button. */
@Composable
fun BlockRuleScreenContent(modifier: Modifier, state: BlockRuleState) {
    // Starts as an empty list until the first database read reaches the StateFlow, so the dialog
    // can first draw with only its title.
    val rules = state.rules.collectAsState().value
    Column(modifier.verticalScroll(rememberScrollState()).padding(16.dp), Arrangement.spacedBy(8.dp)) {
        SlrComponents.text("\uc774\ubbf8\uc9c0 \ucc28\ub2e8 \uaddc\uce59", style = AppTheme.typography.titleMedium)
        // Rows follow the query's id order, which is the order the rules were added.
        rules.forEach { rule ->
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                SlrComponents.text("${rule.matchType.name}  ${rule.pattern}", Modifier.weight(1f))
                // The row stays on screen until the deletion finishes and the table change reaches
                // the rules flow.
                SlrComponents.textButton("\uc0ad\uc81c", { state.remove(rule) })
            }
        }
    }
}

/** The rules suggested for one media URL (exact, host, domain, path); one is chosen. */
@Composable
fun RecommendBlockRuleContent(modifier: Modifier, regex: List<BlockRule>, currentIndex: Int, onIndexChanged: (Int) -> Unit) {
    // Scrolls vertically, so a long list of suggestions stays inside the dialog.
    Column(modifier.verticalScroll(rememberScrollState()).padding(16.dp)) {
        // The list index is the selection key, not the rule's id. Suggested rules are not stored
        // yet and may share an id.
        regex.forEachIndexed { index, rule ->
            Row(Modifier.fillMaxWidth().clickable { onIndexChanged(index) }, verticalAlignment = Alignment.CenterVertically) {
                // The row click and the radio click report the same index. If currentIndex is out
                // of range, for example -1, no radio is selected.
                RadioButton(index == currentIndex, { onIndexChanged(index) })
                SlrComponents.text("${rule.matchType.name}  ${rule.pattern}")
            }
        }
    }
}
