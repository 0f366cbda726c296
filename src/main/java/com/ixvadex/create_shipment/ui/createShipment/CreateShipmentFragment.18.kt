package com.ixvadex.create_shipment.ui.createShipment

import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.ixvadex.Analytics
import com.ixvadex.DialogUtils
import com.ixvadex.base.BaseFragment
import com.ixvadex.component.DecimalEditText
import com.ixvadex.create_shipment.R
import com.ixvadex.create_shipment.dialog.ecodInfo.ECODInfoDialog
import com.ixvadex.data.model.settings.MultiServiceMenu
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.extension.gone
import com.ixvadex.extension.showPromptDialog
import com.ixvadex.extension.visible
import com.ixvadex.utils.NumberUtils

/**
 * The getter on instance builds a new fragment on every access, so callers never share one.
 */
class CreateShipmentFragment : BaseFragment() {
    companion object {
        val instance: CreateShipmentFragment
            get() = CreateShipmentFragment()

        const val KEY_CLEAR_EXTRA_TYPE = "KEY_CLEAR_EXTRA_TYPE"
    }

    private var currentPosition = 0
    private var error = ""

    lateinit var multiServiceAdapter: MultiServiceAdapter
        private set
    lateinit var multiServiceInDialogAdapter: MultiServiceAdapter
        private set


    fun setupECOD() {
        // show E-COD only to sellers when the service type is SAMEDAY or not chosen yet

        if (viewModel.userData?.ecodSeller?.isAgreeToBeSeller == true &&
                viewModel.userData?.ecodSeller?.isSeller == true &&
                (viewModel.shipmentServiceType == "SAMEDAY" || viewModel.shipmentServiceType == "")
        ) {
            view!!.findViewById<LinearLayout>(R.id.ecodLayout).visible()
        } else {
            view!!.findViewById<LinearLayout>(R.id.ecodLayout).gone()
        }

        view!!.findViewById<Switch>(R.id.ecodSwitch).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                view!!.findViewById<TextView>(R.id.ecodPriceDesc).text = getString(com.ixvadex.R.string.ecod_item_price, "${viewModel.codFeePercentage}%")
                view!!.findViewById<ConstraintLayout>(R.id.ecodDetailLayout).visible()
            } else {
                view!!.findViewById<ConstraintLayout>(R.id.ecodDetailLayout).gone()
            }
            // The toggle state is written before the buttons and payment detail below are
            // refreshed, so they run after the view model holds the new value.
            viewModel.isECODChecked = isChecked
            view!!.findViewById<Button>(R.id.buttonCreateShipment).isEnabled = formValidation()
            view!!.findViewById<Button>(R.id.buttonCreateShipment).setText(setButtonTextBasedOnFormValidation())
            view!!.findViewById<Button>(R.id.buttonCreateShipmentFloating).isEnabled = formValidation()
            view!!.findViewById<Button>(R.id.buttonCreateShipmentFloating).setText(setButtonTextBasedOnFormValidation())

