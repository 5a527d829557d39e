/*
 * Holds a serialized parser config and flattens its groups into a map from group id to key-value
 * pairs.
 */
package com.torvolio.slrclub.core.network.parser

import kotlinx.serialization.Serializable

@Serializable
data class ParserConfigDto(
    val version: Int? = null,
    val groups: List<ParserGroupDto> = emptyList(),
) {
    fun toNestedMap(): Map<Int, Map<String, String?>> {
        // associate keeps the last duplicate, so a repeated group id or entry key replaces the
        // earlier one.
        return groups.associate { group ->
            group.id to group.entries.associate { entry ->
                entry.key to entry.value
            }
        }
    }
}
