package com.ixvadex.create_shipment.paymentMethod

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.Analytics
import com.ixvadex.R
import com.ixvadex.base.BaseActivity
import com.ixvadex.create_shipment.ui.createShipment.PaymentDetailsAdapter
import com.ixvadex.data.local.entity.Credit
import com.ixvadex.data.source.Prefs
import com.ixvadex.dialog.ToastDialog
import com.ixvadex.extension.gone
import com.ixvadex.extension.translateShipmentType
import com.ixvadex.extension.visible
import com.ixvadex.pages.waitingPayment.PaymentDetailAdapter
import com.ixvadex.utils.NumberUtils
import java.util.ArrayList
import java.util.Locale
import com.ixvadex.create_shipment.R as CreateShipmentR

class PaymentMethodActivity : BaseActivity() {

    private var userCredit: Credit? = null

    private val paymentDetailAdapter = PaymentDetailsAdapter()
    private val paymentInstructionAdapter = PaymentDetailAdapter(this)
    private var list: List<Map<String, Any>> = listOf()

    /**
     * Looks up the "admin_fee_information" content entry and shows it in the user's language.
     */
    private fun dialogAdminFee() {
        val contentText = viewModel.contentText ?: mutableListOf()
        val text = contentText.find { it.value == "admin_fee_information" }
        val language = viewModel.getUserData()?.language ?: "id"
        var message = ""
        // Only "en" reads the English description; any other language, or no user data (defaults
        // to "id"), reads the Bahasa text. A missing entry yields an empty message.
        if (language == "en") {
            if (text != null) {
                message = (text.description ?: "").toString()
            }
        } else {
            if (text != null) {
                message = (text.descriptionBahasa ?: "").toString()
            }
        }
        ToastDialog.makeText(supportFragmentManager, message, 0)
    }

    private fun triggerEventPayment() {
        val id = viewModel.selectedPayment["id"] as? String
        val discountPrice = viewModel.promoCodeData?.let {
            // A free-shipment promo reports the whole shipping cost as the discount; no promo
            // reports 0.
            if (it.free_shipment) viewModel.costShipping else it.discount_price
        } ?: 0

        // Service Type precedence: useLocker == 0 wins over any service type, and an empty service
        // type is reported as "SAMEDAY".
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
     * Shows top-up and promo balances as the payment breakdown instead of shipment costs.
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
        // The credit rows are hidden and the cost row is reused to show the total balance, so a
        // null credit shows 0 everywhere.
        findViewById<View>(CreateShipmentR.id.dividerPaxelCredit).gone()
        findViewById<LinearLayout>(CreateShipmentR.id.layoutPaxelCredit).gone()
        findViewById<View>(CreateShipmentR.id.dividerCost).visible()
        findViewById<LinearLayout>(CreateShipmentR.id.layoutCost).visible()
        findViewById<TextView>(CreateShipmentR.id.textTotalCostTitle).text = getString(R.string.total_balance)
        findViewById<TextView>(CreateShipmentR.id.textTotalCostCOP).text =
            NumberUtils.toIDR(this@PaymentMethodActivity.userCredit?.balance ?: 0)

        paymentDetailAdapter.update(paymentDetails)
        // The admin fee row does not apply to credit details and stays hidden.
        findViewById<ConstraintLayout>(CreateShipmentR.id.adminFeeViewOnPaymentPage).gone()
        findViewById<RecyclerView>(CreateShipmentR.id.listPaymentDetail).adapter = this.paymentDetailAdapter
    }

    private fun updatePaymentInstruction(data: Map<String, Any>) {
        val instructions = mutableListOf<Bundle>()
        val id = (data["id"] as? String?) ?: ""
        // Lowercasing makes the match case-insensitive; a missing or non-String id becomes "" and
        // falls to the null branch.
        var instructionList = when (id.lowercase(Locale.getDefault())) {
            "cop" -> listOf(
                R.string.cash_on_pickup to R.array.cop_tutorial
            )

            "dana" -> {
                val danaToken = if (viewModel.isSignIn) {
                    viewModel.getUserData()?.danaToken
                } else null

                // Signed-in users without a DANA token get the binding tutorial; guests always get
                // the plain tutorial because their token is forced to null.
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

        // forEach returns Unit, so the run block executes only when instructionList is null
        // (unknown or missing id), never for an empty list.
        instructionList?.forEach { pair ->
            val bundle = Bundle().apply {
                if (this@PaymentMethodActivity.title != null) putInt("title", pair.first)
                putBoolean("isExpandable", true)
                putBoolean("expanded", false)
                putInt("list", pair.second)
            }
            instructions.add(bundle)
        } ?: run {
            val bundle = Bundle().apply {
                putInt("id", 1)
                putString("title", getString(R.string.no_instruction))
            }
            instructions.add(bundle)
        }

        findViewById<RecyclerView>(CreateShipmentR.id.paymentInstructionRecycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(CreateShipmentR.id.paymentInstructionRecycler).adapter = paymentInstructionAdapter
        // Exactly one entry, including the single "no instruction" fallback, is shown already
        // expanded.
        paymentInstructionAdapter.setExpandFirst(instructions.size == 1)
        paymentInstructionAdapter.notifyDataSetChanged(instructions)

        val disconnectPaymentBtn = findViewById<Button>(CreateShipmentR.id.disconnectPaymentBtn)
        // The switch above matches the lowercased id, but these checks compare the raw id, so the
        // disconnect button shows only when the id is exactly "DANA", "GOPAY" or "ASTRAPAY" and
        // the matching token is non-empty.
        if (viewModel.isSignIn && !viewModel.getUserData()?.danaToken.isNullOrEmpty() && id == "DANA") {
            disconnectPaymentBtn.text = getString(R.string.disconnect_dana_account)
            disconnectPaymentBtn.visible()
        } else if (viewModel.isSignIn && viewModel.enabledGopayTokenization && !viewModel.getUserData()?.gopayWalletToken.isNullOrEmpty() && id == "GOPAY") {
            disconnectPaymentBtn.text = getString(R.string.disconnect_gopay_account)
            disconnectPaymentBtn.visible()
        } else if (viewModel.isSignIn && !viewModel.getUserData()?.astrapayToken.isNullOrEmpty() && id == "ASTRAPAY") {
            disconnectPaymentBtn.text = getString(R.string.disconnect_astrapay_account)
            disconnectPaymentBtn.visible()
        }else {
            disconnectPaymentBtn.gone()
        }
    }


     fun getAddOnInsuranceData(): Int {
        val currentLang =
            Prefs(applicationContext).isHvs
        // When isHvs is set, hvsInsurance is returned for every service type; otherwise PAXEL BIG
        // uses its own insurance and all others use costAdditionalCoverage.
        return if (viewModel.shipmentServiceType == "PAXEL BIG") {
            if (currentLang) viewModel.hvsInsurance else viewModel.pxlBigInsurance
        } else {
            if (currentLang) viewModel.hvsInsurance else viewModel.costAdditionalCoverage
        }
    }

    companion object

}
