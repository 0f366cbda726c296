/*
 * Shows the checkout payment-method list and keeps the chosen method in the activity-shared
 * MarketCheckoutViewModel. Server methods arrive through paymentMethodResult and are grouped by
 * type into header maps in initialList. renderDisplayPaymentMethod then flattens the expanded
 * groups into list for the adapter. Taps, balance results and the restored selection all go
 * through handlePaymentMethod, which edits the maps in initialList, updates
 * viewModel.selectedPayment and rerenders. The promo, payment-detail and instruction bottom sheets
 * take their state from LiveData in the view model and share the blackTransparent scrim, whose
 * alpha follows each sheet's slide.
 */
package com.ixvadex.market.checkout.ui.paymentMethod

import android.app.Dialog
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.JsonObject
import com.ixvadex.Analytics
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.base.BaseFragment
import com.ixvadex.create_shipment.ui.createShipment.MultiDetailsAdapter
import com.ixvadex.create_shipment.ui.createShipment.PaymentDetailsAdapter
import com.ixvadex.create_shipment.ui.paymentMethod.PaymentMethodAdapter
import com.ixvadex.data.local.entity.Credit
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.extension.dismissLoading
import com.ixvadex.extension.gone
import com.ixvadex.extension.hidden
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.showLoading
import com.ixvadex.extension.visible
import com.ixvadex.market.R
import com.ixvadex.market.checkout.MarketCheckoutActivity
import com.ixvadex.market.checkout.MarketCheckoutViewModel
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity
import com.ixvadex.pages.waitingPayment.PaymentDetailAdapter
import com.ixvadex.utils.NumberUtils
import java.util.ArrayList
import java.util.Locale
import kotlin.math.abs
import kotlinx.android.synthetic.main.fragment_market_payment_method.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber

/**
 * The fragment keeps its payment state in the shared view model, so the chosen method and
 * costTotal stay there after popBackStack leaves this screen.
 */
class MarketPaymentMethodFragment : BaseFragment() {
    /**
     * Activity-scoped through Koin's sharedViewModel, so selectedPayment, costTotal and the sheet
     * states are shared with anything else in the host activity that uses this view model.
     */
    private val viewModel: MarketCheckoutViewModel by sharedViewModel()

    /**
     * The promo, payment detail and instruction behaviors are created by the setup*SlideUp methods
     * and stay null if the view is missing, so they are always used through ?.
     */
    private var promoBehavior: BottomSheetBehavior<LinearLayout>? = null
    private var paymentDetailBehavior: BottomSheetBehavior<NestedScrollView>? = null
    private var inputPaymentPhoneBehavior: BottomSheetBehavior<ConstraintLayout>? = null
    private var paymentInstructionsBehavior: BottomSheetBehavior<NestedScrollView>? = null

    var adapter: PaymentMethodAdapter? = null
    /**
     * Shared by the cost breakdown and the credit breakdown; whichever update ran last decides
     * what the payment detail sheet shows.
     */
    private val paymentDetailAdapter = PaymentDetailsAdapter()
    /**
     * Rows of the cost breakdown; cleared and rebuilt on every updatePaymentDetail call.
     */
    private val costList: MutableList<PaymentDetailsAdapter.PaymentDetail> = ArrayList()

    val multiDetailAdapter = MultiDetailsAdapter()
    private val multiList: MutableList<MultiDetailsAdapter.MultiDetail> = ArrayList()

    /**
     * One instance reused for every instruction sheet; updatePaymentInstruction attaches it and
     * pushes the new sections.
     */
    private val paymentInstructionAdapter = PaymentDetailAdapter()

    /**
     * Last value from viewModel.userCredit; the credit breakdown shows 0 for each figure while it
     * is null.
     */
    private var userCredit: Credit? = null

    /**
     * Source model: one map per group header (has "expanded" and a "list" of method maps) or per
     * flat method (has "checked"). Group order and membership are set by initPaymentMethod.
     */
    private var initialList: MutableList<MutableMap<String, Any>> = ArrayList()
    /**
     * Flattened view of initialList given to the adapter. It holds the same map objects, not
     * copies, so the click and balance handlers copy a row with toMutableMap before editing and
     * write it back through handlePaymentMethod.
     */
    private var list: MutableList<MutableMap<String, Any>> = ArrayList()

    private var mediumFont: Typeface? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_market_payment_method, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        setBackButton()
        setToolbarTitle(com.ixvadex.R.string.payment_method_locker)

        // initUI registers the list observers and starts the load before the sheet behaviors
        // exist; that is fine because LiveData observers only run once the fragment is started,
        // and the sheet-state observers below write through ?. anyway.
        initUI()
        setupPromoSlideUp()
        setupPaymentDetailSlideUp()
        setupPaymentInstructionSlideUp()

        viewModel.isLoading.observe(viewLifecycleOwner) {
            if (it) showLoading() else dismissLoading()
        }

        viewModel.onError.observe(viewLifecycleOwner) {
            renderError(it)
        }

        // The view model owns each sheet's state and these observers only mirror it onto the
        // behaviors, so onInfoClicked and the details button open a sheet by calling the matching
        // update*BehaviorState method.
        viewModel.promoCodeBehaviorState.observe(viewLifecycleOwner) {
            promoBehavior?.state = it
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

        // Tapping the scrim closes any fully expanded sheet and hides the scrim at once; the
        // registered onSlide callbacks report HIDDEN to the view model as the sheets move out.
        blackTransparent.setOnClickListener {
            promoBehavior?.apply {
                if (state == BottomSheetBehavior.STATE_EXPANDED) {
                    hidden()
                }
            }

            paymentDetailBehavior?.apply {
                if (state == BottomSheetBehavior.STATE_EXPANDED) {
                    hidden()
                }
            }

            inputPaymentPhoneBehavior?.apply {
                if (state == BottomSheetBehavior.STATE_EXPANDED) {
                    hidden()
                }
            }

            paymentInstructionsBehavior?.apply {
                if (state == BottomSheetBehavior.STATE_EXPANDED) {
                    hidden()
                }
            }

            blackTransparent.gone()
        }
    }

