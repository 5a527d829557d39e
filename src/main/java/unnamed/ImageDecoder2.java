/*
 * Decodes an image from a byte source: it reads a 16-byte header, identifies the format from it
 * and hands the whole stream to a matching parser. The source is closed whether decoding succeeds
 * or fails. Any failure other than a ParseException is wrapped in one.
 */
package unnamed;

public final class ImageDecoder2 {
   public static boolean enabled;
   public static final ImageDecoder2 INSTANCE = new ImageDecoder2();

   public static final DecodedImage readImage(ByteSource source) {
      source.getClass();
      try {
         DecodedImage result;
         try {
            // These header bytes are consumed here, so PrefixedByteSource replays them below and
            // the parser sees the stream from its start.
            byte[] header = source.read(16);
            ImageHeader imageHeader = ImageHeader.Companion.fromBytes(header);
            if (imageHeader == null) {
               result = null;
            } else {
               ImageParserFactory parserFactory = ImageParserFactory.Companion.forHeader(imageHeader);
               // If no parser exists for the format, the result carries only the header. Otherwise
               // the parser's output is passed to DecodedImage.copy along with the header.
               result = parserFactory == null
                  ? new DecodedImage(imageHeader, null, null, null, null, null)
                  : DecodedImage.copy(
                     parserFactory.createParser(new PrefixedByteSource(source, Bytes.toList(header))),
                     imageHeader,
                     null, null, null, null, null, 62, null
                  );
            }
         } catch (Throwable error) {
            source.close();
            throw error;
         }

         source.close();
         return result;
      } catch (ParseException error) {
         throw error;
      } catch (Throwable error) {
         throw new ParseException("Failed to read image.", error);
      }
   }

   public final boolean isEnabled() {
      return enabled;
   }

   public static final DecodedImage decodeFromBytes(byte[] data) {
      data.getClass();
      // Empty input returns null without creating a source.
      if (data.length == 0) {
         return null;
      }
      return readImage(new ByteArraySource(data));
   }
}
