package unnamed

/** Reports an error the app recovers from to the crash reporting service, as a non-fatal. */
class ErrorCallback {
    fun failure(throwable: Throwable) {
        CrashReporter.getInstance().recordException(throwable)
    }
}