    private fun initUI() {
        promoCodeLayout.gone()

        // Starts empty; rows appear once paymentMethodResult delivers and
        // renderDisplayPaymentMethod pushes list.
        adapter = PaymentMethodAdapter.getInstance(
            emptyList()
        )

        adapter?.listener = object : PaymentMethodAdapter.AdapterListener {
            // Handles both row kinds. A header (has "expanded") only flips its expanded flag, so
            // handlePaymentMethod finds neither "type" nor "checked" and just rerenders. A method
            // row (has "type", stamped by renderDisplayPaymentMethod) is marked checked, becomes
            // the only checked row and the selected payment, and the screen pops back.
            override fun onItemClicked(position: Int, data: Map<String, Any>) {
                // Works on a copy; a header toggle is written to initialList here, and other
                // changes reach the shared maps through handlePaymentMethod.
                val newData = data.toMutableMap()
                // Example: a header with expanded=true becomes false in the copy and in
                // initialList, so the next render drops its method rows from list.
                if (newData.containsKey("expanded")) {
                    newData["expanded"] = !(data["expanded"] as Boolean)
                    initialList.firstOrNull { it["id"] == newData["id"] }
                        ?.put("expanded", newData.getValue("expanded"))
                } else {
                    // Selecting only goes one way here: tapping a row that is already checked
                    // keeps it checked and does not clear the selection.
                    newData["checked"] = true
                }
                handlePaymentMethod(newData)

                // close payment method if select the sub item
                if (newData["checked"] == true) findNavController().popBackStack()

                // An event is also sent for header taps, with the group id (e.g. "e_wallet") as
                // Payment Type.
                val eventSelectPaymentMethod = HashMap<String, Any>()
                // For a method tap this is the total that updatePaymentDetail has just computed
                // inside handlePaymentMethod.
                eventSelectPaymentMethod["Total Amount"] = viewModel.costTotal
                eventSelectPaymentMethod["Payment Type"] =
                    if (newData.containsKey("id")) newData["id"] as String else "Undefined"
                eventSelectPaymentMethod["Service Type"] = "SAMEDAY"
                eventSelectPaymentMethod["Shipment Creation Type"] = "Click2Buy"
                eventSelectPaymentMethod["Login Status"] = viewModel.isSignIn
                // True only for a method whose uppercased method_name is COD; initPaymentMethod
                // uppercases every method id.
                eventSelectPaymentMethod["E COD"] =
                    newData.containsKey("id") && newData["id"] == "COD"
                // app version parameter for user
                eventSelectPaymentMethod["App Version"] = Analytics.getUserAppVersion()
                Analytics.recordEvent(
                    requireActivity().applicationContext,
                    "Payment Method On Shipment Creation",
                    eventSelectPaymentMethod
                )
            }

            override fun onInfoClicked(position: Int, data: Map<String, Any>) {
                // as? String stops a missing or non-string id from throwing; such a row goes to
                // the instruction sheet, which then shows the no-instruction entry.
                if ("CRD" == data["id"] as? String) {
                    // Fills the payment detail sheet with the credit breakdown before expanding
                    // it; this replaces the cost rows until updatePaymentDetail runs again.
                    updatePaxelCreditDetail()
                    viewModel.updatePaymentDetailBehaviorState(BottomSheetBehavior.STATE_EXPANDED)
                } else {
                    updatePaymentInstruction(data)
                    viewModel.updatePaymentInstructionBehaviorState(BottomSheetBehavior.STATE_EXPANDED)
                }
            }
        }

        recyclerPayment.layoutManager = LinearLayoutManager(context)
        recyclerPayment.adapter = adapter

        // Each delivery rebuilds the groups from scratch. For signed-in users it then asks for
        // fresh balances, whose results reach the observers below and are merged into the matching
        // rows.
        viewModel.paymentMethodResult.observe(viewLifecycleOwner, {
            initPaymentMethod(it)

            // Guests skip the balance requests, so their rows carry no balance fields.
            if (!viewModel.asGuest) {
                viewModel.updateBalance()
                viewModel.refreshDanaBalance()
                viewModel.refreshGopayBalance()
                viewModel.getAstraPayBalance()
            }
        })

        // Keeps the credit for the detail sheet and writes its balance into the CRD row. Only rows
        // present in list are found, meaning flat rows or methods inside an expanded group.
        // updateData=true changes only the balance fields and refreshes the selection if this row
        // is the selected one.
        viewModel.userCredit.observe(viewLifecycleOwner, {
            userCredit = it

            list.firstOrNull { map -> "CRD" == map["id"] }?.let { map ->
                val newData = map.toMutableMap()

                // Missing credit counts as 0. Example: balance 40000 against costTotal 45000 gives
                // lightRed; 45000 or more gives green, because equality counts as enough.
                val balance = it?.balance ?: 0
                val total = viewModel.costTotal
                newData["balance"] = balance
                if (balance >= total) {
                    newData["balance_color"] = com.ixvadex.R.color.green
                } else {
                    newData["balance_color"] = com.ixvadex.R.color.lightRed
                }
                handlePaymentMethod(newData, updateData = true)
            }
        })

        // Same merge as the credit observer, matching the id case-insensitively and reading the
        // "balance" field of the JSON object; a null object counts as 0.
        viewModel.danaBalance.observe(viewLifecycleOwner, {
            list.firstOrNull { map ->
                "DANA".equals(
                    map["id"]?.toString(),
                    true
                )
            }?.let { map ->
                val newData = map.toMutableMap()

                val balance = it?.get("balance")?.asInt ?: 0
                val total = viewModel.costTotal
                newData["balance"] = balance
                if (balance >= total) {
                    newData["balance_color"] = com.ixvadex.R.color.green
                } else {
                    newData["balance_color"] = com.ixvadex.R.color.lightRed
                }
                handlePaymentMethod(newData, updateData = true)
            }
        })

        // Same merge again, reading the wallet balance field of the JSON object; a null object or
        // missing field counts as 0.
        viewModel.gopayBalance.observe(viewLifecycleOwner, {
            list.firstOrNull { map ->
                "Gopay".equals(
                    map["id"]?.toString(),
                    true
                )
            }?.let { map ->
                val newData = map.toMutableMap()

                val gopayWalletBalance = it?.get("gopay_wallet_balance")?.asInt ?: 0
                val total = viewModel.costTotal
                newData["balance"] = gopayWalletBalance
                if (gopayWalletBalance >= total) {
                    newData["balance_color"] = com.ixvadex.R.color.green
                } else {
                    newData["balance_color"] = com.ixvadex.R.color.lightRed
                }
                handlePaymentMethod(newData, updateData = true)
            }
        })

        // Same merge, but the balance arrives as a string. Null or empty strings are ignored, and
        // a non-empty one must be a plain decimal integer for Integer.parseInt.
        viewModel.astraPayBalance.observe(viewLifecycleOwner, {
            if (it != null && it.isNotEmpty()) {
                println("AstraPayBalance in user's a/c is : " + it)

                list.firstOrNull { map ->
                    "ASTRAPAY".equals(
                        map["id"]?.toString(),
                        true
                    )
                }?.let { map ->
                    val newData = map.toMutableMap()

                    val total = viewModel.costTotal
                    newData["balance"] = (Integer.parseInt(it))
                    if (Integer.parseInt(it) >= total) {
                        newData["balance_color"] = com.ixvadex.R.color.green
                    } else {
                        newData["balance_color"] = com.ixvadex.R.color.lightRed
                    }
                    handlePaymentMethod(newData, updateData = true)
                }
            }
        })

        // Triggers the load whose result comes back through the paymentMethodResult observer
        // above.
        viewModel.renderPaymentMethod()
    }

