/*
 * Holds fixed byte-pattern lists, one per media format named by its field, each a List of Byte
 * values built at class load. bytesOf and nullableBytesOf turn int literals into such lists. The
 * container-style patterns put four null slots in front of the bytes that StringBytes.encode gives
 * for a text literal. Getters expose the shared lists to callers.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Magic-byte signatures for supported media formats. A null entry matches any byte.
 */
public final class FileSignatures {
    /**
     * This is declared ahead of every pattern field because static fields initialize in textual
     * order and the patterns call INSTANCE.bytesOf. Moving this line below them would leave
     * INSTANCE null there and make class initialization fail with a NullPointerException.
     */
    public static final FileSignatures INSTANCE = new FileSignatures();

    /**
     * Each int is narrowed by a byte cast that keeps only its low eight bits, so 0xFF is stored as
     * -1 and 0x89 as -119, and 0x1FF would also become -1. An empty call gives an empty list.
     */
    public final List bytesOf(int... r) {
        ArrayList list = new ArrayList(r.length);
        for (int b : r) list.add((byte) b);
        return list;
    }

    /**
     * This narrows values the same way as bytesOf, but a null argument stays null in the list. A
     * list may mix both kinds, as webp does with four nulls between two fixed runs.
     */
    public final List nullableBytesOf(Integer... r) {
        ArrayList list = new ArrayList(r.length);
        for (Integer v : r) list.add(v != null ? (byte) v.intValue() : null);
        return list;
    }

    public static final List jpeg = INSTANCE.bytesOf(0xFF, 0xD8);
    public static final List gif87a = INSTANCE.bytesOf(0x47, 0x49, 0x46, 0x38, 0x37, 0x61);
    public static final List gif89a = INSTANCE.bytesOf(0x47, 0x49, 0x46, 0x38, 0x39, 0x61);
    public static final List png = INSTANCE.bytesOf(0x89, 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A);
    public static final List tiffLe = INSTANCE.bytesOf(0x49, 0x49, 0x2A, 0);
    public static final List tiffBe = INSTANCE.bytesOf(0x4D, 0x4D, 0, 0x2A);
    // CR2: little-endian TIFF header followed by "CR" at offset 8.
    public static final List cr2 = INSTANCE.bytesOf(0x49, 0x49, 0x2A, 0, 0x10, 0, 0, 0, 0x43, 0x52);
    // RAF: magic string "FUJIFILMCCD-RAW " at offset 0.
    public static final List fujiRaw = Bytes.toList(StringBytes.encode("FUJIFILMCCD-RAW "));
    // RW2: II\x55\0 instead of standard TIFF II\x2A\0.
    public static final List rw2 = INSTANCE.bytesOf(0x49, 0x49, 0x55, 0);
    public static final List orfLe = INSTANCE.bytesOf(0x49, 0x49, 0x52, 0x4F, 0x08, 0);
    public static final List orfBe = INSTANCE.bytesOf(0x4D, 0x4D, 0x4F, 0x52, 0, 0);
    public static final List orfSr = INSTANCE.bytesOf(0x49, 0x49, 0x52, 0x53, 0x08, 0);
    public static final List webp = INSTANCE.nullableBytesOf(0x52, 0x49, 0x46, 0x46, null, null, null, null, 0x57, 0x45, 0x42, 0x50);
    /**
     * Four null slots come first, so the encoded text occupies positions 4 onward; the following
     * ftyp patterns repeat this layout with different text.
     */
    public static final List heic = CollectionUtils.plus(INSTANCE.nullableBytesOf(null, null, null, null), Bytes.toList(StringBytes.encode("ftypheic")));
    public static final List mif1 = CollectionUtils.plus(INSTANCE.nullableBytesOf(null, null, null, null), Bytes.toList(StringBytes.encode("ftypmif1")));
    public static final List msf1 = CollectionUtils.plus(INSTANCE.nullableBytesOf(null, null, null, null), Bytes.toList(StringBytes.encode("ftypmsf1")));
    public static final List heix = CollectionUtils.plus(INSTANCE.nullableBytesOf(null, null, null, null), Bytes.toList(StringBytes.encode("ftypheix")));
    public static final List hevc = CollectionUtils.plus(INSTANCE.nullableBytesOf(null, null, null, null), Bytes.toList(StringBytes.encode("ftyphevc")));
    public static final List hevx = CollectionUtils.plus(INSTANCE.nullableBytesOf(null, null, null, null), Bytes.toList(StringBytes.encode("ftyphevx")));
    public static final List avif = CollectionUtils.plus(INSTANCE.nullableBytesOf(null, null, null, null), Bytes.toList(StringBytes.encode("ftypavif")));
    public static final List crx = CollectionUtils.plus(INSTANCE.nullableBytesOf(null, null, null, null), Bytes.toList(StringBytes.encode("ftypcrx")));
    // JXL: signature box — 12 fixed bytes (size + type + signature).
    public static final List jxl = INSTANCE.bytesOf(0x00, 0x00, 0x00, 0x0C, 0x4A, 0x58, 0x4C, 0x20, 0x0D, 0x0A, 0x87, 0x0A);
    // JPEG XL naked codestream magic (first 2 bytes)
    public static final List jpegXl = INSTANCE.bytesOf(0xFF, 0x0A);

    public FileSignatures() {
    }

    /**
     * Returns the static field directly, so every call and every caller gets the same list object.
     */
    public final List getJpeg() {
        return jpeg;
    }

    public final List getGif87a() {
        return gif87a;
    }

    public final List getGif89a() {
        return gif89a;
    }

    public final List getPng() {
        return png;
    }

    public final List getTiffLe() {
        return tiffLe;
    }

    public final List getTiffBe() {
        return tiffBe;
    }

    public final List getCr2() {
        return cr2;
    }

    public final List getFujiRaw() {
        return fujiRaw;
    }

    public final List getRw2() {
        return rw2;
    }

    public final List getOrfLe() {
        return orfLe;
    }

    public final List getOrfBe() {
        return orfBe;
    }

    public final List getOrfSr() {
        return orfSr;
    }

    public final List getWebp() {
        return webp;
    }

    public final List getHeic() {
        return heic;
    }

    public final List getMif1() {
        return mif1;
    }

    public final List getMsf1() {
        return msf1;
    }

    public final List getHeix() {
        return heix;
    }

    public final List getHevc() {
        return hevc;
    }

    public final List getHevx() {
        return hevx;
    }

    public final List getAvif() {
        return avif;
    }

    public final List getCrx() {
        return crx;
    }

    public final List getJxl() {
        return jxl;
    }
}
