package com.torvolio.slrclub.core.model

/**
 * The author of a list row, article or comment on one site (domainId), with the memo the user keeps
 * on the device (localMemo) and the one the site keeps (remoteMemo); either marks a block.
 */
data class Author(
    val domainId: Int,
    val id: String,
    val name: String?,
    val imageUrl: String?,
    val ipAddress: String?,
    val localMemo: UserMemo.Local? = null,
    val remoteMemo: UserMemo.Remote? = null,
)
