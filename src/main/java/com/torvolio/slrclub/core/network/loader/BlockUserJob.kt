/*
 * Posts an empty body to a fixed plugin URL that carries the user's id as the mb parameter, passes
 * that same URL as the referer, and logs the response body.
 */
package com.torvolio.slrclub.core.network.loader

import com.torvolio.slrclub.core.model.User

import unnamed.Logger

class BlockUserJob(private val user: User, private val loader: DamoangLoader) {
    suspend fun run() {
        val requestUrl = "https://damoang.net/plugin/nariya/chadan.php?mb=${user.id}"
        loader.post(requestUrl, "", requestUrl).also {
            Logger.d("(blockUser) userId: ${user.id}, response: ${it.body}")
        }
    }

}
