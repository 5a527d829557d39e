/*
 * Serializable holder for a page title and status; either may be null.
 */
package com.torvolio.slrclub.core.model

import kotlinx.serialization.Serializable

@Serializable
data class ListPageParam(
    val title: ListPageTitle?, val status: ListPageStatus?
)
