package com.torvolio.slrclub.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 유저 메모/차단 정보
 */
sealed interface UserMemo {

    /**
     * 로컬에 저장된 메모 정보
     */
    @Serializable
    data class Local(
        val id: Long,
        @SerialName(value = "domain_id")
        val domainId: Int,
        @SerialName("user_id")
        val userId: String,
        @SerialName("user_name")
        val userName: String?,
        @SerialName(value = "is_block")
        override val isBlock: Boolean,
        @SerialName(value = "memo")
        override val content: String?,
    ) : UserMemo

    /**
     * 원격 메모 정보
     */
    data class Remote(
        val domainId: Int,
        val userId: String,
        override val isBlock: Boolean,
        override val content: String?,
    ) : UserMemo

    /**
     * 메모에 포함된 텍스트
     */
    val content: String?

    /**
     * 차단 여부
     */
    val isBlock: Boolean

}
