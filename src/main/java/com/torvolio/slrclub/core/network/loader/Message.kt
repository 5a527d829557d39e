/*
 * Serializable response envelope with status and error, plus a result that defaults to null when
 * the field is absent.
 */
package com.torvolio.slrclub.core.network.loader

import kotlinx.serialization.Serializable

@Serializable
data class Message(
    val status: String,
    val error: Error,
    val result: Result? = null
) {
    companion object
}
