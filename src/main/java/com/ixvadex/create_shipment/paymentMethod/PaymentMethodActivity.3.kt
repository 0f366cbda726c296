package com.ixvadex.create_shipment.paymentMethod

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import com.ixvadex.AppError
import com.ixvadex.R as app
import com.ixvadex.base.BaseActivity
import com.ixvadex.create_shipment.R
import com.ixvadex.data.model.consult.OrderConsult
import com.ixvadex.data.model.promo.PromoCode
import com.ixvadex.data.model.promo.PromoData
import com.ixvadex.data.model.shipment.request.CreateShipmentRequest
import com.ixvadex.extension.dismissLoading
import com.ixvadex.extension.gone
import com.ixvadex.extension.hidden
import com.ixvadex.extension.invisible
import com.ixvadex.extension.showLoading
import com.ixvadex.extension.visible
import com.ixvadex.utils.DateUtils
import java.util.Calendar
import java.util.Date
import java.util.Locale

class PaymentMethodActivity : BaseActivity() {

    private var paymentDetailBehavior: BottomSheetBehavior<NestedScrollView>? = null
    private var inputPaymentPhoneBehavior: BottomSheetBehavior<ConstraintLayout>? = null

    private var paymentInstructionsBehavior: BottomSheetBehavior<NestedScrollView>? = null

    private var promoBehavior: BottomSheetBehavior<LinearLayout>? = null

    private var promoCodeUsed = ""

    private fun handlePromoList(message: String?, data: List<PromoCode>?) {
        val clubMembership = viewModel.userData?.paxelinClub
        // When validUntil is null, the far-past default gives a negative diff, so no club promo is
        // applied. When parsing fails, the fallback is the current time, which is never before
        // today's midnight.
        val date = DateUtils().stringToDateTime(clubMembership?.validUntil ?: "0001-01-01T00:00:00Z") ?: Date()
        // Comparing against today's midnight lets a membership that ends at any time today still
        // count as active.
        val calendar = Calendar.getInstance()
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        val diff = date.time - calendar.time.time
        // an active club membership applies the club promo from the list
        if (diff >= 0 && !clubMembership?.validUntil.isNullOrEmpty() && !clubMembership?.membership.isNullOrEmpty()
            && viewModel.shipmentServiceType != "userapp_ppob" && !data.isNullOrEmpty() && message.isNullOrEmpty()) {
            // Takes the first promo whose offervalue contains "pcm", ignoring case; later matches
            // are ignored.
            val paxelinclubPromo = data.firstOrNull { it.offervalue?.lowercase(Locale.getDefault())?.contains("pcm") == true }

            if (paxelinclubPromo != null) {
                viewModel.shouldAutoValidatePromo = true
                promoCodeUsed = paxelinclubPromo.promocode ?: ""
                viewModel.applyCode(paxelinclubPromo.promocode ?: "")
            }
            // Returns even when no club promo matched, so the saved promo payload is not applied
            // on this path.
            return
        }
        //show latest promocode payload
        val promoCode = viewModel.promoCodePayload?.get("code") as? String
        if (!promoCode.isNullOrEmpty()){
            viewModel.shouldAutoValidatePromo = true
            // The code is trimmed and upper-cased once, and that same value is shown on the button
            // and sent to applyCode.
            promoCodeUsed = (viewModel.promoCodePayload?.get("code") as? String)?.trim()?.uppercase(
                Locale.getDefault()) ?: ""
            findViewById<TextView>(R.id.buttonPromoCode).text = promoCodeUsed
            findViewById<TextView>(R.id.buttonPromoCode).background = ContextCompat.getDrawable(this, R.drawable.bg_promo_close)
            viewModel.applyCode(promoCodeUsed)
        }
    }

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

    private fun handleRequest(data: CreateShipmentRequest?) {
        data?.let {
            render(it)
        }
    }

    private fun handleTotalLoading(isLoading: Boolean?) {
        if (isLoading == true) {
            findViewById<ConstraintLayout>(R.id.totalLayout).invisible()
            findViewById<ShimmerFrameLayout>(R.id.totalLayoutShimmer).visible()
        } else {
            findViewById<ConstraintLayout>(R.id.totalLayout).visible()
            findViewById<ShimmerFrameLayout>(R.id.totalLayoutShimmer).gone()
        }
        // The summary is re-rendered whether loading started or finished.
        viewModel.renderPaymentSummary()
    }

    private fun handleConsult(data: OrderConsult?) {
        viewModel.renderPaymentSummary()
    }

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

