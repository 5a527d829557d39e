/*
 * Holds one decoded comment: its number, text, registration time, author id and name, and both
 * counts.
 */
package com.torvolio.slrclub.core.network.loader

import kotlinx.serialization.Serializable

@Serializable
data class NaverComment(
    val commentNo: String,
    val contents: String,
    val regTime: String,
    val userIdNo: String,
    val userName: String,
    val sympathyCount: Int,
    val antipathyCount: Int,
)
