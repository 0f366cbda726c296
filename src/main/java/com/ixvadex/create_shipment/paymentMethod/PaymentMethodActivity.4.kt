package com.ixvadex.create_shipment.paymentMethod

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ixvadex.base.BaseActivity
import com.ixvadex.create_shipment.R
import com.ixvadex.create_shipment.ui.paymentMethod.PaymentMethodAdapter
import com.ixvadex.data.local.entity.Credit
import com.ixvadex.data.model.shipment.AdminFee
import com.ixvadex.extension.gone
import com.ixvadex.extension.toast
import com.ixvadex.extension.toCurrencyFormat
import com.ixvadex.extension.visible

class PaymentMethodActivity : BaseActivity() {

    companion object {
    }

    var adapter: PaymentMethodAdapter? = null
    private lateinit var list: List<MutableMap<String, Any>>
    private var userCredit: Credit? = null

    private fun renderToolbar(){
        setBackButton()
        setToolbarTitle(com.ixvadex.R.string.payment_method_locker)
        // Only "draft" and "payment" get an overflow menu; any other value leaves the toolbar
        // without one.
        when(viewModel.comeFrom){
            "draft" -> {
                setMoreMenu(R.menu.draft_menu) { menuItem ->
                    if (menuItem.itemId == R.id.menuDiscardDraft) {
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

    private fun initUI(){
        if (viewModel.shipmentServiceType == "userapp_ppob"){
            findViewById<CardView>(R.id.ppobLayout).visible()
            findViewById<ConstraintLayout>(R.id.productBottomLayout).visible()
            findViewById<ConstraintLayout>(R.id.orderLayout).gone()
            findViewById<ConstraintLayout>(R.id.totalLayout).gone()
            findViewById<ConstraintLayout>(R.id.promoCodeLayout).gone()
            findViewById<Button>(R.id.payBtn).gone()
            } else{
            findViewById<CardView>(R.id.ppobLayout).gone()
            findViewById<ConstraintLayout>(R.id.productBottomLayout).gone()
            findViewById<ConstraintLayout>(R.id.orderLayout).visible()
            findViewById<ConstraintLayout>(R.id.totalLayout).visible()
            findViewById<ConstraintLayout>(R.id.promoCodeLayout).visible()
            findViewById<Button>(R.id.payBtn).visible()
        }
        // This overrides the promo visibility set above: guests, PAXELINCLUB and userapp_ppob
        // never see the promo code.
        if (viewModel.asGuest || viewModel.shipmentServiceType == "PAXELINCLUB" || viewModel.shipmentServiceType == "userapp_ppob")
            findViewById<ConstraintLayout>(R.id.promoCodeLayout).gone()
        else
            findViewById<ConstraintLayout>(R.id.promoCodeLayout).visible()

        adapter = PaymentMethodAdapter.getInstance(emptyList())

        adapter?.setListener(object : PaymentMethodAdapter.AdapterListener {
            override fun onItemClicked(position: Int, data: Map<String, Any>) {
                // Items that carry an "expanded" key toggle expansion; all others must carry a
                // Boolean "checked", or the cast throws.
                val newData = data.toMutableMap()
                if (newData.containsKey("expanded")){
                    newData.put("expanded", (newData["expanded"] as Boolean).not())
                } else{
                    newData.put("checked", (newData["checked"] as Boolean).not())
                }
                // The admin fee is cleared before every click, so a fee from the previous
                // selection is never shown while a new one is requested.
                viewModel.adminFee = AdminFee()
                handlePaymentMethod(newData)
                // COP never requests an admin fee; signed-in users and guests use separate
                // requests, both gated by enableAdminFee.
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

        findViewById<RecyclerView>(R.id.recyclerPayment).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerPayment).adapter = adapter


        viewModel.updateQuickShipmentData.observe(this, {
            // costTotal is zeroed before the four updates run, so each emission starts from zero
            // rather than the previous total.
            viewModel.costTotal = 0
            updatePackageDetail()
            updateExtraPackaging()
            updateDonation()
            updatePaymentDetail()
        })

        viewModel.contents.observe(this@PaymentMethodActivity, {

            val paymentSummary = viewModel.paymentSummaryPayload

            // When no plan matches the selected plan name, the estimated shipping cost becomes
            // null.
            val plan = it.optionPlan?.find { plan ->
                plan.planName == paymentSummary?.selectedPlan
            }

            val estimatedShippingCost =  plan?.regulerPrice

            // Multiplying before dividing keeps integer precision, e.g. 25000 * 10 / 100 = 2500,
            // so the discounted price is 22500; any remainder is truncated, e.g. 9999 * 15 / 100 =
            // 1499.
            val discountNumber = ((plan?.regulerPrice?: 0).times(plan?.discountPercentage?: 0) / 100)

            val discountedPrice = if ((plan?.discountPercentage?: 0) > 0) {
                estimatedShippingCost?.minus(discountNumber)
            }else{
                estimatedShippingCost
            }

            paymentSummary?.estimatedShippingCost = discountedPrice

            viewModel.paymentSummaryPayload = paymentSummary
            viewModel.observablePaymentSummary.value = viewModel.paymentSummaryPayload

        })

        viewModel.observableToolbar.observe(this, {
            renderToolbar()
            val resultIntent  = Intent()
            // Missing keys become empty strings, so the caller always receives all three extras.
            resultIntent.putExtra("comeFrom", it["comeFrom"] as String? ?: "")
            resultIntent.putExtra("paymentId", it["paymentId"] as String? ?: "")
            resultIntent.putExtra("draftId", it["draftId"] as String? ?: "")
            setResult(RESULT_OK, resultIntent)
        })

        viewModel.paymentMethodResult.observe(this, {
            initPaymentMethod(it)
            // Wallet and credit balances are fetched only for signed-in users.
            if (viewModel.asGuest.not()) {
                viewModel.updateBalance()
                viewModel.getDanaBalance_2()
                viewModel.getGopayBalance_2()
                viewModel.getAstraPayBalance_2()
            }
        })

        viewModel.userCredit.observe(this){
            userCredit = it
            // list is lateinit, so it must be assigned before any balance or fee emission arrives
            // or reading it throws.
            val currentCredit = list.find {data -> data["id"] == "CRD"}
            if (currentCredit != null){
                val newCurrentCredit = currentCredit.toMutableMap()
                // PAXELINCLUB pays from the top-up balance, every other service from the regular
                // balance.
                val currentAmount = if (viewModel.shipmentServiceType == "PAXELINCLUB") {
                    userCredit?.topUpBalance?:0
                } else {
                    userCredit?.balance?:0
                }
                val priceCost = viewModel.paymentSummaryPayload?.estimatedShippingCost?:0
                newCurrentCredit["balance"] = currentAmount
                // A balance equal to the cost counts as enough; the admin fee is re-requested only
                // when a non-COP payment is already selected for a signed-in user.
                if (currentAmount >= priceCost){
                    newCurrentCredit["balance_color"] = com.ixvadex.R.color.green
                    viewModel.checkEnableAdminFee()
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

                handlePaymentMethod(newCurrentCredit, isPaxelCreditUpdate = true)
            }
        }

        viewModel.danaBalance.observe(this) {

            // DANA and Gopay are matched ignoring case, while CRD and COP need an exact id.
            val currentDana = list.find {data -> data["id"]?.toString().equals("DANA", true)}
            if (currentDana != null){
                val newCurrentDana = currentDana.toMutableMap()
                // A missing balance counts as 0, so it shows red unless the cost is also 0.
                val currentAmount = it?.get("balance")?.asInt?:0
                val priceCost = viewModel.paymentSummaryPayload?.estimatedShippingCost?:0
                newCurrentDana["balance"] = currentAmount
                if (currentAmount >= priceCost)
                    newCurrentDana["balance_color"] = com.ixvadex.R.color.green
                else
                    newCurrentDana["balance_color"] = com.ixvadex.R.color.lightRed

                handlePaymentMethod(newCurrentDana, isPaxelCreditUpdate = true)
            }
        }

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

                handlePaymentMethod(newCurrentGopay, isPaxelCreditUpdate = true)
            }
        }

        viewModel.astraPayBalance.observe(this@PaymentMethodActivity){
            when {
                // An "Rp"-prefixed value hides the balance; a value that is neither prefixed nor
                // numeric matches no branch and leaves the views unchanged.
                it.toString().startsWith(prefix = "Rp") -> {
                    findViewById<View>(R.id.astraPay_balance).gone()
                    findViewById<TextView>(R.id.tvAstraPay).text = "AstraPay"
                }
                it?.toDoubleOrNull() is Double -> {
                    findViewById<View>(R.id.astraPay_balance).visible()
                    // The fraction is truncated, e.g. "15000.75" shows as 15000.
                    val parsedAstraPayBalance = it?.toDouble()?.toInt()?.toCurrencyFormat()
                    findViewById<TextView>(R.id.tvAstraPay).text = "astraPay $parsedAstraPayBalance"
                    // The elvis binds tighter than the comparison, so a missing cost compares as
                    // 0; this branch only disables the view and never re-enables it.
                    if (it.toDouble().toInt() < viewModel.paymentSummaryPayload?.estimatedShippingCost?:0){
                        findViewById<View>(R.id.astraPay_cl).isEnabled = false
                    }
                }
            }
        }

        viewModel.copFee.observe(this@PaymentMethodActivity){
            // Entries are edited in place and the whole list is pushed back to the adapter; a
            // non-empty fee must parse as an integer or toInt throws.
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
            adapter?.updateData(list)
        }

        // This runs last, after every observer above is registered.
        viewModel.renderPaymentMethod()

    }
}
