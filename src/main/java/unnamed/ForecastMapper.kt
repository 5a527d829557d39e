/*
 * Builds a PostModel from a DecodedImage. Each field is taken first from the post parsed out of
 * the image's raw text, and falls back to metadata read directly from the image when the parsed
 * value is missing. map drives the whole flow; the helpers supply the location, keywords, address
 * and timestamp fallbacks. Condition, icon, temperature and weather readings come only from the
 * image, while tags, extra, alternatives, source and imageFetched come only from the parsed post.
 */
package unnamed

import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlin.time.ExperimentalTime

object ForecastMapper {

    @JvmStatic
    @Throws(PostParseException::class)
    fun map(image: DecodedImage, useStandardUnit: Boolean): PostModel {

        val text = image.rawText()
        // When there is no raw text, parsed stays null and every parsed?.x below falls through to
        // its image-based fallback.
        val parsed = if (text != null) PostParser.parsePost(text) else null

        // UNIT RESOLUTION
        val unit = if (useStandardUnit) {
            Units.STANDARD
        } else {
            // The short stored under the scale key is widened to Int; if it is absent, null is
            // passed to Units.fromCode unchanged.
            Units.fromCode(image.getShort(SecondaryProviders.scaleKey())?.toInt())
        }

        val timestamp =
            parsed?.timestamp
                ?: parseTimestamp(image)

        val location =
            parsed?.location
                ?: extractLocation(image)

        val condition = image.getString(SecondaryProviders.descriptionKey())
        val icon = image.getString(SecondaryProviders.iconKey())

        val summary = image.getString(PrimaryProviders.summaryKey())
        val detail = image.getString(PrimaryProviders.detailKey())

        // The maximum temperature is used only when no minimum is stored; the short is widened to
        // Int when the model is built.
        val tempValue =
            image.getShort(PrimaryProviders.minTempKey())
                ?: image.getShort(PrimaryProviders.maxTempKey())

        val pressure = image.getDouble(PrimaryProviders.pressureKey())
        val humidity = image.getDouble(PrimaryProviders.humidityKey())
        val windSpeed = image.getDouble(PrimaryProviders.windKey())

        // An empty parsed keyword set counts as missing, so the item-list keywords are used
        // instead; a null parsed set falls back the same way.
        val keywords =
            parsed?.keywords?.takeIf { it.isNotEmpty() }
                ?: extractKeywords(image)

        val items = image.itemList()?.items

        val objectName =
            parsed?.objectName
                ?: items?.firstOrNull { it.type == ItemType.OBJECT_NAME }?.text

        val caption =
            parsed?.caption ?: items?.firstOrNull { it.type == ItemType.CAPTION_ABSTRACT }?.text

        val address =
            parsed?.address
                ?: extractAddress(image)

        val bytes = image.getBytes()

        // The preview size comes from decoding the raw bytes as a JPEG, separately from width and
        // height, which come from imageDimensions().
        val imageDims = bytes?.let {
            JpegImageReader.readDimensions(ByteArraySource(it))
        }

        return PostModel(
            format = image.format(),
            width = image.imageDimensions()?.width,
            height = image.imageDimensions()?.height,
            unit = unit,
            timestamp = timestamp,
            location = location,
            address = address,
            condition = condition,
            icon = icon,
            summary = summary,
            detail = detail,
            temp = tempValue?.toInt(),
            pressure = pressure,
            humidity = humidity,
            windSpeed = windSpeed,
            objectName = objectName,
            caption = caption,
            imageFetched = parsed?.imageFetched ?: false,
            source = parsed?.source,
            keywords = keywords,
            extra = parsed?.extra ?: emptyMap(),
            tags = parsed?.tags ?: emptySet(),
            alternatives = parsed?.alternatives ?: emptySet(),
            previewSize = imageDims,
            previewBytes = bytes
        )
    }

    // -----------------------------
    // Helpers
    // -----------------------------

    @JvmStatic
    fun extractLocation(image: DecodedImage): Coordinates? {
        // -3 identifies the directory holding the coordinates
        val exif = image.findDirectory(-3)
        // geo stays null when the coordinate directory is absent.
        val geo = exif?.let { GeoLocation.fromDirectory(it) }

        val lat = geo?.latitude
        val lon = geo?.longitude

        // Both coordinates are required; a latitude without a longitude, or the reverse, yields
        // null.
        return if (lat != null && lon != null) {
            Coordinates(lat, lon)
        } else null
    }

    @JvmStatic
    fun extractKeywords(image: DecodedImage): Set<String> {
        // toSet collapses repeated keyword items; a missing item list yields an empty set rather
        // than null.
        return image.itemList()?.items
            ?.filter { it.type == ItemType.KEYWORDS }
            ?.map { it.text }
            ?.toSet()
            ?: emptySet()
    }

    @JvmStatic
    fun extractAddress(image: DecodedImage): Location? {
        val items = image.itemList()?.items ?: return null

        val city = items.firstOrNull { it.type == ItemType.CITY }?.text
        val state = items.firstOrNull { it.type == ItemType.PROVINCE_STATE }?.text
        val country = items.firstOrNull { it.type == ItemType.COUNTRY_PRIMARY_LOCATION_NAME }?.text

        // At least one non-blank part is enough to build the Location, for example a country
        // alone. The first two constructor arguments are always null here.
        return if (!city.isNullOrBlank() || !state.isNullOrBlank() || !country.isNullOrBlank()) {
            Location(
                null,
                null,
                city,
                state,
                country
            )
        } else {
            null
        }
    }


    @JvmStatic
    fun extractTimestampText(image: DecodedImage): String? {
        val tv = image.findValue(PrimaryProviders.timeKey()) ?: return null

        // The raw String value is preferred; any other value type falls back to its text form.
        val vidText = (tv.value as? String) ?: tv.text()

        if (vidText.isInvalid()) {
            return null
        }

        return vidText.normalize()
    }


    @JvmStatic
    @OptIn(ExperimentalTime::class)
    fun parseTimestamp(image: DecodedImage): Long? {
        return try {
            val vidText = extractTimestampText(image) ?: return null

            // A missing or non-numeric timezone string gives an offset of 0.
            val offset = image.getString(PrimaryProviders.timezoneKey())?.toIntOrNull() ?: 0

            // Text without a dot gets ".offset" appended, so an offset of 5 adds ".5", which the
            // ISO parse below reads as the fractional-second part.
            val rivText = if (!vidText.contains('.')) {
                "$vidText.$offset"
            } else {
                vidText
            }

            // The parsed local time is interpreted in a fixed GMT+02:00 zone when ImageDecoder2 is
            // enabled, and in the system default zone otherwise.
            val tz = if (ImageDecoder2.isEnabled()) {
                TimeZone.Companion.of("GMT+02:00")
            } else {
                TimeZone.Companion.currentSystemDefault()
            }

            LocalDateTime.Companion.parse(rivText)
                .toInstant(tz)
                .toEpochMilliseconds()

        } catch (e: Exception) {
            // Any parse or zone failure in the block yields null instead of propagating.
            null
        }
    }

}
