package unnamed

/** A page PageLoader2 couldn't load: the main frame failed, or loading couldn't start. */
class LoadException(message: String, cause: Throwable? = null) : Exception(message, cause)
