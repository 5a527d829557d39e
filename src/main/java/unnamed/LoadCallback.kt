package unnamed

/** Upload progress: bytes sent so far and the total (-1 when unknown). */
typealias LoadCallback = (Long, Long) -> Unit
