/*
 * Lets the user choose how to pay for an order, apply a promo code, see the itemised cost and
 * submit the order, then sends the outcome to a success, waiting-payment or wallet-binding screen.
 * The order arrives as a JSON CreateShipmentRequest in the "paymentSummary" extra. onCreate copies
 * the extras into CreateShipmentViewModel and registers observers, and from then on the view
 * model's LiveData and events drive the screen, which mostly reacts and redraws. initPaymentMethod
 * groups the server's methods into initialList, renderDisplayPaymentMethod flattens them into list
 * for PaymentMethodAdapter, and each tap goes through handlePaymentMethod, which sets
 * viewModel.selectedPayment and calls updatePaymentDetail to rebuild the cost rows and
 * viewModel.costTotal. Promo state is split between the local promoCodeUsed and sessionId and the
 * view model's promoCodeUsed, promoCodeData and costDiscount, and every promo path sets or clears
 * these together.
 */
package com.ixvadex.create_shipment.paymentMethod

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.appcompat.widget.AppCompatEditText
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.ixvadex.Analytics
import com.ixvadex.AppError
import com.ixvadex.Constants
import com.ixvadex.DialogUtils
import com.ixvadex.ErrorType
import com.ixvadex.Event
import com.ixvadex.EventObserver
import com.ixvadex.ModuleNavigator
import com.ixvadex.R
import com.ixvadex.base.BaseActivity
import com.ixvadex.component.CustomTypefaceSpan
import com.ixvadex.create_shipment.CreateOrderFactory
import com.ixvadex.create_shipment.CreateShipmentViewModel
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
import com.ixvadex.create_shipment.injectModule
import com.ixvadex.create_shipment.ui.createShipment.MultiDetailsAdapter
import com.ixvadex.create_shipment.ui.createShipment.PaymentDetailsAdapter
import com.ixvadex.create_shipment.ui.paymentMethod.PaymentMethodAdapter
import com.ixvadex.create_shipment.ui.paymentSummary.InputPaymentPhoneDialog
import com.ixvadex.data.local.entity.Credit
import com.ixvadex.data.model.common.ErrorResponse
import com.ixvadex.data.model.consult.OrderConsult
import com.ixvadex.data.model.promo.PromoCode
import com.ixvadex.data.model.promo.PromoData
import com.ixvadex.data.model.shipment.AdminFee
import com.ixvadex.data.model.shipment.request.CreateShipmentRequest
import com.ixvadex.data.model.shipment.request.Redemption
import com.ixvadex.data.source.Prefs
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.dialog.InputPhoneDialog
import com.ixvadex.dialog.ToastDialog
import com.ixvadex.extension.dismissLoading
import com.ixvadex.extension.drawableLeft
import com.ixvadex.extension.getEvaluatedHandlingFee
import com.ixvadex.extension.getRealAdditionalCostToInt
import com.ixvadex.extension.getRealSurchargeCost
import com.ixvadex.extension.gone
import com.ixvadex.extension.hidden
import com.ixvadex.extension.invisible
import com.ixvadex.extension.invisibleAnimate
import com.ixvadex.extension.isValidUrl
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.setOnSingleClickListener
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.removeCountryCodeFromPhone
import com.ixvadex.extension.showLoading
import com.ixvadex.extension.toCurrencyFormat
import com.ixvadex.extension.toast
import com.ixvadex.extension.translateShipmentType
import com.ixvadex.extension.visible
import com.ixvadex.extension.visibleAnimate
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity
import com.ixvadex.pages.inAppBrowser.InAppBrowserActivity
import com.ixvadex.pages.success.SuccessActivity
import com.ixvadex.pages.waitingPayment.PaymentDetailAdapter
import com.ixvadex.pages.waitingPayment.WaitingPaymentActivity
import com.ixvadex.utils.DateUtils
import com.ixvadex.utils.NumberUtils
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import timber.log.Timber
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlin.math.abs
import com.ixvadex.R as app
import com.ixvadex.create_shipment.R as CreateShipmentR
import com.ixvadex.create_shipment.R as ShipmentR

/**
 * An activity on BaseActivity whose order, prices and selection live mostly in the shared
 * CreateShipmentViewModel. This class keeps the two payment-method lists, the cost-row lists, the
 * bottom-sheet behaviors and a few promo and fee values of its own.
 */
@Suppress("unused", "DEPRECATION")
class PaymentMethodActivity : BaseActivity() {

    /**
     * Koin's lazy viewModel delegate: the view model is created on first access and scoped to this
     * activity, so every observer below shares one instance.
     */
    override val viewModel: CreateShipmentViewModel by viewModel()

    /**
     * Filled in by setupPromoSlideUp, setupPaymentDetailSlideUp and
     * setupPaymentInstructionSlideUp. The handle*State methods write through ?., so a state that
     * arrives while a behavior is still null is dropped.
     */
    private var paymentDetailBehavior: BottomSheetBehavior<NestedScrollView>? = null
    private var promoBehavior: BottomSheetBehavior<LinearLayout>? = null
    private var inputPaymentPhoneBehavior: BottomSheetBehavior<ConstraintLayout>? = null
    private var paymentInstructionsBehavior: BottomSheetBehavior<NestedScrollView>? = null
    /**
     * The session id of the last validated promo, set in onPromoValidated. It goes into the
     * payload on pay and into updateOrderConsultPromoCode.
     */
    private var sessionId: String? = null
    /**
     * The code typed or picked on this screen. onPromoValidated copies it into
     * viewModel.promoCodeUsed only when it is non-empty, and each reset path clears both copies
     * together.
     */
    private var promoCodeUsed = ""
    /**
     * Taken from the "base_url" parameter of a method whose display name contains AstraPay
     * (initPaymentMethod). handleUrl passes it to the in-app browser; it stays empty if no such
     * method sends one.
     */
    private var baseUrl = ""
    private var paymentMethodLinkStatus = ""
    private var astraPayDisconnected: Boolean? = false
    private var astraBalance = ""

    /**
     * The last cash-on-pickup fee as a whole number. updatePaymentDetail adds it to the billed
     * total and compares it with the fee the current total implies.
     */
    private var copFees = 0
    /**
     * The costTotal for which the COP fee was last requested. It starts null, so the first COP
     * render that finds a fee mismatch always asks for the fee.
     */
    private var copFeeTotal: Int? = null
    /**
     * The last Credit emitted by viewModel.userCredit. updatePaxelCreditDetail reads its balances
     * for the credit breakdown sheet.
     */
    private var userCredit: Credit? = null

    /**
     * A bold font loaded in onCreate and used for the destination and donation spans of the
     * multidrop breakdown. If it is null, those spans are skipped.
     */
    private var mediumFont: Typeface? = null

    /**
     * Built in initUI. renderDisplayPaymentMethod and the COP fee observer push list to it with
     * notifyDataSetChanged(list).
     */
    var adapter: PaymentMethodAdapter? = null
    /**
     * Shows costList in the payment-detail sheet. updatePaxelCreditDetail gives it a credit
     * breakdown for a while, until updatePaymentDetail refills it.
     */
    private val paymentDetailAdapter = PaymentDetailsAdapter()

    /**
     * The rows of the payment-detail sheet. updatePaymentDetail clears it at its start and fills
     * it again, so rows added elsewhere before that call do not last.
     */
    private val costList = mutableListOf<PaymentDetailsAdapter.PaymentDetail>()

    /**
     * The per-destination breakdown, filled only for "INSTANT MULTIDROP". updatePaymentDetail
     * clears multiList and rebuilds it on each call.
     */
    val multiDetailAdapter = MultiDetailsAdapter()
    private val multiList = mutableListOf<MultiDetailsAdapter.MultiDetail>()

    /**
     * Fed one Bundle per instruction section by updatePaymentInstruction.
     */
    private val paymentInstructionAdapter = PaymentDetailAdapter()
    /**
     * The grouped model of the methods. A map with an "expanded" key is a group whose children sit
     * under "list"; a map without that key is a top-level method. Checked state, balances and fee
     * texts are kept here.
     */
    private var initialList = mutableListOf<MutableMap<String, Any>>()
    /**
     * The flattened rows the adapter shows, rebuilt by renderDisplayPaymentMethod. Child rows are
     * the same map objects as in initialList, so a write through list, such as the COP
     * "balance_text", also changes initialList.
     */
    private var list =
        mutableListOf<MutableMap<String, Any>>()
    @Inject
    lateinit var factory: CreateOrderFactory

    /**
     * onCreate does its work in order: read the extras into the view model, build the UI and
     * observers, then wire the scrim and the pay buttons. The lookups by id need setContentView to
     * run first.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        injectModule()
        super.onCreate(savedInstanceState)
        setContentView(CreateShipmentR.layout.activity_payment_method)
        mediumFont = ResourcesCompat.getFont(this, com.ixvadex.R.font.gotham_bold)

        // A missing or malformed extra ends up as null: Gson gives null for a null string, and the
        // catch turns a parse failure into null.
        val paymentSummary = try {
            Gson().fromJson(
                intent.extras?.getString("paymentSummary"),
                CreateShipmentRequest::class.java
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // The "serviceType" extra is set before the check below. initDataFromPaymentSummary may
        // then overwrite shipmentServiceType with the summary's own value.
        viewModel.run {
            comeFrom = intent.extras?.getString("comeFrom") ?: ""
            phoneName = intent.extras?.getString("phoneName") ?: ""
            intent.extras?.getString("serviceType")?.let { shipmentServiceType = it }
            paymentSummary?.let {
                // Runs first, because initDataFromPaymentSummary reads the view model's
                // paymentSummaryPayload.
                saveDataForPaymentSummary(it)
                // Club ("PAXELINCLUB") and digital-product ("userapp_ppob") orders skip the copy
                // of pickup, delivery, package and extras into the view model.
                if (shipmentServiceType != "PAXELINCLUB" && shipmentServiceType != "userapp_ppob") initDataFromPaymentSummary()
            } ?: run {
                // finish() only asks the activity to close. The rest of onCreate still runs after
                // it.
                finish()
            }

            // Bundle.getBoolean gives false for a missing key; the elvis only covers the case
            // where there are no extras at all.
            asGuest = intent.extras?.getBoolean("asGuest") ?: false
            hasChangeService = intent.extras?.getBoolean("hasChangeService") ?: false
            selectedImagePackage =
                intent.extras?.getString("image") ?: ""
        }



        // The code passed in from the previous step. The promo-list observer below compares it
        // with the restored promo to decide on noPromoCode.
        val promoCode = intent.extras?.getString("promoCode")

        promoCode?.let { viewModel.setValueFromPromoCode(it) }
        // With comeFrom "payment" the "id" extra is a payment id; otherwise it is a draft id. Both
        // are handed back to the caller in the 8889 result.
        if (viewModel.comeFrom == "payment") {
            viewModel.paymentId = intent.extras?.getString("id") ?: ""
        } else {
            viewModel.draftId = intent.extras?.getString("id") ?: ""
        }

        // The waste weight and carbon figures are forwarded to SuccessActivity when a "PAXEL
        // RECYCLE" order is created. A missing extra gives 0.
        viewModel.totalWeightWaste= intent.extras?.getFloat("totalWeightWaste")?:0F
        viewModel.totalWeightWasteLiveData.postValue(viewModel.totalWeightWaste)
        viewModel.totalCarbon= intent.extras?.getDouble("totalCarbon", 0.0)?.toFloat()?:0f
        // Lists the extra bags and their costs before the first redraw. updatePaymentDetail later
        // reads costExtraBagRecycle back into the total.
        if(viewModel.shipmentServiceType == "PAXEL RECYCLE"){
            updateBagRecycle()
        }
        // renderToolbar reads comeFrom, which was set above. initUI registers the list and balance
        // observers and starts renderPaymentMethod.
        renderToolbar()
        initUI()
        handleCreateShipmentResult()
        setupPromoSlideUp()
        adminFeeObserver()
        // Fetches the promo list. The observer below restores a promo picked on an earlier screen
        // once the list arrives.
        viewModel.getPromoList()
        // The promo to restore is looked up by code: the "PromoInfo" extra when
        // enabledFeatureTalonOne is on, otherwise the "promo" extra. An empty list or no match
        // changes nothing.
        viewModel.promoList.observe(this, Observer { list ->
            list?.let {
                if (it.isNotEmpty()) {
                    val lastPromo = if(viewModel.enabledFeatureTalonOne){
                        intent.extras?.getString("PromoInfo")
                    }
                    else {
                        intent.extras?.getString("promo")
                    }
                    // Every promo in the list takes the expiry passed in, before the matching one
                    // is chosen.
                    intent.extras?.getLong("promoExpiry")?.let { promoExpiry ->
                        it.map { it.expired_at = promoExpiry }
                    }
                    // A labelled run lets return@breaking leave the forEach at the first match,
                    // because forEach has no break.
                    run breaking@{
                        it.forEach { promoData ->
                            if (promoData.code == lastPromo) {
                                if (viewModel.enabledFeatureTalonOne) {
                                    // Only a degradable promo under the enabledFeatureTalonOne
                                    // flag takes its expiry and degraded amount from the extras; a
                                    // missing amount gives 0.
                                    if (promoData.degradable) {
                                        promoData.expired_at = intent.extras?.getLong("promoExpiry")?: 0L
                                        promoData.available_degraded_amount = intent.extras?.getInt("PromoDegrade")?: 0
                                    }
                                }
                                // noPromoCode is cleared only when the restored promo is the one
                                // passed as "promoCode".
                                if(lastPromo == promoCode) viewModel.noPromoCode = false
                                viewModel.selectedPromoData = promoData
                                // A live promo is applied through onPromoValidated, which sets the
                                // discount and labels. An expired one goes through
                                // promoCodeInvalidCallback with promoCodeData nulled, but the
                                // promo UI is still drawn for it.
                                if (!promoData.hasExpired()) {
                                    val selectedPromoData = viewModel.selectedPromoData
                                    viewModel.promoData = selectedPromoData
                                    viewModel.updatePromoUi(selectedPromoData)
                                    viewModel.promoCodeData = selectedPromoData
                                    onPromoValidated(selectedPromoData)
                                } else {
                                    viewModel.promoData = viewModel.selectedPromoData
                                    viewModel.promoCodeUsed = ""
                                    viewModel.promoCodeInvalidCallback()
                                    viewModel.promoCodeData = null

                                    viewModel.updatePromoUi(promoData)
                                }
                                // This runs after both branches, so even an expired match leaves
                                // its code in viewModel.promoCodeUsed.
                                viewModel.promoCodeUsed = promoData.code ?: ""
                                return@breaking
                            }
                        }
                    }
                }
            }
        })


        // These sheets are set up here, before the state observers below start driving them.
        setupPaymentDetailSlideUp()
        setupPaymentInstructionSlideUp()
        if (viewModel.shipmentServiceType != "PAXELINCLUB" && viewModel.shipmentServiceType != "userapp_ppob") viewModel.documentsetup()

        // Each time loading ends, costType is taken back from lastSelectedPayment. For the
        // ordinary shipment types, promoLocalUsed is also cleared when the method is not "CRD" and
        // there is no promo code.
        viewModel.isLoading.observe(this) {
            if (it) showLoading() else dismissLoading()
            if (!it) {
                if (viewModel.shipmentServiceType != "PAXELCAMP" && viewModel.shipmentServiceType != "PAXELFRAYT" && viewModel.shipmentServiceType != "ENVELOPE" && viewModel.shipmentServiceType != "PAXELINCLUB" && viewModel.shipmentServiceType != "userapp_ppob") {
                    viewModel.costType = viewModel.lastSelectedPayment
                    if (viewModel.costType != "CRD" && viewModel.noPromoCode) {
                        viewModel.promoLocalUsed = ""
                    }
                } else if (viewModel.shipmentServiceType == "PAXELINCLUB" || viewModel.shipmentServiceType == "userapp_ppob") {
                    // Club and digital-product orders take their total straight from the summary's
                    // estimatedShippingCost, 0 if absent.
                    viewModel.costType = viewModel.lastSelectedPayment
                    viewModel.costTotal =  viewModel.paymentSummaryPayload?.estimatedShippingCost?:0
                }
            }
        }
        // Any error from the view model is shown as a single-button alert; a null message shows an
        // empty body.
        viewModel.onError.observe(this) {
            showAlertDialog(
                getString(com.ixvadex.R.string.attention),
                it.message ?: "",
                getString(com.ixvadex.R.string.ok),
                object : DialogCallback.AlertCallback {
                    override fun onButtonClicked(dialog: Dialog) {
                        dialog.dismiss()
                    }
                }
            )
        }
        // Each payload emission redraws the order code and the amount to pay.
        viewModel.observablePaymentSummary.observe(this) {
            it?.let { paymentSummaryPayload ->
                handleRequest(paymentSummaryPayload)
            }
        }
        // While the consult loads, the total shows its shimmer; each consult answer redraws the
        // summary, which enables the pay buttons once the order is ready.
        if (viewModel.isOrderConsultEnabled) {
            viewModel.shimmerOrderConsult.observe(this, ::handleTotalLoading)
            viewModel.displayOrderConsultEvent.observe(this, ::handleConsult)
        }
        // Registers the observer that redraws the pay buttons and promo hints whenever the
        // selected method changes.
        renderPaymentData()

        // The view model holds the state of each sheet. Code that wants a sheet open or closed
        // writes that state, and these observers apply it to the behaviors.
        viewModel.promoCodeBehaviorState.observe(this) {
            handlePromoState(it)
        }
        viewModel.paymentDetailBehaviorState.observe(this) {
            handlePaymentDetailState(it)
        }
        viewModel.inputPaymentPhoneBehaviorState.observe(this) {
            handlePhoneState(it)
        }
        viewModel.paymentInstructionBehaviorState.observe(this) {
            handleInstructionsState(it)
        }
        // Tapping the scrim closes every sheet. Before that, an open promo sheet submits the typed
        // code, and an open detail sheet puts the code in use back into the input.
        findViewById<View>(CreateShipmentR.id.blackTransparent).setOnClickListener {

            run {
                if (promoBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
                    viewModel.promoCode.let { promoCodeInput ->
                        if (promoCodeInput.isNotEmpty()) {
                            viewModel.promoCodeUsed = promoCodeInput
                            // The code is validated again only if it differs from the one already
                            // validated, so a code that is already applied is not sent a second
                            // time.
                            if (viewModel.promoCodeData?.code != promoCodeInput) {
                                viewModel.promoCodeData = null
                                viewModel.applyCode(promoCodeInput)
                            }
                        }
                    }
                } else if (paymentDetailBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
                    // Closing the detail sheet resets the typed code to the one in use, which
                    // drops an unsent edit.
                    viewModel.promoCodeUsed.let { promoCodeUsed ->
                        viewModel.promoCode = promoCodeUsed
                    }
                }
                // All four states are set to hidden, whichever sheet was open.
                viewModel.paymentDetailBehaviorState.value =
                    BottomSheetBehavior.STATE_HIDDEN
                viewModel.inputPaymentPhoneBehaviorState.value =
                    BottomSheetBehavior.STATE_HIDDEN
                viewModel.paymentInstructionBehaviorState.value =
                    BottomSheetBehavior.STATE_HIDDEN
                viewModel.promoCodeBehaviorState.value =
                    BottomSheetBehavior.STATE_HIDDEN
            }

        }


        // One handler serves both pay buttons. It disables them straight away so a second tap
        // cannot submit again; only renderPayment enables them again.
        val onPayClick = object : View.OnClickListener {
            override fun onClick(v: View) {
                findViewById<Button>(CreateShipmentR.id.payBtn).isEnabled = false
                findViewById<Button>(CreateShipmentR.id.buyBtn).isEnabled = false

                // When the label reads top-up (set by onResume or renderPayment if credit falls
                // short), the tap opens the credit screen instead of paying.
                if (findViewById<Button>(CreateShipmentR.id.payBtn).text == getString(com.ixvadex.R.string.top_up).toUpperCase()) {
                    ModuleNavigator().navigate(
                        this@PaymentMethodActivity,
                        "com.ixvadex.credit.myCredit.MyCreditActivity"
                    )
                } else {
                    // Nothing is submitted unless a method with an "id" is selected.
                    viewModel.selectedPayment.let { selectedPayment ->
                        if (selectedPayment.containsKey("id")) {
                            val paymentId = viewModel.selectedPayment["id"] as String

                            // A "COD" cost type is kept; any other cost type is replaced by the
                            // chosen method id.
                            if ("COD" != viewModel.paymentSummaryPayload?.costType) {
                                viewModel.paymentSummaryPayload?.costType = paymentId
                            }
                            // Credit used is the whole costTotal for "CRD" and 0 for anything
                            // else.
                            viewModel.paymentSummaryPayload?.creditUsed = if(paymentId == "CRD") viewModel.costTotal else 0
                            // shouldCheckForCredit decides, per method, whether the promo fields
                            // are sent. Where it is false, the code is blank and every discount
                            // field is zero or false.
                            viewModel.paymentSummaryPayload?.promoCode = if(viewModel.shouldCheckForCredit(paymentId)) viewModel.promoCodeUsed else ""
                            viewModel.paymentSummaryPayload?.freeShipment = if(viewModel.shouldCheckForCredit(paymentId)) viewModel.promoCodeData?.free_shipment?:false else false
                            viewModel.paymentSummaryPayload?.discountPrice = if(viewModel.shouldCheckForCredit(paymentId)) viewModel.promoCodeData?.discount_price?:0 else 0
                            viewModel.paymentSummaryPayload?.discountPercentage = if(viewModel.shouldCheckForCredit(paymentId)) viewModel.promoCodeData?.discount_percentage?:0 else 0
                            viewModel.paymentSummaryPayload?.maxDiscount = if(viewModel.shouldCheckForCredit(paymentId)) viewModel.promoCodeData?.max_discount?:0 else 0
                            viewModel.paymentSummaryPayload?.copFee = if(paymentId == "COP")viewModel.copFee.value?.toInt() ?: 0 else 0
                            viewModel.paymentSummaryPayload?.sessionId = sessionId
                            // The promo provider named in the payload follows the
                            // enabledFeatureTalonOne flag.
                            viewModel.paymentSummaryPayload?.promoProvider = if (viewModel.enabledFeatureTalonOne) "talonone" else "drools"
                            // The redemption record holds the campaign id, today's date as
                            // yyyy-MM-dd, the user's name and member code, and the status
                            // "unpaid". It is sent only when a promo applies and a code is in use;
                            // otherwise an empty Redemption() goes.
                            val redemption: Redemption = Redemption(
                                viewModel.promoCodeData?.campaign_id?.toString() ?: "", LocalDate.now().format(
                                    DateTimeFormatter
                                        .ofPattern("yyyy-MM-dd")
                                ), viewModel.userData?.fullName() ?: "", viewModel.userData?.memberCode?:"", "unpaid"
                            )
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


                            // Guests always go through waiting-payment validation, whatever the
                            // method.
                            if (viewModel.asGuest) {
                                viewModel.validateWaitingPaymentBeforeCreateShipment(getString(com.ixvadex.R.string.waiting_payment))
                            } else {
                                // "COP" and "CRD" submit the order directly, with the call chosen
                                // by service type. Every other method first goes through its
                                // wallet's countdown, binding or balance checks.
                                if (listOf("COP", "CRD").contains(paymentId)) {
                                    viewModel.paymentSummaryPayload?.let { paymentSummaryPayload ->
                                        if ("INSTANT MULTIDROP" == paymentSummaryPayload.shipmentServiceType) {
                                                // A multidrop order paid by "COP" or "CRD" still
                                                // goes through waiting-payment validation, with the
                                                // queue text.
                                                viewModel.validateWaitingPaymentBeforeCreateShipment(
                                                    getString(com.ixvadex.R.string.in_the_queue)
                                                )
                                        } else if ("LEW@TBOX" == paymentSummaryPayload.shipmentServiceType) {
                                            // A locker order uploads its shipment image first,
                                            // tagged "copcrd".
                                            viewModel.uploadShipmentImage(
                                                paymentSummaryPayload,
                                                getString(com.ixvadex.R.string.in_the_queue),
                                                "copcrd")
                                        } else if(viewModel.shipmentServiceType == "PAXELINCLUB"){
                                            // Club and digital-product orders each have their own
                                            // request rather than a shipment creation.
                                            viewModel.requestMembership(paymentSummaryPayload, getString(com.ixvadex.R.string.in_the_queue))
                                        } else if(viewModel.shipmentServiceType == "userapp_ppob"){
                                            viewModel.requestPPOBTransaction(paymentSummaryPayload, getString(com.ixvadex.R.string.in_the_queue))
                                        } else {
                                            // With order consult on, the order is submitted with
                                            // the orderToken of the last consult answer, or an
                                            // empty token if none has come.
                                            if (!viewModel.isOrderConsultEnabled) viewModel.requestCreateShipment(paymentSummaryPayload, getString(com.ixvadex.R.string.in_the_queue))
                                            else viewModel.orderConsultSubmit(paymentSummaryPayload, (viewModel.displayOrderConsultEvent.value)?.orderToken?:"", getString(com.ixvadex.R.string.in_the_queue))
                                        }
                                    }
                                } else if (listOf("OVO").contains(paymentId)) {
                                    // When countdownExist is true, validation runs straight away
                                    // without asking for a phone number.
                                    if (viewModel.countdownExist()) {
                                        viewModel.validateWaitingPaymentBeforeCreateShipment(
                                            getString(
                                                com.ixvadex.R.string.waiting_payment
                                            )
                                        )
                                    } else {
                                        // Otherwise the user enters a phone number in a dialog,
                                        // and confirming it leads to the same validation.
                                        val dialog = InputPaymentPhoneDialog.newInstance(
                                            viewModel.userData?.phone ?: "",
                                            viewModel.selectedPayment["id"] as? String ?: "",
                                            viewModel.paymentSummaryPayload?.transactionCode ?: ""
                                        )
                                        dialog.listener = (object : InputPaymentPhoneDialog.DialogListener {
                                            override fun onButtonClicked(phone: String) {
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
                                        // A signed-in user with no "DANA" token must bind first.
                                        // handleAuthUrl opens the binding page when
                                        // openBindPaymentDanaEvent emits, and the result returns
                                        // with REQUEST_BIND_PAYMENT_DANA.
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
                                        // "GOPAY" asks for a phone number only when tokenization
                                        // is on and the signed-in user has no wallet token. The
                                        // number is sent without its country code, alongside "62".
                                        if (viewModel.isSignIn && viewModel.enabledGopayTokenization && viewModel.userData?.gopayWalletToken.isNullOrEmpty()) {
                                            val dialog = InputPhoneDialog.newInstance("GOPAY")
                                            dialog.listener = (object : InputPhoneDialog.DialogListener {
                                                override fun onButtonClicked(phone: String) {
                                                    viewModel.bindPaymentGopay("62", phone.removeCountryCodeFromPhone())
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
                                        // A signed-in user with no "ASTRAPAY" token is sent to
                                        // linking. handleUrl opens the page, and the result
                                        // returns with REQUEST_LINK_PAYMENT_ASTRAPAY.
                                        if (viewModel.isSignIn && viewModel.userData?.astrapayToken.isNullOrEmpty()) {
                                            viewModel.bindPaymentAstraPay()
                                        } else {
                                            // A missing balance counts as 0. For example, a
                                            // balance of 20000 against a costTotal of 25000 stops
                                            // the payment here.
                                            if ((viewModel.selectedPayment["balance"] as? Int
                                                    ?: 0) < viewModel.costTotal
                                            ) {
                                                // The shortfall message comes from the CMS entry
                                                // "insufficient_balance", in English or Indonesian.
                                                // Without that entry, nothing is shown and the
                                                // buttons stay disabled.
                                                viewModel.contentText?.firstOrNull { it.name == "insufficient_balance" }
                                                    ?.let {
                                                        val language =
                                                            viewModel.userData?.language ?: "id"
                                                        showAlertDialog(
                                                            getString(com.ixvadex.R.string.attention),
                                                            if (language == "en") it.description else it.descriptionBahasa,
                                                            getString(com.ixvadex.R.string.ok),
                                                            object : DialogCallback.AlertCallback {
                                                                override fun onButtonClicked(dialog: Dialog) = dialog.dismiss()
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
                                    // Methods with no special handling, such as bank transfers and
                                    // retail outlets, go straight to validation.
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

        // Both buttons share the one handler. initUI decides which of them is shown for the
        // service type.
        findViewById<Button>(CreateShipmentR.id.payBtn).setOnSingleClickListener(onPayClick)
        findViewById<Button>(CreateShipmentR.id.buyBtn).setOnSingleClickListener(onPayClick)



    }

    /**
     * Each time the screen returns, the totals are rebuilt from the view model's current
     * selections and the pay labels are set again for a credit shortfall.
     */
    override fun onResume() {
        super.onResume()

        viewModel.autoReseserveCoupon()
        // Zeroed first because updatePackageDetail, updateExtraPackaging and updateDonation add
        // into it with +=. updatePaymentDetail then sets the total afresh from the parts.
        viewModel.costTotal = 0
        viewModel.renderPaymentSummary()
        viewModel.getBranchData()

        updatePackageDetail()
        updateExtraPackaging()
        updateDonation()
        updatePaymentDetail()

        // A club order's total is the summary's estimated cost, which replaces the one computed
        // above.
        if (viewModel.shipmentServiceType == "PAXELINCLUB") {
            updatePaymentDetailPaxelinclub()
        }


        // With "CRD" selected, a costTotal above the balance (the top-up balance for club orders)
        // relabels both buttons as top-up. For example, a balance of 10000 against 15000 gives
        // top-up; 20000 against 15000 gives pay labels.
        if (viewModel.selectedPayment.containsKey("id")) {
            val id = viewModel.selectedPayment["id"] as String
            val balance =   if (viewModel.shipmentServiceType == "PAXELINCLUB") viewModel.userCredit.value?.topUpBalance
            else viewModel.userCredit.value?.balance

            if (id == "CRD" && viewModel.costTotal > (balance ?: 0)){
                findViewById<Button>(CreateShipmentR.id.payBtn).text = getString(app.string.top_up).uppercase(Locale.getDefault())
                findViewById<Button>(CreateShipmentR.id.buyBtn).text = getString(app.string.top_up).uppercase(Locale.getDefault())
            } else {
                updatePromoCodeIcon(true)
                findViewById<TextView>(CreateShipmentR.id.promoCodeWarning).gone()
                findViewById<TextView>(CreateShipmentR.id.promoCodeError).visible()
                findViewById<Button>(CreateShipmentR.id.payBtn).text = getString(app.string.pay_now)
                findViewById<Button>(CreateShipmentR.id.buyBtn).text = getString(app.string.pay)
            }
        }
    }

