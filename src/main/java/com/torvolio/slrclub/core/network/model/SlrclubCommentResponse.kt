/*
 * Serializable comment response; with default Json settings every key must be present, and only c,
 * nm, p and uid accept null.
 */
package com.torvolio.slrclub.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class SlrclubCommentResponse(
    val c: List<SlrclubComment>?,
    val cmx: Int,
    val m: Boolean,
    val nm: String?,
    val p: Boolean?,
    val uid: String?,
    val wl: Int,
)
