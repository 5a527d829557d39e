/*
 * Aggregator built from a two-argument function, passing null to the superclass.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public final class MergeAggregator
extends Aggregator {
    public MergeAggregator(Function2 function2) {
        super(function2, null);
    }
}