    private fun handlePromoList(message: String?, data: List<PromoCode>?) {
        val clubMembership = viewModel.userData?.paxelinClub
        val date = DateUtils().stringToDateTime(clubMembership?.validUntil ?: "0001-01-01T00:00:00Z") ?: Date()
        val calendar = Calendar.getInstance()
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        val diff = date.time - calendar.time.time
        // an active club membership applies the club promo from the list
        if (diff >= 0 && !clubMembership?.validUntil.isNullOrEmpty() && !clubMembership?.membership.isNullOrEmpty()
            && viewModel.shipmentServiceType != "userapp_ppob" && !data.isNullOrEmpty() && message.isNullOrEmpty()) {
            val paxelinclubPromo = data.firstOrNull { it.offervalue?.lowercase(Locale.getDefault())?.contains("pcm") == true }

            if (paxelinclubPromo != null) {
                viewModel.shouldAutoValidatePromo = true
                promoCodeUsed = paxelinclubPromo.promocode ?: ""
                viewModel.applyCode(paxelinclubPromo.promocode ?: "")
            }
            return
        }
        //show latest promocode payload
        val promoCode = viewModel.promoCodePayload?.get("code") as? String
        if (!promoCode.isNullOrEmpty()){
            viewModel.shouldAutoValidatePromo = true
            promoCodeUsed = (viewModel.promoCodePayload?.get("code") as? String)?.trim()?.uppercase(
                Locale.getDefault()) ?: ""
            findViewById<TextView>(CreateShipmentR.id.buttonPromoCode).text = promoCodeUsed
            findViewById<TextView>(CreateShipmentR.id.buttonPromoCode).background = ContextCompat.getDrawable(this, CreateShipmentR.drawable.bg_promo_close)
            viewModel.applyCode(promoCodeUsed)
        }
    }

    /**
     * Shows or hides the loading overlay. The apply-code click calls it with the view model's
     * current loading value.
     */
    private fun handleLoading(isLoading: Boolean) {
        if (isLoading) {
            showLoading()
        } else {
            dismissLoading()
        }
    }

    private fun handleError(error: AppError) {
        renderError(error)
    }

    /**
     * Ignores null so a cleared payload does not redraw.
     */
    private fun handleRequest(data: CreateShipmentRequest?) {
        data?.let {
            render(it)
        }
    }

    /**
     * While the consult loads, the total row is made invisible so the shimmer can take its place;
     * afterwards the row returns and the shimmer is removed.
     */
    private fun handleTotalLoading(isLoading: Boolean?) {
        if (isLoading == true) {
            findViewById<ConstraintLayout>(CreateShipmentR.id.totalLayout).invisible()
            findViewById<ShimmerFrameLayout>(CreateShipmentR.id.totalLayoutShimmer).visible()
        } else {
            findViewById<ConstraintLayout>(CreateShipmentR.id.totalLayout).visible()
            findViewById<ShimmerFrameLayout>(CreateShipmentR.id.totalLayoutShimmer).gone()
        }
        // Runs on both edges, so the summary is redrawn once loading ends.
        viewModel.renderPaymentSummary()
    }

    /**
     * The consult itself is not read here. Code that needs it reads displayOrderConsultEvent.value
     * directly.
     */
    private fun handleConsult(data: OrderConsult?) {
        viewModel.renderPaymentSummary()
    }

    /**
     * Applies a state from the view model to the promo sheet; it has no effect before
     * setupPromoSlideUp.
     */
    private fun handlePromoState(state: Int) {
        promoBehavior?.state = state
    }

    private fun handlePaymentDetailState(state: Int) {
        paymentDetailBehavior?.state = state
    }

    private fun handlePhoneState(state: Int) {
        inputPaymentPhoneBehavior?.state = state
    }

    private fun handleInstructionsState(state: Int) {
        paymentInstructionsBehavior?.state = state
    }

    private fun handleBlackTransparentClick(it: View) {
        promoBehavior?.let {
            if (it.state == BottomSheetBehavior.STATE_EXPANDED) {
                promoBehavior?.hidden()
            }
        }
        paymentDetailBehavior?.let {
            if (it.state == BottomSheetBehavior.STATE_EXPANDED) {
                paymentDetailBehavior?.hidden()
            }
        }

        inputPaymentPhoneBehavior?.let {
            if (it.state == BottomSheetBehavior.STATE_EXPANDED) {
                inputPaymentPhoneBehavior?.hidden()
            }
        }

        paymentInstructionsBehavior?.let {
            if (it.state == BottomSheetBehavior.STATE_EXPANDED) {
                paymentInstructionsBehavior?.hidden()
            }
        }
        findViewById<View>(CreateShipmentR.id.blackTransparent)
            .gone()
    }

    /**
     * Each selection emitted by the view model redraws the buttons and hints; a null emission is
     * skipped.
     */
    private fun renderPaymentData() {
        viewModel.observableSelectedPayment.observe(this) {
            it?.let { payment ->
                renderPayment(payment)
            }
        }
    }

    /**
     * A club order is charged the plan price in the summary, 0 if absent.
     */
    private fun updatePaymentDetailPaxelinclub() {
        viewModel.costTotal = viewModel.paymentSummaryPayload?.estimatedShippingCost ?: 0
    }

    /**
     * Routes the results of the screens this activity opens. The promo list, the wallet bindings,
     * the success or time-up screen and the waiting-payment screen each have their own request
     * code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Request code 102 is used by both promo-list launches in setupPromoSlideUp.
            102 -> {
                if (resultCode == RESULT_OK) {
                    // A missing extra falls back to "{}", which parses to an empty PromoData.
                    val promoData = data?.extras?.getString("promoData") ?: "{}"
                    val promoCode = data?.extras?.getString("promoCode") ?: ""
                    if (promoData.isNotEmpty()) {
                        val promoDataObj: PromoData = Gson().fromJson(promoData, PromoData::class.java)
                        // promoCodeUsed is set before the promo is pushed to the view model, so it
                        // is already in place when the promo observer handles the emission.
                        viewModel.promoCodeUsed = promoCode
                        // The payment methods the picked promo holds for; none given means every method.
                        viewModel.promoPaymentEligible = Gson().fromJson(data?.extras?.getString("paymentMethodTypes"), Array<String>::class.java)?.toList() ?: listOf()
                        viewModel._promoCodeShipmentObservable.value = promoDataObj
                    }
                }
            }
            // The binding page returns its result in an "auth_code" extra. Login is tried whenever
            // that key is present, whatever the result code.
            REQUEST_BIND_PAYMENT_DANA -> {
                val isHaveAuthCode = data?.extras?.containsKey("auth_code") ?: false
                if (isHaveAuthCode) {
                    val authCode = data?.extras?.getString("auth_code") ?: ""
                    viewModel.loginPaymentDana(authCode, getString(app.string.waiting_payment))
                }
            }
            // A "GOPAY" activation or an "ASTRAPAY" link is followed by login only when the page
            // returned RESULT_OK.
            REQUEST_BIND_PAYMENT_GOPAY -> {
                if (resultCode == RESULT_OK)
                    viewModel.loginPaymentGopay(getString(app.string.waiting_payment))
            }

            REQUEST_LINK_PAYMENT_ASTRAPAY -> {
                if (resultCode == RESULT_OK)
                    viewModel.loginPaymentAstraPay(getString(app.string.waiting_payment))
            }

            // The success or time-up screen has closed. Its result goes up to the caller marked
            // with "dialog", and this screen finishes.
            CREATE_SHIPMENT_REQ_CODE ->{
                // Without data, a fresh Intent is used so the "dialog" extra can still be added.
                val dataReturn = data ?: Intent()
                dataReturn.putExtra("dialog", true)
                if (resultCode == RESULT_OK){
                    setResult(RESULT_OK, dataReturn)
                }else {
                    setResult(RESULT_CANCELED, dataReturn)
                }
                finish()
                return
            }

            // 8889 is PAYMENT_ERROR_REQ_CODE, the request code used when WaitingPaymentActivity is
            // opened.
            8889 -> {
                if (resultCode == RESULT_OK){
                    val dtResult = data?.extras?.getString("return")
                    // "changePayment" keeps this screen open for a new choice: the transaction
                    // code is renewed, and the caller is given the current ids.
                    if (dtResult == "changePayment"){
                        viewModel.changeCurrentTransactionCode()
                        data?.putExtra("comeFrom", viewModel.comeFrom)
                        data?.putExtra("paymentId", viewModel.paymentId)
                        data?.putExtra("draftId", viewModel.draftId)
                        setResult(RESULT_OK, data)
                    }else {
                        val dataReturn = data ?: Intent()
                        dataReturn.putExtra("return", "return")
                        setResult(RESULT_OK, dataReturn)
                        finish()
                    }
                }else {
                    // A cancelled waiting-payment screen also closes this one, with "return" in
                    // the result.
                    val dataReturn = data ?: Intent()
                    dataReturn.putExtra("return", "return")
                    setResult(RESULT_CANCELED, dataReturn)
                    finish()
                }
            }
        }
    }

    /**
     * Only the back button is handled; clicks on other views are ignored.
     */
    override fun onClick(v: View?) {
        if (v?.id == CreateShipmentR.id.backBtn) {
            onBackPressed()
        }
    }

    /**
     * Builds the toolbar and its menu from comeFrom. observableToolbar calls it again, so the menu
     * follows a change of comeFrom.
     */
    private fun renderToolbar(){
        setBackButton()
        setToolbarTitle(com.ixvadex.R.string.payment_method_locker)
        // A draft gets a discard item and a pending payment gets a cancel item; any other comeFrom
        // has no menu.
        when(viewModel.comeFrom){
            "draft" -> {
                setMoreMenu(CreateShipmentR.menu.draft_menu) { menuItem ->
                    if (menuItem.itemId == CreateShipmentR.id.menuDiscardDraft) {
                        // An empty draft id only shows a toast. The discard result itself arrives
                        // on discardDraftEvent, whose handler finishes the screen.
                        if (viewModel.draftId.isNotEmpty()){
                            viewModel.discardDraft(viewModel.draftId)
                        } else{
                            toast("Draft id is not found")
                        }
                        true
                    } else {
                        false
                    }
                }
            }
            "payment" -> {
                // The cancel is sent with type "force". handleCancelResult closes the screen when
                // the cancel event carries "force" or "cancel".
                setMoreMenu(com.ixvadex.R.menu.waiting_payment_menu) { menuItem ->
                    if (menuItem.itemId == com.ixvadex.R.id.actionCancel) {
                        if (viewModel.paymentId.isNotEmpty()){
                            viewModel.cancelPayment(viewModel.paymentId, type = "force")
                        } else{
                            toast("Transaction code is not found")
                        }
                        true
                    } else {
                        false
                    }
                }
            }
        }
    }

