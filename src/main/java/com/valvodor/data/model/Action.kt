/*
 * Holds a nullable id and name plus an untyped, nullable provides value.
 */
package com.valvodor.data.model

data class Action(
    val id: Int?,
    val name: String?,
    val provides: Any?
)
