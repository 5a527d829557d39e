package unnamed

import com.torvolio.slrclub.core.model.AppColorDefinition
import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.source
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.io.buffered
import kotlinx.io.readString
import kotlinx.serialization.json.Json

/**
 * The import side of ExportAppColorDefinitionUseCase: reads an AppColorDefinition back from a
 * JSON file. A file that is not such a definition makes readDefinition throw.
 */
class ColorFileReader(
    private val json: Json,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    suspend fun readDefinition(file: PlatformFile): AppColorDefinition = withContext(dispatcher) {
        val content = file.source().buffered().use { it.readString() }
        json.decodeFromString(AppColorDefinition.serializer(), content)
    }
}
