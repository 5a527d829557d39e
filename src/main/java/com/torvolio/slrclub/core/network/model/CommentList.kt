/*
 * Serializable wrapper holding a list of InvenComment entries, decoded from JSON.
 */
package com.torvolio.slrclub.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class CommentList(
    val list : List<InvenComment>
)
