/*
 * Contract for an asynchronous output stream: a kotlinx-io Sink to fill, suspending write and
 * flush, cancel with a cause, and an error getter.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlinx.io.Sink;

public interface AsyncStream {
   Sink getSink();

   Throwable getError();

   default boolean isClosed() {
      return false;
   }

   Object flush(Continuation continuation);

   Object write(Continuation continuation);

   void cancel(Throwable cause);
}
