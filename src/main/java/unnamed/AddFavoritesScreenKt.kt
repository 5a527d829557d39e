/*
 * Builds a dialog for choosing favorite community items. A long left list shows the items grouped
 * under sticky domain headers, and a narrow right list of domain names serves as an index.
 * AddFavoritesDialog waits for a loaded state. AddFavoritesDialogContent then flattens the domains
 * into ListEntry values whose positions match the left LazyColumn items, and keeps two
 * dialog-local states: the chosen urls and the highlighted domain key. Tapping a domain on the
 * right scrolls the left list to its header, and scrolling the left list moves the highlight and,
 * when needed, the right list.
 */
package unnamed

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torvolio.slrclub.core.model.CommunityDomain
import com.torvolio.slrclub.core.model.CommunityItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The key is written before the lookup, so the right-hand highlight changes even when no entry has
 * that key; in that case nothing scrolls. Each domain's HeaderEntry is added ahead of its
 * ItemEntry rows with the same key, so the first match is the header and its index is the sticky
 * header's position in the left LazyColumn.
 */
fun scrollToDomain(domain: CommunityDomain, list: List<ListEntry>, selectedKey: MutableState<String?>, scope: CoroutineScope, lazyState: LazyListState) {
    writeSelectedKey(selectedKey, domain.key)
    list.firstOrNull { entry ->
        entry.key == domain.key
    }?.let { entry ->
        val index = list.indexOf(entry)
        // The scroll animates, so it runs in the caller's coroutine scope rather than inside the
        // click handler.
        scope.launch {
            lazyState.animateScrollToItem(index, 0)
        }
    }
}

/**
 * These accessors read or write the state at the moment they are called, so a lambda that calls
 * them sees the current value, not the value from composition.
 */
fun readSelectedKey(state: MutableState<String?>): String? {
    return state.value
}

fun writeSelectedKey(state: MutableState<String?>, key: String?) {
    state.value = key
}

fun readSelectedUrls(state: MutableState<Set<String>>): Set<String> {
    return state.value
}

fun writeSelectedUrls(state: MutableState<Set<String>>, urls: Set<String>) {
    state.value = urls
}

@Composable
fun FavoriteHeaderItem(domain: CommunityDomain, modifier: Modifier = Modifier) {
    Column {
        Box(modifier = modifier.background(MaterialTheme.colorScheme.surface).padding(horizontal = 32.dp), contentAlignment = Alignment.CenterStart) {
            Text(text = domain.title, fontSize = 15.sp, fontWeight = FontWeight.Bold)
        }
        SlrComponents.divider(thickness = 2.dp)
    }
}

/**
 * The check icon stays faintly visible when unselected: its tint alpha animates between 0.06 and
 * 0.9 over 500 ms. The row background switches at once to primary at 8% alpha.
 */
@Composable
fun FavoriteItem(item: CommunityItem, selected: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    val alpha by animateFloatAsState(targetValue = if (selected) {
        0.9f
    } else {
        0.06f
    }, animationSpec = tween(durationMillis = 500))
    val background = if (selected) {
        MaterialTheme.colorScheme.primary.copy(alpha = 0.08f)
    } else {
        Color.Unspecified
    }
    // The background comes before this clip, so only the clip already in the passed modifier
    // rounds it; the inner clip shapes the click ripple.
    Row(modifier = modifier.background(background).clip(RoundedCornerShape(6.dp)).clickable(onClick = { invokeCallback(onClick) }).padding(horizontal = 12.dp), horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(imageVector = Icons.Filled.Check, contentDescription = null, modifier = Modifier.width(14.dp), tint = MaterialTheme.colorScheme.primary.copy(alpha = alpha))
        Text(text = item.title, fontSize = 15.sp, fontWeight = if (selected) {
            FontWeight.Bold
        } else {
            FontWeight.Normal
        })
    }
}

/**
 * The 3 dp bar's alpha animates from 0 (hidden) to 0.7 when selected, and the row is marked
 * selected in semantics so accessibility services and tests can read the state.
 */
@Composable
fun VerticalDomainItem(text: String, selected: Boolean, modifier: Modifier = Modifier) {
    val alpha by animateFloatAsState(targetValue = if (selected) {
        0.7f
    } else {
        0.0f
    }, animationSpec = tween(durationMillis = 500))
    Row(
        modifier = modifier.semantics { applySelected(selected, this) },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Selection indicator bar
        Box(modifier = Modifier.width(3.dp).height(24.dp).clip(RoundedCornerShape(3.dp)).background(MaterialTheme.colorScheme.primary.copy(alpha = alpha)))
        Box(modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp), contentAlignment = Alignment.CenterStart) {
            Text(text = text, fontSize = 14.sp, fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal)
        }
    }
}

