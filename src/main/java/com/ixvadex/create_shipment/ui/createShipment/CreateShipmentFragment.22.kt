package com.ixvadex.create_shipment.ui.createShipment

import com.ixvadex.base.BaseFragment
import com.ixvadex.data.model.shipment.convertIntoDayWeek
import com.ixvadex.data.model.shipment.deliveryMaxTime
import com.ixvadex.data.model.shipment.getAvailableDay
import com.ixvadex.data.model.shipment.getAvailableTimeSlot
import com.ixvadex.data.model.shipment.pickupMaxTime
import com.ixvadex.data.model.shipment.pickupMinTime
import com.ixvadex.extension.toDate
import com.ixvadex.utils.DateUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class CreateShipmentFragment : BaseFragment() {

    private fun findEstimatedDateTime() {
        val calendar = Calendar.getInstance().apply {
            // Uses plain let, so a null currenttime also reaches isNullOrEmpty and falls back to
            // the device clock, as does a string that fails to parse.
            time = viewModel.timeZoneDetail?.currenttime.let {
                return@let if (it.isNullOrEmpty()) Date() else DateUtils().stringToDateTime(it)
                    ?: Date()
            }
            //push the pickup estimate one hour later when useLocker is 0
            if (viewModel.useLocker == 0) add(Calendar.HOUR_OF_DAY, 1)
        }.clone() as Calendar
        // Cloned after the hour shift but before the next-day shift below, so the pickup and
        // arrival estimates never get that +1 day and are shifted by dayExtra instead.
        val calendarTemp = calendar.clone() as Calendar
        val calendarTempArrival = calendar.clone() as Calendar
        //get extra pickup time before available time
        val listAscByPickupTimeSlot = viewModel.timeDetailList?.sortedBy { it.pickupMinTime() }
        // Largest pickupMinTime divided by 100, e.g. 1400 gives 14. Falls back to 20 when the list
        // is null or empty.
        val extraTimePickup =
            listAscByPickupTimeSlot?.lastOrNull()?.pickupMinTime()?.div(100) ?: 20
        //get early available time slot based on current hour time
        //this time is used for pickup
        val findAllAvailableTimeSlotChosenFirst =
            viewModel.timeDetailList?.getAvailableTimeSlot(viewModel.timeZoneHour, extraTimePickup)
        //sort asc by pickup start time
        var chosenFirstTimeSlot = findAllAvailableTimeSlotChosenFirst
            ?.sortedBy {
                it.pickupMinTime()
            }?.firstOrNull()
        chosenFirstTimeSlot?.availableDay?.dayDetails
        //no slot left today: pickup moves to the next day, except for instant gosend and instant multidrop
        val isUserBookBeforeMidnight = chosenFirstTimeSlot != null
                && findAllAvailableTimeSlotChosenFirst?.firstOrNull()?.availableDay?.unavailableDayDetails?.firstOrNull()?.diff?.toIntOrNull() != 0
        if (chosenFirstTimeSlot == null
            && viewModel.shipmentServiceType != "INSTANT GOSEND"
            && viewModel.shipmentServiceType != "INSTANT MULTIDROP"
        ) {
            calendar.add(
                Calendar.DAY_OF_MONTH,
                1
            )
        }
        // Instant services keep today's pickup and arrival dates even when no slot is left.
        if (isUserBookBeforeMidnight || (viewModel.shipmentServiceType == "INSTANT GOSEND" || viewModel.shipmentServiceType == "INSTANT MULTIDROP")
        ) {
            //do nothing
        } else {
            //shift pickup and arrival dates by the day difference of the earliest slot
            chosenFirstTimeSlot =
                viewModel.timeDetailList?.sortedBy { it.pickupMinTime() }?.firstOrNull()

            // Falls back to 1 day when there is no day detail or its diff is not numeric.
            val dayExtra =
                chosenFirstTimeSlot?.availableDay?.dayDetails.let { it?.firstOrNull()?.diff?.toIntOrNull() }
                    ?: 1
            calendarTemp.add(
                Calendar.DAY_OF_MONTH,
                dayExtra
            )

            calendarTempArrival.add(
                Calendar.DAY_OF_MONTH,
                chosenFirstTimeSlot?.availableDay?.dayDetails.let {
                    it?.firstOrNull()?.diff?.toIntOrNull() ?: 1
                }
            )
        }


        //recycle service: take every date from the nearest available day
        if (viewModel.shipmentServiceType == "PAXEL RECYCLE") {

            val listDayDetails =
                viewModel.currentTimeDetail?.getAvailableDay()

            val nearestDate = listDayDetails?.firstOrNull()?.nearestDate
            // All three calendars take the same nearest date, overriding every earlier shift.
            calendar.time = nearestDate?.let { DateUtils().stringToDate(it) }
            calendarTemp.time = nearestDate?.let { DateUtils().stringToDate(it) }
            calendarTempArrival.time = nearestDate?.let { DateUtils().stringToDate(it) }
        }

        val unavailableList =
            chosenFirstTimeSlot?.availableDay?.unavailableDays?.convertIntoDayWeek()
                ?: emptyList<Int>()
        //after the service days, skip forward past unavailable days of the week
        val expectedDateEstimateDel =
            if ((chosenFirstTimeSlot?.serviceDay ?: 0) > 0) Calendar.getInstance()
                .apply {
                    time = calendarTempArrival.time
                    add(
                        Calendar.DAY_OF_MONTH,
                        chosenFirstTimeSlot?.serviceDay ?: 1
                    )
                } else null

        if ((chosenFirstTimeSlot?.serviceDay ?: 0) > 0) {
            val finalDateEstimateDel =
                Calendar.getInstance()
            // Tries serviceDay+0 through serviceDay+7 and stops at the first weekday not in
            // unavailableList, matched against Calendar.DAY_OF_WEEK values. If every try is
            // unavailable, the result stays at serviceDay+7. Example: serviceDay 2 from a Friday
            // lands on Sunday; if Sunday is unavailable, o=1 gives Monday.
            loop@ for (o in 0..7) {
                finalDateEstimateDel.time = calendarTempArrival.time
                finalDateEstimateDel.apply {
                    add(
                        Calendar.DAY_OF_MONTH,
                        (chosenFirstTimeSlot?.serviceDay ?: 1) + o
                    )
                }
                val currentDate = finalDateEstimateDel.get(Calendar.DAY_OF_WEEK)
                val currentPublic = unavailableList.find { it == currentDate }
                currentPublic ?: break
            }

            calendarTempArrival.time = finalDateEstimateDel.time
            // Both calendars come from getInstance, so they differ only when a day was skipped.
            // The flag is only ever set to true here.
            if (expectedDateEstimateDel != finalDateEstimateDel) viewModel.setCustomDeliveryTime(true)
        }


        viewModel.setInitialPickupDate(calendar.time)
        viewModel.setInitialTime(chosenFirstTimeSlot)
        // A "0000-00-00" date or a missing min/max time means there is no stored estimate to
        // reuse. Recycle always recomputes.
        if (viewModel.currentPickupLocation.estimatedDate == "0000-00-00"
            || viewModel.currentDestinationLocation.estimatedDate == "0000-00-00"
            || viewModel.currentPickupLocation.estimatedTimeMinimum == null
            || viewModel.currentDestinationLocation.estimatedTimeMinimum == null
            || viewModel.currentPickupLocation.estimatedTimeMaximum == null
            || viewModel.currentDestinationLocation.estimatedTimeMaximum == null
            || viewModel.shipmentServiceType == "PAXEL RECYCLE"
        ) {
            viewModel.setEstimatedPickupTime(chosenFirstTimeSlot)
            viewModel.setEstimatedArrivalTime(chosenFirstTimeSlot)
            viewModel.setEstimatedPickupDate(calendarTemp.time)
            viewModel.setEstimatedArrivalDate(calendarTempArrival.time)

            if (viewModel.shipmentServiceType == "PAXEL RECYCLE") {
                //check the recycle pickup limit for the chosen pickup date
                val tanggal =
                    SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendarTemp.time)
                viewModel.checkLimitationPickupRecyle(tanggal)
            }
        } else {
            viewModel.setEstimatedPickupTime(
                viewModel.timeDetailList?.firstOrNull {
                    it.pickupMaxTime() == viewModel.currentPickupLocation.estimatedTimeMaximum
                }
            )

            // The fallback reads viewModel.estimatedPickupTime, so this call has to stay after the
            // pickup setter above.
            viewModel.setEstimatedArrivalTime(
                viewModel.timeDetailList?.firstOrNull { it.deliveryMaxTime() == viewModel.currentDestinationLocation.estimatedTimeMaximum }
                    ?: viewModel.timeDetailList?.firstOrNull {
                        it.deliveryMaxTime() == viewModel.estimatedPickupTime?.deliveryMaxTime()
                    }

            )
            viewModel.setEstimatedPickupDate(
                viewModel.currentPickupLocation.estimatedDate?.toDate(
                    requireContext()
                )
            )
            viewModel.setEstimatedArrivalDate(
                viewModel.currentDestinationLocation.estimatedDate?.toDate(
                    requireContext()
                )
            )
        }
        // Runs last so the UI sees every setter above.
        updateEstimateTimeUI()
    }

    /**
     * Rebuilds the arrival date from the stored pickup date, or from now when none is set, using
     * the same weekday skip as findEstimatedDateTime. The arrival slot becomes the pickup slot
     * itself.
     */
    private fun resetArrivalTimeByPickup() {
        val temp = Calendar.getInstance().clone() as Calendar
        viewModel.estimatedPickupDate?.let {
            temp.time = it
        }
        val listDayDetails = viewModel.estimatedPickupTime?.availableDay

        val unavailableList =
            listDayDetails?.unavailableDays?.convertIntoDayWeek() ?: emptyList<Int>()
        //after the service days, skip forward past unavailable days of the week
        if ((viewModel.estimatedPickupTime?.serviceDay
                ?: 0) > 0
        ) {
            val finalDateEstimateDel =
                Calendar.getInstance()
            loop@ for (o in 0..7) {
                finalDateEstimateDel.time = temp.time
                finalDateEstimateDel.apply {
                    add(
                        Calendar.DAY_OF_MONTH,
                        (viewModel.estimatedPickupTime?.serviceDay ?: 1) + o
                    )

                }
                val currentDate = finalDateEstimateDel.get(Calendar.DAY_OF_WEEK)
                val currentPublic = unavailableList.find { it == currentDate }
                currentPublic ?: break
            }

            temp.time = finalDateEstimateDel.time
        }
        viewModel.setEstimatedArrivalDate(temp.time)
        viewModel.setEstimatedArrivalTime(viewModel.estimatedPickupTime)


    }
}
