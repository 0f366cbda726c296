package com.ixvadex.create_shipment.paymentMethod

import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.ixvadex.R
import com.ixvadex.base.BaseActivity
import com.ixvadex.component.CustomTypefaceSpan
import com.ixvadex.create_shipment.CreateShipmentViewModel
import com.ixvadex.extension.gone
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.visible
import com.ixvadex.pages.success.SuccessActivity
import com.ixvadex.pages.waitingPayment.WaitingPaymentActivity
import com.ixvadex.utils.NumberUtils

class PaymentMethodActivity : BaseActivity() {

    companion object {
        /**
         * Distinct codes so results from the success screen and the waiting payment screen can be
         * told apart.
         */
        const val CREATE_SHIPMENT_REQ_CODE = 8888
        const val PAYMENT_ERROR_REQ_CODE = 8889
    }

    lateinit var viewModel: CreateShipmentViewModel

    private var copFees = 0

    private lateinit var list: List<Map<String, Any>>

    private fun onAstraPayBalance(balance: String?) {
        // A null or empty balance leaves the AstraPay entry as it was.
        if (!balance.isNullOrEmpty()) {
            println("AstraPayBalance in user's a/c is : $balance")
            // The entry is matched by id ignoring case and copied with toMutableMap, so the list
            // is not modified here. Without an ASTRAPAY entry nothing is updated.
            val data = list.find {it["id"]?.toString().equals("ASTRAPAY",
                ignoreCase = true)}?.toMutableMap() ?: return
            // A balance that is not a whole number is treated as 0 and so shows red unless the
            // cost is also 0.
            val currentAstraPay = balance.toIntOrNull() ?: 0
            val price = viewModel.paymentSummaryPayload?.estimatedShippingCost ?: 0
            data["balance"] = currentAstraPay
            // Green only when the balance covers the estimated shipping cost. For example, 50000
            // against 45000 is green and 40000 is red. A missing cost counts as 0, so any balance
            // then shows green.
            data["balance_color"] = if (currentAstraPay >= price)
                R.color.green else R.color.lightRed
            handlePaymentMethod(data, isRevalidateOnly = true)
        }
    }

    private fun onCopFee(fee: String?) {
        // Stored before the zero check, so a zero fee is still recorded in copFees.
        copFees = fee!!.toInt()
        // A zero fee leaves the COP entry unchanged.
        if (copFees != 0) {
            val data = list.find {it["id"]?.toString().equals("COP",
                ignoreCase = true)}?.toMutableMap() ?: return
            data["balance"] = copFees
            //find COP Fees from contentText
            viewModel.contentText?.firstOrNull { it.name == "cop_fee" }?.run {
                // Only "en" selects the English text. Any other or missing language uses the
                // Bahasa text.
                data["cop_placeholder_from_cms"] = if (viewModel.userData?.language == "en")
                    description else descriptionBahasa
            }

            handlePaymentMethod(data, isRevalidateOnly = true)
        }
    }

     fun adminFeeObserver() {

        viewModel.adminFeeObserver.observe(this) {

            // Stored before updatePaymentDetail so the detail is drawn with the new fee.
            viewModel.adminFee = it
            updatePaymentDetail()


            if(viewModel.shipmentServiceType == "userapp_ppob"){

            // A null or zero total hides the PPOB admin fee row.
            if ((it.totalAmount ?: 0) != 0) {

                val adminData = viewModel.adminFeeMultiLanguage?.firstOrNull { data ->
                    data.name == "admin_fee_lang_channel_ua_web"
                }

                findViewById<TextView>(com.ixvadex.create_shipment.R.id.adminFeeTextPPOB).text =
                    adminData?.localizeDescription(viewModel.userData?.language ?: "id") ?: ""

                findViewById<TextView>(com.ixvadex.create_shipment.R.id.adminFeeValuePPOB).text =
                    NumberUtils.toIDR(it.totalAmount ?: 0)

                findViewById<ConstraintLayout>(com.ixvadex.create_shipment.R.id.adminFeeViewPPOB).visible()
                findViewById<TextView>(com.ixvadex.create_shipment.R.id.adminFeeTextPPOB).setOnClickListener {
                    dialogAdminFee()
                }

            } else {

                findViewById<ConstraintLayout>(com.ixvadex.create_shipment.R.id.adminFeeViewPPOB).gone()

            }

        }


            // Runs after every emission, whatever the service type.
            viewModel.renderPaymentSummary()

        }
    }

  


