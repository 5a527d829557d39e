/*
 * Posts a member memo form through DamoangLoader.postForm to a fixed endpoint. The form holds the
 * token, the target id, a fixed yellow color, the memo and its detail. Any 2xx status becomes a
 * success with a fixed message, and any other status becomes a failure carrying the response body.
 */
package com.torvolio.slrclub.core.network.loader

import com.torvolio.slrclub.core.model.User

import unnamed.ApiResult
import unnamed.Logger

class UpdateMemoJob(
    private val token: String,
    private val user: User,
    private val memo: String,
    private val memoDetail: String,
    private val loader: DamoangLoader) {
    suspend fun run(): ApiResult {
        val data = mapOf(
            "_token" to token,
            "target_member_id" to user.id,
            "color" to "yellow",
            "memo" to memo,
            "memo_detail" to memoDetail
        )
        // Removing the _token key keeps the token out of the log.
        Logger.d("[submitRemoteUserMemo] (data) ${data - "_token"}")
        val requestUrl = "https://damoang.net/plugin/da_member_memo/public/ajax.memo_update.php"
        val request = loader.postForm(requestUrl, data, requestUrl)
        Logger.d("--> (response) ${request.body}")
        return if (request.code in 200..299) {
            ApiResult(success = true, message = "완료")
        } else {
            ApiResult(success = false, message = request.body)
        }
    }

}
