/*
 * Holds a single phone number, which may be null.
 */
package com.valvodor.data.model

data class Phone(
    val number: String?
)