    public fun updateBagRecycle() { 
        val extraBagRecycle = viewModel.extraBagSelected
        // Cleared first so that calling this again rebuilds the rows instead of repeating them.
        viewModel.costExtraBagRecycle.clear()
        val text = SpannableStringBuilder()
        val poppinsBold = ResourcesCompat.getFont(this, R.font.gotham_book)

        extraBagRecycle?.forEach { item ->

            val res = SpannableString("${item.total} bag ")

            // The typeface span is only applied when the font resource loaded.
            if (poppinsBold != null) {
                val font = CustomTypefaceSpan("gotham", poppinsBold)
                res.setSpan(font, 0, res.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            val bagSize = SpannableString(item.bagSize)
            val totalContent = SpannableStringBuilder()

            // The builder copies res before the colour span is set below, so text carries only the
            // font span while totalContent also gets the colour.
            text.append(res)
            text.append(bagSize)

            val poppinsDarkColor = ContextCompat.getColor(this, R.color.carcoalGrey)
            val foregroundSpanPoppinsDarkColor = ForegroundColorSpan(poppinsDarkColor)
            res.setSpan(foregroundSpanPoppinsDarkColor, 0, res.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            totalContent.append(res)
            totalContent.append(bagSize)

            // Bags with a count of 0 get no cost row.
            if(item.total != 0){
                viewModel.costExtraBagRecycle.add(Pair(totalContent, item.price!! * (item.total ?: 0)))
            }

            // This adds to costTotal and never resets it. A null price or count contributes 0, for
            // example 15000 times 2 adds 30000.
            viewModel.costTotal += (item.price ?: 0) * (item.total ?: 0)
        }
        updatePaymentDetail()

    }

    private fun handleCreateShipmentResult() {

        viewModel.createShipmentResult.observe(this) { result ->
            when (result) {

                is JsonNull -> {

                    if(viewModel.asGuest){
                        // A guest gets a dialog instead of navigation. Without the CMS entry,
                        // nothing is shown at all.
                        val data = viewModel.contentText?.firstOrNull { it.name == "guest_shipment_creation" } ?: return@observe
                        // The {{email}} placeholder is replaced with the pickup location's email.
                        val description = (if ((viewModel.userData?.language ?: "id") == "en") data.description else data.descriptionBahasa).replace("{{email}}", viewModel.currentPickupLocation.email)
                        showAlertDialog(this, getString(R.string.form_title_error), description, getString(R.string.okay), guestAlertCallback(this))
                    }else{
                        val intent = Intent(this, SuccessActivity::class.java)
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
                            // Recycle totals are sent only for the PAXEL RECYCLE service.
                            if (viewModel.shipmentServiceType == "PAXEL RECYCLE") {
                                intent.putExtra("comeFrom", viewModel.shipmentServiceType )
                                intent.putExtra("totalWeightWaste", viewModel.totalWeightWaste )
                                intent.putExtra("totalCarbon", viewModel.totalCarbon )
                            }
                        }

                        navigateForResultTo(this, CREATE_SHIPMENT_REQ_CODE, intent,true)
                    }

                }

                is JsonObject -> {
                    // A non-empty gopay_method goes straight to the success screen. Otherwise the
                    // user is sent to the waiting payment screen.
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
                        navigateForResultTo(this, CREATE_SHIPMENT_REQ_CODE, intent, true)
                    } else {
                        // intent to WaitingPayment
                        val intent = Intent(this, WaitingPaymentActivity::class.java)

                        // A missing transaction code is passed on as an empty string.
                        val trxCode = result["transactionCode"]?.asString ?: ""

                        intent.putExtra("transactionCode", trxCode)
                        intent.putExtra("comeFrom", "createShipment")
                        navigateForResultTo(this, PAYMENT_ERROR_REQ_CODE, intent, true)
                    }

                }

                else -> {}
            }

        }


        // These observers are registered together with the shipment result observer, each time
        // this method runs.
        viewModel.timesUpPaymentEvent.observe(this, ::onTimesUpPayment)
        viewModel.observableBranchData.observe(this, ::onBranchData)
        viewModel.openBindPaymentDanaEvent.observe(this, ::onOpenBindDana)
        viewModel.openBindPaymentGopayEvent.observe(this, ::onOpenBindGopay)
        viewModel.openLinkPaymentAstraPayEvent.observe(this, ::onOpenLinkAstraPay)
        viewModel.cancelPaymentEvent.observe(this, ::onCancelPayment)

        viewModel.saveAsDraftEvent.observe(this, ::onSaveAsDraft)
        viewModel.discardDraftEvent.observe(this, ::onDiscardDraft)

    }

}
