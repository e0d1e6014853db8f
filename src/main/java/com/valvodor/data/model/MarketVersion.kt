/*
 * Describes a version with a force flag, a message and a BeforeModel; no field accepts null.
 */
package com.valvodor.data.model

data class MarketVersion(
    val version :String,
    val force :Boolean,
    val message :String,
    val before : BeforeModel)
