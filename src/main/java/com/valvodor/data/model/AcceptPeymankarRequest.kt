/*
 * Wraps one required integer, ProvideId, as a single-field data class.
 */
package com.valvodor.data.model

data class AcceptPeymankarRequest(
    val ProvideId: Int
)
