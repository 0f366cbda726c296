/*
 * Pairs a member code with its destination cities; NoOfCities is stored separately and nothing
 * keeps it equal to the list size.
 */
package com.ixvadex.data.topaccount

data class MbrdCities(
    val DestinationCities: List<DestinationCity>,
    val MemberCode: String = "",
    val NoOfCities: Int?
)