    /**
     * Sets up the layout for the service type and the payment list, then registers the observers
     * that fill that list with methods, balances and fees.
     */
    private fun initUI(){
        // A digital-product order shows a product card and its own bottom bar in place of the
        // order number, total and promo row.
        if (viewModel.shipmentServiceType == "userapp_ppob"){
            findViewById<CardView>(CreateShipmentR.id.ppobLayout).visible()
            findViewById<ConstraintLayout>(CreateShipmentR.id.productBottomLayout).visible()
            findViewById<ConstraintLayout>(CreateShipmentR.id.orderLayout).gone()
            findViewById<ConstraintLayout>(CreateShipmentR.id.totalLayout).gone()
            findViewById<ConstraintLayout>(CreateShipmentR.id.promoCodeLayout).gone()
            findViewById<Button>(CreateShipmentR.id.payBtn).gone()
            } else{
            findViewById<CardView>(CreateShipmentR.id.ppobLayout).gone()
            findViewById<ConstraintLayout>(CreateShipmentR.id.productBottomLayout).gone()
            findViewById<ConstraintLayout>(CreateShipmentR.id.orderLayout).visible()
            findViewById<ConstraintLayout>(CreateShipmentR.id.totalLayout).visible()
            findViewById<ConstraintLayout>(CreateShipmentR.id.promoCodeLayout).visible()
            findViewById<Button>(CreateShipmentR.id.payBtn).visible()
        }
        // The promo row is hidden for guests, club orders and digital products. This second check
        // decides the row's final visibility.
        if (viewModel.asGuest || viewModel.shipmentServiceType == "PAXELINCLUB" || viewModel.shipmentServiceType == "userapp_ppob")
            findViewById<ConstraintLayout>(CreateShipmentR.id.promoCodeLayout).gone()
        else
            findViewById<ConstraintLayout>(CreateShipmentR.id.promoCodeLayout).visible()

        // The adapter starts empty and is filled when paymentMethodResult delivers the methods.
        adapter = PaymentMethodAdapter.getInstance(emptyList())

        adapter?.listener = (object : PaymentMethodAdapter.AdapterListener {
            override fun onItemClicked(position: Int, data: Map<String, Any>) {
                // The tapped row is copied so its flag can be flipped without changing the
                // adapter's map before handlePaymentMethod merges it.
                val newData = data.toMutableMap()
                if (newData.containsKey("expanded")){
                    // A group header only opens or closes its group, in the list the screen is drawn from.
                    initialList.firstOrNull { it["id"] == newData["id"] }?.put("expanded", (newData["expanded"] as Boolean).not())
                    renderDisplayPaymentMethod()
                    return
                } else{
                    // Tapping a method toggles it, so tapping the selected one clears the
                    // selection in handlePaymentMethod.
                    newData.put("checked", (newData["checked"] as Boolean).not())
                }
                // The old admin fee is cleared before the redraw, so the new total carries no fee
                // until adminFeeObserver delivers the fee for the new method.
                viewModel.adminFee = AdminFee()
                handlePaymentMethod(newData, false, false)
                // Signed-in users get getAdminFee and guests get getAdminFeeGuest, only for
                // methods other than "COP" and only when enableAdminFee is on.
                if(data["id"]?.toString() != "COP" && viewModel.asGuest.not()) {
                    if(viewModel.enableAdminFee) {
                        viewModel.getAdminFee(newData)
                    }
                }else if (viewModel.asGuest) {
                    if(data["id"]?.toString() != "COP" && viewModel.enableAdminFee) {
                        viewModel.getAdminFeeGuest(newData)
                    }
                }
            }

            // The info icon on "CRD" fills the detail sheet with the credit breakdown; on any
            // other method it opens that method's instructions.
            override fun onInfoClicked(position: Int, data: Map<String, Any>) {
                when(data["id"] as? String) {
                    "CRD" -> {
                        updatePaxelCreditDetail()
                        viewModel.updatePaymentDetailBehaviorState(BottomSheetBehavior.STATE_EXPANDED)
                    }
                    else -> {
                        updatePaymentInstruction(data)
                        viewModel.updatePaymentInstructionBehaviorState(BottomSheetBehavior.STATE_EXPANDED)
                    }
                }
            }

        })

        // The recycler gets a vertical list layout and the shared adapter.
        findViewById<RecyclerView>(CreateShipmentR.id.recyclerPayment).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(CreateShipmentR.id.recyclerPayment).adapter = adapter


        // Rebuilds the totals the same way onResume does, but without its network calls.
        viewModel.updateQuickShipmentData.observe(this, {
            viewModel.costTotal = 0
            updatePackageDetail()
            updateExtraPackaging()
            updateDonation()
            updatePaymentDetail()
        })

        // For a plan purchase, the price of the selected plan becomes the order's estimated cost.
        // For example, a regular price of 100000 at 20 percent gives a discount of 20000 and a
        // cost of 80000.
        viewModel.contents.observe(this@PaymentMethodActivity, {

            val paymentSummary = viewModel.paymentSummaryPayload

            // If no plan matches selectedPlan, the estimated cost becomes null.
            val plan = it.optionPlan?.find { plan ->
                plan.planName == paymentSummary?.selectedPlan
            }

            val estimatedShippingCost =  plan?.regulerPrice

            // Integer arithmetic truncates: 99999 at 15 percent gives 14999.
            val discountNumber = ((plan?.regulerPrice?: 0).times(plan?.discountPercentage?: 0) / 100)

            val discountedPrice = if ((plan?.discountPercentage?: 0) > 0) {
                estimatedShippingCost?.minus(discountNumber)
            }else{
                estimatedShippingCost
            }

            paymentSummary?.estimatedShippingCost = discountedPrice

            viewModel.paymentSummaryPayload = paymentSummary
            // Emitting the payload makes render redraw the order code and totals.
            viewModel.observablePaymentSummary.value = viewModel.paymentSummaryPayload

        })

        // The map carries comeFrom, paymentId and draftId. The menu is redrawn, and the result is
        // set now so the caller has the ids even if the user leaves with back.
        viewModel.observableToolbar.observe(this, {
            renderToolbar()
            val resultIntent  = Intent()
            resultIntent.putExtra("comeFrom", it["comeFrom"] as String? ?: "")
            resultIntent.putExtra("paymentId", it["paymentId"] as String? ?: "")
            resultIntent.putExtra("draftId", it["draftId"] as String? ?: "")
            // Missing values are sent as empty strings.
            setResult(RESULT_OK, resultIntent)
        })

        // Each list of methods from the server rebuilds both lists and puts the stored selection
        // back.
        viewModel.paymentMethodResult.observe(this, {
            initPaymentMethod(it)
            // Wallet and credit balances and the cash-on-pickup fee are fetched only for signed-in users.
            if (viewModel.asGuest.not()) {
                viewModel.getCOPFee()
                viewModel.updateBalance()
                viewModel.refreshDanaBalance()
                viewModel.refreshGopayBalance()
                viewModel.refreshAstraPayBalance()
            }
        })

        // Puts the credit balance and a green or red colour on the "CRD" row. The comparison is
        // with the summary's estimated cost, not costTotal. For example, 50000 against 40000 is
        // green.
        viewModel.userCredit.observe(this){
            userCredit = it
            // Only a "CRD" row already in the displayed list is updated; before the methods load,
            // the balance is kept only in userCredit.
            val currentCredit = list.find {data -> data["id"] == "CRD"}
            if (currentCredit != null){
                val newCurrentCredit = currentCredit.toMutableMap()
                // Club orders are paid from the top-up balance, and others from the whole balance.
                val currentAmount = if (viewModel.shipmentServiceType == "PAXELINCLUB") {
                    userCredit?.topUpBalance?:0
                } else {
                    userCredit?.balance?:0
                }
                val priceCost = viewModel.paymentSummaryPayload?.estimatedShippingCost?:0
                newCurrentCredit["balance"] = currentAmount
                if (currentAmount >= priceCost){
                    newCurrentCredit["balance_color"] = com.ixvadex.R.color.green
                    viewModel.checkEnableAdminFee()
                    // When credit suffices, the admin fee of the selected non-"COP" method is
                    // fetched again for signed-in users.
                    if((viewModel.selectedPayment["id"] as? String ?: "").isNotEmpty()) {
                        if( viewModel.selectedPayment["id"]?.toString() != "COP" && this@PaymentMethodActivity.viewModel.asGuest.not()) {
                            if(viewModel.enableAdminFee) {
                                viewModel.getAdminFee(viewModel.selectedPayment.toMutableMap())
                            }
                        }
                    }
                }
                else
                    newCurrentCredit["balance_color"] = com.ixvadex.R.color.lightRed

                // Update mode merges the balance without changing which method is checked.
                handlePaymentMethod(newCurrentCredit, false, true)
            }
        }

        // The same balance colouring for "DANA", with the amount read from the "balance" field; a
        // missing field counts as 0.
        viewModel.danaBalance.observe(this) {

            val currentDana = list.find {data -> data["id"]?.toString().equals("DANA", true)}
            if (currentDana != null){
                val newCurrentDana = currentDana.toMutableMap()
                val currentAmount = it?.get("balance")?.asInt?:0
                val priceCost = viewModel.paymentSummaryPayload?.estimatedShippingCost?:0
                newCurrentDana["balance"] = currentAmount
                if (currentAmount >= priceCost)
                    newCurrentDana["balance_color"] = com.ixvadex.R.color.green
                else
                    newCurrentDana["balance_color"] = com.ixvadex.R.color.lightRed

                handlePaymentMethod(newCurrentDana, false, true)
            }
        }

        // The "GOPAY" row is matched case-insensitively, and its amount comes from
        // "gopay_wallet_balance".
        viewModel.gopayBalance.observe(this) {
            val currentGopay = list.find {data -> data["id"]?.toString().equals("Gopay", true)}
            if (currentGopay != null){
                val newCurrentGopay = currentGopay.toMutableMap()
                val currentAmount = it?.get("gopay_wallet_balance")?.asInt?:0
                val priceCost = viewModel.paymentSummaryPayload?.estimatedShippingCost?:0
                newCurrentGopay["balance"] = currentAmount
                if (currentAmount >= priceCost)
                    newCurrentGopay["balance_color"] = com.ixvadex.R.color.green
                else
                    newCurrentGopay["balance_color"] = com.ixvadex.R.color.lightRed

                handlePaymentMethod(newCurrentGopay, false, true)
            }
        }

        // A value that starts with "Rp" hides the balance and shows just the name. A numeric value
        // such as "25000.0" is shown formatted as 25000.
        viewModel.astraPayBalance.observe(this@PaymentMethodActivity){
            when {
                it.toString().startsWith(prefix = "Rp") -> {
                    findViewById<View>(CreateShipmentR.id.astraPay_balance).gone()
                    findViewById<TextView>(CreateShipmentR.id.tvAstraPay).text = "AstraPay"
                }
                it?.toDoubleOrNull() is Double -> {
                    findViewById<View>(CreateShipmentR.id.astraPay_balance).visible()
                    val parsedAstraPayBalance = it?.toDouble()?.toInt()?.toCurrencyFormat()
                    findViewById<TextView>(CreateShipmentR.id.tvAstraPay).text = "astraPay $parsedAstraPayBalance"
                    // A balance below the estimated cost disables the astraPay_cl view; nothing
                    // here enables it again.
                    if (it.toDouble().toInt() < viewModel.paymentSummaryPayload?.estimatedShippingCost?:0){
                        findViewById<View>(CreateShipmentR.id.astraPay_cl).isEnabled = false
                    }
                }
            }
        }

        // Writes the fee label onto each "COP" row: "-" when the fee string is empty, otherwise
        // "Fee: " and the formatted amount.
        viewModel.copFee.observe(this@PaymentMethodActivity){
            for (i in list.indices) {
                when{
                    list[i]["id"] == "COP" -> {
                        if (it.isEmpty()){
                            list[i]["balance_text"] = "-"
                        } else{
                            list[i]["balance_text"] = "Fee: ${it.toInt().toCurrencyFormat()}"
                        }
                    }
                }
            }
            adapter?.notifyDataSetChanged(list)
        }

        viewModel.renderPaymentMethod()

    }

    private fun onAstraPayBalance(balance: String?) {
        if (!balance.isNullOrEmpty()) {
            println("AstraPayBalance in user's a/c is : $balance")
            val data = list.find {it["id"]?.toString().equals("ASTRAPAY",
                ignoreCase = true)}?.toMutableMap() ?: return
            val currentAstraPay = balance.toIntOrNull() ?: 0
            val price = viewModel.paymentSummaryPayload?.estimatedShippingCost ?: 0
            data["balance"] = currentAstraPay
            data["balance_color"] = if (currentAstraPay >= price)
                R.color.green else R.color.lightRed
            handlePaymentMethod(data, false, true)
        }
    }

    private fun onCopFee(fee: String?) {
        copFees = fee!!.toInt()
        if (copFees != 0) {
            val data = list.find {it["id"]?.toString().equals("COP",
                ignoreCase = true)}?.toMutableMap() ?: return
            data["balance"] = copFees
            //find COP Fees from contentText
            viewModel.contentText?.firstOrNull { it.name == "cop_fee" }?.run {
                data["cop_placeholder_from_cms"] = if (viewModel.userData?.language == "en")
                    description else descriptionBahasa
            }

            handlePaymentMethod(data, false, true)
        }
    }

     /**
      * Each admin fee from the view model is stored and the detail sheet and summary are redrawn.
      * A digital-product order also shows its own admin-fee row, with text from the CMS.
      */
     fun adminFeeObserver() {

        viewModel.adminFeeObserver.observe(this) {

            // Stored before updatePaymentDetail, which adds adminFee.totalAmount to costTotal.
            viewModel.adminFee = it
            updatePaymentDetail()


            // The product's or the club plan's total is drawn again with the new fee.
            if (viewModel.shipmentServiceType in listOf("userapp_ppob", "PAXELINCLUB")) handleRequest(viewModel.paymentSummaryPayload)

            if(viewModel.shipmentServiceType == "userapp_ppob"){

            // A zero or missing amount hides the digital-product fee row.
            if ((it.totalAmount ?: 0) != 0) {

                // The label is the CMS entry "admin_fee_lang_channel_ua_web", in the user's
                // language ("id" by default).
                val adminData = viewModel.adminFeeMultiLanguage?.firstOrNull { data ->
                    data.name == "admin_fee_lang_channel_ua_web"
                }

                findViewById<TextView>(com.ixvadex.create_shipment.R.id.adminFeeTextPPOB).text =
                    adminData?.localizeDescription(viewModel.userData?.language ?: "id") ?: ""

                findViewById<TextView>(com.ixvadex.create_shipment.R.id.adminFeeValuePPOB).text =
                    NumberUtils.toIDR(it.totalAmount ?: 0)

                findViewById<ConstraintLayout>(com.ixvadex.create_shipment.R.id.adminFeeViewPPOB).visible()
                // Tapping the fee label shows the admin-fee explanation from dialogAdminFee.
                findViewById<TextView>(com.ixvadex.create_shipment.R.id.adminFeeTextPPOB).setOnClickListener {
                    dialogAdminFee()
                }

            } else {

                findViewById<ConstraintLayout>(com.ixvadex.create_shipment.R.id.adminFeeViewPPOB).gone()

            }

        }


            // Runs for every service type, after the fee-specific redraws.
            viewModel.renderPaymentSummary()

        }
    }

