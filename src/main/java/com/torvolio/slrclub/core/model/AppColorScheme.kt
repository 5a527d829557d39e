/*
 * Serializable named color scheme; an instance built without an id gets a random UUID string.
 */
package com.torvolio.slrclub.core.model

import kotlinx.serialization.Serializable
import kotlin.uuid.Uuid as UniqueId

@Serializable
data class AppColorScheme(
  val id: String = UniqueId.random().toString(),
  val name: String,
  val colors: AppColorDefinition,
  val isSystemScheme: Boolean = false
)
