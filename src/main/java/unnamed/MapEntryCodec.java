/*
 * Sizes and writes a map entry as a nested length-delimited message. FieldElements encodes the key
 * and the value according to their WireTypes.FieldType. An instance pairs a MapEntryDefinition
 * with the key and value given at construction. The static computeSize and writeTo take the
 * definition and explicit values, so the values encoded need not be the stored ones.
 */
package unnamed;

public class MapEntryCodec {

   /**
    * Describes one map field: the wire types of the key and value, plus the key and value passed
    * at construction.
    */
   public static class MapEntryDefinition {

      public final WireTypes.FieldType keyType;
      public final Object key;
      public final WireTypes.FieldType valueType;
      public final Object value;

      public MapEntryDefinition(final WireTypes.FieldType keyType, final Object key, final WireTypes.FieldType valueType, final Object value) {
         this.keyType = keyType;
         this.key = key;
         this.valueType = valueType;
         this.value = value;
      }
   }

   public final MapEntryDefinition definition;
   public final Object key;
   public final Object value;

   public MapEntryCodec(final WireTypes.FieldType fieldType, final Object key, final WireTypes.FieldType fieldType2, final Object value) {
      this.definition = new MapEntryDefinition(fieldType, key, fieldType2, value);
      this.key = key;
      this.value = value;
   }

   // The key is field 1 and the value is field 2 of the entry.
   public static int computeSize(final MapEntryDefinition mapEntryDefinition, final Object o, final Object o2) {
      return FieldElements.computeElementSize(mapEntryDefinition.keyType, 1, o) + FieldElements.computeElementSize(mapEntryDefinition.valueType, 2, o2);
   }

   public static MapEntryCodec create(final WireTypes.FieldType fieldType, final Object o, final WireTypes.FieldType fieldType2,
                               final Object o2) {
      return new MapEntryCodec(fieldType, o, fieldType2, o2);
   }

   /**
    * Writes only the entry body, key then value, with no outer tag or length. The caller emits
    * those, and the length must match computeSize for the same values.
    */
   public static void writeTo(final CodedOutput codedOutput, final MapEntryDefinition mapEntryDefinition,
                       final Object o, final Object o2) {
      FieldElements.writeElement(codedOutput,
              mapEntryDefinition.keyType, 1, o);
      FieldElements.writeElement(codedOutput,
              mapEntryDefinition.valueType, 2, o2);
   }


   /**
    * Size of the whole entry as field n: the tag size for n plus the length-delimited size of the
    * body that computeSize reports.
    */
   public int computeFieldSize(final int n, final Object o, final Object o2) {
      return CodedOutput.computeTagSize(n) + CodedOutput.computeLengthDelimitedSize(computeSize(this.definition, o, o2));
   }

   public MapEntryDefinition getDefinition() {
      return this.definition;
   }
}
