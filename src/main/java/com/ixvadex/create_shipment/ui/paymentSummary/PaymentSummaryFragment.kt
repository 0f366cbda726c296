/*
 * Runs the payment step of shipment creation. It lists payment methods grouped by category, lets
 * the user pick one and optionally apply a promo code, and shows the payable total and a cost
 * breakdown; on pay it copies the choice into the shared view model's payload and starts the
 * matching create or payment flow. The method list is kept in initialList as a tree of category
 * maps that hold child maps; renderDisplayPaymentMethod flattens that tree into list for the
 * adapter. handlePaymentMethod is where selection, balances and hints are written back into the
 * tree and into viewModel.selectedPayment. Four bottom sheets share one dimming overlay and open
 * when a state is written to the view model, whose observers apply it; updatePaymentDetail
 * recomputes viewModel.costTotal, which the pay button sends as credit used, so it reruns after
 * each selection or promo change.
 */
package com.ixvadex.create_shipment.ui.paymentSummary

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.annotation.ArrayRes
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.JsonObject
import com.ixvadex.Analytics
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.EventObserver
import com.ixvadex.ModuleNavigator
import com.ixvadex.R as app
import com.ixvadex.base.BaseFragment
import com.ixvadex.create_shipment.CreateShipmentActivity
import com.ixvadex.create_shipment.CreateShipmentViewModel
import com.ixvadex.create_shipment.R
import com.ixvadex.create_shipment.ui.createShipment.PaymentDetailsAdapter
import com.ixvadex.create_shipment.ui.createShipment.PaymentDetailsAdapter.PaymentDetail
import com.ixvadex.create_shipment.ui.createShipment.PaymentInstructionAdapter
import com.ixvadex.create_shipment.ui.paymentMethod.PaymentMethodAdapter
import com.ixvadex.data.local.entity.Credit
import com.ixvadex.data.model.promo.PromoData
import com.ixvadex.data.model.shipment.request.CreateShipmentRequest
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.extension.gone
import com.ixvadex.extension.hidden
import com.ixvadex.extension.invisibleAnimate
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.toast
import com.ixvadex.extension.translateShipmentType
import com.ixvadex.extension.visible
import com.ixvadex.extension.visibleAnimate
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity
import com.ixvadex.utils.NumberUtils
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber
import java.util.Locale

class PaymentSummaryFragment : BaseFragment() {

    /**
     * Created in initUI and fed the flattened list by renderDisplayPaymentMethod; its listener
     * turns row taps into handlePaymentMethod calls and info taps into sheet updates.
     */
    var adapter: PaymentMethodAdapter? = null
    /**
     * The bottom sheet behaviors stay null until the matching setup*SlideUp method runs, so the
     * state observers use safe calls and a state applied before setup has no effect.
     */
    var paymentDetailBehavior: BottomSheetBehavior<NestedScrollView>? = null
    var inputPaymentPhoneBehavior: BottomSheetBehavior<ConstraintLayout>? = null
    var paymentInstructionsBehavior: BottomSheetBehavior<NestedScrollView>? = null
    var promoBehavior: BottomSheetBehavior<LinearLayout>? = null
    /**
     * Koin's sharedViewModel scopes this view model to the host activity, so selection, costs and
     * the shipment payload written here are the same instance the rest of the create-shipment flow
     * reads.
     */
    private val viewModel: CreateShipmentViewModel by sharedViewModel()
    /**
     * A single adapter serves both the cost breakdown (updatePaymentDetail) and the credit balance
     * breakdown (updatePaxelCreditDetail); the sheet shows whichever of the two filled it last.
     */
    val paymentDetailAdapter = PaymentDetailsAdapter()
    /**
     * Cleared and rebuilt from scratch on every updatePaymentDetail call, so rows never accumulate
     * across recomputations.
     */
    private val costList = mutableListOf<PaymentDetail>()

    val paymentInstructionAdapter = PaymentInstructionAdapter()
    /**
     * Last credit value from viewModel.userCredit, read later by updatePaxelCreditDetail; while it
     * is null that sheet shows zero for every balance.
     */
    private var userCredit: Credit? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_payment_summary, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Order matters: the toolbar and list are set up first, then the three setup calls assign
        // the sheet behaviors before their state observers are attached, and setupPromoSlideUp
        // prefills the promo input that the auto-apply block at the end of this method depends on.
        renderToolbar()
        initUI()
        setupPromoSlideUp()
        setupPaymentDetailSlideUp()
        setupPaymentInstructionSlideUp()

        // Every error from the view model goes through renderError, which either opens the
        // no-internet screen or shows an alert.
        viewModel.onError.observe(viewLifecycleOwner) {
            renderError(it)
        }

        // Null summaries and null selections are ignored, so the headline total and pay button
        // keep their last rendered state.
        viewModel.observablePaymentSummary.observe(viewLifecycleOwner) { checkout ->
            checkout?.also { render(it) }
        }
        viewModel.observableSelectedPayment.observe(viewLifecycleOwner) { selectedMethod ->
            selectedMethod?.also { renderPayment(it) }
        }

        // Sheets are opened and closed by writing a BottomSheetBehavior state to the view model;
        // these observers copy each state onto the matching behavior.
        viewModel.promoCodeBehaviorState.observe(viewLifecycleOwner) { behaviorState ->
            promoBehavior?.state = behaviorState
        }
        viewModel.paymentDetailBehaviorState.observe(viewLifecycleOwner) {
            paymentDetailBehavior?.state = it
        }
        viewModel.inputPaymentPhoneBehaviorState.observe(viewLifecycleOwner) {
            inputPaymentPhoneBehavior?.state = it
        }
        viewModel.paymentInstructionBehaviorState.observe(viewLifecycleOwner) {
            paymentInstructionsBehavior?.state = it
        }