            // update payment detail
            updatePaymentDetail()
            // This cap is Int.MAX_VALUE, the same range as the Int the typed price is parsed into.
            view!!.findViewById<DecimalEditText>(R.id.ecodPrice).maxValue = Int.MAX_VALUE.toDouble()
            val bundle = hashMapOf<String, Any>()
            bundle["Toggle Status"] = if (isChecked) "On" else "Off"
            // Item Price is sent with the event only when it is positive, so an empty or zero
            // field logs just the toggle status.
            if (viewModel.inputtedItemPriceEcod > 0) {
                bundle["Item Price"] = viewModel.inputtedItemPriceEcod
            }
            activity?.let { Analytics.recordEvent(it, "E-COD Toggle", bundle) }
        }

        // The switch listener only reacts to later changes, so the detail section is first shown
        // or hidden here from the saved toggle state.
        if (viewModel.isECODChecked) {
            view!!.findViewById<ConstraintLayout>(R.id.ecodDetailLayout).visible()
        } else {
            view!!.findViewById<ConstraintLayout>(R.id.ecodDetailLayout).gone()
        }

        view!!.findViewById<ImageView>(R.id.ecodButtonInfo).setOnClickListener {
            val data = ArrayList<JsonObject>()

            val ecod1 = JsonObject()
            ecod1.addProperty("image", com.ixvadex.R.drawable.ic_ecod_info1)
            ecod1.addProperty("title", getString(com.ixvadex.R.string.what_is_ecod))
            ecod1.addProperty("desc", getString(com.ixvadex.R.string.pay_your_goods))
            data.add(ecod1)

            val ecod2 = JsonObject()
            ecod2.addProperty("image", com.ixvadex.R.drawable.ic_ecod_info2)
            ecod2.addProperty("title", getString(com.ixvadex.R.string.customer_convenience))
            ecod2.addProperty("desc", getString(com.ixvadex.R.string.you_can_place))
            data.add(ecod2)

            val dialog = ECODInfoDialog.newInstance(data)
            activity?.let { DialogUtils.showDialog(dialog, true, it.supportFragmentManager) }
        }


        view!!.findViewById<DecimalEditText>(R.id.ecodPrice).setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                view!!.findViewById<ConstraintLayout>(R.id.ecodPriceLayout).setBackgroundResource(com.ixvadex.R.drawable.round_white_border_primary)
            } else {
                view!!.findViewById<ConstraintLayout>(R.id.ecodPriceLayout).setBackgroundResource(com.ixvadex.R.drawable.round_white_border_bluelight)
            }
        }

        view!!.findViewById<DecimalEditText>(R.id.ecodPrice).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                // The buttons are re-validated on every edit, before the range check below runs.
                view!!.findViewById<Button>(R.id.buttonCreateShipment).isEnabled = formValidation()
                view!!.findViewById<Button>(R.id.buttonCreateShipment).setText(setButtonTextBasedOnFormValidation())
                view!!.findViewById<Button>(R.id.buttonCreateShipmentFloating).isEnabled = formValidation()
                view!!.findViewById<Button>(R.id.buttonCreateShipmentFloating).setText(setButtonTextBasedOnFormValidation())

                // Dots are stripped before parsing because the amount may carry thousands
                // separators, so "1.250.000" becomes 1250000. Empty text, non-digits or a number
                // outside the Int range make toIntOrNull return null, and the price is then taken
                // as 0.
                val value = view!!.findViewById<DecimalEditText>(R.id.ecodPrice).text.toString().replace(".", "")
                var intValue = value.toIntOrNull()
                if (intValue == null) {
                    intValue = 0
                }
                // The price is stored before the range check, so an out-of-range amount still
                // reaches the view model and the payment detail.
                viewModel.inputtedItemPriceEcod = intValue
                // Both bounds are inclusive: an amount equal to the minimum or to the maximum
                // counts as valid and clears the error.
                if (intValue < viewModel.minimumItemPriceCod) {
                    context?.let { view!!.findViewById<ConstraintLayout>(R.id.ecodPriceLayout).background = ContextCompat.getDrawable(it, com.ixvadex.R.drawable.round_lightred_border) }
                    view!!.findViewById<TextView>(R.id.ecodItemPriceError).visible()
                    // The limit in the message is formatted with NumberUtils.toGermanFormat, while
                    // the check above uses the raw value.
                    view!!.findViewById<TextView>(R.id.ecodItemPriceError).text = getString(com.ixvadex.R.string.minimum_item_price, NumberUtils.toGermanFormat(viewModel.minimumItemPriceCod))
                } else if (intValue > viewModel.maximumItemPriceCod) {
                    context?.let { view!!.findViewById<ConstraintLayout>(R.id.ecodPriceLayout).background = ContextCompat.getDrawable(it, com.ixvadex.R.drawable.round_lightred_border) }
                    view!!.findViewById<TextView>(R.id.ecodItemPriceError).visible()
                    view!!.findViewById<TextView>(R.id.ecodItemPriceError).text = getString(com.ixvadex.R.string.maximum_item_price, NumberUtils.toGermanFormat(viewModel.maximumItemPriceCod))
                } else {
                    context?.let { view!!.findViewById<ConstraintLayout>(R.id.ecodPriceLayout).background = ContextCompat.getDrawable(it, com.ixvadex.R.drawable.round_white_border_primary) }
                    view!!.findViewById<TextView>(R.id.ecodItemPriceError).gone()
                }
                // update payment detail
                updatePaymentDetail()
            }
        })
    }

    private fun setupMultiService() {
        multiServiceAdapter = MultiServiceAdapter()
        // Both adapters start from the current service type, so the inline list and the dialog
        // list show the same selection.
        multiServiceAdapter.setSelectedType(viewModel.shipmentServiceType)
        multiServiceInDialogAdapter = MultiServiceAdapter().apply {
            setDisplaySize(true)
            setSelectedType(viewModel.shipmentServiceType)
        }

        // One listener serves both the inline list and the dialog list, so a choice behaves the
        // same in either place.
        val adapterListener = object : MultiServiceAdapter.AdapterListener {
            override fun onItemClicked(position: Int, data: MultiServiceMenu) {
                // The confirmation prompt appears only when a different service is chosen.
                // Choosing the current one just collapses the list and reloads the rates.
                if (data.serviceType != viewModel.shipmentServiceType) {
                    showPromptDialog(
                        getString(com.ixvadex.R.string.change_service) + "?",
                        getString(com.ixvadex.R.string.change_service_desc),
                        getString(com.ixvadex.R.string.ok),
                        getString(com.ixvadex.R.string.cancel),
                        object : DialogCallback.AlertCallback {
                            override fun onPositiveButtonClick() {
                                viewModel.showAllService = false
                                viewModel.shipmentServiceType = data.serviceType
                                // Each menu entry is re-flagged, so only entries with the chosen
                                // service type stay selected.
                                viewModel.menuFromSetting.forEach {
                                    it.isSelected = it.serviceType == data.serviceType
                                }
                                viewModel.setRatesByZipcodeFromDummy()
                            }

                            override fun onNegativeButtonClick() {
                                // DO NOTHING
                            }
                        }
                    )
                } else {
                    viewModel.showAllService = false
                    viewModel.setRatesByZipcodeFromDummy()
                }
            }
        }

        multiServiceAdapter.setListener(adapterListener)
        multiServiceInDialogAdapter.setListener(adapterListener)

        view!!.findViewById<RecyclerView>(R.id.serviceList).apply {
            adapter = multiServiceAdapter
            layoutManager = LinearLayoutManager(requireContext())
        }

        view!!.findViewById<RecyclerView>(R.id.serviceListInDialog).apply {
            adapter = multiServiceInDialogAdapter
            layoutManager = LinearLayoutManager(requireContext())
        }

        val extraType = viewModel.extraType
        // A null extra type is treated like an empty one. The floating bar is used only for
        // multi-service without an extra type, otherwise the fixed bottom bar is shown.
        if (viewModel.multiService && (extraType == null || extraType.isEmpty())) {
            view!!.findViewById<ConstraintLayout>(R.id.bottomFloatingLayout).visible()
            view!!.findViewById<ConstraintLayout>(R.id.bottomLayout).gone()
        } else {
            view!!.findViewById<ConstraintLayout>(R.id.bottomFloatingLayout).gone()
            view!!.findViewById<ConstraintLayout>(R.id.bottomLayout).visible()
        }

        // point the arrow according to whether all services are shown
        if (viewModel.showAllService) {
            view!!.findViewById<ImageView>(R.id.iconUp).rotation = 180f
        } else {
            view!!.findViewById<ImageView>(R.id.iconUp).rotation = 0f
        }
    }
}
