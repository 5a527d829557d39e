/*
 * Parses a JPEG start-of-frame segment and reads the image height and width from its payload.
 */
package unnamed;

public final class SofnSegment extends JpegSegment {
   public final int height;
   public final int width;

   @Override
   public String getDescription() {
       // Subtracting 65472 gives the marker its number, so marker 65474 yields "SOFN (SOF2)
       // (65474)".
       return "SOFN (SOF" + (this.getMarker() - 65472) + ") (" + this.getMarker() + ")";
   }

   public final int getHeight() {
      return this.height;
   }

   public final int getWidth() {
      return this.width;
   }

   public SofnSegment(int markerOffset, byte[] data) {
       this(markerOffset, data.length, new ByteArraySource(data));
   }

   public SofnSegment(int markerOffset, int length, ByteSource source) {
      super(markerOffset, length);
      source.getClass();
      // Skips the one-byte precision so the reads below start at height. Height is read before
      // width, each as a big-endian unsigned 16-bit value from 0 to 65535.
      ByteReaders.readBytes(source, "Precision", 1);
      BigEndianOrder order = BigEndianOrder.INSTANCE;
      this.height = ByteReaders.readUInt16(source, "Height", order.order());
      this.width = ByteReaders.readUInt16(source, "Width", order.order());
   }
}
