/*
 * Tests whether CodeTable.lookup gives a nonzero result for an int, shared through INSTANCE.
 */
package unnamed;

public final class NonZeroPredicate implements d6c {
   public static final d6c INSTANCE = new NonZeroPredicate();

   @Override
   public final boolean a(int value) {
      return CodeTable.lookup(value) != 0;
   }
}
