package com.ixvadex.create_shipment.paymentMethod

import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ixvadex.ModuleNavigator
import com.ixvadex.R
import com.ixvadex.base.BaseActivity
import com.ixvadex.data.model.promo.PromoData
import com.ixvadex.extension.gone
import com.ixvadex.extension.hidden
import com.ixvadex.extension.invisibleAnimate
import com.ixvadex.extension.visible
import com.ixvadex.extension.visibleAnimate
import com.ixvadex.utils.NumberUtils
import java.util.Locale
import kotlin.math.abs
import timber.log.Timber

class PaymentMethodActivity : BaseActivity() {
    private var paymentInstructionsBehavior : BottomSheetBehavior<NestedScrollView>? = null
    private var paymentDetailBehavior : BottomSheetBehavior<NestedScrollView>? = null
    private var promoBehavior : BottomSheetBehavior<LinearLayout>? = null
    private var promoCodeUsed: String = ""
    private var sessionId: String? = null

    private fun onPromoButtonClicked(view: View) {
        val textStringButton = findViewById<Button>(com.ixvadex.create_shipment.R.id.buttonUsePromoCode).text.toString()

        // The button label doubles as state: it reads "OK" only after a valid promo has been
        // applied. Then this click just closes the sheet, and any other label submits the typed
        // code. The comparison is against the localized string, so both must come from the same
        // resource.
        if (textStringButton == getString(R.string.ok)) {
            findViewById<AppCompatEditText>(com.ixvadex.create_shipment.R.id.textInputPromoCode).setText("")
            findViewById<TextView>(com.ixvadex.create_shipment.R.id.labelStatusPromo).invisibleAnimate()

            promoBehavior?.hidden()
            findViewById<TextView>(com.ixvadex.create_shipment.R.id.buttonPromoCode).text = viewModel.promoCodeUsed
            findViewById<TextView>(com.ixvadex.create_shipment.R.id.buttonPromoCode).background =
                ContextCompat.getDrawable(this, com.ixvadex.create_shipment.R.drawable.bg_promo_close)

        } else {
            // The code is trimmed and upper-cased with the default locale before it is sent, so
            // spacing and letter case typed by the user do not matter.
            viewModel.applyCode(
                findViewById<AppCompatEditText>(
                    com.ixvadex.create_shipment.R.id.textInputPromoCode
                ).text.toString().trim().uppercase(Locale.getDefault())
            )
            findViewById<TextView>(com.ixvadex.create_shipment.R.id.labelStatusPromo).invisibleAnimate()

        }
    }

    private fun onPromoCloseClicked(view: View) {
        findViewById<AppCompatEditText>(com.ixvadex.create_shipment.R.id.textInputPromoCode).setText("")
        findViewById<TextView>(com.ixvadex.create_shipment.R.id.labelStatusPromo).invisibleAnimate()

        viewModel.updatePromoBehaviorState(BottomSheetBehavior.STATE_HIDDEN)

    }

    private fun onPromoResetClicked(view: View) {
        viewModel.promoCodeUsed = ""
        viewModel.promoCodeData = null

        findViewById<AppCompatEditText>(com.ixvadex.create_shipment.R.id.textInputPromoCode).setText("")

        // Switching back to the previous child returns the promo area to its entry view after the
        // code and data are cleared.
        findViewById<ViewSwitcher>(com.ixvadex.create_shipment.R.id.switcherPromo).showPrevious()
    }

