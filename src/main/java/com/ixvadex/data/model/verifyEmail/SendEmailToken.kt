/*
 * Holds an email and a phone string; both fields stay reassignable after construction.
 */
package com.ixvadex.data.model.verifyEmail

data class SendEmailToken(
    var email: String,
    var phone: String
)
