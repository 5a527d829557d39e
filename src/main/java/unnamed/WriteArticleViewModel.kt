package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.github.vinceglb.filekit.PlatformFile
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WriteArticleViewModel(private val repositoryFactory: RepositoryFactory) : ViewModel() {
    private data class WriteSession(val scope: CoroutineScope)
    private var session: WriteSession? = null

    private var articleApi: DefaultDataSource? = null


    private var draftKey: String? = null
    private val _uploadState = MutableStateFlow<WriteArticleUiState>(WriteArticleUiState.Initial)
    val uploadState: StateFlow<WriteArticleUiState> = _uploadState.asStateFlow()

    private val _busy = MutableStateFlow<UploadState>(UploadState.Idle)
    val busy: StateFlow<UploadState> = _busy.asStateFlow()

    private val fileMap = mutableMapOf<String, String>()
    private val fileList = mutableListOf<FileSource>()

    private val _events = MutableSharedFlow<WriteArticleEvent>()
    val events: SharedFlow<WriteArticleEvent> = _events.asSharedFlow()

    private val _article = MutableStateFlow(AttachmentsState(emptyList(), null))
    val article: StateFlow<AttachmentsState> = _article.asStateFlow()

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    val canSubmit: StateFlow<Boolean> = combine(
        busy,
        uploadState
    ) { state, upload ->
        state is UploadState.Idle &&
                upload is WriteArticleUiState.Content
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    // Results that arrive after the session was replaced or reset are ignored.
    private fun isCurrentSession(session: WriteSession): Boolean =
        this.session === session

    private fun launchInSession(
        session: WriteSession,
        block: suspend () -> Unit
    ) {
        session.scope.launch {
            block()
        }
    }


    private fun startSession(): WriteSession {
        reset()

        val session = WriteSession(
            scope = CoroutineScope(
                viewModelScope.coroutineContext + SupervisorJob(viewModelScope.coroutineContext[Job])
            )
        )
        this.session = session
        return session
    }

    fun reset() {
        val oldSession = session
        session = null
        oldSession?.scope?.cancel()
        draftKey = null
        articleApi = null
        fileMap.clear()
        fileList.clear()
        _uploadState.value = WriteArticleUiState.Initial
        _busy.value = UploadState.Idle
        _article.value = AttachmentsState(emptyList(), null)
        _error.value = null
    }

    fun emitUploadSuccess(attached: AttachedFile) {
        val session = session ?: return
        launchInSession(session) {
            _events.emit(WriteArticleEvent.FileUploaded(attached.url))
        }
    }


    fun uploadFile(file: PlatformFile) {
        val session = session ?: return
        val currentApi = articleApi ?: return
        val key = draftKey ?: return

        launchInSession(session) {
            _busy.value = UploadState.Uploading
            _error.value = null

            val currentMap = fileMap.toMap()
            val currentFileList = fileList.toList()
            try {
                val uploadResult = withContext(Dispatchers.IO) {
                    val fileSource = FileUtils2.toFileSource(file)

                    val result = currentApi.searchItems(
                        key = key,
                        currentMap = currentMap,
                        newFileSource = fileSource,
                        onProgress = { done: Long, total: Long ->
                            if (total > 0) {
                                launchInSession(session) {
                                    if (isCurrentSession(session)) {
                                        _busy.value =
                                            UploadState.Progress((done * 100 / total).toInt())
                                    }
                                }
                            }
                        },
                        currentFileList = currentFileList
                    )

                    fileSource to result
                }

                if (!isCurrentSession(session)) return@launchInSession

                val (fileSource, result) = uploadResult

                fileList.add(fileSource)
                fileMap.putAll(result.params)
                _article.value = AttachmentsState(result.files, result.message)
                result.uploadedFile?.let {
                    _events.emit(WriteArticleEvent.FileUploaded(it.url))
                }
                _busy.value = UploadState.Idle

            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                if (!isCurrentSession(session)) return@launchInSession

                Logger.error(e) { "[uploadFile] failed" }
                _error.value = "(오류) ${e.message}"
                _busy.value = UploadState.Idle
            }
        }
    }

    fun prepareArticle(key: String) {
        val session = startSession()

        draftKey = key

        launchInSession(session) {
            try {
                val (api, response) = withContext(Dispatchers.IO) {
                    val api = repositoryFactory.getLoader(key)
                    api to api.loadTitle(key = key)
                }

                if (!isCurrentSession(session)) return@launchInSession

                Logger.debug { "(prepare write article) response: $response" }

                articleApi = api
                fileMap.putAll(response.params)
                response.categories?.let {
                    if (it.options.isNotEmpty()) {
                        fileMap[it.name] = it.options.values.first()
                    }
                }
                _uploadState.value = WriteArticleUiState.Content(
                    title = response.params["title"],
                    content = response.params["content"],
                    attachments = response.categories,
                    0
                )
                _article.value = AttachmentsState(response.files, response.message)

            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                if (!isCurrentSession(session)) return@launchInSession

                Logger.error(e) { "[prepare] failed" }
                _error.value = e.message ?: "[prepare] failed"
            }
        }
    }

    fun removeFile(name: String, attached: AttachedFile) {
        val session = session ?: return
        val currentApi = articleApi ?: return

        launchInSession(session) {
            _busy.value = UploadState.Uploading
            _error.value = null

            val newList = fileList.filterNot {
                it.fileName == attached.fileName
            }
            val currentMap = fileMap.toMap()

            try {
                val result = withContext(Dispatchers.IO) {
                    currentApi.fetchPage(
                        key = name,
                        removeImage = attached,
                        currentMap = currentMap,
                        fileList = newList
                    )
                }

                if (!isCurrentSession(session)) return@launchInSession

                fileList.clear()
                fileList.addAll(newList)

                fileMap.putAll(result.params)
                _article.value = AttachmentsState(result.files, result.message)

                _events.emit(WriteArticleEvent.FileRemoved(attached.url))
                _busy.value = UploadState.Idle

            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                if (!isCurrentSession(session)) return@launchInSession

                Logger.error(e) { "[removeFile] failed" }
                _error.value = "(오류) ${e.message}"
                _busy.value = UploadState.Idle
            }
        }
    }

    fun setThumbnailIndex(index: Int) {
        when (val current = _uploadState.value) {
            is WriteArticleUiState.Content -> {
                current.attachments?.let {
                    if (it.options.isNotEmpty()) {
                        fileMap[it.name] = it.options.values.elementAt(index)
                    }
                }
            }

            else -> {}
        }
    }

    fun submitArticle(boardKey: String, title: String, content: String) {
        val session = session ?: return
        val currentApi = articleApi ?: return

        launchInSession(session) {
            val previousState = _uploadState.value
            _uploadState.value = WriteArticleUiState.Initial
            _error.value = null

            val currentMap = fileMap.toMap()
            val currentFileList = fileList.toList()
            try {
                val articleId = withContext(Dispatchers.IO) {
                    currentApi.submitReport(
                        key = boardKey,
                        title = title,
                        content = content,
                        currentMap = currentMap,
                        fileList = currentFileList
                    )
                }

                if (!isCurrentSession(session)) return@launchInSession

                if (articleId.success) {
                    _uploadState.value = WriteArticleUiState.Submitted(articleId.message)
                } else {
                    _uploadState.value = previousState
                    _error.value = articleId.message
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                if (!isCurrentSession(session)) return@launchInSession

                Logger.error(e) { "[submitArticle] failed" }
                _uploadState.value = previousState
                _error.value = e.message ?: "[submitArticle] failed"
            }

        }
    }

}
