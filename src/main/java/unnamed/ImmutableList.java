/*
 * Provides an immutable random-access list with static factories, a Builder and view-based
 * sublists. The factories funnel into create, which returns the shared empty instance for length
 * zero and otherwise wraps the array in an ArrayImmutableList. ofArray, copyOf and sortedCopyOf
 * reject null elements. SubList is an inner view that shifts indexes by its offset and reports
 * itself as a partial view, so copyOf copies such views instead of keeping them. Mutators throw
 * UnsupportedOperationException, and iteration reads elements by index through
 * IndexedListIterator.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.RandomAccess;

public abstract class ImmutableList extends ImmutableCollectionBase implements List, RandomAccess {

   /**
    * A non-static inner class, so every read goes through ImmutableList.this. It is a window of
    * length elements starting at offset in the enclosing list, not a copy.
    */
   public class SubList extends ImmutableList {
      public final transient int length;
      public final transient int offset;

      public SubList(final int offset, final int length) {
         this.offset = offset;
         this.length = length;
      }

      @Override
      public ImmutableList subList(final int fromIndex, final int toIndex) {
         Checks.checkPositionIndexes(fromIndex, toIndex, this.length);
         final ImmutableList outer = ImmutableList.this;
         final int start = this.offset;
         return outer.subList(fromIndex + start, toIndex + start);
      }

      @Override
      public boolean isPartialView() {
         return true;
      }

      @Override
      public int size() {
         return this.length;
      }

      @Override
      public Object get(int index) {
         // Bounds are checked against the view, so index length throws even when the enclosing
         // list has more elements.
         Checks.checkElementIndex(index, this.length);
         return ImmutableList.this.get(index + this.offset);
      }

      @Override
      public Iterator iterator() {
         return super.typedIterator();
      }

      @Override
      public Object[] internalArray() {
         return ImmutableList.this.internalArray();
      }

      @Override
      public int startOffset() {
         return ImmutableList.this.startOffset() + this.offset;
      }

      /**
       * The end is the parent's start plus this view's offset and length. With parent start 0,
       * offset 2 and length 3, startOffset is 2 and endOffset is 5.
       */
      @Override
      public int endOffset() {
         final int base = ImmutableList.this.startOffset();
         final int start = this.offset;
         return base + start + this.length;
      }
   }

   /**
    * Accumulates elements in the inherited contents array. Building with nothing added yields the
    * shared empty list, because create returns empty() for size zero.
    */
   public static final class Builder extends ImmutableCollectionBase.ArrayBuilder {

      public Builder(final int expectedSize) {
         super(expectedSize);
      }

      public ImmutableList build() {
         forceCopy = true;
         return ImmutableList.create(contents, this.size);
      }

      public Builder addAll2(final Iterable iterable) {
         super.addAllElements(iterable);
         return this;
      }

      @Override
      public Builder add2(final Object o) {
         super.addElement(o);
         return this;
      }

      public Builder addAllArray(final Object... elements) {
         super.addElements(elements);
         return this;
      }

      public Builder() {
         this(4);
      }

      /**
       * Sets the inherited forceCopy flag before handing the backing array and current size to
       * create.
       */
      public ImmutableList buildSorted(final Comparator comparator) {
         forceCopy = true;
         // Sorts only the filled prefix, and does so in place, so the builder's own contents end
         // up sorted as well.
         Arrays.sort(contents, 0, this.size, comparator);
         return ImmutableList.create(contents, this.size);
      }
   }

   public static class IndexedListIterator extends IndexedListIteratorBase {
      public final ImmutableList list;

      public IndexedListIterator(final ImmutableList list, final int index) {
         super(list.size(), index);
         this.list = list;
      }

      @Override
      public Object elementAt(final int index) {
         return this.list.get(index);
      }
   }

   /**
    * Returned by listIterator for any empty list instead of a new iterator.
    */
   public static final ReadOnlyListIterator EMPTY_ITERATOR;

   static {
      EMPTY_ITERATOR = new IndexedListIterator(ArrayImmutableList.EMPTY, 0);
   }

   public static Builder builder() {
      return new Builder();
   }

   public static Builder builderWithExpectedSize(final int expectedSize) {
      // Rejects negative sizes, naming expectedSize in the message.
      CollectionChecks.checkNonnegative(expectedSize, "expectedSize");
      return new Builder(expectedSize);
   }

   public static ImmutableList create(final Object[] array, final int length) {
      // Zero length returns the shared EMPTY instance whatever array is passed.
      if (length == 0) {
         return ImmutableList.empty();
      }
      return new ArrayImmutableList(array, length);
   }

   public static ImmutableList copyOf(final Collection collection) {
      if (collection instanceof ImmutableCollectionBase) {
         final ImmutableList list = ((ImmutableCollectionBase)collection).asImmutableList();
         // A partial view is copied into a new array through toArray rather than returned as a
         // view. A full immutable list is returned unchanged.
         return list.isPartialView() ? ImmutableList.wrapArray(list.toArray()) : list;
      }
      return ImmutableList.ofArray(collection.toArray());
   }

   public static ImmutableList copyOfArray(final Object[] array) {
      switch (array.length) {
         case 0:
            return ImmutableList.empty();
         default:
            // Clones before wrapping, so later writes to the caller's array do not reach the list.
            return ImmutableList.ofArray((Object[])array.clone());
      }
   }

   public static ImmutableList empty() {
      return ArrayImmutableList.EMPTY;
   }

   public static ImmutableList of(final Object e1) {
      return ImmutableList.ofArray(e1);
   }

   public static ImmutableList of(final Object e1, final Object e2) {
      return ImmutableList.ofArray(e1, e2);
   }

   public static ImmutableList of(final Object e1, final Object e2, final Object e3) {
      return ImmutableList.ofArray(e1, e2, e3);
   }

   public static ImmutableList of(final Object e1, final Object e2, final Object e3, final Object e4, final Object e5) {
      return ImmutableList.ofArray(e1, e2, e3, e4, e5);
   }

   public static ImmutableList of(final Object e1, final Object e2, final Object e3, final Object e4, final Object e5, final Object e6) {
      return ImmutableList.ofArray(e1, e2, e3, e4, e5, e6);
   }

   public static ImmutableList of(final Object e1, final Object e2, final Object e3, final Object e4, final Object e5, final Object e6, final Object e7) {
      return ImmutableList.ofArray(e1, e2, e3, e4, e5, e6, e7);
   }

   public static ImmutableList of(final Object e1, final Object e2, final Object e3, final Object e4, final Object e5, final Object e6, final Object e7, final Object e8, final Object e9, final Object e10, final Object e11, final Object e12, final Object... array) {
      // Caps the varargs so the total, including the 12 fixed elements, fits in an int: 2147483635
      // + 12 = 2147483647.
      Checks.checkArgument(array.length <= 2147483635, "the total number of elements must fit in an int");
      final Object[] array2 = new Object[array.length + 12];
      array2[0] = e1;
      array2[1] = e2;
      array2[2] = e3;
      array2[3] = e4;
      array2[4] = e5;
      array2[5] = e6;
      array2[6] = e7;
      array2[7] = e8;
      array2[8] = e9;
      array2[9] = e10;
      array2[10] = e11;
      array2[11] = e12;
      System.arraycopy(array, 0, array2, 12, array.length);
      return ImmutableList.ofArray(array2);
   }

   public static ImmutableList ofArray(final Object... array) {
      return ImmutableList.wrapArray(ObjectArrayUtils.checkElementsNotNull(array));
   }

   public static ImmutableList sortedCopyOf(final Comparator comparator, final Iterable iterable) {
      Checks.checkNotNull(comparator);
      // Nulls are rejected before sorting, so the comparator never receives a null.
      final Object[] elements = IterableUtils.toArray(iterable);
      ObjectArrayUtils.checkElementsNotNull(elements);
      Arrays.sort(elements, comparator);
      return ImmutableList.wrapArray(elements);
   }

   public static ImmutableList wrapArray(final Object[] array) {
      return ImmutableList.create(array, array.length);
   }

   @Override
   public final ImmutableList asImmutableList() {
      return this;
   }

   @Override
   public final void add(final int index, final Object o) {
      throw new UnsupportedOperationException();
   }

   @Override
   public final boolean addAll(final int index, final Collection collection) {
      throw new UnsupportedOperationException();
   }

   @Override
   public int copyIntoArray(final Object[] dst, final int dstPos) {
      final int size = this.size();
      for (int i = 0; i < size; ++i) {
         // Writes size elements starting at dstPos and returns the next free position. Three
         // elements at dstPos 5 fill slots 5 to 7 and return 8, so dst must have room.
         dst[i + dstPos] = this.get(i);
      }
      return dstPos + size;
   }

   @Override
   public boolean contains(Object o) {
      return this.indexOf(o) >= 0;
   }

   @Override
   public boolean equals(Object o) {
      return ListUtils.equalsImpl(this, o);
   }

   @Override
   public int hashCode() {
      final int size = this.size();
      int hash = 1;
      for (int i = 0; i < size; ++i) {
         // Same formula as List.hashCode: start at 1, multiply by 31 and add each element's hash.
         // The double bitwise not leaves the value unchanged, and a null element would throw here.
         hash = ~~(hash * 31 + this.get(i).hashCode());
      }
      return hash;
   }

   @Override
   public int indexOf(final Object o) {
      // A null argument returns -1 without searching. lastIndexOf does the same.
      if (o == null) {
         return -1;
      }
      return ListUtils.indexOfImpl(this, o);
   }

   @Override
   public Iterator iterator() {
      return this.typedIterator();
   }

   @Override
   public ReadOnlyIterator typedIterator() {
      return this.listIterator();
   }

   @Override
   public ReadOnlyListIterator listIterator() {
      return this.listIterator(0);
   }

   @Override
   public ReadOnlyListIterator listIterator(final int index) {
      // index may equal size, so listIterator(size()) is allowed. An empty list then reuses
      // EMPTY_ITERATOR.
      Checks.checkPositionIndex(index, this.size());
      if (this.isEmpty()) {
         return EMPTY_ITERATOR;
      }
      return new IndexedListIterator(this, index);
   }

   @Override
   public int lastIndexOf(Object o) {
      if (o == null) {
         return -1;
      }
      return ListUtils.lastIndexOfImpl(this, o);
   }

   @Override
   public ImmutableList subList(final int fromIndex, final int toIndex) {
      Checks.checkPositionIndexes(fromIndex, toIndex, this.size());
      // A full range returns this, and an empty range returns the shared empty list. Only proper,
      // non-empty ranges build a SubList, so subList(0, size()) returns this.
      int length = toIndex - fromIndex;
      if (length == this.size()) {
         return this;
      }
      if (length == 0) {
         return empty();
      }
      return this.createSubList(fromIndex, toIndex);
   }

   public ImmutableList createSubList(final int fromIndex, final int toIndex) {
      return new SubList(fromIndex, toIndex - fromIndex);
   }

   @Override
   public final Object remove(final int index) {
      throw new UnsupportedOperationException();
   }

   @Override
   public final Object set(final int index, final Object o) {
      throw new UnsupportedOperationException();
   }
}