    private fun onPromoValidated(data: PromoData?) {
        Timber.i("Promo Code valid = $data")

        viewModel.promoCodeData = data
        sessionId = data?.session_id
        // The view model's code is overwritten only when this one is non-empty. An empty value
        // leaves the code already stored there in place.
        if (promoCodeUsed.isNotEmpty()) {
            viewModel.promoCodeUsed = promoCodeUsed
        }

        // The discount never exceeds the shipping cost; free shipment discounts the whole cost
        val cost = when {
            data?.free_shipment == true -> {
                viewModel.costShipping
            }

            // Elvis binds tighter than "<=", so a missing discount counts as 0. For example, with
            // a cost of 10000, a discount of 5000 gives 5000 and a discount of 15000 is capped at
            // 10000. With no data the result is 0 whenever the cost is not negative.
            data?.discount_price ?: 0 <= viewModel.costShipping -> {
                data?.discount_price ?: 0
            }

            else -> viewModel.costShipping
        }

        val validationMessage = getString(R.string.promo_code_applied, NumberUtils.toIDR(cost))
        val validationMessageForUsePromo =
            getString(R.string.got_value_discount, NumberUtils.toIDR(cost))
        viewModel.costDiscount = cost
        Timber.i("Total shipping Cost = ${validationMessage}")

        if (data != null) {
            findViewById<TextView>(com.ixvadex.create_shipment.R.id.labelStatusPromo).text = validationMessage
            findViewById<TextView>(com.ixvadex.create_shipment.R.id.labelStatusPromo).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.green
                )
            )
            findViewById<TextView>(com.ixvadex.create_shipment.R.id.labelStatusPromo).visibleAnimate()
            findViewById<TextView>(com.ixvadex.create_shipment.R.id.promoCodeError).text =
                validationMessageForUsePromo
            findViewById<TextView>(com.ixvadex.create_shipment.R.id.promoCodeError).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.green
                )
            )
            // Switching the label to "OK" is what routes the next button click to the close path
            // instead of re-applying.
            findViewById<Button>(com.ixvadex.create_shipment.R.id.buttonUsePromoCode).setText(R.string.ok)
            findViewById<AppCompatEditText>(com.ixvadex.create_shipment.R.id.textInputPromoCode).setText("")
            findViewById<TextView>(com.ixvadex.create_shipment.R.id.labelStatusPromo).invisibleAnimate()

            promoBehavior?.hidden()
            // The code from the incoming payload takes priority over the stored code for the chip
            // label, and it is normalized the same way as typed input.
            val promoCodeData = viewModel.promoCodePayload?.get("code") as? String
            val payloadPromoCode = promoCodeData?.trim()?.uppercase(Locale.getDefault())
            findViewById<TextView>(com.ixvadex.create_shipment.R.id.buttonPromoCode).text =
                payloadPromoCode ?: viewModel.promoCodeUsed
            findViewById<TextView>(com.ixvadex.create_shipment.R.id.buttonPromoCode).background =
                ContextCompat.getDrawable(this, com.ixvadex.create_shipment.R.drawable.bg_promo_close)
            // The green discount line under the promo chip is shown only when this feature is
            // enabled. Its text is set either way.
            if (viewModel.enabledFeatureTalonOne) {
                findViewById<TextView>(com.ixvadex.create_shipment.R.id.promoCodeError).visible()
            }
        } else {
            findViewById<TextView>(com.ixvadex.create_shipment.R.id.labelStatusPromo).invisibleAnimate()

            findViewById<Button>(com.ixvadex.create_shipment.R.id.buttonUsePromoCode).setText(R.string.use)
            findViewById<TextView>(com.ixvadex.create_shipment.R.id.promoCodeError).text = ""
            findViewById<TextView>(com.ixvadex.create_shipment.R.id.buttonPromoCode).text = ""
        }

        // The summary is re-rendered before the detail sheet is refreshed and the payment event is
        // fired.
        viewModel.renderPaymentSummary()
        updatePaymentDetail()
        triggerEventPayment()

        // The admin fee is requested again only for a selected payment id other than "COP", for
        // non-guest users, and only when the fee is enabled.
        if ((viewModel.selectedPayment["id"] as? String).isNullOrEmpty().not()) {
            if (viewModel.selectedPayment["id"]?.toString() != "COP" && viewModel.asGuest.not()) {
                if (viewModel.enableAdminFee) {
                    viewModel.getAdminFee(viewModel.selectedPayment.toMutableMap())
                }
            }
        }

        if (viewModel.isOrderConsultEnabled) {
            // When there is no promo data this sends an empty session id.
            viewModel.updateOrderConsultPromoCode(sessionId ?: "", )
        }
    }

    private fun onPromoSlideDownClicked(view: View) {
        viewModel.updatePromoBehaviorState(BottomSheetBehavior.STATE_HIDDEN)
        findViewById<TextView>(com.ixvadex.create_shipment.R.id.buttonPromoCode).text = viewModel.promoCodeUsed
    }

    private fun onRewardClicked(view: View) {
        ModuleNavigator().navigate(
            this,
            "com.ixvadex.reward.RewardActivity",
            HashMap<String, Any>().apply{ put("is_reward_type_group", true)}
        )
    }

    private fun setupPaymentDetailSlideUp() {
        paymentDetailBehavior = BottomSheetBehavior.from(findViewById<NestedScrollView>(com.ixvadex.create_shipment.R.id.paymentDetailSlidingUp))
        paymentDetailBehavior?.hidden()

        paymentDetailBehavior?.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {

            }

            override fun onSlide(bottonSheet: View, slideOffset: Float) {
                // A bottom sheet's offset runs from -1 (hidden) to 0 (collapsed) to 1 (expanded).
                // The overlay fades with the sheet: an offset of -0.4 gives alpha 0.6. At 0 or
                // above, and for NaN, the overlay stays fully opaque.
                val alphaValue = if (slideOffset.isNaN()) {
                    1f
                } else {
                    if (slideOffset < 0) {
                        1f - abs(slideOffset)
                    } else {
                        1f
                    }
                }

                findViewById<View>(com.ixvadex.create_shipment.R.id.blackTransparent).alpha = alphaValue

                // Offsets at or below -0.99 are treated as hidden. The overlay is removed so it
                // stops covering the screen, and the hidden state is recorded in the view model.
                if (slideOffset <= -0.99F) {
                    findViewById<View>(com.ixvadex.create_shipment.R.id.blackTransparent).gone()
                    viewModel.updatePaymentDetailBehaviorState(BottomSheetBehavior.STATE_HIDDEN)
                } else {
                    findViewById<View>(com.ixvadex.create_shipment.R.id.blackTransparent).visible()
                }
            }

        })

        findViewById<TextView>(com.ixvadex.create_shipment.R.id.buttonPaymentDetails).setOnClickListener {
            updatePaymentDetail()
            viewModel.updatePaymentDetailBehaviorState(BottomSheetBehavior.STATE_EXPANDED)
        }
    }

    private fun setupPaymentInstructionSlideUp() {
        paymentInstructionsBehavior = BottomSheetBehavior.from(findViewById<NestedScrollView>(com.ixvadex.create_shipment.R.id.paymentInstructionSlideUp))
        paymentInstructionsBehavior?.hidden()

        paymentInstructionsBehavior?.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {

            }

            override fun onSlide(bottonSheet: View, slideOffset: Float) {
                // Same fade rule as the payment detail sheet: alpha equals 1 minus the absolute
                // offset while the sheet is below collapsed.
                val alphaValue = if (slideOffset.isNaN()) {
                    1f
                } else {
                    if (slideOffset < 0) {
                        1f - abs(slideOffset)
                    } else {
                        1f
                    }
                }

                findViewById<View>(com.ixvadex.create_shipment.R.id.blackTransparent).alpha = alphaValue

                if (slideOffset <= -0.99F) {
                    findViewById<View>(com.ixvadex.create_shipment.R.id.blackTransparent).gone()
                    viewModel.updatePaymentInstructionBehaviorState(BottomSheetBehavior.STATE_HIDDEN)
                } else {
                    findViewById<View>(com.ixvadex.create_shipment.R.id.blackTransparent).visible()
                }
            }

        })

        findViewById<Button>(com.ixvadex.create_shipment.R.id.disconnectPaymentBtn).setOnClickListener {
            // The wallet to unbind is chosen by a case-insensitive match on the button label,
            // checked in order, and the first match wins. A label matching none of them only hides
            // the sheet.
            if (findViewById<Button>(com.ixvadex.create_shipment.R.id.disconnectPaymentBtn).text.contains("DANA", true)) {
                viewModel.unbindPaymentDana()
            } else if (findViewById<Button>(com.ixvadex.create_shipment.R.id.disconnectPaymentBtn).text.contains("GOPAY", true)) {
                viewModel.unbindPaymentGopay()
            } else if (findViewById<Button>(com.ixvadex.create_shipment.R.id.disconnectPaymentBtn).text.contains("ASTRAPAY", true)) {
                viewModel.unbindPaymentAstraPay()
            }
            paymentInstructionsBehavior?.hidden()
        }

        findViewById<ImageButton>(com.ixvadex.create_shipment.R.id.closeBtn).setOnClickListener {
            paymentInstructionsBehavior?.hidden()
        }

    }

}
