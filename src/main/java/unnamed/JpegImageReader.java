/*
 * Reads JPEG data in two independent ways. createParser has a scanner walk the whole source while
 * a SegmentCollector keeps only the wanted markers as typed segments. It then derives a size from
 * the first SofnSegment, thumbnail bytes from the first JpegSegment whose data has a known prefix,
 * embedded info from the first App13Segment that yields it, and a text value from App1Segment
 * data. readDimensions instead checks the file signature and hand-walks the markers until it
 * reaches a frame header, then reads the height and width.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class JpegImageReader implements ImageParserFactory {
    public static final JpegImageReader INSTANCE = new JpegImageReader();

    /**
     * A static forwarder that SegmentCollector uses to test a marker against its wanted list.
     */
    public static final boolean access$containsTag(JpegImageReader reader, int tag, List tags) {
        return reader.containsTag(tag, tags);
    }

    /**
     * A null list means no marker is wanted, so every marker is rejected.
     */
    public final boolean containsTag(int tag, List tags) {
        if (tags != null) {
            return tags.contains(Integer.valueOf(tag));
        }
        return false;
    }

    @Override
    public DecodedImage createParser(ByteSource byteSource) {
        byteSource.getClass();
        try {
            // The wanted markers are the frame markers plus 65505 and 65517, the values
            // SegmentCollector stores as App1Segment and App13Segment.
            List collectSegments = collectSegments(byteSource, ListHelpers.plus(JpegConstants.INSTANCE.getFrameMarkers(), ArrayHelpers.listOf(new Integer[]{65505, 65517})));
            ImageSize findPreviewSize = findPreviewSize(collectSegments);
            byte[] extractThumbnailBytes = extractThumbnailBytes(collectSegments);
            // The metadata table is decoded from the thumbnail only when thumbnail bytes were
            // found, and is null otherwise.
            return new DecodedImage(ImageHeader.JPEG, findPreviewSize, extractThumbnailBytes != null ? decodeBitmapInfo(extractThumbnailBytes) : null, extractThumbnailBytes, findXmp(collectSegments), findExifOrientation(collectSegments));
        } catch (ParseException e) {
            throw e;
        } catch (Throwable cause) {
            throw new ParseException("Failed to read image.", cause);
        }
    }

    public final MetadataTable decodeBitmapInfo(byte[] data) {
        return MetadataParser.parse(new ByteArraySource(data), false, 0, 6, null);
    }

    public final List collectSegments(ByteSource byteSource, List list) {
        ArrayList arrayList = new ArrayList();
        // The scanner reports each segment to the collector, which appends to arrayList, so the
        // result keeps scan order.
        JpegSegmentScanner.INSTANCE.scan(byteSource, new SegmentCollector(list, arrayList));
        return arrayList;
    }

    /**
     * Only the first matching segment counts, and the prefix is removed. With a prefix of n bytes,
     * a 100-byte segment gives its last 100 - n bytes.
     */
    public final byte[] extractThumbnailBytes(List list) {
        ArrayList segments = new ArrayList();
        for (Object item : list) {
            if (item instanceof JpegSegment) {
                segments.add(item);
            }
        }
        ArrayList matching = new ArrayList();
        int size = segments.size();
        int i = 0;
        while (i < size) {
            Object item = segments.get(i);
            i++;
            if (ByteArrays.startsWith(((JpegSegment) item).getData(), JpegConstants.INSTANCE.getDataPrefix())) {
                matching.add(item);
            }
        }
        if (matching.isEmpty()) {
            return null;
        }
        return ByteArrays.drop(((JpegSegment) ListHelpers.first(matching)).getData(), JpegConstants.INSTANCE.getDataPrefix().length);
    }

    /**
     * Reads text only from the first App1Segment that App1TextReader accepts. A blank result gives
     * null, and later matching segments are not tried.
     */
    private final String findExifOrientation(List list) {
        ArrayList segments = new ArrayList();
        for (Object item : list) {
            if (item instanceof App1Segment) {
                segments.add(item);
            }
        }
        ArrayList matching = new ArrayList();
        int size = segments.size();
        int i = 0;
        while (i < size) {
            Object item = segments.get(i);
            i++;
            JpegSegment segment = (App1Segment) item;
            if (App1TextReader.INSTANCE.matches(segment.getData())) {
                matching.add(item);
            }
        }
        if (matching.isEmpty()) {
            return null;
        }
        String text = App1TextReader.INSTANCE.readText(((App1Segment) ListHelpers.first(matching)).getData());
        if (TextChecks.isBlank(text)) {
            return null;
        }
        return text;
    }

    public final ImageSize findPreviewSize(List list) {
        ArrayList segments = new ArrayList();
        for (Object item : list) {
            if (item instanceof SofnSegment) {
                segments.add(item);
            }
        }
        // If several frame segments were collected, only the first one supplies the size.
        SofnSegment sofnSegment = (SofnSegment) ListHelpers.firstOrNull(segments);
        if (sofnSegment == null) {
            return null;
        }
        return new ImageSize(sofnSegment.getWidth(), sofnSegment.getHeight());
    }

    /**
     * Returns the first non-null info. Exceptions other than ParseException propagate to
     * createParser, which wraps them.
     */
    public final EmbeddedInfo findXmp(List list) {
        ArrayList segments = new ArrayList();
        for (Object item : list) {
            if (item instanceof App13Segment) {
                segments.add(item);
            }
        }
        int size = segments.size();
        int i = 0;
        while (i < size) {
            Object item = segments.get(i);
            i++;
            App13Segment segment = (App13Segment) item;
            try {
                EmbeddedInfo info = segment.readInfo();
                if (info != null) {
                    return info;
                }
            } catch (ParseException ignored) {
                // an unreadable segment is skipped, the next one is tried
            }
        }
        return null;
    }

    public final ImageSize readDimensions(ByteSource byteSource) {
        byteSource.getClass();
        FileSignatures fileSignatures = FileSignatures.INSTANCE;
        // Reads as many bytes as the expected signature has and compares them as lists.
        List signature = ArrayLists.toList(byteSource.readBytes(fileSignatures.getJpeg().size()));
        if (Equality.areEqual(signature, fileSignatures.getJpeg())) {
            // position counts the bytes consumed so far, so byteSource.size() - position is the
            // number of bytes left.
            int position = signature.size();
            JpegConstants constants;
            while (true) {
                Byte readByte = byteSource.readByte();
                if (readByte == null) {
                    return null;
                }
                byte first = readByte;
                Byte readByte2 = byteSource.readByte();
                if (readByte2 == null) {
                    return null;
                }
                byte second = readByte2;
                position += 2;
                byte next;
                // move on until 0xFF is followed by a byte that is neither 0xFF nor 0x00
                for (; first != -1 || second == -1 || second == 0; first = second, second = next) {
                    Byte readByte3 = byteSource.readByte();
                    if (readByte3 == null) {
                        break;
                    }
                    next = readByte3;
                    position++;
                }
                // start of scan or end of image: no frame header follows
                if (second == -38 || second == -39 || byteSource.size() - position < 2L) {
                    return null;
                }
                constants = JpegConstants.INSTANCE;
                // The stored length includes its own 2 bytes, so a stored 17 leaves 15 payload
                // bytes.
                int length = SourceReads.readInt(byteSource, "segmentLength", constants.getByteOrder()) - 2;
                position += 2;
                // A payload of zero or less skips nothing, and the marker search resumes at the
                // current position.
                if (length <= 0) {
                    continue;
                }
                // A frame marker ends the walk. Its header fields are read right after the length.
                if (constants.getFrameMarkerBytes().contains(second)) {
                    break;
                }
                // A segment longer than the remaining data is not skipped, so the search continues
                // inside it.
                if (length > byteSource.size() - position) {
                    continue;
                }
                SourceReads.skip(byteSource, "skip segment", length);
                position += length;
            }
            // The frame header holds one precision byte, then the height and then the width, both
            // in the constants' byte order.
            SourceReads.skip(byteSource, "Precision", 1);
            int height = SourceReads.readInt(byteSource, "Height", constants.getByteOrder());
            int width = SourceReads.readInt(byteSource, "Width", constants.getByteOrder());
            return new ImageSize(width, height);
        }
        // A signature mismatch is logged with a description of the bytes read, and the result is
        // null.
        Diagnostics.note("JPEG magic number mismatch: ", ByteArrays.describe(signature));
        return null;
    }
}