        // Tapping the dim overlay hides whichever sheets are fully expanded and then hides the
        // overlay itself; sheets in other states are left as they are.
        requireView().findViewById<View>(R.id.blackTransparent).setOnClickListener {
            if (promoBehavior?.state == BottomSheetBehavior.STATE_EXPANDED)
                promoBehavior?.hidden()
            if (paymentDetailBehavior?.state == BottomSheetBehavior.STATE_EXPANDED)
                paymentDetailBehavior?.hidden()
            if (inputPaymentPhoneBehavior?.state == BottomSheetBehavior.STATE_EXPANDED)
                inputPaymentPhoneBehavior?.hidden()
            if (paymentInstructionsBehavior?.state == BottomSheetBehavior.STATE_EXPANDED)
                paymentInstructionsBehavior?.hidden()
            requireView().findViewById<View>(R.id.blackTransparent).gone()
        }
        // Copies the current selection into paymentSummaryPayload and starts the flow for that
        // method; with no "id" in selectedPayment the tap does nothing, and renderPayment also
        // disables the button in that case.
        requireView().findViewById<Button>(R.id.payBtn).setOnClickListener {
            if (viewModel.selectedPayment.containsKey("id")) {
                val paymentId = viewModel.selectedPayment["id"] as String
                viewModel.paymentSummaryPayload?.costType = paymentId
                // Credit and promo fields are filled only for CRD; every other method sends zero
                // credit, an empty promo code and no discount. creditUsed is costTotal as last
                // computed by updatePaymentDetail: shipping 20,000 plus coverage 1,000 minus a
                // 5,000 discount sends 16,000.
                viewModel.paymentSummaryPayload?.creditUsed =
                    if (paymentId == PAYMENT_METHOD_CRD) viewModel.costTotal else 0
                viewModel.paymentSummaryPayload?.promoCode =
                    if (paymentId == PAYMENT_METHOD_CRD) viewModel.promoCodeUsed else ""
                viewModel.paymentSummaryPayload?.freeShipment =
                    if (paymentId == PAYMENT_METHOD_CRD) viewModel.promoCodeData?.free_shipment
                        ?: false else false
                viewModel.paymentSummaryPayload?.discountPrice =
                    if (paymentId == PAYMENT_METHOD_CRD) viewModel.promoCodeData?.discount_price
                        ?: 0 else 0
                viewModel.paymentSummaryPayload?.discountPercentage =
                    if (paymentId == PAYMENT_METHOD_CRD) viewModel.promoCodeData?.discount_percentage
                        ?: 0 else 0
                // The COP fee is sent only for COP; a null fee value is sent as 0.
                viewModel.paymentSummaryPayload?.copFee =
                    if (paymentId == PAYMENT_METHOD_COP) viewModel.copFee.value?.toInt() ?: 0 else 0
                // COP and CRD create the shipment at once; every other method first goes through
                // validateWaitingPaymentBeforeCreateShipment, except the phone dialog and binding
                // paths below.
                when (paymentId) {
                    in listOf(PAYMENT_METHOD_COP, PAYMENT_METHOD_CRD) -> {
                        viewModel.paymentSummaryPayload?.let {
                            // For this service-type literal the payload goes through
                            // uploadShipmentImage with the "copcrd" tag; any other service type
                            // calls requestCreateShipment directly.
                            if ("LEW@TBOX" == viewModel.shipmentServiceType) {
                                viewModel.uploadShipmentImage(
                                    it, getString(app.string.in_the_queue), "copcrd"
                                )
                            } else {
                                viewModel.requestCreateShipment(it, getString(app.string.in_the_queue))
                            }
                        }
                    }
                    in listOf("OVO") -> {
                        // While a payment countdown exists the waiting payment is validated;
                        // otherwise the phone number dialog is shown instead of starting payment.
                        if (viewModel.countdownExist()) {
                            viewModel.validateWaitingPaymentBeforeCreateShipment(getString(app.string.waiting_payment))
                        } else {
                            InputPaymentPhoneDialog.newInstance()
                                .show(childFragmentManager, "inputPaymentPhoneDialog")
                        }
                    }
                    in listOf("DANA") -> {
                        if (viewModel.countdownExist()) {
                            viewModel.validateWaitingPaymentBeforeCreateShipment(getString(app.string.waiting_payment))
                        } else {
                            // isToken is true when the stored token is null or empty; in that case
                            // binding is started, and only a stored token leads on to payment
                            // validation.
                            val isToken = viewModel.userData?.danaToken.isNullOrEmpty()
                            if (isToken) {
                                viewModel.bindPaymentDana()
                            } else {
                                viewModel.validateWaitingPaymentBeforeCreateShipment(getString(app.string.waiting_payment))
                            }
                        }
                    }
                    else -> {
                        viewModel.validateWaitingPaymentBeforeCreateShipment(getString(app.string.waiting_payment))
                    }
                }
            }
        }

