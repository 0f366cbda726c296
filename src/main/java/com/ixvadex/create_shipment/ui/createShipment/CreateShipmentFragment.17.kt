package com.ixvadex.create_shipment.ui.createShipment

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ixvadex.Analytics
import com.ixvadex.R as app
import com.ixvadex.base.BaseFragment
import com.ixvadex.component.NumberPickerView
import com.ixvadex.create_shipment.R
import com.ixvadex.data.model.shipment.deliveryMaxTime
import com.ixvadex.data.model.shipment.deliveryMinTime
import com.ixvadex.data.model.shipment.displayTime
import com.ixvadex.data.model.shipment.pickupMaxTime
import com.ixvadex.data.model.shipment.pickupMinTime
import com.ixvadex.extension.gone
import com.ixvadex.extension.hidden
import com.ixvadex.extension.setOnSingleClickListener
import com.ixvadex.extension.showPromptDialog
import com.ixvadex.extension.translateShipmentType
import com.ixvadex.extension.visible
import com.ixvadex.utils.DateUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.abs

class CreateShipmentFragment : BaseFragment() {

    private var paymentDetailBehavior: BottomSheetBehavior<NestedScrollView>? = null
    private var selectServiceBehavior: BottomSheetBehavior<LinearLayout>? = null
    var currentTimeSlotSlideUp = 0

