package com.ixvadex.create_shipment.ui.createShipment

import com.ixvadex.base.BaseFragment
import com.ixvadex.component.NumberPickerView
import com.ixvadex.create_shipment.R
import com.ixvadex.data.model.shipment.TimeDetail
import com.ixvadex.data.model.shipment.convertIntoDayWeek
import com.ixvadex.data.model.shipment.deliveryMinTime
import com.ixvadex.data.model.shipment.displayTime
import com.ixvadex.data.model.shipment.getAvailableTimeSlot
import com.ixvadex.data.model.shipment.pickupMinTime
import com.ixvadex.extension.dateToString
import com.ixvadex.utils.DateUtils
import java.util.Calendar
import java.util.Date

class CreateShipmentFragment : BaseFragment() {

    // Fills the date picker and then its time slots; type 0 is the initial pickup, other values the estimated arrival
    fun prepareTimePicker(type: Int) {
        val currentTime = Calendar.getInstance()
        // The server's current time is used when present; a null or empty value falls back to the
        // device clock.
        currentTime.time = viewModel.timeZoneDetail?.currenttime?.run {
            if (isNotEmpty()) DateUtils().stringToDateTime(this) else Date()
        } ?: Date()

        // When useLocker is 0 the date list starts one hour later, so a time in the last hour of a
        // day starts the list on the next day.
        if (viewModel.useLocker == 0) {
            currentTime.add(Calendar.HOUR_OF_DAY, 1)
        }

        val calendarPickupFrom = Calendar.getInstance().clone() as Calendar
        val calendarPickupTo = Calendar.getInstance().clone() as Calendar
        calendarPickupFrom.add(Calendar.DAY_OF_MONTH, 1)

        when (type) {
            0 -> {
                viewModel.initialPickupDate?.let {
                    currentTime.time = it
                }
            }
            else -> {
                viewModel.estimatedPickupDate?.let {
                    currentTime.time = it
                }
                // The arrival list moves forward by serviceDay days, and only when that is
                // positive.
                if ((viewModel.estimatedPickupTime?.serviceDay ?: 0) > 0) {
                    currentTime.add(Calendar.DAY_OF_MONTH, viewModel.estimatedPickupTime?.serviceDay ?: 1)
                }
            }
        }

        val listDate = generateDateList(currentTime.time)

        // Unavailable days become DAY_OF_WEEK numbers; matching dates stay in the list but are
        // disabled.
        val possibleDateList = viewModel.estimatedPickupTime?.availableDay?.unavailableDays?.convertIntoDayWeek()
        val dayConstRemoves: MutableList<Date> = arrayListOf()
        listDate?.forEach {
            val twinCalendar = Calendar.getInstance().also { cal ->
                cal.time = it
            }
            if (possibleDateList?.any { n ->
                    n == twinCalendar.get(Calendar.DAY_OF_WEEK)
                } == true) {
                dayConstRemoves.add(it)
            }
        }
        // Disabled values from an earlier call would stay on the picker unless cleared here.
        if (dayConstRemoves.isNotEmpty()) {
            view!!.findViewById<NumberPickerView>(R.id.datePicker).setDisabledValues(
                dayConstRemoves.map { it1 -> DateUtils(requireContext()).toDM(it1) }
                    .toTypedArray()
            )
        } else {
            view!!.findViewById<NumberPickerView>(R.id.datePicker).clearDisabledValues()
        }
        view!!.findViewById<NumberPickerView>(R.id.datePicker)
            .refreshByNewDisplayedValues(
                listDate?.map { DateUtils(requireContext()).toDM(it) }
                    ?.toTypedArray()
            )

        // The preselected date is matched by formatted date text, so only the day counts. With no
        // match, the picker position and currentPickerDate stay as they were.
        when (type) {
            0 -> {
                viewModel.estimatedPickupDate
            }
            else -> viewModel.estimatedArrivalDate
        }?.dateToString(requireContext()).also { currentPickerDate ->
            listDate?.indexOfFirst {
                it.dateToString(requireContext()) == currentPickerDate
            }.also { dateIndex ->
                if (dateIndex != null && dateIndex >= 0) {
                    view!!.findViewById<NumberPickerView>(R.id.datePicker)
                        .setPickedIndexRelativeToMin(dateIndex)
                    viewModel.currentPickerDate = listDate[dateIndex]
                }
            }
        }


        val sortedTimeSlotList = when (type) {
            0 -> {
                viewModel.timeDetailList?.sortedBy { it.pickupMinTime() } ?: emptyList()
            }
            else -> {
                viewModel.timeDetailList?.sortedBy { it.deliveryMinTime() } ?: emptyList()
            }
        }

        val possibleMaxHour = when (type) {
            // Dividing by 100 drops the last two digits, so 1530 becomes 15, which is compared
            // with timeZoneHour. With no slots the limit is 20.
            0 -> sortedTimeSlotList.lastOrNull()?.pickupMinTime()?.div(100)
            else -> sortedTimeSlotList.lastOrNull()?.deliveryMinTime()?.div(100)
        } ?: 20

        val possibleTimeSlot: List<TimeDetail> =
            if ((viewModel.timeZoneHour ?: 0) < possibleMaxHour) {
                // If the first remaining slot's first unavailable-day diff is 0, every slot is
                // offered instead of the filtered ones.
                if (sortedTimeSlotList.getAvailableTimeSlot(viewModel.timeZoneHour, possibleMaxHour).firstOrNull()?.availableDay?.unavailableDayDetails?.firstOrNull()?.diff?.toIntOrNull() == 0) {
                    sortedTimeSlotList
                } else {
                    sortedTimeSlotList.getAvailableTimeSlot(viewModel.timeZoneHour, possibleMaxHour)
                }
            } else {
                sortedTimeSlotList
            }


        val comparePickDate = viewModel.currentPickerDate?.dateToString(requireContext())
        val today = currentTime.time.dateToString(requireContext())
        // Any picked date other than the day of currentTime counts as next day, and so does a null
        // picked date.
        val isNextDay = comparePickDate != today

        updateTimeSlot(isNextDay = isNextDay, sortedTimeSlotList, possibleTimeSlot, type)

        view!!.findViewById<NumberPickerView>(R.id.datePicker)
            .setOnValueChangedListener { _, _, newVal ->
                viewModel.currentPickerDate = listDate?.get(newVal)
                val comparePickDate1 =
                    viewModel.currentPickerDate?.dateToString(requireContext())
                // currentTime is the value captured when the list was built, not the time of the
                // change.
                val today1 = currentTime.time.dateToString(requireContext())
                val isNextDayIt = comparePickDate1 != today1

                updateTimeSlot(
                    isNextDay = isNextDayIt,
                    sortedTimeSlotList,
                    possibleTimeSlot,
                    type
                )
            }

    }

