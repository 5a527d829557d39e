/*
 * Supplies a fixed log message as a no-argument function that returns the text.
 */
package unnamed

object DisposeNavigationLog : () -> String {
	override fun invoke(): String {
		return "(App) dispose navigation observer"
	}
}
