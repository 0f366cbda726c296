/*
 * Drives a checkout screen that shows the first product, the recipient destination, a cost
 * breakdown and the chosen payment method, and submits the order through a view model shared with
 * the host activity. onActivityCreated renders every section once and wires the click listeners.
 * It then subscribes to the view model's LiveData, so each later result (shipping rates, the
 * payment method list, wallet and credit balances, location picks, errors) redraws only its own
 * part. The selected payment is an untyped map in viewModel.selectedPayment, and its "id",
 * "balance" and "balance_color" keys drive the cost panel, the pay button label, form validation
 * and the ordering path the pay button takes. The pay button's label also acts as state, because
 * the click handler compares it against the top-up string.
 */
package com.ixvadex.market.checkout.ui.checkout

import android.app.Dialog
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.JsonObject
import com.ixvadex.Analytics
import com.ixvadex.AppError
import com.ixvadex.DialogUtils
import com.ixvadex.ErrorType
import com.ixvadex.EventObserver
import com.ixvadex.ModuleNavigator
import com.ixvadex.R
import com.ixvadex.base.BaseFragment
import com.ixvadex.create_shipment.ui.createShipment.PaymentDetailsAdapter
import com.ixvadex.create_shipment.ui.paymentSummary.InputPaymentPhoneDialog
import com.ixvadex.data.local.entity.Credit
import com.ixvadex.data.model.market.request.CheckoutPayment
import com.ixvadex.data.model.market.request.CheckoutRequest
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.dialog.InputPhoneDialog
import com.ixvadex.extension.gone
import com.ixvadex.extension.hidden
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.setOnSingleClickListener
import com.ixvadex.extension.visible
import com.ixvadex.market.checkout.MarketCheckoutActivity
import com.ixvadex.market.checkout.MarketCheckoutViewModel
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity
import com.ixvadex.pages.waitingPayment.PaymentDetailAdapter
import com.ixvadex.utils.NumberUtils
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import java.util.Locale
import kotlin.math.abs

/**
 * The host must be MarketCheckoutActivity, because renderError casts the activity to it. The view
 * model comes from sharedViewModel, so it is scoped to the activity rather than to this fragment.
 */
class MarketCheckoutFragment : BaseFragment() {

    internal val viewModel: MarketCheckoutViewModel by sharedViewModel()
    /**
     * Both sheet behaviors stay null until the setup methods find their scroll views, and every
     * use goes through a safe call, so a missing sheet is skipped.
     */
    private var paymentDetailBehavior: BottomSheetBehavior<NestedScrollView>? = null
    private var paymentInstructionsBehavior: BottomSheetBehavior<NestedScrollView>? = null
    private val paymentDetailAdapter = PaymentDetailsAdapter()
    /**
     * Holds the payment method entries built by initPaymentMethod. handlePaymentMethod and
     * resetChecked edit these maps in place, and the first entry can also be the object handed to
     * viewModel.selectedPayment.
     */
    private val initialList = mutableListOf<MutableMap<String, Any>>()
    private val paymentInstructionAdapter = PaymentDetailAdapter()
    /**
     * Holds the last value from viewModel.userCredit, which updatePaxelCreditDetail reads for its
     * rows. It is null, and shown as 0, until that observer fires.
     */
    private var userCredit: Credit? = null

