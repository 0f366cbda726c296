/*
 * Handles the share dialog's two buttons, each of which dismisses the dialog first. Share checks
 * the permissions that fit the running Android version and either shares right away or asks
 * through Nammu, whose callback shares once access is granted. Copy puts a tracking link built
 * from the shipment code on the clipboard.
 */
package com.ixvadex.shipment.ui.detail

import android.Manifest
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import androidx.core.content.ContextCompat

import com.ixvadex.ConfigKeys
import com.ixvadex.extension.toast

import pl.tajchert.nammu.Nammu

class ShareDialogListener(val fragment: TransactionDetailFragment) :
    ShareOptionDialog.DialogListener {
    override fun onShareButtonClicked(dialog: Dialog?) {
        dialog?.dismiss()
        var permissions = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
        // From Android 13 on, only the media-images permission is checked, in place of the two
        // storage permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = arrayOf(
                Manifest.permission.READ_MEDIA_IMAGES
            )
        }

        // Every listed permission must already be granted; a single missing one triggers the
        // request instead.
        if (permissions.all {
                ContextCompat.checkSelfPermission(fragment.requireContext(), it) ==
                        PackageManager.PERMISSION_GRANTED
            }) {
            fragment.shareShipment()
        } else {
            Nammu.askForPermission(fragment, permissions, SharePermissionCallback(fragment))
        }
    }

    override fun onCopyButtonClicked(dialog: Dialog?) {
        dialog?.dismiss()
        val copyText = ConfigKeys.baseUrl() + "id/track-shipments?awb_req=" + fragment.viewModel.shipmentDetail.shipmentCode
        // With no attached activity, both the clipboard lookup and the toast do nothing.
        val clipboard: ClipboardManager? = fragment.activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        val clip = ClipData.newPlainText("Copied Text", copyText)
        clipboard?.setPrimaryClip(clip)
        fragment.activity?.toast("Copied to clipboard")
    }
}
