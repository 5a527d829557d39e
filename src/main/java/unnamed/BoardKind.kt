package unnamed

/** The kind of list page a board URL shows: an ordinary board or the cross-board empathy list. */
enum class BoardKind {
    BOARD,
    EMPATHY,
}
