/*
 * Holds the parsed tag entries of one EXIF/TIFF image directory and answers lookups by tag
 * definition. Every lookup goes through findTagInternal, which scans the entries by tag id. The
 * typed getters then check field type and count, and convert the entry bytes using that entry's
 * own byte order, throwing ParseException on a mismatch. The companion turns directory type codes
 * into names and searches a list of directories. It tries the directory a tag declares first and
 * then every directory in order. Thumbnail and preview bytes are mutable fields that are filled in
 * after construction.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class ExifDirectory extends DirectoryBase {

    public static final Companion Companion = new Companion(null);
    /**
     * Holds the Exif, GPS and interoperability directory pointer tag definitions.
     */
    public static final Set requiredTags = SetsKt.setOf(new TagDefinition[]{SecondaryProviders.INSTANCE.getExifIfdPointerTag(), SecondaryProviders.INSTANCE.getGpsIfdPointerTag(), PrimaryProviders.INSTANCE.getInteropIfdPointerTag()});

    /**
     * Entries are kept in the order given, so when a tag id repeats, lookups return its first
     * entry.
     */
    public final List entries;
    public final int offset;
    public final ByteReader reader;
    public final int type;
    public byte[] previewData;
    public byte[] thumbnail;

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public Companion() {
        }

        /**
         * Negative codes name special directories and 0 to 4 name the main and sub directories.
         * Any other code is shown by number, for example 7 gives "Unknown type 7".
         */
        public final String getDirectoryName(int i) {
            switch (i) {
                case -102:
                    return "MakerNoteNikon";
                case -101:
                    return "MakerNoteCanon";
                case -4:
                    return "InteropIFD";
                case -3:
                    return "GPS";
                case -2:
                    return "ExifIFD";
                case -1:
                    return "Unknown";
                case 0:
                    return "IFD0";
                case 1:
                    return "IFD1";
                case 2:
                    return "SubIFD1";
                case 3:
                    return "SubIFD2";
                case 4:
                    return "SubIFD3";
                default:
                    return "Unknown type " + i;
            }
        }

        /**
         * First searches only the first directory whose type equals the type of the tag's declared
         * directory. If the tag declares no directory, that directory is absent, or it lacks the
         * tag, every directory is scanned in list order. The first match is returned, or null if
         * none is found.
         */
        public final TagEntry findTagInDirectories(List list, TagDefinition tagDefinition) {
            if (tagDefinition.getDirectory() != null) {
                Iterator it = list.iterator();
                Object next;
                while (true) {
                    if (!it.hasNext()) {
                        next = null;
                        break;
                    }
                    next = it.next();
                    if (((ExifDirectory) next).getType() == tagDefinition.getDirectory().getType()) {
                        break;
                    }
                }
                ExifDirectory exifDirectory = (ExifDirectory) next;
                if (exifDirectory != null) {
                    TagEntry entry = exifDirectory.findTag(tagDefinition);
                    if (entry != null) {
                        return entry;
                    }
                }
            }
            Iterator it2 = list.iterator();
            while (it2.hasNext()) {
                TagEntry entry = ((ExifDirectory) it2.next()).findTag(tagDefinition);
                if (entry != null) {
                    return entry;
                }
            }
            return null;
        }
    }

    /**
     * The size passed to the base is 12 bytes per entry plus 6, which fits the TIFF IFD layout of
     * a 2-byte count, 12-byte entries and a 4-byte next-directory offset. For example, 3 entries
     * give 42. The description reads like "Directory IFD0 @ 8" for type 0 with i2 equal to 8.
     */
    public ExifDirectory(int i, List list, int i2, int i3, ByteReader reader) {
        super("Directory " + Companion.getDirectoryName(i) + " @ " + i2, i2, (list.size() * 12) + 6);
        this.type = i;
        this.entries = list;
        this.offset = i3;
        this.reader = reader;
    }

    public final int getType() {
        return this.type;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("---- " + getDescription() + " ----");
        sb.append('\n');
        Iterator it = this.entries.iterator();
        while (it.hasNext()) {
            sb.append((TagEntry) it.next());
            sb.append('\n');
        }
        return sb.toString();
    }

    /**
     * Never throws when the tag is missing; it returns null instead.
     */
    public final TagEntry findTag(TagDefinition tag) {
        return findTagInternal(tag, false);
    }

    /**
     * Returns the first entry whose tag id equals the definition's id. When z is true, a missing
     * tag throws ParseException naming the tag's display name instead of returning null.
     */
    public final TagEntry findTagInternal(TagDefinition tag, boolean z) {
        Object next;
        Iterator it = this.entries.iterator();
        while (true) {
            if (!it.hasNext()) {
                next = null;
                break;
            }
            next = it.next();
            if (((TagEntry) next).getTagId() == tag.getId()) {
                break;
            }
        }
        TagEntry tagEntry = (TagEntry) next;
        if (tagEntry != null) {
            return tagEntry;
        }
        if (z) {
            throw new ParseException("Missing expected field: " + tag.getDisplayName(), null, 2, null);
        }
        return null;
    }

    /**
     * Returns null only when the tag is absent. A present entry must have the tag's declared field
     * type and a count of exactly 1, otherwise ParseException is thrown. The bytes are then read
     * as one int in the entry's byte order.
     */
    public final Integer getIntegerValue(SingleValueTag tag) {
        TagEntry entry = findTag(tag);
        if (entry == null) {
            return null;
        }
        if (!Intrinsics.areEqual(tag.getFieldType(), entry.getFieldType())) {
            throw new ParseException("Required field " + tag.getName() + " has incorrect type " + entry.getFieldType().getName(), null, 2, null);
        }
        if (entry.getCount() != 1) {
            throw new ParseException("Field " + tag.getName() + " has wrong count " + entry.getCount(), null, 2, null);
        }
        return Integer.valueOf(ByteUtils.toInt(entry.getBytes(), entry.getByteOrder()));
    }

    /**
     * Returns the raw entry bytes without checking field type or count. z decides whether a
     * missing tag throws or yields null.
     */
    public final byte[] getByteArray(ByteArrayTag tag, boolean z) {
        TagEntry entry = findTag(tag);
        if (entry == null) {
            if (z) {
                throw new ParseException("Required field " + tag.getName() + " is missing", null, 2, null);
            }
            return null;
        }
        return entry.getBytes();
    }

    /**
     * Unlike getIntegerValue, a missing tag always throws here. Only the field type is checked,
     * never the count, so any number of ints may come back.
     */
    public final int[] getIntArray(IntArrayTag tag) {
        TagEntry entry = findTag(tag);
        if (entry == null) {
            throw new ParseException("Required field " + tag.getName() + " is missing", null, 2, null);
        }
        if (!Intrinsics.areEqual(tag.getFieldType(), entry.getFieldType())) {
            throw new ParseException("Required field " + tag.getName() + " has incorrect type " + entry.getFieldType().getName(), null, 2, null);
        }
        return ByteUtils.toIntArray(entry.getBytes(), entry.getByteOrder());
    }

    /**
     * Pairs the value of the thumbnail offset tag with the value of the thumbnail length tag, in
     * that order. Returns null if either tag is missing.
     */
    public final IntPair getDimensions() {
        TagEntry first = findTag(SecondaryProviders.INSTANCE.getThumbnailOffsetTag());
        TagEntry second = findTag(SecondaryProviders.INSTANCE.getThumbnailLengthTag());
        if (first == null || second == null) {
            return null;
        }
        return new IntPair(first.getIntValue(), second.getIntValue());
    }

    public final boolean hasThumbnailOffset() {
        return findTag(SecondaryProviders.INSTANCE.getThumbnailOffsetTag()) != null;
    }

    public final boolean hasStripOffsets() {
        return findTag(SecondaryProviders.INSTANCE.getStripOffsetsTag()) != null;
    }

    public final int getOffset() {
        return this.offset;
    }

    /**
     * Zips strip offsets with strip byte counts into one pair per strip. For example, offsets [8,
     * 100] and counts [92, 50] give (8, 92) and (100, 50). Returns null if either tag is missing,
     * and throws ParseException if the two arrays differ in length.
     */
    public final List getStripOffsetsAndLengths() {
        TagEntry offsetsEntry = findTag(SecondaryProviders.INSTANCE.getStripOffsetsTag());
        TagEntry lengthsEntry = findTag(SecondaryProviders.INSTANCE.getStripByteCountsTag());
        if (offsetsEntry == null || lengthsEntry == null) {
            return null;
        }
        int[] offsets = offsetsEntry.getIntValues();
        int[] lengths = lengthsEntry.getIntValues();
        if (offsets.length != lengths.length) {
            throw new ParseException("Offsets & Lengths mismatch: " + offsets.length + " != " + lengths.length, null, 2, null);
        }
        int length = offsets.length;
        ArrayList arrayList = new ArrayList(length);
        for (int i = 0; i < length; i++) {
            arrayList.add(new IntPair(offsets[i], lengths[i]));
        }
        return arrayList;
    }

    /**
     * Filled in after construction, so it stays null until then.
     */
    public final void setThumbnail(byte[] bArr) {
        this.thumbnail = bArr;
    }

    public final byte[] getThumbnail() {
        return this.thumbnail;
    }

    public final void setPreviewData(byte[] bArr) {
        this.previewData = bArr;
    }
}
