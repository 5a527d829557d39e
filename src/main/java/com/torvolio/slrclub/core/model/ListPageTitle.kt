/*
 * Serializable list-page header: a required initial URL plus optional domain, page name,
 * categories and selected category, each defaulting to null.
 */
package com.torvolio.slrclub.core.model

import kotlinx.serialization.Serializable

@Serializable
data class ListPageTitle(
    val initUrl: String,
    val domainName: String? = null,
    val pageName: String? = null,
    val categories: List<ListPageCategory>? = null,
    val selectedCategory: String? = null
)
