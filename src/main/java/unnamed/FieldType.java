/*
 * Describes a field type by name, wire type and a parser that reads a byte payload with an
 * extension registry. The companion maps numeric codes 1 to 13 to singleton implementations.
 */
package unnamed;

public interface FieldType {
  /**
   * Gives interface-level access to fromNumber.
   */
  FieldTypeCompanion Companion = FieldTypeCompanion.INSTANCE;

  String getName();

  int getWireType();

  Object parseFrom(byte[] payload, ExtensionRegistryLite registry);

  public static final class FieldTypeCompanion {
    public static final FieldTypeCompanion INSTANCE;

    public final FieldType fromNumber(int typeNumber) {
      switch (typeNumber) {
        case 1:
          return FieldType1.INSTANCE;
        case 2:
          return FieldType2.INSTANCE;
        case 3:
          return FieldTypeShort.INSTANCE;
        case 4:
          return FieldType4.INSTANCE;
        case 5:
          return FieldType5.INSTANCE;
        case 6:
          return FieldType6.INSTANCE;
        case 7:
          return UndefinedFieldType.INSTANCE;
        case 8:
          return FieldType8.INSTANCE;
        case 9:
          return FieldType9.INSTANCE;
        case 10:
          return FieldType10.INSTANCE;
        case 11:
          return FieldType11.INSTANCE;
        case 12:
          return FieldType12.INSTANCE;
        case 13:
          return FieldType13.INSTANCE;
        default:
          // Any code outside 1–13, including 0 and negatives, throws; for example, 14 gives
          // "Unknown field type 14".
          throw new ParseException((new StringBuilder("Unknown field type ")).append(typeNumber).toString(), null, 2, null);
      }
    }

    static {
      INSTANCE = new FieldTypeCompanion();
    }
  }
}
