/*
 * Copies a LocalFile into shared storage, choosing the route by Android version. On Android 13 and
 * later, requestSave writes straight into MediaStore. On older versions it keeps the file as
 * pending and launches a storage permission request, whose answer arrives in handleResult. A grant
 * then writes through MediaStore from Android 10, or below that copies into the pathProvider
 * directory and has the media scanner index the copy. Outcomes are reported through onSuccess,
 * onError or onCancel, and the launcher exists only after onCreate.
 */
package unnamed

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.media.MediaScannerConnection
import android.os.Build
import android.provider.MediaStore
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.torvolio.slrclub.core.model.LocalFile
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SaveFileObserver(
    private val context: Context,
    private val launcherRegistry: ActivityResultRegistry,
    private val owner: LifecycleOwner,
    private val pathProvider: suspend () -> String,
    private val onSuccess: () -> Unit,
    private val onError: (LocalFile, Exception) -> Unit,
    private val onCancel: () -> Unit,
) : DefaultLifecycleObserver {
    /**
     * Assigned in onCreate, so a pre-Android-13 request made before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var requestSaveFile: ActivityResultLauncher<String>
    /**
     * Holds the file between launching the permission request and receiving its result.
     */
    private var pendingFile: LocalFile? = null

    override fun onCreate(owner: LifecycleOwner) {
        // Registering during onCreate keeps to the registry rule that launchers are registered
        // before the owner is started.
        requestSaveFile = launcherRegistry.register(
            "save_file",
            owner,
            ActivityResultContracts.RequestPermission(),
        ) { isGranted ->
            handleResult(
                owner = owner,
                granted = isGranted,
            )
        }
    }

    suspend fun requestSave(file: LocalFile) {
        saveFileSuspend(file)
    }

    private fun handleResult(
        owner: LifecycleOwner,
        granted: Boolean,
    ) {
        if (granted) {
            pendingFile?.let { file ->
                if (File(file.savePath).exists()) {
                    owner.lifecycleScope.launch {
                        saveFile(
                            context = context,
                            file = file,
                        )
                    }
                } else {
                    // The source at savePath is gone, so an error is reported instead of saving.
                    onError(file, IOException("파일이 존재하지 않습니다."))
                }
            }
        } else {
            onCancel()
        }

        // Cleared on every outcome, so a later result cannot reuse this file.
        pendingFile = null
    }

    private suspend fun saveFileSuspend(file: LocalFile) {
        pendingFile = file
        // From Android 13 the file is written through MediaStore without asking for a permission
        when {
            // No permission prompt on this path, so handleResult is never involved.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                writeToMediaStore(
                    context = context,
                    file = file,
                )
            }

            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                // Android 10 to 12: after a grant, saveFile takes its MediaStore branch.
                requestSaveFile.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
            }

            else -> {
                requestSaveFile.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        }
    }

    private suspend fun saveFile(
        context: Context,
        file: LocalFile,
    ) {
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                writeToMediaStore(
                    context = context,
                    file = file,
                )
            }

            else -> {
                // The copy and scan run in a separate coroutine, so saveFile returns before the
                // copy finishes.
                owner.lifecycleScope.launch {
                    val copiedFile = copyFile(file)
                    // On failure copyFile has already reported the error and returns null, so
                    // nothing is scanned.
                    copiedFile?.let {
                        try {
                            // No MIME types or completion callback are passed, and any exception
                            // from the scan is swallowed after onSuccess has run.
                            MediaScannerConnection.scanFile(
                                context,
                                arrayOf(it.absolutePath),
                                null,
                                null,
                            )
                        } catch (_: Exception) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs on the IO dispatcher, so onSuccess and onError are called from a background thread
     * here.
     */
    private suspend fun copyFile(file: LocalFile): File? = withContext(Dispatchers.IO) {
        try {
            val saveFile = file.run {
                FileUtils.uniqueFile(File(pathProvider()), fileName).also {
                    Logger.e { "--> (copy) $savePath -> ${it.absolutePath}" }
                    // Overwrites the destination if it already exists.
                    File(savePath).copyTo(it, true)
                }
            }
            onSuccess()

            saveFile
        } catch (e: Exception) {
            onError(file, e)

            null
        }
    }

    private suspend fun writeToMediaStore(
        context: Context,
        file: LocalFile,
    ) = withContext(Dispatchers.IO) {
        val values = ContentValues().apply {
            // The display name is the current time in milliseconds, not the file's own name.
            put(MediaStore.MediaColumns.DISPLAY_NAME, System.currentTimeMillis())
            // IS_PENDING 1 keeps the new entry hidden from other apps until its bytes are written.
            put(MediaStore.MediaColumns.IS_PENDING, 1)
        }

        try {
            // Images go to the image collection and videos to the video collection, each tagged
            // with the file's MIME type. A null Uri from insert fails the non-null assertion and
            // lands in the catch.
            val uri = when (file) {
                is LocalFile.Image -> {
                    values.put(MediaStore.MediaColumns.MIME_TYPE, file.mimeType)
                    context.contentResolver.insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        values,
                    )
                }

                is LocalFile.Video -> {
                    values.put(MediaStore.MediaColumns.MIME_TYPE, file.mimeType)
                    context.contentResolver.insert(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        values,
                    )
                }
            }!!

            // A null output stream also throws into the catch; use closes both streams even if the
            // copy fails.
            context.contentResolver.openOutputStream(uri)!!.use { out ->
                FileInputStream(File(file.savePath)).use { input ->
                    input.copyTo(out)
                }
            }

            // Clearing first makes the update set only IS_PENDING to 0, which publishes the entry.
            values.clear()
            values.put(MediaStore.MediaColumns.IS_PENDING, 0)
            context.contentResolver.update(uri, values, null, null)
            onSuccess()
        } catch (e: Exception) {
            // Any exception from insert, copy or update is reported together with the source file.
            onError(file, e)
        }
    }
}
