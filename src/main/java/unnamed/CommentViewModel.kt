/*
 * Runs a comment editor that posts a new comment, replies to one or edits one, with attached
 * files, all through one repository picked by key. prepare saves the target content and fills
 * fileMap with the parameters the repository returns. uploadFile, removeFile and submitComment
 * send that map back and merge in any new parameters, so prepare should run first. Three private
 * flows hold the attach state, the error text and the upload progress, and uiState combines them;
 * each repository call clears the error, sets Loading and resets progress to Idle in finally.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.name
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

class CommentViewModel(
    key: String,
    val contentState: CommentTarget,
    repositoryFactory: RepositoryFactory,
) : ViewModel() {

    val repository = repositoryFactory.getLoader(key)

    private val fileMap = mutableMapOf<String, String>()
    /**
     * A pair of can-attach flag and current attachments; it starts false and empty, so attaching
     * stays off until prepare succeeds.
     */
    private val fileState = MutableStateFlow(Pair(false, emptyList<AttachedFile>()))

    private val progressState = MutableStateFlow<UploadStatus>(UploadStatus.Idle)
    private val errorState = MutableStateFlow<String?>(null)

    /**
     * WhileSubscribed(5000) keeps the combine running for five seconds after the last collector
     * leaves; the initial value mirrors the starting values of the three private flows.
     */
    val uiState: StateFlow<CommentUiState> = combine(fileState, errorState, progressState) { fileListState, error, status ->
        CommentUiState(
            canAttach = fileListState.first,
            attachments = fileListState.second,
            message = error,
            uploadStatus = status
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), CommentUiState(
        canAttach = false,
        attachments = emptyList(),
        message = null,
        uploadStatus = UploadStatus.Idle
    ))

    private fun describeUpload(file: PlatformFile): String {
        return "(upload Comment File) ${file.name}"
    }

    /**
     * Only Edit gets its existing text back, so the caller can prefill the input, while NewComment
     * and Reply get null. A failed save shows only through errorState, and Edit still returns its
     * text; the Result is never a failure.
     */
    suspend fun prepare() :Result<String>? = withContext(Dispatchers.IO) {
        // Drops parameters from any earlier run so the map holds only what this save returns.
        fileMap.clear()
        try {
            repository.saveContent(contentState.content).let {
                fileMap.putAll(it.params)
                fileState.value = Pair(it.success, emptyList())
            }
        } catch (e: Exception) {
            Logger.error(e) { "[prepare] failed" }
            errorState.value = e.message ?: "prepare error"
        }
        if (contentState is CommentTarget.Edit) {
            return@withContext Result.success(contentState.comment.content)
        } else {
            return@withContext null
        }
    }

    /**
     * Launched in viewModelScope, so it returns at once and its outcome shows only through
     * uiState; removal goes through uploadContent with the given file.
     */
    fun removeFile(file: AttachedFile) {
        viewModelScope.launch {
            errorState.value = null
            progressState.value = UploadStatus.Loading
            withContext(Dispatchers.IO) {
                try {
                    repository.uploadContent(contentState.content, file, fileMap).let {
                        fileMap.putAll(it.params)
                        // A file may be attached again whenever the returned file list is empty.
                        fileState.value = Pair(it.files.isEmpty(), it.files)
                    }
                } catch (e: Exception) {
                    Logger.error(e) { "(remove Comment File) failed" }
                    errorState.value = e.message ?: "removeFile error"
                } finally {
                    progressState.value = UploadStatus.Idle
                }
            }
        }
    }

    suspend fun submitComment(text: String) :Boolean {
        return withContext(Dispatchers.IO) {
            try {
                errorState.value = null
                progressState.value = UploadStatus.Loading
                // Empty text is rejected before any repository call, but whitespace-only text
                // passes; finally still resets progress.
                if (text.isEmpty()) {
                    errorState.value = "input empty"
                    return@withContext false
                } else {
                    // Binding the property to a local lets each branch smart cast it to reach
                    // comment.
                    val ret = when(val contentState = contentState) {
                        is CommentTarget.NewComment -> {
                            repository.reportContent(contentState.content, text, fileMap)
                        }
                        is CommentTarget.Reply -> {
                            repository.postComment(contentState.content, contentState.comment, text, fileMap)
                        }
                        is CommentTarget.Edit -> {
                            repository.editComment(contentState.content, contentState.comment, text, fileMap)
                        }
                    }
                    // A repository failure sets the message returned with it rather than a
                    // fallback text, and the method returns false.
                    if (!ret.success) {
                        errorState.value = ret.message
                    }
                    return@withContext ret.success
                }
            } catch (e: Exception) {
                Logger.error(e) { "[submitComment] failed" }
                errorState.value = e.message ?: "submit error"
                return@withContext false
            } finally {
                progressState.value = UploadStatus.Idle
            }
        }
    }

    suspend fun uploadFile(file: PlatformFile) : String? {
        return withContext(Dispatchers.IO) {
            try {
                errorState.value = null
                progressState.value = UploadStatus.Loading
                Logger.debug { describeUpload(file) }
                val f = FileUtils2.toFileSource(file)
                // The callback turns bytes into a percentage: 512 of 2048 gives 512 * 100 / 2048 =
                // 25, and multiplying before dividing keeps small fractions from truncating to
                // zero.
                repository.loadContentPage(
                    contentState.content,
                    fileMap,
                    f
                ) { current, total ->
                    progressState.value = UploadStatus.Progress((current * 100 / total).toInt())
                }.let {
                    fileMap.putAll(it.params)
                    fileState.value = Pair(it.files.isEmpty(), it.files)
                    // Gives the new file's body text to the caller; failures return null instead.
                    return@withContext it.contentText
                }
            } catch (e: Exception) {
                Logger.error(e) { "[uploadFile] failed" }
                errorState.value = e.message ?: "uploadFile error"
                return@withContext null
            } finally {
                // Progress goes back to Idle on success and failure alike, so the last Progress
                // value does not stay visible.
                progressState.value = UploadStatus.Idle
            }
        }
    }
}
