/*
 * Holds one post record decoded from the network: ids, counters, author, title, content and date
 * strings.
 */
package com.torvolio.slrclub.core.network.loader

import kotlinx.serialization.Serializable

/**
 * Property names are the JSON keys exactly, and none has a default, so every key must be present.
 */
@Serializable
internal data class MukoDetail(
    val blamed_count: Int,
    val category_srl: Int,
    val comment_count: Int,
    val content: String,
    val document_srl: Int,
    val module_srl: Int,
    val nick_name: String,
    val readed_count: Int,
    val regdate: String,
    val title: String,
    val voted_count: Int,
    val _id: String,
    val member_srl: Int,
)
