/*
 * Shows a list of payment methods and lets the user pick one. Payment JSON from the shared view
 * model becomes a tree of mutable maps in initialList. Flat entries carry "checked". Group headers
 * carry "expanded" and a "list" of children. Each change goes through handlePaymentMethod, which
 * updates the tree, clears other checks before setting one and re-renders. Rendering flattens the
 * tree into list for the adapter, showing a header's children only while it is expanded. The
 * select button stores the chosen map on the view model.
 */
package com.ixvadex.create_shipment.ui.paymentMethod

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.JsonObject
import com.ixvadex.base.BaseFragment
import com.ixvadex.create_shipment.CreateShipmentViewModel
import com.ixvadex.create_shipment.R
import com.ixvadex.extension.gone
import com.ixvadex.extension.visible
import java.util.Locale
import kotlinx.android.synthetic.main.fragment_payment_method.view.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

@Deprecated(message = "not used anymore")
class PaymentMethodFragment : BaseFragment() {

    var adapter: PaymentMethodAdapter? = null
    private val viewModel: CreateShipmentViewModel by sharedViewModel()

    /**
     * initialList is the full tree of entries. list is the flattened copy handed to the adapter,
     * rebuilt on every render.
     */
    private var initialList: MutableList<MutableMap<String, Any>> = arrayListOf()
    private var list: MutableList<MutableMap<String, Any>> = arrayListOf()
    /**
     * Holds an empty map while nothing is checked. It reaches the view model only when the select
     * button is pressed.
     */
    private var selectedPayment: Map<String, Any> = emptyMap()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_payment_method, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setBackButton()
        setToolbarTitle(com.ixvadex.R.string.payment_method)
        adapter = PaymentMethodAdapter.getInstance(emptyList())
        adapter?.listener = (object : PaymentMethodAdapter.AdapterListener {
            override fun onItemClicked(position: Int, data: Map<String, Any>) {
                // The copy lets the toggle be routed through handlePaymentMethod, which finds the
                // tree entry by id. A header flips "expanded" and any other row flips "checked".
                val tempData = data.toMutableMap()
                if (tempData.containsKey("expanded"))
                    tempData["expanded"] = !(data["expanded"] as Boolean)
                else
                    tempData["checked"] = !(data["checked"] as Boolean)
                handlePaymentMethod(tempData)
            }

            override fun onInfoClicked(position: Int, data: Map<String, Any>) {
            }
        })
        view!!.recyclerPayment.layoutManager = LinearLayoutManager(context)
        view!!.recyclerPayment.adapter = adapter
        // Each payment result rebuilds the tree. The credit balance is then written into the "CRD"
        // entry, defaulting to 0 when there is no credit item, and the list is redrawn.
        viewModel.paymentMethodResult.observe(viewLifecycleOwner) {
            initPaymentMethod(it)
            viewModel.userCredit.observe(viewLifecycleOwner) { item ->
                val creditIndex = initialList.indexOfFirst { it["id"] == "CRD" }
                if (creditIndex >= 0)
                    initialList[creditIndex]["balance"] = item?.balance ?: 0
                renderDisplayPaymentMethod()
            }
        }
        // Saves the current selection, which may be empty, and then navigates back.
        view!!.selectBtn.setOnClickListener {
            viewModel.selectedPayment = selectedPayment
            onLeftPressed()
        }
        viewModel.renderPaymentMethod()
    }

    private fun initPaymentMethod(paymentMethod: List<JsonObject>) {
        // Entries are added in this order: credit first, then the enabled flat methods, then the
        // bank header and the booth header if they have children, and cash on pickup last.
        initialList.clear()
        val defaultItem = mutableMapOf<String, Any>(
            "id" to "CRD",
            "name" to getString(com.ixvadex.R.string.paxel_credit),
            "icon" to com.ixvadex.R.drawable.ic_paxel_logo,
            "checked" to false
        )
        val defaultCOP = mutableMapOf<String, Any>(
            "id" to "COP",
            "name" to getString(com.ixvadex.R.string.cop_chas_on_pickup),
            "display_name" to getString(com.ixvadex.R.string.cop_chas_on_pickup),
            "checked" to false
        )
        val bankTitle = mutableMapOf<String, Any>(
            "id" to "bank_transfer",
            "name" to getString(com.ixvadex.R.string.virtual_account_transfer),
            "desc" to getString(com.ixvadex.R.string.virtual_account_desc),
            "expanded" to false
        )
        val booth = mutableMapOf<String, Any>(
            "id" to "minimarket",
            "name" to getString(com.ixvadex.R.string.merchant_booth),
            "desc" to getString(com.ixvadex.R.string.merchant_booth_desc),
            "expanded" to false
        )
        val bankList: MutableList<MutableMap<String, Any>> = mutableListOf()
        val boothList: MutableList<MutableMap<String, Any>> = mutableListOf()
        initialList.add(defaultItem)
        // Keeps an item only if one of its product_locations has a parameter whose value equals
        // "userapp_shipment", ignoring case, and that location's is_enable is true. If the array
        // or the flag is missing, the item is dropped.
        val filteredList = paymentMethod.filter { item ->
            val productParameters = item.getAsJsonArray("product_locations")
            val selected = productParameters?.find {
                it.asJsonObject.getAsJsonArray("parameters")
                    ?.find { param ->
                        param.asJsonObject.get("value").asString.equals(
                            "userapp_shipment",
                            true
                        )
                    } != null
            }
            return@filter selected?.asJsonObject?.get("is_enable")?.asBoolean ?: false
        }
        // The server id is kept as payment_id, while "id" is the upper-cased method_name used to
        // match rows. For example, "bca" becomes "BCA".
        filteredList.forEach { item ->
            val paymentItem = mutableMapOf<String, Any>(
                "payment_id" to item["id"].asString,
                "id" to item["method_name"].asString.uppercase(Locale.getDefault()),
                "name" to item["display_name"].asString,
                "icon" to item["logo"].asString,
                "checked" to false
            )
            // e_wallet entries get no display_name.
            if (item["type"]?.asString != "e_wallet")
                paymentItem["display_name"] = item["display_name"].asString
            // The bank_transfer and minimarket types match the header ids. handlePaymentMethod
            // relies on this match to find a child's parent through its stamped "type".
            when (item["type"]?.asString) {
                "bank_transfer" -> bankList.add(paymentItem)
                "minimarket" -> boothList.add(paymentItem)
                else -> initialList.add(paymentItem)
            }
        }
        if (bankList.isNotEmpty()) {
            bankTitle["list"] = bankList
            initialList.add(bankTitle)
        }
        if (boothList.isNotEmpty()) {
            booth["list"] = boothList
            initialList.add(booth)
        }
        initialList.add(defaultCOP)
        renderDisplayPaymentMethod()
        // Restores the view model's earlier selection. Passing true expands the parent of a
        // restored child. An empty map matches no branch, so it only triggers a re-render.
        handlePaymentMethod(viewModel.selectedPayment.toMutableMap(), true)
    }

    /**
     * Clears "checked" on every flat entry and every child, but leaves each header's "expanded"
     * state as it is.
     */
    private fun resetChecked() {
        for (item in initialList) {
            if (item.containsKey("expanded")) {
                val data = (item["list"] as? MutableList<MutableMap<String, Any>>) ?: continue
                for (listItem in data) {
                    listItem["checked"] = false
                }
            } else {
                item["checked"] = false
            }
        }
    }

    /**
     * Chooses a branch by key. "expanded" marks a header, "type" marks a child stamped during
     * rendering, and "checked" alone marks a flat entry.
     */
    private fun handlePaymentMethod(data: Map<String, Any>, initialData: Boolean = false) {
        var indexOfAction = -1
        if (data.containsKey("expanded")) {
            indexOfAction = initialList.indexOfFirst { data["id"] == it["id"] }
            if (indexOfAction >= 0)
                initialList[indexOfAction]["expanded"] = data["expanded"] as Boolean
        } else if (data.containsKey("type")) {
            val parentIndex = initialList.indexOfFirst { data["type"] == it["id"] }
            var indexItem = -1
            if (parentIndex >= 0)
                // Stays -1 if the parent or its list is missing. In that case the tree is left
                // untouched, but the button state and selection below still follow the passed
                // flag.
                indexItem = (initialList[parentIndex]["list"] as? MutableList<MutableMap<String, Any>>)?.indexOfFirst { data["id"] == it["id"] } ?: -1
            if (indexItem >= 0) {
                resetChecked()
                val listChild = initialList[parentIndex]["list"] as MutableList<MutableMap<String, Any>>
                listChild[indexItem]["checked"] = data["checked"] as Boolean
                // Setting this only marks a child as selected. Headers expand only on restore, so
                // a user click on a child never collapses or opens the group.
                initialList[parentIndex]["list"] = listChild
                if (data["checked"] as Boolean && initialData)
                    initialList[parentIndex]["expanded"] = true
            }
            view!!.selectBtn.isEnabled = data["checked"] as Boolean
            selectedPayment = if (!(data["checked"] as Boolean)) mapOf() else data
        } else if (data.containsKey("checked")) {
            indexOfAction = initialList.indexOfFirst { data["id"] == it["id"] }
            if (indexOfAction >= 0) {
                resetChecked()
                initialList[indexOfAction]["checked"] = data["checked"] as Boolean
            }
            view!!.selectBtn.isEnabled = data["checked"] as Boolean
            selectedPayment = if (!(data["checked"] as Boolean)) mapOf() else data
        }
        // Rendering recomputes the button's enabled state from the tree, which overrides the value
        // set in the branches above.
        renderDisplayPaymentMethod()
    }

    private fun renderDisplayPaymentMethod() {
        list.clear()
        // The button starts disabled and is re-enabled if any flat entry or any child is checked.
        // A checked child counts even when its group is collapsed.
        view!!.selectBtn.isEnabled = false
        initialList.forEach {
            if (it.containsKey("expanded")) {
                list.add(it)
                if (it["expanded"] as Boolean) {
                    val child = it["list"] as? MutableList<MutableMap<String, Any>>
                    child?.forEach { childItem ->
                        childItem["type"] = it["id"] as String
                        list.add(childItem)
                    }
                }
                if ((it["list"] as? MutableList<MutableMap<String, Any>>)?.any { childItem -> childItem["checked"] as Boolean } == true)
                    view!!.selectBtn.isEnabled = true
            } else {
                list.add(it)
                if (it["checked"] as Boolean)
                    view!!.selectBtn.isEnabled = true
            }
        }
        adapter?.notifyDataSetChanged(list)
        // Once initPaymentMethod has run, the list holds at least the credit and cash on pickup
        // entries, so the button is shown.
        if (list.size > 0)
            view!!.selectBtn.visible()
        else
            view!!.selectBtn.gone()
    }
}