    /**
     * Turns the server list into group headers. Each JSON object must carry a parameters_product
     * object and string id, method_name, display_name and logo fields; type is optional. Methods
     * are sorted by type into e-wallet, bank-transfer and minimarket groups, and anything else,
     * including a missing type, goes to others. Groups are added in that fixed order, only when
     * non-empty, each starting expanded. Last, the stored selection is re-applied so its row shows
     * checked.
     */
    private fun initPaymentMethod(paymentMethod: List<JsonObject>) {
        // Cleared because this runs on every delivery of paymentMethodResult; without it the
        // groups would be appended again.
        initialList.clear()

        val paxel = mutableMapOf<String, Any>(
            "id" to "CRD",
            "name" to getString(com.ixvadex.R.string.paxel_credit),
            "display_name" to getString(com.ixvadex.R.string.paxel_credit),
            "icon" to com.ixvadex.R.drawable.ic_paxel_logo,
            "checked" to false
        )

        val cop = mutableMapOf<String, Any>(
            "id" to "COP",
            "name" to getString(com.ixvadex.R.string.cash_on_pickup),
            "display_name" to getString(com.ixvadex.R.string.cash_on_pickup),
            "checked" to false
        )

        // Group headers: having the "expanded" key is what marks a map as a header everywhere else
        // in this class. The "id" must equal the "type" string that renderDisplayPaymentMethod
        // stamps on the header's children.
        val eWallet = mutableMapOf<String, Any>(
            "id" to "e_wallet",
            "name" to getString(com.ixvadex.R.string.e_wallet),
            "desc" to getString(com.ixvadex.R.string.virtual_account_desc),
            "expanded" to true
        )

        val bankTransfer = mutableMapOf<String, Any>(
            "id" to "bank_transfer",
            "name" to getString(com.ixvadex.R.string.virtual_account),
            "desc" to getString(com.ixvadex.R.string.virtual_account_desc),
            "expanded" to true
        )

        val merchantBooth = mutableMapOf<String, Any>(
            "id" to "minimarket",
            "name" to getString(com.ixvadex.R.string.retail_outlet),
            "desc" to getString(com.ixvadex.R.string.merchant_booth_desc),
            "expanded" to true
        )

        val others = mutableMapOf<String, Any>(
            "id" to "others",
            "name" to getString(com.ixvadex.R.string.others),
            "desc" to getString(com.ixvadex.R.string.others),
            "expanded" to true
        )

        val e_walletList = ArrayList<MutableMap<String, Any>>()
        val bankTransferList = ArrayList<MutableMap<String, Any>>()
        val minimarketList = ArrayList<MutableMap<String, Any>>()
        val othersList = ArrayList<MutableMap<String, Any>>()

        paymentMethod.forEach {
            val displayName: String
            // Example: display_name "Wallet A" with reward_text "Cashback" shows as "Wallet A |
            // Cashback", while "name" keeps the plain display_name.
            displayName = if (it["parameters_product"].asJsonObject.has("reward_text")) {
                val rewardText =
                    it["parameters_product"].asJsonObject.get("reward_text").asString
                val paymentName = it["display_name"].asString
                "$paymentName | $rewardText"
            } else {
                it["display_name"].asString
            }

            // For a method whose display name contains this name (case-insensitive), its base_url,
            // if present, is stored on the view model.
            if (displayName.contains("AstraPay", true)){
                if (it["parameters_product"].asJsonObject.has("base_url")) {
                    val baseUrl = it["parameters_product"].asJsonObject.get("base_url").asString
                    viewModel.baseUrl = baseUrl
                }
            }

            // payment_id keeps the server id, while id is method_name uppercased with the default
            // locale; the disconnect-button checks and the COD analytics flag compare it to
            // uppercase literals.
            val newData = mutableMapOf<String, Any>(
                "payment_id" to it["id"].asString,
                "id" to it["method_name"].asString.toUpperCase(Locale.getDefault()),
                "name" to it["display_name"].asString,
                "display_name" to displayName,
                "icon" to it["logo"].asString,
                "checked" to false
            )
            when (it["type"]?.asString) {
                "e_wallet" -> e_walletList.add(newData)
                "bank_transfer" -> bankTransferList.add(newData)
                "minimarket" -> minimarketList.add(newData)
                else -> othersList.add(newData)
            }
        }

        if (e_walletList.isNotEmpty()) {
            eWallet["list"] = e_walletList
            initialList.add(eWallet)
        }

        if (bankTransferList.isNotEmpty()) {
            bankTransfer["list"] = bankTransferList
            initialList.add(bankTransfer)
        }

        if (minimarketList.isNotEmpty()) {
            merchantBooth["list"] = minimarketList
            initialList.add(merchantBooth)
        }

        if (othersList.isNotEmpty()) {
            others["list"] = othersList
            initialList.add(others)
        }

        renderDisplayPaymentMethod()

        // Re-applies the stored selection to the fresh maps with initialData=true, which marks it
        // checked and expands its group. Balance keys are dropped so old figures are not copied
        // onto the new row before the balance observers bring current ones. An empty selection has
        // no "type" or "checked" key, so nothing is marked and the list is just rendered.
        val selected = viewModel.selectedPayment.toMutableMap()
        selected.remove("balance")
        selected.remove("balance_color")
        handlePaymentMethod(selected, initialData = true)
    }

