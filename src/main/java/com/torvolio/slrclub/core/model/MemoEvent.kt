package com.torvolio.slrclub.core.model

import unnamed.AppEvent

/** An app-wide event about user memos held on a site. */
sealed interface MemoEvent : AppEvent {
    /** One memo was added or changed. */
    data class Memo(val memo: UserMemo.Remote) : MemoEvent

    /** The memos of a site were replaced by these. */
    data class MemoList(val memos: List<UserMemo>) : MemoEvent

    /** The memos of the site with this key changed for an article. */
    data class Keyed(val key: Int, val articleKey: String) : MemoEvent
}
