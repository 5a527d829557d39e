/*
 * Renders a comment-writing dialog with a multi-line text field, an optional message panel,
 * attachment chips, an upload progress bar and cancel/send buttons. The first overload keeps the
 * typed text and a flag in saveable state and runs the suspend callbacks prepare, importFile and
 * submit in the composition's coroutine scope. On first composition its effect calls prepare and
 * puts the returned text in front of the input, and the send button stays disabled until that
 * effect has set the flag. The second overload collects a CommentViewModel's state and routes each
 * callback to the view model.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.dialogs.FileKitType
import io.github.vinceglb.filekit.dialogs.compose.rememberFilePickerLauncher
import kotlinx.coroutines.launch
import unnamed.SlrComponents.styledText
import unnamed.SlrComponents.textButton

@Composable
fun WriteCommentDialog(
    modifier: Modifier = Modifier,
    uiState: CommentUiState,
    prepare: suspend () -> String?,
    importFile: suspend (PlatformFile) -> String?,
    submit: suspend (String) -> Boolean,
    onRemoveFile: (AttachedFile) -> Unit,
    onSubmitted: () -> Unit,
    onCancel: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    // Set to true only by the effect at the end. It is saved across recreation, so the effect
    // skips prepare on later runs, and it is also the send button's enabled state.
    val isSubmitting = rememberSaveable { mutableStateOf(false) }
    val inputText = rememberSaveable { mutableStateOf("") }
    // A null result from the picker (nothing chosen) launches nothing. A non-null text from
    // importFile is appended to whatever is already typed.
    val filePicker = rememberFilePickerLauncher(
        type = FileKitType.File(),
        onResult = { file ->
            file?.let {
                scope.launch {
                    importFile(it)?.let { text -> inputText.value += text }
                }
            }
        },
    )
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusRequester = remember { FocusRequester() }

    Column(
        modifier                = modifier
            .background(
                color = AppTheme.colors.background,
                shape = RoundedCornerShape(12.dp),
            ),
        verticalArrangement   = Arrangement.Top,
        horizontalAlignment   = Alignment.Start,
    ) {
        Box(
            modifier = Modifier.padding(16.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            AppTextField(
                value = inputText.value,
                onValueChange = { inputText.value = it },
                singleLine = false,
                maxLines = 3,
                modifier = Modifier
                    .focusRequester(focusRequester)
                    .fillMaxWidth()
            )
        }

        // The panel appears only for non-null, non-blank messages. It is capped at 128dp and
        // scrolls when the text is longer.
        if (!uiState.message.isNullOrBlank()) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = 128.dp)
                    .verticalScroll(rememberScrollState())
                    .background(color = AppTheme.colors.surfaceVariant)
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                styledText(text = uiState.message)
            }
        }

        Row(
            modifier = Modifier
                .padding(horizontal = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The attach button hides once any attachment exists, so this button can add only one
            // file until it is removed.
            if (uiState.canAttach && uiState.attachments.isEmpty()) {
                textButton(
                    text = "첨부",
                    onClick = { filePicker.launch() },
                )
            }

            // Each chip sits inside slrDropDownMenu. The chip's click runs the lambda that menu
            // passes to column, and the single menu item calls onRemoveFile for that file.
            uiState.attachments.forEach { file: AttachedFile ->
                slrDropDownMenu(items = listOf(MenuItemData("파일 제거") { onRemoveFile(file) }), column = {
                    val chipShape = AppTheme.shapes.small
                    Box(
                        modifier = Modifier
                            .widthIn(max = 80.dp)
                            .height(36.dp)
                            .border(
                                width = 1.dp,
                                color = AppTheme.colors.outline.copy(0.6f),
                                shape = chipShape
                            )
                            .clip(chipShape)
                            .clickable(onClick = it)
                            .padding(horizontal = 6.dp, vertical = 2.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        styledText(
                            text = file.fileName,
                            style = AppTheme.typography.caption,
                        )
                    }
                })
            }

            // The bar appears for any status other than Idle. Only Progress carries a value, on a
            // 0–100 scale, so a fraction of 45 becomes 0.45. Every other non-Idle status shows 0.
            if (uiState.uploadStatus !is UploadStatus.Idle)
                LinearProgressIndicator(
                    progress = {
                        (uiState.uploadStatus as? UploadStatus.Progress)?.fraction?.div(100f) ?: 0f
                    }
                )
            // The weighted spacer takes the leftover width, pushing cancel and send to the row's
            // end.
            Spacer(modifier = Modifier.weight(1f))
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                textButton(
                    text = "취소",
                    onClick = { keyboardController?.hide(); onCancel() },
                )
                textButton(
                    text = "전송",
                    onClick = {
                        keyboardController?.hide()
                        scope.launch {
                            // onSubmitted runs only when submit returns true. On false the dialog
                            // stays open and the typed text is kept.
                            if (submit(inputText.value)) onSubmitted()
                        }
                    },
                    enabled = isSubmitting.value,
                )
            }
        }
        Spacer(modifier = Modifier.height(16.dp))
    }
    // Loads the initial text only once; later runs just restore focus.
    LaunchedEffect(Unit) {
        if (isSubmitting.value) {
            focusRequester.requestFocus()
            return@LaunchedEffect
        }
        // The flag is set before the suspending prepare call. If the composable is recreated while
        // prepare is pending, the next run only restores focus and does not call prepare again.
        isSubmitting.value = true
        // Prepared text goes in front of the input. For example, a prepare result of "A" with "B"
        // already typed gives "AB". A null result leaves the input as it is.
        prepare()?.let { inputText.value = it + inputText.value }
        focusRequester.requestFocus()
    }
}

@Composable
fun WriteCommentDialog(
    viewModel: CommentViewModel,
    onSubmitted: () -> Unit,
    onCancel: () -> Unit,
) {
    val uiState by viewModel.uiState.collectAsState()

    WriteCommentDialog(
        uiState = uiState,
        prepare = { viewModel.prepare()?.getOrNull() },
        importFile = { viewModel.uploadFile(it) },
        submit = { viewModel.submitComment(it) },
        onRemoveFile = { viewModel.removeFile(it) },
        onSubmitted = onSubmitted,
        onCancel = onCancel,
    )
}