        // When the incoming promo payload carries a code, it is applied automatically once the
        // screen is built; shouldAutoValidatePromo routes a rejection to promoCodeError rather
        // than to the sheet status label.
        val promoCode = viewModel.promoCodePayload?.get("code") as? String
        if (promoCode.isNullOrEmpty().not()) {
            viewModel.shouldAutoValidatePromo = true
            var code = (viewModel.promoCodePayload?.get("code") as? String).orEmpty()
            // Normalised before use: " abc10 " becomes "ABC10", the same form setupPromoSlideUp
            // produces when a code is typed.
            code = code.trim().uppercase(Locale.getDefault())
            requireView().findViewById<TextView>(R.id.buttonPromoCode).text = code
            context?.also {
                requireView().findViewById<TextView>(R.id.buttonPromoCode).background =
                    ContextCompat.getDrawable(it, R.drawable.bg_promo_close)
            }
            // The result comes back through promoCodeShipmentObservable or invalidPromoEvent, both
            // observed in setupPromoSlideUp.
            viewModel.applyCode(code)
        }
    }

    /**
     * Compared against the "id" of selection maps; server method ids are upper-cased in
     * initPaymentMethod, so they match these upper-case literals.
     */
    companion object {
        private const val PAYMENT_METHOD_COP = "COP"
        private const val PAYMENT_METHOD_CRD = "CRD"
    }

    /**
     * Returning to this screen re-renders the summary and recomputes costTotal, so the pay button
     * never sends a total computed before leaving.
     */
    override fun onResume() {
        super.onResume()
        viewModel.renderPaymentSummary()
        updatePaymentDetail()
    }

    /**
     * Also rerun by the observableToolbar observer in initUI. Only comeFrom "draft" (discard menu)
     * and "payment" (cancel menu) add a menu; any other value leaves only the back button and
     * title.
     */
    private fun renderToolbar() {
        setBackButton()
        setToolbarTitle(app.string.payment_method_locker)
        val isFromDraft = viewModel.comeFrom == "draft"
        val isFromWaitingPayment = viewModel.comeFrom == "payment"
        if (isFromDraft) {
            setMoreMenu(R.menu.draft_menu) { menuItem: MenuItem ->
                when (menuItem.itemId) {
                    R.id.menuDiscardDraft -> {
                        // An empty draft id shows a toast instead of calling the view model; the
                        // item is still reported as handled.
                        if (viewModel.draftId.isNotEmpty()) {
                            viewModel.discardDraft(viewModel.draftId)
                        } else {
                            activity?.toast("Draft id is not found")
                        }
                        return@setMoreMenu true
                    }
                }
                return@setMoreMenu false
            }
        } else if (isFromWaitingPayment) {
            setMoreMenu(app.menu.waiting_payment_menu) {
                when (it.itemId) {
                    app.id.actionCancel -> {
                        if (viewModel.paymentId.isNotEmpty()) {
                            // Cancels with a null second argument and the "force" mode; an empty
                            // paymentId shows a toast instead.
                            viewModel.cancelPayment(viewModel.paymentId, null, "force")
                        } else {
                            activity?.toast("Transaction code is not found")
                        }
                        return@setMoreMenu true
                    }
                }
                return@setMoreMenu false
            }
        }
    }

    /**
     * Builds the method list, wires row and info taps, and registers observers for the list and
     * the three balance sources before requesting the list with renderPaymentMethod.
     */
    private fun initUI() {
        adapter = PaymentMethodAdapter.getInstance(emptyList())
        adapter?.listener = (object : PaymentMethodAdapter.AdapterListener {
            // Category headers carry an "expanded" flag and items a "checked" flag; the tapped map
            // is copied, the flag is flipped in the copy, and handlePaymentMethod decides from the
            // copy's keys which branch applies.
            override fun onItemClicked(position: Int, data: Map<String, Any>) {
                val mapData = data.toMutableMap()
                if (mapData.containsKey("expanded")) {
                    val isExpand = data["expanded"] as Boolean
                    mapData["expanded"] = isExpand.not()
                } else {
                    val isChecked = data["checked"] as Boolean
                    mapData["checked"] = isChecked.not()
                }
                handlePaymentMethod(mapData)
            }

            override fun onInfoClicked(position: Int, data: Map<String, Any>) {
                // For CRD the payment detail sheet is refilled with the credit balance breakdown;
                // for any other id it opens the step-by-step instructions for that method.
                if (PAYMENT_METHOD_CRD == data["id"] as? String) {
                    updatePaxelCreditDetail()
                    viewModel.updatePaymentDetailBehaviorState(BottomSheetBehavior.STATE_EXPANDED)
                } else {
                    updatePaymentInstruction(data)
                    viewModel.updatePaymentInstructionBehaviorState(BottomSheetBehavior.STATE_EXPANDED)
                }
            }
        })
        requireView().findViewById<RecyclerView>(R.id.recyclerPayment)
            .setLayoutManager(LinearLayoutManager(context))
        requireView().findViewById<RecyclerView>(R.id.recyclerPayment).adapter = adapter
        viewModel.observableToolbar.observe(viewLifecycleOwner) {
            renderToolbar()
        }

        // Each delivered list rebuilds the whole tree, then asks the view model to update
        // balances, which later arrive through the balance observers below.
        viewModel.paymentMethodResult.observe(viewLifecycleOwner) { paymentMethods ->
            initPaymentMethod(paymentMethods)
            viewModel.updateBalance()
            viewModel.danaBalance
        }
        // Caches the credit and marks the CRD row's balance and colour; it searches list, so it
        // finds the row only while its category is expanded and rendered.
        viewModel.userCredit.observe(viewLifecycleOwner) { credit ->
            userCredit = credit
            list.find { "CRD" == it["id"] }?.also {
                val data = it.toMutableMap()
                val balance = credit?.balance ?: 0
                val estimatedShippingCost = viewModel.paymentSummaryPayload?.estimatedShippingCost ?: 0
                data["balance"] = balance
                // Green when the balance covers the estimated cost, red otherwise: 15,000 against
                // 20,000 is red, 20,000 against 20,000 is green. updateData keeps other rows'
                // checked flags intact.
                if (balance >= estimatedShippingCost) {
                    data["balance_color"] = app.color.green
                } else {
                    data["balance_color"] = app.color.lightRed
                }
                handlePaymentMethod(data, updateData = true)
            }
        }
        // Same rule for the "DANA" row, reading the JSON "balance" field; a missing field or a
        // null map counts as 0.
        viewModel.danaBalance.observe(viewLifecycleOwner) { danaBalance ->
            list.find { "DANA" == it["id"] }?.also {
                val data = it.toMutableMap()
                val balance = danaBalance?.get("balance")?.asInt ?: 0
                val estimatedShippingCost = viewModel.paymentSummaryPayload?.estimatedShippingCost ?: 0
                data["balance"] = balance
                if (balance >= estimatedShippingCost) {
                    data["balance_color"] = app.color.green
                } else {
                    data["balance_color"] = app.color.lightRed
                }
                handlePaymentMethod(data, updateData = true)
            }
        }

        // Null or empty balance strings are skipped. The row id is matched ignoring case, the
        // stored balance is the string parsed to Int, and the colour test compares it parsed as
        // Double.
        viewModel.astraPayBalance.observe(viewLifecycleOwner) { balance ->
            if (balance.isNullOrEmpty().not()) {
                println("AstraPayBalance in user's a/c is : $balance")
                list.firstOrNull {
                    it["id"]?.toString().equals("ASTRAPAY", true)
                }?.also { astraPay ->
                    val data = astraPay.toMutableMap()
                    val estimatedShippingCost = viewModel.paymentSummaryPayload?.estimatedShippingCost ?: 0

                    data["balance"] = balance.toInt()
                    if (balance.toDouble() >= estimatedShippingCost) {
                        data["balance_color"] = app.color.green
                    } else {
                        data["balance_color"] = app.color.lightRed
                    }
                    handlePaymentMethod(data, updateData = true)
                }
            }
        }

        // Requests the method list; it arrives through paymentMethodResult, which triggers
        // initPaymentMethod.
        viewModel.renderPaymentMethod()
    }

    /**
     * Sets the headline total from the payload's estimated shipping cost; COP adds its fee, all
     * other methods subtract the promo discount.
     */
    private fun render(paymentSummary: CreateShipmentRequest) {
        val selectedId = (viewModel.selectedPayment["id"] as? String).orEmpty()
        val promo = viewModel.promoCodeData
        // The discount for the headline total only applies with Paxel Credit and a promo. It is
        // the promo's discount_price when present; otherwise percentage discounts use integer
        // division, which truncates. Example: shipping 25,999 at 15% gives 25,999 × 15 / 100 = 3,899.
        val discount = if (selectedId == PAYMENT_METHOD_CRD && promo != null) {
            if (promo.free_shipment) {
                viewModel.costShipping
            } else {
                promo.discount_price ?: ((viewModel.costShipping * promo.discount_percentage) / 100)
            }
        } else 0
        // Example: an estimate of 20,000 with a COP fee of 4,000 shows 24,000; a null fee counts
        // as 0.
        if (selectedId == PAYMENT_METHOD_COP) {
            requireView().findViewById<TextView>(R.id.textTotalCashToPay)
                .text = getString(
                app.string.shipping_cost_total,
                NumberUtils.toIDR((paymentSummary.estimatedShippingCost ?: 0) + (viewModel.copFee.value?.toInt() ?: 0))
            )
        } else {
            // Floored at 0: an estimate of 20,000 with a 25,000 fixed discount shows 0, not
            // -5,000.
            requireView().findViewById<TextView>(R.id.textTotalCashToPay)
                .text = getString(
                app.string.shipping_cost_total,
                NumberUtils.toIDR(Math.max(0, (paymentSummary.estimatedShippingCost ?: 0) - discount))
            )
        }
    }

    /**
     * The pay button is enabled only when the selection has an "id"; its label and the promo
     * widgets then depend on which method is chosen.
     */
    private fun renderPayment(selectedMethod: Map<String, Any>) {
        requireView().findViewById<Button>(R.id.payBtn).isEnabled =
            selectedMethod.containsKey("id")
        if (selectedMethod.containsKey("id")) {
            when (selectedMethod["id"] as String) {
                PAYMENT_METHOD_COP -> {
                    updatePromoCodeIcon(false)
                    requireView().findViewById<TextView>(R.id.promoCodeWarning).visible()
                    requireView().findViewById<TextView>(R.id.promoCodeError).gone()
                    requireView().findViewById<Button>(R.id.payBtn)
                    .text = getString(app.string.continue_btn)
                }
                // Only CRD gets the active promo look and the promo error label; every other
                // method shows the warning that promo codes do not apply.
                PAYMENT_METHOD_CRD -> {
                    updatePromoCodeIcon(true)
                    requireView().findViewById<TextView>(R.id.promoCodeWarning).gone()
                    requireView().findViewById<TextView>(R.id.promoCodeError).visible()
                    requireView().findViewById<Button>(R.id.payBtn)
                    .text = getString(app.string.pay_now)
                }
                "DANA" -> {
                    updatePromoCodeIcon(false)
                    requireView().findViewById<TextView>(R.id.promoCodeWarning).visible()
                    requireView().findViewById<TextView>(R.id.promoCodeError).gone()
                    // No stored token (null or empty) labels the button as connecting to the
                    // method named by the id; with a token it reads pay now.
                    val isToken = viewModel.userData?.danaToken.isNullOrEmpty()
                    if (isToken) {
                    requireView().findViewById<Button>(R.id.payBtn)
                    .text = getString(app.string.connect_with_value, selectedMethod["id"] as String)
                    } else {
                        requireView().findViewById<Button>(R.id.payBtn)
                            .text = getString(app.string.pay_now)
                    }
                }
                else -> {
                    updatePromoCodeIcon(false)
                    requireView().findViewById<TextView>(R.id.promoCodeWarning).visible()
                    requireView().findViewById<TextView>(R.id.promoCodeError).gone()
                    requireView().findViewById<Button>(R.id.payBtn)
                    .text = getString(app.string.pay_now)
                }
            }
        } else {
            // With no selection both promo messages are hidden and the button asks the user to
            // pick a method.
            updatePromoCodeIcon(false)
            requireView().findViewById<TextView>(R.id.promoCodeWarning).gone()
            requireView().findViewById<TextView>(R.id.promoCodeError).gone()
            requireView().findViewById<Button>(R.id.payBtn)
            .text = getString(app.string.select_payment_method)
        }
    }

    /**
     * Switches the promo field between its active look (CRD) and a disabled look. The wrapped
     * drawable is tinted and the drawable is set as the start compound drawable.
     */
    private fun updatePromoCodeIcon(shouldShow: Boolean) {
        if (shouldShow) {
            context?.also {
                val drawable = ContextCompat.getDrawable(it, app.drawable.ic_coupon)
                if (drawable != null) {
                    val coloredDrawable = DrawableCompat.wrap(drawable)
                    DrawableCompat.setTint(
                        coloredDrawable,
                        ContextCompat.getColor(it, app.color.colorAccent)
                    )
                    requireView().findViewById<TextView>(R.id.buttonPromoCode)
                        .setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                }
                requireView().findViewById<TextView>(R.id.buttonPromoCode)
                    .setHintTextColor(ContextCompat.getColor(it, app.color.greyish_brown))
                requireView().findViewById<TextView>(R.id.buttonPromoCode)
                    .setTextColor(ContextCompat.getColor(it, app.color.colorPrimary))
                // The close background is shown only when a code is already on the button, so an
                // empty field keeps its default background.
                if (requireView().findViewById<TextView>(R.id.buttonPromoCode).text.toString().isNotEmpty()) {
                    requireView().findViewById<TextView>(R.id.buttonPromoCode).background =
                        ContextCompat.getDrawable(it, R.drawable.bg_promo_close)
                }
            }
        } else {
            // Disabled look: icon, hint and text share one colour, and the background is replaced
            // whatever the current text is.
            context?.also {
                val drawable = ContextCompat.getDrawable(it, app.drawable.ic_coupon)
                if (drawable != null) {
                    val coloredDrawable = DrawableCompat.wrap(drawable)
                    DrawableCompat.setTint(
                        coloredDrawable,
                        ContextCompat.getColor(it, app.color.cyanblue)
                    )
                    requireView().findViewById<TextView>(R.id.buttonPromoCode)
                        .setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                }
                requireView().findViewById<TextView>(R.id.buttonPromoCode)
                    .setHintTextColor(ContextCompat.getColor(it, app.color.cyanblue))
                requireView().findViewById<TextView>(R.id.buttonPromoCode)
                    .setTextColor(ContextCompat.getColor(it, app.color.cyanblue))
                requireView().findViewById<TextView>(R.id.buttonPromoCode)
                    .background = ContextCompat.getDrawable(it, R.drawable.bg_promo_disable)
            }
        }
    }

    /**
     * Category tree: each entry is a category map with "id", "name", "desc", "expanded" and a
     * "list" of item maps. Checked flags, balances and hints live here.
     */
    private var initialList = mutableListOf<MutableMap<String, Any>>()
    /**
     * Flattened rows shown by the adapter, rebuilt by renderDisplayPaymentMethod; child rows are
     * the same map objects that sit in initialList.
     */
    private var list = mutableListOf<MutableMap<String, Any>>()

    /**
     * Rebuilds initialList from the server list: keeps methods enabled for this app, groups them
     * by type into four categories, adds the built-in CRD and COP items, then renders and restores
     * the previous selection.
     */
    private fun initPaymentMethod(paymentMethod: List<JsonObject>) {
        initialList.clear()

        // The CRD item is always the first item of the e-wallet group, so that group is never
        // empty.
        val defaultItem: MutableMap<String, Any> = mutableMapOf(
            "id" to "CRD",
            "name" to getString(app.string.paxel_credit),
            "display_name" to getString(app.string.paxel_credit),
            "icon" to app.drawable.ic_paxel_logo,
            "checked" to false
        )
        // The COP item is appended after all server methods in the "others" group, so that group
        // is never empty either.
        val defaultItemOthers: MutableMap<String, Any> = mutableMapOf(
            "id" to PAYMENT_METHOD_COP,
            "name" to getString(app.string.cash_on_pickup),
            "display_name" to getString(app.string.cash_on_pickup),
            "checked" to false
        )
        // All categories start with "expanded" true, so every item is rendered the first time.
        val defaultCategoryEW: MutableMap<String, Any> = mutableMapOf(
            "id" to "e_wallet",
            "name" to getString(app.string.e_wallet),
            "desc" to getString(app.string.virtual_account_desc),
            "expanded" to true
        )
        val defaultCategoryVA: MutableMap<String, Any> = mutableMapOf(
            "id" to "bank_transfer",
            "name" to getString(app.string.virtual_account),
            "desc" to getString(app.string.virtual_account_desc),
            "expanded" to true
        )
        val defaultCategoryRO: MutableMap<String, Any> = mutableMapOf(
            "id" to "minimarket",
            "name" to getString(app.string.retail_outlet),
            "desc" to getString(app.string.merchant_booth_desc),
            "expanded" to true
        )
        val defaultCategoryOthers: MutableMap<String, Any> = mutableMapOf(
            "id" to "others",
            "name" to getString(app.string.others),
            "desc" to getString(app.string.others),
            "expanded" to true
        )
        val listVA = mutableListOf<MutableMap<String, Any>>()
        val listEW = mutableListOf<MutableMap<String, Any>>()
        val listRO = mutableListOf<MutableMap<String, Any>>()
        val listOthers = mutableListOf<MutableMap<String, Any>>()
        listEW.add(defaultItem)
        // A method is kept when its first product location that has a parameter valued
        // "userapp_shipment" (ignoring case) is flagged is_enable; a missing location array, no
        // such location or a missing flag drops it.
        val paymentMethods = paymentMethod.filter { jsonObject ->
            val ship = jsonObject.getAsJsonArray("product_locations")?.firstOrNull { it ->
                it.asJsonObject.getAsJsonArray("parameters")?.any {
                    it.asJsonObject.get("value").asString.equals(
                        "userapp_shipment",
                        true
                    )
                } ?: false
            }
            ship?.asJsonObject?.get("is_enable")?.asBoolean ?: false
        }
        paymentMethods.forEach {
            // The method name, upper-cased, becomes the "id" used for matching and routing ("bca"
            // becomes "BCA"), while the server's own id is kept as "payment_id".
            val paymentMethodId = it["method_name"].asString.uppercase(Locale.getDefault())
            val item = mutableMapOf<String, Any>(
                "payment_id" to it["id"].asString,
                "id" to paymentMethodId,
                "name" to it["display_name"].asString,
                "display_name" to it["display_name"].asString,
                "icon" to it["logo"].asString,
                "checked" to false
            )
            // Grouped by "type"; an unknown or missing type falls into "others".
            val paymentType = it["type"]?.asString
            when (paymentType) {
                "bank_transfer" -> {
                    listVA.add(item)
                }
                "e_wallet" -> {
                    listEW.add(item)
                }
                "minimarket" -> {
                    listRO.add(item)
                }
                else -> {
                    listOthers.add(item)
                }
            }
        }
        // Categories are added in the order e-wallet, bank transfer, minimarket, others, and a
        // category is added only when its group has items; the e-wallet and others categories are
        // therefore always present.
        listOthers.add(defaultItemOthers)
        if (listEW.isNotEmpty()) {
            defaultCategoryEW["list"] = listEW
            initialList.add(defaultCategoryEW)
        }
        if (listVA.isNotEmpty()) {
            defaultCategoryVA["list"] = listVA
            initialList.add(defaultCategoryVA)
        }
        if (listRO.isNotEmpty()) {
            defaultCategoryRO["list"] = listRO
            initialList.add(defaultCategoryRO)
        }
        if (listOthers.isNotEmpty()) {
            defaultCategoryOthers["list"] = listOthers
            initialList.add(defaultCategoryOthers)
        }
        // A fee of 0 leaves the COP row unchanged; otherwise the fee is stored as the row's
        // "balance" along with the CMS hint, and handlePaymentMethod finds the row through the
        // "type" key that renderDisplayPaymentMethod stamps on it.
        viewModel.copFee.observe(viewLifecycleOwner) { copFee ->
            copFees = copFee.toInt()
            if (copFees != 0) {
                listOthers.find {
                    it["id"]?.toString().equals(PAYMENT_METHOD_COP, true)
                }?.also {
                    val mapData = it.toMutableMap()
                    copFees = copFee.toInt()
                    mapData["balance"] = copFees

                    // COP fee hint from the CMS content, in the user's language
                    viewModel.contentText.let { contentText ->
                        val cpfee = contentText?.find { it.name == "cop_fee" }
                        cpfee?.let { content ->
                            mapData["cop_placeholder_from_cms"] = if ((viewModel.userData?.language ?: "id") == "en"){
                                content.description
                            } else {
                                content.descriptionBahasa
                            }
                        }
                    }
                    handlePaymentMethod(mapData, updateData = true)
                }
            }
        }
        // After rendering, the stored selection is replayed with initialData true, which re-checks
        // that item and expands its category; an empty selection has neither "type" nor "checked"
        // and changes nothing.
        renderDisplayPaymentMethod()
        handlePaymentMethod(viewModel.selectedPayment.toMutableMap(), true)
    }

    /**
     * Clears "checked" on every item of every category and on any top-level entry without
     * "expanded", leaving a single selection to be set afterwards.
     */
    private fun resetChecked() {
        for (i in initialList.indices) {
            if (initialList[i].containsKey("expanded")) {
                // A category whose "list" is missing or of another type is skipped rather than
                // failing.
                val map = initialList[i]["list"] as? MutableList<MutableMap<String, Any>> ?: continue
                for (j in map.indices) {
                    map[j]["checked"] = false
                }
            } else {
                initialList[i]["checked"] = false
            }
        }
    }

    /**
     * Last COP fee converted to Int by the copFee observer.
     */
    private var copFees: Int = 0
    /**
     * Writes one row's state into initialList and updates viewModel.selectedPayment. updateData
     * marks a refresh of balance or hint that must not change which row is checked; initialData
     * marks replaying a stored selection.
     */
    private fun handlePaymentMethod(
        data: MutableMap<String, Any>,
        initialData: Boolean = false,
        updateData: Boolean = false
    ) {
        val mapData = data
        // Rows with "type" are items inside a category; type is the parent category id, stamped
        // during rendering.
        if (data.containsKey("type")) {
            // If the parent or the item is not found the tree is left untouched, but the selection
            // update below still runs.
            val parentId = initialList.indexOfFirst { data["type"] == it["id"] }
            if (parentId >= 0) {
                val index =
                    (initialList[parentId]["list"] as? MutableList<MutableMap<String, Any>>)?.indexOfFirst { data["id"] == it["id"] }
                        ?: -1
                if (index >= 0) {
                    // Unless this is a data refresh, every checked flag is cleared first so only
                    // the tapped row ends up checked.
                    if (!updateData) resetChecked()
                    val map = initialList[parentId]["list"] as MutableList<MutableMap<String, Any>>
                    map[index]["checked"] = data["checked"] as Boolean
                    val balance = data["balance"]
                    // Balance and colour are copied only when they are Int; any other value keeps
                    // what the row already had.
                    if (balance is Int) {
                        map[index]["balance"] = balance
                    }
                    val balanceColor = data["balance_color"]
                    if (balanceColor is Int) {
                        map[index]["balance_color"] = balanceColor
                    }
                    // Carry over the COP fee hint from the CMS
                    var copHints: String? = null

                    val placeHolderCop = data["cop_placeholder_from_cms"]
                    if (placeHolderCop is String){
                        copHints = placeHolderCop
                    }
                    if (copHints != null) map[index]["cop_placeholder_from_cms"] = copHints

                    initialList[parentId]["list"] = map
                    // When replaying a stored selection the parent category is forced open so the
                    // selected item is visible.
                    if ((data["checked"] as Boolean) && initialData) {
                        initialList[parentId]["expanded"] = true
                    }
                }
            }
            // If this row is the current selection, the selection map is replaced so later reads
            // see its new balance or hint.
            if (data["id"] == viewModel.selectedPayment["id"]) {
                viewModel.selectedPayment = data
            }
            // On a user tap: unchecking the selected row clears the selection to an empty map,
            // checking another row makes it the selection, and unchecking a row that was not
            // selected changes nothing. Totals are then recomputed.
            if (updateData.not()) {
                if (data["id"] == viewModel.selectedPayment["id"]) {
                    val checked = data["checked"] as Boolean
                    viewModel.selectedPayment =
                        if (checked.not()) emptyMap() else mapData
                } else {
                    val checked = data["checked"] as Boolean
                    if (checked) {
                        viewModel.selectedPayment = data
                    }
                }
                viewModel.renderPaymentSummary()
                updatePaymentDetail()
            }
        } else {
            // Rows without "type" are top-level entries matched by id; maps without "checked",
            // such as category headers, skip every state change and only re-render.
            if (data.containsKey("checked")) {
                val parentId = initialList.indexOfFirst { data["id"] == it["id"] }
                if (parentId >= 0) {
                    if (!updateData) resetChecked()
                    initialList[parentId]["checked"] = data["checked"] as Boolean

                    val balance = data["balance"]
                    if (balance is Int) {
                        initialList[parentId]["balance"] = balance
                    }
                    val balanceColor = data["balance_color"]
                    if (balanceColor is Int) {
                        initialList[parentId]["balance_color"] = balanceColor
                    }

                    // Carry over the COP fee hint from the CMS
                    var copHints: String? = null

                    val placeHolderCop = data["cop_placeholder_from_cms"]
                    if (placeHolderCop is String){
                        copHints = placeHolderCop
                    }
                    if (copHints != null) initialList[parentId]["cop_placeholder_from_cms"] = copHints
                }
                if (data["id"] == viewModel.selectedPayment["id"]) {
                    viewModel.selectedPayment = data
                }
                if (updateData.not()) {
                    if (data["id"] == viewModel.selectedPayment["id"]) {
                        val checked = data["checked"] as Boolean
                        viewModel.selectedPayment =
                            if (checked.not()) emptyMap() else mapData
                    } else {
                        val checked = data["checked"] as Boolean
                        if (checked) {
                            viewModel.selectedPayment = data
                        }
                    }
                    viewModel.renderPaymentSummary()
                    updatePaymentDetail()
                }
            }
        }
        // Always re-renders, so the adapter reflects whatever was written above.
        renderDisplayPaymentMethod()
    }

    /**
     * Flattens the tree: each category row is followed by its items only when expanded. Categories
     * A (expanded, items a1 and a2) and B (collapsed) give A, a1, a2, B.
     */
    private fun renderDisplayPaymentMethod() {
        list.clear()
        for (i in initialList) {
            if (i.containsKey("expanded")) {
                list.add(i)
                if (i["expanded"] as Boolean) {
                    val map = i["list"] as? MutableList<MutableMap<String, Any>> ?: continue
                    for (j in map.indices) {
                        // Stamping the parent id as "type" is what lets handlePaymentMethod find
                        // an item's category when its row is tapped or refreshed.
                        map[j]["type"] = i["id"] as String
                        list.add(map[j])
                    }
                } else {
                    continue
                }
            } else {
                list.add(i)
            }
        }
        // Passes the rebuilt list to the adapter through its notifyDataSetChanged(list) method.
        adapter?.notifyDataSetChanged(list)
    }

    /**
     * Internet errors open the no-internet screen for a result with request code 2212; every other
     * error type shows a dismissable alert with the message, or an empty message when it is null.
     */
    private fun renderError(error: AppError) {
        // Requires the host to be CreateShipmentActivity; the cast throws ClassCastException under
        // any other activity.
        val createShipmentActivity = (activity as CreateShipmentActivity)
        when (error.type) {
            ErrorType.INTERNET_ERROR -> {
                createShipmentActivity.navigateForResultTo(
                    2212,
                    NoInternetErrorActivity::class.java
                )
            }
            else -> {
                createShipmentActivity.showAlertDialog(
                    getString(app.string.form_title_error),
                    error.message.orEmpty(),
                    getString(app.string.okay),
                    object : DialogCallback.AlertCallback { override fun onButtonClicked(dialog: Dialog) = dialog.dismiss() }
                )
            }
        }
    }

    /**
     * Wires the promo sheet: prefills the input, handles open, clear, apply and close, and reacts
     * to valid and invalid promo results.
     */
    private fun setupPromoSlideUp() {
        promoBehavior =
            BottomSheetBehavior.from(requireView().findViewById<LinearLayout>(R.id.promoSlideUp))
        promoBehavior?.hidden()
        promoBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // The overlay fades with the sheet: alpha is 1 minus the absolute offset, so -0.25
                // gives 0.75; a NaN offset counts as 0, giving full opacity.
                val alpha = 1 - if (slideOffset.isNaN()) 0f else Math.abs(slideOffset)
                requireView().findViewById<View>(R.id.blackTransparent).setAlpha(alpha)
                // At alpha 0 the keyboard and overlay are hidden and STATE_HIDDEN is recorded in
                // the view model so the observer state matches the sheet.
                if (alpha == 0F) {
                    hideKeyboard()
                    requireView().findViewById<View>(R.id.blackTransparent).gone()
                    viewModel.updatePromoBehaviorState(BottomSheetBehavior.STATE_HIDDEN)
                } else {
                    requireView().findViewById<View>(R.id.blackTransparent).visible()
                }
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
            }
        })

        // The input is prefilled from the payload only when the field is still empty, so text
        // already typed is not overwritten.
        if (viewModel.promoCodePayload.isNullOrEmpty().not() &&
            requireView().findViewById<AppCompatEditText>(R.id.textInputPromoCode).text.toString().isEmpty()
        ) {
            requireView().findViewById<AppCompatEditText>(R.id.textInputPromoCode).setText(
                viewModel.promoCodePayload?.get("code") as? String ?: ""
            )
        }
        // Acts only when CRD is selected. An empty button opens the sheet with the apply label; a
        // button already showing a code clears the promo instead.
        requireView().findViewById<TextView>(R.id.buttonPromoCode).setOnClickListener {
            val paymentMethod = viewModel.selectedPayment["id"] as? String ?: ""
            if (paymentMethod == PAYMENT_METHOD_CRD) {
                if (requireView().findViewById<TextView>(R.id.buttonPromoCode).text.toString().isEmpty()) {
                    requireView().findViewById<Button>(R.id.buttonUsePromoCode).visible()
                    requireView().findViewById<Button>(R.id.buttonUsePromoCode).text =
                        getString(app.string.use)
                    viewModel.updatePromoBehaviorState(BottomSheetBehavior.STATE_EXPANDED)
                } else {
                    // Clearing the promo resets payload, data and used code, recomputes the totals
                    // and returns every promo widget to its empty state.
                    viewModel.promoCodePayload = null
                    viewModel.promoCodeData = null
                    viewModel.promoCodeUsed = ""
                    viewModel.renderPaymentSummary()
                    updatePaymentDetail()
                    requireView().findViewById<TextView>(R.id.buttonPromoCode).text = ""
                    requireView().findViewById<TextView>(R.id.buttonPromoCode).hint =
                        getString(app.string.have_promo_code)
                    context?.also {
                        requireView().findViewById<TextView>(R.id.buttonPromoCode).background =
                            ContextCompat.getDrawable(it, R.drawable.bg_promo)
                    }
                    requireView().findViewById<TextView>(R.id.labelStatusPromo).text = ""
                    requireView().findViewById<TextView>(R.id.labelStatusPromo)
                        .invisibleAnimate()
                    requireView().findViewById<TextView>(R.id.promoCodeWarning).gone()
                    requireView().findViewById<TextView>(R.id.promoCodeError).gone()
                    requireView().findViewById<AppCompatEditText>(R.id.textInputPromoCode).setText("")
                }
            }
        }
        // The button has two modes chosen by its label: after a valid code it reads ok and only
        // closes the sheet showing the applied code; otherwise it applies the typed code.
        requireView().findViewById<Button>(R.id.buttonUsePromoCode).setOnClickListener {
            if (requireView().findViewById<Button>(R.id.buttonUsePromoCode).text.toString() ==
                getString(app.string.ok)
            ) {
                requireView().findViewById<AppCompatEditText>(R.id.textInputPromoCode).setText("")
                requireView().findViewById<TextView>(R.id.labelStatusPromo)
                    .invisibleAnimate()
                promoBehavior?.hidden()
                requireView().findViewById<TextView>(R.id.buttonPromoCode).text =
                    viewModel.promoCodeUsed
                context?.also {
                    requireView().findViewById<TextView>(R.id.buttonPromoCode).background =
                        ContextCompat.getDrawable(it, R.drawable.bg_promo_close)
                }
            } else {
                // Trimmed and upper-cased so " abc10" and "ABC10" send the same code.
                val code =
                    requireView().findViewById<AppCompatEditText>(R.id.textInputPromoCode)
                        .text.toString().trim().uppercase(Locale.getDefault())
                viewModel.applyCode(code)
                requireView().findViewById<TextView>(R.id.labelStatusPromo)
                    .invisibleAnimate()
            }
        }
        // Closing goes through the view model so the recorded state stays in step with the sheet.
        requireView().findViewById<ImageButton>(R.id.buttonClose).setOnClickListener {
            viewModel.updatePromoBehaviorState(BottomSheetBehavior.STATE_HIDDEN)
        }
        // Drops the used code and promo data, empties the input and flips the switcher back to its
        // previous view; the payload and totals are not recomputed here.
        requireView().findViewById<TextView>(R.id.buttonChange).setOnClickListener {
            viewModel.promoCodeUsed = ""
            viewModel.promoCodeData = null
            requireView().findViewById<AppCompatEditText>(R.id.textInputPromoCode).setText("")
            requireView().findViewById<ViewSwitcher>(R.id.switcherPromo).showPrevious()
        }
        // Shows the rejection text in the user's language ("en" picks the English message): in red
        // on the sheet status label for a typed code, or on promoCodeError when the code was
        // auto-applied.
        viewModel.invalidPromoEvent.observe(viewLifecycleOwner, EventObserver {
            if (viewModel.shouldAutoValidatePromo.not()) {
                if (viewModel.language == "en") {
                    requireView().findViewById<TextView>(R.id.labelStatusPromo).text = it.codeMessage
                } else {
                    requireView().findViewById<TextView>(R.id.labelStatusPromo).text = it.codeMessageBahasa
                }
                requireView().findViewById<TextView>(R.id.labelStatusPromo)
                    .setTextColor(ContextCompat.getColor(requireContext(), app.color.lightRed))
                requireView().findViewById<TextView>(R.id.labelStatusPromo).visibleAnimate()
            } else {
                if (viewModel.language == "en") {
                    requireView().findViewById<TextView>(R.id.promoCodeError).text = it.codeMessage
                } else {
                    requireView().findViewById<TextView>(R.id.promoCodeError).text = it.codeMessageBahasa
                }
            }
        })
        // On a valid promo the data and the code from the input field are stored and totals are
        // recomputed; in the auto-apply path the field holds the payload code because
        // setupPromoSlideUp prefilled it.
        viewModel.promoCodeShipmentObservable.observe(viewLifecycleOwner) {
            Timber.i("Promo Code valid = $it")
            viewModel.promoCodeData = it
            // The stored code is taken from the input field, trimmed and upper-cased.
            val promoCode = requireView().findViewById<AppCompatEditText>(R.id.textInputPromoCode)
                .text.toString().trim().uppercase(Locale.getDefault())
            viewModel.promoCodeUsed = promoCode
            viewModel.renderPaymentSummary()
            updatePaymentDetail()
            // The amount in the applied message is the full shipping cost for free shipment,
            // otherwise discount_price, and 0 when that is null; the percentage is not part of
            // this amount.
            val totalPriceCost = when {
                it?.free_shipment == true -> viewModel.costShipping
                it != null -> it.discount_price ?: 0
                else -> 0
            }
            val promoApply = getString(
                app.string.promo_code_applied,
                NumberUtils.toIDR(totalPriceCost)
            )
            Timber.i("Total shipping Cost = $promoApply")
            // A non-null promo turns the apply button into ok; a null promo hides the status and
            // restores the apply label.
            if (it != null) {
                requireView().findViewById<TextView>(R.id.labelStatusPromo).text = promoApply
                requireView().findViewById<TextView>(R.id.labelStatusPromo)
                    .setTextColor(ContextCompat.getColor(requireContext(), app.color.green))
                requireView().findViewById<TextView>(R.id.labelStatusPromo).visibleAnimate()
                requireView().findViewById<Button>(R.id.buttonUsePromoCode).text = getString(app.string.ok)
            } else {
                requireView().findViewById<TextView>(R.id.labelStatusPromo).invisibleAnimate()
                requireView().findViewById<Button>(R.id.buttonUsePromoCode).text = getString(app.string.use)
            }
        }
        // Closes the sheet and shows the stored code on the promo field.
        requireView().findViewById<Button>(R.id.buttonOK).setOnClickListener {
            viewModel.updatePromoBehaviorState(BottomSheetBehavior.STATE_HIDDEN)
            requireView().findViewById<TextView>(R.id.buttonPromoCode).text =
                viewModel.promoCodeUsed
        }
        // Opens the reward screen by its class name string through ModuleNavigator.
        requireView().findViewById<TextView>(R.id.buttonPromoList).setOnClickListener {
            ModuleNavigator().navigate(requireActivity(), "com.ixvadex.reward.RewardActivity")
        }
    }

    /**
     * Wires the cost breakdown sheet, which also hosts the credit breakdown, and its overlay fade.
     */
    private fun setupPaymentDetailSlideUp() {
        paymentDetailBehavior =
            BottomSheetBehavior.from(requireView().findViewById<NestedScrollView>(R.id.paymentDetailSlidingUp))
        paymentDetailBehavior?.hidden()
        paymentDetailBehavior?.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Only negative offsets, between collapsed and hidden, fade the overlay: -0.4
                // gives 0.6, while NaN or any offset of 0 or more keeps it at 1.
                val alpha = if (slideOffset.isNaN()) 1f
                else if (slideOffset < 0)
                    1 - Math.abs(slideOffset)
                else 1f
                requireView().findViewById<View>(R.id.blackTransparent).setAlpha(alpha)
                // The sheet counts as hidden from -0.99 downward rather than waiting for exactly
                // -1, and STATE_HIDDEN is then recorded in the view model.
                if (slideOffset <= -0.99F) {
                    requireView().findViewById<View>(R.id.blackTransparent).gone()
                    viewModel.updatePaymentDetailBehaviorState(BottomSheetBehavior.STATE_HIDDEN)
                } else {
                    requireView().findViewById<View>(R.id.blackTransparent).visible()
                }
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {}
        })
        // Recomputes the breakdown before expanding, so the sheet never shows the credit breakdown
        // left by an info tap.
        requireView().findViewById<TextView>(R.id.buttonPaymentDetails)
            .setOnClickListener {
                updatePaymentDetail()
                viewModel.updatePaymentDetailBehaviorState(BottomSheetBehavior.STATE_EXPANDED)
            }
    }

    /**
     * Wires the instructions sheet with the same overlay fade and hide threshold as the payment
     * detail sheet.
     */
    private fun setupPaymentInstructionSlideUp() {
        paymentInstructionsBehavior =
            BottomSheetBehavior.from(requireView().findViewById<NestedScrollView>(R.id.paymentInstructionSlideUp))
        paymentInstructionsBehavior?.hidden()
        paymentInstructionsBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                val alpha = if (slideOffset.isNaN()) 1f
                else if (slideOffset < 0)
                    1 - Math.abs(slideOffset)
                else 1f
                requireView().findViewById<View>(R.id.blackTransparent).setAlpha(alpha)
                if (slideOffset <= -0.99F) {
                    requireView().findViewById<View>(R.id.blackTransparent).gone()
                    viewModel.updatePaymentInstructionBehaviorState(BottomSheetBehavior.STATE_HIDDEN)
                } else {
                    requireView().findViewById<View>(R.id.blackTransparent).visible()
                }
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {}
        })
        // Unbinds the stored e-wallet token and hides the sheet; the button is visible only for
        // the bound method (see updatePaymentInstruction).
        requireView().findViewById<Button>(R.id.disconnectPaymentBtn)
            .setOnClickListener {
                viewModel.unbindPaymentDana()
                paymentInstructionsBehavior?.hidden()
            }
    }

    /**
     * Rebuilds the cost breakdown rows, recomputes viewModel.costTotal, switches the totals panel
     * by method, and records an analytics event; each call records a new event.
     */
    private fun updatePaymentDetail() {
        requireView().findViewById<TextView>(R.id.paymentDetailTextTitle).text =
            getString(app.string.payment_details)
        costList.clear()

        // serviceday 0 and 1 use the same-day and next-day labels, 2 or more gives "(D+2)" and so
        // on, and a negative value leaves the shipping label empty.
        val serviceType = when (viewModel.serviceday) {
            0 -> "${getString(app.string.shipping_cost)} ${getString(app.string.sameday)}"
            1 -> "${getString(app.string.shipping_cost)} ${getString(app.string.nextday)}"
            else -> {
                if (viewModel.serviceday > 1) {
                    "${getString(app.string.shipping_cost)} (D+${viewModel.serviceday})"
                } else {
                    ""
                }
            }
        }
        costList.add(
            PaymentDetail(
                serviceType,
                viewModel.costShipping,
                false
            )
        )
        // Coverage of 0 adds no row; packaging and donation entries are (label, amount) pairs,
        // each added as its own row.
        if (viewModel.costAdditionalCoverage != 0) {
            costList.add(
                PaymentDetail(
                    getString(app.string.additional_coverage),
                    viewModel.costAdditionalCoverage,
                    false
                )
            )
        }
        if (viewModel.costExtraPackaging.isNotEmpty()) {
            for (pack in viewModel.costExtraPackaging) {
                costList.add(
                    PaymentDetail(
                        pack.first,
                        pack.second,
                        false
                    )
                )
            }
        }
        if (viewModel.costDonation.isNotEmpty()) {
            for (don in viewModel.costDonation) {
                costList.add(
                    PaymentDetail(
                        don.first,
                        don.second,
                        false
                    )
                )
            }
        }
        // The discount row and the deduction apply only to CRD with a promo; free shipment takes
        // off the whole shipping cost.
        val promoCode: PromoData? = viewModel.promoCodeData
        var discount = 0
        val item = hashMapOf<String, Any?>()
        discount = if (viewModel.selectedPayment.containsKey("id") &&
            (viewModel.selectedPayment["id"] as String) == PAYMENT_METHOD_CRD &&
            promoCode != null
        ) {
            val discountValue = if (promoCode.free_shipment) {
                viewModel.costShipping
            } else {
                // For Paxel Credit with a promo that is not free shipping, the fixed discount_price
                // is used when present, otherwise the percentage, as in the headline total in
                // render().
                promoCode.discount_price ?: ((viewModel.costShipping * promoCode.discount_percentage) / 100)
            }
            // The discount row is the only row built here with the third argument true.
            costList.add(
                PaymentDetail(
                    getString(app.string.discount),
                    discountValue,
                    true
                )
            )
            discountValue
        } else {
            0
        }

        // Example: coverage 1,000 plus donations 2,000 plus packaging 3,000 plus shipping 20,000
        // minus a 5,000 discount gives 21,000. Unlike the headline total in render, this value is
        // not floored at 0.
        viewModel.costTotal =
            viewModel.costAdditionalCoverage + viewModel.costDonation.sumBy { it.second } + viewModel.costExtraPackaging.sumBy { it.second } + viewModel.costShipping - discount

        // COP shows the cash-due total, CRD shows the credit panel with the total and balance, and
        // anything else, including no selection, shows the cost panel with a blank title.
        when {
            viewModel.selectedPayment.containsKey("id") &&
                (viewModel.selectedPayment["id"] as String) == PAYMENT_METHOD_COP -> {
                    requireView().findViewById<View>(R.id.dividerPaxelCredit).gone()
                    requireView().findViewById<LinearLayout>(R.id.layoutPaxelCredit).gone()
                    requireView().findViewById<View>(R.id.dividerCost).visible()
                    requireView().findViewById<LinearLayout>(R.id.layoutCost).visible()
                    requireView().findViewById<TextView>(R.id.textTotalCostTitle)
                        .text = getString(app.string.total_payment_due_cash)
                    requireView().findViewById<TextView>(R.id.textTotalCostCOP)
                        .text = NumberUtils.toIDR(viewModel.costTotal)
            }
            viewModel.selectedPayment.containsKey("id") &&
                    (viewModel.selectedPayment["id"] as String) == PAYMENT_METHOD_CRD -> {
                    requireView().findViewById<View>(R.id.dividerPaxelCredit).visible()
                    requireView().findViewById<LinearLayout>(R.id.layoutPaxelCredit).visible()
                    requireView().findViewById<View>(R.id.dividerCost).gone()
                    requireView().findViewById<LinearLayout>(R.id.layoutCost).gone()
                    requireView().findViewById<TextView>(R.id.textCostPaxelCredit).text =
                        NumberUtils.toIDR(viewModel.costTotal)
                    // The balance is the Int written into the selected row by the balance
                    // observers through handlePaymentMethod; with no balance yet it shows 0.
                    if (viewModel.selectedPayment.containsKey("balance")) {
                        val balance = viewModel.selectedPayment["balance"] as Int
                        requireView().findViewById<TextView>(R.id.textBalanceMoreDetails).text =
                            getString(
                                app.string.balance_with_amount,
                                NumberUtils.toIDR(balance)
                            )
                    } else {
                        requireView().findViewById<TextView>(R.id.textBalanceMoreDetails).text =
                            getString(
                                app.string.balance_with_amount,
                                NumberUtils.toIDR(0)
                            )
                    }
            }
            else -> {
                requireView().findViewById<View>(R.id.dividerPaxelCredit).gone()
                requireView().findViewById<LinearLayout>(R.id.layoutPaxelCredit).gone()
                requireView().findViewById<View>(R.id.dividerCost).visible()
                requireView().findViewById<LinearLayout>(R.id.layoutCost).visible()
                requireView().findViewById<TextView>(R.id.textTotalCostTitle)
                    .text = getString(app.string.total_payment_blank)
                requireView().findViewById<TextView>(R.id.textTotalCostCOP)
                    .text = NumberUtils.toIDR(viewModel.costTotal)
            }
        }

        // Attaching the adapter again on each call lets this breakdown replace the credit
        // breakdown in the shared sheet.
        paymentDetailAdapter.update(costList)
        requireView().findViewById<RecyclerView>(R.id.listPaymentDetail)
            .setAdapter(paymentDetailAdapter)
        // Promo status is "Valid" whenever a code is stored and "Invalid" when it is empty;
        // payment type is "Undefined" without a selection.
        with(item) {
            put("Total Amount", viewModel.costTotal)
            put("Promo Code", viewModel.promoCodeUsed)
            put("Promo Code Status", if (viewModel.promoCodeUsed == "") "Invalid" else "Valid")
            put("Discounted Price", discount)
            put("Payment Type", if (viewModel.selectedPayment.containsKey("id")) (viewModel.selectedPayment["id"] as String) else "Undefined")
            // useLocker 0 reports the locker service literal; otherwise the shipment service type,
            // or "SAMEDAY" when that is empty.
            put("Service Type", if(viewModel.useLocker == 0) "LEW@TBOX" else viewModel.shipmentServiceType.ifEmpty { "SAMEDAY" })
            put("Shipment Creation Type", viewModel.shipmentType.translateShipmentType())
            put("App Version", Analytics.getUserAppVersion())
        }
        Analytics.recordEvent(requireActivity().applicationContext, "Payment Method On Shipment Creation", item)
        println(
            """
            INSURANCE = ${viewModel.costAdditionalCoverage}
            DONATION = ${viewModel.costDonation.sumBy { it.second }}
            EXTRAPACKAGING = ${viewModel.costExtraPackaging.sumBy { it.second }}
            SHIPPING = ${viewModel.costShipping}
            TOTAL = ${viewModel.costTotal}

        """.trimIndent()
        )
    }

    /**
     * Refills the shared sheet with the credit breakdown from the cached userCredit: top-up and
     * promo balances as rows, total balance below.
     */
    private fun updatePaxelCreditDetail() {
        requireView().findViewById<TextView>(R.id.paymentDetailTextTitle).text =
            getString(app.string.paxel_credit_details)
        // A local list shadows the costList field, so the cost breakdown rows kept in the field
        // are left intact.
        val costList = mutableListOf<PaymentDetail>()
        costList.add(
            PaymentDetail(
                getString(app.string.paxel_balance),
                userCredit?.topUpBalance ?: 0,
                false
            )
        )
        costList.add(
            PaymentDetail(
                getString(app.string.promo_balance),
                userCredit?.promoBalance ?: 0,
                false
            )
        )

        // Uses the generic cost panel for the balance total and hides the credit panel that
        // updatePaymentDetail shows for CRD.
        requireView().findViewById<View>(R.id.dividerPaxelCredit).gone()
        requireView().findViewById<LinearLayout>(R.id.layoutPaxelCredit).gone()
        requireView().findViewById<View>(R.id.dividerCost).visible()
        requireView().findViewById<LinearLayout>(R.id.layoutCost).visible()

        requireView().findViewById<TextView>(R.id.textTotalCostTitle).text =
            getString(app.string.total_balance)
        requireView().findViewById<TextView>(R.id.textTotalCostCOP).text =
            NumberUtils.toIDR(userCredit?.balance ?: 0)

        paymentDetailAdapter.update(costList)
        requireView().findViewById<RecyclerView>(R.id.listPaymentDetail)
            .setAdapter(paymentDetailAdapter)
    }

    /**
     * Fills the instructions sheet with numbered steps for the tapped method and shows the
     * disconnect button only for a bound "DANA".
     */
    private fun updatePaymentInstruction(data: Map<String, Any>) {
        val dataList = mutableListOf<Bundle>()

        // Matching ignores case because the id is lowercased first; the "dana" entry switches
        // between payment steps and binding steps depending on whether a token is stored.
        @ArrayRes val instructions = when((data["id"] as? String).orEmpty().lowercase(Locale.getDefault())) {
            "bca" -> app.array.m_bca_tutorial
            "gopay" -> app.array.gopay_tutorial
            "ovo" -> app.array.ovo_tutorial
            "dana" -> {
                val isBind = viewModel.userData?.danaToken.isNullOrEmpty().not()
                if (isBind) {
                    app.array.dana_tutorial
                } else {
                    app.array.dana_bind_tutorial
                }
            }
            "bni" -> app.array.atm_bni_tutorial
            "permata" -> app.array.atm_permata_tutorial
            "mandiri" -> app.array.ib_mandiri_tutorial
            "alfamart" -> app.array.alfamart_tutorial
            "cop" -> app.array.cop_tutorial
            else -> null
        }
        // Each string becomes a Bundle whose "id" is its 1-based position, so three steps get ids
        // 1, 2 and 3; without a context the list stays empty.
        if (instructions != null) {
            context?.resources?.getStringArray(instructions)?.also { array ->
                array.forEachIndexed { index, str ->
                    Bundle().apply {
                        putInt("id", index + 1)
                        putString("title", str)
                        dataList.add(this)
                    }
                }
            }
        } else {
            // A method with no mapped steps gets a single row with the no-instruction text.
            Bundle().apply {
                putInt("id", 1)
                putString("title", getString(app.string.no_instruction))
                dataList.add(this)
            }
        }

        paymentInstructionAdapter.update(dataList)
        requireView().findViewById<RecyclerView>(R.id.paymentInstructionRecycler)
            .setLayoutManager(LinearLayoutManager(context))
        requireView().findViewById<RecyclerView>(R.id.paymentInstructionRecycler)
            .setAdapter(paymentInstructionAdapter)

        // Here the id must equal "DANA" exactly, upper case, and a token must be stored; otherwise
        // the disconnect button is hidden.
        val isToken = viewModel.userData?.danaToken.isNullOrEmpty().not()
        if (isToken && (data["id"] as? String ?: "") == "DANA") {
            requireView().findViewById<Button>(R.id.disconnectPaymentBtn).visible()
        } else {
            requireView().findViewById<Button>(R.id.disconnectPaymentBtn).gone()
        }
    }
}
