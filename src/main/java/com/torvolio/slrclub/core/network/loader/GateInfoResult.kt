/*
 * Serializable pairing of a mobileCafeName string with the nested GateCafeInfo under cafeInfoView.
 */
package com.torvolio.slrclub.core.network.loader

import kotlinx.serialization.Serializable

@Serializable
data class GateInfoResult(
    val mobileCafeName: String,
    val cafeInfoView: GateCafeInfo,
)