    /**
     * Lists each extra recycle bag as "<total> bag <size>" with its price, and adds every bag's
     * cost to costTotal.
     */
    public fun updateBagRecycle() { 
        val extraBagRecycle = viewModel.extraBagSelected
        // Cleared first so that calling this again does not repeat rows.
        viewModel.costExtraBagRecycle.clear()
        val text = SpannableStringBuilder()
        val poppinsBold = ResourcesCompat.getFont(this, R.font.gotham_book)

        extraBagRecycle?.forEach { item ->

            val res = SpannableString("${item.total} bag ")

            // The font span is skipped when the font cannot be loaded.
            if (poppinsBold != null) {
                val font = CustomTypefaceSpan("gotham", poppinsBold)
                res.setSpan(font, 0, res.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            val bagSize = SpannableString(item.bagSize)
            val totalContent = SpannableStringBuilder()

            text.append(res)
            text.append(bagSize)

            val poppinsDarkColor = ContextCompat.getColor(this, R.color.carcoalGrey)
            val foregroundSpanPoppinsDarkColor = ForegroundColorSpan(poppinsDarkColor)
            res.setSpan(foregroundSpanPoppinsDarkColor, 0, res.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            totalContent.append(res)
            totalContent.append(bagSize)

            // Bags with a zero count add no row. For example, 3 bags at 5000 give a row of 15000.
            if(item.total != 0){
                viewModel.costExtraBagRecycle.add(Pair(totalContent, item.price!! * (item.total ?: 0)))
            }

            // A missing price or count counts as 0.
            viewModel.costTotal += (item.price ?: 0) * (item.total ?: 0)
        }
        // Redraws the detail sheet so the bag rows appear at once.
        updatePaymentDetail()

    }

    /**
     * Sends the outcome of order creation to the next screen and registers the observers for the
     * wallet, cancel and draft events.
     */
    private fun handleCreateShipmentResult() {

        // A JsonNull result is treated as an order done without a payment page. A JsonObject
        // either names a "gopay_method" (success screen) or carries a transactionCode for the
        // waiting-payment screen.
        viewModel.createShipmentResult.observe(this) { result ->
            when (result) {

                is JsonNull -> {

                    // A guest gets an alert instead of the success screen; confirming it closes
                    // this screen with RESULT_OK.
                    if(viewModel.asGuest){
                        // Without the CMS entry "guest_shipment_creation", nothing is shown.
                        val data = viewModel.contentText?.firstOrNull { it.name == "guest_shipment_creation" } ?: return@observe
                        // The "{{email}}" placeholder is replaced by the pickup contact's email.
                        val description = (if ((viewModel.userData?.language ?: "id") == "en") data.description else data.descriptionBahasa).replace("{{email}}", viewModel.currentPickupLocation.email)
                        showAlertDialog(getString(R.string.form_title_error), description, getString(R.string.okay), guestAlertCallback(this))
                    }else{
                        val intent = Intent(this, SuccessActivity::class.java)
                        // The success screen's texts and artwork depend on the service type. A
                        // recycle order also passes its waste weight and carbon figures.
                        if(viewModel.shipmentServiceType == "PAXELINCLUB"){
                            intent.putExtra("title", this.getString(R.string.payment_waiting))
                            intent.putExtra("body",this.getString(R.string.membership_waiting))
                            intent.putExtra("button",this.getString(R.string.get_started))
                            intent.putExtra("comeFrom", "PAXELINCLUB")
                            intent.putExtra("logo",R.raw.animate_queue_shipment)
                        }else if (viewModel.shipmentServiceType == "userapp_ppob"){
                            intent.putExtra("title", this.getString(R.string.thank_you))
                            intent.putExtra("body",this.getString(R.string.your_payment_being_processed))
                            intent.putExtra("logoImage",R.drawable.img_ppob_waitingpayment)
                            intent.putExtra("comeFrom", "userapp_ppob")
                            intent.putExtra("status", "awaiting")
                        }else{
                            intent.putExtra("title", "Assigning Your Shipment")
                            intent.putExtra("body",this.getString(R.string.create_shipment_queue))
                            intent.putExtra("button",this.getString(R.string.button_shipment_created))
                            intent.putExtra("logo",R.raw.animate_queue_shipment)
                            intent.putExtra("status", "awaiting")
                            if (viewModel.shipmentServiceType == "PAXEL RECYCLE") {
                                intent.putExtra("comeFrom", viewModel.shipmentServiceType )
                                intent.putExtra("totalWeightWaste", viewModel.totalWeightWaste )
                                intent.putExtra("totalCarbon", viewModel.totalCarbon )
                            }
                        }

                        // The success screen is opened with CREATE_SHIPMENT_REQ_CODE; its result,
                        // handled in onActivityResult, closes this screen too.
                        navigateForResultTo(CREATE_SHIPMENT_REQ_CODE, intent,true)
                    }

                }

                is JsonObject -> {
                    // A non-empty "gopay_method" leads to the success screen with the same texts
                    // per service type, except that club orders show the joined, successful
                    // wording.
                    val gopayMethod = result["gopay_method"]?.asString
                    if (!gopayMethod.isNullOrEmpty()) {
                        val intent = Intent(this, SuccessActivity::class.java)
                        if (viewModel.shipmentServiceType == "PAXELINCLUB") {
                            intent.putExtra("title", this.getString(R.string.thank_you_for_joining))
                            intent.putExtra("body", this.getString(R.string.thank_you_for_joining_desc))
                            intent.putExtra("button", this.getString(R.string.see_membership))
                            intent.putExtra("logoImage", R.drawable.ic_img_paymentsuccess)
                            intent.putExtra("comeFrom", "PAXELINCLUB")
                            intent.putExtra("status", "success")
                        } else if (viewModel.shipmentServiceType == "userapp_ppob"){
                            intent.putExtra("title", this.getString(R.string.thank_you))
                            intent.putExtra("body",this.getString(R.string.your_payment_being_processed))
                            intent.putExtra("logoImage",R.drawable.img_ppob_waitingpayment)
                            intent.putExtra("comeFrom", "userapp_ppob")
                            intent.putExtra("status", "awaiting")
                        } else{
                            intent.putExtra("title", "Assigning Your Shipment")
                            intent.putExtra("body",this.getString(R.string.create_shipment_queue))
                            intent.putExtra("button",this.getString(R.string.button_shipment_created))
                            intent.putExtra("logo",R.raw.animate_queue_shipment)
                            intent.putExtra("status", "awaiting")
                            if (viewModel.shipmentServiceType == "PAXEL RECYCLE") {
                                intent.putExtra("comeFrom", viewModel.shipmentServiceType )
                                intent.putExtra("totalWeightWaste", viewModel.totalWeightWaste )
                                intent.putExtra("totalCarbon", viewModel.totalCarbon )
                            }
                        }
                        navigateForResultTo(CREATE_SHIPMENT_REQ_CODE, intent, true)
                    } else {
                        // intent to WaitingPayment
                        val intent = Intent(this, WaitingPaymentActivity::class.java)

                        // A missing transactionCode is sent as an empty string.
                        val trxCode = result["transactionCode"]?.asString ?: ""

                        intent.putExtra("transactionCode", trxCode)
                        intent.putExtra("comeFrom", "createShipment")
                        // The waiting-payment result returns with PAYMENT_ERROR_REQ_CODE and is
                        // handled in the 8889 branch.
                        navigateForResultTo(PAYMENT_ERROR_REQ_CODE, intent, true)
                    }

                }

                else -> {}
            }

        }


        viewModel.timesUpPaymentEvent.observe(this, ::onTimesUpPayment)
        viewModel.observableBranchData.observe(this, ::onBranchData)
        viewModel.openBindPaymentDanaEvent.observe(this, ::onOpenBindDana)
        viewModel.openBindPaymentGopayEvent.observe(this, ::onOpenBindGopay)
        viewModel.openLinkPaymentAstraPayEvent.observe(this, ::onOpenLinkAstraPay)
        viewModel.cancelPaymentEvent.observe(this, ::onCancelPayment)

        // Both draft events finish the screen with RESULT_CANCELED and the "dialog" flag.
        viewModel.saveAsDraftEvent.observe(this, ::onSaveAsDraft)
        viewModel.discardDraftEvent.observe(this, ::onDiscardDraft)

    }

    // Observers of the payment events; the handlers sit in the companion.
    private fun onTimesUpPayment(unit: Unit) = handleTimeUp(this, unit)
    private fun onBranchData(json: JSONObject) = handleBindingType(this, json)
    private fun onOpenBindDana(payload: JsonObject) = handleAuthUrl(this, payload)
    private fun onOpenBindGopay(payload: JsonObject) = handleActivationUrl(this, payload)
    private fun onOpenLinkAstraPay(payload: JsonObject) = handleUrl(this, payload)
    private fun onCancelPayment(state: String?) = handleCancelResult(this, state)
    private fun onSaveAsDraft(state: String?) = handleSavedAsDraft(this, state)
    private fun onDiscardDraft(state: String?) = handleDraftDeleted(this, state)

    // Takes the shipment the payment screen shows from the summary payload.
    private fun initDataFromPaymentSummary() {
        viewModel.paymentSummaryPayload?.let { summary ->
            summary.pickup?.let { viewModel.currentPickupLocation = it }
            // Pickup, delivery and multidrop destinations are overwritten only when the summary
            // has them.
            summary.delivery?.let { viewModel.currentDestinationLocation = it }
            summary.multiDelivery?.let { viewModel.currentMultiDestinationLocation = it }
            // Here the summary's service type replaces the one taken from the "serviceType" extra.
            viewModel.shipmentServiceType = summary.shipmentServiceType
            viewModel.shipmentType = summary.shipmentType
            viewModel.costType = summary.costType
            // The base shipping cost is the summary's estimate, 0 if absent.
            viewModel.costShipping = summary.estimatedShippingCost ?: 0
            // The parcel prices the shipping again on resume (and the promo check reads it).
            summary.packageDetail?.firstOrNull()?.selectedPackageSize?.let { viewModel.packageSize = it }
            // Recycle's extra bags, which updateBagRecycle lists and prices.
            summary.packageDetail?.firstOrNull()?.extraBag?.let { viewModel.extraBagSelected = it.toMutableList() }
            // The extra packaging and the donations, which updateExtraPackaging and updateDonation list and price.
            summary.packageDetail?.firstOrNull()?.extraPackagingList?.let { viewModel.selectedExtraPackaging = com.ixvadex.create_shipment.ui.extraPackaging.SelectedExtraPackaging(it) }
            summary.donation_data?.let { viewModel.selectedDonation = com.ixvadex.create_shipment.ui.donation.SelectedDonation(it.map { donation -> donation.toDonation() }) }
            // Fragile is true only when the first package says so.
            viewModel.isFragile = summary.packageDetail?.firstOrNull()?.isFragile == true
            // An insured parcel (a value given) is charged the settings' premium that getAddOnInsuranceData gives, as the package screen priced it;
            // kept as selectedInsurance too, which updatePackageDetail reads on each redraw.
            if (summary.additionalCoverage > 0) viewModel.getInsurance().observe(this) {
                // Set first because getAddOnInsuranceData falls back to costAdditionalCoverage for
                // types other than "PAXEL BIG" when not HVS, so that case keeps this value.
                viewModel.costAdditionalCoverage = it
                // getAddOnInsuranceData decides between the HVS premium, the big-parcel premium
                // and the value just set.
                viewModel.selectedInsurance = getAddOnInsuranceData()
                viewModel.costAdditionalCoverage = viewModel.selectedInsurance
                updatePaymentDetail()
            }
        }
    }

    // The notice after a guest shipment closes this screen as done.
    private fun guestAlertCallback(activity: PaymentMethodActivity) = DialogCallback.AlertCallback { dialog ->
        dialog.dismiss()
        // Closing with RESULT_OK tells the caller the guest order went through.
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }

    /**
     * Draws the order number and the total bar from a payload emission. With "COP" the fee is
     * added; otherwise the admin fee is added and the result is kept at 0 or more.
     */
    private fun render(data: CreateShipmentRequest) {
        // An empty id means no method is selected, and no promo price applies.
        val paymentId = (viewModel.selectedPayment["id"] as? String).orEmpty()
        // Club orders hide the order row; other orders show the transaction code.
        if (viewModel.shipmentServiceType == "PAXELINCLUB") {
            findViewById<ConstraintLayout>(com.ixvadex.create_shipment.R.id.orderLayout).gone()
        } else {
            findViewById<TextView>(com.ixvadex.create_shipment.R.id.orderText).text = data.transactionCode
        }

        var promoPrice = 0
        // A promo counts only when shouldCheckForCredit allows it for the selected method. Free
        // shipping takes off the whole costShipping; any other promo takes off its discount_price.
        if (viewModel.shouldCheckForCredit(paymentId)) {
            viewModel.promoCodeData?.also {
                promoPrice = if (it.free_shipment) {
                    viewModel.costShipping
                } else {
                    it.discount_price ?: 0
                }
            }
        }

        if (paymentId == "COP") {
            // The "COP" total is not kept at 0 or more. For example, 20000 plus a 2000 fee minus a
            // 5000 promo is 17000.
            val totalPayAmount = (data.estimatedShippingCost ?: 0) + (viewModel.copFee.value?.toInt()
                ?: 0) - promoPrice
            findViewById<TextView>(com.ixvadex.create_shipment.R.id.textTotalCashToPay).text =
                getString(R.string.shipping_cost_total, NumberUtils.toIDR(totalPayAmount))
        } else {
            // For example, 30000 minus a 35000 promo plus a 2000 fee is -3000, which is shown as
            // 0. updatePaymentDetail also writes this bar, and whichever runs last wins.
            val price = (data.estimatedShippingCost ?: 0) - promoPrice + (viewModel.adminFee.totalAmount ?: 0)
            findViewById<TextView>(com.ixvadex.create_shipment.R.id.textTotalCashToPay).text =
                getString(R.string.shipping_cost_total, NumberUtils.toIDR(maxOf(0, price)))
        }

        // The product card shows the product name, the customer id and price, and the same total
        // as the bar.
        if (viewModel.shipmentServiceType == "userapp_ppob") {
            // A "post_paid" bill picks the postpaid product title; any other bill type picks the
            // prepaid one.
            findViewById<TextView>(com.ixvadex.create_shipment.R.id.productTitle).text =
                if (data.billType == "post_paid") "Telkomsel Halo" else "Telkomsel"
            findViewById<TextView>(com.ixvadex.create_shipment.R.id.phoneValue).text = data.customerId
            findViewById<TextView>(com.ixvadex.create_shipment.R.id.productName).text = data.digitalProduct?.name
            findViewById<TextView>(com.ixvadex.create_shipment.R.id.productPrice).text =
                NumberUtils.toIDR(data.amount ?: 0)
            val price = (data.estimatedShippingCost ?: 0) - promoPrice + (viewModel.adminFee.totalAmount ?: 0)
            findViewById<TextView>(com.ixvadex.create_shipment.R.id.textPrice).text =
                NumberUtils.toIDR(maxOf(0, price))
        }
    }

    // Enables the pay and buy buttons and sets their labels and the promo code hints for the selected payment method
    private fun renderPayment(data: Map<String, Any>) {
        // Enabled when a method is selected and, with order consult on, the consult has finished
        // loading and says the order is ready to create.
        findViewById<Button>(CreateShipmentR.id.payBtn).isEnabled = data.containsKey("id") && (!viewModel.isOrderConsultEnabled ||
                (viewModel.shimmerOrderConsult.value != true &&
                        viewModel.displayOrderConsultEvent.value?.isReadyCreateOrder == true)
                )
        findViewById<Button>(CreateShipmentR.id.buyBtn).isEnabled = data.containsKey("id") && (!viewModel.isOrderConsultEnabled ||
                (viewModel.shimmerOrderConsult.value != true &&
                        viewModel.displayOrderConsultEvent.value?.isReadyCreateOrder == true)
                )
        if (data.containsKey("id")) {
            // Each method sets its own labels and promo hints. With the enabledFeatureTalonOne
            // flag, promoCodeError (filled with the green discount text by onPromoValidated) shows
            // while a promo is held; without it, promoCodeWarning shows.
            when (data["id"] as String) {
                "CRD" -> {
                    // Club orders are checked against the top-up balance, and others against the
                    // whole balance.
                    val credit: Int = if (viewModel.shipmentServiceType == "PAXELINCLUB") {
                        (viewModel.userCredit.value)?.topUpBalance ?: 0
                    } else {
                        (viewModel.userCredit.value)?.balance ?: 0
                    }
                    // A shortfall turns both buttons into top-up, which the pay handler takes as a
                    // request to open the credit screen.
                    if (viewModel.costTotal > credit) {
                        findViewById<Button>(CreateShipmentR.id.payBtn).text = getString(app.string.top_up).toUpperCase()
                        findViewById<Button>(CreateShipmentR.id.buyBtn).text = getString(app.string.top_up).toUpperCase()
                    } else {
                        findViewById<TextView>(CreateShipmentR.id.promoCodeWarning).gone()
                        findViewById<TextView>(CreateShipmentR.id.promoCodeError).visible()
                        findViewById<Button>(CreateShipmentR.id.payBtn).text = getString(app.string.pay_now)
                        findViewById<Button>(CreateShipmentR.id.buyBtn).text = getString(app.string.pay)
                    }
                    // The coupon icon is enabled whether or not credit is short.
                    updatePromoCodeIcon(enable = true)
                }
                "DANA" -> {
                    updatePromoCodeIcon(enable = true)
                    // Both hints are hidden first, then the error view is shown again only while a
                    // promo is held.
                    if(viewModel.enabledFeatureTalonOne) {
                        findViewById<TextView>(CreateShipmentR.id.promoCodeError).gone()
                        findViewById<TextView>(CreateShipmentR.id.promoCodeWarning).gone()
                        viewModel.promoCodeData?.let {
                            findViewById<TextView>(CreateShipmentR.id.promoCodeError).visible()
                        } ?: run {
                            findViewById<TextView>(CreateShipmentR.id.promoCodeError).gone()
                        }
                    } else {
                        viewModel.promoCodeData?.let {
                            findViewById<TextView>(CreateShipmentR.id.promoCodeWarning).visible()
                        } ?: run {
                            findViewById<TextView>(CreateShipmentR.id.promoCodeWarning).gone()
                        }
                        findViewById<TextView>(CreateShipmentR.id.promoCodeError).gone()
                    }
                    // A signed-in user with no token sees a connect label with the method id;
                    // guests and bound users see the pay labels.
                    if (viewModel.isSignIn) {
                        if (viewModel.userData?.danaToken.isNullOrEmpty()) {
                            findViewById<Button>(CreateShipmentR.id.payBtn).text =
                                    getString(app.string.connect_with_value, data["id"] as String)
                            findViewById<Button>(CreateShipmentR.id.buyBtn).text =
                                    getString(app.string.connect_with_value, data["id"] as String)
                        } else {
                            findViewById<Button>(CreateShipmentR.id.payBtn).text = getString(app.string.pay_now)
                            findViewById<Button>(CreateShipmentR.id.buyBtn).text = getString(app.string.pay)
                        }
                    } else {
                        findViewById<Button>(CreateShipmentR.id.payBtn).text = getString(app.string.pay_now)
                        findViewById<Button>(CreateShipmentR.id.buyBtn).text = getString(app.string.pay)
                    }
                }
                "GOPAY" -> {
                    updatePromoCodeIcon(enable = true)
                    if(viewModel.enabledFeatureTalonOne) {
                        findViewById<TextView>(CreateShipmentR.id.promoCodeError).gone()
                        findViewById<TextView>(CreateShipmentR.id.promoCodeWarning).gone()
                        viewModel.promoCodeData?.let {
                            findViewById<TextView>(CreateShipmentR.id.promoCodeError).visible()
                        } ?: run {
                            findViewById<TextView>(CreateShipmentR.id.promoCodeError).gone()
                        }
                    } else {
                        viewModel.promoCodeData?.let {
                            findViewById<TextView>(CreateShipmentR.id.promoCodeWarning).visible()
                        } ?: run {
                            findViewById<TextView>(CreateShipmentR.id.promoCodeWarning).gone()
                        }
                        findViewById<TextView>(CreateShipmentR.id.promoCodeError).gone()
                    }
                    // The connect label also needs gopay tokenization to be on; with it off, the
                    // pay labels show.
                    if (viewModel.isSignIn && viewModel.enabledGopayTokenization) {
                        if (viewModel.userData?.gopayWalletToken.isNullOrEmpty()) {
                            findViewById<Button>(CreateShipmentR.id.payBtn).text =
                                    getString(app.string.connect_with_value, data["id"] as String)
                            findViewById<Button>(CreateShipmentR.id.buyBtn).text =
                                    getString(app.string.connect_with_value, data["id"] as String)
                        } else {
                            findViewById<Button>(CreateShipmentR.id.payBtn).text = getString(app.string.pay_now)
                            findViewById<Button>(CreateShipmentR.id.buyBtn).text = getString(app.string.pay)
                        }
                    } else {
                        findViewById<Button>(CreateShipmentR.id.payBtn).text = getString(app.string.pay_now)
                        findViewById<Button>(CreateShipmentR.id.buyBtn).text = getString(app.string.pay)
                    }
                }
                "COP" -> {
                    updatePromoCodeIcon(enable = true)
                    if(viewModel.enabledFeatureTalonOne) {
                        findViewById<TextView>(CreateShipmentR.id.promoCodeError).gone()
                        findViewById<TextView>(CreateShipmentR.id.promoCodeWarning).gone()
                        viewModel.promoCodeData?.let {
                            findViewById<TextView>(CreateShipmentR.id.promoCodeError).visible()
                        } ?: run {
                            findViewById<TextView>(CreateShipmentR.id.promoCodeError).gone()
                        }
                    } else {
                        viewModel.promoCodeData?.let {
                            findViewById<TextView>(CreateShipmentR.id.promoCodeWarning).visible()
                        } ?: run {
                            findViewById<TextView>(CreateShipmentR.id.promoCodeWarning).gone()
                        }
                        findViewById<TextView>(CreateShipmentR.id.promoCodeError).gone()
                    }
                    // Cash on pickup uses the continue label instead of a pay label.
                    findViewById<Button>(CreateShipmentR.id.payBtn).text = getString(app.string.continue_btn)
                    findViewById<Button>(CreateShipmentR.id.buyBtn).text = getString(app.string.continue_btn)
                }
                "ASTRAPAY" -> {
                    updatePromoCodeIcon(enable = true)
                    if(viewModel.enabledFeatureTalonOne) {
                        findViewById<TextView>(CreateShipmentR.id.promoCodeError).gone()
                        findViewById<TextView>(CreateShipmentR.id.promoCodeWarning).gone()
                        viewModel.promoCodeData?.let {
                            findViewById<TextView>(CreateShipmentR.id.promoCodeError).visible()
                        } ?: run {
                            findViewById<TextView>(CreateShipmentR.id.promoCodeError).gone()
                        }
                    } else {
                        viewModel.promoCodeData?.let {
                            findViewById<TextView>(CreateShipmentR.id.promoCodeWarning).visible()
                        } ?: run {
                            findViewById<TextView>(CreateShipmentR.id.promoCodeWarning).gone()
                        }
                        findViewById<TextView>(CreateShipmentR.id.promoCodeError).gone()
                    }
                    // Like "DANA", but the connect label uses the "ASTRAPAY" wording.
                    if (viewModel.isSignIn) {
                        if (viewModel.userData?.astrapayToken.isNullOrEmpty()) {
                            findViewById<Button>(CreateShipmentR.id.payBtn).text = getString(
                                    app.string.connect_with_value_astrapay,
                                    data["id"] as String
                            )
                            findViewById<Button>(CreateShipmentR.id.buyBtn).text = getString(
                                    app.string.connect_with_value_astrapay,
                                    data["id"] as String
                            )
                        } else {
                            findViewById<Button>(CreateShipmentR.id.payBtn).text = getString(app.string.pay_now)
                            findViewById<Button>(CreateShipmentR.id.buyBtn).text = getString(app.string.pay)
                        }
                    } else {
                        findViewById<Button>(CreateShipmentR.id.payBtn).text = getString(app.string.pay_now)
                        findViewById<Button>(CreateShipmentR.id.buyBtn).text = getString(app.string.pay)
                    }
                }
                else -> {
                    // Any other method only sets the promo hints and the plain pay labels.
                    updatePromoCodeIcon(enable = true)
                    if(viewModel.enabledFeatureTalonOne) {
                        findViewById<TextView>(CreateShipmentR.id.promoCodeError).gone()
                        findViewById<TextView>(CreateShipmentR.id.promoCodeWarning).gone()
                        viewModel.promoCodeData?.let {
                            findViewById<TextView>(CreateShipmentR.id.promoCodeError).visible()
                        } ?: run {
                            findViewById<TextView>(CreateShipmentR.id.promoCodeError).gone()
                        }
                    } else {
                        viewModel.promoCodeData?.let {
                            findViewById<TextView>(CreateShipmentR.id.promoCodeWarning).visible()
                        } ?: run {
                            findViewById<TextView>(CreateShipmentR.id.promoCodeWarning).gone()
                        }
                        findViewById<TextView>(CreateShipmentR.id.promoCodeError).gone()
                    }
                    findViewById<Button>(CreateShipmentR.id.payBtn).text = getString(app.string.pay_now)
                    findViewById<Button>(CreateShipmentR.id.buyBtn).text = getString(app.string.pay)
                }
            }
        } else {
            // With no method selected, the coupon icon is disabled, both hints are hidden, and the
            // main button asks the user to pick a method.
            updatePromoCodeIcon(enable = false)
            findViewById<TextView>(CreateShipmentR.id.promoCodeWarning).gone()
            findViewById<TextView>(CreateShipmentR.id.promoCodeError).gone()
            findViewById<Button>(CreateShipmentR.id.payBtn).text = getString(app.string.select_payment_method)
            findViewById<Button>(CreateShipmentR.id.buyBtn).text = getString(app.string.pay)
        }
    }

    // This part of the PaymentMethodActivity class holds the promo-code icon
    // styling, the building of the payment-method lists from the server data, the COP fee
    // handling and the reset of the checked state.
    private fun updatePromoCodeIcon(enable: Boolean) {
        // The enabled style tints the coupon with the accent colour. The close background is shown
        // only when the label already holds a code, because an empty label opens the promo list
        // instead.
        if (enable) {
            ContextCompat.getDrawable(this, R.drawable.ic_coupon)?.let {
                DrawableCompat.setTint(
                    DrawableCompat.wrap(it),
                    ContextCompat.getColor(this, R.color.colorAccent)
                )
                findViewById<TextView>(ShipmentR.id.buttonPromoCode).setCompoundDrawablesWithIntrinsicBounds(
                    it,
                    null,
                    null,
                    null
                )
            }
            findViewById<TextView>(ShipmentR.id.buttonPromoCode).setHintTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.greyish_brown
                )
            )
            findViewById<TextView>(ShipmentR.id.buttonPromoCode).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.colorPrimary
                )
            )

            if (findViewById<TextView>(ShipmentR.id.buttonPromoCode).text.toString().isNotEmpty()) {
                findViewById<TextView>(ShipmentR.id.buttonPromoCode).background = ContextCompat.getDrawable(
                    this,
                    ShipmentR.drawable.bg_promo_close
                )
            }

        } else {
            // The disabled style greys the icon, hint and text, and puts the disabled background
            // on the promo label.
            ContextCompat.getDrawable(this, R.drawable.ic_coupon)?.let {
                DrawableCompat.setTint(
                    DrawableCompat.wrap(it),
                    ContextCompat.getColor(this, R.color.cyanblue)
                )
                findViewById<TextView>(ShipmentR.id.buttonPromoCode).setCompoundDrawablesWithIntrinsicBounds(
                    it,
                    null,
                    null,
                    null
                )
            }
            findViewById<TextView>(ShipmentR.id.buttonPromoCode).setHintTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.cyanblue
                )
            )
            findViewById<TextView>(ShipmentR.id.buttonPromoCode).setTextColor(
                ContextCompat.getColor(
                    this,

                    R.color.cyanblue
                )
            )
            findViewById<TextView>(ShipmentR.id.buttonPromoCode).background = ContextCompat.getDrawable(
                this,
                ShipmentR.drawable.bg_promo_disable
            )

        }
    }

    /**
     * Builds the grouped list from the server's methods, draws it, and then puts the stored
     * selection back into it.
     */
    private fun initPaymentMethod(paymentMethod: List<JsonObject>) {
        // The list is rebuilt from scratch on each call. The checked state comes back at the end
        // from viewModel.selectedPayment.
        initialList.clear()
        val item = "id" to "CRD"
        val name = "name" to getString(R.string.paxel_credit)
        val display_name = "display_name" to getString(R.string.paxel_credit)
        val icon = "icon" to R.drawable.ic_paxel_logo
        val checked = "checked" to false
        mutableMapOf(item, name, display_name, icon, checked)

        // The cash-on-pickup entry is added to the "others" group only when the conditions below
        // allow it.
        val cop = mutableMapOf<String, Any>(
            "id" to "COP", "name" to getString(R.string.cash_on_pickup),
            "display_name" to getString(R.string.cash_on_pickup),  "checked" to false
        )
        // A group map's "expanded" key is what marks it as a group in handlePaymentMethod,
        // resetChecked and the adapter listener. Groups start expanded.
        val virtualAccount = mutableMapOf<String, Any>(
            "id" to "e_wallet", "name" to getString(R.string.e_wallet),
            "desc" to getString(R.string.virtual_account_desc), "expanded" to true,
        )
        val bankTransfer = mutableMapOf<String, Any>(
            "id" to "bank_transfer", "name" to getString(R.string.virtual_account),
            "desc" to getString(R.string.virtual_account_desc), "expanded" to true,
        )
        val minimarket =
            mutableMapOf<String, Any>("id" to "minimarket", "name" to getString(R.string.retail_outlet),
                "desc" to getString(R.string.merchant_booth_desc),
                "expanded" to true,)

        val others =
            mutableMapOf<String, Any>("id" to "others", "name" to getString(R.string.others),
                "desc" to getString(R.string.others),
                "expanded" to true,)

        // One child list for each group, in the order the groups are added below.
        val listVA = ArrayList<MutableMap<String, Any>>()
        val listBank = ArrayList<MutableMap<String, Any>>()
        val listMiniMarket = ArrayList<MutableMap<String, Any>>()
        val listOthers = ArrayList<MutableMap<String, Any>>()
        // Each object must carry "parameters_product", "display_name", "id", "method_name" and
        // "logo"; with Gson, a missing one throws.
        paymentMethod.forEach {
            var displayName = ""
            val jsonObject = it.get("parameters_product").asJsonObject
            // A "reward_text" is shown after the name, separated by " | ", for example "Name |
            // reward".
            if (jsonObject.has("reward_text")) {
                displayName = "${it.get("display_name").asString} | ${
                    jsonObject.get(
                        "reward_text"
                    ).asString
                }"
            } else {
                displayName = it.get("display_name").asString
            }
            // Only a method whose display name contains AstraPay sets baseUrl; a later match
            // overwrites an earlier one.
            if (displayName.contains("AstraPay", ignoreCase = true)) {
                if (jsonObject.has("base_url")) {
                    baseUrl = jsonObject.get("base_url").asString
                }
            }

            // "id" is the upper-cased method_name, which the rest of the screen compares with
            // "CRD", "COP", "DANA" and so on; "payment_id" keeps the server's id.
            val method = mutableMapOf<String, Any>(
                "payment_id" to it.get("id").asString,
                "id" to it.get("method_name").asString.uppercase(Locale.getDefault()),
                "name" to it.get("display_name").asString,
                "display_name" to displayName,
                "icon" to it.get("logo").asString,
                "checked" to false,
            )
            // Methods are sorted by their "type". A missing or unknown type goes to "others".
            when (it.get("type")?.asString) {
                "e_wallet" -> {
                    listVA.add(method)
                }
                "minimarket" -> {
                    listMiniMarket.add(method)
                }
                "bank_transfer" -> {
                    listBank.add(method)
                }
                else -> {
                    listOthers.add(method)
                }
            }
        }
        // Groups with no children are left out. The order is e-wallet, bank transfer, minimarket,
        // then others.
        if (listVA.isNotEmpty()) {
            virtualAccount["list"] = listVA
            initialList.add(virtualAccount)
        }
        if (listBank.isNotEmpty()) {
            bankTransfer["list"] = listBank
            initialList.add(bankTransfer)
        }
        if (listMiniMarket.isNotEmpty()) {
            minimarket["list"] = listMiniMarket
            initialList.add(minimarket)
        }

        // Cash on pickup is offered only when the order did not come from "ecod", the service type
        // is none of the listed ones, and useLocker is not 0.
        if (
            viewModel.comeFrom != "ecod" &&
            viewModel.shipmentServiceType != "INSTANT GOSEND" &&
            viewModel.shipmentServiceType != "PAXEL BIG" &&
            viewModel.shipmentServiceType != "INSTANT MULTIDROP" &&
            viewModel.useLocker != 0 &&
            viewModel.shipmentServiceType != "PAXELINCLUB" &&
            viewModel.shipmentServiceType != "userapp_ppob"
        ) {
            listOthers.add(cop)
        }

        if (listOthers.isNotEmpty()) {
            others["list"] = listOthers
            initialList.add(others)
        }

        // Draws the list before the selection is put back; handlePaymentMethod draws it again
        // after the merge.
        renderDisplayPaymentMethod()

        // Each fee emission puts a non-zero fee onto the "COP" row, with the CMS "cop_fee" text as
        // its label, and redraws the detail sheet.
        viewModel.copFee.observe(this) {
            // A value that is not a number counts as 0, which leaves the row unchanged.
            copFees = it.toIntOrNull() ?: 0


            if (copFees != 0) {
                // The row is looked up in listOthers, whose maps are the same objects held in
                // initialList. Without a "COP" row the observer returns.
                val copObj = listOthers.firstOrNull { m ->
                    m["id"]?.toString().equals("COP", ignoreCase = true)
                }
                val newCopObj = copObj?.toMutableMap()?.apply {
                    put("balance", copFees)

                    viewModel.contentText?.firstOrNull { cms -> cms.name == "cop_fee" }
                        ?.let { cms ->
                            put(
                                "cop_placeholder_from_cms",
                                if ((viewModel.userData?.language ?: "id") == "en") cms.description else cms.descriptionBahasa,
                            )
                        }
                } ?: return@observe

                // Update mode only merges the fee and label, so the selection stays as it is.
                handlePaymentMethod(newCopObj, false, true)
                updatePaymentDetail()
            }
        }

        // If the server no longer offers "CRD" while it is selected, the selection is cleared and
        // both buttons go back to the pick-a-method state.
        val listOfCRD = paymentMethod.filter {
            it.get("method_name").asString.lowercase(Locale.getDefault()) == "crd"
        }
          if (listOfCRD.isEmpty() && viewModel.selectedPayment["id"] == "CRD") {
            viewModel.selectedPayment = mapOf()
            findViewById<Button>(ShipmentR.id.payBtn).isEnabled = false
            findViewById<Button>(ShipmentR.id.payBtn).text = getString(R.string.select_payment_method)
            findViewById<Button>(ShipmentR.id.buyBtn).isEnabled = false
            findViewById<Button>(ShipmentR.id.buyBtn).text = getString(R.string.pay)
        }
        // Balance keys are removed so the rebuilt row does not take an old balance; the balance
        // observers fill it again.
        val localSelected = viewModel.selectedPayment.toMutableMap()
        localSelected.remove("balance")
        localSelected.remove("balance_color")

        // initialData expands the group that holds the restored method. With an empty selection,
        // the map has neither "type" nor "checked", and only the redraw runs.
        handlePaymentMethod(localSelected, true, false)
        // The admin fee is fetched again for a restored method other than "COP": getAdminFee for
        // signed-in users, getAdminFeeGuest for guests, both only when enableAdminFee is on.
        if (!localSelected["id"].let { it as? String }
                .isNullOrEmpty() && localSelected["id"]?.toString() != "COP" && !viewModel.asGuest) {
            if (viewModel.enableAdminFee) {
                viewModel.getAdminFee(localSelected)
            }
        } else if (viewModel.asGuest && !localSelected["id"].let { it as? String }
                .isNullOrEmpty() && localSelected["id"]?.toString() ?: null != "COP"
        ) {
            if (viewModel.enableAdminFee) {
                viewModel.getAdminFeeGuest(localSelected)
            }
        }
    }

    /**
     * Unchecks every top-level method and every child, so that after the next write only one
     * method is checked.
     */
    private fun resetChecked() {
        initialList.forEach {
            // Group maps are not unchecked themselves; only their children are.
            if (!it.containsKey("expanded")) {
                it["checked"] = false
            } else {
                val children = it["list"] as? MutableList<*>
                children?.forEach { obj ->
                    obj as MutableMap<String, Any>
                    obj["checked"] = false
                }

            }
        }
    }

    // An entry with a "type" is a child of the group whose id equals that type.
    private fun handlePaymentMethod(data: Map<String, Any>, initialData: Boolean, updateData: Boolean) {
        // updateData true merges a balance, colour or fee text without unchecking anything or
        // changing the selection. false is a user choice: everything is unchecked, the row is set,
        // the selection is updated, and totals, analytics and consult follow.
        if (data.containsKey("type")) {
                // A child is found through its group, whose id equals the child's "type" (stamped
                // by renderDisplayPaymentMethod), and then by its own id.
                val index = initialList.indexOfFirst { data["type"] == it["id"] }
                if (index >= 0) {
                    val childs = (initialList[index]["list"] as? MutableList<MutableMap<String, Any>>)
                    if (childs != null) {
                        val childIndex = childs.indexOfFirst { data["id"] == it["id"] }
                        if (childIndex >= 0) {
                            // For example, tapping an unchecked "BCA" row in bank_transfer
                            // unchecks every other method, then marks "BCA" as checked.
                            if (!updateData) {
                                resetChecked()
                            }
                            (initialList[index]["list"] as MutableList<MutableMap<String, Any>>)[childIndex]["checked"] =
                                data["checked"] as Boolean
                            (data["balance"] as? Int)?.let {
                                // Only values present in data are copied, so a tap does not wipe a
                                // balance that was merged earlier.
                                childs[childIndex]["balance"] = it
                            }
                            (data["balance_color"] as? Int)?.let {
                                childs[childIndex]["balance_color"] = it
                            }
                            (data["cop_placeholder_from_cms"] as? String)?.let {
                                childs[childIndex]["cop_placeholder_from_cms"] = it
                            }
                            initialList[index]["list"] = childs
                            // An initial restore opens the group that holds the checked method.
                            if ((data["checked"] as Boolean) && initialData) {
                                initialList[index]["expanded"] = true
                            }
                        }
                    }
                }
            // If the row is the selected method, the selection map is swapped for the newer one,
            // keeping fresh balance values.
            if (data["id"] == viewModel.selectedPayment["id"]) {
                viewModel.selectedPayment = data
            }
            // For a user choice, tapping the selected method again clears the selection; checking
            // a different method replaces it.
            if (!updateData) {
                if (data["id"] == viewModel.selectedPayment["id"]) {
                    viewModel.selectedPayment = if (!(data["checked"] as Boolean)) {
                        mapOf()
                    } else {
                        data
                    }
                } else if (data["checked"] as Boolean) {
                    viewModel.selectedPayment = data
                }

                // Under the enabledFeatureTalonOne flag, the code in use is applied again after
                // every change of method.
                if (viewModel.enabledFeatureTalonOne && viewModel.promoCodeUsed.isNotEmpty()) {
                    viewModel.applyCode(viewModel.promoCodeUsed)
                }
                // The summary and detail sheet are redrawn for the new selection; club orders then
                // take the plan price as costTotal.
                viewModel.renderPaymentSummary()
                updatePaymentDetail()
                if (viewModel.shipmentServiceType == "PAXELINCLUB") {
                    updatePaymentDetailPaxelinclub()
                }
                // Records the analytics event with the new method and totals.
                triggerEventPayment()
                // With order consult on, the consult is told about the new method; an empty id is
                // sent when nothing is selected.
                if (viewModel.isOrderConsultEnabled) {
                    viewModel.updateOrderConsultPaymentMethod((viewModel.selectedPayment["id"] as? String).orEmpty())
                }
            }
        } else if (data.containsKey("checked")) {
            // A top-level method such as "CRD" is matched directly by id. The rest of this branch
            // mirrors the child branch above.
            val index = initialList.indexOfFirst { data["id"] == it["id"] }
            if (index >= 0) {
                if (!updateData) {
                    resetChecked()
                }
                initialList[index]["checked"] = data["checked"] as Boolean
                (data["balance"] as? Int)?.let {
                    initialList[index]["balance"] = it
                }
                (data["balance_color"] as? Int)?.let {
                    initialList[index]["balance_color"] = it
                }
                (data["cop_placeholder_from_cms"] as? String)?.let {
                    initialList[index]["cop_placeholder_from_cms"] = it
                }
            }
            if (data["id"] == viewModel.selectedPayment["id"]) {
                viewModel.selectedPayment = data
            }
            if (!updateData) {
                if (data["id"] == viewModel.selectedPayment["id"]) {
                    viewModel.selectedPayment = if (!(data["checked"] as Boolean)) {
                        mapOf()
                    } else {
                        data
                    }
                } else if (data["checked"] as Boolean) {
                    viewModel.selectedPayment = data
                }

                if (viewModel.enabledFeatureTalonOne && viewModel.promoCodeUsed.isNotEmpty()) {
                    viewModel.applyCode(viewModel.promoCodeUsed)
                }
                viewModel.renderPaymentSummary()
                updatePaymentDetail()
                if (viewModel.shipmentServiceType == "PAXELINCLUB") {
                    updatePaymentDetailPaxelinclub()
                }
                triggerEventPayment()
                if (viewModel.isOrderConsultEnabled) {
                    viewModel.updateOrderConsultPaymentMethod((viewModel.selectedPayment["id"] as? String).orEmpty())
                }
            }
        }
        // Every path ends with a redraw, even when no row matched.
        renderDisplayPaymentMethod()
    }

    // Flattens the groups; the children of an expanded group follow right after it.
    private fun renderDisplayPaymentMethod() {
        // Rebuilds list from initialList in group order; list is never edited by itself.
        list.clear()
        for (i in initialList) {
            // A group row is followed by its children only while it is expanded; methods outside
            // groups are added as they are.
            if (i.containsKey("expanded")) {
                list.add(i)
                // Each shown child is stamped with its group id as "type", in the shared map,
                // which handlePaymentMethod later uses to find it.
                if (i["expanded"] as Boolean) {
                    (i["list"] as? MutableList<MutableMap<String, Any>>)?.forEach { child ->
                        child["type"] = i["id"] as String
                        list.add(child)
                    }
                }
            } else {
                list.add(i)
            }
        }
        // The adapter gets the whole new list.
        adapter?.notifyDataSetChanged(list)
    }

    private fun renderError(error: AppError) {
        when (error.type) {
            ErrorType.INTERNET_ERROR -> {
                navigateForResultTo(2212, NoInternetErrorActivity::class.java)
            }

            ErrorType.ACCOUNT_NOT_FOUND -> {
                showAlertDialog(
                    getString(R.string.form_title_error),
                    error.message ?: "",
                    getString(R.string.okay),
                    AccountNotFoundCallback()
                )
            }

            else -> {
                showAlertDialog(
                    getString(R.string.form_title_error),
                    error.message ?: "",
                    getString(R.string.okay),
                    DefaultErrorCallback()
                )
            }
        }
    }

    /**
     * Sets up the promo sheet: its scrim fade, the code prefill, the promo row, the apply, close,
     * change, OK and list buttons, and the observers for valid and invalid promos.
     */
    private fun setupPromoSlideUp() {
        promoBehavior = BottomSheetBehavior.from(findViewById<LinearLayout>(promoSlideUp))
        // The sheet starts hidden until the promo state asks for it.
        promoBehavior?.hidden()
        promoBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottonSheet: View, slideOffset: Float) {
                // The scrim's alpha is 1 minus |slideOffset|; for example, -0.25 gives 0.75. At 0
                // the keyboard is hidden, the scrim is removed and the state is reported hidden.
                var reverse = 1f
                if (!slideOffset.isNaN()) {
                    reverse = 1f - abs(slideOffset)
                }
                findViewById<View>(blackTransparent).alpha = reverse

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

        // The input is prefilled with the payload's code only while it is empty, so text already
        // typed is kept.
        val promoCode = viewModel.promoCodePayload
        if (promoCode != null) {
            if (promoCode.isNotEmpty() && findViewById<AppCompatEditText>(textInputPromoCode).text.toString()
                    .isEmpty()
            ) {
                findViewById<AppCompatEditText>(textInputPromoCode)
                    .setText(promoCode["code"] as? String ?: "")
            }
        }

        // The promo row works only when the selected method allows promos and the methods have
        // loaded. An empty label opens the promo list; a label that holds a code removes that
        // promo.
        findViewById<TextView>(buttonPromoCode).setOnClickListener {
            if (viewModel.shouldCheckForCredit(viewModel.selectedPayment["id"] as? String ?: "")) {
                if (viewModel.paymentMethodList.isNotEmpty()) {
                    if (findViewById<TextView>(buttonPromoCode).text.toString().isEmpty()
                    ) {//buka activity promo
                        run {
                            Analytics.recordEvent(this, "See Promo List Button", hashMapOf())
                            // The promo list screen is found by class name, and its result comes
                            // back with request code 102.
                            val intent =
                                Intent(this, Class.forName("com.ixvadex.promoCode.PromoCodeActivity"))
                            // The promo screen receives the route, both contacts, the pickup
                            // window, the item categories, the package size, the method, the date,
                            // the shipping cost, the service and the shipment type.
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
                            // Times are whole hours taken from values like 1300; for example, 1300
                            // and 1500 give "13:00-15:00". A missing time counts as 800, giving
                            // "08:00", and 930 becomes "09:00".
                            intent.putExtra(
                                "pickupTime",
                                "${((viewModel.currentPickupLocation.estimatedTimeMinimum ?: 800) / 100).toString().padStart(2, '0')}:00-${
                                    ((viewModel.currentPickupLocation.estimatedTimeMaximum
                                        ?: 800) / 100).toString().padStart(2, '0')
                                }:00"
                            )
                            // The product category is the selected item types' values joined by
                            // commas. Missing types give an empty string.
                            val productCategorys =
                                viewModel.selectedItemTypes?.types?.joinToString(",", transform = ProductCategoryLabel) ?: ""
                            intent.putExtra(
                                "productCategory",
                                productCategorys
                            )

                            intent.putExtra(
                                "packageSize",
                                viewModel.packageSize?.value ?: ""
                            )

                            // With no method selected, "COP" is sent as the method.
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
                            // A locker pickup is sent as "LEW@TBOX"; otherwise the summary's
                            // service type is used, or "SAMEDAY" if it is empty.
                            intent.putExtra(
                                "serviceType",
                                if (viewModel.paymentSummaryPayload?.isPickupLocker == true) "LEW@TBOX" else if (!viewModel.paymentSummaryPayload?.shipmentServiceType.isNullOrEmpty())
                                    viewModel.paymentSummaryPayload?.shipmentServiceType ?: "SAMEDAY"
                                else "SAMEDAY"
                            )
                            // A missing shipment type is sent as -1 before translateShipmentType.
                            intent.putExtra(
                                "shipmentType",
                                (viewModel.paymentSummaryPayload?.shipmentType ?: -1).translateShipmentType()
                            )
                            intent.putExtra("isLogin", viewModel.isSignIn)
                            // The third argument is left out here; the buttonPromoList path passes
                            // false explicitly.
                            navigateForResultTo(102, intent)
                        }
                    } else {
                        // Removal starts by applying a single-space code, and then the promo
                        // fields are cleared locally without waiting for that call.
                        viewModel.applyCode(" ")
                        viewModel.promoCodePayload = null
                        viewModel.promoCodeData = null
                        viewModel.promoCodeUsed = ""
                        viewModel.promoPaymentEligible = listOf()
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
                        // With the discount at 0, the payload is emitted again so render redraws
                        // the total without the promo.
                        viewModel.costDiscount = 0
                        viewModel.observablePaymentSummary.value = viewModel.paymentSummaryPayload

                        val paymentIds = viewModel.selectedPayment["id"]

                        // The admin fee is fetched again for a selected method other than "COP",
                        // for signed-in users when enableAdminFee is on.
                        if ((paymentIds as? String).orEmpty().isNotEmpty()) {
                            if (viewModel.selectedPayment["id"]?.toString() != "COP" && !viewModel.asGuest && viewModel.enableAdminFee) {
                                viewModel.getAdminFee(viewModel.selectedPayment.toMutableMap())
                            }
                        }
                    }
                }
            }
        }

        // Logging and hiding the keyboard run before the early return, so they happen even when
        // a promo is already applied.
        findViewById<Button>(buttonUsePromoCode).setOnClickListener {

            promoButtonLogs()
            hideKeyboard()
            // A code already applied (the label is not empty) blocks a new one; it has to be
            // removed first.
            if (findViewById<TextView>(buttonPromoCode).text.toString().isNotEmpty()) {
                return@setOnClickListener
            }

            // Guests never send the code; signed-in users send it only when the input is not
            // empty.
            if (!viewModel.asGuest && (findViewById<AppCompatEditText>(textInputPromoCode).text.toString()
                    .isNotEmpty())
            ) {//If User Login continue apply promocode

                viewModel.applyCode(
                    findViewById<AppCompatEditText>(textInputPromoCode).text.toString()
                )
                // The overlay follows the loading flag as it is right after applyCode.
                handleLoading(viewModel.isLoading.value == true)
                val analytic = hashMapOf<String, Any>(
                    "Using a Promo Code" to findViewById<AppCompatEditText>(
                        textInputPromoCode
                    ).text.toString()
                )
                // The code is recorded with the event under "Using a Promo Code".
                Analytics.recordEvent(this, "Promo Code Added", analytic)
            }

            // Read again after the apply, to compare with the code in use.
            val newPromoCodes = findViewById<AppCompatEditText>(textInputPromoCode).text.toString()

            // A new entry drops the previously applied promo; the entry is kept as the code in
            // use, which onPromoValidated hands to the view model once the check answers.
            if (newPromoCodes != promoCodeUsed) {
                // delete old promo code
                viewModel.promoCodePayload = null
                // The old promo's payload, data, code and payment-method limits are cleared
                // together, so no part of it stays behind.
                viewModel.promoCodeData = null
                viewModel.promoCodeUsed = ""
                viewModel.promoPaymentEligible = listOf()
                promoCodeUsed = newPromoCodes
                findViewById<TextView>(buttonPromoCode).text = ""
                findViewById<TextView>(buttonPromoCode).background =
                    ContextCompat.getDrawable(this, ShipmentR.drawable.bg_promo)
            }

            // Under the enabledFeatureTalonOne flag, an empty input shows the invalid-code message
            // at once. In both modes, a status label that already holds text is shown as invalid
            // too.
            if (viewModel.enabledFeatureTalonOne) {
                if (newPromoCodes.isEmpty()) {
                    showInvalidPromo(Throwable())
                } else if (findViewById<TextView>(labelStatusPromo).text.isNotEmpty()) {
                    showInvalidPromo(Throwable())
                }
            } else if (findViewById<TextView>(labelStatusPromo).text.isNotEmpty()) {
                // showInvalidPromo goes through invalidPromoEvent, so the message appears the same
                // way as a rejection from the server.
                showInvalidPromo(Throwable())
            }
        }

        // Closing the sheet keeps the typed text and the applied promo.
        findViewById<ImageButton>(buttonClose).setOnClickListener {
            hideKeyboard()
            viewModel.updatePromoBehaviorState(BottomSheetBehavior.STATE_HIDDEN)
        }
        // The change button clears the promo as the promo row's remove path does, and fetches the
        // admin fee for the whole selected map.
        findViewById<TextView>(buttonChange).setOnClickListener {
            viewModel.applyCode(" ")
            viewModel.promoCodePayload = null
            viewModel.promoCodeData = null
            viewModel.promoCodeUsed = ""
            viewModel.promoPaymentEligible = listOf()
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
            // The discount is zeroed and the payload emitted so the total is redrawn without it.
            viewModel.costDiscount = 0
            viewModel.observablePaymentSummary.value = viewModel.paymentSummaryPayload
            if ((viewModel.selectedPayment["id"]?.toString().orEmpty()).isNotEmpty()) {
                if (viewModel.selectedPayment["id"]?.toString() != "COP" && !viewModel.asGuest && viewModel.enableAdminFee) {
                    viewModel.getAdminFee(viewModel.selectedPayment)
                }
            }
        }

        // A promo rejected by the server or by showInvalidPromo. A promo that was applied
        // automatically (shouldAutoValidatePromo) is dropped without a message; a code the user
        // entered shows the rejection text in the user's language.
        viewModel.invalidPromoEvent.observe(this, EventObserver { error ->
            if (viewModel.enabledFeatureTalonOne){
                // Under the enabledFeatureTalonOne flag the promo data is always cleared,
                // whichever kind of promo was rejected.
                viewModel.promoCodeData = null
                if (viewModel.shouldAutoValidatePromo){
                    viewModel.promoCodePayload = null
                    viewModel.promoCodeData = null
                    viewModel.promoCodeUsed = ""
                    viewModel.promoPaymentEligible = listOf()
                    promoCodeUsed = ""
                    findViewById<TextView>(buttonPromoCode).text = ""
                    findViewById<TextView>(buttonPromoCode).background =
                        ContextCompat.getDrawable(this, ShipmentR.drawable.bg_promo)
                    // The flag is reset so the next rejection is shown to the user.
                    viewModel.shouldAutoValidatePromo = false
                } else {
                    // The error view shows codeMessage in English and codeMessageBahasa otherwise.
                    findViewById<TextView>(promoCodeError).visible()
                    if (viewModel.language == "en") {
                        findViewById<TextView>(promoCodeError).text = error.codeMessage
                    } else {
                        findViewById<TextView>(promoCodeError).text = error.codeMessageBahasa
                    }

                    // Recalculate payment summary after promo rejection
                    viewModel.observablePaymentSummary.value = viewModel.paymentSummaryPayload
                }
                // The detail sheet is rebuilt without the discount, and the analytics event is
                // recorded again.
                updatePaymentDetail()

                triggerEventPayment()

                findViewById<TextView>(promoCodeError).setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.lightRed
                    )
                )
            } else {
                // Without the enabledFeatureTalonOne flag, a code the user entered shows its
                // rejection in red on the status label inside the promo sheet.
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
                    // Within this branch the flag is always set, so the promo is cleared silently
                    // and the flag is reset.
                    if (viewModel.shouldAutoValidatePromo){
                        viewModel.promoCodePayload = null
                        viewModel.promoCodeData = null
                        viewModel.promoCodeUsed = ""
                        viewModel.promoPaymentEligible = listOf()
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
            // With order consult on, the consult is told of the promo change, with sessionId or an
            // empty string.
            if (viewModel.isOrderConsultEnabled) {
                viewModel.updateOrderConsultPromoCode(sessionId.orEmpty())
            }
        })

        // Every emission is treated as a successful apply: the promo is taken over and the error
        // text cleared. Without TalonOne, only an empty result (no field set) animates the success
        // label into view; any other one only restyles it.
        viewModel.promoCodeShipmentObservable.observe(this) { promoShipmentData ->
            onPromoValidated(promoShipmentData)
            // Under the enabledFeatureTalonOne flag, both cases only hide and empty the error
            // view.
            if (viewModel.enabledFeatureTalonOne) {
                if (promoShipmentData == PromoData()) {
                    findViewById<TextView>(promoCodeError).gone()
                    findViewById<TextView>(promoCodeError).text = ""
                } else {
                    findViewById<TextView>(promoCodeError).gone()
                    findViewById<TextView>(promoCodeError).text = ""
                }
            } else {
                if (promoShipmentData == PromoData()){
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

        // OK in the promo sheet. Without a promo type in the payload, or right after a reset, the
        // discount is zeroed and the order goes to waiting-payment validation; otherwise the sheet
        // closes and the total is redrawn.
        findViewById<Button>(buttonOK).setOnClickListener {
            hideKeyboard()
            // A missing payload or "promoType" reads as empty.
            val promoCode = viewModel.promoCodePayload
            val promoCodeShipment = viewModel.promoCodeShipment
            // isFirst needs a non-null promoCodeShipment with a blank code, as the promo reset
            // sends; a null one counts as not first.
            val isFirst = promoCodeShipment != null && promoCodeShipment.promoCode.isBlank()

            if ((promoCode?.get("promoType") as? String).orEmpty().isEmpty() || isFirst
            ) {
                viewModel.costDiscount = 0
                // The validation is passed logActivitySharedPrefs from the view model.
                viewModel.validateWaitingPaymentBeforeCreateShipment(viewModel.logActivitySharedPrefs)
            } else {
                // A promo with a type keeps its discount; only the sheet closes and the summary is
                // redrawn.
                viewModel.updatePromoBehaviorState(BottomSheetBehavior.STATE_HIDDEN)
                viewModel.observablePaymentSummary.value = viewModel.paymentSummaryPayload
            }
        }
        findViewById<TextView>(buttonPromoList).setOnClickListener {
            // Opens the promo list from a coroutine in the view model's scope. An error inside the
            // coroutine shows a toast; the outer catch only covers the launch itself.
            try {
                viewModel.viewModelScope.launch {
                    try {
                        Analytics.recordEvent(this@PaymentMethodActivity, "See Promo List Button", hashMapOf())
                        // If the promo module's class cannot be found, Class.forName throws and
                        // the toast below is shown.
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
                            viewModel.selectedItemTypes?.types?.joinToString(",", transform = ProductCategoryLabel) ?: ""
                        // Only this path replaces an empty category with a single space when
                        // item types are selected; the buttonPromoCode path sends it empty.
                        productCategorys =
                            if (viewModel.selectedItemTypes?.types.isNullOrEmpty().not() && TextUtils.isEmpty(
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
                        // false is passed for the third flag of navigateForResultTo; the result
                        // still comes back with 102.
                        navigateForResultTo(102, intent, false)
                    } catch (e: Exception) {
                        // The stack trace is printed before the toast text is returned.
                        toast(run {
                            e.printStackTrace()
                            "Promo code not available"
                        })
                    }
                }
            } catch (e: Exception) {
                // Ignore
            }
        }
    }

    // Logs each tap on the promo apply button with the code typed.
    private fun promoButtonLogs() =
        Timber.i("Promo code apply = ${findViewById<AppCompatEditText>(textInputPromoCode).text}")

    // Reports the entered promo code as invalid, the way a rejection from the server is shown.
    private fun showInvalidPromo(error: Throwable) {
        // Every caller passes a Throwable without a message, so the localised invalid-code text is
        // used.
        val message = error.message ?: getString(R.string.error_promo_code_invalid)
        // Posting the event makes the invalidPromoEvent observer show the error as it would for a
        // server rejection.
        viewModel.invalidPromoEvent.value = Event(ErrorResponse(null, null, message, message))
    }

    private fun onPromoButtonClicked(view: View) {
        val textStringButton = findViewById<Button>(com.ixvadex.create_shipment.R.id.buttonUsePromoCode).text.toString()

        if (textStringButton == getString(R.string.ok)) {
            findViewById<AppCompatEditText>(com.ixvadex.create_shipment.R.id.textInputPromoCode).setText("")
            findViewById<TextView>(com.ixvadex.create_shipment.R.id.labelStatusPromo).invisibleAnimate()

            promoBehavior?.hidden()
            findViewById<TextView>(com.ixvadex.create_shipment.R.id.buttonPromoCode).text = viewModel.promoCodeUsed
            findViewById<TextView>(com.ixvadex.create_shipment.R.id.buttonPromoCode).background =
                ContextCompat.getDrawable(this, com.ixvadex.create_shipment.R.drawable.bg_promo_close)

        } else {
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
        viewModel.promoPaymentEligible = listOf()

        findViewById<AppCompatEditText>(com.ixvadex.create_shipment.R.id.textInputPromoCode).setText("")

        findViewById<ViewSwitcher>(com.ixvadex.create_shipment.R.id.switcherPromo).showPrevious()
    }

    /**
     * Applies a validated promo, or clears one when data is null. It stores it in the view model,
     * caps the discount, updates the labels and sheet, and then recomputes the totals, the admin
     * fee and the consult.
     */
    private fun onPromoValidated(data: PromoData?) {
        Timber.i("Promo Code valid = $data")

        // The promo data and sessionId are stored first, because the pay handler and
        // updateOrderConsultPromoCode read them.
        viewModel.promoCodeData = data
        sessionId = data?.session_id
        // The view model's code is overwritten only by a non-empty local code, so a promo restored
        // from the extras keeps its code.
        if (promoCodeUsed.isNotEmpty()) {
            viewModel.promoCodeUsed = promoCodeUsed
        }

        // The discount never exceeds the shipping cost; free shipment discounts the whole cost
        val cost = when {
            // Free shipping discounts the whole costShipping.
            data?.free_shipment == true -> {
                viewModel.costShipping
            }

            // For example, with costShipping 10000, a discount_price of 5000 gives 5000 and 15000
            // gives 10000. A null promo gives 0.
            data?.discount_price ?: 0 <= viewModel.costShipping -> {
                data?.discount_price ?: 0
            }

            else -> viewModel.costShipping
        }

        // Two texts with the same amount: one for the status label in the sheet, one for the line
        // under the promo row.
        val validationMessage = getString(R.string.promo_code_applied, NumberUtils.toIDR(cost))
        val validationMessageForUsePromo =
            getString(R.string.got_value_discount, NumberUtils.toIDR(cost))
        // costDiscount holds the capped amount, even when data is null (it is 0 then).
        viewModel.costDiscount = cost
        Timber.i("Total shipping Cost = ${validationMessage}")

        // For a valid promo, the sheet's input is cleared and the sheet is hidden, and the promo
        // row shows the code on the close background.
        if (data != null) {
            findViewById<TextView>(com.ixvadex.create_shipment.R.id.labelStatusPromo).text = validationMessage
            findViewById<TextView>(com.ixvadex.create_shipment.R.id.labelStatusPromo).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.green
                )
            )
            findViewById<TextView>(com.ixvadex.create_shipment.R.id.labelStatusPromo).visibleAnimate()
            // The error view is reused, in green, to show the discount line under the promo row.
            findViewById<TextView>(com.ixvadex.create_shipment.R.id.promoCodeError).text =
                validationMessageForUsePromo
            findViewById<TextView>(com.ixvadex.create_shipment.R.id.promoCodeError).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.green
                )
            )
            // The apply button's text changes to OK after a valid promo and goes back to "use"
            // when the promo is cleared.
            findViewById<Button>(com.ixvadex.create_shipment.R.id.buttonUsePromoCode).setText(R.string.ok)
            findViewById<AppCompatEditText>(com.ixvadex.create_shipment.R.id.textInputPromoCode).setText("")
            findViewById<TextView>(com.ixvadex.create_shipment.R.id.labelStatusPromo).invisibleAnimate()

            promoBehavior?.hidden()
            // The row shows the payload's code, trimmed and upper-cased, and falls back to the
            // code in use.
            val promoCodeData = viewModel.promoCodePayload?.get("code") as? String
            val payloadPromoCode = promoCodeData?.trim()?.uppercase(Locale.getDefault())
            findViewById<TextView>(com.ixvadex.create_shipment.R.id.buttonPromoCode).text =
                payloadPromoCode ?: viewModel.promoCodeUsed
            findViewById<TextView>(com.ixvadex.create_shipment.R.id.buttonPromoCode).background =
                ContextCompat.getDrawable(this, com.ixvadex.create_shipment.R.drawable.bg_promo_close)
            // Under the enabledFeatureTalonOne flag, the green discount line is shown at once.
            if (viewModel.enabledFeatureTalonOne) {
                findViewById<TextView>(com.ixvadex.create_shipment.R.id.promoCodeError).visible()
            }
        } else {
            // With no promo, the status label is hidden and the row and discount line are emptied.
            findViewById<TextView>(com.ixvadex.create_shipment.R.id.labelStatusPromo).invisibleAnimate()

            findViewById<Button>(com.ixvadex.create_shipment.R.id.buttonUsePromoCode).setText(R.string.use)
            findViewById<TextView>(com.ixvadex.create_shipment.R.id.promoCodeError).text = ""
            findViewById<TextView>(com.ixvadex.create_shipment.R.id.buttonPromoCode).text = ""
        }

        // The totals, detail sheet and analytics are refreshed whether the promo was set or
        // cleared.
        viewModel.renderPaymentSummary()
        updatePaymentDetail()
        triggerEventPayment()

        // The admin fee is fetched again for a selected method other than "COP", for signed-in
        // users only.
        if ((viewModel.selectedPayment["id"] as? String).isNullOrEmpty().not()) {
            if (viewModel.selectedPayment["id"]?.toString() != "COP" && viewModel.asGuest.not()) {
                if (viewModel.enableAdminFee) {
                    viewModel.getAdminFee(viewModel.selectedPayment.toMutableMap())
                }
            }
        }

        // With order consult on, the consult is told of the promo session; an empty string is sent
        // when there is none.
        if (viewModel.isOrderConsultEnabled) {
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

    /**
     * Sets up the payment-detail sheet, its scrim fade, and the button that rebuilds the detail
     * and opens the sheet.
     */
    private fun setupPaymentDetailSlideUp() {
        paymentDetailBehavior = BottomSheetBehavior.from(findViewById<NestedScrollView>(com.ixvadex.create_shipment.R.id.paymentDetailSlidingUp))
        paymentDetailBehavior?.hidden()

        paymentDetailBehavior?.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {

            }

            // The scrim fades only as the sheet moves below its collapsed point; for example, -0.4
            // gives an alpha of 0.6. At -0.99 or below, the sheet counts as hidden.
            override fun onSlide(bottonSheet: View, slideOffset: Float) {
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
                    viewModel.updatePaymentDetailBehaviorState(BottomSheetBehavior.STATE_HIDDEN)
                } else {
                    findViewById<View>(com.ixvadex.create_shipment.R.id.blackTransparent).visible()
                }
            }

        })

        // updatePaymentDetail runs before opening, which also replaces a credit breakdown left by
        // the "CRD" info icon.
        findViewById<TextView>(com.ixvadex.create_shipment.R.id.buttonPaymentDetails).setOnClickListener {
            updatePaymentDetail()
            viewModel.updatePaymentDetailBehaviorState(BottomSheetBehavior.STATE_EXPANDED)
        }
    }

    /**
     * Sets up the instructions sheet with the same fade, and its disconnect and close buttons.
     */
    private fun setupPaymentInstructionSlideUp() {
        paymentInstructionsBehavior = BottomSheetBehavior.from(findViewById<NestedScrollView>(com.ixvadex.create_shipment.R.id.paymentInstructionSlideUp))
        paymentInstructionsBehavior?.hidden()

        paymentInstructionsBehavior?.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {

            }

            override fun onSlide(bottonSheet: View, slideOffset: Float) {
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
            // The button's label, set in updatePaymentInstruction, decides which wallet is
            // unbound. The check ignores case, so each disconnect string must contain its wallet's
            // name.
            if (findViewById<Button>(com.ixvadex.create_shipment.R.id.disconnectPaymentBtn).text.contains("DANA", true)) {
                viewModel.unbindPaymentDana()
            } else if (findViewById<Button>(com.ixvadex.create_shipment.R.id.disconnectPaymentBtn).text.contains("GOPAY", true)) {
                viewModel.unbindPaymentGopay()
            } else if (findViewById<Button>(com.ixvadex.create_shipment.R.id.disconnectPaymentBtn).text.contains("ASTRAPAY", true)) {
                viewModel.unbindPaymentAstraPay()
            }
            // The sheet is hidden directly on the behavior, without writing the state in the view
            // model.
            paymentInstructionsBehavior?.hidden()
        }

        // The close button also hides the sheet through the behavior directly.
        findViewById<ImageButton>(com.ixvadex.create_shipment.R.id.closeBtn).setOnClickListener {
            paymentInstructionsBehavior?.hidden()
        }

    }

    /**
     * Adds shipping, insurance, item-type handling, food-safe and fragile costs into costTotal
     * with +=, so each caller zeroes costTotal first. It also sets costShipping, surchargeFee,
     * fsgFee and costItemType for updatePaymentDetail.
     */
    private fun updatePackageDetail() {
        // For a multidrop order, shipping is the sum of each destination's package price; for
        // example, 20000 and 25000 give 45000.
        if (viewModel.shipmentServiceType == "INSTANT MULTIDROP") {
            viewModel.costShipping = 0
            for (location in viewModel.currentMultiDestinationLocation) {
                // The insurance kept is that of the last destination in the loop.
                viewModel.costAdditionalCoverage = location.selectedInsurance
                location.packageSize?.let {
                    viewModel.costShipping += it.price
                    viewModel.costTotal += it.price
                }
                location.selectedItemTypes
                // The item-type costs and food-safe fee are cleared for each destination.
                viewModel.costItemType.clear()
                viewModel.fsgFee = 0
                if (location.isFragile && viewModel.shipmentServiceType != "INSTANT GOSEND" && viewModel.shipmentServiceType != "INSTANT MULTIDROP") {
                    viewModel.costTotal += viewModel.fragileFee
                }
            }
        } else {
            // For a single destination, insurance is added unless the service is instant.
            viewModel.costAdditionalCoverage = viewModel.selectedInsurance
            if (viewModel.costAdditionalCoverage != 0 && viewModel.shipmentServiceType != "INSTANT GOSEND" && viewModel.shipmentServiceType != "INSTANT MULTIDROP") {
                viewModel.costTotal += viewModel.costAdditionalCoverage
            }
            // Without a package size, the shipping cost is 0.
            viewModel.packageSize?.let {
                viewModel.costShipping = it.price
                viewModel.costTotal += it.price
            } ?: run {
                viewModel.costShipping = 0
            }
            viewModel.selectedItemTypes?.let {
                viewModel.costItemType.clear()
                viewModel.fsgFee = 0
                // surchargeFee ends up as the surcharge of the last item type; updatePaymentDetail
                // lists it and adds it to the total.
                it.types.forEach { types ->
                    val realSurchargeCost = types.getRealSurchargeCost(viewModel.shipmentServiceType, viewModel.packageSize?.value ?: "")
                    viewModel.surchargeFee = realSurchargeCost
                    costList.add(
                        PaymentDetailsAdapter.PaymentDetail(
                            viewModel.surchargeFeeText.value.toString(),
                            realSurchargeCost,
                            false
                        )
                    )
                }
                // Instant services have no handling fee. Otherwise each type gives a row named
                // with its localised label, and the evaluated handling fee goes into costTotal.
                if (viewModel.shipmentServiceType != "INSTANT GOSEND" && viewModel.shipmentServiceType != "INSTANT MULTIDROP") {
                    it.types.forEach { types ->
                        viewModel.costItemType.add(
                            Pair(
                                getString(
                                    R.string.item_handling_fee,
                                    (if (viewModel.language == "en") types.lang.en else types.lang.indo)
                                ), types.getRealAdditionalCostToInt(
                                    viewModel.shipmentServiceType, viewModel.packageSize?.value ?: ""
                                )
                            )
                        )
                        // With a food-safe guarantee, the fee of the last type that has a cost is
                        // kept. A value that is not a number gives 0.
                        if (viewModel.isFoodSafeGuaranteed)
                            types.foodSafeGuaranteeCost?.let { cost ->
                                viewModel.fsgFee = NumberUtils.parseNumber(cost)?.toInt() ?: 0
                            }
                    }
                    viewModel.costTotal += it.types.getEvaluatedHandlingFee(
                        viewModel.enabledCumulativeHandlingFee,viewModel.shipmentServiceType, viewModel.packageSize?.value ?: "")
                    viewModel.costTotal += viewModel.fsgFee
                }
            } ?: run {
                // With no item types, no food-safe fee applies.
                viewModel.fsgFee = 0
            }
            // The fragile fee is added unless the service is instant.
            if (viewModel.isFragile && viewModel.shipmentServiceType != "INSTANT GOSEND" && viewModel.shipmentServiceType != "INSTANT MULTIDROP") {
                viewModel.costTotal += viewModel.fragileFee
            }
        }
    }

    /**
     * Lists each extra packaging item as "<count> item | <name>" with price times count, and adds
     * that to costTotal; for example, 2 items at 3000 give 6000.
     */
    private fun updateExtraPackaging() {
        // With nothing selected, the list is cleared so the old rows disappear.
        if (viewModel.selectedExtraPackaging == null) {
            viewModel.costExtraPackaging.clear()
        }
        viewModel.selectedExtraPackaging?.let {
            viewModel.costExtraPackaging.clear()

            it.items.forEachIndexed { index, _ ->
                val countText =
                    SpannableString(
                        "${it.items[index].count} " + "item"
                    )
                val nameText =
                    SpannableString(
                        " | " + it.items[index].name
                    )
                val rowText = SpannableStringBuilder()
                countText.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            this,
                            R.color.carcoalGrey
                        )
                    ),
                    0,
                    countText.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                rowText.append(countText)
                rowText.append(nameText)
                viewModel.costExtraPackaging.add(
                    Pair(rowText, it.items[index].price * it.items[index].count)
                )
                viewModel.costTotal += it.items[index].price * it.items[index].count
            }
        }
    }

    /**
     * Lists each donation as "<count> item | <title>" and adds amount times count to costTotal; a
     * missing amount counts as 0. A multidrop order gathers the donations of every destination.
     */
    private fun updateDonation() {
        // For a multidrop order, the list is cleared once and then filled from all destinations.
        if (viewModel.shipmentServiceType == "INSTANT MULTIDROP") {
            viewModel.costDonation.clear()
            for (location in viewModel.currentMultiDestinationLocation) {
                location.selectedDonation.forEach { donation ->
                    val countText =
                        SpannableString(
                            "${donation.count} " + "item"
                        )
                    // The title follows the user's language, defaulting to "id".
                    val nameText =
                        SpannableString(
                            " | " + if (viewModel.userData?.language ?: "id" == "en") donation.title?.en else donation.title?.indo
                        )
                    val rowText = SpannableStringBuilder()
                    countText.setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(
                                this,
                                R.color.carcoalGrey
                            )
                        ),
                        0,
                        countText.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    rowText.append(countText)
                    rowText.append(nameText)
                    viewModel.costDonation.add(
                        Pair(rowText, (donation.amount ?: 0) * donation.count)
                    )
                    viewModel.costTotal += (donation.amount ?: 0) * donation.count
                }
            }
        } else {
            // With no donation selected for a single-destination order, the list is left as it is.
            viewModel.selectedDonation?.let {
                viewModel.costDonation.clear()
                it.items.forEachIndexed { index, _ ->
                    val countText =
                        SpannableString(
                            "${it.items[index].count} " + "item"
                        )
                    val nameText =
                        SpannableString(
                            " | " + if (viewModel.userData?.language ?: "id" == "en") it.items[index].title?.en else it.items[index].title?.indo
                        )
                    val rowText = SpannableStringBuilder()
                    countText.setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(
                                this,
                                R.color.carcoalGrey
                            )
                        ),
                        0,
                        countText.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    rowText.append(countText)
                    rowText.append(nameText)
                    viewModel.costDonation.add(
                        Pair(rowText, (it.items[index].amount ?: 0) * it.items[index].count)
                    )
                    viewModel.costTotal += (it.items[index].amount ?: 0) * it.items[index].count
                }
            }
        }
    }

    /**
     * Rebuilds the detail rows and sets viewModel.costTotal from the parts. It then updates the
     * total views, the sheet's lists and the bar above Pay now. With order consult on, most
     * amounts come from the consult's pricing.
     */
    private fun updatePaymentDetail() {
        // The title is set back to payment details in case updatePaxelCreditDetail changed it.
        findViewById<TextView>(CreateShipmentR.id.paymentDetailTextTitle).text = getString(R.string.payment_details)

        costList.clear()

        // Base Shipping Cost
        val shippingTitle = when {
            // The shipping row's title depends on the service type. Club and digital-product
            // orders also take costShipping from the summary.
            viewModel.shipmentServiceType == "INSTANT GOSEND" -> "${getString(R.string.shipping_cost)} (${getString(R.string.instant)})"
            viewModel.shipmentServiceType == "PAXEL BIG" -> "${getString(R.string.shipping_cost)} (${getString(R.string.paxel_big)})"
            viewModel.shipmentServiceType == "NEXTDAY" -> "${getString(R.string.shipping_cost)} ${getString(R.string.nextday)}"
            viewModel.shipmentServiceType == "REGULAR" -> "${getString(R.string.shipping_cost)} (${getString(R.string.regular)})"
            viewModel.shipmentServiceType == "PAXEL RECYCLE" -> "${getString(R.string.shipping_cost)} ${getString(R.string.recycle)}"
            viewModel.shipmentServiceType == "PAXEL AMPLOP" -> "${getString(R.string.shipping_cost)} ${getString(R.string.envelope)}"
            viewModel.shipmentServiceType == "PAXELINCLUB" -> {
                viewModel.costShipping = viewModel.paymentSummaryPayload?.estimatedShippingCost ?: 0
                "Biaya Berlangganan\n${if (viewModel.paymentSummaryPayload?.selectedPlan.orEmpty().contains("gold")) getString(R.string.paxelinclub_gold_member) else getString(R.string.paxelinclub_silver_member)}"
            }
            viewModel.shipmentServiceType == "userapp_ppob" -> {
                // A digital product's price is the cost its admin fee is added to (the summary's estimated cost).
                viewModel.costShipping = viewModel.paymentSummaryPayload?.estimatedShippingCost ?: 0
                viewModel.paymentSummaryPayload?.digitalProduct?.name.orEmpty()
            }
            else -> when {
                // Other services are named by their day count: 0 is same day, 1 next day, and 3 is
                // shown as "(D+3)". A negative count gives an empty title.
                viewModel.serviceday == 0 -> "${getString(R.string.shipping_cost)} ${getString(R.string.sameday)}"
                viewModel.serviceday == 1 -> "${getString(R.string.shipping_cost)} ${getString(R.string.nextday)}"
                viewModel.serviceday > 1 -> "${getString(R.string.shipping_cost)} (D+${viewModel.serviceday})"
                else -> ""
            }
        }

        // With order consult on, amounts come from the OrderConsult pricing. If the event value is
        // null, the amount is 0.
        val shippingCost = if (viewModel.isOrderConsultEnabled) {
            // This row shows the consult's shipping cost, but the total below still uses
            // viewModel.costShipping.
            viewModel.displayOrderConsultEvent.value?.orderPricing?.estimatedShippingCost ?: 0
        } else { if (viewModel.shipmentServiceType != "PAXELINCLUB") viewModel.costShipping else viewModel.paymentSummaryPayload?.estimatedShippingCost ?: 0 }
        costList.add(PaymentDetailsAdapter.PaymentDetail(shippingTitle, shippingCost, false))

        // Food Safe Guarantee
        val feeFSG = if (viewModel.isFoodSafeGuaranteed) {
            // The food-safe row appears only when guaranteed and its fee is above 0.
            if (viewModel.isOrderConsultEnabled) viewModel.displayOrderConsultEvent.value?.orderPricing?.fsg ?: 0 else viewModel.fsgFee
        } else 0
        if (feeFSG > 0) {
            costList.add(PaymentDetailsAdapter.PaymentDetail(getString(R.string.food_safe_guarantee), feeFSG, false))
        }

        // COP Fee
        val selectedPayment = viewModel.selectedPayment
        // The cash-on-pickup row needs the CMS "cop_fee" text as its label; without it there is no
        // row, but the fee is still added to the billed total below.
        val copText = viewModel.contentText?.firstOrNull { it.name == "cop_fee" }
        if (copText != null) {
            val copFeeText = if (viewModel.userData?.language ?: "id" == "en") copText.description else copText.descriptionBahasa
            if (selectedPayment["id"] as? String == "COP") {
                // The fee is the consult's copFee when order consult is on, otherwise copFees; a
                // zero fee adds no row.
                val fee = if (viewModel.isOrderConsultEnabled) viewModel.displayOrderConsultEvent.value?.orderPricing?.copFee ?: 0 else copFees
                if (fee > 0) {
                    costList.add(PaymentDetailsAdapter.PaymentDetail(copFeeText, fee, false))
                }
            }
        }

        // Handling Fee
        val maxHandlingFee = if (viewModel.shipmentServiceType == "INSTANT GOSEND" || viewModel.shipmentServiceType == "INSTANT MULTIDROP") 0 else {
            // Handling fees are either summed or the largest one is taken. For example, fees of
            // 5000 and 8000 give 13000 when cumulative and 8000 otherwise. Instant services never
            // pay one.
            if (viewModel.costItemType.isNotEmpty()) {
                if (viewModel.isOrderConsultEnabled) {
                    viewModel.displayOrderConsultEvent.value?.orderPricing?.handlingFee ?: 0
                } else if (viewModel.enabledCumulativeHandlingFee) {
                    viewModel.costItemType.sumOf { it.second }
                } else {
                    viewModel.costItemType.maxOfOrNull { it.second } ?: 0
                }
            } else 0
        }
        if (maxHandlingFee > 0) {
            costList.add(PaymentDetailsAdapter.PaymentDetail(getString(R.string.special_handling_fee), maxHandlingFee, false))
        }

        // Fragile Fee
        val fragileFee = if (viewModel.shipmentServiceType == "INSTANT GOSEND" || viewModel.shipmentServiceType == "INSTANT MULTIDROP") 0 else {
            // The fragile row uses the consult's fee or viewModel.fragileFee, and never applies to
            // instant services.
            if (viewModel.isFragile) {
                if (viewModel.isOrderConsultEnabled) {
                    viewModel.displayOrderConsultEvent.value?.orderPricing?.fragileFee ?: 0
                } else viewModel.fragileFee
            } else 0
        }
        if (fragileFee > 0) {
            costList.add(PaymentDetailsAdapter.PaymentDetail(getString(R.string.item_handling_fee, getString(R.string.fragile)), fragileFee, false))
        }

        // COD item price and fee
        var shippingECOD = 0
        // Orders from "ecod" add both the item price and the COD fee, as rows and to the total.
        var costShippingCOD = 0
        if (viewModel.comeFrom == "ecod") {
            shippingECOD = viewModel.paymentSummaryPayload?.eCOD?.itemPrice ?: 0
            costList.add(PaymentDetailsAdapter.PaymentDetail(getString(R.string.cash_on_delivery_item), shippingECOD, false))

            costShippingCOD = viewModel.paymentSummaryPayload?.eCOD?.codFee ?: 0
            costList.add(PaymentDetailsAdapter.PaymentDetail(getString(R.string.cash_on_delivery_fee), costShippingCOD, false))
        }

        // Surcharge Fee
        val surchargeFee = viewModel.surchargeFee
        // A zero surcharge adds no row.
        if (surchargeFee > 0) {
            costList.add(PaymentDetailsAdapter.PaymentDetail(viewModel.surchargeFeeText.value.toString(), surchargeFee, false))
        }

        // Insurance
        val costAdditionalCoverage = if (viewModel.costAdditionalCoverage != 0 && viewModel.shipmentServiceType != "INSTANT GOSEND" && viewModel.shipmentServiceType != "INSTANT MULTIDROP") viewModel.costAdditionalCoverage else 0
        // Insurance is left out for instant services and when it is 0.
        if (costAdditionalCoverage != 0) {
            costList.add(PaymentDetailsAdapter.PaymentDetail(getString(R.string.additional_coverage), costAdditionalCoverage, false))
        }

        // Extra Packaging
        if (viewModel.costExtraPackaging.isNotEmpty()) {
            viewModel.costExtraPackaging.forEach {
                // With order consult on, every packaging row shows the consult's total packaging
                // cost, while the total below still uses each row's own cost.
                val cost = if (viewModel.isOrderConsultEnabled) viewModel.displayOrderConsultEvent.value?.orderPricing?.extraPackagingCost ?: 0 else it.second
                costList.add(PaymentDetailsAdapter.PaymentDetail(it.first, cost, false))
            }
        }

        // Donation
        if (viewModel.costDonation.isNotEmpty()) {
            // Donation and recycle-bag rows are copied as built by updateDonation and
            // updateBagRecycle.
            viewModel.costDonation.forEach {
                costList.add(PaymentDetailsAdapter.PaymentDetail(it.first, it.second, false))
            }
        }

        // Bag Recycle
        if (viewModel.costExtraBagRecycle.isNotEmpty()) {
            viewModel.costExtraBagRecycle.forEach {
                costList.add(PaymentDetailsAdapter.PaymentDetail(it.first, it.second, false))
            }
        }

        // Multi-destination orders show a per-location breakdown instead of the cost list
        if (viewModel.shipmentServiceType == "INSTANT MULTIDROP") {
            // costList is cleared, so a multidrop order shows only the per-destination list.
            costList.clear()
            multiList.clear()
            // Each destination adds a bold name row, then its shipping row, then its donations,
            // with a separator row between destinations. The number passed last to MultiDetail
            // changes for the last item of each destination.
            viewModel.currentMultiDestinationLocation.forEachIndexed { i, location ->
                val last = i+1
                var destNum = SpannableString(location.name)
                mediumFont?.let { destNum.setSpan(CustomTypefaceSpan("gotham", it), 0, destNum.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }
                val builder = SpannableStringBuilder()
                val carcoalGray = ContextCompat.getColor(this, R.color.carcoalGrey)
                destNum.setSpan(ForegroundColorSpan(carcoalGray), 0, destNum.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                builder.append(destNum)
                multiList.add(MultiDetailsAdapter.MultiDetail(builder,null,false,1))

                multiList.add(MultiDetailsAdapter.MultiDetail(getString(R.string.shipping_cost),location.packageSize?.price ?: 0,false, if (location.selectedDonation.isNotEmpty()) 0 else 2))

                location.selectedDonation.forEachIndexed { j, donation ->
                    var counterDonation = SpannableString("${donation.count} item")
                    mediumFont?.let { counterDonation.setSpan(CustomTypefaceSpan("gotham", it), 0, counterDonation.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }
                    val titleDonation = if (viewModel.userData?.language ?: "id" == "en") {
                        SpannableString(" | ${donation.title?.en}")
                    } else {
                        SpannableString(" | ${donation.title?.indo}")
                    }
                    val builder = SpannableStringBuilder()
                    val carcoalGray = ContextCompat.getColor(this, R.color.carcoalGrey)
                    counterDonation.setSpan(ForegroundColorSpan(carcoalGray), 0, counterDonation.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    builder.append(counterDonation)
                    builder.append(titleDonation)
                    multiList.add(MultiDetailsAdapter.MultiDetail(builder,(donation.amount ?: 0) * donation.count,false,if (j+1 == location.selectedDonation.size) 2 else 0))
                }
                if (last != viewModel.currentMultiDestinationLocation.size) multiList.add(MultiDetailsAdapter.MultiDetail("",null,false,3))

            }
        }

        // Discount
        val adminFeeItem = if (viewModel.selectedPayment.containsKey("id")) {
            // The discount row needs a selected method that shouldCheckForCredit allows and a
            // promo held. It is capped as in onPromoValidated; for example, 15000 against a
            // shipping cost of 10000 gives 10000.
            if (viewModel.shouldCheckForCredit(viewModel.selectedPayment["id"] as String)) {
                if (viewModel.promoCodeData != null) {
                    val discount = if (viewModel.promoCodeData?.free_shipment == false) {
                        val discountPrice = viewModel.promoCodeData?.discount_price ?: 0
                        if (discountPrice <= viewModel.costShipping) {
                            discountPrice
                        } else {
                            viewModel.costShipping
                        }
                    } else {
                        viewModel.costShipping
                    }
                    // With order consult on, the consult's discount is shown and subtracted
                    // instead.
                    val appliedDiscount = if (viewModel.isOrderConsultEnabled) {
                        viewModel.displayOrderConsultEvent.value?.orderPricing?.discountPrice ?: 0
                    } else discount
                    costList.add(PaymentDetailsAdapter.PaymentDetail(getString(R.string.discount), appliedDiscount, true))
                    appliedDiscount
                } else 0
            } else 0
        } else 0

        // Admin Fee
        val showAdminfee = viewModel.adminFee.totalAmount != 0
        // The admin-fee row shows while totalAmount is not 0. Its label is the CMS
        // "admin_fee_lang_channel_ua_web" text in the user's language, or empty if that entry is
        // missing.
        if (showAdminfee){
            var descriptionAdminFee = ""
            val language = viewModel.userData?.language ?: "id"
            val adminFeeMultiLanguage = viewModel.adminFeeMultiLanguage?.find { it.name == "admin_fee_lang_channel_ua_web" }
            if (adminFeeMultiLanguage != null) {
                descriptionAdminFee = adminFeeMultiLanguage.localizeDescription(language)?: ""
            }

            findViewById<TextView>(CreateShipmentR.id.adminFeeText).text = descriptionAdminFee
            findViewById<TextView>(CreateShipmentR.id.adminFeeValue).text = NumberUtils.toIDR(viewModel.adminFee.totalAmount?:0)
            findViewById<ConstraintLayout>(CreateShipmentR.id.adminFeeViewOnPaymentPage).visible()

        } else {
            findViewById<ConstraintLayout>(CreateShipmentR.id.adminFeeViewOnPaymentPage).gone()
        }

        // The info icon only posts showAdminFeeClick for the view model to handle.
        findViewById<ImageView>(CreateShipmentR.id.infoBtnAdminFee).setOnClickListener { viewModel.showAdminFeeClick.postValue(true) }

        // Total
        viewModel.costTotal = maxHandlingFee + costAdditionalCoverage + fragileFee + feeFSG + viewModel.costDonation.sumOf{it.second}+ viewModel.costExtraPackaging.sumOf{it.second} + viewModel.costShipping + costShippingCOD + shippingECOD - adminFeeItem + viewModel.costExtraBagRecycle.sumOf{it.second} + viewModel.surchargeFee + (viewModel.adminFee.totalAmount ?: 0)
        // The cash-on-pickup fee is asked for again when the total it is a share of has changed.
        if (viewModel.selectedPayment["id"] == "COP" && !viewModel.isOrderConsultEnabled && copFees != (viewModel.costTotal * viewModel.codFeePercentage / 100.0).toInt() && viewModel.costTotal != copFeeTotal) {
            // For example, with a total of 100000 and a COD fee percentage of 3, the expected fee
            // is 3000. If copFees differs and the fee has not yet been asked for at this total, it
            // is fetched; the recorded total stops a repeat request.
            copFeeTotal = viewModel.costTotal
            viewModel.getCOPFee()
        }
        var resolve = if (viewModel.isOrderConsultEnabled) viewModel.displayOrderConsultEvent.value?.orderPricing?.totalPayment ?: 0
        else viewModel.costTotal
        // The billed total: cash on pickup adds its fee. The COP fee is added only in the displayed amounts (the COP branch's and
        // the bar's above Pay now); viewModel.costTotal itself stays without it.
        val billedTotal = if (viewModel.selectedPayment["id"] == "COP") viewModel.costTotal + copFees else viewModel.costTotal
        // Cash on pickup shows the billed total, which includes the fee, under the cash-due title
        // and hides the credit block.
        if (viewModel.selectedPayment.containsKey("id") && viewModel.selectedPayment["id"] as String == "COP") {
            findViewById<View>(CreateShipmentR.id.dividerPaxelCredit).gone()
            findViewById<LinearLayout>(CreateShipmentR.id.layoutPaxelCredit).gone()
            findViewById<View>(CreateShipmentR.id.dividerCost).gone()
            findViewById<LinearLayout>(CreateShipmentR.id.layoutCost).visible()

            findViewById<TextView>(CreateShipmentR.id.textTotalCostTitle).text = getString(R.string.total_payment_due_cash)
            findViewById<TextView>(CreateShipmentR.id.textTotalCostCOP).text = NumberUtils.toIDR(billedTotal)
        } else if (viewModel.selectedPayment.containsKey("id") && viewModel.selectedPayment["id"] as String == "CRD") {
            // Credit shows costTotal and the row's balance; without a "balance" key it shows 0.
            findViewById<View>(CreateShipmentR.id.dividerPaxelCredit).visible()
            findViewById<LinearLayout>(CreateShipmentR.id.layoutPaxelCredit).visible()
            findViewById<View>(CreateShipmentR.id.dividerCost).visible()
            findViewById<LinearLayout>(CreateShipmentR.id.layoutCost).gone()
            findViewById<TextView>(CreateShipmentR.id.textCostPaxelCredit).text = NumberUtils.toIDR(viewModel.costTotal)
            findViewById<TextView>(CreateShipmentR.id.textBalanceMoreDetails).text = if (viewModel.selectedPayment.containsKey("balance")) {
                getString(R.string.balance_with_amount, NumberUtils.toIDR(viewModel.selectedPayment["balance"] as Int))
            } else {
                getString(R.string.balance_with_amount, NumberUtils.toIDR(0))
            }
        } else if (viewModel.selectedPayment.containsKey("id")){
            // Any other selected method, and the no-selection case below, show the plain total
            // without the COP fee.
            findViewById<View>(CreateShipmentR.id.dividerPaxelCredit).gone()
            findViewById<LinearLayout>(CreateShipmentR.id.layoutPaxelCredit).gone()
            findViewById<View>(CreateShipmentR.id.dividerCost).gone()
            findViewById<LinearLayout>(CreateShipmentR.id.layoutCost).visible()

            findViewById<TextView>(CreateShipmentR.id.textTotalCostTitle).text = getString(R.string.total_payment_blank)
            findViewById<TextView>(CreateShipmentR.id.textTotalCostCOP).text = NumberUtils.toIDR(viewModel.costTotal)
        } else {
            findViewById<View>(CreateShipmentR.id.dividerPaxelCredit).gone()
            findViewById<LinearLayout>(CreateShipmentR.id.layoutPaxelCredit).gone()
            findViewById<View>(CreateShipmentR.id.dividerCost).gone()
            findViewById<LinearLayout>(CreateShipmentR.id.layoutCost).visible()

            findViewById<TextView>(CreateShipmentR.id.textTotalCostTitle).text = getString(R.string.total_payment_blank)
            findViewById<TextView>(CreateShipmentR.id.textTotalCostCOP).text = NumberUtils.toIDR(viewModel.costTotal)
        }
        // The bar above Pay now shows the same billed total (after any promo), redrawn with each change of promo, method or fee.
        findViewById<TextView>(CreateShipmentR.id.textTotalCashToPay).text = getString(R.string.shipping_cost_total, NumberUtils.toIDR(billedTotal))

        // The adapter is attached again on each call, in case updatePaxelCreditDetail used it for
        // the credit breakdown.
        paymentDetailAdapter.update(costList)
        findViewById<RecyclerView>(CreateShipmentR.id.listPaymentDetail).adapter = paymentDetailAdapter
        // With no rows, the list and its divider are hidden.
        if (costList.isEmpty()) {
            findViewById<RecyclerView>(CreateShipmentR.id.listPaymentDetail).gone()
            findViewById<View>(CreateShipmentR.id.dividerPaxelCredit).gone()
        } else {
            findViewById<RecyclerView>(CreateShipmentR.id.listPaymentDetail).visible()
            findViewById<View>(CreateShipmentR.id.dividerPaxelCredit).visible()
        }

        multiDetailAdapter.update(multiList)
        findViewById<RecyclerView>(CreateShipmentR.id.listMultiDetail).adapter = multiDetailAdapter
        // The multidrop list is shown only for "INSTANT MULTIDROP"; for other orders it is hidden
        // even though it was just updated.
        if (viewModel.shipmentServiceType == "INSTANT MULTIDROP") {
            findViewById<RecyclerView>(CreateShipmentR.id.listMultiDetail).visible()
        } else {
            findViewById<RecyclerView>(CreateShipmentR.id.listMultiDetail).gone()
        }

        // Prints the main parts of the total to standard output.
        println(
            """
            INSURANCE = ${viewModel.costAdditionalCoverage}
            DONATION = ${viewModel.costDonation.sumOf { it.second }}
            EXTRAPACKAGING = ${viewModel.costExtraPackaging.sumOf { it.second }}
            SHIPPING = ${viewModel.costShipping}
            TOTAL = ${viewModel.costTotal}

        """.trimIndent()
        )

    }

    /**
     * Shows the admin-fee explanation as a short message. The text comes from the CMS entry whose
     * value is "admin_fee_information", in English or Indonesian, and is empty if the entry is
     * missing.
     */
    private fun dialogAdminFee() {
        val contentText = viewModel.contentText ?: mutableListOf()
        val text = contentText.find { it.value == "admin_fee_information" }
        val language = viewModel.userData?.language ?: "id"
        var message = ""
        if (language == "en") {
            if (text != null) {
                message = (text.description ?: "").toString()
            }
        } else {
            if (text != null) {
                message = (text.descriptionBahasa ?: "").toString()
            }
        }
        // An empty message is still shown when the entry is missing.
        ToastDialog.makeText(supportFragmentManager, message, 0)
    }

    /**
     * Records the payment analytics event with the total, the promo, the method and the service
     * type.
     */
    private fun triggerEventPayment() {
        val id = viewModel.selectedPayment["id"] as? String
        // The discount reported is the whole costShipping for free shipping, otherwise
        // discount_price, and 0 with no promo or a null price.
        val discountPrice = viewModel.promoCodeData?.let {
            if (it.free_shipment) viewModel.costShipping else it.discount_price
        } ?: 0

        // The promo is reported as "Valid" whenever a code is in use. A useLocker of 0 is reported
        // as "LEW@TBOX", and an empty service type as "SAMEDAY".
        val parameters = hashMapOf<String, Any>(
            "Total Amount" to viewModel.costTotal,
            "Promo Code" to viewModel.promoCodeUsed,
            "Promo Code Status" to if (viewModel.promoCodeUsed == "") "Invalid" else "Valid",
            "Discounted Price" to discountPrice,
            "Payment Type" to if (viewModel.selectedPayment.containsKey("id")) viewModel.selectedPayment["id"] as String else "Undefined",
            "Service Type" to if (viewModel.useLocker == 0) "LEW@TBOX"
            else if (viewModel.shipmentServiceType.isEmpty()) "SAMEDAY"
            else viewModel.shipmentServiceType,
            "Shipment Creation Type" to viewModel.shipmentType.translateShipmentType(),
            "Login Status" to viewModel.isSignIn,
            "E COD" to (viewModel.selectedPayment.containsKey("id") && viewModel.selectedPayment["id"] == "COD"),
            "App Version" to Analytics.getUserAppVersion()
        )
        Analytics.recordEvent(applicationContext, "Payment Method On Shipment Creation", parameters)
    }

    /**
     * Reuses the payment-detail sheet for a credit breakdown: one row for the top-up balance, one
     * for the promo balance, and the whole balance as the total. Missing values show 0.
     */
    private fun updatePaxelCreditDetail() {
        findViewById<TextView>(CreateShipmentR.id.paymentDetailTextTitle).text = getString(R.string.paxel_credit_details)
        val paymentDetails = ArrayList<PaymentDetailsAdapter.PaymentDetail>().apply {
            add(
                PaymentDetailsAdapter.PaymentDetail(
                    this@PaymentMethodActivity.getString(R.string.topup_balance),
                    this@PaymentMethodActivity.userCredit?.topUpBalance ?: 0,
                    false
                )
            )
            add(
                PaymentDetailsAdapter.PaymentDetail(
                    this@PaymentMethodActivity.getString(R.string.promo_balance),
                    this@PaymentMethodActivity.userCredit?.promoBalance ?: 0,
                    false
                )
            )
        }
        // Only the plain total block is shown, under the total-balance title.
        findViewById<View>(CreateShipmentR.id.dividerPaxelCredit).gone()
        findViewById<LinearLayout>(CreateShipmentR.id.layoutPaxelCredit).gone()
        findViewById<View>(CreateShipmentR.id.dividerCost).visible()
        findViewById<LinearLayout>(CreateShipmentR.id.layoutCost).visible()
        findViewById<TextView>(CreateShipmentR.id.textTotalCostTitle).text = getString(R.string.total_balance)
        findViewById<TextView>(CreateShipmentR.id.textTotalCostCOP).text =
            NumberUtils.toIDR(this@PaymentMethodActivity.userCredit?.balance ?: 0)

        paymentDetailAdapter.update(paymentDetails)
        // The admin-fee row is hidden while the sheet shows credit.
        findViewById<ConstraintLayout>(CreateShipmentR.id.adminFeeViewOnPaymentPage).gone()
        findViewById<RecyclerView>(CreateShipmentR.id.listPaymentDetail).adapter = this.paymentDetailAdapter
    }

    /**
     * Fills the instructions sheet for one method, with sections of a title and a string array of
     * steps. It also shows a disconnect button for a bound wallet.
     */
    private fun updatePaymentInstruction(data: Map<String, Any>) {
        val instructions = mutableListOf<Bundle>()
        val id = (data["id"] as? String?) ?: ""
        // The lower-cased id picks the sections; for example, "bca" gives three and "mandiri" two.
        // An id with no entry gives null and a single "no instruction" entry.
        var instructionList = when (id.lowercase(Locale.getDefault())) {
            "cop" -> listOf(
                R.string.cash_on_pickup to R.array.cop_tutorial
            )

            "dana" -> {
                // A signed-in "DANA" user without a token sees the binding steps instead of the
                // payment steps.
                val danaToken = if (viewModel.isSignIn) {
                    viewModel.userData?.danaToken
                } else null

                if (viewModel.isSignIn && danaToken.isNullOrEmpty()) {
                    listOf(R.string.dana to R.array.dana_bind_tutorial)
                } else {
                    listOf(R.string.dana to R.array.dana_tutorial)
                }
            }

            "shopeepay" -> listOf(R.string.shopeepay to R.array.shopeepay_tutorial)
            "ovo" -> listOf(R.string.ovo to R.array.ovo_tutorial)
            "qris" -> listOf(R.string.qris to R.array.ecod_qr_tutorial)
            "bca" -> listOf(
                R.string.atm_bca to R.array.atm_bca_tutorial,
                R.string.klik_bca to R.array.klik_bca_tutorial,
                R.string.m_bca to R.array.m_bca_tutorial
            )

            "bni" -> listOf(R.string.atm_bni to R.array.atm_bni_tutorial)
            "mandiri" -> listOf(
                R.string.atm_mandiri to R.array.atm_mandiri_tutorial,
                R.string.internet_banking_mandiri to R.array.ib_mandiri_tutorial
            )

            "permata" -> listOf(R.string.atm_permata to R.array.atm_permata_tutorial)
            "alfamart" -> listOf(R.string.alfamart to R.array.alfamart_tutorial)
            "gopay" -> listOf(R.string.gopay to R.array.gopay_tutorial)
            "astrapay" -> listOf(R.string.astra_pay to R.array.astra_pay_tutorial)
            else -> null
        }

        // Each section starts collapsed and can be opened.
        instructionList?.forEach { pair ->
            val bundle = Bundle().apply {
                if (this@PaymentMethodActivity.title != null) putInt("title", pair.first)
                putBoolean("isExpandable", true)
                putBoolean("expanded", false)
                putInt("list", pair.second)
            }
            instructions.add(bundle)
        } ?: run {
            // The fallback entry carries an "id" of 1 and a title string, not the section keys.
            val bundle = Bundle().apply {
                putInt("id", 1)
                putString("title", getString(R.string.no_instruction))
            }
            instructions.add(bundle)
        }

        findViewById<RecyclerView>(CreateShipmentR.id.paymentInstructionRecycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(CreateShipmentR.id.paymentInstructionRecycler).adapter = paymentInstructionAdapter
        // A single section is opened by the adapter from the start.
        paymentInstructionAdapter.expandFirst = instructions.size == 1
        paymentInstructionAdapter.notifyDataSetChanged(instructions)

        val disconnectPaymentBtn = findViewById<Button>(CreateShipmentR.id.disconnectPaymentBtn)
        // The disconnect button shows only for a signed-in user with a token for the wallet shown;
        // for "GOPAY", tokenization must also be on. Its label tells the click handler which
        // wallet to unbind.
        if (viewModel.isSignIn && !viewModel.userData?.danaToken.isNullOrEmpty() && id == "DANA") {
            disconnectPaymentBtn.text = getString(R.string.disconnect_dana_account)
            disconnectPaymentBtn.visible()
        } else if (viewModel.isSignIn && viewModel.enabledGopayTokenization && !viewModel.userData?.gopayWalletToken.isNullOrEmpty() && id == "GOPAY") {
            disconnectPaymentBtn.text = getString(R.string.disconnect_gopay_account)
            disconnectPaymentBtn.visible()
        } else if (viewModel.isSignIn && !viewModel.userData?.astrapayToken.isNullOrEmpty() && id == "ASTRAPAY") {
            disconnectPaymentBtn.text = getString(R.string.disconnect_astrapay_account)
            disconnectPaymentBtn.visible()
        }else {
            disconnectPaymentBtn.gone()
        }
    }

     /**
      * Gives the insurance premium to charge: the HVS premium when Prefs.isHvs is set; otherwise
      * the big-parcel premium for "PAXEL BIG", or costAdditionalCoverage for any other type.
      */
     fun getAddOnInsuranceData(): Int {
        val currentLang =
            Prefs(applicationContext).isHvs
        return if (viewModel.shipmentServiceType == "PAXEL BIG") {
            if (currentLang) viewModel.hvsInsurance else viewModel.pxlBigInsurance
        } else {
            if (currentLang) viewModel.hvsInsurance else viewModel.costAdditionalCoverage
        }
    }

    private inner class AccountNotFoundCallback : DialogCallback.AlertCallback {
        override fun onButtonClicked(dialog: Dialog) {
            dialog.dismiss()
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    private inner class DefaultErrorCallback : DialogCallback.AlertCallback {
        override fun onButtonClicked(dialog: Dialog) {
            dialog.dismiss()
            setResult(Activity.RESULT_CANCELED)
        }
    }


    companion object {
        const val PAYMENT_METHOD_COP = "COP"
        const val PAYMENT_METHOD_CRD = "CRD"

        /**
         * The request codes for the wallet binding and linking pages, read back in
         * onActivityResult.
         */
        const val REQUEST_BIND_PAYMENT_GOPAY = 1112
        const val REQUEST_BIND_PAYMENT_DANA = 1111
        const val REQUEST_LINK_PAYMENT_ASTRAPAY = 1113

        /**
         * 8888 is used for the success and time-up screens, and 8889 for the waiting-payment
         * screen.
         */
        const val CREATE_SHIPMENT_REQ_CODE = 8888
        const val PAYMENT_ERROR_REQ_CODE = 8889

        /**
         * When the payment time runs out, the waiting payment is cancelled with "silent" and the
         * time-up screen is opened. Its result then closes this screen.
         */
        private fun handleTimeUp(activity: PaymentMethodActivity, unit: Unit) {
            // A missing waiting payload or field gives an empty code or cost type.
            val transCode = activity.viewModel.paymentWaitingPayload?.get("transactionCode")?.asString ?: ""
            val costType = activity.viewModel.paymentWaitingPayload?.get("costType")?.asString ?: ""
            activity.viewModel.cancelPayment(transCode, costType, "silent")
            val intent = Intent(activity, SuccessActivity::class.java)

            val prefixDigital = Constants.ppobTransactionPrefix
            // The transaction code may be empty or shorter than a prefix
            val prefix = transCode.take(6)
            // A digital-product prefix picks the digital-product time-up artwork; other orders
            // show their transaction code in the body text.
            if (prefixDigital.contains(prefix)) {
                intent.putExtra("title", activity.getString(R.string.payment_time_up_title))
                intent.putExtra("body", activity.getString(R.string.payment_time_up_desc2))
                intent.putExtra("button", activity.getString(R.string.back))
                intent.putExtra("logoImage", R.drawable.img_ppob_paymenttimeout)

                intent.putExtra("comeFrom", "userapp_ppob")
                intent.putExtra("status", "timeup")
            } else {
                intent.putExtra("title", activity.getString(R.string.payment_time_up_title))
                intent.putExtra("body", activity.getString(R.string.payment_time_up_desc, transCode))
                intent.putExtra("button", activity.getString(R.string.back))
                intent.putExtra("logo", R.raw.animate_queue_shipment)
                intent.putExtra("status", "timeup")
            }
            // Opened with CREATE_SHIPMENT_REQ_CODE, so closing it passes the result up and
            // finishes this screen.
            activity.navigateForResultTo(CREATE_SHIPMENT_REQ_CODE, intent, true)
        }

        private fun handleBindingType(activity: PaymentMethodActivity, json: JSONObject) {
            // Only a "gopay" binding type, in any case, logs in and then deletes the branch data;
            // other types are ignored.
            if (json.has("bindingType")) {
                val bindingType = json.optString("bindingType", "")
                when (bindingType.lowercase()) {
                    "gopay" -> {
                        activity.viewModel.loginPaymentGopay(activity.getString(R.string.waiting_payment))
                        activity.viewModel.deleteBranchData()
                    }

                    else -> {
                        // no action
                    }
                }
            }
        }

        private fun handleAuthUrl(activity: PaymentMethodActivity, payload: JsonObject) {
            if (payload.has("auth_url")) {
                // A link that fails isValidUrl is dropped, and nothing opens.
                val link = payload.get("auth_url").asString.takeIf { it.isValidUrl() } ?: return
                val intent = Intent(activity, InAppBrowserActivity::class.java).apply {
                    putExtra("feed_url", link)
                    putExtra("type", "bindPaymentDana")
                }
                // The binding page's result returns with REQUEST_BIND_PAYMENT_DANA, carrying
                // "auth_code".
                activity.navigateForResultTo(REQUEST_BIND_PAYMENT_DANA, intent)
            }
        }

        private fun handleActivationUrl(
            activity: PaymentMethodActivity,
            payload: JsonObject,
        ) {
            if (payload.has("activation_url")) {
                val link = payload.get("activation_url").asString
                // A link with the app's own scheme means activation is already done, so login runs
                // without opening anything.
                val start = link.contains(other = "paxel://", ignoreCase = true)
                if (start) {
                    activity.viewModel.loginPaymentGopay(activity.getString(R.string.waiting_payment))
                } else {
                    // Any other link opens in an outside app. If no app can handle it,
                    // ActivityNotFoundException is caught and nothing opens.
                    try {
                        val uri = Uri.parse(link)
                        val intent = Intent(Intent.ACTION_VIEW).apply {
                            data = uri
                        }
                        // The result returns with REQUEST_BIND_PAYMENT_GOPAY and leads to login on
                        // RESULT_OK.
                        activity.startActivityForResult(intent, REQUEST_BIND_PAYMENT_GOPAY)
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                    }
                }

            }
        }

        private fun handleUrl(
            activity: PaymentMethodActivity,
            payload: JsonObject,
        ) {
            if (payload.has("url")) {
                // An invalid link is dropped. A valid one opens in the in-app browser with baseUrl
                // from initPaymentMethod, and its result returns with
                // REQUEST_LINK_PAYMENT_ASTRAPAY.
                val url = payload.get("url").asString.takeIf { it.isValidUrl() } ?: return
                val intent = Intent(activity, InAppBrowserActivity::class.java).apply {
                    putExtra("type", "linkPaymentAstraPay")
                    putExtra("base_url", activity.baseUrl)
                    putExtra("feed_url", url)
                }
                activity.navigateForResultTo(REQUEST_LINK_PAYMENT_ASTRAPAY, intent)
            }
        }

        private fun handleCancelResult(activity: PaymentMethodActivity, state: String?) {
            // Only the "force" and "cancel" states close the screen, telling the caller the
            // payment was cancelled; other states are ignored.
            if (state == "force" || state == "cancel") {
                val intent = Intent().apply {
                    putExtra("return", "cancelPayment")
                }
                activity.setResult(Activity.RESULT_OK, intent)
                activity.finish()
            }
        }

        /**
         * The state is not read. A toast is shown and the screen finishes with RESULT_CANCELED and
         * the "dialog" flag.
         */
        private fun handleSavedAsDraft(activity: PaymentMethodActivity, state: String?) {
            activity.toast(activity.getString(R.string.saved_as_draft))
            val intent = Intent().apply {
                putExtra("dialog", true)
            }
            activity.setResult(Activity.RESULT_CANCELED, intent)
            activity.finish()

        }

        /**
         * Same as a saved draft, but with the draft-deleted toast.
         */
        private fun handleDraftDeleted(activity: PaymentMethodActivity, state: String?) {
            activity.toast(activity.getString(R.string.draft_deleted))
            val intent = Intent().apply {
                putExtra("dialog", true)
            }
            activity.setResult(Activity.RESULT_CANCELED, intent)
            activity.finish()
        }
    }
}