    // update new slot time
    private fun updateTimeSlot(
        isNextDay: Boolean = false,
        sortedTimeSlotList: List<TimeDetail>,
        possibleTimeSlot: List<TimeDetail>,
        type: Int
    ) {
        val mustAfterTime = viewModel.estimatedPickupTime?.timeDeliveryStart
        // Zero-padded HH:mm:ss strings sort the same as the times they hold. A slot with no start
        // counts as 00:00:00 and only passes when the limit is also 00:00:00.
        val timeSlotMustAfter = mustAfterTime?.let { pickupFormHour->
            sortedTimeSlotList.filter {
                (it.timeDeliveryStart ?: "00:00:00") >= pickupFormHour
            }
        }?: emptyList()

        val timeSlotItem = if (!isNextDay) {
            when (type) {
                // A same-day pickup with no remaining slot falls back to the full list.
                0 -> possibleTimeSlot.ifEmpty { sortedTimeSlotList }
                else -> if (timeSlotMustAfter.isNotEmpty()) timeSlotMustAfter else sortedTimeSlotList
            }
        } else {
            sortedTimeSlotList
        }

        // distinct drops repeated labels, so a label can stand for several slots and lookups take
        // the first one.
        val displayValuesReset = timeSlotItem.map {
            when (type) {
                0 -> it.displayTime(0)
                else -> it.displayTime(1)
            }
        }.distinct()

        val displayText = displayValuesReset.toTypedArray()
        // An empty list leaves the previous labels on the picker.
        if (displayText.isNotEmpty()) {
            view!!.findViewById<NumberPickerView>(R.id.timePicker)
                .refreshByNewDisplayedValues(displayText)
        }

        if (!isNextDay) {
            when (type) {
                0 -> {
                    sortedTimeSlotList.withIndex().find {
                        it.value.pickupMinTime() == timeSlotItem.firstOrNull()?.pickupMinTime()
                    }
                }
                else -> {
                    sortedTimeSlotList.withIndex().find {
                        it.value.deliveryMinTime() == timeSlotItem.firstOrNull()?.deliveryMinTime()
                    }
                }
            }.let {
                // When the first offered slot is not the earliest one, the hint shows the slot
                // just before it.
                if (it?.index != 0 && sortedTimeSlotList.isNotEmpty()) {
                    val firstMustChug = sortedTimeSlotList[it?.index?.minus(1) ?: 1]
                    view!!.findViewById<NumberPickerView>(R.id.timePicker)
                        .setHintEmptyText(
                            when (type) {
                                0 -> {
                                    firstMustChug.displayTime(0)
                                }
                                else -> {
                                    firstMustChug.displayTime(1)
                                }
                            }
                        )
                } else {
                    view!!.findViewById<NumberPickerView>(R.id.timePicker)
                        .clearHintEmptyText()
                }
            }
        } else {
            when (type) {
                0 -> {
                    sortedTimeSlotList.withIndex().find {
                        it.value.pickupMinTime() == timeSlotItem.first().pickupMinTime()
                    }
                }
                else -> {
                    sortedTimeSlotList.withIndex().find {
                        it.value.deliveryMinTime() == timeSlotItem.first().deliveryMinTime()
                    }
                }
            }.let {
                // On a next day the hint is set only when the first offered slot has an earlier
                // slot before it.
                if ((it?.index ?: -1) > 0) {
                    val firstMustChug = sortedTimeSlotList[it?.index?.minus(1) ?: 1]
                    view!!.findViewById<NumberPickerView>(R.id.timePicker)
                        .setHintEmptyText(
                            when (type) {
                                0 -> {
                                    firstMustChug.displayTime(0)
                                }
                                else -> {
                                    firstMustChug.displayTime(1)
                                }
                            }
                        )
                } else {
                    view!!.findViewById<NumberPickerView>(R.id.timePicker)
                        .clearHintEmptyText()
                }
            }
        }

        val currentTimeText = when (type) {
            0 -> {
                viewModel.estimatedPickupTime?.displayTime(0)
            }
            else -> viewModel.estimatedArrivalTime?.displayTime(1)
        }
        // The result is -1 when the stored time is not among the labels. currentPickerTime then
        // becomes null, because findIndex is an empty string.
        val currentIndex = displayValuesReset.indexOf(currentTimeText)
        // findIndex holds the label at currentIndex, not an index.
        val findIndex = currentIndex.let {
            if (it >= 0 && displayText.size > it) displayText[it]
            else ""
        }

        viewModel.currentPickerTime = when (type) {
            0 -> {
                timeSlotItem.find { it.displayTime(0) == findIndex }
            }
            else -> timeSlotItem.find {
                it.displayTime(1) == findIndex
            }
        }

        view!!.findViewById<NumberPickerView>(R.id.timePicker)
            .setPickedIndexRelativeToMin(currentIndex)

        view!!.findViewById<NumberPickerView>(R.id.timePicker)
            .setOnValueChangedListener { _, _, newVal ->
                // ignore indexes outside the displayed values
                if (displayText.size <= newVal) {
                    return@setOnValueChangedListener
                }
                val newTimeSelected = displayText[newVal]
                // The slot is found by its label, so among slots sharing a label the first one is
                // chosen.
                viewModel.currentPickerTime = timeSlotItem.find {
                    when (type) {
                        0 -> it.displayTime(0)
                        else -> it.displayTime(1)
                    } == newTimeSelected
                }
            }
    }

}
