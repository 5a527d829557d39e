/*
 * Serializable response that pairs a discussion id and item code with the current Discussion; none
 * of the three fields has a default, so all must be present.
 */
package com.torvolio.slrclub.core.network.loader

import kotlinx.serialization.Serializable

@Serializable
data class ContentResponse(
    val discussionId: String,
    val itemCode: String,
    val nowDiscussion: Discussion
)
