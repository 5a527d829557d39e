/*
 * Lambda yielding the log text used when a running decode job is cancelled.
 */
package unnamed

internal val CancelDecodeMessage =
    { "(DecodeImage) cancel decode job" }