    /**
     * Rows for the cost breakdown. updatePaymentDetail clears and refills them on every call, so
     * they never pile up across redraws.
     */
    private val costList = mutableListOf<PaymentDetailsAdapter.PaymentDetail>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The views that are later looked up with view!! exist only once this returns, so all
        // wiring happens in onActivityCreated.
        return inflater.inflate(com.ixvadex.market.R.layout.fragment_market_checkout, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // updatePaymentDetail sets viewModel.costTotal, which is read afterwards by the pay button
        // label and the balance colors.
        renderToolbar()
        updateDestinationUI()
        renderProducts()
        setupPaymentDetailSlideUp()
        setupPaymentInstructionSlideUp()
        updatePaymentDetail()

        // Tapping the destination resets viewModel.dummyLocation to a blank Location and opens the
        // location detail screen with the argument 1.
        view!!.findViewById<ConstraintLayout>(com.ixvadex.market.R.id.destinationSection).setOnSingleClickListener {
            viewModel.dummyLocation = 
                Location()
            
            findNavController().navigate(
                MarketCheckoutFragmentDirections.actionMarketCheckoutFragmentToMarketLocationDetailFragment(
                    1
                )
            )
        }
        view!!.findViewById<ConstraintLayout>(com.ixvadex.market.R.id.paymentSection).setOnSingleClickListener {
            findNavController().navigate(
                MarketCheckoutFragmentDirections.actionMarketCheckoutFragmentToMarketPaymentMethodFragment()
            )
        }

        // Change payment opens the method picker and then records an analytics event built from
        // the first product and the current selection. Missing values are sent as empty strings,
        // and Product Order is sent only when viewModel.position is set.
        view!!.findViewById<ConstraintLayout>(com.ixvadex.market.R.id.changePayment).setOnSingleClickListener {
            findNavController().navigate(
                MarketCheckoutFragmentDirections.actionMarketCheckoutFragmentToMarketPaymentMethodFragment()
            ).also {
                val data = viewModel.currentProducts
                val eventUi = HashMap<String, Any>().apply {
                    put("Vendor Name", data.firstOrNull()?.merchantName ?: "")
                    put("Product Name", data.firstOrNull()?.productName ?: "")
                    put("Item Price", data.firstOrNull()?.price ?: "")
                    viewModel.position?.let {
                        put("Product Order", it)
                    }
                    put("Variant Name", data.firstOrNull()?.variantName ?: "")
                    put("Product Quantity", data.firstOrNull()?.quantity ?: "")
                    put("Payment Method", viewModel.selectedPayment["id"] as? String ?: "")
                }
                Analytics.recordEvent(
                    requireContext(),
                    "Click Other Method On Checkout Page",
                    eventUi
                )
            }
        }

        // The enabled state and label are computed here once, and again whenever rates,
        // destination, the payment list or the selection change.
        view!!.findViewById<Button>(com.ixvadex.market.R.id.buttonPayNow).isEnabled = formValidation()
        setButtonTextBasedOnFormValidation()

        // Tapping the dim overlay hides any sheet that is fully expanded and leaves sheets in
        // other states as they are.
        view!!.findViewById<View>(com.ixvadex.market.R.id.blackTransparent).setOnClickListener {
            paymentDetailBehavior?.let {
                if (it.state == BottomSheetBehavior.STATE_EXPANDED)
                    it.hidden()
            }
            paymentInstructionsBehavior?.let {
                if (it.state == BottomSheetBehavior.STATE_EXPANDED)
                    it.hidden()
            }
        }

        // The checks run in order and each failure returns early: no recipient name, then no
        // shipping rate, then the top-up label (which opens the credit screen instead of paying),
        // then no payment id (which returns silently).
        view!!.findViewById<Button>(com.ixvadex.market.R.id.buttonPayNow).setOnClickListener {
            if (viewModel.currentDestinationLocation.name.isEmpty()) {
                Toast.makeText(
                    getContext(),
                    R.string.please_input_recipient_address,
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            }
            if (viewModel.currentRates == null) {
                Toast.makeText(getContext(), R.string.change_destination, Toast.LENGTH_SHORT)
                    .show()
                return@setOnClickListener
            }
            // This compares the visible label, which setButtonTextBasedOnFormValidation sets to
            // the top-up string when the credit balance is below costTotal. Any change to that
            // label logic changes this path.
            if (view!!.findViewById<Button>(com.ixvadex.market.R.id.buttonPayNow).text.toString()
                    .equals(getString(R.string.top_up), true)
            ) {
                activity?.let {
                    ModuleNavigator().navigate(it, "com.ixvadex.credit.myCredit.MyCreditActivity")
                }
                return@setOnClickListener
            }
            // When "id" is present it must be a String, or the cast fails.
            val paymentId = if (viewModel.selectedPayment.containsKey("id")) {
                viewModel.selectedPayment["id"] as String
            } else return@setOnClickListener

            // The payload is built and stored before any branch runs, so the dialogs and
            // validation calls below can read viewModel.paymentSummaryPayload, including its
            // transaction code.
            val data = buildCheckout()
            viewModel.paymentSummaryPayload = data

            // Guests skip all wallet handling and go straight to the waiting-payment validation.
            if (viewModel.asGuest) {
                viewModel.validateWaitingPaymentBeforeOrderProduct(getString(R.string.waiting_payment))
            } else {
                // These two ids place the order directly with orderProduct. The credit id gets
                // here only when its label was not top-up, since the top-up case already returned
                // above.
                if (listOf("COP", "CRD").contains(paymentId)) {
                    val request = viewModel.paymentSummaryPayload
                    request?.let {
                        viewModel.orderProduct(request, getString(R.string.in_the_queue))
                    }
                } else if (listOf("OVO").contains(paymentId)) {
                    // In each wallet branch, an existing countdown sends the flow to the
                    // waiting-payment check first. The binding, phone or balance steps run only
                    // when there is no countdown.
                    if (viewModel.countdownExist()) {
                        viewModel.validateWaitingPaymentBeforeOrderProduct(getString(R.string.waiting_payment))
                    } else {
                        // The dialog receives the user's phone, the payment id and the transaction
                        // code from the payload built above, with an empty string for any missing
                        // value. Its listener wraps this fragment.
                        val inputPaymentPhoneDialog = InputPaymentPhoneDialog.newInstance(
                            viewModel.userData?.phone ?: "",
                            viewModel.selectedPayment["id"] as? String ?: "",
                            viewModel.paymentSummaryPayload?.payment?.transactionCode ?: ""
                        )
                        inputPaymentPhoneDialog.listener = PaymentPhoneDialogListener(this@MarketCheckoutFragment)
                        activity?.apply {
                            inputPaymentPhoneDialog.show(
                                supportFragmentManager,
                                "inputPaymentPhoneDialog"
                            )
                        }
                    }
                } else if (listOf("DANA").contains(paymentId)) {
                    if (viewModel.countdownExist()) {
                        viewModel.validateWaitingPaymentBeforeOrderProduct(getString(R.string.waiting_payment))
                    } else {
                        // A signed-in user with no stored token for this wallet is sent to
                        // binding, and no order starts on this click.
                        if (viewModel.isSignIn && viewModel.userData?.danaToken.isNullOrEmpty()) {
                            viewModel.bindPaymentDana()
                            return@setOnClickListener
                        }
                        viewModel.validateWaitingPaymentBeforeOrderProduct(getString(R.string.waiting_payment))
                    }
                } else if (listOf("GOPAY").contains(paymentId)) {
                    if (viewModel.countdownExist()) {
                        viewModel.validateWaitingPaymentBeforeOrderProduct(getString(R.string.waiting_payment))
                    } else {
                        // The phone entry for tokenization is requested only when the feature flag
                        // is on, the user is signed in and no wallet token is stored. Otherwise
                        // the flow continues to validation.
                        if (viewModel.isSignIn && viewModel.enabledGopayTokenization && viewModel.userData?.gopayWalletToken.isNullOrEmpty()) {
                            val inputPhoneDialog = InputPhoneDialog.newInstance("GOPAY")
                            inputPhoneDialog.listener = PhoneDialogListener(this@MarketCheckoutFragment)

                            activity?.let {
                                DialogUtils.showDialog(
                                    inputPhoneDialog,
                                    true,
                                    it.supportFragmentManager
                                )
                            }
                            return@setOnClickListener
                        }
                        viewModel.validateWaitingPaymentBeforeOrderProduct(getString(R.string.waiting_payment))
                    }
                } else if (listOf("ASTRAPAY").contains(paymentId)) {
                    if (viewModel.countdownExist()) {
                        viewModel.validateWaitingPaymentBeforeOrderProduct(getString(R.string.waiting_payment))
                    } else {
                        // A signed-in user without a stored token is sent to binding first, and
                        // this click ends there.
                        if (viewModel.isSignIn && viewModel.userData?.astrapayToken.isNullOrEmpty()) {
                            viewModel.bindPaymentAstraPay()
                            return@setOnClickListener
                        }

                        // The balance comes from the selection map, which the balance observer
                        // fills. A missing or non-Int value reads as 0, so before any balance
                        // arrives the alert shows whenever costTotal is above 0. For example, a
                        // balance of 40000 against a costTotal of 55000 shows the alert.
                        val balance = viewModel.selectedPayment["balance"] as? Int ?: 0
                        if (balance < viewModel.costTotal) {
                            // The alert text is looked up by name in contentText. Language "en"
                            // picks description and any other language picks descriptionBahasa; a
                            // missing entry shows an empty message.
                            var lang = "id"
                            viewModel.userData?.let {
                                lang = it.language ?: "id"
                            }
                            var data = viewModel.contentText?.firstOrNull {
                                it.name == "insufficient_balance"
                            }
                            showAlertDialog(
                                getString(R.string.attention),
                                if (lang == "en") data?.description
                                    ?: "" else data?.descriptionBahasa ?: "",
                                getString(R.string.ok),
                                object : DialogCallback.AlertCallback {
                                    override fun onButtonClicked(dialog: Dialog) {
                                        dialog.dismiss()
                                    }
                                })
                        } else
                            viewModel.validateWaitingPaymentBeforeOrderProduct(getString(R.string.waiting_payment))
                    }
                } else {
                    // Any id not matched above goes straight to the waiting-payment validation.
                    viewModel.validateWaitingPaymentBeforeOrderProduct(getString(R.string.waiting_payment))
                }
            }
        }

        // Errors go to renderError, which picks between a no-internet screen, a coverage alert and
        // a generic alert.
        viewModel.onError.observe(viewLifecycleOwner) {
            renderError(it)
        }

        viewModel.currentProductsEvent.observe(viewLifecycleOwner, EventObserver {
            renderProducts()
        })

        // The picked location is copied field by field into the existing destination object
        // instead of replacing it, so the object held by the view model is updated in place.
        viewModel.currentLocationEvent.observe(viewLifecycleOwner, EventObserver {
            viewModel.currentDestinationLocation.let { currentDstLocation ->
                currentDstLocation.name = it.name
                currentDstLocation.phone = it.phone
                currentDstLocation.address = it.address
                currentDstLocation.displayAddress = it.displayAddress
                currentDstLocation.longitude = it.longitude
                currentDstLocation.latitude = it.latitude
                currentDstLocation.province = it.province
                currentDstLocation.regency = it.regency
                currentDstLocation.district = it.district
                currentDstLocation.village = it.village
                currentDstLocation.zipCode = it.zipCode
                currentDstLocation.timeZoneOffset = it.timeZoneOffset
                currentDstLocation.administrativeArea = it.administrativeArea
                currentDstLocation.phCode = it.phCode
                currentDstLocation.clusterAreaCode = it.clusterAreaCode
                currentDstLocation.note = it.note
            }
            // currentLocation receives the same address fields with a blank name and phone, so
            // only the place data is kept.
            viewModel.currentLocation.let { currentLocation ->
                currentLocation.name = ""
                currentLocation.phone = ""
                currentLocation.address = it.address
                currentLocation.displayAddress = it.displayAddress
                currentLocation.longitude = it.longitude
                currentLocation.latitude = it.latitude
                currentLocation.province = it.province
                currentLocation.regency = it.regency
                currentLocation.district = it.district
                currentLocation.village = it.village
                currentLocation.zipCode = it.zipCode
                currentLocation.timeZoneOffset = it.timeZoneOffset
                currentLocation.administrativeArea = it.administrativeArea
                currentLocation.phCode = it.phCode
                currentLocation.clusterAreaCode = it.clusterAreaCode
                currentLocation.note = it.note
            }
            updateDestinationUI()
        })

        // New rates change the shipping cost and costTotal, so the cost panel, the payment row and
        // the pay button are redrawn in that order. The label reads the costTotal that
        // updatePaymentDetail has just set.
        viewModel.ratesByProductResult.observe(viewLifecycleOwner) {
            updatePaymentDetail()

            renderDisplayPaymentMethod()

            view!!.findViewById<Button>(com.ixvadex.market.R.id.buttonPayNow).isEnabled = formValidation()
            setButtonTextBasedOnFormValidation()
        }

        // After the method list is built, signed-in users get refreshed credit and wallet
        // balances, and those results are handled by the balance observers below.
        viewModel.paymentMethodResult.observe(viewLifecycleOwner) {
            initPaymentMethod(it)

            if (!viewModel.asGuest) {
                viewModel.updateBalance()
                viewModel.refreshDanaBalance()
                viewModel.refreshGopayBalance()
            }
        }

        viewModel.observableSelectedPayment.observe(viewLifecycleOwner) {

            view!!.findViewById<Button>(com.ixvadex.market.R.id.buttonPayNow).isEnabled = formValidation()
            setButtonTextBasedOnFormValidation()
        }

        // Caches the credit for the detail view. Only when the credit id is selected, it copies
        // the selection with the balance and a color: green when the balance covers costTotal,
        // lightRed otherwise. For example, a balance of 50000 against a costTotal of 60000 gives
        // lightRed.
        viewModel.userCredit.observe(viewLifecycleOwner) {

            userCredit = it
            val paymentId = viewModel.selectedPayment["id"]?.toString() ?: ""
            if (paymentId.equals("CRD", true)) {
                val map = viewModel.selectedPayment.toMutableMap()
                val balance = it?.balance ?: 0
                val costTotal = viewModel.costTotal

                map.put("balance", balance)
                if (balance >= costTotal) {
                    map.put("balance_color", R.color.green)
                } else {
                    map.put("balance_color", R.color.lightRed)
                }
                // updateData = true keeps the checked flags of other entries and skips
                // updatePaymentDetail. The copy replaces the selection because its id matches.
                handlePaymentMethod(map, updateData = true)
            }
        }

        // Follows the same pattern as the credit observer. The balance is read from the JSON key
        // "balance", and a null object or a missing key gives 0.
        viewModel.danaBalance.observe(viewLifecycleOwner) {
            val paymentId = viewModel.selectedPayment["id"]?.toString() ?: ""
            if (paymentId.equals("DANA", true)) {
                val map = viewModel.selectedPayment.toMutableMap()
                val balance = it?.get("balance")?.asInt ?: 0
                val costTotal = viewModel.costTotal

                map.put("balance", balance)
                if (balance >= costTotal) {
                    map.put("balance_color", R.color.green)
                } else {
                    map.put("balance_color", R.color.lightRed)
                }
                handlePaymentMethod(map, updateData = true)
            }
        }

        // Here the id match ignores case, and the balance comes from a different JSON key than in
        // the observer above. A missing value again gives 0.
        viewModel.gopayBalance.observe(viewLifecycleOwner) {
            val paymentId = viewModel.selectedPayment["id"]?.toString() ?: ""
            if (paymentId.equals("Gopay", true)) {
                val map = viewModel.selectedPayment.toMutableMap()
                val balance = it?.get("gopay_wallet_balance")?.asInt ?: 0
                val costTotal = viewModel.costTotal

                map.put("balance", balance)
                if (balance >= costTotal) {
                    map.put("balance_color", R.color.green)
                } else {
                    map.put("balance_color", R.color.lightRed)
                }
                handlePaymentMethod(map, updateData = true)
            }
        }

        // The balance arrives as text, and anything toIntOrNull cannot parse counts as 0. That 0
        // turns lightRed whenever costTotal is above 0.
        viewModel.astraPayBalance.observe(viewLifecycleOwner) {
            val paymentId = viewModel.selectedPayment["id"]?.toString() ?: ""
            if (paymentId.equals("ASTRAPAY", true)) {
                val map = viewModel.selectedPayment.toMutableMap()
                val balance = it.toIntOrNull() ?: 0
                val costTotal = viewModel.costTotal

                map.put("balance", balance)
                if (balance >= costTotal) {
                    map.put("balance_color", R.color.green)
                } else {
                    map.put("balance_color", R.color.lightRed)
                }
                handlePaymentMethod(map, updateData = true)
            }
        }

        // Sheet states held in the view model are pushed back onto the behaviors. The onSlide
        // callbacks store STATE_HIDDEN there when a sheet closes.
        viewModel.paymentDetailBehaviorState.observe(viewLifecycleOwner) {
            paymentDetailBehavior?.state = it
        }

        viewModel.paymentInstructionBehaviorState.observe(viewLifecycleOwner) {
            paymentInstructionsBehavior?.state = it
        }

        // Requests the payment method list last, once every observer that reacts to it is
        // registered.
        viewModel.renderPaymentMethod()
    }

    private fun renderToolbar() {
        setBackButton()
        setToolbarTitle(R.string.checkout)
    }

    /**
     * super.onLeftPressed runs first. The back press then records an analytics event with the same
     * fields as the change-payment event.
     */
    override fun onLeftPressed() {
        super.onLeftPressed()
        val data = viewModel.currentProducts
        val eventUi = HashMap<String, Any>().apply {
            put("Vendor Name", data.firstOrNull()?.merchantName ?: "")
            put("Product Name", data.firstOrNull()?.productName ?: "")
            put("Item Price", data.firstOrNull()?.price ?: "")
            viewModel.position?.let {
                put("Product Order", it)
            }
            put("Variant Name", data.firstOrNull()?.variantName ?: "")
            put("Product Quantity", data.firstOrNull()?.quantity ?: "")
            put("Payment Method", viewModel.selectedPayment["id"] as? String ?: "")
        }
        Analytics.recordEvent(
            requireContext(),
            "Click Back On Checkout Page",
            eventUi
        )
    }

    /**
     * Only the first product is shown. An empty list leaves the name and thumbnail null.
     */
    private fun renderProducts() {
        val data = viewModel.currentProducts

        view!!.findViewById<TextView>(com.ixvadex.market.R.id.productName).text = data.firstOrNull()?.productName
        // With no variant, the merchant line is hidden. It is shown again when a variant exists.
        if (!data.firstOrNull()?.variantName.isNullOrEmpty()) {
            view!!.findViewById<TextView>(com.ixvadex.market.R.id.productMerchant).visible()
            view!!.findViewById<TextView>(com.ixvadex.market.R.id.productMerchant).text =
                "${getString(R.string.variant)} : ${data.firstOrNull()?.variantName}"
        } else {
            view!!.findViewById<TextView>(com.ixvadex.market.R.id.productMerchant).gone()
        }
        // The price shown is unit price times quantity, using 0 for the price or 1 for the
        // quantity when no product exists. For example, 25000 x 2 shows 50000 in IDR format.
        view!!.findViewById<TextView>(com.ixvadex.market.R.id.productPrice).text =
            NumberUtils.toIDR((data.firstOrNull()?.price ?: 0) * (data.firstOrNull()?.quantity ?: 1))
        view!!.findViewById<TextView>(com.ixvadex.market.R.id.productQty).apply {
            visible()
            text = "${getString(R.string.qty)}: ${data.firstOrNull()?.quantity}"
        }
        context?.apply {
            Glide.with(this)
                .load(data.firstOrNull()?.thumbnail)
                .into(view!!.findViewById<ImageView>(com.ixvadex.market.R.id.productThumbnail))
        }
    }

    /**
     * The destination text is filled and shown only when both the name and the detail address are
     * non-empty; otherwise the views keep their earlier state. Validation and the button label are
     * refreshed either way.
     */
    private fun updateDestinationUI() {
        viewModel.currentDestinationLocation.also {
            if (it.name.isNotEmpty() && it.placeDetailAddress.isNotEmpty()) {
                view!!.findViewById<TextView>(com.ixvadex.market.R.id.textDestinationEmpty).gone()
                view!!.findViewById<TextView>(com.ixvadex.market.R.id.textDestinationName).text = it.name
                view!!.findViewById<TextView>(com.ixvadex.market.R.id.textDestinationAddress).text =
                    it.placeDetailAddress
                view!!.findViewById<TextView>(com.ixvadex.market.R.id.textDestinationName).visible()
                view!!.findViewById<TextView>(com.ixvadex.market.R.id.textDestinationAddress).visible()
            }
        }
        view!!.findViewById<Button>(com.ixvadex.market.R.id.buttonPayNow).isEnabled = formValidation()
        setButtonTextBasedOnFormValidation()
    }

    /**
     * Rebuilds the cost breakdown and sets viewModel.costTotal. The pay button label, the balance
     * colors and the checkout payload amount all read that total, so this must run before them
     * whenever rates or products change.
     */
    private fun updatePaymentDetail() {
        val viewHor = view?.findViewById<View>(R.id.viewHor)
        val layoutPromoBalance = view?.findViewById<LinearLayout>(R.id.layoutPromoBalance)
        val textPromoBalance = view?.findViewById<View>(R.id.textPromoBalance)
        val layoutTotalPaymentPaxelBalance =
            view?.findViewById<LinearLayout>(R.id.layoutTotalPaymentPaxelBalance)
        val textTotalPayment = view?.findViewById<TextView>(R.id.textTotalPayment)
        val textTotalPaymentValue = view?.findViewById<TextView>(R.id.textTotalPaymentValue)
        val textCreditTotalPayment = view?.findViewById<TextView>(R.id.textCreditTotalPayment)
        val textCreditBalance = view?.findViewById<TextView>(R.id.textCreditBalance)
        val recyclerProductPrice =
            view?.findViewById<RecyclerView>(R.id.recyclerProductPrice)

        costList.clear()

        // The shipping row comes first, with 0 when no rate is loaded yet. One row per product
        // follows, each priced at price times quantity.
        costList.add(
            PaymentDetailsAdapter.PaymentDetail(
                "${getString(R.string.shipping_cost)} ${getString(R.string.sameday)}",
                viewModel.currentRates?.price ?: 0,
                false
            )
        )
        if (viewModel.currentProducts.isNotEmpty()) {
            val products = viewModel.currentProducts
            for (product in products) {
                costList.add(
                    PaymentDetailsAdapter.PaymentDetail(
                        product.productName,
                        (product.price * product.quantity),
                        false
                    )
                )
            }
        }

        // For example, shipping of 10000 plus one product at 25000 x 2 gives a costTotal of 60000.
        var totalCost = (viewModel.currentRates?.price ?: 0)
        for (product in viewModel.currentProducts) {
            totalCost += (product.price * product.quantity)
        }
        viewModel.costTotal = totalCost

        view!!.findViewById<TextView>(com.ixvadex.market.R.id.textTotalCashToPay).text =
            getString(R.string.shipping_cost_total, NumberUtils.toIDR(viewModel.costTotal))

        // The panel depends on the selected id. The COP id hides the balance rows and shows the
        // cash-due total, the credit id shows the balance rows with the total and the balance, and
        // any other id or no selection shows a plain total.
        when {
            viewModel.selectedPayment.containsKey("id") && (viewModel.selectedPayment["id"] as String == "COP") -> {
                viewHor?.gone()
                layoutPromoBalance?.gone()
                textPromoBalance?.gone()
                layoutTotalPaymentPaxelBalance?.visible()
                textTotalPayment?.text = getString(R.string.total_payment_due_cash)
                textTotalPaymentValue?.text = NumberUtils.toIDR(viewModel.costTotal)
            }
            viewModel.selectedPayment.containsKey("id") && (viewModel.selectedPayment["id"] as String == "CRD") -> {
                viewHor?.visible()
                layoutPromoBalance?.visible()
                textPromoBalance?.visible()
                layoutTotalPaymentPaxelBalance?.gone()
                textCreditTotalPayment?.text = NumberUtils.toIDR(viewModel.costTotal)

                // When present, "balance" must be an Int. Without it, the balance line shows 0.
                if (viewModel.selectedPayment.containsKey("balance")) {
                    textCreditBalance?.text =
                        getString(
                            R.string.balance_with_amount,
                            NumberUtils.toIDR(viewModel.selectedPayment["balance"] as Int)
                        )
                } else {
                    textCreditBalance?.text =
                        getString(R.string.balance_with_amount, NumberUtils.toIDR(0))
                }
            }
            viewModel.selectedPayment.containsKey("id") -> {
                viewHor?.gone()
                layoutPromoBalance?.gone()
                textPromoBalance?.gone()
                layoutTotalPaymentPaxelBalance?.visible()
                textTotalPayment?.text = getString(R.string.total_payment_blank)
                textTotalPaymentValue?.text = NumberUtils.toIDR(viewModel.costTotal)
            }
            else -> {
                viewHor?.gone()
                layoutPromoBalance?.gone()
                textPromoBalance?.gone()
                layoutTotalPaymentPaxelBalance?.visible()
                textTotalPayment?.text = getString(R.string.total_payment_blank)
                textTotalPaymentValue?.text = NumberUtils.toIDR(viewModel.costTotal)
            }
        }
        // The adapter is reattached on every call. The emptiness check that follows sets the final
        // visibility of the list and divider, overriding what the branch above set.
        paymentDetailAdapter.update(costList)
        recyclerProductPrice?.adapter = paymentDetailAdapter
        if (costList.isEmpty()) {
            recyclerProductPrice?.gone()
            viewHor?.gone()
        } else {
            recyclerProductPrice?.visible()
            viewHor?.visible()
        }

        view!!.findViewById<TextView>(com.ixvadex.market.R.id.totalProduct).text =
            NumberUtils.toIDR(viewModel.currentProducts.sumOf { it.price * it.quantity })
        view!!.findViewById<TextView>(com.ixvadex.market.R.id.totalShipping).text =
            NumberUtils.toIDR(viewModel.currentRates?.price ?: 0)
        // A zero or missing weight shows the bare fee label.
        if ((viewModel.currentRates?.productWeight ?: 0) > 0) {
            // Weight is in grams; shown in kilograms with one decimal, dropping a trailing ".0"
            val text = String.format(Locale.US, "%.1f", (viewModel.currentRates?.productWeight ?: 0) / 1000.0)
            // For example, 1500 gives 1.5 Kg and 2000 gives 2 Kg. The split on a dot works because
            // the format above uses Locale.US.
            view!!.findViewById<TextView>(com.ixvadex.market.R.id.textTotalShipping).text =
                getString(R.string.shipping_fee) + " (" +  (if (text.split(".")[1] == "0") text.split(".")[0] else text ) + " Kg)"
        } else {
            view!!.findViewById<TextView>(com.ixvadex.market.R.id.textTotalShipping).text =
                getString(R.string.shipping_fee)
        }

        // Writes the product, shipping and total sums to standard output on every call.
        println("""
            PRODUCT = ${viewModel.currentProducts.sumOf { it.price * it.quantity }}
            SHIPPING = ${viewModel.currentRates?.price ?: 0}
            TOTAL = ${viewModel.costTotal}
        """.trimIndent())
    }

    /**
     * Turns the payment method JSON into the maps used throughout. "id" is method_name uppercased,
     * and the pay button and label logic match against it; "payment_id" keeps the JSON id. Each
     * object must carry parameters_product as an object, plus display_name, id, method_name and
     * logo, or the Gson accessors fail. "type" is optional and stored as an empty string when
     * missing.
     */
    private fun initPaymentMethod(paymentMethod: List<JsonObject>) {
        initialList.clear()
        paymentMethod.forEach { json ->
            val displayName: String

            // The reward text is appended only to the display label, while "name" keeps the plain
            // display_name. For example, a display name A with reward B becomes "A | B".
            if (json.get("parameters_product").asJsonObject.has("reward_text")) {
                val rewardText = json.get("parameters_product").asJsonObject.get("reward_text").asString
                displayName = json.get("display_name").asString + " | " + rewardText
            } else {
                displayName = json.get("display_name").asString
            }

            // The base URL is stored on the view model only for a method whose display label
            // contains that name (case ignored) and whose parameters carry base_url.
            if (displayName.contains("AstraPay", true) && json.get("parameters_product").asJsonObject.has("base_url")) {
                viewModel.baseUrl = json.get("parameters_product").asJsonObject.get("base_url").asString
            }
            val map = mutableMapOf<String, Any>(
                "payment_id" to json.get("id").asString,
                "id" to json.get("method_name").asString.uppercase(Locale.getDefault()),
                "name" to json.get("display_name").asString,
                "display_name" to displayName,
                "icon" to json.get("logo").asString,
                "checked" to false,
                "type" to (json.get("type")?.asString ?: "")
            )
            initialList.add(map)
        }

        // The first method becomes the selection only when nothing with a name is selected yet.
        // That entry itself is marked checked, and an empty list gives an empty selection.
        if (!viewModel.selectedPayment.containsKey("name")) {
            viewModel.selectedPayment = initialList.firstOrNull()?.apply {
                put("checked", true)
            } ?: emptyMap()

            view!!.findViewById<Button>(com.ixvadex.market.R.id.buttonPayNow).isEnabled = formValidation()
            setButtonTextBasedOnFormValidation()
        }

        renderDisplayPaymentMethod()

        // The balance keys are dropped from the copy, so this first pass shows no old balance
        // until a balance observer adds one.
        val data = viewModel.selectedPayment.toMutableMap()
        data.remove("balance")
        data.remove("balance_color")
        handlePaymentMethod(data, initialData = true)
    }

    /**
     * Clears the selection marks. Plain entries get checked set to false. Entries with an
     * "expanded" key keep their own flag and clear each child in their "list" instead, and an
     * entry whose "list" is not a list is skipped.
     */
    private fun resetChecked() {
        initialList.forEach {
            if (!it.containsKey("expanded")) {
                it.put("checked", false)
            } else {
                val list: MutableList<MutableMap<String, Any>> =
                    it["list"] as? MutableList<MutableMap<String, Any>> ?: return@forEach
                for (map in list) {
                    map["checked"] = false
                }
            }
        }
    }

    /**
     * Merges a payment map into initialList and the view model's selection. With a "type" key, it
     * finds the parent whose id equals that type and updates the child with the same id in its
     * "list". Without "type", it updates the top-level entry with the same id. updateData = true
     * marks a balance refresh: other checks are kept and the selection is replaced only when the
     * ids match. Otherwise checks are reset first, the selection follows the checked flag, and the
     * cost panel is redrawn.
     */
    private fun handlePaymentMethod(
        data: MutableMap<String, Any>,
        initialData: Boolean = false,
        updateData: Boolean = false
    ) {
        // "checked" is cast directly to Boolean, so it must be present whenever a matching child
        // is found or the non-update branch runs.
        if (data.containsKey("type")) {
            var parent = -1
            var child = -1
            // Parents match when their "id" equals the data's "type". Entries built by
            // initPaymentMethod have no "list", so for them child stays -1 and only the selection
            // logic below applies.
            for ((pos, map) in initialList.withIndex()) {
                if (data["type"] == map["id"]) {
                    parent = pos
                    break
                }
            }
            if (parent >= 0) {
                val list = initialList[parent]["list"] as? MutableList<MutableMap<String, Any>>
                if (list != null) {
                    for ((index, map) in list.withIndex()) {
                        if (data["id"] == map["id"]) {
                            child = index
                            break
                        }
                    }
                }
                if (child >= 0) {
                    if (!updateData) resetChecked()
                    (initialList[parent]["list"] as MutableList<MutableMap<String, Any>>)[child]["checked"] =
                        data["checked"] as Boolean
                    (data["balance"] as? Int)?.also {
                        (initialList[parent]["list"] as MutableList<MutableMap<String, Any>>)[child]["balance"] =
                            it
                    }
                    (data["balance_color"] as? Int)?.also {
                        (initialList[parent]["list"] as MutableList<MutableMap<String, Any>>)[child]["balance_color"] =
                            it
                    }
                    initialList[parent]["list"] =
                        (initialList[parent]["list"] as MutableList<MutableMap<String, Any>>)
                    // The parent is marked expanded only on the initial pass, and only when the
                    // child is checked.
                    if (data["checked"] as Boolean && initialData) {
                        initialList[parent]["expanded"] = true
                    }
                }
            }
            // A map with the selected id always replaces the selection, which is how balance
            // refreshes reach the view model.
            if (data["id"] == viewModel.selectedPayment["id"]) {
                viewModel.selectedPayment = data
            }
            // Unchecking the selected method clears the selection to an empty map, and checking
            // another method makes it the selection.
            if (!updateData) {
                if (data["id"] == viewModel.selectedPayment["id"]) {
                    viewModel.selectedPayment =
                        if (data["checked"] as Boolean) data else emptyMap()
                } else if (data["checked"] as Boolean) {
                    viewModel.selectedPayment = data
                }
                updatePaymentDetail()
            }
        } else {
            // Without "type", nothing happens unless the map carries "checked".
            if (data.containsKey("checked")) {
                var parent = -1
                for ((pos, map) in initialList.withIndex()) {
                    if (data["id"] == map["id"]) {
                        parent = pos
                        break
                    }
                }
                if (parent >= 0) {
                    if (!updateData) resetChecked()
                    initialList[parent]["checked"] = data["checked"] as Boolean
                    (data["balance"] as? Int)?.also {
                        initialList[parent]["balance"] = it
                    }
                    (data["balance_color"] as? Int)?.also {
                        initialList[parent]["balance_color"] = it
                    }
                }
                if (data["id"] == viewModel.selectedPayment["id"]) {
                    viewModel.selectedPayment = data
                }
                if (!updateData) {
                    if (data["id"] == viewModel.selectedPayment["id"]) {
                        viewModel.selectedPayment =
                            if (data["checked"] as Boolean) data else emptyMap()
                    } else if (data["checked"] as Boolean) {
                        viewModel.selectedPayment = data
                    }
                    updatePaymentDetail()
                }
            }
        }
        // The payment row is redrawn on every call, including the balance refreshes that skip
        // updatePaymentDetail.
        renderDisplayPaymentMethod()
    }

    /**
     * Draws the payment row from the selection. display_name and icon can each be a resource Int
     * or a String. The second line shows the balance when present, or the amount to pay otherwise.
     * balance_color is a color resource that tints that line, with R.color.carcoalGrey as the
     * default.
     */
    private fun renderDisplayPaymentMethod() {
        viewModel.selectedPayment.also {
            if (it.containsKey("display_name")) {
                if (it["display_name"] is Int)
                    view!!.findViewById<TextView>(com.ixvadex.market.R.id.textPayment).text =
                        "${getString(R.string.payment)} (${getContext()?.getString((it["display_name"] as Int))})"
                else if (it["display_name"] is String)
                    view!!.findViewById<TextView>(com.ixvadex.market.R.id.textPayment).text =
                        getString(R.string.payment) + " (${it["display_name"] as String})"
            } else {
                view!!.findViewById<TextView>(com.ixvadex.market.R.id.textPayment).text =
                    getString(R.string.payment)
            }
            if (it.containsKey("icon")) {
                view!!.findViewById<ImageView>(com.ixvadex.market.R.id.paymentIcon).visible()
                if (it["icon"] is Int) {
                    context?.apply {
                        Glide.with(this)
                            .load(it["icon"] as Int)
                            .into(view!!.findViewById<ImageView>(com.ixvadex.market.R.id.paymentIcon))
                    }
                } else if (it["icon"] is String) {
                    context?.apply {
                        Glide.with(this)
                            .load(it["icon"] as String)
                            .into(view!!.findViewById<ImageView>(com.ixvadex.market.R.id.paymentIcon))
                    }
                }
            } else {
                view!!.findViewById<ImageView>(com.ixvadex.market.R.id.paymentIcon).gone()
            }

            if (it.containsKey("balance")) {
                view!!.findViewById<TextView>(com.ixvadex.market.R.id.paymentBalance).text =
                    getContext()?.getString(R.string.balance_with_amount, NumberUtils.toIDR(it["balance"] as Int))
            } else {
                view!!.findViewById<TextView>(com.ixvadex.market.R.id.paymentBalance).text =
                    "${getContext()?.getString(R.string.payment)} : ${NumberUtils.toIDR(viewModel.costTotal)}"
            }
            if (it.containsKey("balance_color")) {
                getContext()?.apply {
                    view!!.findViewById<TextView>(com.ixvadex.market.R.id.paymentBalance)
                        .setTextColor(ContextCompat.getColor(this, it["balance_color"] as Int))
                }
            } else {
                getContext()?.apply {
                    view!!.findViewById<TextView>(com.ixvadex.market.R.id.paymentBalance).setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.carcoalGrey
                        )
                    )
                }
            }
        }
    }

    /**
     * Switches the payment detail panel to a credit breakdown using the cached userCredit. It
     * shows top-up and promo rows and the total balance, all 0 when no credit has arrived. The
     * local costList shadows the field, so the stored cost rows stay as they are.
     */
    private fun updatePaxelCreditDetail() {
        val textPaymentDetailTitle = view?.findViewById<TextView>(R.id.textPaymentDetailTitle)
        val viewHor = view?.findViewById<View>(R.id.viewHor)
        val layoutPromoBalance = view?.findViewById<LinearLayout>(R.id.layoutPromoBalance)
        val textPromoBalance = view?.findViewById<View>(R.id.textPromoBalance)
        val layoutTotalPaymentPaxelBalance =
            view?.findViewById<LinearLayout>(R.id.layoutTotalPaymentPaxelBalance)
        val textTotalPayment = view?.findViewById<TextView>(R.id.textTotalPayment)
        val textTotalPaymentValue = view?.findViewById<TextView>(R.id.textTotalPaymentValue)
        val recyclerProductPrice =
            view?.findViewById<RecyclerView>(R.id.recyclerProductPrice)

        textPaymentDetailTitle?.text = getString(R.string.paxel_credit_details)
        val costList = mutableListOf<PaymentDetailsAdapter.PaymentDetail>().apply {
            add(
                PaymentDetailsAdapter.PaymentDetail(
                    getString(R.string.topup_balance),
                    (userCredit?.topUpBalance ?: 0),
                    false
                )
            )
            add(
                PaymentDetailsAdapter.PaymentDetail(
                    getString(R.string.promo_balance),
                    (userCredit?.promoBalance ?: 0),
                    false
                )
            )
        }

        viewHor?.gone()
        layoutPromoBalance?.gone()
        textPromoBalance?.visible()
        layoutTotalPaymentPaxelBalance?.visible()
        textTotalPayment?.text = getString(R.string.total_balance)
        textTotalPaymentValue?.text = NumberUtils.toIDR(userCredit?.balance ?: 0)

        paymentDetailAdapter.update(costList)
        recyclerProductPrice?.adapter = paymentDetailAdapter
    }

    /**
     * Builds the instruction list for the sheet from the payment id, matched in lowercase. Each
     * known id maps to one or more pairs of a title string and a steps array, and each pair
     * becomes a collapsed, expandable bundle. An unknown id instead adds a single bundle with id 1
     * and the no-instruction title.
     */
    private fun updatePaymentInstruction(data: Map<String, Any?>) {
        val list = ArrayList<Bundle>()
        val paymentId = data["id"] as? String ?: ""
        val id = paymentId.lowercase(Locale.getDefault())
        val value = when (id) {
            "cop" -> {
                listOf(
                    Pair(R.string.cash_on_pickup, R.array.cop_tutorial)
                )
            }
            "gopay" -> {
                listOf(
                    Pair(R.string.gopay, R.array.gopay_tutorial)
                )
            }
            "dana" -> {
                // A signed-in user without a token for this wallet gets the binding steps. Guests
                // and bound users get the payment steps.
                val isSignInDana =
                    if (viewModel.isSignIn) viewModel.userData?.danaToken else null
                if (viewModel.isSignIn && isSignInDana.isNullOrEmpty()) {
                    listOf(
                        Pair(R.string.dana, R.array.dana_bind_tutorial)
                    )
                } else  {
                    listOf(
                        Pair(R.string.dana, R.array.dana_tutorial)
                    )
                }
            }
            "qris" -> {
                listOf(
                    Pair(R.string.qris, R.array.ecod_qr_tutorial)
                )
            }
            "bca" -> {
                listOf(
                    Pair(R.string.atm_bca, R.array.atm_bca_tutorial),
                    Pair(R.string.klik_bca, R.array.klik_bca_tutorial),
                    Pair(R.string.m_bca, R.array.m_bca_tutorial)
                )
            }
            "mandiri" -> {
                listOf(
                    Pair(R.string.atm_mandiri, R.array.atm_mandiri_tutorial),
                    Pair(R.string.internet_banking_mandiri, R.array.ib_mandiri_tutorial)
                )
            }
            "bni" -> {
                listOf(
                    Pair(R.string.atm_bni, R.array.atm_bni_tutorial)
                )
            }
            "permata" -> {
                listOf(
                    Pair(R.string.atm_permata, R.array.atm_permata_tutorial)
                )
            }
            "shopeepay" -> {
                listOf(
                    Pair(R.string.shopeepay, R.array.shopeepay_tutorial)
                )
            }
            "ovo" -> {
                listOf(
                    Pair(R.string.ovo, R.array.ovo_tutorial)
                )
            }
            "astrapay" -> {
                listOf(
                    Pair(R.string.astra_pay, R.array.astra_pay_tutorial)
                )
            }
            "alfamart" -> {
                listOf(
                    Pair(R.string.alfamart, R.array.alfamart_tutorial)
                )
            }
            else -> {
                list.add(bundleOf(
                    "id" to 1,
                    "title" to getString(R.string.no_instruction)
                ))
                null
            }
        }
        value?.forEach {
            list.add(bundleOf(
                "title" to it.first,
                "isExpandable" to true,
                "expanded" to false,
                "list" to it.second
            ))

        }

        view?.findViewById<RecyclerView>(R.id.recyclerInstruction)?.apply {
            layoutManager = LinearLayoutManager(this@MarketCheckoutFragment.context)
            adapter = paymentInstructionAdapter
        }
        // The adapter expands its first item only when the list has exactly one entry, such as a
        // single-channel id or the no-instruction placeholder.
        paymentInstructionAdapter.expandFirst = list.size == 1
        paymentInstructionAdapter.notifyDataSetChanged(list)
        // The disconnect button is shown, with a label naming the wallet, only for a signed-in
        // user who holds that wallet's token while it is selected. Each match returns early, and
        // every other case hides the button. The disconnect click handler matches on the label set
        // here.
        view?.findViewById<Button>(R.id.buttonDisconnectPaymentInstructions)?.also {
            if (viewModel.isSignIn) {
                if (!viewModel.userData?.danaToken.isNullOrEmpty() && paymentId == "DANA") {
                    it.text = getString(R.string.disconnect_dana_account)
                    it.visible()
                    return
                } else if (viewModel.isSignIn && viewModel.enabledGopayTokenization && !viewModel.userData?.gopayWalletToken.isNullOrEmpty() && paymentId == "GOPAY") {
                    it.text = getString(R.string.disconnect_gopay_account)
                    it.visible()
                    return
                } else if (!viewModel.userData?.astrapayToken.isNullOrEmpty() && paymentId == "ASTRAPAY") {
                    it.text = getString(R.string.disconnect_astrapay_account)
                    it.visible()
                    return
                }
            }
            it.gone()
        }
    }

    /**
     * Returns without wiring anything when the scroll view is absent. Otherwise the sheet starts
     * hidden.
     */
    private fun setupPaymentDetailSlideUp() {
        val bottomSheet = view?.findViewById<NestedScrollView>(R.id.paymentDetailViewScroll) ?: return

        paymentDetailBehavior = BottomSheetBehavior.from(bottomSheet)
        paymentDetailBehavior?.hidden()

        paymentDetailBehavior?.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
            }

            override fun onSlide(bottonSheet: View, slideOffset: Float) {
                // Overlay opacity follows the slide: full at offsets of 0 and above or NaN, and
                // fading as the sheet moves toward hidden. For example, an offset of -0.25 gives
                // an alpha of 0.75.
                var alpha = if (slideOffset.isNaN() || slideOffset >= 0) 1f else 1 - abs(slideOffset)

                view!!.findViewById<View>(com.ixvadex.market.R.id.blackTransparent).alpha = alpha

                // Only an offset of exactly -1 counts as hidden here. In that case the overlay is
                // removed and the hidden state is stored in the view model.
                if (slideOffset == -1f) {
                    view!!.findViewById<View>(com.ixvadex.market.R.id.blackTransparent).gone()

                    viewModel.updatePaymentDetailBehaviorState(BottomSheetBehavior.STATE_HIDDEN)
                } else {
                    view!!.findViewById<View>(com.ixvadex.market.R.id.blackTransparent).visible()
                }
            }
        })

        // This button does not move the sheet. It recomputes the costs, then toggles the inline
        // detail view and swaps the label and background: a visible detail view is hidden, and a
        // hidden one is shown. An analytics event is recorded on every tap.
        view!!.findViewById<TextView>(com.ixvadex.market.R.id.buttonPaymentDetails).setOnClickListener {
            updatePaymentDetail()

            val collapsed = view!!.findViewById<ConstraintLayout>(com.ixvadex.market.R.id.paymentDetailView).visibility == View.VISIBLE

            if (collapsed) {
                view!!.findViewById<TextView>(com.ixvadex.market.R.id.buttonPaymentDetails).text =
                    getString(R.string.details)
                view!!.findViewById<ConstraintLayout>(com.ixvadex.market.R.id.detailPaymentSection).background =
                    getContext()?.let { ContextCompat.getDrawable(it, R.drawable.button_bluelight_rounded) }
                view!!.findViewById<ConstraintLayout>(com.ixvadex.market.R.id.paymentDetailView).gone()
            } else {
                view!!.findViewById<TextView>(com.ixvadex.market.R.id.buttonPaymentDetails).text =
                    getString(R.string.hide_details)
                view!!.findViewById<ConstraintLayout>(com.ixvadex.market.R.id.detailPaymentSection).background =
                    getContext()?.let { ContextCompat.getDrawable(it, R.drawable.round_top_palegray) }
                view!!.findViewById<ConstraintLayout>(com.ixvadex.market.R.id.paymentDetailView).visible()
            }

            Analytics.recordEvent(
                requireContext(),
                "Click Payment Details On Checkout Page", null
            )
        }
    }

    private fun setupPaymentInstructionSlideUp() {
        val bottomSheet = view?.findViewById<NestedScrollView>(R.id.paymentInstructionsScroll) ?: return
        val disconnectPaymentBtn = view?.findViewById<TextView>(R.id.buttonDisconnectPaymentInstructions)

        paymentInstructionsBehavior = BottomSheetBehavior.from(bottomSheet)
        paymentInstructionsBehavior?.hidden()

        paymentInstructionsBehavior?.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
            }

            override fun onSlide(bottonSheet: View, slideOffset: Float) {
                val alpha = if (slideOffset.isNaN() || slideOffset >= 0) 1f else 1 - abs(slideOffset)

                view!!.findViewById<View>(com.ixvadex.market.R.id.blackTransparent).alpha = alpha
                // This sheet treats any offset at or below -0.99 as hidden, which is looser than
                // the detail sheet's exact -1.
                if (slideOffset <= -0.99f) {
                    view!!.findViewById<View>(com.ixvadex.market.R.id.blackTransparent).gone()

                    viewModel.updatePaymentInstructionBehaviorState(BottomSheetBehavior.STATE_HIDDEN)
                } else {
                    view!!.findViewById<View>(com.ixvadex.market.R.id.blackTransparent).visible()
                }
            }
        })

        if (disconnectPaymentBtn != null) {
            // The unbind call is chosen by a case-insensitive match on the button label set in
            // updatePaymentInstruction, so the disconnect strings must contain the wallet id. A
            // label that matches none of them only hides the sheet.
            disconnectPaymentBtn.setOnClickListener {
                val text = disconnectPaymentBtn.text
                when {
                    text.contains("DANA", true) == true -> {
                        viewModel.unbindPaymentDana()
                    }
                    text.contains("GOPAY", true) == true -> {
                        viewModel.unbindPaymentGopay()
                    }
                    text.contains("ASTRAPAY", true) == true -> {
                        viewModel.unbindPaymentAstraPay()
                    }
                }
                paymentInstructionsBehavior?.hidden()
            }
        }
    }

    /**
     * The pay button is enabled only with at least one product, an email matching
     * Patterns.EMAIL_ADDRESS and a selected payment id. A missing rate blocks the button only once
     * a recipient name is set. With no destination the button can be enabled, and the click
     * handler then stops at the address toast.
     */
    private fun formValidation(): Boolean {
        if (viewModel.currentProducts.isEmpty())
            return false
        if (viewModel.currentRates == null && viewModel.currentDestinationLocation.name.isNotEmpty())
            return false
        if (viewModel.email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(viewModel.email)
                .matches()
        )
            return false
        if (!viewModel.selectedPayment.containsKey("id"))
            return false
        return true
    }

    /**
     * Label priority is: no products gives the add-product text, then the selected id decides, and
     * no id gives the select-payment text. For the credit id the label is top-up when costTotal
     * exceeds userCredit's current balance (0 if none), for example 60000 against 50000; the click
     * handler relies on that label. Wallet ids show a connect label for signed-in users without a
     * token.
     */
    private fun setButtonTextBasedOnFormValidation() {
        when {
            viewModel.currentProducts.isEmpty() -> {
                view!!.findViewById<Button>(com.ixvadex.market.R.id.buttonPayNow).setText(R.string.add_product)
            }
            viewModel.selectedPayment.containsKey("id") -> {
                when (viewModel.selectedPayment["id"] as String) {
                    "COP" -> {
                        view!!.findViewById<Button>(com.ixvadex.market.R.id.buttonPayNow)
                            .setText(R.string.continue_btn)
                    }
                    "CRD" -> {
                        val balance = viewModel.userCredit.value?.balance ?: 0
                        if (viewModel.costTotal > balance) {
                            view!!.findViewById<Button>(com.ixvadex.market.R.id.buttonPayNow)
                                .setText(R.string.top_up)
                        } else {
                            view!!.findViewById<Button>(com.ixvadex.market.R.id.buttonPayNow)
                                .setText(R.string.pay_now)
                        }
                    }
                    "DANA" -> {
                        val isSignInDana =
                            if (viewModel.isSignIn) viewModel.userData?.danaToken else null
                        if (viewModel.isSignIn && isSignInDana.isNullOrEmpty()
                        ) {
                            view!!.findViewById<Button>(com.ixvadex.market.R.id.buttonPayNow).text =
                                getString(
                                    R.string.connect_with_value,
                                    viewModel.selectedPayment["id"] as String
                                )
                        } else {
                            view!!.findViewById<Button>(com.ixvadex.market.R.id.buttonPayNow)
                                .setText(R.string.pay_now)
                        }
                    }
                    "GOPAY" -> {
                        if (viewModel.isSignIn && viewModel.enabledGopayTokenization &&
                            viewModel.userData?.gopayWalletToken.isNullOrEmpty()
                        ) {
                            view!!.findViewById<Button>(com.ixvadex.market.R.id.buttonPayNow).text =
                                getString(
                                    R.string.connect_with_value,
                                    viewModel.selectedPayment["id"] as String
                                )
                        } else {
                            view!!.findViewById<Button>(com.ixvadex.market.R.id.buttonPayNow)
                                .setText(R.string.pay_now)
                        }
                    }
                    "ASTRAPAY" -> {
                        if (viewModel.isSignIn && viewModel.userData?.astrapayToken.isNullOrEmpty()) {
                            view!!.findViewById<Button>(com.ixvadex.market.R.id.buttonPayNow).text =
                                getString(
                                    R.string.connect_with_value_astrapay,
                                    viewModel.selectedPayment["id"] as String
                                )
                        } else {
                            view!!.findViewById<Button>(com.ixvadex.market.R.id.buttonPayNow)
                                .setText(R.string.pay_now)
                        }
                    }
                    else -> {
                        view!!.findViewById<Button>(com.ixvadex.market.R.id.buttonPayNow)
                            .setText(R.string.pay_now)
                    }
                }
            }
            else -> {
                view!!.findViewById<Button>(com.ixvadex.market.R.id.buttonPayNow)
                    .setText(R.string.select_payment_method)
            }
        }
    }

    /**
     * The host activity is cast to MarketCheckoutActivity without a check. No internet opens the
     * error activity for a result with request code 2212. Out of coverage shows the content text
     * named out_of_coverage_area in the user's language. Every other type shows the error message,
     * or an empty one, in a generic alert.
     */
    private fun renderError(error: AppError) {
        val myActivity = activity as MarketCheckoutActivity
        when (error.type) {
            ErrorType.INTERNET_ERROR -> myActivity.navigateForResultTo(
                2212,
                NoInternetErrorActivity::class.java
            )
            ErrorType.OUTCOVERAGE -> {
                var lang = "id"
                viewModel.userData?.let {
                    lang = it.language ?: "id"
                }
                var data = viewModel.contentText?.firstOrNull {
                    it.name == "out_of_coverage_area"
                }
                showAlertDialog(
                    getString(R.string.attention),
                    if (lang == "en") data?.description
                        ?: "" else data?.descriptionBahasa ?: "",
                    getString(R.string.close),
                    object : DialogCallback.AlertCallback {
                        override fun onButtonClicked(dialog: Dialog) {
                            dialog.dismiss()
                        }
                    }
                )
            }
            else -> myActivity.showAlertDialog(
                getString(R.string.form_title_error),
                error.message ?: "",
                getString(R.string.okay),
                object : DialogCallback.AlertCallback {
                    override fun onButtonClicked(dialog: Dialog) {
                        dialog.dismiss()
                    }
                }
            )
        }
    }

    /**
     * Builds the order payload from the view model's current state. The destination object is
     * changed in place, so its phone stays normalized after this call. The selected id must be a
     * String.
     */
    private fun buildCheckout(): CheckoutRequest {
        val paymentId = viewModel.selectedPayment["id"] as String
        val location = viewModel.currentDestinationLocation.also {
            // Recipient phone is sent with the 62 country prefix
            if (it.phone.isNotEmpty() && it.phone.substring(0, 1) == "0")
                // For example, 08123 becomes 628123 through the leading-zero replace, 8123 gets
                // the prefix added, and 628123 is left as is. An empty phone is not touched.
                it.phone = it.phone.replaceFirst(Regex("^0"), "62")
            else if (it.phone.isNotEmpty() && it.phone.substring(0, 1) != "0")
                if (!it.phone.startsWith("62")) {
                    it.phone = "62".plus(it.phone)
                }
            // The member flag compares the normalized phone with the user's stored phone exactly
            // as stored, so it is true only when both use the same form.
            it.isPaxelMember = it.phone == viewModel.userData?.phone
            it.email = viewModel.email
            it.country = "Indonesia"
        }
        // amount is viewModel.costTotal as last set by updatePaymentDetail. Each build asks the
        // view model for a new transaction code.
        val payment = CheckoutPayment(
            transactionCode = viewModel.generateTransactionCode(),
            transactionType = "userapp_click2buy",
            paymentMethod = paymentId,
            amount = viewModel.costTotal
        )

        // orderLine gets the whole product list, while productId and quantity come from the first
        // product and are null when the list is empty.
        return CheckoutRequest(
            orderLine = viewModel.currentProducts,
            buyerInfo = location,
            payment = payment,
            productId = viewModel.currentProducts.firstOrNull()?.productId,
            quantity = viewModel.currentProducts.firstOrNull()?.quantity
        )
    }

}
