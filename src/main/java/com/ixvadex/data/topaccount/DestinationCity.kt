/*
 * Holds one destination city name, which defaults to an empty string when omitted.
 */
package com.ixvadex.data.topaccount

data class DestinationCity(
    val DestCity: String = ""
)