    private fun setupPaymentDetailSlideUp() {
        val layoutPaymentDetailSlidingUp =
            requireView().findViewById<NestedScrollView>(R.id.paymentDetailSlidingUp)
        paymentDetailBehavior = BottomSheetBehavior.from(layoutPaymentDetailSlidingUp)

        // The sheet starts hidden and is opened only from the payment details button.
        paymentDetailBehavior?.hidden()

        paymentDetailBehavior?.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {

            }

            override fun onSlide(bottonSheet: View, slideOffset: Float) {
                var alpha = 1f

                // slideOffset runs from -1 (hidden) through 0 (collapsed) to 1 (expanded), so only
                // the hiding range fades the overlay, e.g. -0.25 gives alpha 0.75. From collapsed
                // upward the overlay stays fully opaque, and NaN is skipped so it never reaches
                // the view's alpha.
                if (!slideOffset.isNaN() && slideOffset < 0) {
                    alpha = 1f - abs(slideOffset)
                }
                requireView().findViewById<View>(R.id.blackTransparent).alpha = alpha

                // The exact -1 is the fully hidden position: only then is the overlay removed and
                // the hidden state pushed to the view model, so a partial drag never reports
                // hidden.
                if (slideOffset == -1f) {
                    requireView().findViewById<View>(R.id.blackTransparent).gone()
                    viewModel.updatePaymentDetailBehaviorState(BottomSheetBehavior.STATE_HIDDEN)
                } else {
                    requireView().findViewById<View>(R.id.blackTransparent).visible()
                }
            }
        })

        requireView().findViewById<TextView>(R.id.buttonPaymentDetails).setOnClickListener {
            // The details are refreshed before expanding so the sheet never shows stale amounts.
            updatePaymentDetail()
            viewModel.updatePaymentDetailBehaviorState(BottomSheetBehavior.STATE_EXPANDED)
        }
    }


    private fun setupSelectServiceSlideUp() {
        val layoutSelectServiceSlidingUp =
            requireView().findViewById<LinearLayout>(R.id.selectServiceSlidingUp)
        selectServiceBehavior = BottomSheetBehavior.from(layoutSelectServiceSlidingUp)

        selectServiceBehavior?.hidden()

        selectServiceBehavior?.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {

            }

            override fun onSlide(bottonSheet: View, slideOffset: Float) {
                var alpha = 1f

                if (!slideOffset.isNaN() && slideOffset < 0) {
                    alpha = 1f - abs(slideOffset)
                }
                if (requireView().findViewById<View>(R.id.blackTransparent) != null) {
                    requireView().findViewById<View>(R.id.blackTransparent).alpha = alpha

                    // Hiding this sheet also drops the show-all flag and reloads the rates, so the
                    // next opening starts from the default service list.
                    if (slideOffset == -1f) {
                        requireView().findViewById<View>(R.id.blackTransparent).gone()
                        viewModel.updateSelectServiceBehaviorState(BottomSheetBehavior.STATE_HIDDEN)
                        viewModel.setShowAllService(false)
                        viewModel.setRatesByZipcodeFromDummy()
                    } else {
                        requireView().findViewById<View>(R.id.blackTransparent).visible()
                    }
                }
            }
        })

        requireView().findViewById<Button>(R.id.btnChangeService).setOnSingleClickListener {
            viewModel.updateSelectServiceBehaviorState(BottomSheetBehavior.STATE_HIDDEN)
        }
    }

    private fun slideUpTimeSlotClick(dialog: CreateShipmentFragment, view: View) {
        // currentTimeSlotSlideUp 0 means the sheet edits the pickup time; any other value edits
        // the arrival time.
        if (currentTimeSlotSlideUp == 0) {
            viewModel.estimatedPickupDate = viewModel.currentPickerDate
            viewModel.estimatedPickupTime =
                viewModel.currentPickerTime ?: viewModel.timeDetailList?.find {
                    // With no picked time, the time slot whose pickup label (displayTime(0))
                    // equals the picker's shown text is used. The index is bounds-checked, and an
                    // out-of-range index compares against "".
                    it.displayTime(0) == if ((requireView().findViewById<NumberPickerView>(
                            R.id.timePicker
                        ).value >= 0) && (requireView().findViewById<NumberPickerView>(
                            R.id.timePicker
                        ).displayedValues.size > requireView().findViewById<NumberPickerView>(
                            R.id.timePicker
                        ).value)
                    ) requireView().findViewById<NumberPickerView>(R.id.timePicker).displayedValues[requireView().findViewById<NumberPickerView>(
                        R.id.timePicker
                    ).value] else ""
                }
            // A new pickup time can invalidate the chosen arrival, so the arrival is reset to
            // follow it.
            resetArrivalTimeByPickup()
        } else {
            viewModel.estimatedArrivalDate = viewModel.currentPickerDate
            viewModel.estimatedArrivalTime =
                viewModel.currentPickerTime ?: viewModel.timeDetailList?.find {
                    it.displayTime(1) == if ((requireView().findViewById<NumberPickerView>(
                            R.id.timePicker
                        ).value >= 0) && (requireView().findViewById<NumberPickerView>(
                            R.id.timePicker
                        ).displayedValues.size > requireView().findViewById<NumberPickerView>(
                            R.id.timePicker
                        ).value)
                    ) requireView().findViewById<NumberPickerView>(R.id.timePicker).displayedValues[requireView().findViewById<NumberPickerView>(
                        R.id.timePicker
                    ).value] else ""
                }

            // Only an arrival chosen here is flagged as custom; a pickup choice leaves the flag as
            // it is.
            viewModel.isCustomDeliveryTime = true
        }

        println("select time cuy")
        updateEstimateTimeUI()
        viewModel.updateStateTimeSlot(BottomSheetBehavior.STATE_HIDDEN)
        // The inline and floating create buttons get the same enabled state and text so they never
        // disagree.
        requireView().findViewById<Button>(R.id.buttonCreateShipment).isEnabled =
            formValidation()
        requireView().findViewById<Button>(R.id.buttonCreateShipment).setText(
            setButtonTextBasedOnFormValidation()
        )
        requireView().findViewById<Button>(R.id.buttonCreateShipmentFloating).isEnabled =
            formValidation()
        requireView().findViewById<Button>(R.id.buttonCreateShipmentFloating).setText(
            setButtonTextBasedOnFormValidation()
        )

        val calender: Calendar = Calendar.getInstance()
        // An empty server time falls back to the device time
        val date = viewModel.timeZoneDetail?.currenttime?.let {
            if (it.isNotEmpty()) DateUtils().stringToDateTime(it) else Date()
        }
        // A missing time zone detail or server time also falls back to the device time.
        calender.time = date ?: Date()
        val before = calender.clone() as Calendar
        val after = calender.clone() as Calendar
        // The drop window is one hour from now, e.g. 14:05 gives "14:05 - 15:05".
        after.add(Calendar.HOUR_OF_DAY, +1)
        val format = SimpleDateFormat("HH:mm", Locale.getDefault())
        var beforeString = format.format(before.time)
        val afterString = format.format(after.time)
        beforeString += " - $afterString"
        // With no estimated time, both ends read "null" in the event.
        val pickupString =
            "${viewModel.estimatedPickupTime?.pickupMinTime()} - ${viewModel.estimatedPickupTime?.pickupMaxTime()}"
        val deliveryString =
            "${viewModel.estimatedArrivalTime?.deliveryMinTime()} - ${viewModel.estimatedArrivalTime?.deliveryMaxTime()}"
        val dataOptions = hashMapOf<String, Any?>()
        // The drop window is only recorded when useLocker is 0.
        if (viewModel.useLocker == 0) {
            dataOptions.put("Drop Time", beforeString)
        }
        dataOptions.put("Pickup Time", pickupString)
        dataOptions.put("Arrival Time", deliveryString)
        dataOptions.put("Service Type",
                if (viewModel.useLocker == 0) {
                    "LEW@TBOX"
                } else {
                    // When useLocker is not 0, an empty service type is reported as SAMEDAY.
                    if (viewModel.shipmentServiceType.isEmpty()) {
                        "SAMEDAY"
                    } else {
                        viewModel.shipmentServiceType
                    }
                }
        )
        dataOptions.put("App Version", Analytics.getUserAppVersion())
        dataOptions.put("Shipment Type", viewModel.shipmentType.translateShipmentType())
        dataOptions.put("Login Status", viewModel.isSignIn)

        Analytics.recordEvent(
            requireActivity().applicationContext,
            "Set Estimate Time On Shipment Creation",
            dataOptions
        )
    }


    private fun slideUpTimeSlotInfoClick(dialog: CreateShipmentFragment, view: View) {
        if (currentTimeSlotSlideUp == 0) {
            val title = getString(app.string.pickup_time_option_info_title)
            val message = getString(app.string.pickup_time_option_info_body)
            val positiveButtonText = getString(app.string.ok)
            // An empty negative text is passed to both info dialogs, whose title and body follow
            // the same pickup or arrival choice as the picker.
            showPromptDialog(title, message, positiveButtonText, "")
        } else {
            val title = getString(app.string.arrival_time_option_info_title)
            val message = getString(app.string.arrival_time_option_info_body)
            val positiveButtonText = getString(app.string.ok)
            showPromptDialog(title, message, positiveButtonText, "")
        }
    }


}
