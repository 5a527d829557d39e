package unnamed

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The current local time for file names, e.g. "20240131_235959". */
fun currentTimestamp(): String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ROOT).format(Date())
