/*
 * Receiver stop for a multi-drop rates request; all five fields, including the nested package
 * detail, are nullable.
 */
package com.ixvadex.data.model.shipment.request

data class RatesMultiDropReceiver(
        val sequence : Int?,
        val latitude :String?,
        val longitude :String?,
        val zipCode :String?,
        val package_detail : RatesMultiDropReceiverPackageDetail?)
