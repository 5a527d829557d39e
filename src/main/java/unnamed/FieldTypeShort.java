/*
 * Describes a short field type as a stateless singleton. It reports the name "Short" and a size
 * value of two, and converts raw bytes to a short array using the given byte order.
 */
package unnamed;

public final class FieldTypeShort implements zl3 {
    public static final FieldTypeShort b = new FieldTypeShort();
    public static final int c = 3;
    public static final String d = "Short";
    /**
     * Returned by a(); it equals the byte width of a Java short.
     */
    public static final int e = 2;

    @Override
    public String getName() {
        return d;
    }

    @Override
    public int a() {
        return e;
    }

    @Override
    public short[] b(byte[] bytes, q01 byteOrder) {
        return p01.l(bytes, byteOrder);
    }

    public boolean equals(Object obj) {
        // Every instance is equal because the class holds no state, and hashCode returns a fixed
        // value to match.
        return this == obj || (obj instanceof FieldTypeShort);
    }

    public int hashCode() {
        return -1286426026;
    }

    public String toString() {
        return "FieldTypeShort";
    }
}
