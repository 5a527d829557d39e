/*
 * Declares a marker annotation with no members, using default retention and targets.
 */
package unnamed;

public @interface ExperimentalMarker {}
