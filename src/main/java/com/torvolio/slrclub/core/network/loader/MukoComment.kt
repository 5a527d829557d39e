package com.torvolio.slrclub.core.network.loader

import kotlinx.serialization.Serializable

/**
 * Property names are the exact snake_case keys decoded; with no defaults, every key must be
 * present under default Json settings, and only parent_srl may be null.
 */
@Serializable
internal data class MukoComment(
    val blamed_count: Int,
    val comment_srl: String,
    val content: String,
    val depth: Int,
    val document_module_srl: String,
    val document_srl: Int,
    val member_srl: Int,
    val nick_name: String,
    val parent_srl: String?,
    val regdate: String,
    val user_id: String,
    val voted_count: Int
)
