/*
 * Holds one comment record decoded with kotlinx.serialization. @SerialName maps the snake_case
 * JSON keys onto camelCase properties, and no property has a default, so every key must be present
 * for decoding to succeed.
 */
package com.torvolio.slrclub.core.network.model.todayhumor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only memberVisitCount and msIcon accept JSON null, and a null in any other field fails decoding.
 * accuseCount and nok decode as Int, parentMemoNo as Long, and the remaining fields as String or
 * Boolean.
 */
@Serializable
data class CommentMemo(
    @SerialName("accuse_count") val accuseCount: Int,
    val date: String,
    @SerialName("del_user") val delUser: String,
    val ip: String,
    @SerialName("is_anonymous") val isAnonymous: Boolean,
    @SerialName("is_del") val isDel: Boolean,
    @SerialName("is_nok") val isNok: Boolean,
    @SerialName("is_system") val isSystem: Boolean,
    @SerialName("is_writer_member_no") val isWriterMemberNo: Boolean,
    @SerialName("member_icon_manage") val memberIconManage: String,
    @SerialName("member_no") val memberNo: String,
    @SerialName("member_status") val memberStatus: String,
    @SerialName("member_visit_count") val memberVisitCount: String?,
    val memo: String,
    @SerialName("ms_icon") val msIcon: String?,
    val name: String,
    val no: String,
    val nok: Int,
    val ok: String,
    @SerialName("parent_memo_no") val parentMemoNo: Long,
)
