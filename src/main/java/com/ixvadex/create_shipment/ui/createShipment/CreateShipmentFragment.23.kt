package com.ixvadex.create_shipment.ui.createShipment

import android.annotation.SuppressLint
import android.content.Intent
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.gson.Gson
import com.ixvadex.base.BaseFragment
import com.ixvadex.create_shipment.CreateShipmentActivity
import com.ixvadex.create_shipment.R
import com.ixvadex.create_shipment.paymentMethod.PaymentMethodActivity
import com.ixvadex.data.model.shipment.arrivalDisplayText
import com.ixvadex.data.model.shipment.deliveryMaxTime
import com.ixvadex.data.model.shipment.deliveryMinTime
import com.ixvadex.data.model.shipment.pickupDisplayText
import com.ixvadex.data.model.shipment.pickupMaxTime
import com.ixvadex.data.model.shipment.pickupMinTime
import com.ixvadex.extension.dateToString
import com.ixvadex.extension.gone
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.calendarToString
import com.ixvadex.utils.DateUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.temporal.ChronoUnit
import timber.log.Timber

// Fragment that hosts the create-shipment screen.
// updateEstimateTimeUI refreshes the estimated pickup and arrival times on screen,
// enables or renames the create buttons, and opens the payment method screen
// when the user comes back from payment.
class CreateShipmentFragment : BaseFragment() {

