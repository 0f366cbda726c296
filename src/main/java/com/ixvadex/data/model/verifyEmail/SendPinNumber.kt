/*
 * Pairs a pin string with a phone string as read-only values.
 */
package com.ixvadex.data.model.verifyEmail

data class SendPinNumber(
    val pin: String,
    val phone: String
)
