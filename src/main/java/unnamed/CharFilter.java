package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.text.CharsKt;

public final class CharFilter implements Function1 {
   public static final CharFilter INSTANCE = new CharFilter();

   public final Boolean invoke(char ch) {
      return CharsKt.isWhitespace(ch);
   }

   /**
    * Unboxes the argument, so null or a non-Character argument throws.
    */
   @Override
   public Object invoke(Object arg) {
      return this.invoke(((Character)arg).charValue());
   }
}
