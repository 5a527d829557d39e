/*
 * Wraps a FileOutputStream as an OutputStream that forwards writes and flushes but ignores close.
 * Code that closes the stream it was given therefore leaves the file open, and the owner of stream
 * must close it.
 */
package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class FileOutput extends OutputStream {
   public final FileOutputStream stream;

   public FileOutput(FileOutputStream stream) {
      super();
      this.stream = stream;
   }

   @Override
   public void write(int b) throws IOException {
      this.stream.write(b);
   }

   @Override
   public void write(byte[] b) throws IOException {
      // getClass throws NullPointerException on a null array before anything reaches the file.
      b.getClass();
      this.stream.write(b);
   }

   @Override
   public void write(byte[] b, int off, int len) throws IOException {
      b.getClass();
      this.stream.write(b, off, len);
   }

   @Override
   public void flush() throws IOException {
      this.stream.flush();
   }

   // Leaves the underlying stream open.
   @Override
   public void close() {
   }
}
