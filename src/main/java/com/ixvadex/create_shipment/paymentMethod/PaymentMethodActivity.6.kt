package com.ixvadex.create_shipment.paymentMethod

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.gson.JsonObject
import com.ixvadex.Constants
import com.ixvadex.Event
import com.ixvadex.R
import com.ixvadex.base.BaseActivity
import com.ixvadex.data.model.shipment.request.CreateShipmentRequest
import com.ixvadex.extension.gone
import com.ixvadex.extension.isValidUrl
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.toast
import com.ixvadex.pages.inAppBrowser.InAppBrowserActivity
import com.ixvadex.pages.success.SuccessActivity
import com.ixvadex.utils.NumberUtils
import org.json.JSONObject

class PaymentMethodActivity : BaseActivity() {

    private var baseUrl: String = ""

    companion object {

        private fun handleTimeUp(activity: PaymentMethodActivity, unit: Unit) {
            val transCode = activity.viewModel.paymentWaitingPayload?.get("transactionCode")?.asString ?: ""
            val costType = activity.viewModel.paymentWaitingPayload?.get("costType")?.asString ?: ""
            // The payment is cancelled silently before the time-up screen opens. If the payload is
            // missing, both codes are sent as empty strings.
            activity.viewModel.cancelPayment(transCode, costType, "silent")
            val intent = Intent(activity, SuccessActivity::class.java)

            val prefixDigital = Constants.ppobTransactionPrefix
            // The transaction code may be empty or shorter than a prefix
            val prefix = transCode.take(6)
            // Digital-product codes get the PPOB image and comeFrom extra. Other codes get the
            // animation and show the code in the body.
            if (prefixDigital.contains(prefix)) {
                intent.putExtra("title", activity.getString(R.string.payment_time_up_title))
                intent.putExtra("body", activity.getString(R.string.payment_time_up_desc2))
                intent.putExtra("button", activity.getString(R.string.back))
                intent.putExtra("logoImage", R.drawable.img_ppob_paymenttimeout)

                intent.putExtra("comeFrom", "userapp_ppob")
                intent.putExtra("status", "timeup")
            } else {
                intent.putExtra("title", activity.getString(R.string.payment_time_up_title))
                intent.putExtra("body", activity.getString(R.string.payment_time_up_desc, transCode))
                intent.putExtra("button", activity.getString(R.string.back))
                intent.putExtra("logo", R.raw.animate_queue_shipment)
                intent.putExtra("status", "timeup")
            }
            activity.navigateForResultTo(8888, intent, true)
        }

        private fun handleBindingType(activity: PaymentMethodActivity, json: JSONObject) {
            if (json.has("bindingType")) {
                val bindingType = json.optString("bindingType", "")
                // Only "gopay", in any case, acts. A missing key or any other type does nothing.
                when (bindingType.lowercase()) {
                    "gopay" -> {
                        activity.viewModel.loginPaymentGopay(activity.getString(R.string.waiting_payment))
                        activity.viewModel.deleteBranchData()
                    }

                    else -> {
                        // no action
                    }
                }
            }
        }

        private fun handleAuthUrl(activity: PaymentMethodActivity, payload: JsonObject) {
            if (payload.has("auth_url")) {
                // A link that fails isValidUrl returns silently, without opening the browser.
                val link = payload.get("auth_url").asString.takeIf { it.isValidUrl() } ?: return
                val intent = Intent(activity, InAppBrowserActivity::class.java).apply {
                    putExtra("feed_url", link)
                    putExtra("type", "bindPaymentDana")
                }
                activity.navigateForResultTo(1111, intent)
            }
        }

        private fun handleActivationUrl(
            activity: PaymentMethodActivity,
            payload: JsonObject,
        ) {
            if (payload.has("activation_url")) {
                val link = payload.get("activation_url").asString
                // This is a substring match, not a prefix check, and ignores case. Any link
                // holding the app scheme anywhere restarts the GoPay login instead of opening an
                // external viewer.
                val start = link.contains(other = "paxel://", ignoreCase = true)
                if (start) {
                    activity.viewModel.loginPaymentGopay(activity.getString(R.string.waiting_payment))
                } else {
                    try {
                        val uri = Uri.parse(link)
                        val intent = Intent(Intent.ACTION_VIEW).apply {
                            data = uri
                        }
                        // Only a missing handler app is caught. In that case the link is just
                        // logged and nothing opens.
                        activity.startActivityForResult(intent, 1112)
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                    }
                }

            }
        }

        private fun handleUrl(
            activity: PaymentMethodActivity,
            payload: JsonObject,
        ) {
            if (payload.has("url")) {
                // Likewise, an invalid url opens nothing. base_url is sent even while still empty.
                val url = payload.get("url").asString.takeIf { it.isValidUrl() } ?: return
                val intent = Intent(activity, InAppBrowserActivity::class.java).apply {
                    putExtra("type", "linkPaymentAstraPay")
                    putExtra("base_url", activity.baseUrl)
                    putExtra("feed_url", url)
                }
                activity.navigateForResultTo(1113, intent)
            }
        }

        private fun handleCancelResult(activity: PaymentMethodActivity, s: String?) {
            // A null or any other value leaves this screen open.
            if (s == "force" || s == "cancel") {
                val intent = Intent().apply {
                    putExtra("return", "cancelPayment")
                }
                activity.setResult(Activity.RESULT_OK, intent)
                activity.finish()
            }
        }

        private fun handleSavedAsDraft(activity: PaymentMethodActivity, state: Event) {
            activity.toast(activity.getString(R.string.saved_as_draft))
            val intent = Intent().apply {
                putExtra("dialog", true)
            }
            // Draft outcomes finish as cancelled, with dialog set, unlike the RESULT_OK cancel
            // path.
            activity.setResult(Activity.RESULT_CANCELED, intent)
            activity.finish()

        }

        private fun handleDraftDeleted(activity: PaymentMethodActivity, state: Event) {
            activity.toast(activity.getString(R.string.draft_deleted))
            val intent = Intent().apply {
                putExtra("dialog", true)
            }
            activity.setResult(Activity.RESULT_CANCELED, intent)
            activity.finish()
        }
    }


