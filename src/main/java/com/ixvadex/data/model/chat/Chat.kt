/*
 * Holds one chat message (sender, receiver, shipment code, text, link and flags), all mutable with
 * defaults so an instance can start empty.
 */
package com.ixvadex.data.model.chat

data class Chat(
    var createdAt: String = "",
    var id: String = "",
    var isRead: Boolean = false,
    var isReceive: Boolean = false,
    var isSend: Boolean = false,
    var link: String = "",
    var message: String = "",
    var receiverCode: String = "",
    var receiverName: String = "",
    var senderCode: String = "",
    var senderName: String = "",
    var shipmentCode: String = "",
    var isSelf: Boolean = false,
    var isLoadButton: Boolean = false
)
