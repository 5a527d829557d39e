package unnamed;

import kotlinx.io.Sink;

public interface AsyncStream {
   Sink getSink();

   Throwable getError();

   /**
    * Implementations that can close must override this, since the default always reports open.
    */
   default boolean isClosed() {
      return false;
   }

   Object flush(ux1 continuation);

   Object write(ux1 continuation);

   void cancel(Throwable cause);
}
