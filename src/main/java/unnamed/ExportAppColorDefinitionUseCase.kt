/*
 * Serializes an AppColorDefinition to JSON and writes it either to a raw sink or to a picked file,
 * doing the work on the given dispatcher. exportToFile opens the file's sink and closes it after
 * writeDefinition returns, while writeDefinition logs and then rethrows any failure.
 */
package unnamed

import com.torvolio.slrclub.core.model.AppColorDefinition
import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.path
import io.github.vinceglb.filekit.sink
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.io.RawSink
import kotlinx.io.buffered
import kotlinx.io.writeString
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

class ExportAppColorDefinitionUseCase(
    private val json: Json,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) {

    suspend fun writeDefinition(
        sink: RawSink,
        definition: AppColorDefinition,
    ) = withContext(dispatcher) {
        try {
            // The serializer is looked up from the Json instance's module by the inferred type,
            // AppColorDefinition.
            val content = json.encodeToString(
                json.serializersModule.serializer(),
                definition,
            )

            sink.buffered().apply {
                writeString(content)
                // Without this flush the buffered text might not reach the raw sink, since the
                // buffered wrapper is never closed here.
                flush()
            }
        } catch (throwable: Exception) {
            Logger.error(throwable) { "(ExportAppColorDefinitionUseCase) error" }
            throw throwable
        }
    }

    suspend fun exportToFile(
        file: PlatformFile,
        definition: AppColorDefinition,
    ) {
        val sink = file.sink()

        sink.use {
            Logger.debug {
                "(ExportAppColorDefinitionUseCase) ${file.path}"
            }

            writeDefinition(sink, definition)
        }
    }
}
