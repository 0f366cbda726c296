/*
 * Shows a pending payment for the transaction code passed in the intent, loaded through the view
 * model, and sends the user on to the payment provider. onCreate wires the observers first and
 * only then calls findWaitingPayment. Each payload emission runs render, which builds either the
 * QRIS view or the countdown and instructions view, then initUI and openApp. Most methods read
 * viewModel.paymentWaitingPayload. When the countdown timer ends or a push notification arrives,
 * the user is routed to SuccessActivity under request 8888, and its result finishes this activity
 * with RESULT_OK. currentTimer and the push listener are tied to the lifecycle callbacks.
 */
package com.ixvadex.pages.waitingPayment

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.text.format.DateUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.ixvadex.Analytics
import com.ixvadex.AppError
import com.ixvadex.Constants
import com.ixvadex.DialogUtils
import com.ixvadex.ErrorType
import com.ixvadex.R
import com.ixvadex.base.BaseActivity
import com.ixvadex.data.model.ppob.DigitalProduct
import com.ixvadex.data.model.shipment.ShipmentPending
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.dialog.PaymentDetailDialog
import com.ixvadex.extension.dismissLoading
import com.ixvadex.extension.getString
import com.ixvadex.extension.gone
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.navigateTo
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.showLoading
import com.ixvadex.extension.showPromptDialog
import com.ixvadex.extension.toHtmlSpan
import com.ixvadex.extension.toast
import com.ixvadex.extension.visible
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity
import com.ixvadex.pages.inAppBrowser.InAppBrowserActivity
import com.ixvadex.pages.success.SuccessActivity
import com.ixvadex.utils.NumberUtils
import kotlinx.android.synthetic.main.activity_waiting_payment.*
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class WaitingPaymentActivity : BaseActivity() {
    companion object {
        /**
         * Request codes passed to navigateForResultTo and matched in onActivityResult. The result
         * screens use the literal 8888 instead of a constant.
         */
        const val REQUEST_WAITING_SHIPMENT_ASTRAPAY = 1114
        const val REQUEST_PAYMENT_INAPP = 1111

        /**
         * One-second tick for the countdown. MINUTES and HOUR are millisecond thresholds that pick
         * the display format in renderTimer and renderPpobTimer.
         */
        private const val INTERVAL_TIMER: Long = 1000
        private const val MINUTES = 60000L
        private const val HOUR = 3600000L
    }

    /**
     * Assigned only in render's non-QRIS branch, before generateWaitingPaymentDetail is called, so
     * the tutorial observer reads it only after that point.
     */
    lateinit var adapter: PaymentDetailAdapter
    /**
     * Holds the running countdown so that startCountDown can cancel it before replacing it and
     * onDestroy can stop it.
     */
    private var currentTimer: CountDownTimer? = null
    /**
     * Opaque string from the launching intent, handed back unchanged with the "changePayment"
     * result so the caller can rebuild the order.
     */
    private var originalData: String = ""
    override val viewModel: WaitingPaymentViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_waiting_payment)
        // Runs before any payload exists, so it falls back to a visible back button and the
        // non-PPOB layout. It runs again once the payload arrives.
        initUI()
        listenOnesignalNotification()
        // A missing or empty extra leaves originalData as an empty string.
        intent?.extras?.getString("originalData", "")?.let {
            if (it.isNotEmpty()) {
                originalData = it
            }
        }

        viewModel.isLoading.observe(this) { isLoading -> if (isLoading) showLoading() else dismissLoading() }

        viewModel.onError.observe(this) { error -> renderError(error) }

        // A null emission is rendered as an empty object: costType becomes "", so render takes the
        // non-QRIS branch with no countdown, shows a total of 0, and attaches the cancel menu.
        viewModel.observableRenderWaitingPayment.observe(this) { data ->
            render(data ?: JsonObject())
            // initUI and openApp read viewModel.paymentWaitingPayload rather than data. Calling
            // them here means the user is redirected to the payment app as soon as the payment
            // loads.
            initUI()
            openApp()
        }

        // The generated type carries optional int entries: "icon" is a drawable resource loaded
        // into both logos, and "title" is a string resource.
        viewModel.observableGeneratedPaymentType.observe(this) { digitalProductType ->
            if (digitalProductType.containsKey("icon")) {
                bankLogo.visible()
                paymentBankLogo.visible()
                Glide.with(this).load(digitalProductType.getInt("icon")).into(bankLogo)
                Glide.with(this).load(digitalProductType.getInt("icon")).into(paymentBankLogo)
            } else {
                bankLogo.gone()
                paymentBankLogo.gone()
            }

            // A title of 0 is treated as absent and clears the label, because getString(0) would
            // not resolve to a resource.
            if (digitalProductType.containsKey("title") && digitalProductType.getInt("title", 0) != 0) {
                paymentType.text = getString(digitalProductType.getInt("title"))
            } else {
                paymentType.text = ""
            }
        }

        // Pushes the generated instruction steps into the adapter that render created for the
        // current cost type.
        viewModel.observableGeneratedTutorial.observe(this) { listTutorial ->
            adapter.notifyDataSetChanged(listTutorial)
        }

        // "cancel" and "change" both finish with RESULT_OK and a "return" extra. Only "change"
        // also carries originalData back. Any other value is ignored.
        viewModel.cancelPaymentEvent.observe(this) { type ->
            if (type == "cancel") {
                val returnIntent = Intent()
                returnIntent.putExtra("return", "cancelPayment")
                setResult(RESULT_OK, returnIntent)
                finish()
            } else if (type == "change") {
                val returnIntent = Intent()
                returnIntent.putExtra("return", "changePayment")
                returnIntent.putExtra("originalData", originalData)
                setResult(RESULT_OK, returnIntent)
                finish()
            }
        }


        viewModel.timesUpPaymentEvent.observe(this) {
            // track the payment timeout
            val merchantIncome = viewModel.paymentWaitingPayload?.get("originalData")?.asString
            // The payload's "originalData" is a JSON string of a ShipmentPending. Without it, the
            // analytics event is skipped but the timeout screen still opens.
            if (!merchantIncome.isNullOrEmpty()) {
                val entity = Gson().fromJson(merchantIncome, ShipmentPending::class.java)

                val paratizeSize = entity.packageDetail?.getOrNull(0)?.size
                // Maps the first package's size code to a label, so "MED" becomes "Medium".
                // Unknown codes and missing packages give "".
                val size = when (paratizeSize) {
                    "MED" -> "Medium"
                    "SML" -> "Small"
                    "CUS" -> "Custom"
                    "LAR" -> "Large"
                    else  -> ""
                }

                // Each property falls back from the pickup or delivery entry to the merchant or
                // buyer, then to "" or 0. "Total Amount" holds the same fallback chain as a
                // string, while "Value" keeps the raw number.
                val formatMixpanel = hashMapOf<String, Any>(
                    "Pickup Address" to (entity.pickup?.address ?: entity.productDetail?.merchant?.address ?: ""),
                    "Pickup City" to (entity.pickup?.regency ?: ""),
                    "Delivery Address" to (entity.delivery?.address ?: entity.buyer?.address ?: ""),
                    "Delivery City" to (entity.delivery?.regency ?: entity.buyer?.regency ?: ""),
                    "Pickup Time" to "${entity.pickup?.estimatedTimeMinimum ?: 0} - ${entity.pickup?.estimatedTimeMaximum ?: 0}",
                    "Delivery Time" to "${entity.delivery?.estimatedTimeMinimum ?: 0} - ${entity.delivery?.estimatedTimeMaximum ?: 0}",
                    "Package Size" to size,
                    "Package Type" to (entity.packageDetail?.getOrNull(0)?.itemTypes ?: ""),
                    "Coupon" to (entity.promoCode ?: ""),
                    "Voucher Value" to entity.discountPrice,
                    "Total Amount" to (entity.fixShippingCost ?: entity.payment?.amount ?: "0").toString(),
                    "Value" to (entity.fixShippingCost ?: entity.payment?.amount ?: 0),
                    "Sender Name" to (entity.pickup?.name ?: entity.productDetail?.merchant?.name ?: ""),
                    "Receiver Name" to (entity.delivery?.name ?: entity.buyer?.name ?: ""),
                    "Currency" to "IDR",
                    "App Version" to Analytics.getUserAppVersion()
                )
                // "Payment Type" is added only when costType is non-null, so it is absent from the
                // event otherwise.
                entity.costType?.let { formatMixpanel["Payment Type"] = it }
                Analytics.recordEvent(applicationContext, "Timeout Payment", formatMixpanel)
            }

            // Stays "" when the payload or its transactionCode is missing.
            var trxCode = ""
            viewModel.paymentWaitingPayload?.get("transactionCode")?.asString?.let {
                trxCode = it
            }
            val successIntent = Intent(this, SuccessActivity::class.java)
            // substring(0, 6) needs a code of at least six characters. Its first six characters
            // are checked against Constants.ppobTransactionPrefix to choose the PPOB timeout
            // screen, which uses a static image, over the shipment one, which uses an animation
            // and quotes the code.
            if (Constants.ppobTransactionPrefix.contains(trxCode.substring(0, 6))){
                successIntent.putExtra("title", getString(R.string.payment_time_up_title))
                successIntent.putExtra("body", getString(R.string.payment_time_up_desc2))
                successIntent.putExtra("button", getString(R.string.back))
                successIntent.putExtra("logoImage", R.drawable.img_ppob_paymenttimeout)
                successIntent.putExtra("comeFrom", "userapp_ppob")
                successIntent.putExtra("status", "timeup")
            } else {
                successIntent.putExtra("title", getString(R.string.payment_time_up_title))
                successIntent.putExtra("body", getString(R.string.payment_time_up_desc, trxCode))
                successIntent.putExtra("button", getString(R.string.back))
                successIntent.putExtra("logo", R.raw.animate_queue_shipment)
                successIntent.putExtra("status", "timeup")
            }

            // Request 8888 comes back through onActivityResult, which forwards the returned data
            // and finishes this activity.
            navigateForResultTo(8888, successIntent, true)
        }

        // An absent extra searches with an empty code.
        viewModel.findWaitingPayment(intent?.extras?.getString("transactionCode") ?: "")
    }

    override fun onPause() {
        // Unregister onesignal notification
        releaseOnesignalListener()
        super.onPause()
    }

    /**
     * Releasing before registering keeps exactly one listener, including the one registered in
     * onCreate before the first onResume.
     */
    override fun onResume() {
        // Unregister existing receiver
        releaseOnesignalListener()
        // Register onesignal notification
        listenOnesignalNotification()
        super.onResume()
    }

    /**
     * Cancelling stops onFinish from firing timesUpPaymentEvent after the activity is gone.
     */
    override fun onDestroy() {
        if (currentTimer != null) {
            currentTimer?.cancel()
        }
        // Unregister onesignal notification
        releaseOnesignalListener()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Guests cannot leave silently. Confirming cancels the payment, and this activity closes
        // only when cancelPaymentEvent emits "cancel". Declining keeps the screen open.
        val asGuest = viewModel.paymentWaitingPayload?.get("asGuest")?.asBoolean == true
        if (asGuest) {
            showPromptDialog(
                    getString(R.string.are_you_sure),
                    getString(R.string.payment_waiting_back_confirmation),
                    getString(R.string.yes_cancel_this),
                    getString(R.string.no),
                    object : DialogCallback.AlertCallback {
                        override fun onButtonClicked(dialog: Dialog) {
                            viewModel.paymentWaitingPayload?.let { waitingPayload ->
                                val transactionCode = waitingPayload.get("transactionCode").asString
                                val costType = waitingPayload.get("costType")?.asString ?: ""
                                viewModel.cancelPayment(transactionCode, costType, "cancel")
                            }

                            dialog.dismiss()
                        }
                    }
            )
        } else {
            // Signed-in users just leave, with RESULT_OK and no data.
            setResult(RESULT_OK)
            super.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every branch deletes the waiting record, where it does so, before finishing, so the
        // caller does not see this payment as pending any more.
        when (requestCode) {
            REQUEST_WAITING_SHIPMENT_ASTRAPAY -> {
                if (resultCode == RESULT_OK) {
                    val transactionCode = viewModel.paymentWaitingPayload?.get("transactionCode")?.asString ?: ""
                    viewModel.deletePaymentWaiting(transactionCode)
                    setResult(AppCompatActivity.RESULT_OK)
                    // finish() does not end this method, so the success screen below is still
                    // launched after the activity is marked as finishing.
                    finish()

                    // The "hide_sub_text" flag in the payload blanks the success body. When the
                    // key is absent, the description is shown.
                    val hideSubText = if (viewModel.paymentWaitingPayload?.has("hide_sub_text") == true) {
                        viewModel.paymentWaitingPayload?.get("hide_sub_text")?.asBoolean ?: false
                    } else false

                    val successIntent = Intent(this, SuccessActivity::class.java)
                    successIntent.putExtra("status", "success")
                    successIntent.putExtra("title", getString(R.string.shipment_created_title))
                    successIntent.putExtra("body", if (hideSubText) "" else getString(R.string.shipment_created_desc))
                    successIntent.putExtra("button", getString(R.string.button_shipment_created))
                    successIntent.putExtra("logo", R.raw.animate_shipment_created)
                    navigateTo(successIntent, true)
                }
            }
            REQUEST_PAYMENT_INAPP -> {
                if (resultCode == RESULT_OK) {
                    var transactionCode = ""
                    viewModel.paymentWaitingPayload?.get("transactionCode")?.asString?.let {
                        transactionCode = it
                    }
                    viewModel.deletePaymentWaiting(transactionCode)
                    // The in-app browser's result intent is passed straight through to the caller.
                    setResult(AppCompatActivity.RESULT_OK, data)
                    finish()
                }
            }
            // The result screens opened under 8888 always close this activity, whatever result
            // code they return.
            8888 -> {
                setResult(AppCompatActivity.RESULT_OK, data)
                finish()
            }
        }
    }

    /**
     * Receives the raw push payload. If any parse step fails, the exception is printed and the
     * notification is ignored.
     */
    override fun onReceiveNotificationAction(data: String, body: String) {
        super.onReceiveNotificationAction(data, body)
        Timber.i(data)

        try {
            val jsonData = JSONObject(data)
            // getString returns the text of "data" whether it is a nested object or a JSON string,
            // so it can be parsed again below. optJSONObject yields additional_data only when
            // "data" is an actual object.
            val dataObject = jsonData.getString("data")
            val additionalData = jsonData.optJSONObject("data")
            val additionalDataObject = additionalData?.optJSONObject("additional_data")
            val dataJson = JSONObject(dataObject)
            val action = dataJson.getString("action")
            notificationAction(action, additionalDataObject)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Routes a push action to a result screen. Actions not listed are ignored.
     */
    private fun notificationAction(action: String, data: JSONObject?) {
        // Both lambdas read the payload when they are called, not when they are created, with ""
        // and "SAMEDAY" as fallbacks.
        val getTransactionCode = {
            viewModel.paymentWaitingPayload?.get("transactionCode")?.asString ?: ""
        }

        val getServiceType = {
            viewModel.paymentWaitingPayload?.get("serviceType")?.asString ?: "SAMEDAY"
        }

        when (action) {
            "c2b_order_success", "shipment_new_success" -> {
                val serviceType = getServiceType()

                viewModel.deletePaymentWaiting(getTransactionCode())

                val successIntent = Intent(this, SuccessActivity::class.java)

                // Recycle orders show the tree-saving copy and figures. Every other service gets
                // the generic shipment-created screen.
                if (serviceType == "PAXEL RECYCLE") {
                    val userData = viewModel.userData
                    // Only "en" picks the English description. Any other language, including the
                    // "id" default, uses descriptionBahasa.
                    val language = userData?.language ?: "id"

                    val currentContentType = "saving_trees"
                    val articles = viewModel.contentText
                    // Uses the first content entry whose value is "saving_trees". If there is
                    // none, the body is empty.
                    val mData = articles?.firstOrNull { it.value == currentContentType }
                    val descRes = if (language == "en") {
                        mData?.description ?: ""
                    } else mData?.descriptionBahasa ?: ""
                    // optDouble returns NaN, not null, when the key is missing, so NaN is treated
                    // as absent and the payload fallback is used instead.
                    val obtainedTree = data?.optDouble("obtained_tree")?.takeIf { !it.isNaN() }?.toFloat()
                            ?: viewModel.paymentWaitingPayload?.get("totalWeightWaste")?.asFloat ?: 0f
                    val carbon = data?.optDouble("carbon_conversion")?.takeIf { !it.isNaN() }?.toFloat()
                            ?: viewModel.paymentWaitingPayload?.get("totalCarbon")?.asFloat ?: 0f

                    successIntent.putExtra("title", getString(R.string.thank_you))
                    successIntent.putExtra("body", descRes)
                    successIntent.putExtra("button", getString(R.string.confirm))
                    successIntent.putExtra("logo", R.drawable.img_big_tree)
                    successIntent.putExtra("comeFrom", serviceType)
                    successIntent.putExtra("subDesc", getString(R.string.big_tree))
                    // The tree count goes out under the "totalWeightWaste" key and the carbon
                    // figure under "totalCarbon", so SuccessActivity reads them by those names.
                    successIntent.putExtra("totalWeightWaste", obtainedTree)
                    successIntent.putExtra("totalCarbon", carbon)
                } else {
                    // check hide_sub_text flag from the notification data
                    val hideSubText = data?.optBoolean("hide_sub_text", false) ?: false

                    successIntent.putExtra("title", getString(R.string.shipment_created_title))
                    successIntent.putExtra("body", if (hideSubText) "" else getString(R.string.shipment_created_desc))
                    successIntent.putExtra("button", getString(R.string.button_shipment_created))
                    successIntent.putExtra("logo", R.raw.animate_shipment_created)
                }

                navigateForResultTo(8888, successIntent, true)
            }
            "ecod-settlement-payment" -> {
                // Settlement closes this screen directly, with no result screen and without
                // deleting the waiting record.
                setResult(AppCompatActivity.RESULT_OK)
                finish()
            }
            "shipment_new_failed" -> {
                // Unlike the success actions, the failure actions do not delete the waiting record
                // before showing their screen.
                val successIntent = Intent(this, SuccessActivity::class.java)
                successIntent.putExtra("title", getString(R.string.shipment_failed_title))
                successIntent.putExtra("body", getString(R.string.shipment_failed_desc))
                successIntent.putExtra("button", getString(R.string.button_shipment_created))
                successIntent.putExtra("logo", R.raw.animate_shipment_canceled)
                navigateForResultTo(8888, successIntent, true)
            }
            "ppob_transaction_success" -> {
                // A PPOB success deletes the waiting record, then shows the PPOB image under
                // "logoImage" rather than an animation under "logo".
                viewModel.deletePaymentWaiting(getTransactionCode())
                val successIntent = Intent(this, SuccessActivity::class.java)
                successIntent.putExtra("title", getString(R.string.thank_you))
                successIntent.putExtra("body", getString(R.string.order_success_check_transaction_detail))
                successIntent.putExtra("button", getString(R.string.confirm))
                successIntent.putExtra("logoImage", R.drawable.img_ppob_paymentsuccess)
                successIntent.putExtra("comeFrom", "userapp_ppob")
                navigateForResultTo(8888, successIntent, true)
            }
            "ppob_transaction_failed" -> {
                val successIntent = Intent(this, SuccessActivity::class.java)
                successIntent.putExtra("title", getString(R.string.something_went_wrong))
                successIntent.putExtra("body", getString(R.string.connection_unavailable_please_try_again))
                successIntent.putExtra("button", getString(R.string.confirm))
                successIntent.putExtra("logoImage", R.drawable.img_ppob_paymentfailed)
                successIntent.putExtra("comeFrom", "userapp_ppob")
                navigateForResultTo(8888, successIntent, true) }

            "paid_membership_success" -> {
                // Membership success shows its own copy and does not delete the waiting record.
                val successIntent = Intent(this, SuccessActivity::class.java)
                successIntent.putExtra("title", getString(R.string.thank_you_for_joining))
                successIntent.putExtra("body", getString(R.string.thank_you_for_joining_desc))
                successIntent.putExtra("button", getString(R.string.see_membership))

                successIntent.putExtra("logoImage", R.drawable.ic_img_paymentsuccess)
                successIntent.putExtra("comeFrom", "PAXELINCLUB")

                successIntent.putExtra("status", "success")
                navigateForResultTo(8888, successIntent, true)
            }

        }
    }

    //[PAYMENT] error handler

    private fun renderError(error: AppError) {
        // Internet errors open the offline screen under 2212. Anything else shows a dismiss-only
        // alert, and a null message gives an empty body.
        when (error.type) {
            ErrorType.INTERNET_ERROR -> {
                navigateForResultTo(2212, NoInternetErrorActivity::class.java)
            }
            else -> {
                showAlertDialog(getString(R.string.form_title_error), error.message
                        ?: "", getString(R.string.okay), object : DialogCallback.AlertCallback {
                    override fun onButtonClicked(dialog: Dialog) {
                        dialog.dismiss()
                    }
                })
            }
        }
    }

    //[PAYMENT] render method setup

    private fun initUI() {
        // Guests lose the toolbar back button, so they leave only through onBackPressed and its
        // cancel prompt.
        val asGuest = viewModel.paymentWaitingPayload?.get("asGuest")?.asBoolean == true
        if (asGuest) {
            setBackButton(isVisible = false)
        } else {
            setBackButton()
        }
        setToolbarTitle(R.string.payment_method_locker)

        val serviceType = viewModel.paymentWaitingPayload?.get("serviceType")?.asString ?: "SAMEDAY"

        // Only the "userapp_ppob" service shows the PPOB countdown, payment layout and check
        // button. Every other service, including the "SAMEDAY" fallback, shows the instructions
        // and step header.
        if (serviceType == "userapp_ppob") {
            instructionLayout.gone()
            headerStepLayout.gone()
            ppobCountDownLayout.visible()
            ppobPaymentLayout.visible()
            checkBtn.visible()
        } else {
            instructionLayout.visible()
            headerStepLayout.visible()
            ppobCountDownLayout.gone()
            ppobPaymentLayout.gone()
            checkBtn.gone()
        }

    }

    /**
     * Builds the screen for one payload. QRIS flips to the switcher's next child and wires only
     * the change button. Other types get the countdown, totals, detail dialog, buttons and
     * instruction list. The menu and button visibility are then set per cost type.
     */
    private fun render(data: JsonObject) {
        val costType = data.get("costType")?.asString ?: ""

        if (costType == "QRIS") {
            // showNext moves one child forward from the switcher's current child. The QRIS view is
            // reached only from the initial child.
            waitingPaymentSwitcher.showNext()
            changeBtn2.setOnClickListener {
                showPromptDialog(
                    getString(R.string.are_you_sure),
                    getString(R.string.payment_waiting_cancel_confirmation),
                    getString(R.string.yes),
                    getString(R.string.cancel),
                    object : DialogCallback.AlertCallback {
                        override fun onButtonClicked(dialog: Dialog) {
                            // Cancelling with "change" makes cancelPaymentEvent return
                            // "changePayment" along with originalData.
                            viewModel.paymentWaitingPayload?.let { waitingPayload ->
                                viewModel.cancelPayment(waitingPayload.get("transactionCode").asString, costType, "change")
                            }
                            dialog.dismiss()
                        }
                    }
                )
            }
        } else {
            // "countdown" is the payment deadline in epoch milliseconds. Without it, no timer
            // starts and the time-up flow never fires from this screen.
            if (data.has("countdown")) {
                val timer = data.get("countdown").asLong
                // If the deadline falls later today, the label gets a localized "Today, " prefix
                // before the inbox-formatted date.
                val showToday = DateUtils.isToday(timer)
                countdownLayout.visible()
                val limitDate = "%s%s".format(if (showToday) getString(R.string.today) + ", " else "", com.ixvadex.utils.DateUtils().toInboxFormat(Date(timer)))
                limit.text = limitDate
                paymentDate.text = limitDate

                startCountDown(timer)

            } else {
                countdownLayout.gone()
            }

            // The admin fee is added to the amount. For example, amount 50000 and totalAdminFee
            // 2500 show 52500. With no amount, both totals show 0 even when a fee exists.
            val adminFeePrice = if(data.has("totalAdminFee")) data.get("totalAdminFee").asInt else  0
            val totalPriceWithAdminFee = if(data.has("amount")) data.get("amount").asInt + adminFeePrice  else  0
            totalPayment.text = if (data.has("amount")) getString(R.string.payment_amount_value, NumberUtils.toIDR(totalPriceWithAdminFee)).toHtmlSpan() else getString(R.string.payment_amount_value, NumberUtils.toIDR(0)).toHtmlSpan()
            totalPpobPayment.text = NumberUtils.toIDR(if (data.has("amount")) totalPriceWithAdminFee else 0)


            showDetailBtn.setOnClickListener {
                // The detail dialog opens only when both the product and the customer id are
                // present. Otherwise the click does nothing.
                if (data.has("digitalProduct") && data.has("customerId")) {
                    val digitalProduct = Gson().fromJson(data.getString("digitalProduct"), DigitalProduct::class.java)
                    val customerId = data.getString("customerId")
                    val totalAdminFee = if (data.has("totalAdminFee")) data.get("totalAdminFee").asInt else 0
                    //get the admin fee copy and inject to the modal
                    val userData = viewModel.userData
                    val language = userData?.language ?: "id"

                    val adminFeeTexts = viewModel.adminFeeMultiLanguage
                    // Looks up the admin-fee copy by its fixed name and localizes it to the user's
                    // language. The dialog gets "" when the entry is missing.
                    val adminFeeDesc = adminFeeTexts?.find { it.name == "admin_fee_lang_channel_ua_web" }
                    val descriptionAdminFee = adminFeeDesc?.localizeDescription(language) ?: ""
                    //end get the admin fee copy and inject to the modal

                    val paymentDetailDialog = PaymentDetailDialog.newInstance(digitalProduct, customerId, "paymentInfo", descriptionAdminFee, totalAdminFee)
                    // The dialog is informational here: its pay action only dismisses it.
                    paymentDetailDialog.listener = (object : PaymentDetailDialog.DialogListener {
                        override fun onPayClicked(dialog: Dialog?, digitalProduct: DigitalProduct?) {
                            dialog?.dismiss()
                        }
                    })
                    DialogUtils.showDialog(paymentDetailDialog, true, supportFragmentManager)
                }
            }

            payBtn.setOnClickListener {
                openApp()
            }

            changeBtn.setOnClickListener {
                showPromptDialog(
                    getString(R.string.are_you_sure),
                    getString(R.string.payment_waiting_cancel_confirmation),
                    getString(R.string.yes),
                    getString(R.string.cancel),
                    object : DialogCallback.AlertCallback {
                        override fun onButtonClicked(dialog: Dialog) {
                            viewModel.paymentWaitingPayload?.let { waitingPayload ->
                                viewModel.cancelPayment(waitingPayload.get("transactionCode").asString, costType, "change")
                            }
                            dialog.dismiss()
                        }
                    }
                )
            }
            // Calls super directly, so the guest prompt in this class's onBackPressed is skipped.
            checkBtn.setOnClickListener {
                setResult(AppCompatActivity.RESULT_OK)
                super.onBackPressed()
            }

            // A fresh adapter is created on each render and is filled later through
            // observableGeneratedTutorial.
            adapter = PaymentDetailAdapter.getInstance(emptyList())
            adapter.bankName = costType
            // Reads whatever text the virtualAccount view already holds. render itself never
            // writes that view.
            adapter.virtualNumber = virtualAccount.text.toString()
            adapter.companyCode = ""

            // Must run after the adapter is assigned above, because its result is delivered to
            // adapter.
            viewModel.generateWaitingPaymentDetail(costType)

            stepTopUpRv.layoutManager = LinearLayoutManager(this)
            stepTopUpRv.isNestedScrollingEnabled = false
            stepTopUpRv.adapter = adapter

        }

        when {
            // Cost types are compared exactly and in upper case here. OVO gets no menu and no
            // buttons, ShopeePay and AstraPay lose the change button, QRIS loses payBtn2, and all
            // other types get the cancel menu with both buttons.
            listOf("OVO").contains(costType) -> {
                setMoreMenu(null)
                buttonLayout.gone()
            }
            listOf("SHOPEEPAY").contains(costType) -> {
                setMoreMenu(null)
                buttonLayout.visible()
                changeBtn.gone()
            }
            listOf("QRIS").contains(costType) -> {
                setMoreMenu(null)
                payBtn2.gone()
            }
            listOf("ASTRAPAY").contains(costType) -> {
                setMoreMenu(null)
                changeBtn.gone()
            }
            else -> {
                // The menu handler returns true for every item, even when it is not actionCancel.
                setMoreMenu(R.menu.waiting_payment_menu) {
                    when (it.itemId) {
                        R.id.actionCancel -> {
                            showPromptDialog(
                                getString(R.string.are_you_sure),
                                getString(R.string.payment_method_cancel_confirmation),
                                getString(R.string.yes),
                                getString(R.string.cancel),
                                object : DialogCallback.AlertCallback {
                                    override fun onButtonClicked(dialog: Dialog) {
                                        viewModel.paymentWaitingPayload?.let { waitingPayload ->
                                            viewModel.cancelPayment(
                                                waitingPayload.get("transactionCode").asString,
                                                waitingPayload.get("costType")?.asString ?: "",
                                                "cancel"
                                            )
                                        }
                                        dialog.dismiss()
                                    }
                                }
                            )
                        }
                    }
                    // Returning true marks the menu click as handled.
                    true
                }
                buttonLayout.visible()
                payBtn.visible()
                changeBtn.visible()
            }
        }

    }

    //[PAYMENT] render countdown script

    private fun startCountDown(time: Long) {
        // Remaining time is the deadline minus now. For example, a deadline 90 s away gives 90000.
        // A deadline already passed gives a zero or negative value, and CountDownTimer then calls
        // onFinish on start, which triggers the time-up flow at once.
        val timeInMillis = time - Date().time

        // Cancelling first stops an earlier timer from also firing onFinish when render runs
        // again.
        currentTimer?.cancel()
        currentTimer = timer(timeInMillis)
        currentTimer?.start()
    }

    // Ticks every second, showing the remaining payment time until it runs out
    private fun timer(millisInFuture: Long) = object : CountDownTimer(millisInFuture, INTERVAL_TIMER) {
        // Both labels are updated on every tick. Which one the user sees depends on the layout
        // chosen in initUI.
        override fun onTick(millisUntilFinished: Long) {
            countdown.text = renderTimer(millisUntilFinished).toHtmlSpan()
            ppobCountdown.text = renderPpobTimer(millisUntilFinished)
        }

        // The view model event is observed in onCreate, which records analytics and opens the
        // time-up screen.
        override fun onFinish() {
            viewModel.timesUpPaymentEvent.call()
        }
    }

    //[PAYMENT] render timer format

    fun renderTimer(milis: Long): String {
        val time: String

        // Thresholds are strict. For example, 3725000 ms is over HOUR and renders 1 hour, 2
        // minutes, 5 seconds. Hours are taken modulo 24.
        time = if (milis > HOUR) {
            String.format("<b>%d</b> %s <b>%d</b> %s <b>%d</b> %s",
                TimeUnit.MILLISECONDS.toHours(milis) % 24,
                getString(R.string.hours),
                TimeUnit.MILLISECONDS.toMinutes(milis) % 60,
                getString(R.string.minutes),
                TimeUnit.MILLISECONDS.toSeconds(milis) % 60,
                getString(R.string.seconds)
            )
        } else if (milis > MINUTES) {
            String.format("<b>%d</b> %s <b>%d</b> %s",
                TimeUnit.MILLISECONDS.toMinutes(milis) % 60,
                getString(R.string.minutes),
                TimeUnit.MILLISECONDS.toSeconds(milis) % 60,
                getString(R.string.seconds)
            )
        } else {
            String.format("<b>%d</b> %s",
                TimeUnit.MILLISECONDS.toSeconds(milis) % 60,
                getString(R.string.seconds)

            )
        }

        return time
    }


    //[PAYMENT] render ppob
    fun renderPpobTimer(milis: Long): String {
        val time: String

        // Same thresholds as renderTimer but plain and unpadded. For example, 3725000 ms gives
        // "1:2:5" and 90000 ms gives "0:1:30".
        time = if (milis > HOUR) {
            String.format("%d:%d:%d",
                TimeUnit.MILLISECONDS.toHours(milis) % 24,
                TimeUnit.MILLISECONDS.toMinutes(milis) % 60,
                TimeUnit.MILLISECONDS.toSeconds(milis) % 60
            )
        } else if (milis > MINUTES) {
            String.format("0:%d:%d",
                TimeUnit.MILLISECONDS.toMinutes(milis) % 60,
                TimeUnit.MILLISECONDS.toSeconds(milis) % 60
            )
        } else {
            String.format("0:0:%d",
                TimeUnit.MILLISECONDS.toSeconds(milis) % 60
            )
        }

        return time
    }



    //[PAYMENT] redirect to the payment app

    private fun openApp() {
        // Redirects only while the deadline is in the future. QRIS never redirects, because its
        // code is paid from the screen itself.
        val data = viewModel.paymentWaitingPayload
        val costType = data?.get("costType")?.asString ?: ""
        if ("QRIS" != costType) {
            // A missing deadline reads as 0, which is always in the past, so payloads without
            // "countdown" are never redirected.
            val countdown = data?.get("countdown")?.asLong ?: 0
            // The first key present in this order wins. For example, a payload with both
            // checkout_url and payment_url uses checkout_url.
            val key = listOf("deeplink-redirect", "checkout_url", "redirect_url_app", "payment_url", "verification_url").firstOrNull { data?.has(it) == true }
            val checkoutUrl = if (key == null) "" else data?.get(key)?.asString ?: ""

            if (checkoutUrl.isNotEmpty() && countdown - Date().time > 0) {
                // Signed-in DANA users pay in the in-app browser and get a result under
                // REQUEST_PAYMENT_INAPP. DANA guests fall through to the external view intent.
                if ("DANA" == costType) {
                    val asGuest = data?.get("asGuest")?.asBoolean == true
                    if (!asGuest) {
                        val intent = Intent(this, InAppBrowserActivity::class.java)
                        intent.putExtra("feed_url", checkoutUrl)
                        val trxCode = data?.get("transactionCode")?.asString ?: ""
                        intent.putExtra("transactionCode", trxCode)
                        intent.putExtra("type", "paymentInApp")
                        navigateForResultTo(REQUEST_PAYMENT_INAPP, intent)
                        return
                    }
                }
                try {
                    val uri = Uri.parse(checkoutUrl)
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = uri
                    // A null result means no installed app can open the link, so the fallbacks
                    // below are tried.
                    val isItSafe = intent.resolveActivity(packageManager)
                    if (isItSafe == null) {
                        // ShopeePay offers an http fallback, which is started without resolving it
                        // first.
                        if ("SHOPEEPAY" == costType) {
                            if (data?.has("redirect_url_http") == true) {
                                val redirectUrlHttp = data?.get("redirect_url_http")?.asString ?: ""
                                intent.data = Uri.parse(redirectUrlHttp)
                                startActivity(intent)
                                return
                            }
                        }
                        //handle gopay logic url redirection
                        if (uri.toString().contains("gopay.co.id/app/merchanttransfer", true)) {
                            // GoPay transfer links are started even though they did not resolve.
                            startActivity(intent)
                        } else if (uri.scheme?.toLowerCase(Locale.getDefault()) == "gojek") {
                            //open the gojek app page in the play store
                            val appPackageName = "com.gojek.app"
                            val gojekMsg = """https://play.google.com/store/apps/details?id=$appPackageName"""
                            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(gojekMsg))
                            // Restricting the intent to the Play Store package makes it open there
                            // rather than in a browser.
                            browserIntent.setPackage("com.android.vending")
                            startActivity(browserIntent)
                        } else {
                            // Other links that cannot be resolved only produce a toast.
                            val msg = getString(R.string.cannot_open_payment_link)
                            toast(msg)
                        }
                    } else {
                        startActivity(intent)
                    }
                } catch (ex: java.lang.Exception) {
                    // Any failure while parsing or starting the intent ends in the same toast.
                    ex.printStackTrace()
                    val msg = getString(R.string.cannot_open_payment_link)
                    toast(msg)
                }
            }
        }
        // Checked independently of the block above and without regard to case. An AstraPay payload
        // that also holds a redirect key can run both.
        if (costType.equals("astrapay", ignoreCase = true)) {
            val urlRedirect = if (viewModel.paymentWaitingPayload?.has("urlRedirect") == true) {
                viewModel.paymentWaitingPayload?.get("urlRedirect")?.asString ?: ""
            } else ""
            // The AstraPay in-app result comes back under REQUEST_WAITING_SHIPMENT_ASTRAPAY, which
            // deletes the record and shows the shipment-created screen.
            if (urlRedirect.isNotEmpty()){
                val intent = Intent(this, InAppBrowserActivity::class.java)
                intent.putExtra("type", "paymentInApp")
                intent.putExtra("feed_url", urlRedirect)
                navigateForResultTo(REQUEST_WAITING_SHIPMENT_ASTRAPAY, intent)
            }
        }
    }

}
