/*
 * Serializable title and URL pair, held in the items list of CommunityDomain.
 */
package com.torvolio.slrclub.core.model

import kotlinx.serialization.Serializable

@Serializable
data class CommunityItem(
    val title: String,
    val url: String,
)
