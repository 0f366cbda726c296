/*
 * Holds one chat message parsed from JSON, with SerializedName mapping the snake_case keys, and
 * toChat copies it into a Chat. Since every parameter has a default, absent keys keep an empty
 * string or false.
 */
package com.ixvadex.data.model.chat

import com.google.gson.annotations.SerializedName

data class ChatsResponse(
  @SerializedName("created_at")
  val createdAt: String = "",
  val id: String = "",
  @SerializedName("is_read")
  val isRead: Boolean = false,
  @SerializedName("is_receive")
  val isReceive: Boolean = false,
  @SerializedName("is_send")
  val isSend: Boolean = false,
  val link: String = "",
  var message: String = "",
  @SerializedName("receiver_code")
  val receiverCode: String = "",
  @SerializedName("receiver_name")
  val receiverName: String = "",
  @SerializedName("sender_code")
  val senderCode: String = "",
  @SerializedName("sender_name")
  val senderName: String = "",
  @SerializedName("shipment_code")
  val shipmentCode: String = "",
){
  /**
   * Arguments are positional, so this order must stay in step with Chat's constructor parameters.
   */
  fun toChat(): Chat{
    return Chat(
      createdAt, id, isRead, isReceive, isSend, link, message, receiverCode, receiverName, senderCode, senderName, shipmentCode
    )
  }
}
