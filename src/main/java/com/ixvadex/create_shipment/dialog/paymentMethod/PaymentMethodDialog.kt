/*
 * A bottom sheet that lists payment methods in collapsible sections, lets the user pick or link
 * one, and keeps the shared view model's selected payment in step with the rows. Raw payment JSON
 * from the view model is turned by initPaymentMethod into initialList, the tree that holds all
 * state: section headers, each with a nested "list" of method rows. renderDisplayPaymentMethod
 * flattens that tree into list for the adapter. Row clicks and the balance and fee observers all
 * go through handlePaymentMethod, which writes into initialList, syncs viewModel.selectedPayment
 * and re-renders.
 */
package com.ixvadex.create_shipment.dialog.paymentMethod

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.JsonObject
import com.ixvadex.Analytics
import com.ixvadex.DialogUtils
import com.ixvadex.ModuleNavigator
import com.ixvadex.R
import com.ixvadex.create_shipment.CreateShipmentViewModel
import com.ixvadex.create_shipment.databinding.DialogPaymentMethodBinding
import com.ixvadex.dialog.InputPhoneDialog
import com.ixvadex.extension.removeCountryCodeFromPhone
import com.ixvadex.extension.translateShipmentType
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import java.util.HashMap

/**
 * Must be shown from an activity that owns CreateShipmentViewModel, because the view model is
 * shared with that activity.
 */