    /**
     * Unchecks every method: the children of each header and each flat entry. A header without a
     * list is skipped, since return@forEach only ends that iteration. Together with the single
     * write in handlePaymentMethod, this keeps at most one row checked after a selection.
     */
    private fun resetChecked() {
        initialList.forEach {
            if (it.containsKey("expanded")) {
                val sub = it["list"] as? MutableList<MutableMap<String, Any>> ?: return@forEach
                sub.forEach { data ->
                    data["checked"] = false
                }
            } else {
                it["checked"] = false
            }
        }
    }

    /**
     * Central merge point for a row change. Rows with "type" are children of a group and are found
     * as group, then child; rows without it are flat entries matched by id, handled only when they
     * carry "checked". With updateData=false the change is a selection: all rows are unchecked
     * first, the view model's selection is updated and the cost sheet refreshed. With
     * updateData=true only checked, balance and balance_color are copied and the selection is kept
     * in step. It always ends by rerendering.
     */
    private fun handlePaymentMethod(
        data: MutableMap<String, Any>,
        initialData: Boolean = false,
        updateData: Boolean = false
    ) {
        if (data.containsKey("type")) {
            // If no group or child matches, nothing is written to the maps, but the selection
            // logic below still runs on data.
            val groupIndex = initialList.indexOfFirst { data["type"] == it["id"] }
            if (groupIndex >= 0) {
                val sub = initialList[groupIndex]["list"] as? MutableList<MutableMap<String, Any>>
                val finalIndex = sub?.indexOfFirst { data["id"] == it["id"] } ?: -1
                if (finalIndex >= 0) {
                    // Unchecked before the write so the new check is the only one.
                    if (!updateData) resetChecked()

                    val final = (initialList[groupIndex]["list"] as MutableList<MutableMap<String, Any>>)[finalIndex]
                    // Only checked, balance and balance_color are copied into the stored map;
                    // other keys of data are not.
                    final["checked"] = data["checked"] as Boolean
                    (data["balance"] as? Int)?.let { balance ->
                        final["balance"] = balance
                    }
                    (data["balance_color"] as? Int)?.let { color ->
                        final["balance_color"] = color
                    }

                    // just update the data that nested
                    initialList[groupIndex]["list"] = sub!!
                    // expand top group when open the payment method page
                    if ((data["checked"] as Boolean) && initialData) initialList[groupIndex]["expanded"] = true
                }
            }

            // keep the selected payment in sync
            if (data["id"] == viewModel.selectedPayment["id"]) {
                // data is a copy made by every caller, so selectedPayment never shares a map with
                // initialList, and it keeps the "type" that initPaymentMethod later needs to find
                // the row.
                viewModel.selectedPayment = data
            }

            if (!updateData) {
                // Selection rules, e.g. with B selected: unchecking B clears the selection to an
                // empty map; checking A makes A the selection; an unchecked A leaves B selected.
                if (data["id"] == viewModel.selectedPayment["id"]) {
                    val checked = data["checked"] as Boolean
                    viewModel.selectedPayment = if (!checked) emptyMap() else data
                } else if (data["checked"] as Boolean) {
                    viewModel.selectedPayment = data
                }

                // Recomputes costTotal and the detail sheet for the new selection; balance-only
                // updates skip it.
                updatePaymentDetail()
            }
        } else {
            // Flat entries follow the grouped branch without the group lookup; a map with neither
            // "type" nor "checked", such as a header toggle, falls through to the rerender only.
            if (data.containsKey("checked")) {
                val entryIndex = initialList.indexOfFirst { data["id"] == it["id"] }
                if (entryIndex >= 0) {
                    if (!updateData) resetChecked()

                    val final = initialList[entryIndex]
                    final["checked"] = data["checked"] as Boolean
                    (data["balance"] as? Int)?.let { balance ->
                        initialList[entryIndex]["balance"] = balance
                    }
                    (data["balance_color"] as? Int)?.let { color ->
                        initialList[entryIndex]["balance_color"] = color
                    }
                }

                // keep the selected payment in sync
                if (data["id"] == viewModel.selectedPayment["id"]) {
                    viewModel.selectedPayment = data
                }

                if (!updateData) {
                    if (data["id"] == viewModel.selectedPayment["id"]) {
                        val checked = data["checked"] as Boolean
                        viewModel.selectedPayment = if (!checked) emptyMap() else data
                    } else if (data["checked"] as Boolean) {
                        viewModel.selectedPayment = data
                    }

                    updatePaymentDetail()
                }
            }
        }

        renderDisplayPaymentMethod()
    }

