/*
 * Groups a nullable address, Phone list and profile id; CallModel lists these.
 */
package com.valvodor.data.model

data class AddressModel(
    val address: String?,
    val phones: ArrayList<Phone>?,
    val profileId: Int?
)
