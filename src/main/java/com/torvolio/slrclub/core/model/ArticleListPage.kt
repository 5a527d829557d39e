package com.torvolio.slrclub.core.model

import unnamed.Article
import unnamed.BoardInfo

/** One list page: its board, its rows, and the member memos the site sent with it. */
data class ArticleListPage(
    val boardInfo: BoardInfo,
    val articles: List<Article>,
    val memos: List<UserMemo.Remote> = emptyList(),
)
