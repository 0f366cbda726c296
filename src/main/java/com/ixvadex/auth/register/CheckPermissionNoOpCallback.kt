/*
 * Permission callback with empty handlers: neither a grant nor a refusal triggers anything.
 */
package com.ixvadex.auth.register

import pl.tajchert.nammu.PermissionCallback

internal class CheckPermissionNoOpCallback : PermissionCallback {

    override fun permissionGranted() {
    }

    override fun permissionRefused() {
    }
}
