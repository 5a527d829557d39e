/*
 * Passes each log entry to every writer planted with plant, in planting order. With no writer
 * planted, entries are dropped and lazy messages are never built. Every level method, alias and
 * helper ends in the one generic log function, and LogSeverity orders the levels a writer may
 * compare. An entry reaches only the writers planted before it is logged.
 */
package unnamed

import java.util.concurrent.CopyOnWriteArrayList

/** Log levels, lowest first, so a writer can compare them (`priority >= LogSeverity.ERROR`). */
enum class LogSeverity { VERBOSE, DEBUG, INFO, WARNING, ERROR, ASSERT }

/** A destination for log entries; Logger.plant adds one. */
abstract class LogWriter {
    /**
     * Called once per entry for each planted writer, with the text already built; message is null
     * when a lazy message passed to the generic log returns null.
     */
    abstract fun log(priority: LogSeverity, tag: String?, t: Throwable?, message: String?)
}

/**
 * The app's logging facade. Every call goes to each planted writer; with none planted it does nothing.
 * Each level takes a message and an optional throwable, or a lazy message that is only built when a
 * writer is planted.
 */
object Logger {
    /**
     * Copy-on-write, so a writer can be planted while another thread logs, and each log call
     * iterates the writers present when it started.
     */
    private val writers = CopyOnWriteArrayList<LogWriter>()

    fun plant(writer: LogWriter) {
        // A writer planted twice is kept twice and receives every entry twice.
        writers += writer
    }

    fun log(priority: LogSeverity, tag: String?, t: Throwable?, message: () -> String?) {
        // The check comes before message() runs, so the lambda and any string building in it cost
        // nothing when no writer is planted.
        if (writers.isEmpty()) return
        // Built once, and the same text is handed to every writer.
        val text = message()
        writers.forEach { it.log(priority, tag, t, text) }
    }

    /**
     * Each level has two forms: a ready message, which is wrapped here in a lambda, and a lazy
     * one, which is passed straight through. Both reach log with tag and throwable reordered to
     * match its parameters.
     */
    fun v(message: String, throwable: Throwable? = null, tag: String? = null) = log(LogSeverity.VERBOSE, tag, throwable) { message }
    fun v(throwable: Throwable? = null, tag: String? = null, message: () -> String) = log(LogSeverity.VERBOSE, tag, throwable, message)
    fun d(message: String, throwable: Throwable? = null, tag: String? = null) = log(LogSeverity.DEBUG, tag, throwable) { message }
    fun d(throwable: Throwable? = null, tag: String? = null, message: () -> String) = log(LogSeverity.DEBUG, tag, throwable, message)
    fun i(message: String, throwable: Throwable? = null, tag: String? = null) = log(LogSeverity.INFO, tag, throwable) { message }
    fun i(throwable: Throwable? = null, tag: String? = null, message: () -> String) = log(LogSeverity.INFO, tag, throwable, message)
    fun w(message: String, throwable: Throwable? = null, tag: String? = null) = log(LogSeverity.WARNING, tag, throwable) { message }
    fun w(throwable: Throwable? = null, tag: String? = null, message: () -> String) = log(LogSeverity.WARNING, tag, throwable, message)
    fun e(message: String, throwable: Throwable? = null, tag: String? = null) = log(LogSeverity.ERROR, tag, throwable) { message }
    fun e(throwable: Throwable? = null, tag: String? = null, message: () -> String) = log(LogSeverity.ERROR, tag, throwable, message)

    /**
     * These are aliases only: t forwards to v and s to d, so neither adds a level.
     */
    fun verbose(message: String, throwable: Throwable? = null, tag: String? = null) = v(message, throwable, tag)
    fun verbose(throwable: Throwable? = null, tag: String? = null, message: () -> String) = v(throwable, tag, message)
    fun t(message: String, throwable: Throwable? = null, tag: String? = null) = v(message, throwable, tag)
    fun t(throwable: Throwable? = null, tag: String? = null, message: () -> String) = v(throwable, tag, message)
    fun debug(message: String, throwable: Throwable? = null, tag: String? = null) = d(message, throwable, tag)
    fun debug(throwable: Throwable? = null, tag: String? = null, message: () -> String) = d(throwable, tag, message)
    fun debugLazy(message: () -> String) = d(message = message)
    fun s(message: String, throwable: Throwable? = null, tag: String? = null) = d(message, throwable, tag)
    fun info(message: String, throwable: Throwable? = null, tag: String? = null) = i(message, throwable, tag)
    fun info(throwable: Throwable? = null, tag: String? = null, message: () -> String) = i(throwable, tag, message)
    fun warn(message: String, throwable: Throwable? = null, tag: String? = null) = w(message, throwable, tag)
    fun warn(throwable: Throwable? = null, tag: String? = null, message: () -> String) = w(throwable, tag, message)
    fun error(message: String, throwable: Throwable? = null, tag: String? = null) = e(message, throwable, tag)
    fun error(throwable: Throwable? = null, tag: String? = null, message: () -> String) = e(throwable, tag, message)

    /** Debug entry of a message followed by the value it is about. */
    fun log(message: String, value: Any? = null) = d(if (value == null) message else "$message$value")
    /**
     * Like the message-and-value log above, these only pick DEBUG. For example, log("count: ", 5)
     * yields "count: 5", and a null value leaves the message as it is.
     */
    fun log(message: () -> String) = d(message = message)
    fun logLazy(message: () -> String) = d(message = message)
}
