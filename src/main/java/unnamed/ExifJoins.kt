package unnamed

import com.ashampoo.kim.Kim
import com.ashampoo.kim.common.PhotoMetadataConverter
import com.ashampoo.kim.format.ImageMetadata
import com.ashampoo.kim.format.tiff.constant.ExifTag
import com.ashampoo.kim.format.tiff.constant.TiffTag
import com.ashampoo.kim.format.tiff.taginfo.TagInfo
import com.ashampoo.kim.model.PhotoMetadata

// The names ExifMetadataReader and ExifData call Kim's (and the Kotlin stdlib's) types by. Kim's
// types are final, so each name holds the real one and hands each call on to it.

/** Kim.readMetadata(bytes): null for bytes Kim finds no image format in. */
object ImageDecoder2 {
    @JvmStatic
    fun decodeFromBytes(data: ByteArray): DecodedImage? = Kim.readMetadata(data)?.let(::DecodedImage)
}

/** Kim's ImageMetadata: getNumber/getTagValue/getString are its findDoubleValue/findShortValue/findStringValue. */
class DecodedImage(val metadata: ImageMetadata) {
    fun getNumber(tag: TagInfo): Double? = metadata.findDoubleValue(tag)
    fun getTagValue(tag: TagInfo): Short? = metadata.findShortValue(tag)
    fun getString(tag: TagInfo): String? = metadata.findStringValue(tag)
}

/** PhotoMetadataConverter.convertToPhotoMetadata in its defaults form (a masked argument comes as its default, false). */
object PostModelFactory {
    @JvmStatic
    fun create(image: DecodedImage, ignoreOrientation: Boolean, mask: Int, marker: Any?): PostModel =
        PostModel(PhotoMetadataConverter.convertToPhotoMetadata(image.metadata, ignoreOrientation))
}

/** Kim's PhotoMetadata: the camera model and the lens name (lens make and model). */
class PostModel(val photo: PhotoMetadata) {
    val model: String? get() = photo.cameraModel
    val lens: String? get() = photo.lensName
}

/** Kim's ExifTag. The reader labels exposureMode with ExposureProgram's codes 1-8 and exposureProgram with ExposureMode's 0-2. */
object PrimaryProviders {
    val aperture: TagInfo get() = ExifTag.EXIF_TAG_FNUMBER
    val exposureTime: TagInfo get() = ExifTag.EXIF_TAG_EXPOSURE_TIME
    val focalLength: TagInfo get() = ExifTag.EXIF_TAG_FOCAL_LENGTH
    val exposureMode: TagInfo get() = ExifTag.EXIF_TAG_EXPOSURE_PROGRAM
    val exposureProgram: TagInfo get() = ExifTag.EXIF_TAG_EXPOSURE_MODE
    val meteringMode: TagInfo get() = ExifTag.EXIF_TAG_METERING_MODE
    val software: TagInfo get() = ExifTag.EXIF_TAG_SOFTWARE
    val dateTaken: TagInfo get() = ExifTag.EXIF_TAG_DATE_TIME_ORIGINAL
    val dateModified: TagInfo get() = ExifTag.EXIF_TAG_MODIFY_DATE
    val iso: TagInfo get() = ExifTag.EXIF_TAG_ISO
    val userComment: TagInfo get() = ExifTag.EXIF_TAG_USER_COMMENT
}

/** Kim's TiffTag: make, artist (the producer) and copyright. */
object SecondaryProviders {
    val make: TagInfo get() = TiffTag.TIFF_TAG_MAKE
    val producer: TagInfo get() = TiffTag.TIFF_TAG_ARTIST
    val copyright: TagInfo get() = TiffTag.TIFF_TAG_COPYRIGHT
}

/** kotlin.Pair (final) under the name ExifData's label rows use. */
data class FileListState<out A, out B>(val first: A, val second: B)

/** kotlin.text's split, trim and contains in the forms ExifData calls (defaults masks included). */
object StringExtensions {
    @JvmStatic
    fun split(text: CharSequence, delimiters: Array<String>, ignoreCase: Boolean, limit: Int, mask: Int, marker: Any?): List<String> =
        text.split(*delimiters, ignoreCase = ignoreCase, limit = limit)

    @JvmStatic
    fun trim(text: String): CharSequence = text.trim()

    @JvmStatic
    fun contains(text: CharSequence, other: CharSequence, ignoreCase: Boolean, mask: Int, marker: Any?): Boolean =
        text.contains(other, ignoreCase)
}
