/*
 * Holds one member's profile, points, level, timestamps and optional icon and rank details, as
 * serializable data for the network model.
 */
package com.torvolio.slrclub.core.network.model

import kotlinx.serialization.Serializable

/**
 * Decoding fails if nickname, level, point, eggPoint or hiddenIcon is missing, because they have
 * no defaults; the other fields fall back to null.
 */
@Serializable
data class Member(
    val no: Long? = null,
    val nickname: String,
    val image: String? = null,
    val level: Int,
    val point: Long,
    val eggPoint: Long,
    val lastAttendanceAt: String? = null,
    val lastLoginAt: String? = null,
    val postVisibility: Boolean? = null,
    val hiddenIcon: Boolean,
    val createdAt: String? = null,
    val iconInfo: IconInfo? = null,
    val rankInfo: RankInfo? = null,
)
