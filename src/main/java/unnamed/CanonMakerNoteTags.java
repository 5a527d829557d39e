/*
 * Defines a fixed set of maker-note tag descriptors, each pairing a numeric tag value with a name
 * and the same maker-note directory, and exposes them as one list through getAllTags on the
 * singleton INSTANCE.
 */
package unnamed;

import java.util.List;

public final class CanonMakerNoteTags {
    public static final CanonMakerNoteTags INSTANCE = new CanonMakerNoteTags();

    // ordered by tag type value
    public static final CanonTag CANON_CAMERA_SETTINGS = new CanonTag(0x0001, "CanonCameraSettings", -1, Detail.EXIF_DIRECTORY_MAKER_NOTE_CANON);
    /**
     * String tags and the two CanonTag entries pass -1 as their third argument, while
     * CanonValueTag entries take no such argument.
     */
    public static final CanonStringTag CANON_IMAGE_TYPE = new CanonStringTag(0x0006, "CanonImageType", -1, Detail.EXIF_DIRECTORY_MAKER_NOTE_CANON);
    public static final CanonStringTag CANON_FIRMWARE_VERSION = new CanonStringTag(0x0007, "CanonFirmwareVersion", -1, Detail.EXIF_DIRECTORY_MAKER_NOTE_CANON);
    public static final CanonValueTag FILE_NUMBER = new CanonValueTag(0x0008, "FileNumber", Detail.EXIF_DIRECTORY_MAKER_NOTE_CANON);
    public static final CanonStringTag OWNER_NAME = new CanonStringTag(0x0009, "OwnerName", -1, Detail.EXIF_DIRECTORY_MAKER_NOTE_CANON);
    public static final CanonValueTag SERIAL_NUMBER = new CanonValueTag(0x000c, "SerialNumber", Detail.EXIF_DIRECTORY_MAKER_NOTE_CANON);
    public static final CanonValueTag CANON_MODEL_ID = new CanonValueTag(0x0010, "CanonModelID", Detail.EXIF_DIRECTORY_MAKER_NOTE_CANON);
    public static final CanonStringTag LENS_MODEL = new CanonStringTag(0x0095, "LensModel", -1, Detail.EXIF_DIRECTORY_MAKER_NOTE_CANON);
    public static final CanonStringTag INTERNAL_SERIAL_NUMBER = new CanonStringTag(0x0096, "InternalSerialNumber", -1, Detail.EXIF_DIRECTORY_MAKER_NOTE_CANON);
    public static final CanonTag LENS_INFO = new CanonTag(0x4019, "LensInfo", -1, Detail.EXIF_DIRECTORY_MAKER_NOTE_CANON);
    /**
     * Must stay below the constants it lists, since static fields initialise in textual order and
     * an earlier position would put nulls in the list; a constant left out of this array is absent
     * from getAllTags.
     */
    public static final List ALL_TAGS = Lists.listOf(new TagInfo[]{
            CANON_CAMERA_SETTINGS, CANON_IMAGE_TYPE, CANON_FIRMWARE_VERSION,
            FILE_NUMBER, OWNER_NAME, SERIAL_NUMBER, CANON_MODEL_ID,
            LENS_MODEL, INTERNAL_SERIAL_NUMBER, LENS_INFO
    });

    /**
     * Returns the shared static list, so every caller gets the same instance.
     */
    public final List getAllTags() {
        return ALL_TAGS;
    }
}
