/*
 * When the cancel-shipment alert's button is pressed, copies the fragment's current shipment
 * detail into string extras on an Intent for CancelShipmentActivity, starts that activity for a
 * result, plays a slide transition and dismisses the dialog. Nullable address fields fall back to
 * empty strings, while numeric and boolean fields are sent through toString.
 */
package com.ixvadex.shipment.ui.detail

import android.app.Dialog
import android.content.Intent
import com.ixvadex.R
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.shipment.ui.detail.cancelShipment.CancelShipmentActivity

class CancelShipmentAlertCallback(private val fragment: TransactionDetailInstantFragment) : DialogCallback.AlertCallback {

    override fun onButtonClicked(dialog: Dialog) {
        val intent = Intent(fragment.requireActivity(), CancelShipmentActivity::class.java)
        val detail = fragment.viewModel.shipmentDetail
        intent.putExtra("shipmentCode", detail.shipmentCode)
        intent.putExtra("pickupAddress", detail.pickupAddress?.address ?: "")
        intent.putExtra("pickupCity", detail.pickupAddress?.regency ?: "")
        intent.putExtra("pickupLocation", detail.pickupAddress?.note ?: "")
        intent.putExtra("deliveryAddress", detail.deliveryAddress?.address ?: "")
        intent.putExtra("deliveryCity", detail.deliveryAddress?.regency ?: "")
        intent.putExtra("deliveryLocation", detail.deliveryAddress?.note ?: "")
        // A missing address or time renders as the text null inside the template, so if both are
        // null the extra is "null-null".
        intent.putExtra("pickupTime", "${detail.pickupAddress?.minTime}-${detail.pickupAddress?.maxTime}")
        intent.putExtra("deliveryTime", "${detail.deliveryAddress?.minTime}-${detail.deliveryAddress?.maxTime}")
        intent.putExtra("additionalCoverage", detail.additionalCoverage.toString())
        intent.putExtra("totalAmount", detail.invoicePrice.toString())
        intent.putExtra("discountPrice", detail.discountPrice.toString())
        intent.putExtra("discountPercentage", detail.discountPercentage.toString())
        intent.putExtra("freeShipment", detail.isFreeShipment.toString())
        intent.putExtra("senderName", detail.pickupAddress?.name ?:"")
        intent.putExtra("senderPhone", detail.pickupAddress?.phone ?: "")
        intent.putExtra("receiverName", detail.deliveryAddress?.name ?: "")
        intent.putExtra("receiverPhone",detail.deliveryAddress?.phone ?: "")
        // Only the first package entry is sent, and a null or empty list leaves out both the
        // PackageType and fragile keys entirely.
        if (!detail.packageDetail.isNullOrEmpty()) {
            val packageDetail = detail.packageDetail?.first()
            intent.putExtra("PackageType", packageDetail?.item ?: "")
            intent.putExtra("fragile", packageDetail?.isFragile?.toString() ?: "false")
        }
        // Comparing with true treats a null flag as not a dropshipper; the fallbacks here are a
        // single space rather than an empty string.
        if (detail.isDropshipper == true) {
            intent.putExtra("dropshipperName", detail.dropshipper?.name ?: " ")
            val dropshipperPhone = detail.dropshipper?.phone ?: " "
            intent.putExtra("dropshipperPhone", dropshipperPhone)
        }
        // Inside run, type, name, phone and note refer to the instruction; a null instruction or a
        // null type both yield an empty string.
        val deliveryInstruction = detail.deliveryInstruction?.run {
            if (detail.deliveryInstruction?.type != null) {
                "${type}, ${name}, ${phone}, ${note}"
            } else ""
        } ?: ""
        intent.putExtra("deliveryInstruction", deliveryInstruction)
        // Entries are joined with "| " and fields within an entry with " | ", so two entries give
        // "A | 1 | 500| B | 2 | 300".
        val extraPackaging = detail.extraPackagingList?.joinToString("| ") {
            "${it.code.toString()} | ${it.qty.toString()} | ${it.price.toString()}"
        } ?: ""
        intent.putExtra("extraPackaging", extraPackaging)
        // Uses the same layout as extra packaging, except each donation entry ends with a trailing
        // space.
        val donation = detail.donation?.joinToString("| ") {
            "${it.donation_code.toString()} | ${it.qty.toString()} | ${it.donation_amount.toString()} "
        } ?: ""
        intent.putExtra("donation", donation)
        intent.putExtra("costType", detail.costType ?: "")
        intent.putExtra("serviceType", "INSTANT GOSEND")
        intent.putExtra("otherMultiDropReceivers", detail.otherMultiDropReceivers?.toTypedArray())
        intent.putExtra("createdAt", detail.createdAt ?: "")
        intent.putExtra("paxelboxSlot", detail.pickupAddress?.box?.slotNumber ?: "")

        // Starting from the fragment delivers the result back to it under request code 555.
        fragment.startActivityForResult(intent, 555)
        // Called right after the start so the animation applies to this transition.
        fragment.activity?.overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left)
        dialog.dismiss()
    }

}
