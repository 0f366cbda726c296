package com.ixvadex.create_shipment.paymentMethod

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ixvadex.Analytics
import com.ixvadex.EventObserver
import com.ixvadex.R
import com.ixvadex.base.BaseActivity
import com.ixvadex.create_shipment.CreateOrderFactory
import com.ixvadex.create_shipment.CreateShipmentViewModel
import com.ixvadex.create_shipment.R as ShipmentR
import com.ixvadex.create_shipment.R.id.blackTransparent
import com.ixvadex.create_shipment.R.id.buttonChange
import com.ixvadex.create_shipment.R.id.buttonClose
import com.ixvadex.create_shipment.R.id.buttonOK
import com.ixvadex.create_shipment.R.id.buttonPromoCode
import com.ixvadex.create_shipment.R.id.buttonPromoList
import com.ixvadex.create_shipment.R.id.buttonUsePromoCode
import com.ixvadex.create_shipment.R.id.labelStatusPromo
import com.ixvadex.create_shipment.R.id.promoCodeError
import com.ixvadex.create_shipment.R.id.promoCodeWarning
import com.ixvadex.create_shipment.R.id.promoSlideUp
import com.ixvadex.create_shipment.R.id.textInputPromoCode
import com.ixvadex.extension.drawableLeft
import com.ixvadex.extension.gone
import com.ixvadex.extension.hidden
import com.ixvadex.extension.invisibleAnimate
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.translateShipmentType
import com.ixvadex.extension.visible
import com.ixvadex.extension.visibleAnimate
import javax.inject.Inject
import kotlin.math.abs
import kotlinx.coroutines.launch

@Suppress("unused", "DEPRECATION")
class PaymentMethodActivity : BaseActivity() {

    val viewModel: CreateShipmentViewModel by viewModels {
        factory
    }

    @Inject
    lateinit var factory: CreateOrderFactory

    /**
     * This is compared against the entered code when apply is tapped, and it is only reset in this
     * class.
     */
    private var promoCodeUsed: String? = ""
    private var sessionId: String? = null

    /**
     * This stays null until setupPromoSlideUp runs.
     */
    private var promoBehavior: BottomSheetBehavior<LinearLayout>? = null


    /**
     * This wires the promo bottom sheet: the dimming overlay, the prefilled code, and the apply,
     * clear and list actions, plus the observers for promo results.
     */
    private fun setupPromoSlideUp() {
        promoBehavior = BottomSheetBehavior.from(findViewById<LinearLayout>(promoSlideUp))
        promoBehavior?.hidden()
        promoBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottonSheet: View, slideOffset: Float) {
                // Alpha is 1 at slideOffset 0 and falls to 0 at an offset of exactly -1 or 1; for
                // example, an offset of -0.25 gives 0.75. A NaN offset leaves the overlay fully
                // opaque.
                var reverse = 1f
                if (!slideOffset.isNaN()) {
                    reverse = 1f - abs(slideOffset)
                }
                findViewById<View>(blackTransparent).alpha = reverse

                // This is an exact float compare, so the overlay is removed and STATE_HIDDEN is
                // pushed to the view model only when the offset lands exactly on -1 or 1.
                if (reverse == 0f) {
                    hideKeyboard()
                    findViewById<View>(blackTransparent).gone()
                    viewModel.updatePromoBehaviorState(BottomSheetBehavior.STATE_HIDDEN)
                } else {
                    findViewById<View>(blackTransparent).visible()
                }
            }

