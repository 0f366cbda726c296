package com.ixvadex.create_shipment.ui.createShipment

import android.app.Activity
import android.content.Intent
import android.widget.CheckBox
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.R
import com.ixvadex.base.BaseFragment
import com.ixvadex.component.DecimalEditText
import com.ixvadex.component.NumberPickerView
import com.ixvadex.create_shipment.CreateShipmentActivity
import com.ixvadex.create_shipment.ui.donation.SelectedDonation
import com.ixvadex.data.model.common.FilterPayload
import com.ixvadex.data.model.shipment.TimeDetail
import com.ixvadex.data.model.shipment.displayTime
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity
import java.util.Calendar
import java.util.Date
import timber.log.Timber

class CreateShipmentFragment : BaseFragment() {

    // Builds six consecutive days, starting with the given date.
    private fun generateDateList(initialDate: Date): List<Date> {
        val dateList = mutableListOf<Date>()
        val iteratedDate = Calendar.getInstance()
        iteratedDate.time = initialDate
        for (index in 0 until 6) {
            if (index == 0) {
                // Index 0 keeps the start date. Each later index advances the calendar one day, so
                // a start on day N gives days N to N+5.
                val date = iteratedDate.time
                dateList.add(date)
            } else {
                iteratedDate.add(Calendar.DATE, 1)
                dateList.add(iteratedDate.time)
            }
        }
        return dateList
    }

    private fun renderError(error: AppError) {
        // Throws ClassCastException if the fragment is hosted by any other activity.
        val baseActivity = (activity as CreateShipmentActivity)
        when(error.type) {
            // Request code 2212 lets the caller recognise the return from the no-internet screen.
            ErrorType.INTERNET_ERROR -> baseActivity.navigateForResultTo(
                2212, NoInternetErrorActivity::class.java)
            else -> baseActivity.showAlertDialog(
                title = getString(R.string.form_title_error),
                message = error.message ?: "", buttonTitle = getString(R.string.okay),
                callback = object : DialogCallback.AlertCallback {}
            )
        }
    }

    private fun formValidation(): Boolean {
        val button = setButtonTextBasedOnFormValidation()

        // Labels that point the user to item name, shipment detail or waste type count as valid,
        // so every later check is skipped in those states.
        if (button == R.string.set_item_name || button == R.string.set_shipment_detail) {
            return true
        }

        if (button == R.string.set_waste_type) {
            return true
        }


        if ("INSTANT MULTIDROP" == viewModel.shipmentServiceType) {
            var valid = true
            // Multidrop checks the disclaimer even for guests; the single-destination path below
            // skips it when asGuest is set. The floating checkbox is read when multiService is
            // true.
            if(!viewModel.multiService && !view!!.findViewById<CheckBox>(com.ixvadex.create_shipment.R.id.disclaimer_checkbox).isChecked) return false
            if(viewModel.multiService && !view!!.findViewById<CheckBox>(com.ixvadex.create_shipment.R.id.disclaimer_floating_checkbox).isChecked) return false
            if (viewModel.currentPickupLocation.name.isEmpty()) {
                return false
            }

            // Multidrop needs at least two destinations, each with a package size, and loaded
            // multidrop rates.
            if (viewModel.currentMultiDestinationLocation.size < 2 ) {
                return false
            }

            if (viewModel.currentMultiDestinationLocation.any{it.packageSize==null}) {
                return false
            }

            if (viewModel.currentRatesMultiDrop == null) {
                return false
            }
            return valid
        }

        if (viewModel.currentPickupLocation.name.isEmpty()) {
            return false
        }

        if (viewModel.currentDestinationLocation.name.isEmpty()) {
            return false
        }

        // "0000-00-00" is compared as the unset date; INSTANT GOSEND is exempt from the date
        // requirement.
        if (("INSTANT GOSEND" != viewModel.shipmentServiceType) && ((viewModel.currentPickupLocation.estimatedDate == "0000-00-00") || (viewModel.currentDestinationLocation.estimatedDate == "0000-00-00"))) {
            return false
        }

        if (viewModel.packageSize == null) {
            return false
        }

        // With no item types, the form passes only for PAXEL RECYCLE with a waste type chosen.
        if (viewModel.selectedItemTypes?.types.isNullOrEmpty()) {
            return "PAXEL RECYCLE" == viewModel.shipmentServiceType && !viewModel.selectedWasteType.isNullOrEmpty()
        }

        if ("INSTANT GOSEND" == viewModel.shipmentServiceType && viewModel.itemName.isEmpty()) {
            return false
        }

        if ("PAXEL RECYCLE" == viewModel.shipmentServiceType && viewModel.selectedWasteType.isNullOrEmpty()) {
            return false
        }

        if(!viewModel.asGuest &&
                (!viewModel.multiService && !view!!.findViewById<CheckBox>(com.ixvadex.create_shipment.R.id.disclaimer_checkbox).isChecked
                        || viewModel.multiService && !view!!.findViewById<CheckBox>(com.ixvadex.create_shipment.R.id.disclaimer_floating_checkbox).isChecked)) {
            return false
        }

        if(viewModel.isECODChecked()) {
            // Dots are stripped before parsing, so "150.000" becomes 150000. Empty, non-numeric or
            // Int-overflowing text gives null and fails. The bounds are inclusive.
            val price = view!!.findViewById<DecimalEditText>(com.ixvadex.create_shipment.R.id.ecodPrice).text.toString().replace(".","").toIntOrNull()

            if(price == null || !(price >= viewModel.minimumItemPriceCod && price <= viewModel.maximumItemPriceCod)){
                return false
            }
        }

        return true
    }

