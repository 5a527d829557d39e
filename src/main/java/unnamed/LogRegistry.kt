/*
 * Implements a small logging tree: LogTree filters a message by priority and tag, formats it and
 * hands it to logMessage. The RootLogTree companion forwards errors to every planted tree. plant
 * appends under a lock and republishes a volatile array snapshot, so logError iterates without
 * locking.
 */
package unnamed

import java.io.PrintWriter
import java.io.StringWriter

abstract class LogRegistry {
    companion object RootLogTree : LogTree() {
        private val trees = ArrayList<LogTree>()

        @Volatile
        private var treeArray = emptyArray<LogTree>()

        override fun logError(t: Throwable?, message: String?, vararg args: Any?) {
            treeArray.forEach { it.logError(t, message, *args) }
        }

        /**
         * The root never writes output itself, so any path that reaches logMessage on it throws.
         */
        override fun logMessage(priority: Int, tag: String?, message: String, t: Throwable?) {
            throw AssertionError()
        }

        /**
         * Duplicates are not filtered, so planting the same tree twice makes it receive each error
         * twice.
         */
        fun plant(tree: LogTree): Unit = when {
            tree === this -> throw IllegalArgumentException("Cannot plant Timber into itself.")
            else -> synchronized(trees) {
                trees.run {
                    add(tree)
                    treeArray = toTypedArray()
                }
            }
        }
    }

    abstract class LogTree {

        /**
         * A one-shot tag for each thread; popTag reads and clears it, so a tag applies to a single
         * log call.
         */
        private val tag = ThreadLocal<String?>()

        open fun isLoggable(priority: Int): Boolean = true
        open fun isTagLoggable(tag: String?, priority: Int): Boolean = isLoggable(priority)
        abstract fun logMessage(priority: Int, tag: String?, message: String, t: Throwable?)

        fun log(priority: Int, t: Throwable?, message: String?, vararg args: Any?) {
            val tag = popTag()

            if (!isTagLoggable(tag, priority)) {
                return
            }

            // A null or empty message with no throwable logs nothing, and with a throwable the
            // stack trace alone is the message. Otherwise args go through String.format and any
            // stack trace follows a newline; for example "id=%d" with [7] gives "id=7".
            val finalMessage = when {
                !message.isNullOrEmpty() -> {
                    val formatted = if (args.isNotEmpty()) formatMessage(message, args) else message
                    if (t != null) formatted + "\n" + stackTraceToString(t) else formatted
                }
                t == null -> return
                else -> stackTraceToString(t)
            }

            logMessage(priority, tag, finalMessage, t)
        }

        open fun logError(t: Throwable?, message: String?, vararg args: Any?) {
            // 6 is the error priority
            log(6, t, message, *args)
        }

        open fun popTag(): String? {
            return tag.get()?.also { tag.remove() }
        }

        open fun formatMessage(message: String, args: Array<out Any?>): String {
            return message.format(*args)
        }

        fun stackTraceToString(t: Throwable): String {
            val sw = StringWriter(256)
            val pw = PrintWriter(sw, false)
            t.printStackTrace(pw)
            pw.flush()
            return sw.toString()
        }
    }
}
