/*
 * Turns a SequenceBlock into an Iterator by creating an unintercepted coroutine from the block and
 * storing it as the next step of a SequenceYieldIterator. asIterable wraps this in a LazySequence
 * that builds a fresh iterator on every iterator() call.
 */
package unnamed;

import java.util.Iterator;

public abstract class SequenceIteratorsKt {
	public static Iterator iteratorOf(SequenceBlock block) {
		SequenceYieldIterator iterator = new SequenceYieldIterator();

		// the iterator is both the block's receiver and its completion
		iterator.setNextStep(Coroutines.createUnintercepted(
			block,
			iterator,
			iterator
		));

		return iterator;
	}

	public static LazySequence asIterable(SequenceBlock block) {
		return new LazySequence() {
			@Override
			public Iterator iterator() {
				return SequenceIteratorsKt.iteratorOf(block);
			}
		};
	}
}
