/*
 * Serializable page of cafe articles with membership, block list and menu; no field has a default,
 * so missing keys fail decoding.
 */
package com.torvolio.slrclub.core.network.loader

import kotlinx.serialization.Serializable

@Serializable
data class Result(
    val cafeId: Long,
    val cafeName: String,
    val cafeStaff: Boolean,
    val cafeMember: Boolean,
    val blockMemberList: List<String>,
    val hasNext: Boolean,
    val articleList: List<CafeArticle>,
    val menuInfo: MenuInfo
)
