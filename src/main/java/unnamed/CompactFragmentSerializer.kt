/*
 * Encodes and decodes a CompactFragment as a two-element structure, with the list of namespaces at
 * index 0 and the content string at index 1. Decoding accepts the elements in whatever order the
 * decoder reports them. Encoding goes through writeFragment, which takes any ICompactFragment.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import nl.adaptivity.xmlutil.Namespace
import nl.adaptivity.xmlutil.util.CompactFragment
import nl.adaptivity.xmlutil.util.ICompactFragment

/**
 * Serializer for [CompactFragment] as its namespaces and its content string.
 */
object CompactFragmentSerializer : KSerializer<CompactFragment> {

    private val namespacesSerializer = ListSerializer(Namespace)

    /**
     * The order of the elements here fixes the indices 0 and 1 that decodeFragment and
     * writeFragment use, so reordering them would swap the two fields in both directions.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("nl.adaptivity.xmlutil.util.compactFragment") {
            element("namespaces", namespacesSerializer.descriptor)
            element("content", String.serializer().descriptor)
        }

    override fun deserialize(decoder: Decoder): CompactFragment {
        return decoder.decodeStructure(descriptor) {
            decodeFragment(this)
        }
    }

    /**
     * Public so that a caller already inside a structure can read the fragment fields. An element
     * that is missing from the input keeps its initial value, so absent namespaces give an empty
     * list.
     */
    fun decodeFragment(decoder: CompositeDecoder): CompactFragment {
        var namespaces: List<Namespace> = ArrayList()
        var content = ""

        loop@ while (true) {
            val i = decoder.decodeElementIndex(descriptor)
            when (i) {
                0 -> namespaces = decoder.decodeSerializableElement(descriptor, i, namespacesSerializer)
                1 -> content = decoder.decodeStringElement(descriptor, i)
                // unknown indices are skipped, negative ones end the structure
                else -> if (i < 0) break@loop
            }
        }

        return CompactFragment(namespaces, content)
    }

    override fun serialize(encoder: Encoder, value: CompactFragment) {
        writeFragment(encoder, value)
    }

    fun writeFragment(encoder: Encoder, original: ICompactFragment) {
        encoder.encodeStructure(descriptor) {
            // Converted with toList because the element serializer expects a List.
            encodeSerializableElement(descriptor, 0, namespacesSerializer, original.namespaces.toList())
            encodeStringElement(descriptor, 1, original.contentString)
        }
    }
}