class PaymentMethodDialog : BottomSheetDialogFragment() {
    /**
     * Set in onCreateView; it stays null until then, so every use goes through a safe call.
     */
    private var binding: DialogPaymentMethodBinding? = null
    /**
     * Koin's sharedViewModel resolves the activity-scoped instance, so selections written here are
     * visible to the host screen.
     */
    private val viewModel: CreateShipmentViewModel by sharedViewModel()
    var adapter:PaymentMethodAdapter? = null
    /**
     * Source of truth for the rows. Each top-level entry is a section header, marked by an
     * "expanded" key and holding its rows under "list".
     */
    private var initialList: MutableList<MutableMap<String, Any?>> = mutableListOf()
    /**
     * Flattened copy rebuilt on every render. Observers look rows up here, so a row inside a
     * collapsed section is not found and its update is skipped.
     */
    private var list: MutableList<MutableMap<String, Any?>> = mutableListOf()
    var listener: DialogListener? = null
    /**
     * Written from a product parameter in initPaymentMethod.
     */
    private var baseUrl : String = ""

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dia = super.onCreateDialog(savedInstanceState)
        // Runs on show, when the sheet view exists. It clears the default background and opens the
        // sheet fully so the whole list is visible without dragging.
        dia.setOnShowListener { dialog ->
            (dialog as? BottomSheetDialog)?.findViewById<View?>(R.id.design_bottom_sheet).apply {
                this?.setBackgroundResource(android.R.color.transparent)
                this?.let {
                    BottomSheetBehavior.from(it).state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }

        return dia
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogPaymentMethodBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initUI()
    }

    private fun initUI() {
        // Starts empty; rows arrive only when renderDisplayPaymentMethod calls setData.
        adapter = PaymentMethodAdapter.getInstance(listOf())
        adapter?.listener = (object: PaymentMethodAdapter.AdapterListener{
            override fun onItemClicked(position: Int, data: Map<String, Any?>) {
                // Works on a copy, so the flattened list is only changed through initialList and a
                // re-render.
                val item = data.toMutableMap()
                // A header click only toggles its section. The flag is flipped on the matching
                // initialList entry because rendering reads from there. For example, an expanded
                // header gives temp = true, the entry becomes false, and the re-render drops its
                // rows.
                if(item.containsKey("expanded")){
                    val temp = item["expanded"] as Boolean
                    item["expanded"] = !temp
                    initialList.firstOrNull { it["id"] == item["id"] }?.let { it["expanded"] = !temp }
                    renderDisplayPaymentMethod()
                    return
                }else {
                    // Any non-header row counts as a selection.
                    item["checked"] = true
                }

                if(item["checked"] == true){
                    // A null listener or a true result both count as confirmed. Confirmed
                    // selections run with updateData true: other checks are kept, and the
                    // selection is only refreshed if it already has this id. A false result runs
                    // with updateData false, which clears other checks, makes this row the
                    // selection and re-renders the summary.
                    val isConfirm = listener?.onSelected(item, dialog) != false
                    handlePaymentMethod(item, updateData = isConfirm)
                }else{
                    handlePaymentMethod(item)
                }

                // Track Analytics Shipment Payment Method Event
                val anyHourMap = HashMap<String, Any>()
               // This is the same amount that the balance colours below compare against: the
               // order-consult total when enabled (0 if missing), otherwise costTotal.
               anyHourMap["Total Amount"] = if(viewModel.isOrderConsultEnabled){
                    viewModel.displayOrderConsultEvent.value?.orderPricing?.totalPayment ?: 0
                } else viewModel.costTotal
               // Falls back to "Undefined" when the row has no id.
               anyHourMap["Payment Type"] = if (item.containsKey("id")) item["id"] as String else "Undefined"
               anyHourMap["Service Type"] = "SAMEDAY"
               anyHourMap["Shipment Creation Type"] = "Click2Buy"
               anyHourMap["Login Status"] = viewModel.isSignIn

                anyHourMap["E COD"] = if (item.containsKey("id")) item["id"] == "COD" else false
                anyHourMap["App Version"] = Analytics.getUserAppVersion()
                // Uses the application context, so the event is not tied to this dialog's
                // lifetime.
                Analytics.recordEvent(requireActivity().applicationContext, "Payment Method On Shipment Creation", anyHourMap)

                //  Track change payment method
                Analytics.recordEvent(requireContext(), "Change Payment Type",
                    hashMapOf("Login Status" to viewModel.isSignIn,
                      "Service Type" to viewModel.shipmentServiceType,
                        "Shipment Creation Type" to viewModel.shipmentType.translateShipmentType(),
                        "Payment Type" to anyHourMap["Payment Type"],
                    ), true, false)
            }

            // Starts linking for a row that offers it. Ids not matched here do nothing.
            override fun onBindClicked(position: Int, data: Map<String, Any?>) {
                when (data["id"]) {
                    "CRD" ->{
                        // Opens the credit screen by class name, leaving this sheet open.
                        activity?.let {
                            ModuleNavigator().navigate(it, "com.ixvadex.credit.myCredit.MyCreditActivity")
                        }

                    }
                    "DANA" -> {
                        // The flag is set before each bind call, and the sheet is then closed so
                        // the bind flow takes over.
                        viewModel.bindingPaymentOnly = true
                        viewModel.bindPaymentDana()
                        dialog?.dismiss()
                    }
                    "GOPAY" -> {
                        // This id needs a phone number first, so binding starts only when the
                        // child dialog's button is pressed.
                        val dialog = InputPhoneDialog.newInstance("GOPAY")
                        dialog.listener = (object : InputPhoneDialog.DialogListener {
                            override fun onButtonClicked(phone: String) {
                                viewModel.bindingPaymentOnly = true
                                // The country code goes as a separate argument, and the number is
                                // passed with any country-code prefix removed by the extension.
                                viewModel.bindPaymentGopay("62", phone.removeCountryCodeFromPhone())
                                // Qualified with the fragment because the local val named dialog
                                // shadows the fragment's dialog.
                                this@PaymentMethodDialog.dialog?.dismiss()
                            }
                        })
                        // Shown through childFragmentManager, so it belongs to this fragment.
                        DialogUtils.showDialog(dialog, true, childFragmentManager)
                    }
                    "ASTRAPAY" ->{
                        viewModel.bindingPaymentOnly = true
                        viewModel.bindPaymentAstraPay()
                        this@PaymentMethodDialog.dialog?.dismiss()
                    }
                }
            }
        })
        binding?.paymentRV?.let {
            it.adapter = adapter
            it.layoutManager = LinearLayoutManager(it.context)
        }

       // Every emission rebuilds the whole tree. For non-guests it then requests the fee and each
       // balance, and the observers below patch those values into the rows.
       viewModel.paymentMethodResult.observe(viewLifecycleOwner){
            initPaymentMethod(it)
            if(!viewModel.asGuest){
                viewModel.getCOPFee()
                viewModel.updateBalance()
                viewModel.refreshDanaBalance()
                viewModel.refreshGopayBalance()
                viewModel.refreshAstraPayBalance()
            }

        }

        // Adds the credit balance to the credit row. For example, a credit of 50000 against an
        // amount of 75000 gives lightRed; 80000 would give green.
        viewModel.userCredit.observe(viewLifecycleOwner){ userCredit ->
            val item = list.firstOrNull {"CRD" == it["id"] }?.toMutableMap()
            item?.let {
                // A null credit object or null balance counts as 0.
                val credit = userCredit?.balance?: 0
                val amount = if(viewModel.isOrderConsultEnabled){
                    viewModel.displayOrderConsultEvent.value?.orderPricing?.totalPayment ?: 0
                } else viewModel.costTotal
                it["balance"] = credit
                it["balance_color"] = if (credit >= amount) R.color.green else R.color.lightRed
                // updateData true keeps the current selection and the other checks unchanged.
                handlePaymentMethod(it, updateData = true)
            }

        }

        viewModel.danaBalance.observe(viewLifecycleOwner){ danaBalance ->
            val item = list.firstOrNull { it["id"]?.toString().equals("DANA", true) }?.toMutableMap()
            item?.let {
                // A missing "balance" field gives 0.
                val balance = danaBalance?.get("balance")?.asInt?: 0
                val amount = if(viewModel.isOrderConsultEnabled){
                    viewModel.displayOrderConsultEvent.value?.orderPricing?.totalPayment ?: 0
                } else viewModel.costTotal
                it["balance"] = balance
                it["balance_color"] = if(balance >= amount) R.color.green else R.color.lightRed
                handlePaymentMethod(it, updateData = true)
            }
        }

        viewModel.gopayBalance.observe(viewLifecycleOwner){ gopayBalance ->
            val item = list.firstOrNull { it["id"]?.toString().equals("Gopay", true) }?.toMutableMap()
            item?.let {
                // Reads the wallet-balance field; a missing field gives 0.
                val balance = gopayBalance?.get("gopay_wallet_balance")?.asInt?: 0
                val amount = if(viewModel.isOrderConsultEnabled){
                    viewModel.displayOrderConsultEvent.value?.orderPricing?.totalPayment ?: 0
                } else viewModel.costTotal
                it["balance"] = balance
                it["balance_color"] = if(balance >= amount) R.color.green else R.color.lightRed
                handlePaymentMethod(it, updateData = true)
            }
        }

        viewModel.astraPayBalance.observe(viewLifecycleOwner){
            // Null or empty values are ignored. The value is otherwise expected to be a plain
            // integer string, since toInt throws NumberFormatException on anything else.
            if(!it.isNullOrEmpty()){
                println("AstraPayBalance in user's a/c is : $it")
                val item = list.firstOrNull {it["id"]?.toString().equals("ASTRAPAY", true) }?.toMutableMap()
                item ?: return@observe
                val amount = if(viewModel.isOrderConsultEnabled){
                    viewModel.displayOrderConsultEvent.value?.orderPricing?.totalPayment ?: 0
                } else viewModel.costTotal
                item["balance"] = it.toInt()
                item["balance_color"] = if(it.toInt() >= amount) R.color.green else R.color.lightRed
                handlePaymentMethod(item, updateData = true)
            }
        }

        // A fee of 0 means there is nothing to show, so the cash-on-pickup row is left as it is.
        viewModel.copFee.observe(viewLifecycleOwner){
           val copFee = it.toInt()
            if(copFee==0)return@observe
            val cod = list.firstOrNull { it["id"]?.toString().equals("COP", true) }?.toMutableMap()
            cod ?: return@observe
            cod["balance"] = copFee
            var language = "id"
            // Picks the fee text from the CMS "cop_fee" entry: description when the user language
            // is "en", otherwise descriptionBahasa, with "id" assumed when there is no user data.
            // With no such entry, the placeholder is not set.
            viewModel.contentText?.let { contentList ->
                val data = contentList.firstOrNull { it.name == "cop_fee" }
                data ?: return@let
                language = viewModel.userData?.language ?: "id"
                cod["cop_placeholder_from_cms"] = if (language == "en") data.description else data.descriptionBahasa
            }
            handlePaymentMethod(cod, updateData = true)
        }


        // Called after every observer above is registered, so the resulting payment list and the
        // follow-up balances are all handled.
        viewModel.renderPaymentMethod()
    }

    /**
     * Each JSON object needs a parameters_product object and display_name, method_name, id and
     * logo fields. Gson throws if any is absent or of the wrong kind.
     */
    private fun initPaymentMethod(paymentMethod: List<JsonObject>) {
        // Cleared so repeated emissions rebuild the tree rather than append to it.
        initialList.clear()
        // The cash-on-pickup row is built locally rather than from the JSON, and always ends up in
        // the others section.
        val cod = mutableMapOf<String, Any?>(
            "id" to "COP",
            "name" to getString(R.string.cash_on_pickup),
            "display_name" to  getString(R.string.cash_on_pickup),
            "icon" to R.drawable.img_payment_cop,
            "checked" to false
        )
        // Each header starts expanded. It gets its "list" and joins initialList only if at least
        // one method falls into it.
        var eWalletMenu = mutableMapOf<String, Any?>(
            "id" to "e_wallet",
            "name" to getString(R.string.e_payment_method),
            "desc" to getString(R.string.virtual_account_desc),
            "expanded" to true
        )
        var bankTfMenu = mutableMapOf<String, Any?>(
            "id" to "bank_transfer",
            "name" to getString(R.string.virtual_account),
            "desc" to getString(R.string.virtual_account_desc),
            "expanded" to true
        )
        var minimarketMenu = mutableMapOf<String, Any?>(
            "id" to "minimarket",
            "name" to getString(R.string.retail_outlet),
            "desc" to getString(R.string.merchant_booth_desc),
            "expanded" to true
        )
        var otherMenu = mutableMapOf<String, Any?>(
            "id" to "others",
            "name" to getString(R.string.other_payment_method),
            "desc" to getString(R.string.others),
            "expanded" to true
        )
        val eWalletList = mutableListOf<MutableMap<String, Any?>>()
        val bankTfList = mutableListOf<MutableMap<String, Any?>>()
        val minimarketList = mutableListOf<MutableMap<String, Any?>>()
        val otherList = mutableListOf<MutableMap<String, Any?>>()
        paymentMethod.forEach {
            // Appends the reward text after " | "; for example, display_name "X" with reward_text
            // "Y" shows "X | Y".
            val displayNameList = if(it["parameters_product"].asJsonObject.has("reward_text")) {
                val rewardText = it["parameters_product"].asJsonObject.get("reward_text").asString
                (it["display_name"].asString+" | "+rewardText)
            } else {
                it["display_name"].asString
            }
            // Captured only when the display name contains this wallet name (ignoring case) and
            // the product carries base_url. The last match wins.
            if (displayNameList.contains("AstraPay",true) &&  it["parameters_product"].asJsonObject.has("base_url")){

                val baseStr = it["parameters_product"].asJsonObject.get("base_url").asString
                baseUrl = baseStr
            }
            // Linking is offered only to signed-in users and only for three ids; one of them also
            // requires the view model's tokenization flag.
            val withTokenization = it["method_name"].asString.uppercase().let {
                when (it) {
                    "DANA" -> viewModel.isSignIn
                    "GOPAY" -> viewModel.isSignIn && viewModel.enabledGopayTokenization
                    "ASTRAPAY" -> viewModel.isSignIn
                    else -> false
                }
            }
            // "id" holds the uppercased method name and is the key every lookup here matches on.
            // "payment_id" keeps the backend id, "name" the raw name and "display_name" the name
            // with the reward appended.
            var menu = mutableMapOf<String, Any?>(
                "payment_id" to it["id"].asString,
                "id" to it["method_name"].asString.uppercase(),
                "name" to it["display_name"].asString,
                "display_name" to  displayNameList,
                "icon" to it["logo"].asString,
                "checked" to false
            )
            // The credit row gets its balance up front if credit is already loaded and the user is
            // not a guest. Otherwise the userCredit observer fills it in later.
            if (menu["id"] == "CRD") {
                viewModel.userCredit.value?.let {
                    if(!viewModel.asGuest){
                        val currentBalance = it.balance
                        val amount = if(viewModel.isOrderConsultEnabled){
                            viewModel.displayOrderConsultEvent.value?.orderPricing?.totalPayment ?: 0
                        } else viewModel.costTotal
                        menu["balance"] = currentBalance
                        menu["balance_color"] = if (currentBalance >= amount) R.color.green else R.color.lightRed
                    }
                }
            }
            if(withTokenization) {
                menu["has_binding"] = true
            }


            // Groups rows by "type"; a missing or unknown type falls into the others section.
            when(it["type"]?.asString) {
                "e_wallet" -> eWalletList.add(menu)
                "bank_transfer" -> bankTfList.add(menu)
                "minimarket" -> minimarketList.add(menu)
                else -> otherList.add(menu)
            }
        }

        // Sections are appended in a fixed order, which is the order they are shown: e-wallet,
        // bank transfer, minimarket, others.
        if(eWalletList.isNotEmpty()){
            eWalletMenu["list"] = eWalletList
            initialList.add(eWalletMenu)
        }
        if(bankTfList.isNotEmpty()){
            bankTfMenu["list"] = bankTfList
            initialList.add(bankTfMenu)
        }
        if(minimarketList.isNotEmpty()){
            minimarketMenu["list"] = minimarketList
            initialList.add(minimarketMenu)
        }
        // Cash-on-pickup is kept but marked disabled when the screen was opened with comeFrom
        // "ecod", for the listed service types, or when useLocker is 0.
        if( "ecod" == viewModel.comeFrom ||
            viewModel.shipmentServiceType == "INSTANT GOSEND" ||
            viewModel.shipmentServiceType == "PAXEL BIG" ||
            viewModel.shipmentServiceType == "INSTANT MULTIDROP" ||
            viewModel.useLocker == 0 ||
            viewModel.shipmentServiceType == "PAXELINCLUB" ||
            viewModel.shipmentServiceType == "userapp_ppob"
        ) {
            cod["disable"] = true
            otherList.add(cod)
        } else{
            otherList.add(cod)
        }

        // This is always true here, because the cash-on-pickup row was just added, so the others
        // section is always present.
        if(otherList.isNotEmpty()){
            otherMenu["list"] = otherList
            initialList.add(otherMenu)
        }


        // Renders first so the rows carry their "type", which handlePaymentMethod needs to find
        // the section of the restored selection.
        renderDisplayPaymentMethod()

        //always updated from viewModel

        val selectedPayment = viewModel.selectedPayment.toMutableMap<String, Any?>()
        selectedPayment.remove("balance")
        selectedPayment.remove("balance_color")
        // initialData is true, so the section holding a checked selection is expanded.
        handlePaymentMethod(selectedPayment,true)

        viewModel.copFee.observe(viewLifecycleOwner){
            val copFee = it.toInt()
            if(copFee==0)return@observe
            val cod = list.firstOrNull { it["id"]?.toString().equals("COP", true)}?.toMutableMap()
            cod ?: return@observe
            cod["balance"] = copFee
            var language = "id"
            viewModel.contentText?.let {contentList ->
                val data = contentList.firstOrNull { it.name == "cop_fee" }
                data ?: return@let
                language = viewModel.userData?.language ?: "id"
                cod["cop_placeholder_from_cms"] = if (language == "en") data.description else data.descriptionBahasa
            }
            handlePaymentMethod(cod, updateData = true)
        }
    }

    /**
     * Unchecks every row inside each section and every entry outside one; headers themselves never
     * hold "checked".
     */
    private fun resetChecked() {
        initialList.forEach {
            if(it.containsKey("expanded")){
                // Unchecked cast; a header without a list is skipped.
                val initialMenu = (it["list"] as? MutableList<MutableMap<String, Any?>>)
                initialMenu?.forEach { initialItem ->
                    initialItem["checked"] = false
                }
            }else{
                it["checked"] = false
            }
        }
    }

    /**
     * Accepts either a section row, which carries "type" (the section id stamped during
     * rendering), or an entry with "checked" but no type. It locates the stored row, copies
     * "checked" and any balance, colour, placeholder or disable values, syncs the view model's
     * selection, then re-renders. Both paths need a Boolean "checked", or the casts throw.
     */
    private fun handlePaymentMethod(
        data: MutableMap<String, Any?>,
        initialData: Boolean = false,
        updateData: Boolean = false
    ) {

        if(data.containsKey("type")) {
            // The section is found by matching the row's type against the header ids.
            val menuIndex = initialList.indexOfFirst { data["type"] == it["id"] }
            if(menuIndex >= 0) {
                val initialMenu = (initialList[menuIndex]["list"] as? MutableList<MutableMap<String, Any?>>)
                val mainMenuIndex = initialMenu?.indexOfFirst { data["id"] == it["id"] } ?: -1
                if(mainMenuIndex >= 0){
                    // With updateData false, all other checks are cleared first, so only one row
                    // stays checked.
                    if(!updateData){
                        resetChecked()
                    }
                    val initialItem = (initialList[menuIndex]["list"] as MutableList<MutableMap<String, Any?>>)[mainMenuIndex]
                    initialItem["checked"] = data["checked"] as Boolean
                    (data["balance"] as? Int)?.let { initialItem["balance"] = it }
                    (data["balance_color"] as? Int)?.let { initialItem["balance_color"] = it }
                    (data["cop_placeholder_from_cms"] as? String)?.let { initialItem["cop_placeholder_from_cms"] = it }
                    (data["disable"] as? Boolean)?.let { initialItem["disable"] = it }


                    initialList[menuIndex]["list"] = initialMenu
                    // Only a checked row being restored opens its section; ordinary clicks never
                    // change expansion.
                    if(data["checked"] as Boolean && initialData){
                        initialList[menuIndex]["expanded"] = data["checked"] as Boolean
                    }
                }

            }
            // Any update to the currently selected id replaces the stored selection. For example,
            // a fresh credit balance reaches selectedPayment while credit is selected.
            if(data["id"] == viewModel.selectedPayment["id"]){
                viewModel.selectedPayment = data as Map<String, Any>
            }
            // Only for user-driven changes: unchecking the selected id clears the selection to an
            // empty map, a checked row with another id becomes the selection, and the summary is
            // redrawn.
            if(!updateData) {
                if(data["id"] == viewModel.selectedPayment["id"]) {
                    viewModel.selectedPayment = if(data["checked"] as Boolean) data as Map<String, Any> else emptyMap()
                }
                else {
                    if(data["checked"] as Boolean){
                        viewModel.selectedPayment = data as Map<String, Any>
                    }
                }
                viewModel.renderPaymentSummary()
            }

        }
        else if(data.containsKey("checked")){
            // An entry without a type is matched by id against the top-level entries only.
            val menuIndex = initialList.indexOfFirst { data["id"] == it["id"] }
            if(menuIndex >= 0) {
                if(!updateData){
                    resetChecked()
                }
                initialList[menuIndex]["checked"] = data["checked"] as Boolean
                (data["balance"] as? Int)?.let { initialList[menuIndex]["balance"] = it }
                (data["balance_color"] as? Int)?.let { initialList[menuIndex]["balance_color"] = it }
                (data["cop_placeholder_from_cms"] as? String)?.let { initialList[menuIndex]["cop_placeholder_from_cms"] = it }
                (data["disable"] as? Boolean)?.let { initialList[menuIndex]["disable"] = it }
            }
            if(data["id"] == viewModel.selectedPayment["id"]){
                viewModel.selectedPayment = data as Map<String, Any>
            }
            if(!updateData) {
                if(data["id"] == viewModel.selectedPayment["id"]) {
                    viewModel.selectedPayment = if(data["checked"] as Boolean) data as Map<String, Any> else emptyMap()
                }
                else {
                    if(data["checked"] as Boolean){
                        viewModel.selectedPayment = data as Map<String, Any>
                    }
                }
                viewModel.renderPaymentSummary()
            }
        }
        // Runs on every path, so the adapter reflects initialList even when no row matched.
        renderDisplayPaymentMethod()
    }

    /**
     * Flattens initialList, writing each row's "type" as its section id on the shared row maps.
     * That stamp is how handlePaymentMethod later finds the parent section. For example, an
     * expanded "bank_transfer" with two rows yields the header plus both rows; collapsed, it
     * yields the header alone.
     */
    private fun renderDisplayPaymentMethod() {
        list.clear()
        initialList.forEach { item ->
            when {
                item.containsKey("expanded") -> {
                    list.add(item)
                    val isExpand = item["expanded"] as Boolean
                    if (isExpand) {
                        (item["list"] as? MutableList<MutableMap<String, Any?>>)?.forEach {
                            it["type"] = item["id"] as String
                            list.add(it)
                        }
                    }
                }
                else -> {
                    list.add(item)
                }
            }
        }
        // The same list instance is handed over on each render.
        adapter?.setData(list)
    }

    /**
     * onSelected returns false to keep the choice unconfirmed. That path clears other checks and
     * commits the row as the selection at once (see the click handler).
     */
    interface DialogListener {
        fun onSelected(data: Map<String, Any?>, dialog: Dialog?): Boolean
    }

}
