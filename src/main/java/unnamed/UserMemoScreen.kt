/*
 * Builds the Compose UI for writing memos about a user and for listing memos stored on the device.
 * The view-model-bound dialog collects memo state and forwards saves to that view model. Its
 * stateless overload keeps separate draft, block, delete and changed flags for a local memo and,
 * when a server state is supplied, a server memo; it prefills them from Editing states and closes
 * once the relevant states turn Idle. The list screen shows each stored local memo with its site
 * name. Tapping a memo opens a bottom sheet that reuses the same dialog with only the local
 * section and saves through the list's view model.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.torvolio.slrclub.core.model.AppPopup
import com.torvolio.slrclub.core.model.ScrollPosition
import com.torvolio.slrclub.core.model.User
import com.torvolio.slrclub.core.model.UserMemo
import unnamed.SlrComponents.checkbox
import unnamed.SlrComponents.defaultChip
import unnamed.SlrComponents.defaultDivider
import unnamed.SlrComponents.textButton

/**
 * Binds the stateless dialog to MemoViewModel: each emission of stateFlow recomposes it, and each
 * save callback passes the user, text and block flag unchanged to the matching submit call.
 */
@Composable
fun WriteUserMemoDialog(
    viewModel: MemoViewModel,
    onDismiss: () -> Unit,
) {
    val viewState = viewModel.stateFlow.collectAsState()
    val memoState by viewState
    // Caps the dialog at 560 dp and pads it above the soft keyboard, so a long memo scrolls
    // instead of being covered.
    val modifier = Modifier
        .dialogContainer()
        .heightIn(max = 560.dp)
        .imePadding()
    Column(modifier) {
        WriteUserMemoDialog(
            state = memoState,
            onDismiss = onDismiss,
            onSaveLocal = { user: User, content: String, block: Boolean -> viewModel.submitLocalUserMemo(user, content, block) },
            onSaveServer = { user: User, content: String, state: Boolean -> viewModel.submitRemoteUserMemo(user, content, state) },
        )
    }
}

/**
 * Holds edit drafts for one user's local memo and an optional server memo; nothing is sent until
 * save is pressed, and closing comes from the callbacks or from the Idle check in the effect at
 * the end.
 */
