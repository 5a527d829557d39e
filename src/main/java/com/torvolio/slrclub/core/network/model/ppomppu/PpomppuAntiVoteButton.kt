/*
 * Maps the anti_vote_count JSON key to count, which defaults to 0 when the key is absent.
 */
package com.torvolio.slrclub.core.network.model.ppomppu

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PpomppuAntiVoteButton(
    @SerialName("anti_vote_count")
    val count: Int = 0,
)
