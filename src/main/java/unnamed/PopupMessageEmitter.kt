package unnamed

import com.torvolio.slrclub.core.model.AppPopup

class PopupMessageEmitter(private val controller: PopupController) {
	suspend fun emitMessage(text: String) {
		// Wraps plain text in an untitled AppPopup.Message, so callers never build the popup.
		controller.show(AppPopup.Message(title = "", message = text))
	}
}
