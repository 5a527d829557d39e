/*
 * Holds one comment decoded with kotlinx serialization, with replies nested recursively as the
 * same type under sub_cmt.
 */
package com.torvolio.slrclub.core.network.model.ppomppu

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only no lacks a default, so it is the one key the JSON must contain; any other missing key takes
 * its default.
 */
@Serializable
data class PpomppuComment(
    @SerialName("no") val number: Long,
    val depth: Int = 0,
    val name: String = "",
    val memo: String = "",
    val meta: PpomppuCommentMeta = PpomppuCommentMeta(),
    @SerialName("vote_btn") val voteButton: PpomppuVoteButton = PpomppuVoteButton(),
    @SerialName("anti_vote_btn") val antiVoteButton: PpomppuAntiVoteButton = PpomppuAntiVoteButton(),
    @SerialName("sub_cmt") val subComments: List<PpomppuComment> = emptyList()
)
