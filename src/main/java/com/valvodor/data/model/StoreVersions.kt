/*
 * Groups three MarketVersion values, one per named field, into one record.
 */
package com.valvodor.data.model

data class StoreVersions(
    val google: MarketVersion,
    val bazaar: MarketVersion,
    val myket: MarketVersion
)
