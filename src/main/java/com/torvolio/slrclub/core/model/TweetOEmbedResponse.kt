package com.torvolio.slrclub.core.model

import kotlinx.serialization.Serializable

/** The part of a tweet oEmbed answer the app keeps: the embed HTML. */
@Serializable
data class TweetOEmbedResponse(val html: String)
