/*
 * Turns a post's source text into a PostModel. parseArticleMeta first extracts the raw fields. The
 * date then becomes epoch time, and latitude and longitude become a GeoPoint only when both parse.
 * The place, category and provider are mapped to their own types before the model is assembled.
 */
package unnamed

import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant

object PostParser {

    @JvmStatic
    @Throws(PostParseException::class)
    fun parsePost(
        source: String,
    ): PostModel {
        val articleMeta = parseArticleMeta(source)

        val rawDate = articleMeta.date()
        // When ContentManager is enabled, dates without their own offset are read in a fixed
        // GMT+02:00 zone; otherwise they are read in the device's default zone.
        val zone = if (ContentManager.isEnabled())
            TimeZone.of("GMT+02:00")
        else
            TimeZone.currentSystemDefault()

        // The offset after the time ("Z", "+09:00" or "-05:00"), if any.
        val offset = rawDate?.let { Regex("(Z|[+-]\\d\\d:\\d\\d)$").find(it.substringAfter('T'))?.value }
        // 오프셋('+' 이후)과 'Z' 접미사를 떼어 낸다
        val sanitized = rawDate?.substringBefore('+')
                ?.substringBefore('Z')
                ?.removeSuffix(offset.orEmpty())

        val publishedAt: Long? = try {
            sanitized?.let {
                val ldt = LocalDateTime.Companion
                        .parse(it)

                // The stripped offset, if any, is the zone the local time is read in; else the chosen zone.
                val zone = offset?.let { TimeZone.of(it) } ?: zone
                // For example, a value ending in "+09:00" is read as that wall-clock time in that
                // zone.
                ldt.toInstant(zone)
                        .r()
            }
        } catch (e: Exception) {
            // Any failure, whether a malformed date or an unusable offset, leaves the publish time
            // null instead of failing the whole parse.
            null
        }

        val latitude = CoordinateParser.parse(articleMeta.latitude())
        val longitude = CoordinateParser.parse(articleMeta.longitude())
        // A lone coordinate is discarded, since a point is built only when both values parse.
        val coordinates = if (latitude != null && longitude != null)
            GeoPoint(latitude, longitude)
        else
            null

        val built = articleMeta.build()
        val area = built?.let {
            PlaceInfo(
                it.name, it.location, it.city, it.state, it.country
            )
        }

        // A missing category code leaves the category null without calling PostCategory.from.
        val category = articleMeta.categoryCode()?.let {
            PostCategory.from(it)
        }

        // When items() is empty, the default items fill the body instead.
        return PostModel(
            body = articleMeta.items().let { if (it.isEmpty()) articleMeta.defaultItems() else it },
            tags = articleMeta.tags(),
            mentionedUsers = articleMeta.mentionedUsers(),
            destinationPlacesList = articleMeta.destinationPlaces(),
            destinationPlaceInfo = area,
            destinationProvider = PostProvider.from(
                articleMeta.provider()
            ),
            category = category,
            noContent = articleMeta.content(),
            nickname = articleMeta.nickname(),
            coordinates = coordinates,
            updatedAt = articleMeta.isUpdated(),
            publishedAt = publishedAt
        )
    }

}
