/*
 * Serializable bundle of favorites, memos, keyword lists and bookmarks; each list defaults to
 * null, so encoded data may omit any section.
 */
package com.torvolio.slrclub.core.model

import kotlinx.serialization.Serializable

@Serializable
data class AppData(
    val favorites: List<SimpleFavorite.Header>? = null,
    val userMemos: List<UserMemo.Local>? = null,
    val blockKeywords: List<String>? = null,
    val highlightKeywords: List<String>? = null,
    val bookmarks: List<BookmarkData>? = null,
)
