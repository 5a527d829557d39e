/*
 * Numbered group of entries; missing entries deserialize as an empty list.
 */
package com.torvolio.slrclub.core.network.parser

import kotlinx.serialization.Serializable

@Serializable
data class ParserGroupDto(
    val id: Int,
    val entries: List<ParserEntryDto> = emptyList(),
)
