/*
 * Models a locally saved media file as either an image or a video; both share URL, name, save
 * path, MIME type and dimensions, and each variant is serializable with kotlinx.serialization and
 * adds its own size and media fields.
 */
package com.torvolio.slrclub.core.model

import kotlinx.serialization.Serializable

sealed interface LocalFile {

    val url: String
    val fileName: String
    val savePath: String
    val mimeType: String
    /**
     * Both variants default width and height to -1 when not supplied.
     */
    val width: Int
    val height: Int

    /**
     * Only rotate lacks a default, so callers must always pass it.
     */
    @Serializable
    data class Image(
        override val url: String,
        override val fileName: String,
        override val savePath: String,
        override val mimeType: String,
        val fileSize: Long,
        override val width: Int = -1,
        override val height: Int = -1,
        val isGif: Boolean = false,
        val rotate: Int
    ) : LocalFile

    /**
     * The duration must be passed explicitly, though it may be null.
     */
    @Serializable
    data class Video(
        override val url: String,
        override val fileName: String,
        override val savePath: String,
        override val mimeType: String,
        val fileSize: Long,
        override val width: Int = -1,
        override val height: Int = -1,
        val hasAudio: Boolean = false,
        val duration: Long?
    ) : LocalFile
}
