/*
 * Serializable grouping of CommunityItem entries under a key and a title.
 */
package com.torvolio.slrclub.core.model

import kotlinx.serialization.Serializable

@Serializable
data class CommunityDomain(
    val key: String,
    val title: String,
    val items: List<CommunityItem>,
)
