package unnamed

import android.util.Log

/**
 * Stand-in for the crash reporting service (Firebase Crashlytics), which is not served here.
 * It keeps the exceptions it is given in memory and writes them to the Android log; nothing is sent.
 */
class CrashReporter private constructor() {
    val recorded: MutableList<Throwable> = java.util.Collections.synchronizedList(mutableListOf())

    fun recordException(t: Throwable) {
        recorded += t
        Log.e("CrashReporter", "recorded exception", t)
    }

    companion object {
        private val instance = CrashReporter()

        @JvmStatic
        fun getInstance(): CrashReporter = instance
    }
}
