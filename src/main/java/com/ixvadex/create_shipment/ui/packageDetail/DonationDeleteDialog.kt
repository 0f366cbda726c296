/*
 * Removes one unit of a donation. An item with a count above one is decremented at once, while the
 * last unit must be confirmed in a bottom sheet that shows its localized name and formatted
 * amount. Only the sheet's confirm button calls the view model. Showing and dismissing the sheet
 * toggle the fragment's dimming overlay.
 */
package com.ixvadex.create_shipment.ui.packageDetail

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

/** Handles decrement/confirm-delete dialog for donation items. */
class DonationDeleteDialog(private val fragment: PackageDetailFragment) : (Donation) -> Unit {
    override fun invoke(item: Donation) {
        // A count of 3 takes this branch and skips the dialog, while a count of 1 or less asks
        // first.
        if (item.count > 1) {
            fragment.viewModel.subtractDonateAmount(item)
        } else {
            val dialog = BottomSheetDialog(fragment.requireContext())
            val binding = DialogConfirmDeleteDonationBinding.inflate(LayoutInflater.from(fragment.requireContext()))
            val ctx = binding.root.context
            val lang = Prefs(ctx).language
            // A missing language setting counts as English, and any other language reads the
            // Indonesian title.
            val name = if ((lang ?: "en") == "en") item.title?.en else item.title?.indo

            binding.itemName.text = name
            // A null amount is shown as zero.
            binding.itemPrice.text = NumberUtils.toIDR(item.amount ?: 0)
            binding.btnClose.setOnClickListener { dialog.dismiss() }
            binding.btnCancel.setOnClickListener { dialog.dismiss() }
            binding.btnConfirm.setOnClickListener {
                fragment.viewModel.subtractDonateAmount(item)
                dialog.dismiss()
                fragment.activity?.let {
                    try {
                        // An exception from showing the toast is caught, so the subtraction and
                        // dismissal above still stand.
                        ToastDialog.makeText(it.supportFragmentManager, fragment.getString(R.string.order_detail_notif_donation_deleted), 0)
                    } catch (_: Exception) {
                    }
                }
            }

            dialog.setContentView(binding.root)
            // While the sheet is up, the overlay is fully opaque and visible, and the sheet
            // container's background is set to colour 0, which is transparent.
            dialog.setOnShowListener { di ->
                fragment.requireView().findViewById<View>(com.ixvadex.create_shipment.R.id.blackTransparent).alpha = 1f
                fragment.requireView().findViewById<View>(com.ixvadex.create_shipment.R.id.blackTransparent).visible()
                (di as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet)?.setBackgroundColor(0)
            }
            // This runs however the sheet closes, whether by close, cancel, confirm or swiping, so
            // the overlay is hidden each time.
            dialog.setOnDismissListener { di ->
                fragment.requireView().findViewById<View>(com.ixvadex.create_shipment.R.id.blackTransparent).alpha = 0f
                fragment.requireView().findViewById<View>(com.ixvadex.create_shipment.R.id.blackTransparent).gone()
            }
            dialog.show()
        }
    }
}