@Composable
fun WriteUserMemoDialog(
    state: MemoCombineResult,
    onDismiss: () -> Unit,
    onSaveLocal: (User, String, Boolean) -> Unit,
    onSaveServer: (User, String, Boolean) -> Unit,
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusRequester = remember { FocusRequester() }

    // Drafts live in remember, so they survive recomposition but start blank again whenever the
    // dialog leaves composition and returns.
    var localBlock by remember { mutableStateOf(false) }
    var localContent by remember { mutableStateOf(TextFieldValue("")) }
    var deleteLocal by remember { mutableStateOf(false) }

    // Set by edits to the local text or block box, never by the delete box, and never reset here;
    // it decides whether save sends the local memo and whether the server Idle check must wait for
    // the local side.
    var localChanged by remember { mutableStateOf(false) }
    var serverBlock by remember { mutableStateOf(false) }
    var serverContent by remember { mutableStateOf(TextFieldValue("")) }
    var deleteServer by remember { mutableStateOf(false) }

    // The server counterpart of localChanged, used the same way by save and by both Idle checks.
    var serverChanged by remember { mutableStateOf(false) }

    WriteUserMemoDialogFrame(
        modifier = Modifier.imePadding(),
        title = {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                state.user.name?.let {
                    Text(it, fontWeight = FontWeight.Bold)
                }
                Text("(${state.user.id})", fontWeight = FontWeight.Bold)
            }
        },
        onSave = {
            textButton(
                "저장",
                {
                    // Save is disabled while either state is Loading, so a second save cannot
                    // start while one side is still Loading.
                    keyboardController?.hide()
                    // A checked delete box sends an empty memo; otherwise only edited memos are sent.
                    if (deleteLocal) {
                        onSaveLocal(state.user, "", false)
                    } else if (localChanged) {
                        onSaveLocal(state.user, localContent.text, localBlock)
                    }

                    if (deleteServer) {
                        onSaveServer(state.user, "", false)
                    } else if (serverChanged) {
                        onSaveServer(state.user, serverContent.text, serverBlock)
                    }

                    // With no edits there is no result to wait for, so the dialog closes at once;
                    // this also happens after a delete-only save, because the delete boxes do not
                    // mark a memo changed. Otherwise closing is left to the Idle checks below.
                    if (!localChanged && !serverChanged) {
                        onDismiss()
                    }
                },
                enabled = state.serverState !is MemoUiState.Loading && state.localState !is MemoUiState.Loading,
            )
        },
        onCancel = {
            textButton(
                "취소",
                {
                    keyboardController?.hide()
                    onDismiss()
                },
            )
        },
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // The local tag appears only when a server section also exists, to tell the two
            // sections apart; in the local-only sheet it is hidden.
            if (state.serverState != null) {
                Text(
                    "앱",
                    modifier = Modifier
                        .background(
                            MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f),
                            MaterialTheme.shapes.small,
                        )
                        .padding(horizontal = 4.dp, vertical = 2.dp),
                    color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.8f),
                    maxLines = 1,
                    style = MaterialTheme.typography.labelMedium,
                )
            }

            Spacer(modifier = Modifier.width(16.dp).weight(1f))
            // The delete box stays enabled during Loading, unlike the block box and text field,
            // and checking it locks both of those without clearing their drafts.
            checkbox(
                checked = deleteLocal,
                onCheckedChange = { deleteLocal = it },
                label = { Text("삭제") },
            )

            Spacer(modifier = Modifier.width(16.dp))
            val ableToEdit = state.localState !is MemoUiState.Loading && !deleteLocal

            checkbox(
                checked = localBlock,
                onCheckedChange = {
                    localChanged = true
                    localBlock = it
                },
                enabled = ableToEdit,
                label = { Text("차단") },
            )
        }

        Spacer(modifier = Modifier.height(16.dp))
        Box(modifier = Modifier.padding(horizontal = 16.dp)) {
            // Each change reported by the field marks the local memo changed, even if the text
            // ends up equal to the prefilled one, so save resends it.
            AppTextField(
                localContent,
                {
                    localChanged = true
                    localContent = it
                },
                enabled = state.localState !is MemoUiState.Loading && !deleteLocal,
                singleLine = false,
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(focusRequester),
            )
        }

        // The whole server section is built only when a server state exists; with null the server
        // drafts stay blank and unchanged, so save never calls onSaveServer.
        if (state.serverState != null) {
            Spacer(modifier = Modifier.height(16.dp))
            Row(
                modifier = Modifier.padding(16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                Text(
                    "서버",
                    modifier = Modifier
                        .background(
                            MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f),
                            MaterialTheme.shapes.small,
                        )
                        .padding(horizontal = 4.dp, vertical = 2.dp),
                    color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.8f),
                    maxLines = 1,
                    style = MaterialTheme.typography.labelMedium,
                )

                Spacer(modifier = Modifier.width(16.dp).weight(1f))
                checkbox(
                    checked = deleteServer,
                    onCheckedChange = { deleteServer = it },
                    label = { Text("삭제") },
                )

                Spacer(modifier = Modifier.width(16.dp))
                val ableToEditServer = state.serverState !is MemoUiState.Loading && !deleteServer

                checkbox(
                    checked = serverBlock,
                    onCheckedChange = {
                        serverChanged = true
                        serverBlock = it
                    },
                    enabled = ableToEditServer,
                    label = { Text("차단") },
                )
            }

            Box(modifier = Modifier.padding(horizontal = 16.dp)) {
                // Unlike the local field, this one has no focus requester and is never focused
                // automatically.
                AppTextField(
                    serverContent,
                    {
                        serverChanged = true
                        serverContent = it
                    },
                    enabled = !(state.serverState is MemoUiState.Loading || deleteServer),
                    singleLine = false,
                    modifier = Modifier.fillMaxWidth(),
                )
            }

            // The domain name line is shown only when it is non-null and non-empty.
            if (!state.domainName.isNullOrEmpty()) {
                Box(
                    modifier = Modifier.padding(16.dp),
                    contentAlignment = Alignment.CenterStart,
                ) {
                    Text(state.domainName, color = MaterialTheme.colorScheme.outline)
                }
            }
        }
    }

    // Prefill the fields from the memos being edited and close when the states become idle.
    LaunchedEffect(state) {
        (state.localState as? MemoUiState.Editing)?.let { editing ->
            localBlock = editing.local.isBlock
            // The effect restarts whenever the state value changes, so each new Editing state
            // overwrites the drafts, including text typed since; a null memo content prefills as
            // an empty field.
            val content = editing.local.content ?: ""
            // The selection is collapsed at the end of the text so typing appends: content "memo"
            // gives TextRange(4, 4).
            localContent = TextFieldValue(content, TextRange(content.length))
            // Only the local field takes focus; requestFocus relies on the focusRequester modifier
            // attached to that field above.
            focusRequester.requestFocus()
        }
        (state.serverState as? MemoUiState.Editing)?.let { editing ->
            serverBlock = editing.local.isBlock
            // The server draft is read from the Editing state's local property as well, since that
            // is the memo every Editing state carries.
            val content = editing.local.content ?: ""
            serverContent = TextFieldValue(content, TextRange(content.length))
        }

        // Close once the local side is Idle, unless the server side has an edited memo not yet
        // Idle. Example: local Idle, server Loading, serverChanged true keeps it open; with
        // serverChanged false it closes.
        if (state.localState is MemoUiState.Idle) {
            if (state.serverState == null || state.serverState is MemoUiState.Idle || !serverChanged) {
                onDismiss()
            }
        }
        // The mirror check: server Idle closes the dialog unless the local memo was edited and its
        // state is not yet Idle.
        if (state.serverState is MemoUiState.Idle) {
            if (state.localState is MemoUiState.Idle || !localChanged) {
                onDismiss()
            }
        }
    }
}

