/*
 * Holds a place's id with its primary and secondary text.
 */
package com.ixvadex.pages.locationSelector

data class PlaceLocation(val id: String, val primary: String, val secondary: String)
