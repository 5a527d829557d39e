/*
 * Orders r06 entries by passing their c() values to xj1.d; MetaBox uses it to sort metadata
 * entries.
 */
package unnamed;

import java.util.Comparator;

public final class EntryOrderComparator implements Comparator {
   @Override
   public final int compare(Object a, Object b) {
      return xj1.d(((r06)a).c(), ((r06)b).c());
   }
}
