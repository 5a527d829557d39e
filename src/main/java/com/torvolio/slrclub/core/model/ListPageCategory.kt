/*
 * Serializable named category link; selected defaults to false when omitted.
 */
package com.torvolio.slrclub.core.model

import kotlinx.serialization.Serializable

@Serializable
data class ListPageCategory(val name: String, val url: String, val selected: Boolean = false)
