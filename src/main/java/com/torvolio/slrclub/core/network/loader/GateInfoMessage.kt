/*
 * Serializable status, error and result; none has a default, so decoding fails when any key is
 * absent.
 */
package com.torvolio.slrclub.core.network.loader

import kotlinx.serialization.Serializable

@Serializable
data class GateInfoMessage(
    val status: String,
    val error: Error,
    val result: GateInfoResult,
)
