/*
 * Defers building the iterator. Each call to iterator invokes the stored factory afresh and wraps
 * the Iterator it returns in an IndexedIterator, so each iteration starts a new pass.
 */
package unnamed;

import java.util.Iterator;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.markers.KMappedMarker;

public final class LazyIterable implements Iterable<Object>, KMappedMarker {

    public final Function0 factory;

    public LazyIterable(Function0 function0) {
        function0.getClass();
        this.factory = function0;
    }

    @Override
	public Iterator iterator() {
		return new IndexedIterator((Iterator)factory.invoke());
    }
}
