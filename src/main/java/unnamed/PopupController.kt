package unnamed

import androidx.compose.runtime.MutableState
import com.torvolio.slrclub.core.model.AppPopup

/** Shows pop-ups as a stack held in state: the last one shown is the current one. */
class PopupController(private val state: MutableState<List<AppPopup>>) {
    val current: AppPopup?
        get() = state.value.lastOrNull()

    fun show(popup: AppPopup) {
        state.value = state.value + popup
    }

    /** Closes the current pop-up; the one below it, if any, shows again. */
    fun dismiss() {
        state.value = state.value.dropLast(1)
    }
}
