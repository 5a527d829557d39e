/*
 * Calls open on the source, then returns a ByteArrayReader over the given bytes.
 */
package unnamed;

public abstract class BinaryReaders {

    public static final BinaryReader readFrom(ByteSource source, byte[] bytes) {
        source.open();
        return new ByteArrayReader(bytes);
    }
}