    /**
     * Flattens initialList: each header is followed by its children only while expanded, and each
     * child gets "type" set to its header's id, which handlePaymentMethod needs to find it again.
     * Example: an expanded e_wallet group of 2 and a collapsed bank_transfer group of 3 render as
     * 4 rows: header, 2 methods, header.
     */
    private fun renderDisplayPaymentMethod() {
        list.clear()

        initialList.forEach {
            if (it.containsKey("expanded")) {
                list.add(it)

                val isExpanded = it["expanded"] as Boolean
                if (isExpanded) {
                    val sub = it["list"] as? MutableList<MutableMap<String, Any>>
                    sub?.forEach { data ->
                        data["type"] = it["id"] as String
                        list.add(data)
                    }
                }
            } else {
                list.add(it)
            }
        }

        // This notifyDataSetChanged is the adapter's own overload that takes the rows; it receives
        // the same list object each time.
        adapter?.notifyDataSetChanged(list)
    }

    /**
     * Internet errors open NoInternetErrorActivity for a result through the host activity; any
     * other error shows an alert whose message falls back to an empty string and whose button only
     * dismisses it.
     */
    private fun renderError(error: AppError) {
        // The cast requires the fragment to be hosted by MarketCheckoutActivity.
        val parentActivity = activity as MarketCheckoutActivity
        when (error.type) {
            ErrorType.INTERNET_ERROR -> {
                parentActivity.navigateForResultTo(
                    2212,
                    NoInternetErrorActivity::class.java
                )
            }
            else -> {
                showAlertDialog(
                    getString(com.ixvadex.R.string.form_title_error),
                    error.message ?: "",
                    getString(com.ixvadex.R.string.okay),
                    object : DialogCallback.AlertCallback {
                        override fun onButtonClicked(dialog: Dialog) {
                            dialog.dismiss()
                        }
                    })
            }
        }
    }

    private fun setupPromoSlideUp() {
        // Returns without creating the behavior when the view is not available, leaving
        // promoBehavior null.
        promoBehavior = BottomSheetBehavior.from(
            view?.findViewById<LinearLayout>(R.id.promoLayout) ?: return
        ).apply {
            hidden()
        }

        promoBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottonSheet: View, newState: Int) {
                // no-op
            }

