package unnamed

/** Stored text of a remote JSON payload; read() is null when nothing is stored. */
interface PayloadStore {
    fun read(): String?

    fun write(payload: String)
}