fun applySelected(selected: Boolean, receiver: SemanticsPropertyReceiver) {
    receiver.selected = selected
}

fun invokeCallback(callback: () -> Unit) {
    callback()
}

/**
 * invokeWithSelectedUrls reads the state on click, so the saved set holds every toggle made up to
 * that tap.
 */
@Composable
fun SaveButton(onSave: (Set<String>) -> Unit, selectedUrls: MutableState<Set<String>>) {
    SlrComponents.textButton(text = "\uc800\uc7a5", onClick = {
        invokeWithSelectedUrls(onSave, selectedUrls)
    }, modifier = Modifier.testTag("add_fav_save_button"))
}

@Composable
fun CancelButton(onCancel: () -> Unit) {
    SlrComponents.textButton(text = "\ucde8\uc18c", onClick = onCancel, modifier = Modifier.testTag("add_fav_cancel_button"))
}

/**
 * Nothing is shown until the view model reports Loaded; any other state composes nothing.
 */
@Composable
fun AddFavoritesDialog(viewModel: AddFavoritesViewModel, onDismiss: () -> Unit) {
    val state = viewModel.state.collectAsState()
    if (readDialogState(state) is DomainsState.Loaded) {
        AddFavoritesDialogContent(domains = (readDialogState(state) as DomainsState.Loaded).domains, onDismiss = onDismiss, onConfirm = { ids ->
            confirmSelection(viewModel, onDismiss, ids)
        })
    }
}

@Composable
fun AddFavoritesDialogContent(domains: List<CommunityDomain>, onDismiss: () -> Unit, onConfirm: (Set<String>) -> Unit) {
    // This list is rebuilt on every recomposition. For each domain it holds one HeaderEntry, then
    // one ItemEntry per item, matching the stickyHeader plus itemsIndexed calls in
    // buildDomainList, so an index here is a left LazyColumn item index. Example: domains with 2
    // and 3 items give a header at 0, items at 1–2, a header at 3 and items at 4–6.
    val leftEntries = mutableListOf<ListEntry>()
    domains.forEach { domain ->
        val header = listOf(ListEntry.HeaderEntry(domain.title, domain.key))
        val items = domain.items
        val rows = mutableListOf<ListEntry.ItemEntry>()
        items.forEach { item ->
            rows.add(ListEntry.ItemEntry(item.title, item.url, domain.key))
        }
        leftEntries.addAll(header + rows)
    }
    val leftState = rememberLazyListState()
    val rightState = rememberLazyListState()
    val selectedKey = remember { mutableStateOf<String?>(null) }
    val selectedUrls = remember { mutableStateOf<Set<String>>(emptySet()) }
    val scope = rememberCoroutineScope()
    // Follow the first visible entry of the left list and bring its domain into view on the right.
    LaunchedEffect(leftState) {
        snapshotFlow { leftState.firstVisibleItemIndex }.collect {
            val key = leftEntries.getOrNull(it)?.key
            val domain = domains.firstOrNull { d -> d.key == key }
            // The right list is repositioned only when a domain was already highlighted and the
            // new one differs. The first emission, with the key still null, just sets the
            // highlight. An index past the end of leftEntries clears the key to null.
            val changed = readSelectedKey(selectedKey) != null && domain != null && readSelectedKey(selectedKey) != domain.key
            writeSelectedKey(selectedKey, domain?.key)
            if (changed) {
                val indexOf = domains.indexOf(domain)
                val visible = rightState.layoutInfo.visibleItemsInfo
                val indices = visible.map { it.index }
                if (!indices.contains(indexOf)) {
                    // The offset is the distance from the nearer visible edge. Example: with
                    // visible right items 0..4 and domain 7, the offset is 3 and item 3 scrolls to
                    // the top, so 7 sits at the bottom if five items fit. With visible items 5..9
                    // and domain 2, the offset is -3 and item 2 scrolls to the top.
                    val offset = indexOf - (if (indexOf > indices.last()) indices.last() else indices.first())
                    scope.launch {
                        rightState.scrollToItem((indices.first() + offset), 0)
                    }
                }
            }
        }
    }
    SlrComponents.dialog(
        confirmButton = {
            SaveButton(onSave = onConfirm, selectedUrls = selectedUrls)
        },
        dismissButton = {
            CancelButton(onCancel = onDismiss)
        },
        content = {
            Row(modifier = Modifier.fillMaxWidth().height(480.dp)) {
                // The order of this list's items must stay in step with leftEntries, because both
                // scroll directions translate indices between them.
                LazyColumn(modifier = Modifier.weight(1.0f).testTag("add_fav_left_list"), state = leftState) {
                    buildDomainList(list = domains, selectedUrls = selectedUrls, builder = this)
                }
                Box(modifier = Modifier.width(0.5.dp).fillMaxHeight().background(MaterialTheme.colorScheme.outlineVariant))
                LazyColumn(modifier = Modifier.width(96.dp).testTag("add_fav_right_list"), state = rightState) {
                    buildRightList(list = domains, list1 = leftEntries, scope = scope, lazyState = leftState, selectedKey = selectedKey, builder = this)
                }
            }
        }
    )
}

