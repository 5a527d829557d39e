/*
 * Maps a detected image header to the singleton reader for that format, and each reader builds a
 * decoder over a byte source through createParser.
 */
package unnamed;

public interface ImageParserFactory {
    Companion COMPANION = Companion.INSTANCE;

    DecodedImage createParser(ByteSource byteSource);

    final class Companion {
        public static final Companion INSTANCE = new Companion();

        /**
         * CR2, NEF, ARW, RW2 and ORF share the TIFF reader, while HEIC, AVIF, CR3 and JXL share
         * the HEIF reader. Any header not listed returns null, so callers must handle the case
         * where no parser exists.
         */
        public final ImageParserFactory parserFor(ImageHeader imageHeader) {
            switch (imageHeader) {
                case JPEG:
                    return JpegImageReader.INSTANCE;
                case PNG:
                    return PngImageReader.INSTANCE;
                case WEBP:
                    return WebpImageReader.INSTANCE;
                case TIFF:
                case CR2:
                case NEF:
                case ARW:
                case RW2:
                case ORF:
                    return TiffImageReader.INSTANCE;
                case RAF:
                    return RafImageReader.INSTANCE;
                case HEIC:
                case AVIF:
                case CR3:
                case JXL:
                    return HeifImageReader.INSTANCE;
                case GIF:
                    return GifImageReader.INSTANCE;
                default:
                    return null;
            }
        }
    }
}
