/*
 * Renders a dialog-style form for writing an article tied to draftKey, with a title field, a body
 * field, a category selector, an upload progress bar, an error strip and a row of attachments. It
 * asks the view model to prepare the draft and reads its state flows. It fills the fields from the
 * first Content state it sees and closes the screen once the state is Submitted. A separate
 * collector of the view model's events inserts or removes attachment text in the body at the
 * cursor. The body text is sent back only when the user submits, and the view model is reset when
 * the screen goes away.
 */
package unnamed

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import io.github.vinceglb.filekit.dialogs.FileKitType
import io.github.vinceglb.filekit.dialogs.compose.rememberFilePickerLauncher
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun WriteArticleScreen(
    viewModel: WriteArticleViewModel,
    modifier: Modifier = Modifier,
    draftKey: String,
    onBack: () -> Unit,
) {

    // The view model is cleared when this screen leaves composition or when viewModel or draftKey
    // changes, so a later draft does not start from the previous draft's state.
    DisposableEffect(viewModel, draftKey) {
        onDispose { viewModel.reset() }
    }

    // Keyed only on draftKey, so recomposition does not reload the draft, but switching drafts
    // does.
    LaunchedEffect(draftKey) { viewModel.prepareArticle(draftKey) }

    // A null file comes back when the picker is closed without a choice, and nothing is uploaded
    // then.
    val filePicker = rememberFilePickerLauncher(type = FileKitType.Image) { file ->
        if (file != null) viewModel.uploadFile(file)
    }

    // uiState drives prefill, the enabled flags, the category options and closing the screen.
    // uploadState, read from busy, drives only the progress bar. attachments supplies the file
    // list and the status line.
    val uiState = viewModel.uploadState.collectAsState()
    val errorMessage = viewModel.error.collectAsState()
    val uploadState = viewModel.busy.collectAsState()
    val canSubmit = viewModel.canSubmit.collectAsState()
    val attachments = viewModel.article.collectAsState()

    // All three local states are keyed on draftKey, so a new draft starts with index 0, an empty
    // title and an empty body.
    val thumbnailIndex = remember(draftKey) { mutableStateOf(0) }
    val title = remember(draftKey) { mutableStateOf("") }
    val body = remember(draftKey) { mutableStateOf(TextFieldValue("")) }

    // 게시글 불러오기
    LaunchedEffect(uiState.value) {
        // This effect restarts each time the state value changes, so each new Content or Submitted
        // value is handled once.
        when (val s = uiState.value) {
            is WriteArticleUiState.Content -> {
                // A field is filled only while it is still empty, so a later Content state does not
                // overwrite what the user has typed.
                s.title?.let { if (title.value.isEmpty()) title.value = it }
                // Paragraph tags are stripped before display, so "<p>Hi</p>" becomes "Hi", and the
                // cursor is placed at the start.
                s.content?.let { if (body.value.text.isEmpty()) body.value = TextFieldValue(it.replace(Regex("<p>"), "").replace(Regex("</p>"), ""), selection = TextRange(0)) }
            }
            is WriteArticleUiState.Submitted -> {
                // Submitted means the submit finished, so the screen closes itself.
                onBack()
            }
            else -> {}
        }
    }

    // 업로드 시 본문에 작성하는 것
    LaunchedEffect(viewModel, draftKey) {
        // The collection lives as long as these viewModel and draftKey keys and edits whatever body holds at the
        // time each event arrives.
        viewModel.events.collect { e ->
            when (e) {
                is WriteArticleEvent.FileUploaded -> {
                    // Text is inserted at the selection end and the cursor moves to just after it.
                    // For example, with body "abcd", cursor 2 and text "[x]", the result is
                    // "ab[x]cd" with the cursor at 5.
                    val s = body.value
                    val pos = s.selection.end
                    val newText = s.text.substring(0, pos) + e.text + s.text.substring(pos)
                    body.value = TextFieldValue(newText, selection = TextRange(pos + e.text.length))
                }
                is WriteArticleEvent.FileRemoved -> {
                    // Every occurrence of the text is removed. The old cursor position is only
                    // clamped to the new length, for example from 10 to 6 when 4 characters go,
                    // and is not shifted for text removed before it.
                    val s = body.value
                    val pos = s.selection.end
                    val newText = s.text.replace(e.text, "")
                    body.value = TextFieldValue(newText, selection = TextRange(pos.coerceIn(0, newText.length)))
                }
            }
        }
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 6.dp, vertical = 2.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Cancelling only calls onBack; it does not submit or save anything here.
            SlrComponents.textButton(text = "취소", onClick = onBack)
            SlrComponents.textButton(
                text = "전송",
                onClick = {
                    if (title.value.isNotEmpty() && body.value.text.isNotEmpty()) {
                        // Only the plain body text is sent, with the cursor dropped. The same
                        // emptiness check guards both this click and the enabled flag below, which
                        // also requires canSubmit.
                        viewModel.submitArticle(draftKey, title.value, body.value.text)
                    }
                },
                enabled = canSubmit.value && title.value.isNotEmpty() && body.value.text.isNotEmpty()
            )
        }

        // The fixed 3dp height keeps the space reserved even when Idle, so the fields below do not
        // move when the bar appears.
        Box(modifier = Modifier.fillMaxWidth().height(3.dp)) {
            when (val state = uploadState.value) {
                is UploadState.Idle -> {}
                is UploadState.Uploading -> {
                    // Uploading has no known amount, so the bar is indeterminate.
                    LinearProgressIndicator(modifier = Modifier.fillMaxSize())
                }
                is UploadState.Progress -> {
                    // Progress is read on a 0 to 100 scale and divided into 0 to 1, so 45 animates
                    // the bar toward 0.45.
                    val progress = animateFloatAsState(state.progress / 100f, animationSpec = ProgressIndicatorDefaults.ProgressAnimationSpec)
                    LinearProgressIndicator(
                        progress = { progress.value },
                        modifier = Modifier.fillMaxSize()
                    )
                }
            }
        }

        // The strip is shown only while error is non-null; the inner null check also covers the
        // exit animation, when the value is already null.
        AnimatedVisibility(errorMessage.value != null) {
            Box(modifier = Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.onSurface.copy(alpha = 0.08f)).padding(horizontal = 12.dp, vertical = 6.dp)) {
                errorMessage.value?.let { styledMessage ->
                    Text(text = styledMessage, style = MaterialTheme.typography.labelMedium)
                }
            }
        }

        // The selector only exists while the state is Content, so its enabled flag below is always
        // true.
        val categories = (uiState.value as? WriteArticleUiState.Content)?.attachments
        // No selector is drawn until a Content state exists, and the options are the keys of its
        // attachments' options in their existing order.
        if (categories != null) {
            SelectCategoryOption(
                modifier = Modifier.fillMaxWidth().height(TextFieldDefaults.MinHeight),
                options = categories.options.map { it.key }.toList(),
                enabled = uiState.value is WriteArticleUiState.Content,
                selectedIndex = thumbnailIndex.value,
                onSelect = {
                    thumbnailIndex.value = it
                    viewModel.setThumbnailIndex(it)
                }
            )
            // The 1dp spacers leave a thin gap between the stacked fields.
            Spacer(modifier = Modifier.height(1.dp))
        }

        // Editing the title is allowed only in the Content state, as with the body, the selector
        // and attaching.
        TextField(
            value = title.value,
            onValueChange = { title.value = it },
            enabled = uiState.value is WriteArticleUiState.Content,
            placeholder = { Text("제목") },
            modifier = Modifier.fillMaxWidth().height(TextFieldDefaults.MinHeight)
        )
        Spacer(modifier = Modifier.height(1.dp))

        // The field grows from 160dp up to 280dp and shows up to 8 lines at a time.
        TextField(
            value = body.value,
            onValueChange = { body.value = it },
            enabled = uiState.value is WriteArticleUiState.Content,
            maxLines = 8,
            placeholder = { Text("내용") },
            modifier = Modifier.fillMaxWidth().heightIn(min = 160.dp, max = 280.dp)
        )

        // Neither file callback edits the body directly. Within this screen, the body changes only
        // through typing, the Content prefill or the event collector above.
        AttachFileList(
            modifier = Modifier.fillMaxWidth(),
            enabled = uiState.value is WriteArticleUiState.Content,
            onAttach = { filePicker.launch() },
            files = attachments.value.files,
            onInsertTag = { viewModel.emitUploadSuccess(it) },
            onDelete = { viewModel.removeFile(draftKey, it) }
        )

        // The strip is drawn even when message is null, so its padding stays on screen as an empty
        // band.
        Box(modifier = Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.onSurface.copy(alpha = 0.08f)).padding(horizontal = 16.dp, vertical = 6.dp)) {
            attachments.value.message?.let { status ->
                Text(text = status, style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}

/**
 * Convenience overload that gets the view model from Koin and sizes the form to full width with
 * content height.
 */
@Composable
fun WriteArticleScreen(
    draftKey: String,
    onBack: () -> Unit
) {
    WriteArticleScreen(
        viewModel = koinViewModel<WriteArticleViewModel>(),
        modifier = Modifier.fillMaxWidth().wrapContentHeight().dialogContainer(),
        draftKey = draftKey,
        onBack = onBack
    )
}

/**
 * selectedIndex must lie within options, since the anchor button reads options[selectedIndex].
 * Each menu item reports its own position, so the index passed back matches the order of options.
 */
@Composable
fun SelectCategoryOption(
    modifier: Modifier = Modifier,
    options: List<String>,
    enabled: Boolean,
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
) {
    slrDropDownMenu(
        items = options.mapIndexed { index, option ->
            MenuItemData(option) { onSelect(index) }
        }
    ) { onDismiss ->
        SlrComponents.textButton(options[selectedIndex], { onDismiss() }, modifier.fillMaxSize(), enabled)
    }
}

/**
 * The row scrolls sideways, so any number of files fits. The attach button always comes first,
 * followed by one item per file in list order.
 */
@Composable
fun AttachFileList(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    onAttach: () -> Unit,
    files: List<AttachedFile>,
    onInsertTag: (AttachedFile) -> Unit,
    onDelete: (AttachedFile) -> Unit,
) {
    Row(
        modifier = modifier.padding(6.dp).horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The attach button is 48 by 48dp, while each file item is 64 by 48dp.
        AttachButtonItem(Modifier.width(48.dp).height(48.dp), enabled, onAttach)
        for (f in files) {
            AttachedFileItem(f, onInsertTag, onDelete, Modifier.width(64.dp).height(48.dp))
        }
    }
}

/**
 * When enabled is false, the click is ignored but the button is still drawn with its border.
 */
@Composable
fun AttachButtonItem(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    Box(
        modifier = modifier
            .border(1.dp, MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f), MaterialTheme.shapes.small)
            .clip(MaterialTheme.shapes.small)
            .clickable(enabled = enabled) { onClick() }
            .padding(8.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(text = "첨부", style = MaterialTheme.typography.labelMedium)
    }
}

/**
 * Each attached file gets a menu with two actions, and both pass this same file object back to the
 * caller.
 */
@Composable
fun AttachedFileItem(
    file: AttachedFile,
    onInsertTag: (AttachedFile) -> Unit,
    onDelete: (AttachedFile) -> Unit,
    modifier: Modifier = Modifier,
) {
    slrDropDownMenu(
        items = listOf(
            MenuItemData("본문에 태그 삽입") {
                onInsertTag(file)
            },
            MenuItemData("파일 삭제") {
                onDelete(file)
            }
        )
    ) { onDismiss ->
        Box(
            modifier = modifier
                .border(1.dp, MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f), MaterialTheme.shapes.small)
                .clip(MaterialTheme.shapes.small)
                .clickable { onDismiss() }
                .padding(2.dp),
            contentAlignment = Alignment.Center
        ) {
            // Only the file name is shown, in small text within the 64dp box.
            Text(text = file.fileName, style = MaterialTheme.typography.bodySmall)
        }
    }
}
