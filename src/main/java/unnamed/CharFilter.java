/*
 * Singleton that unboxes a Character argument and returns the result of xz1.c for it.
 */
package unnamed;

public final class CharFilter implements v14 {
   public static final CharFilter INSTANCE = new CharFilter();

   public final Boolean invoke(char ch) {
      return xz1.c(ch);
   }

   @Override
   public Object invoke(Object arg) {
      return this.invoke(((Character)arg).charValue());
   }
}