    @SuppressLint("SetTextI18n")
    private fun updateEstimateTimeUI() {

        Timber.i("""
            ------------------------------------
            Update Estimate  Time UI
            pickup Date = ${viewModel.estimatedPickupDate}
            pickup Time = ${viewModel.estimatedPickupTime}
            ------------------------------------
            arrival Date = ${viewModel.estimatedArrivalDate}
            arrivaal Time = ${viewModel.estimatedArrivalTime}
        """.trimIndent())

        val pickupDate = viewModel.estimatedPickupDate?.run {
            DateUtils(context).dateToString(this, DateUtils(context).TIMESTAMPFORMAT)
        }

        val arrivalDate = viewModel.estimatedArrivalDate?.run {
            DateUtils(context).dateToString(this, DateUtils(context).TIMESTAMPFORMAT)
        }

        // The Date is formatted with TIMESTAMPFORMAT and then parsed as ISO_DATE_TIME. If that
        // format's output is not ISO text, parse throws DateTimeParseException.
        val EstimatedPickupDate = pickupDate?.run {
            LocalDateTime.parse(this, DateTimeFormatter.ISO_DATE_TIME)
                .atZone(ZoneId.systemDefault())
        }
        val EstimatedArrivalDate = arrivalDate?.run {
            LocalDateTime.parse(this, DateTimeFormatter.ISO_DATE_TIME)
                .atZone(ZoneId.systemDefault())
        }


        if(EstimatedPickupDate != null && EstimatedArrivalDate!= null){
            // DAYS.between counts whole 24-hour spans. Pickup Mar 3 10:00 and arrival Mar 5 09:00
            // give 1, not 2. If either date is null, serviceday keeps its earlier value.
            val serviceday = ChronoUnit.DAYS.between(EstimatedPickupDate, EstimatedArrivalDate).toInt()
            viewModel.serviceday = serviceday
        }



        viewModel.estimatedPickupDate?.let {
            // Pickup Date
            // date
            // use locker
            if (viewModel.useLocker == 0) {

                val calendar = Calendar.getInstance()
                // The server's current time is used when present. When it is null or empty, the
                // device clock is used.
                val currentTime = viewModel.timeZoneDetail?.currenttime?.let { cTime ->

                    if (cTime.isNotEmpty()) {
                        DateUtils().stringToDateTime(cTime)
                    } else null
                } ?: Date()
                calendar.time = currentTime

                val startTimeCalendar = calendar.clone() as Calendar
                val endTimeCalendar = calendar.clone() as Calendar

                // The window is one hour from the current time. 14:20 shows "14:20 - 15:20", and
                // 23:30 shows "23:30 - 00:30" under the start date.
                endTimeCalendar.add(Calendar.HOUR_OF_DAY, 1)

                val formattedDate = SimpleDateFormat("MMM d", Locale.getDefault())
                val formattedStartTime = formattedDate.format(startTimeCalendar.time)
                val formattedPickupDate = formattedDate.format(it)

                // pickupDateDrop holds the current date, while pickupDateExact holds the estimated
                // pickup date.
                viewModel.pickupDateDrop = formattedStartTime
                viewModel.pickupDateExact = formattedPickupDate

                // time
                val formattedTime = SimpleDateFormat("HH:mm", Locale.getDefault())
                val formattedStartTimeRange = formattedTime.format(startTimeCalendar.time)
                val formattedEndTimeRange = formattedTime.format(endTimeCalendar.time)

                val formattedTimeRange = "$formattedStartTimeRange - $formattedEndTimeRange"

                view?.findViewById<TextView>(R.id.createShipmentLabelPickupTime)?.text = "$formattedStartTime, $formattedTimeRange"

            } else {
                // pickup
                view?.findViewById<TextView>(R.id.createShipmentLabelPickupTime)?.text =
                    viewModel.estimatedPickupTime?.run {
                        // The display text falls back to English when no language preference is
                        // set.
                        pickupDisplayText(this, it, prefs.language ?: "en")
                    }
            }


            // "0000-00-00" is stored whenever dateToString returns null.
            viewModel.currentPickupLocation.estimatedDate =
            dateToString(it, requireContext()) ?: "0000-00-00"
            viewModel.currentPickupLocation.estimatedTimeMinimum = viewModel.estimatedPickupTime?.run {
                pickupMinTime(this)
            }
            viewModel.currentPickupLocation.estimatedTimeMaximum = viewModel.estimatedPickupTime?.run {
                pickupMaxTime(this)
            }
        }

        viewModel.estimatedArrivalDate?.let {
            Timber.i(viewModel.estimatedArrivalTime.toString())
            // arrival

            val pickupDateString = pickupDate?.run {
                DateUtils().stringToDate(this)
            }

            val calendar = Calendar.getInstance()
            val parsedDate = SimpleDateFormat("MMM d")
            // formatting moves the format's calendar to the pickup date
            pickupDateString?.let { date -> parsedDate.format(date) }
            // If the pickup date is null, nothing was formatted, so this calendar still holds the
            // time the format was created, and "tomorrow" becomes the day after now.
            val calendarFormat = parsedDate.calendar
            // This is the day after pickup, not after today. With pickup on Mar 3, tomorrow is
            // "Mar 4".
            calendarFormat.add(Calendar.DAY_OF_MONTH, 1)
            val tomorrow = calendarToString(calendarFormat, context, DateUtils().MD_FORMAT)
            val formattedDate = viewModel.estimatedArrivalDate?.let { date ->
                DateUtils(context).dateToString(date, DateUtils(context).MD_FORMAT)
            }

            if (viewModel.enabledFeatureAmplopETA && viewModel.shipmentServiceType == "PAXEL AMPLOP"){
                // A multi-day service shows a range. Pickup Mar 3 and arrival Mar 6 give "Mar 4 -
                // Mar 6".
                if (viewModel.serviceday > 1) {

                    view?.findViewById<TextView>(R.id.createShipmentLabelArivalTime)?.text =
                            "$tomorrow - $formattedDate"
                } else {
                    view?.findViewById<TextView>(R.id.createShipmentLabelArivalTime)?.text =
                        tomorrow.toString()
                }
            }else{
                view?.findViewById<TextView>(R.id.createShipmentLabelArivalTime)?.text =
                    viewModel.estimatedArrivalTime?.run {
                        arrivalDisplayText(this, it, prefs.language ?: "en")
                    }
            }


            viewModel.currentDestinationLocation.estimatedDate =
            dateToString(it, requireContext()) ?: "0000-00-00"
            viewModel.currentDestinationLocation.estimatedTimeMinimum =
                viewModel.estimatedArrivalTime?.run {
                    deliveryMinTime(this)
                }
            viewModel.currentDestinationLocation.estimatedTimeMaximum =
                viewModel.estimatedArrivalTime?.run {
                    deliveryMaxTime(this)
                }

            // requireView throws IllegalStateException when the fragment has no view, unlike the
            // view?. lookups elsewhere in this method.
            if (viewModel.shipmentServiceType == "PAXEL RECYCLE") {
                requireView().findViewById<ConstraintLayout>(R.id.createShipmentLayoutArrival).gone()
                requireView().findViewById<ImageView>(R.id.createShipmentBtnPickup).gone()
                requireView().findViewById<ConstraintLayout>(R.id.createShipmentLayoutPickup).isEnabled =
                    false
            }

        }



        // Both buttons get the same enabled state and label, so the floating and inline buttons
        // never disagree.
        view?.findViewById<Button>(R.id.buttonCreateShipment)?.isEnabled = formValidation()
        view?.findViewById<Button>(R.id.buttonCreateShipment)
            ?.setText(setButtonTextBasedOnFormValidation())
        view?.findViewById<Button>(R.id.buttonCreateShipmentFloating)?.isEnabled =
            formValidation()
        view?.findViewById<Button>(R.id.buttonCreateShipmentFloating)
            ?.setText(setButtonTextBasedOnFormValidation())


        // Navigate to payment summary
        if (viewModel.comeFrom == "payment"
            && viewModel.paymentSummaryPayload == null && !viewModel.hasChangeService) {

                 // The transaction code is regenerated before the payload is saved and sent, so
                 // the payment screen and the view model hold the same payload.
                 var paymentSummaryPayload =
                    viewModel.recreateTransactionCodeForPaymentSummary(buildCreateshipment())

                viewModel.saveDataForPaymentSummary(paymentSummaryPayload)

                val i = Intent(activity as CreateShipmentActivity, PaymentMethodActivity::class.java)

                val payload = Gson()
                i.putExtra("paymentSummary", payload.toJson(paymentSummaryPayload))
                i.putExtra("comeFrom", viewModel.comeFrom)
                i.putExtra("asGuest", viewModel.asGuest)
                i.putExtra("hasChangeService", viewModel.hasChangeService)
                // With no waste type, or a maxValue that does not parse, the divisor is 0f. Float
                // division then yields Infinity or NaN rather than throwing.
                i.putExtra("totalWeightWaste", viewModel.totalWeightWaste/ (viewModel.selectedWasteType?.firstOrNull()?.maxValue?.toFloatOrNull() ?: 0f))
                i.putExtra("totalCarbon", viewModel.selectedWasteType?.sumOf {
                    ((it.count / 1000) * (it.conversionValue ?: 0.0f)).toDouble()
                })

                if (viewModel.comeFrom == "payment"){
                    i.putExtra("id", viewModel.paymentId)
                } else {
                    i.putExtra("id", viewModel.draftId)
                }

                (activity as CreateShipmentActivity)
                    .navigateForResultTo(1122, i)

        }
        else if (viewModel.isOrderConsultEnabled) {
            viewModel.updateOrderConsultAddress()
        }
    }


}
