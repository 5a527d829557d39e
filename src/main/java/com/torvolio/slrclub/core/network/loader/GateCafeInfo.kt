/*
 * Serializable holder of a single cafe id string, nested in GateInfoResult as cafeInfoView.
 */
package com.torvolio.slrclub.core.network.loader

import kotlinx.serialization.Serializable

@Serializable
data class GateCafeInfo(
    val cafeId: String,
)
