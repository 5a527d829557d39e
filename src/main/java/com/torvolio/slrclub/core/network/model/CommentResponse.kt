/*
 * Serializable comment payload that maps the cmtcount and commentlist JSON keys onto Kotlin names.
 */
package com.torvolio.slrclub.core.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CommentResponse(
	@SerialName("cmtcount")
	val commentCount: Int,
	@SerialName("commentlist")
	val commentList: List<CommentList>? = null
)
