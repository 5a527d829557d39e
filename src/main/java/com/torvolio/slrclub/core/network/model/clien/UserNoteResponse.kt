/*
 * Wraps the JSON memoList array, decoding each element as a UserNote.
 */
package com.torvolio.slrclub.core.network.model.clien

import kotlinx.serialization.Serializable

@Serializable
data class UserNoteResponse(val memoList: List<UserNote>)
