/*
 * Singleton field type named "Undefined" whose parsing returns the input bytes untouched.
 */
package unnamed;

public final class UndefinedFieldType implements FieldType {
    public static final UndefinedFieldType INSTANCE = new UndefinedFieldType();
    public static final int TYPE_ID = 7;
    public static final String TYPE_NAME = "Undefined";
    public static final int VERSION = 1;

    public boolean equals(Object other) {
        // Every UndefinedFieldType counts as equal, so the hash is a constant to stay consistent
        // with that.
        return this == other || (other instanceof UndefinedFieldType);
    }

    @Override
    public String getName() {
        return TYPE_NAME;
    }

    @Override
    public int getWireType() {
        // The wire type is the constant 1.
        return VERSION;
    }

    public int hashCode() {
        return -963767766;
    }

    @Override
    public byte[] parseFrom(byte[] byteArray, Headers headers) {
        byteArray.getClass();
        headers.getClass();
        return byteArray;
    }

    public String toString() {
        return "FieldTypeUndefined";
    }
}
