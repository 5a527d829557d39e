/*
 * Builds a small JPEG with ImageIO, writes EXIF tags into it losslessly with Kim, and checks what
 * ExifMetadataReader.readMetadata makes of them. A second test feeds plain text bytes to show that
 * a non-image gives null fields and an empty labeled list rather than an error.
 */
package unnamed

import com.ashampoo.kim.common.RationalNumber
import com.ashampoo.kim.common.RationalNumbers
import com.ashampoo.kim.format.jpeg.JpegRewriter
import com.ashampoo.kim.format.tiff.constant.ExifTag
import com.ashampoo.kim.format.tiff.constant.TiffTag
import com.ashampoo.kim.format.tiff.write.TiffOutputSet
import com.ashampoo.kim.input.ByteArrayByteReader
import com.ashampoo.kim.output.ByteArrayByteWriter
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** ExifMetadataReader reads a picture's EXIF data through Kim into ExifData. */
class ExifMetadataReaderTest {

    /** A 2x2 JPEG with a camera make and model, a date taken and an exposure, written with Kim. */
    private fun cameraJpeg(): ByteArray {
        // A 2x2 RGB image encoded as JPEG, still without EXIF data.
        val plain = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "jpg", it) }
        val exif = TiffOutputSet()
        exif.getOrCreateRootDirectory().add(TiffTag.TIFF_TAG_MAKE, "Canon")
        exif.getOrCreateRootDirectory().add(TiffTag.TIFF_TAG_MODEL, "Canon EOS 5D")
        exif.getOrCreateExifDirectory().add(ExifTag.EXIF_TAG_DATE_TIME_ORIGINAL, "2024:05:01 10:20:30")
        // Exposure 1/250 and aperture 28/10 are rationals, and they must come back formatted as
        // '1/250 s' and 'f/2.8'.
        exif.getOrCreateExifDirectory().add(ExifTag.EXIF_TAG_EXPOSURE_TIME, RationalNumbers(arrayOf(RationalNumber(1, 250))))
        exif.getOrCreateExifDirectory().add(ExifTag.EXIF_TAG_FNUMBER, RationalNumbers(arrayOf(RationalNumber(28, 10))))
        exif.getOrCreateExifDirectory().add(ExifTag.EXIF_TAG_ISO, shortArrayOf(400))
        // The exposure program is stored as a short, and the reader must map it to the text
        // asserted below.
        exif.getOrCreateExifDirectory().add(ExifTag.EXIF_TAG_EXPOSURE_PROGRAM, 3.toShort())
        val out = ByteArrayByteWriter()
        JpegRewriter.updateExifMetadataLossless(ByteArrayByteReader(plain.toByteArray()), out, exif)
        return out.toByteArray()
    }

    @Test
    fun readsCameraDateAndExposureFromJpeg() {
        val data = ExifMetadataReader().readMetadata(cameraJpeg())

        assertEquals("Canon", data.make)
        assertEquals("Canon EOS 5D", data.model)
        // No title tag is written, yet the title must equal the model.
        assertEquals("Canon EOS 5D", data.title)
        assertEquals("2024:05:01 10:20:30", data.dateTaken)
        assertEquals("1/250 s", data.exposureTime)
        assertEquals("f/2.8", data.aperture)
        assertEquals("400", data.iso)
        assertEquals("Aperture priority", data.exposureMode)
        // No focal length tag is written, so the field stays null.
        assertNull(data.focalLength)
        // Index 1 of the labeled list must be the date taken, with its label and the raw EXIF
        // string.
        assertEquals(FileListState("촬영일자", "2024:05:01 10:20:30"), data.toLabeledList()[1])
    }

    @Test
    fun bytesThatAreNoImageGiveTheBuildersEmptyValues() {
        val data = ExifMetadataReader().readMetadata("no picture here".toByteArray())

        assertNull(data.make)
        assertNull(data.model)
        assertNull(data.dateTaken)
        assertNull(data.exposureTime)
        assertTrue(data.toLabeledList().isEmpty())
    }
}
