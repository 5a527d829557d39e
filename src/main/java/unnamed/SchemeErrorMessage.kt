/*
 * Supplies the fixed log text for color scheme decode failures.
 */
package unnamed

object SchemeErrorMessage : () -> String {
    override fun invoke() = "(getColorSchemes) Exception occurred"
}
