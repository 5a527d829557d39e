/*
 * Serializable body that carries a single required memo string.
 */
package com.torvolio.slrclub.core.network.model.clien

import kotlinx.serialization.Serializable

@Serializable
data class ScrapMemo(
    val memo: String
)
