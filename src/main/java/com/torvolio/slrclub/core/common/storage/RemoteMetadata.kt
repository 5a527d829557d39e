/*
 * Serializable remote-object metadata; every field is optional and defaults to null.
 */
package com.torvolio.slrclub.core.common.storage

import kotlinx.serialization.Serializable

@Serializable
data class RemoteMetadata(
  val etag: String? = null,
  val lastModified: String? = null,
  val version: Int? = null,
  val requestId: String? = null,
)
