package com.torvolio.slrclub.core.model

import kotlinx.serialization.Serializable

/** An author as a site shows it: id, nickname, avatar image and IP address where the site gives them. */
@Serializable
data class User(
    val id: String,
    val name: String? = null,
    val image: String? = null,
    val ip: String? = null,
)
