/*
 * Joins the parts of an iterable into one string, placing the delimiter between them.
 */
package unnamed;

import java.util.Iterator;
import kotlin.jvm.internal.Intrinsics;

public abstract class TextJoiner {
   public static String join(CharSequence delimiter, Iterable parts) {
      if (delimiter == null) {
         // Intrinsics.checkNotNullParameter throws NullPointerException for a null delimiter.
         Intrinsics.checkNotNullParameter(delimiter, "delimiter");
         return null;
      }

      StringBuilder builder = new StringBuilder();
      Iterator iterator = parts.iterator();
      // No parts gives "", and parts "a", "b", "c" with ", " give "a, b, c". Each part is cast to
      // CharSequence, and a null part appends "null".
      if (iterator.hasNext()) {
         while (true) {
            Object part = iterator.next();
            builder.append((CharSequence)part);
            if (!iterator.hasNext()) {
               break;
            }

            builder.append(delimiter);
         }
      }

      return builder.toString();
   }
}
