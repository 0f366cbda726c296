package com.ixvadex.auth.register

import pl.tajchert.nammu.PermissionCallback

// Requests the phone token whether or not the permissions were granted.
internal class CreateAccountPhoneTokenCallback(private val activity: RegisterActivity) : PermissionCallback {

    override fun permissionGranted() {
        activity.requestPhoneToken()
    }

    /**
     * Refusal does not abort, so the token request runs with or without permissions.
     */
    override fun permissionRefused() {
        activity.requestPhoneToken()
    }
}
