/*
 * Closeable source that reads into an okio Buffer, exposes an okio Timeout, and may throw
 * IOException on close.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import okio.Buffer;
import okio.Timeout;

public interface Source2 extends Closeable {
    long read(Buffer sink, long byteCount);

    Timeout timeout();

    @Override
    void close() throws IOException;
}
