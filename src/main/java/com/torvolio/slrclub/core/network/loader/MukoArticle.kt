/*
 * Internal serializable article record whose property names, underscores included, are used
 * verbatim as keys because no @SerialName renames them.
 */
package com.torvolio.slrclub.core.network.loader

import kotlinx.serialization.Serializable

@Serializable
internal data class MukoArticle(
    val _id: String,
    val comment_count: Int,
    val document_srl: Int,
    val is_notice: String,
    val member_srl: Int,
    val module_srl: Int,
    val nick_name: String,
    val title: String,
    val category_srl: Int,
    val voted_count: Int,
    val blamed_count: Int,
    val readed_count: Int,
    val regdate: String
) {
    /**
     * The empty companion lets extensions be declared on MukoArticle.Companion.
     */
    companion object
}