    /**
     * Only sheets that are fully expanded are hidden; the overlay is then hidden in every case.
     */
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
        findViewById<View>(R.id.blackTransparent)
            .gone()
    }

    private fun renderPaymentData() {
        viewModel.observableSelectedPayment.observe(this) {
            it?.let { payment ->
                renderPayment(payment)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        viewModel.autoReseserveCoupon()
        // costTotal is reset to 0 before the summary and detail updates run, so the top-up check
        // below never uses a total left over from an earlier screen.
        viewModel.costTotal = 0
        viewModel.renderPaymentSummary()
        viewModel.getBranchData()

        updatePackageDetail()
        updateExtraPackaging()
        updateDonation()
        updatePaymentDetail()

        // For PAXELINCLUB, costTotal is replaced by the estimated shipping cost from the summary
        // payload.
        if (viewModel.shipmentServiceType == "PAXELINCLUB") {
            updatePaymentDetailPaxelinclub()
        }


        if (viewModel.selectedPayment.containsKey("id")) {
            // This cast throws if the stored id is not a String.
            val id = viewModel.selectedPayment["id"] as String
            // PAXELINCLUB orders are checked against topUpBalance; all others against balance.
            val balance =   if (viewModel.shipmentServiceType == "PAXELINCLUB") viewModel.userCredit.value?.topUpBalance
            else viewModel.userCredit.value?.balance

            // A null balance counts as 0. For example, with costTotal 15000 and no credit data,
            // the buttons switch to top up.
            if (id == "CRD" && viewModel.costTotal > (balance ?: 0)){
                findViewById<Button>(R.id.payBtn).text = getString(app.string.top_up).uppercase(Locale.getDefault())
                findViewById<Button>(R.id.buyBtn).text = getString(app.string.top_up).uppercase(Locale.getDefault())
            } else {
                updatePromoCodeIcon(true)
                findViewById<TextView>(R.id.promoCodeWarning).gone()
                findViewById<TextView>(R.id.promoCodeError).visible()
                findViewById<Button>(R.id.payBtn).text = getString(app.string.pay_now)
                findViewById<Button>(R.id.buyBtn).text = getString(app.string.pay)
            }
        }
    }


    private fun updatePaymentDetailPaxelinclub() {
        viewModel.costTotal = viewModel.paymentSummaryPayload?.estimatedShippingCost ?: 0
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            102 -> {
                if (resultCode == RESULT_OK) {
                    // A missing extra becomes "{}", which still passes the isNotEmpty check and
                    // parses into a PromoData with default fields. Only an explicitly empty string
                    // is skipped.
                    val promoData = data?.extras?.getString("promoData") ?: "{}"
                    val promoCode = data?.extras?.getString("promoCode") ?: ""
                    if (promoData.isNotEmpty()) {
                        val promoDataObj: PromoData = Gson().fromJson(promoData, PromoData::class.java)
                        viewModel.promoCodeUsed = promoCode
                        viewModel._promoCodeShipmentObservable.value = promoDataObj
                    }
                }
            }
            1111 -> {
                // The result code is not checked here; only the presence of auth_code decides
                // whether login proceeds.
                val isHaveAuthCode = data?.extras?.containsKey("auth_code") ?: false
                if (isHaveAuthCode) {
                    val authCode = data?.extras?.getString("auth_code") ?: ""
                    viewModel.loginPaymentDana(authCode, getString(app.string.waiting_payment))
                }
            }
            1112 -> {
                if (resultCode == RESULT_OK)
                    viewModel.loginPaymentGopay(getString(app.string.waiting_payment))
            }

            1113 -> {
                if (resultCode == RESULT_OK)
                    viewModel.loginPaymentAstraPay(getString(app.string.waiting_payment))
            }

            // Always finishes this screen, forwarding the child's result and marking the intent
            // with dialog = true. The return stops any further handling.
            8888 ->{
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

            8889 -> {
                if (resultCode == RESULT_OK){
                    val dtResult = data?.extras?.getString("return")
                    // Only "changePayment" keeps this screen open. It returns the current
                    // comeFrom, paymentId and draftId on the incoming intent.
                    if (dtResult == "changePayment"){
                        viewModel.changeCurrentTransactionCode()
                        data?.putExtra("comeFrom", viewModel.comeFrom)
                        data?.putExtra("paymentId", viewModel.paymentId)
                        data?.putExtra("draftId", viewModel.draftId)
                        setResult(RESULT_OK, data)
                    }else {
                        // Any other successful result, and any cancellation below, finishes with
                        // return = "return". A new intent is created when none came back.
                        val dataReturn = data ?: Intent()
                        dataReturn.putExtra("return", "return")
                        setResult(RESULT_OK, dataReturn)
                        finish()
                    }
                }else {
                    val dataReturn = data ?: Intent()
                    dataReturn.putExtra("return", "return")
                    setResult(RESULT_CANCELED, dataReturn)
                    finish()
                }
            }
        }
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.backBtn) {
            onBackPressed()
        }
    }

}
