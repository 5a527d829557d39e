/*
 * Wraps the decoded comment list, and each entry must match the NaverComment fields.
 */
package com.torvolio.slrclub.core.network.loader

import kotlinx.serialization.Serializable

@Serializable
data class NaverCommentResult(
    val commentList: List<NaverComment>,
)
