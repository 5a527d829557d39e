/*
 * Serializable set of the three pager panes: single, list and detail.
 */
package com.torvolio.slrclub.core.model

import kotlinx.serialization.Serializable

@Serializable
enum class PagerPane {
    Single,
    List,
    Detail,
}
