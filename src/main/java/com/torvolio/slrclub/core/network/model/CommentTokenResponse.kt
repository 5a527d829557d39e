/*
 * Serializable model carrying a single string token decoded from a JSON object.
 */
package com.torvolio.slrclub.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class CommentTokenResponse(
	val token: String
)
