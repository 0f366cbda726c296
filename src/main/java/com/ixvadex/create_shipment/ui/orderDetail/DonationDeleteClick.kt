/*
 * Handles a delete tap on a donation in the order-detail fragment. When more than one unit is
 * counted, it simply decrements through the view model. For the last unit it first shows a
 * bottom-sheet confirmation with the donation's localized title and IDR amount. Confirming
 * decrements, dismisses the sheet and shows a short toast. Showing and dismissing the sheet toggle
 * the fragment's dimming overlay.
 */
package com.ixvadex.create_shipment.ui.orderDetail

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixvadex.R
import com.ixvadex.create_shipment.databinding.DialogConfirmDeleteDonationBinding
import com.ixvadex.data.model.donation.Donation
import com.ixvadex.data.source.Prefs
import com.ixvadex.dialog.ToastDialog
import com.ixvadex.extension.gone
import com.ixvadex.extension.visible
import com.ixvadex.utils.NumberUtils

internal class DonationDeleteClick(private val fragment: OrderDetailFragment) : (Donation) -> Unit {
    override fun invoke(item: Donation) {
        // A count of 1 or less goes through the confirmation sheet instead.
        if (item.count > 1) {
            fragment.viewModel.subtractDonateAmount(item)
        } else {
            val dialog = BottomSheetDialog(fragment.requireContext())
            val view = DialogConfirmDeleteDonationBinding.inflate(
                LayoutInflater.from(fragment.requireContext())
            )
            // A missing language preference falls back to English; any value other than "en" shows
            // the Indonesian title.
            val language = Prefs(view.root.context).language ?: "en"
            view.itemName.text =
                if (language == "en") item.title?.en else item.title?.indo
            view.itemPrice.text = NumberUtils.toIDR(item.amount ?: 0)
            view.btnClose.setOnClickListener {
                dialog.dismiss()
            }
            view.btnCancel.setOnClickListener {
                dialog.dismiss()
            }
            view.btnConfirm.setOnClickListener {
                fragment.viewModel.subtractDonateAmount(item)
                dialog.dismiss()

                fragment.activity?.let {
                    // Any exception from showing the toast is ignored, because the decrement has
                    // already happened.
                    try {
                        ToastDialog.makeText(
                            it.supportFragmentManager,
                            fragment.getString(R.string.order_detail_notif_donation_deleted),
                            0
                        )
                    } catch (_: Exception) {
                    }
                }
            }
            dialog.setContentView(view.root)
            dialog.setOnShowListener {
                // The overlay is made opaque and visible here, and is reset to transparent and
                // gone on any dismissal.
                fragment.binding.blackTransparent.alpha = 1f
                fragment.binding.blackTransparent.visible()
                (it as BottomSheetDialog).findViewById<View>(
                    R.id.design_bottom_sheet
                )
                    ?.setBackgroundColor(Color.TRANSPARENT)
            }
            dialog.setOnDismissListener {
                fragment.binding.blackTransparent.alpha = 0f
                fragment.binding.blackTransparent.gone()
            }
            dialog.show()
        }
    }
}
