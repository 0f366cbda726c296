package com.ixvadex.create_shipment.paymentMethod

import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.google.gson.JsonObject
import com.ixvadex.R
import com.ixvadex.base.BaseActivity
import com.ixvadex.create_shipment.R as ShipmentR
import java.util.Locale

// This part of the PaymentMethodActivity class holds the promo-code icon
// styling, the building of the payment-method lists from the server data, the COP fee
// handling and the reset of the checked state.
// Members used here, declared in other parts:
//   val viewModel: CreateShipmentViewModel
//   private fun handlePaymentMethod(data: Map<String, Any>, initialData: Boolean, updateData: Boolean)
//   private fun renderDisplayPaymentMethod()
class PaymentMethodActivity : BaseActivity() {
    private var baseUrl = ""
    private var list =
        mutableListOf<MutableMap<String, Any>>()
    private var initialList = mutableListOf<MutableMap<String, Any>>()
    private var copFees = 0

    private fun updatePromoCodeIcon(enable: Boolean) {
        if (enable) {
            ContextCompat.getDrawable(this, R.drawable.ic_coupon)?.let {
                DrawableCompat.setTint(
                    DrawableCompat.wrap(it),
                    ContextCompat.getColor(this, R.color.colorAccent)
                )
                findViewById<TextView>(ShipmentR.id.buttonPromoCode).setCompoundDrawablesWithIntrinsicBounds(
                    it,
                    null,
                    null,
                    null
                )
            }
            findViewById<TextView>(ShipmentR.id.buttonPromoCode).setHintTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.greyish_brown
                )
            )
            findViewById<TextView>(ShipmentR.id.buttonPromoCode).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.colorPrimary
                )
            )

            // With empty text, the previous background stays in place. The disabled branch always
            // replaces it.
            if (findViewById<TextView>(ShipmentR.id.buttonPromoCode).text.toString().isNotEmpty()) {
                findViewById<TextView>(ShipmentR.id.buttonPromoCode).background = ContextCompat.getDrawable(
                    this,
                    ShipmentR.drawable.bg_promo_close
                )
            }

        } else {
            ContextCompat.getDrawable(this, R.drawable.ic_coupon)?.let {
                DrawableCompat.setTint(
                    DrawableCompat.wrap(it),
                    ContextCompat.getColor(this, R.color.cyanblue)
                )
                findViewById<TextView>(ShipmentR.id.buttonPromoCode).setCompoundDrawablesWithIntrinsicBounds(
                    it,
                    null,
                    null,
                    null
                )
            }
            findViewById<TextView>(ShipmentR.id.buttonPromoCode).setHintTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.cyanblue
                )
            )
            findViewById<TextView>(ShipmentR.id.buttonPromoCode).setTextColor(
                ContextCompat.getColor(
                    this,

                    R.color.cyanblue
                )
            )
            findViewById<TextView>(ShipmentR.id.buttonPromoCode).background = ContextCompat.getDrawable(
                this,
                ShipmentR.drawable.bg_promo_disable
            )

        }
    }

    private fun initPaymentMethod(paymentMethod: List<JsonObject>) {
        // The list is rebuilt from scratch on every call.
        initialList.clear()
        val item = "id" to "CRD"
        val name = "name" to getString(R.string.paxel_credit)
        val display_name = "display_name" to getString(R.string.paxel_credit)
        val icon = "icon" to R.drawable.ic_paxel_logo
        val checked = "checked" to false
        mutableMapOf(item, name, display_name, icon, checked)

        val cop = mutableMapOf(
            "id" to "COP", "name" to getString(R.string.cash_on_pickup),
            "display_name" to getString(R.string.cash_on_pickup),  "checked" to false
        )
        val virtualAccount = mutableMapOf(
            "id" to "e_wallet", "name" to getString(R.string.e_wallet),
            "desc" to getString(R.string.virtual_account_desc), "expanded" to true,
        )
        val bankTransfer = mutableMapOf(
            "id" to "bank_transfer", "name" to getString(R.string.virtual_account),
            "desc" to getString(R.string.virtual_account_desc), "expanded" to true,
        )
        val minimarket =
            mutableMapOf("id" to "minimarket", "name" to getString(R.string.retail_outlet),
                "desc" to getString(R.string.merchant_booth_desc),
                "expanded" to true,)

        val others =
            mutableMapOf("id" to "others", "name" to getString(R.string.others),
                "desc" to getString(R.string.others),
                "expanded" to true,)

        val listVA = ArrayList<MutableMap<String, Any>>()
        val listBank = ArrayList<MutableMap<String, Any>>()
        val listMiniMarket = ArrayList<MutableMap<String, Any>>()
        val listOthers = ArrayList<MutableMap<String, Any>>()
        paymentMethod.forEach {
            var displayName = ""
            // Each server entry must carry parameters_product, display_name, id, method_name and
            // logo. A missing key throws here or below.
            val jsonObject = it.get("parameters_product").asJsonObject
            // With reward_text, the shown name becomes e.g. "Foo | Bar". "name" keeps the plain
            // display_name.
            if (jsonObject.has("reward_text")) {
                displayName = "${it.get("display_name").asString} | ${
                    jsonObject.get(
                        "reward_text"
                    ).asString
                }"
            } else {
                displayName = it.get("display_name").asString
            }
            // The match also checks the reward text. If several entries match, the last one's
            // base_url wins.
            if (displayName.contains("AstraPay", ignoreCase = true)) {
                if (jsonObject.has("base_url")) {
                    baseUrl = jsonObject.get("base_url").asString
                }
            }

            val method = mutableMapOf(
                "payment_id" to it.get("id").asString,
                "id" to it.get("method_name").asString.uppercase(Locale.getDefault()),
                "name" to it.get("display_name").asString,
                "display_name" to displayName,
                "icon" to it.get("logo").asString,
                "checked" to false,
            )
            // A missing or unknown type falls into the "others" group.
            when (it.get("type")?.asString) {
                "e_wallet" -> {
                    listVA.add(method)
                }
                "minimarket" -> {
                    listMiniMarket.add(method)
                }
                "bank_transfer" -> {
                    listBank.add(method)
                }
                else -> {
                    listOthers.add(method)
                }
            }
        }
        // Groups appear in a fixed order: e-wallet, bank transfer, minimarket, others. Empty
        // groups are left out.
        if (listVA.isNotEmpty()) {
            virtualAccount["list"] = listVA
            initialList.add(virtualAccount)
        }
        if (listBank.isNotEmpty()) {
            bankTransfer["list"] = listBank
            initialList.add(bankTransfer)
        }
        if (listMiniMarket.isNotEmpty()) {
            minimarket["list"] = listMiniMarket
            initialList.add(minimarket)
        }

        // Cash on pickup joins the "others" group only when the shipment does not come from
        // "ecod", useLocker is not 0 and the service type is none of the listed ones. It is
        // appended after the server-sent "others" entries.
        if (
            viewModel.comeFrom != "ecod" &&
            viewModel.shipmentServiceType != "INSTANT GOSEND" &&
            viewModel.shipmentServiceType != "PAXEL BIG" &&
            viewModel.shipmentServiceType != "INSTANT MULTIDROP" &&
            viewModel.useLocker != 0 &&
            viewModel.shipmentServiceType != "PAXELINCLUB" &&
            viewModel.shipmentServiceType != "userapp_ppob"
        ) {
            listOthers.add(cop)
        }

        if (listOthers.isNotEmpty()) {
            others["list"] = listOthers
            initialList.add(others)
        }

        renderDisplayPaymentMethod()

        // A new observer is added on every call to this method. A zero fee changes nothing. A
        // non-zero fee is applied to a copy of the COP entry, so the map stored in listOthers
        // keeps no "balance". Without a COP entry the update is skipped.
        viewModel.copFee.observe(this) {
            copFees = it.toInt()


            if (copFees != 0) {
                val copObj = listOthers.firstOrNull { m ->
                    m["id"]?.toString().equals("COP", ignoreCase = true)
                }
                val newCopObj = copObj?.toMutableMap()?.apply {
                    put("balance", copFees)

                    viewModel.contentText?.firstOrNull { cms -> cms.name == "cop_fee" }
                        ?.let { cms ->
                            put(
                                "cop_placeholder_from_cms",
                                if ((viewModel.userData?.language ?: "id") == "en") cms.description else cms.descriptionBahasa,
                            )
                        }
                } ?: return@observe

                handlePaymentMethod(newCopObj, false, true)
            }
        }

        // If the server no longer offers "crd" (any case) but the stored selection is CRD, that
        // selection is cleared and both buttons are disabled. This keeps a stale credit choice
        // from being paid.
        val listOfCRD = paymentMethod.filter {
            it.get("method_name").asString.lowercase(Locale.getDefault()) == "crd"
        }
          if (listOfCRD.isEmpty() && viewModel.selectedPayment["id"] == "CRD") {
            viewModel.selectedPayment = mapOf()
            findViewById<Button>(ShipmentR.id.payBtn).isEnabled = false
            findViewById<Button>(ShipmentR.id.payBtn).text = getString(R.string.select_payment_method)
            findViewById<Button>(ShipmentR.id.buyBtn).isEnabled = false
            findViewById<Button>(ShipmentR.id.buyBtn).text = getString(R.string.pay)
        }
        // Balance fields are dropped from this copy only. viewModel.selectedPayment keeps them.
        val localSelected = viewModel.selectedPayment.toMutableMap()
        localSelected.remove("balance")
        localSelected.remove("balance_color")

        handlePaymentMethod(localSelected, true, false)
        // An admin fee is requested only for a non-empty string id other than COP, and only when
        // enableAdminFee is set. Guests use the guest endpoint.
        if (!localSelected["id"].let { it as? String }
                .isNullOrEmpty() && localSelected["id"]?.toString() != "COP" && !viewModel.asGuest) {
            if (viewModel.enableAdminFee) {
                viewModel.getAdminFee(localSelected)
            }
        } else if (viewModel.asGuest && !localSelected["id"].let { it as? String }
                .isNullOrEmpty() && localSelected["id"]?.toString() ?: null != "COP"
        ) {
            if (viewModel.enableAdminFee) {
                viewModel.getAdminFeeGuest(localSelected)
            }
        }
    }

    private fun resetChecked() {
        // Group entries are marked by "expanded", and their children are unchecked. Other
        // top-level entries are unchecked directly.
        initialList.forEach {
            if (!it.containsKey("expanded")) {
                it["checked"] = false
            } else {
                val listD = it["list"] as? MutableList<*>
                listD?.forEach { obj ->
                    obj as MutableMap<String, Any>
                    obj["checked"] = false
                }

            }
        }
    }

}
