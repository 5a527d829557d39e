/*
 * Wraps the controller's dismiss call as a no-argument callback function.
 */
package unnamed

class PopupDismissI(private val receiver: PopupController) : () -> Unit {
	private fun dismiss() {
		receiver.dismiss()
	}
	override fun invoke() = dismiss()
}
