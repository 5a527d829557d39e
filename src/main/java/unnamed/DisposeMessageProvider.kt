/*
 * Supplies a fixed log message, returned unchanged on every invocation.
 */
package unnamed

object DisposeMessageProvider : Function0<String> {
    override fun invoke(): String = "(App) dispose split navigation observer"
}
