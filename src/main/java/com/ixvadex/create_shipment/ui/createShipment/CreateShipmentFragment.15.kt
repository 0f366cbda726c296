package com.ixvadex.create_shipment.ui.createShipment

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import com.ixvadex.Analytics
import com.ixvadex.ModuleNavigator
import com.ixvadex.base.BaseFragment
import com.ixvadex.create_shipment.CreateShipmentActivity
import com.ixvadex.create_shipment.R
import com.ixvadex.extension.gone
import com.ixvadex.extension.hidden
import com.ixvadex.extension.invisibleAnimate
import com.ixvadex.extension.setOnSingleClickListener
import com.ixvadex.extension.translateShipmentType
import com.ixvadex.extension.visible
import com.ixvadex.extension.visibleAnimate
import com.ixvadex.pages.donation.DonationListActivity
import com.ixvadex.utils.NumberUtils
import timber.log.Timber

class CreateShipmentFragment : BaseFragment() {
    private var selectedPaymentMethod: String? = null
    private var promoBehavior: BottomSheetBehavior<LinearLayout>? = null

    private fun recordEvents() {
        // Service types not listed here record no event.
        when (viewModel.shipmentServiceType) {
            "SAMEDAY" -> Analytics.recordEvent(
                requireContext().applicationContext,
                "Sameday Create Shipment Page"
            )
            "INSTANT MULTIDROP" -> Analytics.recordEvent(
                requireContext().applicationContext,
                "Instant Multidrop Create Shipment Page"
            )
            "LEW@TBOX" -> Analytics.recordEvent(
                requireContext().applicationContext,
                "Lew@tBox Create Shipment Page"
            )
            "INSTANT GOSEND" -> Analytics.recordEvent(
                requireContext().applicationContext,
                "Instant Create Shipment Page"
            )
            "PAXEL RECYCLE" -> Analytics.recordEvent(
                requireContext().applicationContext,
                "Paxel Recycle Create Shipment Page"
            )
            "PAXEL BIG" -> Analytics.recordEvent(
                requireContext().applicationContext,
                "PaxelBig Create Shipment Page"
            )
        }
    }

    private fun setupDonationAction() {
        val textDonation = requireView().findViewById<TextView>(R.id.buttonDonation)
        textDonation.setOnSingleClickListener {
            val createShipmentActivity = activity as CreateShipmentActivity
            val intent = Intent(createShipmentActivity, DonationListActivity::class.java)
            intent.putExtra("donation", Gson().toJson(viewModel.selectedDonation))
            intent.putExtra(
                "Service Type", when (viewModel.useLocker) {
                    // A useLocker value of 0 always reports the locker service. Otherwise an empty
                    // service type falls back to SAMEDAY.
                    0 -> "LEW@TBOX"
                    else -> viewModel.shipmentServiceType.ifEmpty { "SAMEDAY" }
                }
            )
            intent.putExtra("Shipment Type", viewModel.shipmentType.translateShipmentType())
            startActivityForResult(intent, 300)
            // This update runs as soon as the donation screen is launched, not when its result
            // comes back.
            if (viewModel.isOrderConsultEnabled) {
                viewModel.updateOrderConsultDonation()
            }
        }
    }

    private fun setupDropshipperAction() {
        val checkBoxDropshipper = requireView().findViewById<AppCompatCheckBox>(R.id.checkboxDropshipper)
        checkBoxDropshipper.setOnCheckedChangeListener { _, isChecked ->
            when (isChecked) {
                true -> requireView().findViewById<LinearLayout>(R.id.layoutInputDropshipper).visibleAnimate()
                else -> requireView().findViewById<LinearLayout>(R.id.layoutInputDropshipper).invisibleAnimate()
            }
        }
    }

    private fun checkPaymentMethod(type: String) {
        // Any type is stored, but only CRD and COP change which balance views are shown.
        selectedPaymentMethod = type
        when (type) {
            "CRD" -> {
                requireView().findViewById<ImageView>(R.id.imgCoin).visible()
                requireView().findViewById<TextView>(R.id.textPaxelCreditTitle).visible()
                requireView().findViewById<TextView>(R.id.textPaxelCreditBalance).visible()
                requireView().findViewById<TextView>(R.id.textPaxelCOPTitle).gone()
            }
            "COP" -> {
                requireView().findViewById<ImageView>(R.id.imgCoin).gone()
                requireView().findViewById<TextView>(R.id.textPaxelCreditTitle).gone()
                requireView().findViewById<TextView>(R.id.textPaxelCreditBalance).gone()
                requireView().findViewById<TextView>(R.id.textPaxelCOPTitle).visible()
            }
        }
    }

    private fun setupPromoSlideUp() {
        promoBehavior = BottomSheetBehavior.from(requireView().findViewById<LinearLayout>(R.id.promoSlideUp))

        // The promo sheet starts hidden until the promo button expands it.
        promoBehavior?.hidden()

        promoBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottonSheet: View, newState: Int) {
            }

