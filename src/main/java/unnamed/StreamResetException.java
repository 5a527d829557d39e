/*
 * IOException raised when a stream is reset, carrying the q83 error code and including it in the
 * message.
 */
package unnamed;

import java.io.IOException;

public final class StreamResetException extends IOException {
   public final q83 errorCode;

   public StreamResetException(q83 errorCode) {
      super("stream was reset: " + errorCode);
      this.errorCode = errorCode;
   }
}
