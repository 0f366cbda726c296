package com.ixvadex.create_shipment.paymentMethod

import android.widget.Button
import android.widget.TextView
import com.ixvadex.base.BaseActivity
import com.ixvadex.create_shipment.R
import com.ixvadex.extension.gone
import com.ixvadex.extension.visible
import com.ixvadex.R as app

class PaymentMethodActivity : BaseActivity() {

    // Enables the pay and buy buttons and sets their labels and the promo code hints for the selected payment method
    private fun renderPayment(data: Map<String, Any>) {
        // Both buttons share one rule: a method must be selected, and when order consult is on,
        // loading must be finished and the consult event must report ready. A null shimmer value
        // counts as not loading, but a null consult event keeps the buttons disabled.
        findViewById<Button>(R.id.payBtn).isEnabled = data.containsKey("id") && (!viewModel.isOrderConsultEnabled ||
                (viewModel.shimmerOrderConsult.value != true &&
                        viewModel.displayOrderConsultEvent.value?.isReadyCreateOrder == true)
                )
        findViewById<Button>(R.id.buyBtn).isEnabled = data.containsKey("id") && (!viewModel.isOrderConsultEnabled ||
                (viewModel.shimmerOrderConsult.value != true &&
                        viewModel.displayOrderConsultEvent.value?.isReadyCreateOrder == true)
                )
        if (data.containsKey("id")) {
            // The id must be a String. Any other type makes this cast throw.
            when (data["id"] as String) {
                "CRD" -> {
                    // PAXELINCLUB shipments are paid from the top-up balance and all others from
                    // the main balance. Missing credit data counts as 0, so any positive total
                    // asks for a top up.
                    val credit: Int = if (viewModel.shipmentServiceType == "PAXELINCLUB") {
                        (viewModel.userCredit.value)?.topUpBalance ?: 0
                    } else {
                        (viewModel.userCredit.value)?.balance ?: 0
                    }
                    // The comparison is strict, so credit equal to the total is enough to pay. For
                    // example, a total of 50000 against credit of 50000 shows the pay labels,
                    // while 50001 shows top up.
                    if (viewModel.costTotal > credit) {
                        // Only this label is uppercased. This branch leaves both promo code views
                        // as they were.
                        findViewById<Button>(R.id.payBtn).text = getString(app.string.top_up).toUpperCase()
                        findViewById<Button>(R.id.buyBtn).text = getString(app.string.top_up).toUpperCase()
                    } else {
                        findViewById<TextView>(R.id.promoCodeWarning).gone()
                        findViewById<TextView>(R.id.promoCodeError).visible()
                        findViewById<Button>(R.id.payBtn).text = getString(app.string.pay_now)
                        findViewById<Button>(R.id.buyBtn).text = getString(app.string.pay)
                    }
                    // The promo icon is enabled for credit whether or not the balance covers the
                    // total.
                    updatePromoCodeIcon(enable = true)
                }
                "DANA" -> {
                    updatePromoCodeIcon(enable = true)
                    // With the TalonOne feature on, a present promo code shows the error view.
                    // Otherwise it shows the warning view. In both branches the other view ends up
                    // hidden, so at most one of the two is visible.
                    if(viewModel.enabledFeatureTalonOne) {
                        findViewById<TextView>(R.id.promoCodeError).gone()
                        findViewById<TextView>(R.id.promoCodeWarning).gone()
                        viewModel.promoCodeData?.let {
                            findViewById<TextView>(R.id.promoCodeError).visible()
                        } ?: run {
                            findViewById<TextView>(R.id.promoCodeError).gone()
                        }
                    } else {
                        viewModel.promoCodeData?.let {
                            findViewById<TextView>(R.id.promoCodeWarning).visible()
                        } ?: run {
                            findViewById<TextView>(R.id.promoCodeWarning).gone()
                        }
                        findViewById<TextView>(R.id.promoCodeError).gone()
                    }
                    // Only signed-in users without a stored DANA token are asked to connect.
                    // Guests and linked users get the pay labels.
                    if (viewModel.isSignIn) {
                        if (viewModel.userData?.danaToken.isNullOrEmpty()) {
                            findViewById<Button>(R.id.payBtn).text =
                                    getString(app.string.connect_with_value, data["id"] as String)
                            findViewById<Button>(R.id.buyBtn).text =
                                    getString(app.string.connect_with_value, data["id"] as String)
                        } else {
                            findViewById<Button>(R.id.payBtn).text = getString(app.string.pay_now)
                            findViewById<Button>(R.id.buyBtn).text = getString(app.string.pay)
                        }
                    } else {
                        findViewById<Button>(R.id.payBtn).text = getString(app.string.pay_now)
                        findViewById<Button>(R.id.buyBtn).text = getString(app.string.pay)
                    }
                }
                "GOPAY" -> {
                    updatePromoCodeIcon(enable = true)
                    if(viewModel.enabledFeatureTalonOne) {
                        findViewById<TextView>(R.id.promoCodeError).gone()
                        findViewById<TextView>(R.id.promoCodeWarning).gone()
                        viewModel.promoCodeData?.let {
                            findViewById<TextView>(R.id.promoCodeError).visible()
                        } ?: run {
                            findViewById<TextView>(R.id.promoCodeError).gone()
                        }
                    } else {
                        viewModel.promoCodeData?.let {
                            findViewById<TextView>(R.id.promoCodeWarning).visible()
                        } ?: run {
                            findViewById<TextView>(R.id.promoCodeWarning).gone()
                        }
                        findViewById<TextView>(R.id.promoCodeError).gone()
                    }
                    // GoPay asks to connect only when tokenization is also enabled. Without it,
                    // signed-in users without a wallet token still see the pay labels.
                    if (viewModel.isSignIn && viewModel.enabledGopayTokenization) {
                        if (viewModel.userData?.gopayWalletToken.isNullOrEmpty()) {
                            findViewById<Button>(R.id.payBtn).text =
                                    getString(app.string.connect_with_value, data["id"] as String)
                            findViewById<Button>(R.id.buyBtn).text =
                                    getString(app.string.connect_with_value, data["id"] as String)
                        } else {
                            findViewById<Button>(R.id.payBtn).text = getString(app.string.pay_now)
                            findViewById<Button>(R.id.buyBtn).text = getString(app.string.pay)
                        }
                    } else {
                        findViewById<Button>(R.id.payBtn).text = getString(app.string.pay_now)
                        findViewById<Button>(R.id.buyBtn).text = getString(app.string.pay)
                    }
                }
                "COP" -> {
                    updatePromoCodeIcon(enable = true)
                    if(viewModel.enabledFeatureTalonOne) {
                        findViewById<TextView>(R.id.promoCodeError).gone()
                        findViewById<TextView>(R.id.promoCodeWarning).gone()
                        viewModel.promoCodeData?.let {
                            findViewById<TextView>(R.id.promoCodeError).visible()
                        } ?: run {
                            findViewById<TextView>(R.id.promoCodeError).gone()
                        }
                    } else {
                        viewModel.promoCodeData?.let {
                            findViewById<TextView>(R.id.promoCodeWarning).visible()
                        } ?: run {
                            findViewById<TextView>(R.id.promoCodeWarning).gone()
                        }
                        findViewById<TextView>(R.id.promoCodeError).gone()
                    }
                    // COP uses the continue label on both buttons, whatever the sign-in state or
                    // stored tokens.
                    findViewById<Button>(R.id.payBtn).text = getString(app.string.continue_btn)
                    findViewById<Button>(R.id.buyBtn).text = getString(app.string.continue_btn)
                }
                "ASTRAPAY" -> {
                    updatePromoCodeIcon(enable = true)
                    if(viewModel.enabledFeatureTalonOne) {
                        findViewById<TextView>(R.id.promoCodeError).gone()
                        findViewById<TextView>(R.id.promoCodeWarning).gone()
                        viewModel.promoCodeData?.let {
                            findViewById<TextView>(R.id.promoCodeError).visible()
                        } ?: run {
                            findViewById<TextView>(R.id.promoCodeError).gone()
                        }
                    } else {
                        viewModel.promoCodeData?.let {
                            findViewById<TextView>(R.id.promoCodeWarning).visible()
                        } ?: run {
                            findViewById<TextView>(R.id.promoCodeWarning).gone()
                        }
                        findViewById<TextView>(R.id.promoCodeError).gone()
                    }
                    if (viewModel.isSignIn) {
                        if (viewModel.userData?.astrapayToken.isNullOrEmpty()) {
                            // AstraPay uses its own connect string but the same empty-or-null
                            // token check.
                            findViewById<Button>(R.id.payBtn).text = getString(
                                    app.string.connect_with_value_astrapay,
                                    data["id"] as String
                            )
                            findViewById<Button>(R.id.buyBtn).text = getString(
                                    app.string.connect_with_value_astrapay,
                                    data["id"] as String
                            )
                        } else {
                            findViewById<Button>(R.id.payBtn).text = getString(app.string.pay_now)
                            findViewById<Button>(R.id.buyBtn).text = getString(app.string.pay)
                        }
                    } else {
                        findViewById<Button>(R.id.payBtn).text = getString(app.string.pay_now)
                        findViewById<Button>(R.id.buyBtn).text = getString(app.string.pay)
                    }
                }
                else -> {
                    // Ids not listed above get the promo code handling shared by the wallets and
                    // the plain pay labels.
                    updatePromoCodeIcon(enable = true)
                    if(viewModel.enabledFeatureTalonOne) {
                        findViewById<TextView>(R.id.promoCodeError).gone()
                        findViewById<TextView>(R.id.promoCodeWarning).gone()
                        viewModel.promoCodeData?.let {
                            findViewById<TextView>(R.id.promoCodeError).visible()
                        } ?: run {
                            findViewById<TextView>(R.id.promoCodeError).gone()
                        }
                    } else {
                        viewModel.promoCodeData?.let {
                            findViewById<TextView>(R.id.promoCodeWarning).visible()
                        } ?: run {
                            findViewById<TextView>(R.id.promoCodeWarning).gone()
                        }
                        findViewById<TextView>(R.id.promoCodeError).gone()
                    }
                    findViewById<Button>(R.id.payBtn).text = getString(app.string.pay_now)
                    findViewById<Button>(R.id.buyBtn).text = getString(app.string.pay)
                }
            }
        } else {
            // With no method selected, the promo icon is disabled and both promo messages are
            // hidden. Only payBtn prompts for a method, while buyBtn keeps its pay label.
            updatePromoCodeIcon(enable = false)
            findViewById<TextView>(R.id.promoCodeWarning).gone()
            findViewById<TextView>(R.id.promoCodeError).gone()
            findViewById<Button>(R.id.payBtn).text = getString(app.string.select_payment_method)
            findViewById<Button>(R.id.buyBtn).text = getString(app.string.pay)
        }
    }
}
