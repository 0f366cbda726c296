package com.ixvadex.create_shipment.paymentMethod

import android.app.Activity
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.R
import com.ixvadex.base.BaseActivity
import com.ixvadex.create_shipment.ui.paymentMethod.PaymentMethodAdapter
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity

class PaymentMethodActivity : BaseActivity() {

    private lateinit var initialList: MutableList<MutableMap<String, Any>>
    private lateinit var list: MutableList<MutableMap<String, Any>>
    private var adapter: PaymentMethodAdapter? = null

    private inner class AccountNotFoundCallback : DialogCallback.AlertCallback {
        override fun onConfirmed() {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }

        override fun onCanceled() {}
    }

    private inner class DefaultErrorCallback : DialogCallback.AlertCallback {
        /**
         * Unlike the account-not-found case, this leaves the screen open.
         */
        override fun onConfirmed() {
            setResult(Activity.RESULT_CANCELED)
        }

        override fun onCanceled() {}
    }

    // An entry with a "type" is a child of the group whose id equals that type.
    private fun handlePaymentMethod(data: Map<String, Any>, initialData: Boolean, updateData: Boolean) {
        if (data.containsKey("type")) {
                // Only an entry whose group id matches is updated. The selection logic below still
                // runs when no group matches.
                val index = initialList.indexOfFirst { data["type"] == it["id"] }
                if (index >= 0) {
                    // A group without a child list of the expected type is skipped.
                    val childs = (initialList[index]["list"] as? MutableList<MutableMap<String, Any>>)
                    if (childs != null) {
                        val childIndex = childs.indexOfFirst { data["id"] == it["id"] }
                        if (childIndex >= 0) {
                            // A user change (updateData false) clears every other check first, so
                            // at most one method stays checked. An update keeps the other checks.
                            if (!updateData) {
                                resetChecked()
                            }
                            (initialList[index]["list"] as MutableList<MutableMap<String, Any>>)[childIndex]["checked"] =
                                data["checked"] as Boolean
                            (data["balance"] as? Int)?.let {
                                // Balance, colour and placeholder are overwritten only when
                                // present with the right type. Otherwise the stored values are
                                // kept.
                                childs[childIndex]["balance"] = it
                            }
                            (data["balance_color"] as? Int)?.let {
                                childs[childIndex]["balance_color"] = it
                            }
                            (data["cop_placeholder_from_cms"] as? String)?.let {
                                childs[childIndex]["cop_placeholder_from_cms"] = it
                            }
                            initialList[index]["list"] = childs
                            // Only on the initial load does a checked child open its group, so a
                            // preselected child is visible. For example, {id "x", type "A",
                            // checked true} expands group "A".
                            if ((data["checked"] as Boolean) && initialData) {
                                initialList[index]["expanded"] = true
                            }
                        }
                    }
                }
            // Even on an update, the current selection is replaced with the fresh map so its
            // balance and placeholder stay current.
            if (data["id"] == getViewModel().selectedPayment["id"]) {
                getViewModel().selectedPayment = data
            }
            // On a user change, unchecking the selected method clears the selection to an empty
            // map. Checking any method makes it the selection.
            if (!updateData) {
                if (data["id"] == getViewModel().selectedPayment["id"]) {
                    getViewModel().selectedPayment = if (!(data["checked"] as Boolean)) {
                        mapOf()
                    } else {
                        data
                    }
                } else if (data["checked"] as Boolean) {
                    getViewModel().selectedPayment = data
                }

                // A used promo code is applied again for the new selection before the summary and
                // details are redrawn.
                if (getViewModel().enabledFeatureTalonOne && getViewModel().promoCodeUsed.isNotEmpty()) {
                    getViewModel().applyCode(getViewModel().promoCodeUsed)
                }
                getViewModel().renderPaymentSummary()
                updatePaymentDetail()
                if (getViewModel().shipmentServiceType == "PAXELINCLUB") {
                    updatePaymentDetailPaxelinclub()
                }
                triggerEventPayment()
                if (getViewModel().isOrderConsultEnabled) {
                    // This sends an empty id when nothing is selected.
                    getViewModel().updateOrderConsultPaymentMethod((getViewModel().selectedPayment["id"] as? String).orEmpty())
                }
            }
        } else if (data.containsKey("checked")) {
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
            if (data["id"] == getViewModel().selectedPayment["id"]) {
                getViewModel().selectedPayment = data
            }
            if (!updateData) {
                if (data["id"] == getViewModel().selectedPayment["id"]) {
                    getViewModel().selectedPayment = if (!(data["checked"] as Boolean)) {
                        mapOf()
                    } else {
                        data
                    }
                } else if (data["checked"] as Boolean) {
                    getViewModel().selectedPayment = data
                }

                if (getViewModel().enabledFeatureTalonOne && getViewModel().promoCodeUsed.isNotEmpty()) {
                    getViewModel().applyCode(getViewModel().promoCodeUsed)
                }
                getViewModel().renderPaymentSummary()
                updatePaymentDetail()
                if (getViewModel().shipmentServiceType == "PAXELINCLUB") {
                    updatePaymentDetailPaxelinclub()
                }
                triggerEventPayment()
                if (getViewModel().isOrderConsultEnabled) {
                    getViewModel().updateOrderConsultPaymentMethod((getViewModel().selectedPayment["id"] as? String).orEmpty())
                }
            }
        }
        // The flat list is rebuilt after every call, even when no entry matched.
        renderDisplayPaymentMethod()
    }

    // Flattens the groups; the children of an expanded group follow right after it.
    private fun renderDisplayPaymentMethod() {
        list.clear()
        for (i in initialList) {
            // Entries without "expanded" are plain methods and are listed as they are.
            if (i.containsKey("expanded")) {
                list.add(i)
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
        adapter?.notifyDataSetChanged(list)
    }

    private fun renderError(error: AppError) {
        when (error.type) {
            ErrorType.INTERNET_ERROR -> {
                // The outcome returns through the activity result under request code 2212.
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

}