    private fun render(data: CreateShipmentRequest) {
        // A missing or non-string id becomes empty, so it matches no payment branch.
        val paymentId = (viewModel.selectedPayment["id"] as? String).orEmpty()
        if (viewModel.shipmentServiceType == "PAXELINCLUB") {
            // The club service hides the whole order block, so its transaction code is never
            // shown.
            findViewById<ConstraintLayout>(com.ixvadex.create_shipment.R.id.orderLayout).gone()
        } else {
            findViewById<TextView>(com.ixvadex.create_shipment.R.id.orderText).text = data.transactionCode
        }

        var promoPrice = 0
        // promoPrice stays 0 unless the credit check passes and promo data exists.
        if (viewModel.shouldCheckForCredit(paymentId)) {
            viewModel.promoCodeData?.also {
                // A free-shipment promo discounts the whole shipping cost, not its own
                // discount_price.
                promoPrice = if (it.free_shipment) {
                    viewModel.costShipping
                } else {
                    it.discount_price ?: 0
                }
            }
        }

        if (paymentId == "COP") {
            // Example: cost 20000 plus COP fee 3000 minus promo 5000 gives 18000. Unlike the other
            // totals, this one is not floored at zero.
            val totalPayAmount = (data.estimatedShippingCost ?: 0) + (viewModel.copFee.value?.toInt()
                ?: 0) - promoPrice
            findViewById<TextView>(com.ixvadex.create_shipment.R.id.textTotalCashToPay).text =
                getString(R.string.shipping_cost_total, NumberUtils.toIDR(totalPayAmount))
        } else {
            // The result is floored at zero. Example: cost 20000 minus promo 25000 plus admin fee
            // 1000 gives -4000, which shows as 0.
            val price = (data.estimatedShippingCost ?: 0) - promoPrice + (viewModel.adminFee.totalAmount ?: 0)
            findViewById<TextView>(com.ixvadex.create_shipment.R.id.textTotalCashToPay).text =
                getString(R.string.shipping_cost_total, NumberUtils.toIDR(maxOf(0, price)))
        }

        if (viewModel.shipmentServiceType == "userapp_ppob") {
            findViewById<TextView>(com.ixvadex.create_shipment.R.id.productTitle).text =
                if (data.billType == "post_paid") "Telkomsel Halo" else "Telkomsel"
            findViewById<TextView>(com.ixvadex.create_shipment.R.id.phoneValue).text = data.customerId
            findViewById<TextView>(com.ixvadex.create_shipment.R.id.productName).text = data.digitalProduct?.name
            findViewById<TextView>(com.ixvadex.create_shipment.R.id.productPrice).text =
                NumberUtils.toIDR(data.amount ?: 0)
            // This price always uses the admin-fee formula, even when the payment is COP.
            val price = (data.estimatedShippingCost ?: 0) - promoPrice + (viewModel.adminFee.totalAmount ?: 0)
            findViewById<TextView>(com.ixvadex.create_shipment.R.id.textPrice).text =
                NumberUtils.toIDR(maxOf(0, price))
        }
    }


}
