/*
 * One key with an optional value, which is null when absent from the input.
 */
package com.torvolio.slrclub.core.network.parser

import kotlinx.serialization.Serializable

@Serializable
data class ParserEntryDto(
    val key: String,
    val value: String? = null,
)
