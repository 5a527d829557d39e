/*
 * Decodes a vote button's count from the vote_count key, defaulting to zero when that key is
 * absent.
 */
package com.torvolio.slrclub.core.network.model.ppomppu

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PpomppuVoteButton(
    @SerialName("vote_count") val count: Int = 0,
) {
    companion object
}