    /**
     * Checks run in a fixed order and the first unmet requirement decides the label, so reordering
     * them changes which prompt the user sees.
     */
    private fun setButtonTextBasedOnFormValidation() : Int {
        var valid = 0
        if (viewModel.currentPickupLocation.name.isEmpty()) {
            valid = R.string.set_pickup
            return valid
        }
        if ("INSTANT MULTIDROP" == viewModel.shipmentServiceType) {
            if (viewModel.currentMultiDestinationLocation.isEmpty()) {
                valid = R.string.set_destination
                return valid
            }

            if (viewModel.currentMultiDestinationLocation.any{it.packageSize==null}) {
                valid = R.string.set_shipment_detail
                return valid
            }

            // Once every destination has a package size, multidrop skips all the
            // single-destination checks below.
            return R.string.pay_now
        }

        if (viewModel.currentDestinationLocation.name.isEmpty()) {
            valid = R.string.set_destination
            return valid
        }

        if (("INSTANT GOSEND" != viewModel.shipmentServiceType) && ((viewModel.currentPickupLocation.estimatedDate == "0000-00-00") || (viewModel.currentDestinationLocation.estimatedDate == "0000-00-00"))) {
            valid = R.string.set_shipment_date
            return valid
        }

        if (("INSTANT GOSEND" != viewModel.shipmentServiceType) && (viewModel.packageSize == null)) {
            valid = R.string.set_shipment_detail
            return valid
        }

        if (viewModel.selectedItemTypes?.types.isNullOrEmpty()) {
            valid = if (("INSTANT GOSEND" != viewModel.shipmentServiceType) && ("PAXEL RECYCLE" != viewModel.shipmentServiceType)) {
                R.string.set_item_type
            } else if ("PAXEL RECYCLE" == viewModel.shipmentServiceType && !viewModel.selectedWasteType.isNullOrEmpty()) {
                R.string.pay_now
            } else if ("PAXEL RECYCLE" == viewModel.shipmentServiceType) {
                R.string.set_waste_type
            } else {
                R.string.set_shipment_detail
            }
            return valid
        }

        if ("INSTANT GOSEND" == viewModel.shipmentServiceType && viewModel.itemName.isEmpty()) {
            valid = R.string.set_item_name
            return valid
        }

        if ("PAXEL RECYCLE" == viewModel.shipmentServiceType && viewModel.selectedWasteType.isNullOrEmpty()) {
            valid = R.string.set_waste_type
            return valid
        }

        if(viewModel.isECODChecked()) {
            val price = view!!.findViewById<DecimalEditText>(com.ixvadex.create_shipment.R.id.ecodPrice).text.toString().replace(".","").toIntOrNull()

            if((price == null || !(price >= viewModel.minimumItemPriceCod && price <= viewModel.maximumItemPriceCod))){
                return R.string.set_ecod_price
            }
            // A valid ECOD price labels the button create_shipment instead of pay_now.
            return R.string.create_shipment
        } else {
            return R.string.pay_now
        }
    }


    private fun onTimeSlotPicked(
        displayText: Array<String>,
        fragment: CreateShipmentFragment,
        i: Int,
        timeSlotItem: List<TimeDetail>,
        view: NumberPickerView,
        i1: Int,
        i2: Int
    )
    {
        // An index outside displayText yields "", which matches no slot and clears
        // currentPickerTime.
        val s = if(i2 >=0 && displayText.size > i2) displayText[(if (i2 >= displayText.size) displayText.size - 1 else i2)] ?: "" else ""
        // Slots are matched by their rendered text, using format 0 for the first column value and
        // 1 otherwise; the first match wins.
        fragment.viewModel.currentPickerTime = timeSlotItem.firstOrNull { displayTime(it, if(i == 0) 0 else 1) == s }
        Timber.i("On change ${fragment.viewModel.currentPickerTime}")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 300 carries the donation selection.
        if(requestCode == 300) {
            if(resultCode == Activity.RESULT_OK && data != null) {
                (data?.getParcelableExtra("donation") as com.ixvadex.pages.donation.SelectedDonation?)?.let {
                    // The list is rebuilt from the result alone. A code repeated in the result
                    // keeps one entry, holding the last count seen.
                    viewModel.donations.clear()
                    it.items.forEach(){item ->
                        if(viewModel.donations.filter {donation ->  donation.code == item.code}.size > 0) {
                            viewModel.donations.firstOrNull {donation ->  donation.code == item.code}?.count = item.count
                        } else
                            viewModel.donations.add(item)
                    }
                    viewModel.selectedDonation = SelectedDonation(items = viewModel.donations)
                    val payloadAll = FilterPayload()
                    payloadAll.sort_type = "asc"
                    payloadAll.sort_by = "order_field"
                    payloadAll.page = 1
                    payloadAll.limit = 10
                    payloadAll.search_param = ""
                    viewModel.getDonation(payloadAll)
                    // The total is zeroed before the sections below are refreshed.
                    viewModel.costTotal = 0

                    updateWasteType()
                    updateBagRecycle()
                    updatePackageDetail()
                    updateExtraPackaging()
                    updateDonation()
                    updatePaymentDetail()
                }
            }
        }
    }

    companion object

}
