package unnamed

/** What to do after a board menu action. */
sealed interface ActionResult {
    /** Open url as a new list titled title. */
    data class OpenList(val url: String, val title: String) : ActionResult

    /** Load url in place of the current list, titled title. */
    data class Link(val url: String, val title: String) : ActionResult

    /** Run task and show the text it returns. */
    class Task(val task: suspend () -> String) : ActionResult

    data class ErrorAction(val message: String) : ActionResult
}
