package unnamed

/** Passed along when text or a file is shared with another app. */
interface ShareCallback