/**
 * Renders one stored local memo: a chip with the site name, the user name when present, the user
 * id in parentheses, a block marker when isBlock is set, and the content when non-null.
 */
@Composable
fun LocalUserMemoItem(
    domains: String,
    memo: UserMemo.Local,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            defaultChip(
                text = domains,
            )
            memo.userName?.let {
                Text(
                    text = it,
                )
            }
            Text(
                text = "(${memo.userId})",
            )
        }
        if (memo.isBlock) {
            Text(
                text = "(차단)",
            )
        }
        memo.content?.let {
            Text(
                text = it,
            )
        }
    }
}

/**
 * Connects the local memo list to its view model and opens an edit sheet for the tapped memo; the
 * selected memo is the only state kept here.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LocalUserMemoScreen(
    screenKey: String,
    hideTopBarWhenScrollDown: Boolean,
    listState: LazyListState,
    viewModel: LocalUserMemoViewModel,
    position: ScrollPosition?,
    onRequestHideTopBar: (ScrollPosition) -> Unit,
    onMenuDismiss: (AppPopup) -> Unit,
    onMenuClick: (AppEvent) -> Unit,
) {
    val savedValue = viewModel.memoState.collectAsState()
    val memoState by savedValue

    // Site names are read once for the life of this composition; names added later are not picked
    // up until it is recreated.
    val domains = remember { UrlRouter.getSiteNames() }
    // A non-null selection is what keeps the bottom sheet shown; each path that closes the sheet
    // sets this back to null.
    var selectedLocal by remember { mutableStateOf<UserMemo.Local?>(null) }

    val data = memoState.memos

    // The memo list is passed in the order the view model holds it; nothing is sorted here.
    LocalUserMemoScreen(
        screenKey = screenKey,
        hideTopBarWhenScrollDown = hideTopBarWhenScrollDown,
        listState = listState,
        domains = domains,
        sortedList = data,
        position = position,
        onRequestHideTopBar = onRequestHideTopBar,
        onSelectLocal = { selectedLocal = it },
        onMenuDismiss = onMenuDismiss,
        onMenuClick = onMenuClick,
    )

    selectedLocal?.let { local ->
        ModalBottomSheet(
            onDismissRequest = {
                selectedLocal = null
            },
        ) {
            // The sheet feeds the shared dialog an Editing state built from the tapped memo and a
            // null server state. This hides the server section, and neither Idle check can fire,
            // so the sheet closes only through the callbacks.
            val editingState = MemoUiState.Editing(local = local)

            val owner = MemoCombineResult(
                user = User(
                    id = local.userId,
                    name = local.userName,
                ),
                localState = editingState,
                serverState = null,
                domainName = null,
            )

            // Save writes back a copy of the tapped memo with the new text and block flag; a
            // checked delete arrives as empty text with block off. The server callback does
            // nothing because the server section is never built here.
            WriteUserMemoDialog(
                state = owner,
                onDismiss = { selectedLocal = null },
                onSaveLocal = { _: User, content: String, block: Boolean ->
                    viewModel.save(local.copy(isBlock = block, content = content))
                    selectedLocal = null
                },
                onSaveServer = { _: User, _: String, _: Boolean -> },
            )
        }
    }
}

@Composable
fun LocalUserMemoScreen(
    screenKey: String,
    hideTopBarWhenScrollDown: Boolean,
    listState: LazyListState,
    domains: Map<Int, String>,
    sortedList: List<UserMemo.Local>,
    position: ScrollPosition?,
    onRequestHideTopBar: (ScrollPosition) -> Unit,
    onSelectLocal: (UserMemo.Local) -> Unit,
    onMenuDismiss: (AppPopup) -> Unit,
    onMenuClick: (AppEvent) -> Unit,
) {
    // Scroll restoring is keyed by screenKey and switched on by hideTopBarWhenScrollDown; it is
    // enabled only once the list has items, and the position it reports goes to
    // onRequestHideTopBar.
    RestoreLazyListState(
        key = screenKey,
        state = listState,
        position = position,
        isActive = hideTopBarWhenScrollDown,
        isEnabled = sortedList.isNotEmpty(),
        onSave = onRequestHideTopBar,
    )

    // The app menu sits at the end of the bottom bar, as on the other screens.
    AppScaffold(
        bottomBar = {
            AppBottomBar {
                Spacer(modifier = Modifier.weight(1f))
                // onMenuDismiss is passed as the popup callback and onMenuClick as the event
                // callback.
                BottomBarMenu(
                    onShowPopup = onMenuDismiss,
                    onEvent = onMenuClick,
                    icon = { Icon(Icons.Default.MoreVert, contentDescription = null) },
                )
            }
        },
        content = { padding ->
            LazyColumn(
                state = listState,
                contentPadding = padding,
            ) {
                // Items are keyed by memo id, so ids must be unique within the list or LazyColumn
                // throws; a domainId missing from the map shows the fallback label.
                itemsIndexed(
                    sortedList,
                    key = { _, memo -> memo.id },
                ) { index, memo ->
                    val domain = domains[memo.domainId] ?: "deleted"

                    LocalUserMemoItem(
                        domains = domain,
                        memo = memo,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onSelectLocal(memo) },
                    )

                    // Dividers go only between items: with three memos, indexes 0 and 1 get one,
                    // and index 2, the lastIndex, does not.
                    if (index < sortedList.lastIndex) {
                        defaultDivider()
                    }
                }
            }

            if (sortedList.isEmpty()) {
                // With no memos, the empty-list message is drawn centered over the content area
                // instead.
                Box(
                    modifier = Modifier.fillMaxSize(),
                ) {
                    Text(
                        "저장된 데이터가 없습니다",
                        modifier = Modifier.align(Alignment.Center),
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
            }
        },
    )
}
