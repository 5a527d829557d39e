/*
 * Serializable page index for each pane, each defaulting to zero, plus the last active pane, which
 * defaults to Single.
 */
package com.torvolio.slrclub.core.model

import kotlinx.serialization.Serializable

@Serializable
data class PagerSnapshot(
    val singlePanePage: Int = 0,
    val listPanePage: Int = 0,
    val detailPanePage: Int = 0,
    val lastActivePane: PagerPane = PagerPane.Single,
)