            override fun onSlide(bottonSheet: View, slideOffset: Float) {
                // Alpha falls as the offset moves away from 0 in either direction: -0.3 and 0.3
                // both give 0.7. A NaN offset keeps the scrim fully opaque.
                val alpha = if (slideOffset.isNaN()) 1.0f else 1.0f - abs(slideOffset)
                blackTransparent.alpha = alpha
                // Only an offset of magnitude exactly 1 gives alpha 0. Then the keyboard is
                // hidden, the scrim removed, and the view model told the sheet is hidden, so its
                // state LiveData stops holding an open state.
                if (alpha == 0.0f) {
                    hideKeyboard()
                    blackTransparent.gone()
                    viewModel.updatePromoBehaviorState(BottomSheetBehavior.STATE_HIDDEN)
                } else {
                    blackTransparent.visible()
                }
            }
        })
    }

    private fun setupPaymentDetailSlideUp() {
        paymentDetailBehavior = BottomSheetBehavior.from(
            view?.findViewById<NestedScrollView>(R.id.paymentDetailLayout) ?: return
        ).apply {
            hidden()
        }

        paymentDetailBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // no-op
            }

            override fun onSlide(bottonSheet: View, slideOffset: Float) {
                // Here positive offsets keep the scrim fully opaque and only a downward slide
                // fades it: -0.4 gives 0.6.
                val alpha = if (slideOffset.isNaN() || slideOffset >= 0.0f) 1.0f
                else 1.0f - abs(slideOffset)
                blackTransparent.alpha = alpha
                // Counted as hidden slightly before -1, so a slide that ends within 0.01 of the
                // bottom still clears the scrim and resets the view-model state.
                if (slideOffset <= -0.99f) {
                    blackTransparent.gone()
                    viewModel.updatePaymentDetailBehaviorState(BottomSheetBehavior.STATE_HIDDEN)
                } else {
                    blackTransparent.visible()
                }
            }
        })

        // Rebuilds the cost rows first, because the same sheet may still hold the credit breakdown
        // from onInfoClicked.
        buttonPaymentDetails.setOnClickListener {
            updatePaymentDetail()
            viewModel.updatePaymentDetailBehaviorState(BottomSheetBehavior.STATE_EXPANDED)
        }
    }

    private fun setupPaymentInstructionSlideUp() {
        val paymentInstructionsLayout =
            view?.findViewById<NestedScrollView>(R.id.paymentInstructionsLayout) ?: return
        // Its label, set by updatePaymentInstruction, decides which account the click unbinds.
        val disconnectPaymentBtn = view?.findViewById<TextView>(R.id.buttonDisconnect)

        paymentInstructionsBehavior = BottomSheetBehavior.from(paymentInstructionsLayout).apply {
            hidden()
        }

        paymentInstructionsBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // no-op
            }

            override fun onSlide(bottonSheet: View, slideOffset: Float) {
                val alpha = if (slideOffset.isNaN() || slideOffset >= 0.0f) 1.0f
                else 1.0f - abs(slideOffset)
                blackTransparent.alpha = alpha
                if (slideOffset <= -0.99f) {
                    blackTransparent.gone()
                    viewModel.updatePaymentInstructionBehaviorState(BottomSheetBehavior.STATE_HIDDEN)
                } else {
                    blackTransparent.visible()
                }
            }
        })

        disconnectPaymentBtn?.apply {
            setOnClickListener {
                // The branch is chosen by a case-insensitive search of the button's current label,
                // so it relies on each disconnect string resource containing the matching keyword;
                // any other label only closes the sheet.
                when {
                    text.contains("DANA", true) -> {
                        viewModel.unbindPaymentDana()
                    }
                    text.contains("GOPAY", true) -> {
                        viewModel.unbindPaymentGopay()
                    }
                    text.contains("ASTRAPAY", true) -> {
                        viewModel.unbindPaymentAstraPay()
                    }
                    else -> {
                        // DO nothing
                    }
                }
                // Closes the sheet directly; the onSlide callback updates the view-model state as
                // it slides out.
                paymentInstructionsBehavior?.hidden()
            }
        }
    }

    /**
     * Rebuilds the cost breakdown and writes the total to viewModel.costTotal, which the balance
     * colours and the analytics event read. The sheet's views are looked up again on each call.
     */
    private fun updatePaymentDetail() {
        val payDetailDivider1 = view?.findViewById<View>(R.id.payDetailDivider1)
        val paxelCreditLayout = view?.findViewById<LinearLayout>(R.id.paxelCreditLayout)
        val payDetailDivider3 = view?.findViewById<View>(R.id.payDetailDivider3)
        val frameGrandTotal = view?.findViewById<LinearLayout>(R.id.frameGrandTotal)
        val textPaymentDueTitle1 = view?.findViewById<TextView>(R.id.textPaymentDueTitle1)
        val textPaymentDue1 = view?.findViewById<TextView>(R.id.textPaymentDue1)
        val textCreditTotal = view?.findViewById<TextView>(R.id.textCreditTotal)
        val textBalance = view?.findViewById<TextView>(R.id.textBalance)
        val payInstruction = view?.findViewById<TextView>(R.id.payInstruction)
        val recyclerPaymentDetails = view?.findViewById<RecyclerView>(R.id.recyclerPaymentDetails)

        payInstruction?.text = getString(com.ixvadex.R.string.payment_details)

        costList.clear()
        val shippingCost =
            getString(com.ixvadex.R.string.shipping_cost) + " " + getString(com.ixvadex.R.string.sameday)
        // Shipping is always the first row, 0 when no rate is known.
        costList.add(
            PaymentDetailsAdapter.PaymentDetail(
                shippingCost,
                viewModel.currentRates?.price ?: 0,
                false
            )
        )
        if (viewModel.currentProducts.isNotEmpty()) {
            viewModel.currentProducts.forEach { product ->
                costList.add(
                    PaymentDetailsAdapter.PaymentDetail(
                        product.productName,
                        product.price * product.quantity,
                        false
                    )
                )
            }
        }

        // Example: rate price 10000 plus products 2 x 15000 and 1 x 5000 gives costTotal 45000.
        viewModel.costTotal = (viewModel.currentRates?.price ?: 0) +
                viewModel.currentProducts.sumOf { it.price * it.quantity }

        textTotalCashToPay.text = getString(
            com.ixvadex.R.string.shipping_cost_total,
            NumberUtils.toIDR(viewModel.costTotal)
        )

        // Layout by selected id: COP shows the grand total with the cash title; CRD swaps the
        // grand total for the credit block with the total and the stored balance; any other id, or
        // no selection, shows the grand total with the blank title.
        if (viewModel.selectedPayment.containsKey("id") &&
            viewModel.selectedPayment["id"] as String == "COP"
        ) {
            payDetailDivider1?.gone()
            paxelCreditLayout?.gone()
            payDetailDivider3?.gone()
            frameGrandTotal?.visible()
            textPaymentDueTitle1?.text = getString(com.ixvadex.R.string.total_payment_due_cash)
            textPaymentDue1?.text = NumberUtils.toIDR(viewModel.costTotal)
        } else if (viewModel.selectedPayment.containsKey("id") &&
            viewModel.selectedPayment["id"] as String == "CRD"
        ) {
            payDetailDivider1?.visible()
            paxelCreditLayout?.visible()
            payDetailDivider3?.visible()
            frameGrandTotal?.gone()
            textCreditTotal?.text = NumberUtils.toIDR(viewModel.costTotal)
            // The selection only has a balance once a credit result has been merged with
            // updateData=true; initPaymentMethod strips it when re-applying the selection, so 0 is
            // shown until then.
            if (viewModel.selectedPayment.containsKey("balance")) {
                textBalance?.text = getString(
                    com.ixvadex.R.string.balance_with_amount,
                    NumberUtils.toIDR(viewModel.selectedPayment["balance"] as Int)
                )
            } else {
                textBalance?.text = getString(
                    com.ixvadex.R.string.balance_with_amount,
                    NumberUtils.toIDR(0)
                )
            }
        } else if (viewModel.selectedPayment.containsKey("id")) {
            payDetailDivider1?.gone()
            paxelCreditLayout?.gone()
            payDetailDivider3?.gone()
            frameGrandTotal?.visible()
            textPaymentDueTitle1?.text = getString(com.ixvadex.R.string.total_payment_blank)
            textPaymentDue1?.text = NumberUtils.toIDR(viewModel.costTotal)
        } else {
            payDetailDivider1?.gone()
            paxelCreditLayout?.gone()
            payDetailDivider3?.gone()
            frameGrandTotal?.visible()
            textPaymentDueTitle1?.text = getString(com.ixvadex.R.string.total_payment_blank)
            textPaymentDue1?.text = NumberUtils.toIDR(viewModel.costTotal)
        }

        // Same adapter as the credit breakdown; this call puts the cost rows back.
        paymentDetailAdapter.update(costList)

        recyclerPaymentDetails?.adapter = paymentDetailAdapter

        if (costList.isEmpty()) {
            recyclerPaymentDetails?.gone()
            payDetailDivider1?.gone()
        } else {
            recyclerPaymentDetails?.visible()
            payDetailDivider1?.visible()
        }

        // Debug log of the product sum, shipping and total.
        val total = """
            PRODUCT = ${viewModel.currentProducts.sumOf { it.price * it.quantity }}
            SHIPPING = ${viewModel.currentRates?.price ?: 0}
            TOTAL = ${viewModel.costTotal}
        """.trimIndent()
        Timber.d(total)
    }

    /**
     * Reuses the payment detail sheet for the credit breakdown: top-up and promo rows, with the
     * full balance as the grand total. Missing credit shows 0 for each figure. The cost rows stay
     * replaced until updatePaymentDetail runs again.
     */
    private fun updatePaxelCreditDetail() {
        val payInstruction = view?.findViewById<TextView>(R.id.payInstruction)
        val payDetailDivider1 = view?.findViewById<View>(R.id.payDetailDivider1)
        val paxelCreditLayout = view?.findViewById<LinearLayout>(R.id.paxelCreditLayout)
        val payDetailDivider3 = view?.findViewById<View>(R.id.payDetailDivider3)
        val frameGrandTotal = view?.findViewById<LinearLayout>(R.id.frameGrandTotal)
        val textPaymentDueTitle1 = view?.findViewById<TextView>(R.id.textPaymentDueTitle1)
        val textPaymentDue1 = view?.findViewById<TextView>(R.id.textPaymentDue1)
        val recyclerPaymentDetails = view?.findViewById<RecyclerView>(R.id.recyclerPaymentDetails)

        payInstruction?.text = getString(com.ixvadex.R.string.paxel_credit_details)

        val creditList = ArrayList<PaymentDetailsAdapter.PaymentDetail>()

        creditList.add(
            PaymentDetailsAdapter.PaymentDetail(
                getString(com.ixvadex.R.string.topup_balance),
                userCredit?.topUpBalance ?: 0,
                false
            )
        )
        creditList.add(
            PaymentDetailsAdapter.PaymentDetail(
                getString(com.ixvadex.R.string.promo_balance),
                userCredit?.promoBalance ?: 0,
                false
            )
        )

        // Hides the credit block that updatePaymentDetail may have shown for a CRD selection,
        // leaving only the grand total.
        payDetailDivider1?.gone()
        paxelCreditLayout?.gone()
        payDetailDivider3?.visible()
        frameGrandTotal?.visible()

        textPaymentDueTitle1?.text = getString(com.ixvadex.R.string.total_balance)
        textPaymentDue1?.text = NumberUtils.toIDR(userCredit?.balance ?: 0)
        paymentDetailAdapter.update(creditList)

        recyclerPaymentDetails?.adapter = paymentDetailAdapter
    }

    /**
     * Builds the instruction sections for a method id, compared lowercased. Each section bundle
     * holds a title string resource, an array resource of steps under "list", and starts
     * collapsed; some ids get two or three sections. An unknown or missing id gives one entry with
     * an "id" and an already resolved title string. Finally it shows or hides the disconnect
     * button.
     */
    private fun updatePaymentInstruction(data: Map<String, Any>) {
        // This local list shadows the list field and holds only instruction bundles.
        val list = ArrayList<Bundle>()
        val id = data["id"] as? String ?: ""
        when (id.lowercase(Locale.getDefault())) {
            "dana" -> {
                // A signed-in user without a stored token gets the binding tutorial; guests and
                // users with a token get the regular one.
                val danaObj =
                    if (viewModel.isSignIn && viewModel.userData?.danaToken.isNullOrEmpty()) {
                        arrayOf(
                            Pair(com.ixvadex.R.string.dana, com.ixvadex.R.array.dana_bind_tutorial)
                        )
                    } else {
                        arrayOf(
                            Pair(com.ixvadex.R.string.dana, com.ixvadex.R.array.dana_tutorial)
                        )
                    }

                danaObj.forEach {
                    val bundle = Bundle()
                    bundle.putInt("title", it.first)
                    bundle.putBoolean("isExpandable", true)
                    bundle.putBoolean("expanded", false)
                    bundle.putInt("list", it.second)
                    list.add(bundle)
                }
            }
            "gopay" -> {
                val gopayObj = arrayOf(
                    Pair(com.ixvadex.R.string.gopay, com.ixvadex.R.array.gopay_tutorial)
                )
                gopayObj.forEach {
                    val bundle = Bundle()
                    bundle.putInt("title", it.first)
                    bundle.putBoolean("isExpandable", true)
                    bundle.putBoolean("expanded", false)
                    bundle.putInt("list", it.second)
                    list.add(bundle)
                }
            }
            "astrapay" -> {
                val astraPayObj = arrayOf(
                    Pair(com.ixvadex.R.string.astra_pay, com.ixvadex.R.array.astra_pay_tutorial)
                )
                astraPayObj.forEach {
                    val bundle = Bundle()
                    bundle.putInt("title", it.first)
                    bundle.putBoolean("isExpandable", true)
                    bundle.putBoolean("expanded", false)
                    bundle.putInt("list", it.second)
                    list.add(bundle)
                }
            }
            "shopeepay" -> {
                val danaObj = arrayOf(
                    Pair(
                        com.ixvadex.R.string.shopeepay,
                        com.ixvadex.R.array.shopeepay_tutorial
                    )
                )
                danaObj.forEach {
                    val bundle = Bundle()
                    bundle.putInt("title", it.first)
                    bundle.putBoolean("isExpandable", true)
                    bundle.putBoolean("expanded", false)
                    bundle.putInt("list", it.second)
                    list.add(bundle)
                }
            }
            "qris" -> {
                val qrisObj = arrayOf(
                    Pair(
                        com.ixvadex.R.string.qris,
                        com.ixvadex.R.array.ecod_qr_tutorial
                    )
                )
                qrisObj.forEach {
                    val bundle = Bundle()
                    bundle.putInt("title", it.first)
                    bundle.putBoolean("isExpandable", true)
                    bundle.putBoolean("expanded", false)
                    bundle.putInt("list", it.second)
                    list.add(bundle)
                }
            }
            "bni" -> {
                val bniObj = arrayOf(
                    Pair(
                        com.ixvadex.R.string.atm_bni,
                        com.ixvadex.R.array.atm_bni_tutorial
                    )
                )
                bniObj.forEach {
                    val bundle = Bundle()
                    bundle.putInt("title", it.first)
                    bundle.putBoolean("isExpandable", true)
                    bundle.putBoolean("expanded", false)
                    bundle.putInt("list", it.second)
                    list.add(bundle)
                }
            }
            "mandiri" -> {
                val mandiriObj = arrayOf(
                    Pair(
                        com.ixvadex.R.string.atm_mandiri,
                        com.ixvadex.R.array.atm_mandiri_tutorial
                    ),
                    Pair(
                        com.ixvadex.R.string.internet_banking_mandiri,
                        com.ixvadex.R.array.ib_mandiri_tutorial
                    )
                )
                mandiriObj.forEach {
                    val bundle = Bundle()
                    bundle.putInt("title", it.first)
                    bundle.putBoolean("isExpandable", true)
                    bundle.putBoolean("expanded", false)
                    bundle.putInt("list", it.second)
                    list.add(bundle)
                }
            }
            "bca" -> {
                val bcaObj = arrayOf(
                    Pair(
                        com.ixvadex.R.string.atm_bca,
                        com.ixvadex.R.array.atm_bca_tutorial
                    ),
                    Pair(com.ixvadex.R.string.klik_bca, com.ixvadex.R.array.klik_bca_tutorial),
                    Pair(com.ixvadex.R.string.m_bca, com.ixvadex.R.array.m_bca_tutorial)
                )
                bcaObj.forEach {
                    val bundle = Bundle()
                    bundle.putInt("title", it.first)
                    bundle.putBoolean("isExpandable", true)
                    bundle.putBoolean("expanded", false)
                    bundle.putInt("list", it.second)
                    list.add(bundle)
                }
            }
            "permata" -> {
                val permataObj = arrayOf(
                    Pair(
                        com.ixvadex.R.string.atm_permata,
                        com.ixvadex.R.array.atm_permata_tutorial
                    )
                )
                permataObj.forEach {
                    val bundle = Bundle()
                    bundle.putInt("title", it.first)
                    bundle.putBoolean("isExpandable", true)
                    bundle.putBoolean("expanded", false)
                    bundle.putInt("list", it.second)
                    list.add(bundle)
                }
            }
            "alfamart" -> {
                val alfamartObj = arrayOf(
                    Pair(
                        com.ixvadex.R.string.alfamart,
                        com.ixvadex.R.array.alfamart_tutorial
                    )
                )
                alfamartObj.forEach {
                    val bundle = Bundle()
                    bundle.putInt("title", it.first)
                    bundle.putBoolean("isExpandable", true)
                    bundle.putBoolean("expanded", false)
                    bundle.putInt("list", it.second)
                    list.add(bundle)
                }
            }
            "ovo" -> {
                val alfamartObj = arrayOf(
                    Pair(
                        com.ixvadex.R.string.ovo,
                        com.ixvadex.R.array.ovo_tutorial
                    )
                )
                alfamartObj.forEach {
                    val bundle = Bundle()
                    bundle.putInt("title", it.first)
                    bundle.putBoolean("isExpandable", true)
                    bundle.putBoolean("expanded", false)
                    bundle.putInt("list", it.second)
                    list.add(bundle)
                }
            }
            "cop" -> {
                val copObj = arrayOf(
                    Pair(
                        com.ixvadex.R.string.cash_on_pickup,
                        com.ixvadex.R.array.cop_tutorial
                    )
                )
                copObj.forEach {
                    val bundle = Bundle()
                    bundle.putInt("title", it.first)
                    bundle.putBoolean("isExpandable", true)
                    bundle.putBoolean("expanded", false)
                    bundle.putInt("list", it.second)
                    list.add(bundle)
                }
            }
            else -> {
                // Shaped unlike the sections: no isExpandable or list key, and the title is a
                // String rather than a resource id.
                val bundle = Bundle()
                bundle.putInt("id", 1)
                bundle.putString("title", getString(com.ixvadex.R.string.no_instruction))
                list.add(bundle)
            }
        }

        val recyclerPaymentInstructions =
            view?.findViewById<RecyclerView>(R.id.recyclerPaymentInstructions)
        // Same view whose click handler was set in setupPaymentInstructionSlideUp.
        val buttonDisconnect = view?.findViewById<Button>(R.id.buttonDisconnect)

        recyclerPaymentInstructions?.layoutManager = LinearLayoutManager(context)
        recyclerPaymentInstructions?.adapter = paymentInstructionAdapter
        // Set before the data is pushed; true only when there is a single section or the fallback
        // entry.
        paymentInstructionAdapter.expandFirst = list.size == 1
        paymentInstructionAdapter.notifyDataSetChanged(list)

        // The button is shown for at most one account. Each case needs a signed-in user, a stored
        // token and the matching uppercase id, which holds because initPaymentMethod uppercases
        // every method id; one case also needs tokenization enabled. Otherwise the button is
        // hidden, so a label left from an earlier method is not shown.
        when {
            (viewModel.isSignIn && !viewModel.userData?.danaToken.isNullOrEmpty() && "DANA" == id) -> {
                buttonDisconnect?.apply {
                    text = getString(com.ixvadex.R.string.disconnect_dana_account)
                    visible()
                }
            }
            (viewModel.isSignIn && (viewModel.enabledGopayTokenization && !viewModel.userData?.gopayWalletToken.isNullOrEmpty()) && "GOPAY" == id) -> {
                buttonDisconnect?.apply {
                    text = getString(com.ixvadex.R.string.disconnect_gopay_account)
                    visible()
                }
            }

            (viewModel.isSignIn && !viewModel.userData?.astrapayToken.isNullOrEmpty() && "ASTRAPAY" == id) -> {
                buttonDisconnect?.apply {
                    text = getString(com.ixvadex.R.string.disconnect_astrapay_account)
                    visible()
                }
            }
            else -> buttonDisconnect?.gone()
        }
    }
}
