/*
 * Callable that on each call wraps the current value of source.c in a new e0c, reading the field
 * when called rather than when the callable is built.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class ValueCallable implements Callable {
   public final v9b source;

   @Override
   public final Object call() {
      return new e0c(source.c);
   }

   public ValueCallable(v9b source) {
      this.source = source;
   }
}
