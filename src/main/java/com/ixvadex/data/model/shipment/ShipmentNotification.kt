package com.ixvadex.data.model.shipment

import com.google.gson.annotations.SerializedName

/**
 * Represents a shipment notification.
 */
data class ShipmentNotification(
      var created_at: String?,
      val inbox_code: String?,
      val inbox_type: String?,
      val inbox_version: String?,
      val is_rate: Boolean?,
      var is_read: Boolean?,
      val member_as: String?,
      val note_en: String?,
      val note_id: String?,
      val order_number: String?,
      val order_detail: OrderDetail?,
      val external_member_code: String?,
      val external_member_name: String?,
      val notification_code: String?,
      var shipment_code: String?,
      val type: String?,
      @SerializedName("rent_locker_detail")
      val rentLockerDetail: RentLockerNotification?,
      val reward: Reward?,
      @SerializedName("redirect_type") var redirectType:String?,
      @SerializedName("redirect_url") var redirectUrl:String?,
      var origin: String? = "" // not mapped to serialized name
)
