/*
 * Serializable wrapper whose single field, message, must be present when decoding.
 */
package com.torvolio.slrclub.core.network.loader

import kotlinx.serialization.Serializable

@Serializable
data class CafeResponse(val message: Message)
