/*
 * Collects predicate until it completes, calling emit for every value.
 */
package unnamed

suspend fun collectWhenTrue(
    predicate: FlowSource,
) = predicate.collect { emit() }