/**
 * Each domain adds one sticky header, then one item per CommunityItem. The trailing Spacer is
 * drawn inside the last item rather than as its own entry, so each domain takes exactly items.size
 * + 1 positions.
 */
@OptIn(ExperimentalFoundationApi::class)
fun buildDomainList(list: List<CommunityDomain>, selectedUrls: MutableState<Set<String>>, builder: LazyListScope) {
    list.forEach { domain ->
        builder.stickyHeader {
            buildDomainHeader(domain = domain)
        }
        val items = domain.items
        builder.itemsIndexed(items) { index, item ->
            val modifier = Modifier.testTag("add_fav_item_${item.url}").fillMaxWidth().height(48.dp).padding(horizontal = 8.dp, vertical = 4.dp).clip(RoundedCornerShape(6.dp))
            // Selection is keyed by url. A tap toggles membership and writes a new set, which
            // recomposes every item that reads it, so items sharing a url across domains toggle
            // together.
            FavoriteItem(item = item, selected = readSelectedUrls(selectedUrls).contains(item.url), onClick = {
                val contains = readSelectedUrls(selectedUrls).contains(item.url)
                writeSelectedUrls(selectedUrls, if (contains) {
                    readSelectedUrls(selectedUrls) - item.url
                } else {
                    readSelectedUrls(selectedUrls) + item.url
                })
            }, modifier = modifier)
            // Extra space after the last item of each domain
            if (index == domain.items.lastIndex) {
                Spacer(modifier = Modifier.height(16.dp))
            }
        }
    }
}

@Composable
fun LazyItemScope.buildDomainHeader(domain: CommunityDomain) {
    FavoriteHeaderItem(domain = domain, modifier = Modifier.fillMaxWidth().height(52.dp).testTag("add_fav_header_${domain.key}"))
}

/**
 * There is one right-hand item per domain, in the same order as the domains, so domains.indexOf in
 * the scroll effect matches these positions.
 */
fun buildRightList(list: List<CommunityDomain>, list1: List<ListEntry>, scope: CoroutineScope, lazyState: LazyListState, selectedKey: MutableState<String?>, builder: LazyListScope) {
    builder.items(count = list.size) { i ->
        buildDomainItems(list = list, list1 = list1, scope = scope, lazyState = lazyState, selectedKey = selectedKey, i = i)
    }
}

@Composable
fun LazyItemScope.buildDomainItems(list: List<CommunityDomain>, list1: List<ListEntry>, scope: CoroutineScope, lazyState: LazyListState, selectedKey: MutableState<String?>, i: Int) {
    val d = list[i]
    // The row is highlighted when this domain's key equals the shared selected key. A click
    // scrolls the left list by searching the flattened entries, not the domain list.
    VerticalDomainItem(text = d.title, selected = d.key == readSelectedKey(selectedKey), modifier = Modifier.testTag("add_fav_domain_${d.key}").fillMaxWidth().height(48.dp).clickable {
        scrollToDomain(domain = d, list = list1, selectedKey = selectedKey, scope = scope, lazyState = lazyState)
    })
}

fun invokeWithSelectedUrls(onSelect: (Set<String>) -> Unit, selectedUrls: MutableState<Set<String>>) {
    onSelect(readSelectedUrls(selectedUrls))
}

/**
 * The view model is updated before the dialog is dismissed; an empty set is passed to update like
 * any other.
 */
fun confirmSelection(viewModel: AddFavoritesViewModel, onDismiss: () -> Unit, selected: Set<String>) {
    viewModel.update(selected)
    onDismiss()
}

fun readDialogState(state: State<DomainsState>): DomainsState {
    return state.value
}
