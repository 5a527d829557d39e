/*
 * Pairs an error code with its message, and both are required when decoded.
 */
package com.torvolio.slrclub.core.network.loader

import kotlinx.serialization.Serializable

@Serializable
data class Error(
    val code: String,
    val msg: String
)
