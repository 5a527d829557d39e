/*
 * Abstract writer for protobuf-style output: subclasses supply the byte sink and the tagged and
 * untagged field writers, while this class gives varint size math and a final space check.
 */
package unnamed;

public abstract class ProtoWriter extends ByteOutput {
    public static final boolean SUPPORTED = PlatformSupport.isSupported();
    public Object wrapper;

    public ProtoWriter(OutputTarget target) {
    }

    public static boolean isSupported() {
        return SUPPORTED;
    }

    public static int computeUInt32SizeNoTag(int value) {
        // Computes the varint byte count without a loop. With 0 leading zeros counted as 32, the
        // result is 1; 127 gives (352-225)>>>6 = 1; 128 gives 136>>>6 = 2; any negative value
        // gives 352>>>6 = 5.
        return 352 - Integer.numberOfLeadingZeros(value) * 9 >>> 6;
    }

    public static int computeUInt64SizeNoTag(long value) {
        // Works the same way for 64 bits: 0 needs 1 byte, and a negative value has no leading
        // zeros, giving 640>>>6 = 10.
        return 640 - Long.numberOfLeadingZeros(value) * 9 >>> 6;
    }

    /**
     * Raises an error unless the writer has filled its space exactly.
     */
    public final void checkNoSpaceLeft() {
        if (spaceLeft() == 0) {
            return;
        }
        ErrorsKt.error("Did not write as much data as expected.");
    }

    public abstract int spaceLeft();

    public abstract void write(byte value);

    public abstract void writeBool(int tag, boolean value);

    public abstract void writeBytes(int tag, ByteSequence value);

    public abstract void writeFixed32(int tag, int value);

    public abstract void writeFixed32NoTag(int value);

    public abstract void writeFixed64(int tag, long value);

    public abstract void writeFixed64NoTag(long value);

    public abstract void writeInt32(int tag, int value);

    public abstract void writeInt32NoTag(int value);

    public abstract void writeString(int tag, String value);

    public abstract void writeTag(int tag, int wireType);

    public abstract void writeUInt32(int tag, int value);

    public abstract void writeUInt32NoTag(int value);

    public abstract void writeUInt64(int tag, long value);

    public abstract void writeUInt64NoTag(long value);
}
