package com.torvolio.slrclub.core.network.loader

import kotlinx.serialization.Serializable

/**
 * No field has a default, so any missing JSON key fails decoding.
 */
@Serializable
data class Menu(
    /** 게시판 unique ID */
    val id: Int,

    /** 게시판 이름 */
    val name: String,

    /** 게시판 타입 */
    val menuType: String,

    val boardType: String,

    val badMenu: Boolean,

    val badMenuByRestrict: Boolean,
)
