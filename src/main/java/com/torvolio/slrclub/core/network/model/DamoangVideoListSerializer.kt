/*
 * Decodes a post's video list from a JSON array, from an object whose values are videos (keys
 * dropped, values in object order), or from anything else as an empty list. Encoding always writes
 * a plain array through the list serializer.
 */
package com.torvolio.slrclub.core.network.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject

/** The video list of a post, which the site sends as an array, as an object of entries, or empty. */
object DamoangVideoListSerializer : KSerializer<List<DamoangVideo>> {
    private val listSerializer = ListSerializer(DamoangVideo.serializer())
    override val descriptor: SerialDescriptor = listSerializer.descriptor

    override fun deserialize(decoder: Decoder): List<DamoangVideo> {
        // Formats other than JSON have no element to inspect, so they get the plain list decoding.
        if (decoder !is JsonDecoder) return listSerializer.deserialize(decoder)
        return when (val element = decoder.decodeJsonElement()) {
            is JsonArray -> decoder.json.decodeFromJsonElement(listSerializer, element)
            is JsonObject -> element.values.map { decoder.json.decodeFromJsonElement(DamoangVideo.serializer(), it) }
            else -> emptyList()
        }
    }

    override fun serialize(encoder: Encoder, value: List<DamoangVideo>) = listSerializer.serialize(encoder, value)
}
