package com.ixvadex.auth.register

import pl.tajchert.nammu.PermissionCallback

// Requests the phone token whether or not the permissions were granted.
internal class CreateAccountPermissionCallback(private val activity: RegisterActivity) : PermissionCallback {

    override fun permissionGranted() {
        activity.requestPhoneToken()
    }

    /**
     * A refusal still leads to the token request rather than stopping here.
     */
    override fun permissionRefused() {
        activity.requestPhoneToken()
    }
}
