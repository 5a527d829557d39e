/*
 * Reads entry i of a table of 16-byte entries starting at offset, as two 8-byte values a and b.
 * The byte order is big-endian when elfObject.a is true and little-endian otherwise.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class OffsetEntry extends c53 {

    public OffsetEntry(i53 rs, d53 elfObject, long offset, int i) throws IOException {
        ByteBuffer buf8 = ByteBuffer.allocate(8);
        buf8.order(elfObject.a ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);

        // Each entry is 16 bytes: two consecutive 8-byte values.
        a = rs.D(buf8, offset + 16 * i);
        // For example, offset 0x100 and i = 2 give reads at 0x120 and 0x128.
        b = rs.D(buf8, offset + 16 * i + 8);
    }
}
