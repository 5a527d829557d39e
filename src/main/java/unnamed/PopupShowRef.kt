/*
 * Wraps the controller's show call as a function that takes the popup to display.
 */
package unnamed

import com.torvolio.slrclub.core.model.AppPopup

class PopupShowRef(private val receiver: PopupController) : (AppPopup) -> Unit {
	private fun show(popup: AppPopup) {
		receiver.show(popup)
	}
	override fun invoke(p1: AppPopup) = show(p1)
}