            override fun onSlide(bottonSheet: View, slideOffset: Float) {
                // The overlay alpha is 1 minus the absolute slide offset, so an offset of -0.25
                // gives 0.75. A NaN offset leaves the overlay fully opaque.
                val alpha = if (slideOffset.isNaN()) 1.0f else 1.0f - Math.abs(slideOffset)
                requireView().findViewById<View>(R.id.blackTransparent).alpha = alpha
                // Once the overlay is fully transparent, it is removed from layout and the view
                // model records the sheet as hidden.
                if (alpha == 0f) {
                    requireView().findViewById<View>(R.id.blackTransparent).gone()
                    viewModel.updatePromoBehaviorState(BottomSheetBehavior.STATE_HIDDEN)
                } else {
                    requireView().findViewById<View>(R.id.blackTransparent).visible()
                }
            }

        })

        viewModel.promoCodePayload?.let { data ->
            if (data.isNotEmpty() && requireView().findViewById<AppCompatEditText>(R.id.textInputPromoCode).text.toString().isEmpty()) {
                requireView().findViewById<AppCompatEditText>(R.id.textInputPromoCode).setText(data["code"] as? String ?: "")
            }
        }

        requireView().findViewById<TextView>(R.id.buttonPromoCode).setOnClickListener {
            requireView().findViewById<Button>(R.id.buttonUsePromoCode).visible()
            requireView().findViewById<Button>(R.id.buttonUsePromoCode).setText(com.ixvadex.R.string.use)
            viewModel.updatePromoBehaviorState(BottomSheetBehavior.STATE_EXPANDED)
        }

        requireView().findViewById<Button>(R.id.buttonUsePromoCode).setOnClickListener {
            // The button text doubles as the sheet's state. It reads "ok" only after a code has
            // been validated, and "use" when the sheet is opened. So "ok" commits the code and
            // anything else sends it for validation.
            if (requireView().findViewById<Button>(R.id.buttonUsePromoCode).text.toString() == getString(
                    com.ixvadex.R.string.ok
                )
            ) {
                // The input is cleared here, but promoCodeUsed still holds the code and is shown
                // on the promo button below.
                requireView().findViewById<AppCompatEditText>(R.id.textInputPromoCode).setText("")
                requireView().findViewById<TextView>(R.id.labelStatusPromo).invisibleAnimate()
                promoBehavior?.hidden()
                requireView().findViewById<TextView>(R.id.buttonPromoCode).apply {
                    text = viewModel.promoCodeUsed
                    setTextColor(ContextCompat.getColor(requireContext(), com.ixvadex.R.color.purple))
                }
            } else {
                applyCode()
            }
        }

        requireView().findViewById<ImageButton>(R.id.buttonClose).setOnClickListener {
            viewModel.updatePromoBehaviorState(BottomSheetBehavior.STATE_HIDDEN)
        }

        requireView().findViewById<TextView>(R.id.buttonChange).setOnClickListener {
            // Clearing both the code and its data drops the discount. showPrevious then switches
            // back to the previous promo view.
            viewModel.promoCodeUsed = ""
            viewModel.promoCodeData = null
            requireView().findViewById<AppCompatEditText>(R.id.textInputPromoCode).setText("")
            requireView().findViewById<ViewSwitcher>(R.id.switcherPromo).showPrevious()
        }

        viewModel.promoCodeShipmentObservable.observe(viewLifecycleOwner, { data ->
            Timber.i("Promo Code valid = $data")

            viewModel.promoCodeData = data

            // The code is read from the field when the result arrives, so edits made while
            // validating are what gets stored.
            viewModel.promoCodeUsed = requireView().findViewById<AppCompatEditText>(R.id.textInputPromoCode).text.toString()

            // A free-shipment promo saves the whole shipping cost. Otherwise the saving is the
            // percentage of the cost, e.g. 20000 at 15 percent gives 3000. A null result or a
            // missing percentage counts as 0.
            val savedCost = if (data?.free_shipment == true) {
                viewModel.costShipping
            } else {
                val discountPercentage = (data?.discount_percentage ?: 0)
                val discountedCost = viewModel.costShipping * discountPercentage / 100
                discountedCost
            }

            val message = getString(com.ixvadex.R.string.promo_code_applied, NumberUtils.toIDR(savedCost))
            Timber.i("Total shipping Cost = $message")

            requireView().findViewById<TextView>(R.id.labelStatusPromo).text = message
            requireView().findViewById<TextView>(R.id.labelStatusPromo)
                .setTextColor(ContextCompat.getColor(requireContext(), com.ixvadex.R.color.green))
            requireView().findViewById<TextView>(R.id.labelStatusPromo).visibleAnimate()
            requireView().findViewById<Button>(R.id.buttonUsePromoCode).setText(com.ixvadex.R.string.ok)
        })

        requireView().findViewById<Button>(R.id.buttonOK).setOnClickListener {
            viewModel.updatePromoBehaviorState(BottomSheetBehavior.STATE_HIDDEN)
            requireView().findViewById<TextView>(R.id.buttonPromoCode).text = viewModel.promoCodeUsed
        }

        requireView().findViewById<TextView>(R.id.buttonPromoList).setOnClickListener {
            val activityNavigator = ModuleNavigator()
            activityNavigator.navigate(requireActivity(), "com.ixvadex.reward.RewardActivity")
        }
    }
}
