/*
 * Reads the main fields of a 64-bit ELF header from a random-access source when constructed, in
 * the given byte order, and hands out section, segment and string-table views that share that
 * source and refer back to this object. Construction throws IOException if any header read fails.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ElfFile extends ElfObject {
    public final RandomAccessSource source;

    public ElfFile(boolean bigEndian, RandomAccessSource source) throws IOException {
        this.bigEndian = bigEndian;
        this.source = source;
        // One 8-byte scratch buffer fits the widest field, the 8-byte table offsets; its byte
        // order is set before the first read so every value decodes in the file's order.
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.order(bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);

        type = source.readShort(buffer, 16L);
        programHeaderOffset = source.readLong(buffer, 32L);
        sectionHeaderOffset = source.readLong(buffer, 40L);
        programHeaderEntrySize = source.readShort(buffer, 54L);
        programHeaderCount = source.readShort(buffer, 56L);
        sectionHeaderEntrySize = source.readShort(buffer, 58L);
        sectionHeaderCount = source.readShort(buffer, 60L);
        sectionNameTableIndex = source.readShort(buffer, 62L);
    }

    @Override
    public ElfSection getSection(long offset, int index) throws IOException {
        return new OffsetEntry(source, this, offset, index);
    }

    @Override
    public ElfSegment getSegment(long offset) throws IOException {
        return new SegmentImpl(source, this, offset);
    }

    @Override
    public ElfStringTable getStringTable(int offset) throws IOException {
        return new StringTableImpl(source, this, offset);
    }
}
