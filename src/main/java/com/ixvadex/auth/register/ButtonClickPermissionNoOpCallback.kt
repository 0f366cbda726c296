/*
 * Permission callback whose handlers are both empty, so either outcome is ignored.
 */
package com.ixvadex.auth.register

import pl.tajchert.nammu.PermissionCallback

internal class ButtonClickPermissionNoOpCallback : PermissionCallback {

    override fun permissionGranted() {
    }

    override fun permissionRefused() {
    }

}
