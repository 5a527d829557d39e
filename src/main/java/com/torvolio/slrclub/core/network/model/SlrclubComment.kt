/*
 * Holds one comment record decoded from network JSON through kotlinx.serialization.
 */
package com.torvolio.slrclub.core.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only name and tn have defaults, so under default Json settings they alone may be missing; the
 * JSON key att_uid fills attUid.
 */
@Serializable
data class SlrclubComment(
    val pk: String,
    val uid: String?,
    @SerialName("att_uid")
    val attUid: String?,
    val th: Long?,
    val vt: Int,
    val name: String? = null,
    val memo: String?,
    val tn: String? = null,
    val del: Int,
    val i: String?,
    val dt: String,
)