            override fun onStateChanged(bottonSheet: View, newState: Int) {}
        })

        // The input is prefilled only when a non-empty payload exists and the field is still
        // empty, so text the user typed is kept. A missing or non-String "code" gives an empty
        // string.
        val promoCode = viewModel.promoCodePayload
        if (promoCode != null) {
            if (promoCode.isNotEmpty() && findViewById<AppCompatEditText>(textInputPromoCode).text.toString()
                    .isEmpty()
            ) {
                findViewById<AppCompatEditText>(textInputPromoCode)
                    .setText(promoCode["code"] as? String ?: "")
            }
        }

        findViewById<TextView>(buttonPromoCode).setOnClickListener {
            // Promo actions are gated on the selected payment id, with an empty id when none is
            // chosen, and on a non-empty payment method list.
            if (viewModel.shouldCheckForCredit(viewModel.selectedPayment["id"] as? String ?: "")) {
                if (viewModel.paymentMethodList.isNotEmpty()) {
                    // An empty buttonPromoCode text means no promo is applied, so the tap opens
                    // the promo list. Otherwise the same tap removes the applied promo.
                    if (findViewById<TextView>(buttonPromoCode).text.toString().isEmpty()
                    ) {//buka activity promo
                        run {
                            Analytics.recordEvent(this, "See Promo List Button", hashMapOf())
                            val intent =
                                Intent(this, Class.forName("com.ixvadex.promoCode.PromoCodeActivity"))
                            intent.putExtra("origin", viewModel.currentPickupLocation.regency)
                            intent.putExtra(
                                "destination",
                                viewModel.currentDestinationLocation.regency
                            )
                            intent.putExtra("senderName", viewModel.currentPickupLocation.name)
                            intent.putExtra("senderPhone", viewModel.currentPickupLocation.phone)
                            intent.putExtra(
                                "senderCluster",
                                viewModel.currentPickupLocation.clusterAreaCode
                            )
                            intent.putExtra(
                                "receiverName",
                                viewModel.currentDestinationLocation.name
                            )
                            intent.putExtra(
                                "receiverPhone",
                                viewModel.currentDestinationLocation.phone
                            )
                            intent.putExtra(
                                "receiverCluster",
                                viewModel.currentDestinationLocation.clusterAreaCode
                            )
                            // Pickup times are integers whose hundreds part is the hour, and the
                            // minutes are dropped. For example, 930 and 1700 give "09:00-17:00". A
                            // missing bound counts as 800, which gives "08".
                            intent.putExtra(
                                "pickupTime",
                                "${((viewModel.currentPickupLocation.estimatedTimeMinimum ?: 800) / 100).toString().padStart(2, '0')}:00-${
                                    ((viewModel.currentPickupLocation.estimatedTimeMaximum
                                        ?: 800) / 100).toString().padStart(2, '0')
                                }:00"
                            )
                            // Each item type code maps to one category label, and unknown codes
                            // become "OTHERS". For example, a document and a fashion item give
                            // "DOCUMENT,FASHION". Missing types give an empty string.
                            val productCategorys =
                                viewModel.selectedItemTypes?.types?.joinToString(",")
                                { typeInt ->
                                    when (typeInt) {
                                        SHIBUYA_BAG_CODE -> "SHIBUYA BOX"
                                        SHIBUYA_DOCUMENT_CODE -> "SHIBUYA ENVELOPE"
                                        DOCUMENT_CODE -> "DOCUMENT"
                                        ELECTRONIC_CODE -> "GADGET"
                                        FASHION_CODE -> "FASHION"
                                        BOARD_GAME_CODE -> "BOARD GAME"
                                        GROCERIES_CODE -> "GROCERIES"
                                        else -> "OTHERS"
                                    }
                                } ?: ""
                            intent.putExtra(
                                "productCategory",
                                productCategorys
                            )

                            intent.putExtra(
                                "packageSize",
                                viewModel.packageSize?.value ?: ""
                            )

                            intent.putExtra(
                                "paymentMethod",
                                if (viewModel.selectedPayment.containsKey("id")) {
                                    // A missing id falls back to "COP"; an id that is present must
                                    // be a String for this cast to succeed.
                                    viewModel.selectedPayment["id"] as String
                                } else {
                                    "COP"
                                }
                            )

                            intent.putExtra(
                                "estimatedDate",
                                viewModel.currentPickupLocation.estimatedDate.toString()
                            )
                            intent.putExtra(
                                "costShipping",
                                viewModel.costShipping
                            )
                            // Locker pickup takes precedence and sends "LEW@TBOX". Otherwise a
                            // non-empty shipmentServiceType is sent, and "SAMEDAY" covers both
                            // null and empty.
                            intent.putExtra(
                                "serviceType",
                                if (viewModel.paymentSummaryPayload?.isPickupLocker == true) "LEW@TBOX" else if (!viewModel.paymentSummaryPayload?.shipmentServiceType.isNullOrEmpty())
                                    viewModel.paymentSummaryPayload?.shipmentServiceType ?: "SAMEDAY"
                                else "SAMEDAY"
                            )
                            intent.putExtra(
                                "shipmentType",
                                (viewModel.paymentSummaryPayload?.shipmentType ?: -1).translateShipmentType()
                            )
                            intent.putExtra("isLogin", viewModel.isSignIn)
                            // Both entry points to the promo list use request code 102.
                            navigateForResultTo(102, intent)
                        }
                    } else {
                        // This reset matches the buttonChange handler step for step, so keep the
                        // two in sync.
                        viewModel.applyCode(" ")
                        viewModel.promoCodePayload = null
                        viewModel.promoCodeData = null
                        viewModel.promoCodeUsed = ""
                        promoCodeUsed = ""
                        findViewById<TextView>(buttonPromoCode).text = ""
                        findViewById<TextView>(buttonPromoCode).hint = getString(R.string.cheaper_with_promo)
                        findViewById<TextView>(buttonPromoCode).background = ContextCompat.getDrawable(
                            this,
                            ShipmentR.drawable.bg_promo
                        )
                        findViewById<TextView>(labelStatusPromo).text = ""
                        findViewById<TextView>(labelStatusPromo).invisibleAnimate()
                        findViewById<TextView>(promoCodeWarning).gone()
                        findViewById<TextView>(promoCodeError).text = ""
                        findViewById<TextView>(promoCodeError).gone()
                        findViewById<AppCompatEditText>(textInputPromoCode).setText("")
                        // The discount is zeroed before the summary is republished, so observers
                        // redraw the totals without it.
                        viewModel.costDiscount = 0
                        viewModel.observablePaymentSummary.value = viewModel.paymentSummaryPayload

                        val paymentIds = viewModel.selectedPayment["id"]

                        // The admin fee is fetched again only for a non-empty payment id other
                        // than "COP", for a signed-in user, and only when enableAdminFee is set.
                        if ((paymentIds as? String).orEmpty().isNotEmpty()) {
                            if (viewModel.selectedPayment["id"]?.toString() != "COP" && !viewModel.asGuest && viewModel.enableAdminFee) {
                                viewModel.getAdminFee(viewModel.selectedPayment.toMutableMap())
                            }
                        }
                    }
                }
            }
        }

        // Logging, the rotation, hiding the keyboard and the card token setup all run before the
        // early return, so they happen even when a promo is already applied.
        findViewById<Button>(buttonUsePromoCode).setOnClickListener {

            promoButtonLogs()
            imageAttemptPayment.rotate()
            hideKeyboard()
            viewModel.setupCardPaymentToken(this, false)
            // A non-empty buttonPromoCode text means a promo is already applied, so tapping apply
            // again does nothing else.
            if (findViewById<TextView>(buttonPromoCode).text.toString().isNotEmpty()) {
                return@setOnClickListener
            }

            // Guests never send the code to applyCode, but they still fall through to the reset
            // and the invalid checks below.
            if (!viewModel.asGuest && (findViewById<AppCompatEditText>(textInputPromoCode).text.toString()
                    .isNotEmpty())
            ) {//If User Login continue apply promocode

                viewModel.applyCode(
                    findViewById<AppCompatEditText>(textInputPromoCode).text.toString()
                )
                lockOperation()
                val analytic = hashMapOf<String, Any>(
                    "Using a Promo Code" to findViewById<AppCompatEditText>(
                        textInputPromoCode
                    ).text.toString()
                )
                Analytics.recordEvent(this, "Promo Code Added", analytic)
            }

            val newPromoCodes = findViewById<AppCompatEditText>(textInputPromoCode).text.toString()

            // promoCodeUsed in this class is only ever set to empty, so any non-empty entry takes
            // this branch and drops the previously applied promo on the same tap that applied the
            // new code.
            if (newPromoCodes != promoCodeUsed) {
                // delete old promo code
                viewModel.promoCodePayload = null
                viewModel.promoCodeData = null
                viewModel.promoCodeUsed = ""
                promoCodeUsed = ""
                findViewById<TextView>(buttonPromoCode).text = ""
                findViewById<TextView>(buttonPromoCode).background =
                    ContextCompat.getDrawable(this, ShipmentR.drawable.bg_promo)
            }

            // When enabledFeatureTalonOne is set, an empty entry is reported as invalid. In both
            // modes, any text left in labelStatusPromo is also reported as invalid.
            if (viewModel.enabledFeatureTalonOne) {
                if (newPromoCodes.isEmpty()) {
                    showInvalidPromo(Throwable())
                } else if (findViewById<TextView>(labelStatusPromo).text.isNotEmpty()) {
                    showInvalidPromo(Throwable())
                }
            } else if (findViewById<TextView>(labelStatusPromo).text.isNotEmpty()) {
                showInvalidPromo(Throwable())
            }
        }

        // Closing goes through the view model state rather than the behavior directly.
        findViewById<ImageButton>(buttonClose).setOnClickListener {
            hideKeyboard()
            viewModel.updatePromoBehaviorState(BottomSheetBehavior.STATE_HIDDEN)
        }
        // This clears the applied promo the same way as tapping buttonPromoCode while a promo is
        // applied.
        findViewById<TextView>(buttonChange).setOnClickListener {
            viewModel.applyCode(" ")
            viewModel.promoCodePayload = null
            viewModel.promoCodeData = null
            viewModel.promoCodeUsed = ""
            promoCodeUsed = ""
            findViewById<TextView>(buttonPromoCode).text = ""
            findViewById<TextView>(buttonPromoCode).hint = getString(R.string.cheaper_with_promo)
            findViewById<TextView>(buttonPromoCode).background = ContextCompat.getDrawable(
                this,
                ShipmentR.drawable.bg_promo
            )
            findViewById<TextView>(labelStatusPromo).text = ""
            findViewById<TextView>(labelStatusPromo).invisibleAnimate()
            findViewById<TextView>(promoCodeWarning).gone()
            findViewById<TextView>(promoCodeError).text = ""
            findViewById<TextView>(promoCodeError).gone()
            findViewById<AppCompatEditText>(textInputPromoCode).setText("")
            viewModel.costDiscount = 0
            viewModel.observablePaymentSummary.value = viewModel.paymentSummaryPayload
            if ((viewModel.selectedPayment["id"]?.toString().orEmpty()).isNotEmpty()) {
                if (viewModel.selectedPayment["id"]?.toString() != "COP" && !viewModel.asGuest && viewModel.enableAdminFee) {
                    viewModel.getAdminFee(viewModel.selectedPayment)
                }
            }
        }

        // With enabledFeatureTalonOne, promoCodeData is cleared on every rejection. During auto
        // validation, the applied promo is reset silently and the flag is cleared, so the next
        // rejection shows its message.
        viewModel.invalidPromoEvent.observe(this, EventObserver { error ->
            if (viewModel.enabledFeatureTalonOne){
                viewModel.promoCodeData = null
                if (viewModel.shouldAutoValidatePromo){
                    viewModel.promoCodePayload = null
                    viewModel.promoCodeData = null
                    viewModel.promoCodeUsed = ""
                    promoCodeUsed = ""
                    findViewById<TextView>(buttonPromoCode).text = ""
                    findViewById<TextView>(buttonPromoCode).background =
                        ContextCompat.getDrawable(this, ShipmentR.drawable.bg_promo)
                    viewModel.shouldAutoValidatePromo = false
                } else {
                    findViewById<TextView>(promoCodeError).visible()
                    // The English message is used only when language is exactly "en"; every other
                    // value gets the Bahasa text.
                    if (viewModel.language == "en") {
                        findViewById<TextView>(promoCodeError).text = error.codeMessage
                    } else {
                        findViewById<TextView>(promoCodeError).text = error.codeMessageBahasa
                    }

                    // Recalculate payment summary after promo rejection
                    viewModel.observablePaymentSummary.value = viewModel.paymentSummaryPayload
                }
                // The payment detail refresh and the payment event fire for every TalonOne
                // rejection, whether silent or shown.
                updatePaymentDetail()

                triggerEventPayment()

                findViewById<TextView>(promoCodeError).setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.lightRed
                    )
                )
            } else {
                // Without TalonOne, a rejection the user asked for is shown in labelStatusPromo
                // rather than promoCodeError.
                if (!viewModel.shouldAutoValidatePromo){
                    if (viewModel.language == "en") {
                        findViewById<TextView>(labelStatusPromo).text = error.codeMessage
                    } else {
                        findViewById<TextView>(labelStatusPromo).text = error.codeMessageBahasa
                    }
                    findViewById<TextView>(labelStatusPromo).setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.lightRed
                        )
                    )
                    findViewById<TextView>(labelStatusPromo).visibleAnimate()
                } else {
                    if (viewModel.shouldAutoValidatePromo){
                        viewModel.promoCodePayload = null
                        viewModel.promoCodeData = null
                        viewModel.promoCodeUsed = ""
                        promoCodeUsed = ""
                        findViewById<TextView>(buttonPromoCode).text = ""
                        findViewById<TextView>(buttonPromoCode).background =
                            ContextCompat.getDrawable(this, ShipmentR.drawable.bg_promo)
                        viewModel.shouldAutoValidatePromo = false
                    }else {
                        if (viewModel.language == "en") {
                            findViewById<TextView>(promoCodeError).text = error.codeMessage
                        } else {
                            findViewById<TextView>(promoCodeError).text = error.codeMessageBahasa
                        }
                        findViewById<TextView>(promoCodeError).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.lightRed
                            )
                        )
                    }
                }

            }
            // The order consult promo is updated after every rejection, with an empty session id
            // when none is set.
            if (viewModel.isOrderConsultEnabled) {
                viewModel.updateOrderConsultPromoCode(sessionId.orEmpty())
            }
        })

        // Every emission is treated as a successful apply and clears the error text. Without
        // TalonOne, only an empty list animates the success label into view; a non-empty one only
        // restyles it.
        viewModel.promoCodeShipmentObservable.observe(this) { promoShipmentData ->
            if (viewModel.enabledFeatureTalonOne) {
                if (promoShipmentData.isEmpty()) {
                    findViewById<TextView>(promoCodeError).gone()
                    findViewById<TextView>(promoCodeError).text = ""
                } else {
                    findViewById<TextView>(promoCodeError).gone()
                    findViewById<TextView>(promoCodeError).text = ""
                }
            } else {
                if (promoShipmentData.isEmpty()){
                    findViewById<TextView>(promoCodeError).gone()
                    findViewById<TextView>(promoCodeError).text = ""
                    findViewById<TextView>(labelStatusPromo).text = getString(R.string.applied_success_promo)
                    findViewById<TextView>(labelStatusPromo).background = ContextCompat.getDrawable(this, R.drawable.bg_promo_success)
                    findViewById<TextView>(labelStatusPromo).setTextColor(ContextCompat.getColor(this, R.color.colorTextMain))
                    findViewById<TextView>(labelStatusPromo).drawableLeft(R.drawable.ic_gift_green)
                    findViewById<TextView>(labelStatusPromo).visibleAnimate()
                } else {
                    findViewById<TextView>(promoCodeError).gone()
                    findViewById<TextView>(promoCodeError).text = ""
                    findViewById<TextView>(labelStatusPromo).text = getString(R.string.applied_success_promo)
                    findViewById<TextView>(labelStatusPromo).background = ContextCompat.getDrawable(this, R.drawable.bg_promo_success)
                    findViewById<TextView>(labelStatusPromo).setTextColor(ContextCompat.getColor(this, R.color.colorTextMain))
                    findViewById<TextView>(labelStatusPromo).drawableLeft(R.drawable.ic_gift_green)
                }
            }
        }

        findViewById<Button>(buttonOK).setOnClickListener {
            hideKeyboard()
            val promoCode = viewModel.promoCodePayload
            val promoCodeShipment = viewModel.promoCodeShipment
            // isFirst needs a non-null but empty promoCodeShipment; a null one counts as not
            // first.
            val isFirst = promoCodeShipment != null && promoCodeShipment.isEmpty()

            // With no promoType or on a first order, payment starts with the discount zeroed.
            // Otherwise the sheet only closes and the summary is republished, so payment is not
            // started from here.
            if ((promoCode?.get("promoType") as? String).orEmpty().isEmpty() || isFirst
            ) {
                viewModel.costDiscount = 0
                viewModel.startPayment(viewModel.logActivitySharedPrefs)
            } else {
                viewModel.updatePromoBehaviorState(BottomSheetBehavior.STATE_HIDDEN)
                viewModel.observablePaymentSummary.value = viewModel.paymentSummaryPayload
            }
        }
        // Errors while building or starting the intent are caught inside the coroutine and shown
        // as a toast. The outer catch only covers the launch call itself.
        findViewById<TextView>(buttonPromoList).setOnClickListener {
            try {
                viewModel.viewModelScope.launch {
                    try {
                        Analytics.recordEvent(this@PaymentMethodActivity, "See Promo List Button", hashMapOf())
                        val intent =
                            Intent(this@PaymentMethodActivity, Class.forName("com.ixvadex.promoCode.PromoCodeActivity"))
                        intent.putExtra("origin", viewModel.currentPickupLocation.regency)
                        intent.putExtra("destination", viewModel.currentDestinationLocation.regency)
                        intent.putExtra("senderName", viewModel.currentPickupLocation.name)
                        intent.putExtra("senderPhone", viewModel.currentPickupLocation.phone)
                        intent.putExtra(
                            "senderCluster",
                            viewModel.currentPickupLocation.clusterAreaCode
                        )
                        intent.putExtra("receiverName", viewModel.currentDestinationLocation.name)
                        intent.putExtra("receiverPhone", viewModel.currentDestinationLocation.phone)
                        intent.putExtra(
                            "receiverCluster",
                            viewModel.currentDestinationLocation.clusterAreaCode
                        )
                        intent.putExtra(
                            "pickupTime",
                            "${((viewModel.currentPickupLocation.estimatedTimeMinimum ?: 800) / 100).toString().padStart(2, '0')}:00-${
                                ((viewModel.currentPickupLocation.estimatedTimeMaximum ?: 800) / 100).toString().padStart(2, '0')
                            }:00"
                        )
                        var productCategorys =
                            viewModel.selectedItemTypes?.types?.joinToString(",")
                            { typeInt ->
                                when (typeInt) {
                                    SHIBUYA_BAG_CODE -> "SHIBUYA BOX"
                                    SHIBUYA_DOCUMENT_CODE -> "SHIBUYA ENVELOPE"
                                    DOCUMENT_CODE -> "DOCUMENT"
                                    ELECTRONIC_CODE -> "GADGET"
                                    FASHION_CODE -> "FASHION"
                                    BOARD_GAME_CODE -> "BOARD GAME"
                                    GROCERIES_CODE -> "GROCERIES"
                                    else -> "OTHERS"
                                }
                            } ?: ""
                        // Only this path replaces an empty category with a single space when
                        // hashType is true; the buttonPromoCode path sends it empty.
                        productCategorys =
                            if (viewModel.selectedItemTypes?.hashType == true && TextUtils.isEmpty(
                                    productCategorys
                                )
                            ) " " else productCategorys
                        intent.putExtra(
                            "productCategory",
                            productCategorys
                        )
                        intent.putExtra(
                            "packageSize",
                            viewModel.packageSize?.value ?: ""
                        )
                        intent.putExtra(
                            "paymentMethod",
                            if (viewModel.selectedPayment.containsKey("id")) {
                                viewModel.selectedPayment["id"] as String
                            } else {
                                "COP"
                            }
                        )
                        intent.putExtra(
                            "estimatedDate",
                            viewModel.currentPickupLocation.estimatedDate.toString()
                        )
                        intent.putExtra(
                            "costShipping",
                            viewModel.costShipping
                        )
                        intent.putExtra(
                            "serviceType",
                            if (viewModel.paymentSummaryPayload?.isPickupLocker == true) "LEW@TBOX" else if(
                                !viewModel.paymentSummaryPayload?.shipmentServiceType.isNullOrEmpty()
                            ) viewModel.paymentSummaryPayload?.shipmentServiceType
                                ?: "SAMEDAY" else "SAMEDAY"
                        )
                        intent.putExtra(
                            "shipmentType",
                            (viewModel.paymentSummaryPayload?.shipmentType ?: -1).translateShipmentType()
                        )
                        intent.putExtra("isLogin", viewModel.isSignIn)
                        navigateForResultTo(102, intent, false)
                    } catch (e: Exception) {
                        toastMaker {
                            e.printStackTrace()
                            "Promo code not available"
                        }
                    }
                }
            } catch (e: Exception) {
                // Ignore
            }
        }
    }

}
