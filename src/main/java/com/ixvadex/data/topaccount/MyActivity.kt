/*
 * Holds a member's joining date, shipment count and discount saving, each nullable and defaulting
 * to empty or zero.
 */
package com.ixvadex.data.topaccount

data class MyActivity(
    val JoiningDate: String?="",
    val ShipmentCount: Int?=0,
    val DiscountSaving: Int?=0
)
