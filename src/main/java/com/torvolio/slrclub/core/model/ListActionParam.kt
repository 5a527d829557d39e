/*
 * Serializable list action holding title, action and load URL, plus string data that defaults to
 * empty.
 */
package com.torvolio.slrclub.core.model

import kotlinx.serialization.Serializable

@Serializable
data class ListActionParam(
    val title: String,
    val action: String,
    val loadUrl: String,
    val data: Map<String, String> = emptyMap()
)
