package com.ixvadex.create_shipment.paymentMethod

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import com.ixvadex.DialogUtils
import com.ixvadex.ModuleNavigator
import com.ixvadex.base.BaseActivity
import com.ixvadex.create_shipment.R
import com.ixvadex.create_shipment.injectModule
import com.ixvadex.create_shipment.ui.paymentSummary.InputPaymentPhoneDialog
import com.ixvadex.data.model.shipment.request.CreateShipmentRequest
import com.ixvadex.data.model.shipment.request.Redemption
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.dialog.InputPhoneDialog
import com.ixvadex.extension.setOnSingleClickListener
import com.ixvadex.extension.showAlertDialog
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

class PaymentMethodActivity : BaseActivity() {

    // region UI Properties
    private var mediumFont: Typeface? = null
    // endregion

    private var sessionId: String? = null
    private var list: MutableList<Map<String, Any>>? = null

    companion object

    override fun onCreate(savedInstanceState: Bundle?) {
        injectModule()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_method)
        mediumFont = ResourcesCompat.getFont(this, com.ixvadex.R.font.gotham_bold)

        val paymentSummary = try {
            Gson().fromJson(
                intent.extras?.getString("paymentSummary"),
                CreateShipmentRequest::class.java
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        viewModel.run {
            comeFrom = intent.extras?.getString("comeFrom") ?: ""
            phoneName = intent.extras?.getString("phoneName") ?: ""
            intent.extras?.getString("serviceType")?.let { shipmentServiceType = it }
            paymentSummary?.let {
                saveDataForPaymentSummary(it)
                // PAXELINCLUB and userapp_ppob skip this step. The same pair also skips
                // documentsetup and uses its own cost handling below.
                if (shipmentServiceType != "PAXELINCLUB" && shipmentServiceType != "userapp_ppob") initDataFromPaymentSummary()
            } ?: run {
                // finish() only schedules the activity to close and does not return from onCreate,
                // so the remaining setup still runs when the payload is missing or fails to parse.
                finish()
            }

            asGuest = intent.extras?.getBoolean("asGuest") ?: false
            hasChangeService = intent.extras?.getBoolean("hasChangeService") ?: false
            selectedImagePackage =
                intent.extras?.getString("image") ?: ""
        }



        val promoCode = intent.extras?.getString("promoCode")

        promoCode?.let { viewModel.setValueFromPromoCode(it) }
        // The "id" extra is a payment id when arriving from "payment" and a draft id otherwise.
        if (viewModel.comeFrom == "payment") {
            viewModel.paymentId = intent.extras?.getString("id") ?: ""
        } else {
            viewModel.draftId = intent.extras?.getString("id") ?: ""
        }

        // getFloat already defaults to 0 for a missing key. The elvis operator covers only absent
        // extras.
        viewModel.totalWeightWaste= intent.extras?.getFloat("totalWeightWaste")?:0F
        viewModel.totalWeightWasteLiveData.postValue(viewModel.totalWeightWaste)
        // totalCarbon arrives as a Double and is narrowed to Float.
        viewModel.totalCarbon= intent.extras?.getDouble("totalCarbon", 0.0)?.toFloat()?:0f
        if(viewModel.shipmentServiceType == "PAXEL RECYCLE"){
            updateBagRecycle()
        }
        renderToolbar()
        initUI()
        handleCreateShipmentResult()
        setupPromoSlideUp()
        adminFeeObserver()
        viewModel.getPromoList()
        viewModel.promoList.observe(this, Observer { list ->
            list?.let {
                if (it.isNotEmpty()) {
                    // The code to restore comes from "PromoInfo" when Talon One is enabled,
                    // otherwise from "promo". Only that code is matched against the fetched list.
                    val lastPromo = if(viewModel.enabledFeatureTalonOne){
                        intent.extras?.getString("PromoInfo")
                    }
                    else {
                        intent.extras?.getString("promo")
                    }
                    // getLong returns 0 for a missing key, so whenever extras exist, every promo
                    // in the list has expired_at overwritten, possibly with 0. map is used only
                    // for this side effect.
                    intent.extras?.getLong("promoExpiry")?.let { promoExpiry ->
                        it.map { it.expired_at = promoExpiry }
                    }
                    // The labelled run lets return@breaking leave forEach after the first promo
                    // whose code matches. Later duplicates of the same code are ignored.
                    run breaking@{
                        it.forEach { promoData ->
                            if (promoData.code == lastPromo) {
                                if (viewModel.enabledFeatureTalonOne) {
                                    if (promoData.degradable) {
                                        promoData.expired_at = intent.extras?.getLong("promoExpiry")?: 0L
                                        promoData.available_degraded_amount = intent.extras?.getInt("PromoDegrade")?: 0
                                    }
                                }
                                // noPromoCode is cleared only when the restored promo is the same
                                // one passed as "promoCode".
                                if(lastPromo == promoCode) viewModel.noPromoCode = false
                                viewModel.selectedPromoData = promoData
                                if (promoData.hasExpired()) {
                                    val selectedPromoData = viewModel.selectedPromoData
                                    viewModel.promoData = selectedPromoData
                                    viewModel.updatePromoUi(selectedPromoData)
                                    viewModel.promoCodeData = selectedPromoData
                                    promoCodeSubmitCallback()
                                } else {
                                    viewModel.promoData = viewModel.selectedPromoData
                                    viewModel.promoCodeUsed = ""
                                    viewModel.promoCodeInvalidCallback()
                                    viewModel.promoCodeData = null

                                    viewModel.updatePromoUi(promoData)
                                }
                                // This runs after either branch. The blank promoCodeUsed set in
                                // the else branch is always replaced by the matched code before
                                // the loop stops.
                                viewModel.promoCodeUsed = promoData.code() ?: ""
                                return@breaking
                            }
                        }
                    }
                }
            }
        })


        setupPaymentDetailSlideUp()
        setupPaymentInstructionSlideUp()
        if (viewModel.shipmentServiceType != "PAXELINCLUB" && viewModel.shipmentServiceType != "userapp_ppob") viewModel.documentsetup()

        // Once loading ends, costType is reset to the last selected payment for every service type
        // except PAXELCAMP, PAXELFRAYT and ENVELOPE. The local promo is cleared when the method is
        // not CRD and no promo code was passed.
        viewModel.isLoading.observe(this) {
            showLoading(it)
            if (!it) {
                if (viewModel.shipmentServiceType != "PAXELCAMP" && viewModel.shipmentServiceType != "PAXELFRAYT" && viewModel.shipmentServiceType != "ENVELOPE" && viewModel.shipmentServiceType != "PAXELINCLUB" && viewModel.shipmentServiceType != "userapp_ppob") {
                    viewModel.costType = viewModel.lastSelectedPayment
                    if (viewModel.costType != "CRD" && viewModel.noPromoCode) {
                        viewModel.promoLocalUsed = ""
                    }
                } else if (viewModel.shipmentServiceType == "PAXELINCLUB" || viewModel.shipmentServiceType == "userapp_ppob") {
                    viewModel.costType = viewModel.lastSelectedPayment
                    // PAXELINCLUB and userapp_ppob take their total from the payload, falling back
                    // to 0 when it is null.
                    viewModel.costTotal =  viewModel.paymentSummaryPayload?.costTotal?:0
                }
            }
        }
        viewModel.onError.observe(this) {
            showAlertDialog(
                getString(com.ixvadex.R.string.attention),
                it,
                getString(com.ixvadex.R.string.ok),
                object : DialogCallback.AlertCallback {
                    override fun onOk() {
                    }
                }
            )
        }
        // Each payload emission gets the current location items serialised to JSON.
        viewModel.observablePaymentSummary.observe(this) {
            it?.let { paymentSummaryPayload ->
                paymentSummaryPayload.shipmentLocationItems =
                    Gson().toJson(viewModel.locationItems.value)
            }
        }
        if (viewModel.isOrderConsultEnabled) {
            viewModel.shimmerOrderConsult.observe(this) {
                binding.orderConsult.shimmerLayout.run {
                    if (it) {
                        visibility = View.VISIBLE
                        startShimmer()
                    } else {
                        stopShimmer()
                        visibility = View.GONE
                    }
                }
            }
            viewModel.displayOrderConsultEvent.observe(this) {
                // The shown total starts from costTotal and adds the consultation fee only while
                // consult is used. For example, 50000 + 15000 gives 65000. The total is written
                // even when the card is hidden for "onetime" usage.
                var cost = viewModel.costTotal
                if (it != null) {
                    binding.orderConsult.run {
                        if (it.usage != "onetime") {
                            root.visibility = View.VISIBLE
                            // A discounted fee of 0 switches to the zero-price style and the label
                            // "FREE". Any other amount is shown in rupiah.
                            if (it.consultationFeeBreakdown.discountOrderConsultationFee == 0) {
                                priceZeroUi()
                            } else {
                                priceNormalUi()
                            }
                            consultationFee.text = if (it.consultationFeeBreakdown.discountOrderConsultationFee == 0) {
                                "FREE"
                            } else {
                                "Rp ${convertToCurrency(it.consultationFeeBreakdown.discountOrderConsultationFee.toString())}"
                            }
                            consultationFee.visibility = if (it.remainingCount > 0) View.VISIBLE else View.GONE
                            title.text = if(it.remainingCount <= 0) {
                                "Klik tombol di bawah, untuk menggunakan fitur Order Consult." } else {
                                "Sisa konsultasi ${it.remainingCount} kali"
                            }

                            btnUse.apply {
                                visibility = View.VISIBLE
                                text = if(it.remainingCount <= 0) {  "Gunakan Order Consult"} else {
                                    "Lihat Sisa Konsultasi" }
                                // Inside this listener, it is the clicked view, not the consult
                                // event. The button toggles: if consult is already used, it
                                // cancels and resets the label; otherwise it opens the
                                // confirmation dialog.
                                setOnClickListener {
                                    it as TextView
                                    if (viewModel.orderConsultEvent.isUsed) {
                                        cancelOrderConsult()
                                        it.text = "Gunakan Order Consult"
                                    } else
                                        buildAlareDialog()
                                }
                            }

                            // While consult is used, the title is hidden and both actions are
                            // shown. Otherwise the use button is shown only when no consultations
                            // remain.
                            if (viewModel.orderConsultEvent.isUsed) {
                                cost += viewModel.orderConsultEvent.feeConsultationBreakdown.discountOrderConsultationFee
                                btnUse.visibility = View.VISIBLE
                                unuseConsult.visibility = View.VISIBLE
                                title.visibility = View.GONE
                            } else {
                                if (it.remainingCount <= 0) {
                                    btnUse.visibility = View.VISIBLE
                                    unuseConsult.visibility = View.VISIBLE
                                    title.visibility = View.VISIBLE
                                } else {
                                    btnUse.visibility = View.GONE
                                    unuseConsult.visibility = View.VISIBLE
                                    title.visibility = View.VISIBLE
                                }
                            }
                        } else {
                            root.visibility = View.GONE
                        }
                        viewModel.setAdapterDisplayedData(convertToCurrency(cost.toString()))
                        binding.costTotal.text = "Rp ${convertToCurrency(cost.toString())}"
                    }
                }
            }
        }
        renderPaymentData()

        viewModel.promoCodeBehaviorState.observe(this) {
            bottomSheetState(binding.coordinatorInputCouponCode, it)
        }
        viewModel.paymentDetailBehaviorState.observe(this) {
            bottomSheetState(binding.coordinatorPaymentDetail, it)
        }
        viewModel.inputPaymentPhoneBehaviorState.observe(this) {
            bottomSheetState(binding.coordinatorInputPaymentPhone, it)
        }
        viewModel.paymentInstructionBehaviorState.observe(this) {
            bottomSheetState(binding.coordinatorPaymentInstruction, it)
        }
        findViewById<View>(R.id.blackTransparent).setOnClickListener {

            binding.run {
                if (coordinatorInputCouponCode.isVisible) {
                    // Closing the coupon sheet commits the typed code. It is re-validated only
                    // when it differs from the code of the promo already applied, so an unchanged
                    // code is not checked again.
                    viewModel.promoCode.let { promoCodeInput ->
                        if (promoCodeInput.isNotEmpty()) {
                            viewModel.promoCodeUsed = promoCodeInput
                            if (viewModel.promoCodeData?.code() != promoCodeInput) {
                                viewModel.promoCodeData = null
                                promoCodeInputCallback(promoCodeInput)
                            }
                        }
                    }
                } else if (coordinatorPaymentDetail.isVisible) {
                    // Closing the payment detail sheet resets the input field to the code actually
                    // in use, discarding unsubmitted edits.
                    viewModel.promoCodeUsed.let { promoCodeUsed ->
                        viewModel.promoCode = promoCodeUsed
                    }
                }
                // Every backdrop tap hides all four sheets, whichever one was open.
                viewModel.paymentDetailBehaviorState.value =
                    BottomSheetBehavior.STATE_HIDDEN
                viewModel.inputPaymentPhoneBehaviorState.value =
                    BottomSheetBehavior.STATE_HIDDEN
                viewModel.paymentInstructionBehaviorState.value =
                    BottomSheetBehavior.STATE_HIDDEN
                viewModel.promoCodeBehaviorState.value =
                    BottomSheetBehavior.STATE_HIDDEN
                // For PAXEL RECYCLE, every backdrop tap also opens the bag dialog, provided
                // bagListRecycle is non-null. The cost is recomputed only when the dialog reports
                // requestUpdateCostTotal.
                if (viewModel.shipmentServiceType == "PAXEL RECYCLE"){
                    viewModel.bagListRecycle?.let { it1 -> UpdateBagDialogFragment(it1,viewModel.totalCarbon,viewModel.totalWeightWaste){
                            totalWeightWaste, totalCarbonFootprint, requestUpdateCostTotal ->
                        viewModel.totalWeightWaste = totalWeightWaste
                        viewModel.totalWeightWasteLiveData?.postValue(totalWeightWaste)
                        viewModel.totalCarbon = totalCarbonFootprint
                        if(requestUpdateCostTotal){
                            viewModel.run {
                                pricePayload?.costTotal?.let { price ->
                                    var priceAfterChange = price
                                    // The payload total already contains the old insurance, so
                                    // that amount is removed and the current one added. For
                                    // example, 100000 - 5000 + "7.500" (dots stripped, 7500) =
                                    // 102500. Text that is not digits after stripping dots makes
                                    // toInt throw NumberFormatException.
                                    if (isInsuranceFeeChecked){
                                        var price = pricePayload?.costTotal ?:0
                                        price -= pricePayload?.insurance ?: 0
                                        price += insurance.value.toString().replace(".","").toInt()

                                        priceAfterChange = price
                                    }
                                    viewModel.costTotal = priceAfterChange
                                    changeTextPricePayment(priceAfterChange)
                                    pricePayload?.costTotal = priceAfterChange
                                    pricePayload?.weightBag  =
                                        viewModel.totalWeightWaste
                                    pricePayload?.carbonReductionKg =
                                        viewModel.totalCarbon
                                    // The adjusted pricePayload becomes the payload later sent on
                                    // pay, with the new weight and carbon values.
                                    paymentSummaryPayload = pricePayload
                                }
                                programRecycleDefaultPayloadInitialization()
                            }
                        }
                        updateBagRecycle()

                    } }?.show(supportFragmentManager,"showBagInfoDialog")


                }
            }

        }


        val onPayClick = object : View.OnClickListener {
            override fun onClick(v: View) {
                // Both buttons share this listener, so both are disabled before dispatch to block
                // a second submission.
                findViewById<Button>(R.id.payBtn).isEnabled = false
                findViewById<Button>(R.id.buyBtn).isEnabled = false

                // A top-up is recognised by comparing the button label with the upper-cased top_up
                // string. toUpperCase uses the default locale.
                if (findViewById<Button>(R.id.payBtn).text == getString(com.ixvadex.R.string.top_up).toUpperCase()) {
                    ModuleNavigator().navigate(
                        this@PaymentMethodActivity,
                        "com.ixvadex.credit.myCredit.MyCreditActivity"
                    )
                } else {
                    viewModel.selectedPayment.let { selectedPayment ->
                        if (selectedPayment.containsKey("id")) {
                            val paymentId = viewModel.selectedPayment["id"] as String

                            // A COD cost type is kept; any other cost type is replaced by the
                            // chosen method.
                            if ("COD" != viewModel.paymentSummaryPayload?.costType) {
                                viewModel.paymentSummaryPayload?.costType = paymentId
                            }
                            // For CRD, the whole costTotal is charged to credit; for every other
                            // method, creditUsed is 0.
                            viewModel.paymentSummaryPayload?.creditUsed = if(paymentId == "CRD") viewModel.costTotal else 0
                            // Promo fields are sent only when shouldCheckForCredit allows it for
                            // this method. Otherwise they are blank, false or 0.
                            viewModel.paymentSummaryPayload?.promoCode = if(viewModel.shouldCheckForCredit(paymentId)) viewModel.promoCodeUsed else ""
                            viewModel.paymentSummaryPayload?.freeShipment = if(viewModel.shouldCheckForCredit(paymentId)) viewModel.promoCodeData?.free_shipment?:false else false
                            viewModel.paymentSummaryPayload?.discountPrice = if(viewModel.shouldCheckForCredit(paymentId)) viewModel.promoCodeData?.discount_price?:0 else 0
                            viewModel.paymentSummaryPayload?.discountPercentage = if(viewModel.shouldCheckForCredit(paymentId)) viewModel.promoCodeData?.discount_percentage?:0 else 0
                            viewModel.paymentSummaryPayload?.maxDiscount = if(viewModel.shouldCheckForCredit(paymentId)) viewModel.promoCodeData?.max_discount?:0 else 0
                            // The COP fee is sent only for COP, truncated to Int, and is 0 when
                            // unset.
                            viewModel.paymentSummaryPayload?.copFee = if(paymentId == "COP")viewModel.copFee.value?.toInt() ?: 0 else 0
                            viewModel.paymentSummaryPayload?.sessionId = sessionId
                            viewModel.paymentSummaryPayload?.promoProvider = if (viewModel.enabledFeatureTalonOne) "talonone" else "drools"
                            // The redemption records today's local date as yyyy-MM-dd and the
                            // status "unpaid". The campaign id is empty when no promo is applied.
                            val redemption: Redemption = Redemption(
                                viewModel.promoCodeData?.campaign_id?.toString() ?: "", LocalDate.now().format(
                                    DateTimeFormatter
                                        .ofPattern("yyyy-MM-dd")
                                ), viewModel.userData?.fullName() ?: "", viewModel.userData?.memberCode?:"", "unpaid"
                            )
                            // A filled redemption is sent only when promos apply to this method
                            // and a code is in use. Otherwise an empty Redemption is sent.
                            viewModel.paymentSummaryPayload?.redemption =
                                if (viewModel.shouldCheckForCredit(paymentId)) {
                                    if (viewModel.promoCodeUsed.isNotEmpty()) {
                                        redemption
                                    } else {
                                        Redemption()
                                    }
                                } else {
                                    Redemption()
                                }


                            // Guests always go through waiting-payment validation, whatever method
                            // is chosen.
                            if (viewModel.asGuest) {
                                viewModel.validateWaitingPaymentBeforeCreateShipment(getString(com.ixvadex.R.string.waiting_payment))
                            } else {
                                // COP and CRD submit directly. The first two checks read the
                                // payload's service type, and the later ones read the view
                                // model's.
                                if (listOf("COP", "CRD").contains(paymentId)) {
                                    viewModel.paymentSummaryPayload?.let { paymentSummaryPayload ->
                                        if ("INSTANT MULTIDROP" == paymentSummaryPayload.shipmentServiceType) {
                                                viewModel.validateWaitingPaymentBeforeCreateShipment(
                                                    getString(com.ixvadex.R.string.in_the_queue)
                                                )
                                        } else if ("LEW@TBOX" == paymentSummaryPayload.shipmentServiceType) {
                                            // LEW@TBOX uploads the shipment image first, tagged
                                            // "copcrd".
                                            viewModel.uploadShipmentImage(
                                                paymentSummaryPayload,
                                                getString(com.ixvadex.R.string.in_the_queue),
                                                "copcrd")
                                        } else if(viewModel.shipmentServiceType == "PAXELINCLUB"){
                                            viewModel.requestMembership(paymentSummaryPayload, getString(com.ixvadex.R.string.in_the_queue))
                                        } else if(viewModel.shipmentServiceType == "userapp_ppob"){
                                            viewModel.requestPPOBTransaction(paymentSummaryPayload, getString(com.ixvadex.R.string.in_the_queue))
                                        } else {
                                            // The order-consult path passes the consult order
                                            // token, which is empty when no consult event exists.
                                            if (!viewModel.isOrderConsultEnabled) viewModel.requestCreateShipment(paymentSummaryPayload, getString(com.ixvadex.R.string.in_the_queue))
                                            else viewModel.orderConsultSubmit(paymentSummaryPayload, (viewModel.displayOrderConsultEvent.value)?.orderToken?:"", getString(com.ixvadex.R.string.in_the_queue))
                                        }
                                    }
                                } else if (listOf("OVO").contains(paymentId)) {
                                    // When countdownExist() is true, phone entry is skipped and
                                    // validation runs directly. The same rule applies to DANA,
                                    // GOPAY and ASTRAPAY.
                                    if (viewModel.countdownExist()) {
                                        viewModel.validateWaitingPaymentBeforeCreateShipment(
                                            getString(
                                                com.ixvadex.R.string.waiting_payment
                                            )
                                        )
                                    } else {
                                        val dialog = InputPaymentPhoneDialog.newInstance(
                                            viewModel.userData?.phone ?: "",
                                            viewModel.selectedPayment["id"] as? String ?: "",
                                            viewModel.paymentSummaryPayload?.transactionCode ?: ""
                                        )
                                        dialog.setListener(object : InputPaymentPhoneDialog.DialogListener {
                                            override fun onSubmit(phone: String) {
                                                viewModel.validateWaitingPaymentBeforeCreateShipment(
                                                    getString(com.ixvadex.R.string.waiting_payment)
                                                )
                                            }
                                        })
                                        dialog.show(supportFragmentManager, "inputPaymentPhoneDialog")
                                    }
                                } else if (listOf("DANA").contains(paymentId)) {
                                    if (viewModel.countdownExist()) {
                                        viewModel.validateWaitingPaymentBeforeCreateShipment(
                                            getString(
                                                com.ixvadex.R.string.waiting_payment
                                            )
                                        )
                                    } else {
                                        // Signed-in users without a DANA token are sent to binding
                                        // instead of payment.
                                        if (viewModel.isSignIn && viewModel.userData?.danaToken.isNullOrEmpty()) {
                                            viewModel.bindPaymentDana()
                                        } else {
                                            viewModel.validateWaitingPaymentBeforeCreateShipment(
                                                getString(com.ixvadex.R.string.waiting_payment)
                                            )
                                        }
                                    }
                                } else if (listOf("GOPAY").contains(paymentId)) {
                                    if (viewModel.countdownExist()) {
                                        viewModel.validateWaitingPaymentBeforeCreateShipment(
                                            getString(
                                                com.ixvadex.R.string.waiting_payment
                                            )
                                        )
                                    } else {
                                        // GoPay binding also requires the tokenization flag. The
                                        // phone entered in the dialog is used for binding.
                                        if (viewModel.isSignIn && viewModel.enabledGopayTokenization && viewModel.userData?.gopayWalletToken.isNullOrEmpty()) {
                                            val dialog = InputPhoneDialog.newInstance("GOPAY")
                                            dialog.setListener(object : InputPhoneDialog.DialogListener {
                                                override fun onSubmit(phone: String) {
                                                    viewModel.bindPaymentGopay(phone)
                                                }
                                            })
                                            DialogUtils.showDialog(
                                                dialog,
                                                true,
                                                supportFragmentManager
                                            )
                                        } else {
                                            viewModel.validateWaitingPaymentBeforeCreateShipment(
                                                getString(com.ixvadex.R.string.waiting_payment)
                                            )
                                        }
                                    }
                                } else if (listOf("ASTRAPAY").contains(paymentId)) {
                                    if (viewModel.countdownExist()) {
                                        viewModel.validateWaitingPaymentBeforeCreateShipment(
                                            getString(com.ixvadex.R.string.waiting_payment)
                                        )
                                    } else {
                                        if (viewModel.isSignIn && viewModel.userData?.astrapayToken.isNullOrEmpty()) {
                                            viewModel.bindPaymentAstraPay()
                                        } else {
                                            // A missing or non-Int balance counts as 0 and blocks
                                            // payment. For example, a balance of 40000 against a
                                            // costTotal of 50000 shows the alert.
                                            if ((viewModel.selectedPayment["balance"] as? Int
                                                    ?: 0) < viewModel.costTotal
                                            ) {
                                                // If no "insufficient_balance" content entry exists,
                                                // nothing is shown. Language defaults to "id", and
                                                // only "en" selects the English text.
                                                viewModel.contentText?.firstOrNull { it.name == "insufficient_balance" }
                                                    ?.let {
                                                        val language =
                                                            viewModel.userData?.language ?: "id"
                                                        showAlertDialog(
                                                            getString(com.ixvadex.R.string.attention),
                                                            if (language == "en") it.description else it.descriptionBahasa,
                                                            getString(com.ixvadex.R.string.ok),
                                                            object : DialogCallback.AlertCallback {
                                                                override fun onOk() {
                                                                }
                                                            }
                                                        )
                                                    }
                                            } else {
                                                viewModel.validateWaitingPaymentBeforeCreateShipment(
                                                    getString(com.ixvadex.R.string.waiting_payment)
                                                )
                                            }
                                        }
                                    }
                                } else {
                                    viewModel.validateWaitingPaymentBeforeCreateShipment(
                                        getString(com.ixvadex.R.string.waiting_payment)
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }

        // The single-click wrapper limits repeated taps on both buttons.
        findViewById<Button>(R.id.payBtn).setOnSingleClickListener(onPayClick)
        findViewById<Button>(R.id.buyBtn).setOnSingleClickListener(onPayClick)



    }

}
