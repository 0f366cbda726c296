/*
 * Shows a bottom sheet where the user picks a day and a time slot, either for pickup (type 0,
 * using the pickup fields and displayTime(0)) or for arrival (any other type, using the delivery
 * fields and displayTime(1)). newInstance packs the slot list as JSON, plus any preset dates and
 * times, into the arguments, and onCreate unpacks them. After onViewCreated builds both lists,
 * findEstimatedDateTime works out default pickup and arrival values from the server clock and then
 * calls prepareTimePicker, which fills the day list and hands off to updateTimeSlot for the time
 * list. Taps on either list update currentPickerDate and currentPickerTime, and the select button
 * reports that pair only once both are set.
 */
package com.ixvadex.create_shipment.dialog.schedulePicker

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixvadex.create_shipment.databinding.DialogSchedulePickerBinding
import com.ixvadex.data.model.shipment.TimeDetail
import com.ixvadex.data.model.shipment.convertIntoDayWeek
import com.ixvadex.data.model.shipment.deliveryMinTime
import com.ixvadex.data.model.shipment.displayTime
import com.ixvadex.data.model.shipment.getAvailableDay
import com.ixvadex.data.model.shipment.getAvailableTimeSlot
import com.ixvadex.data.model.shipment.pickupMinTime
import com.ixvadex.decorator.MarginRecyclerViewDecorator
import com.ixvadex.extension.dateToString
import com.ixvadex.extension.px
import com.ixvadex.utils.DateUtils
import java.util.Calendar
import java.util.Date
import timber.log.Timber

class SchedulePickerDialog : BottomSheetDialogFragment() {

    /**
     * Receives the chosen pair together with the dialog; the select button does not close the
     * sheet while a listener is set, so the receiver decides when to dismiss it.
     */
    interface DialogListener {
        fun onSelected(type: Int, date: Date, time: TimeDetail, dialog: Dialog)
    }

    companion object {

        private const val TITLE = "title"
        private const val OKBUTTON = "okButton"
        private const val LIST = "list"
        private const val TYPE = "type"
        private const val SERVERTIME = "serverTime"
        private const val SERVICE = "service"
        private const val PICKUP_DATE = "pickupDate"
        private const val PICKUP_TIME = "pickupTime"
        private const val ARRIVAL_DATE = "arrivalDate"
        private const val ARRIVAL_TIME = "arrivalTime"

        /**
         * Slots are sent as a JSON string. Null presets are not stored at all, and
         * findEstimatedDateTime uses containsKey to choose between a preset and a computed
         * default.
         */
        fun newInstance(
            title: String,
            okButton: String,
            list: List<TimeDetail>,
            type: Int,
            serverTime: String,
            service: String,
            pickupDate: Long? = null,
            pickupTime : String? = null,
            arrivalDate : Long ?= null,
            arrivalTime : String ?= null
        ): SchedulePickerDialog {
            return SchedulePickerDialog().apply {
                val gson = Gson()
                arguments = Bundle().apply {
                    putString(TITLE, title)
                    putString(OKBUTTON, okButton)
                    putString(LIST, gson.toJson(list))
                    putInt(TYPE, type)
                    putString(SERVERTIME, serverTime)
                    putString(SERVICE, service)
                    pickupDate?.let { putLong(PICKUP_DATE, pickupDate) }
                    pickupTime?.let { putString(PICKUP_TIME, pickupTime) }
                    arrivalDate?.let { putLong(ARRIVAL_DATE, arrivalDate) }
                    arrivalTime?.let { putString(ARRIVAL_TIME, arrivalTime) }
                }
            }
        }
    }

    /**
     * Set in onCreateView; every use goes through a safe call.
     */
    private var binding: DialogSchedulePickerBinding? = null

    private var mTitle = ""
    private var mOkButton = ""
    /**
     * Day taken from the shifted server clock, moved one day ahead when no slot is left today; it
     * is the first listed day in pickup mode.
     */
    private var initialPickupDate: Date? = null
    private var initialTime: TimeDetail? = null
    /**
     * What the select button reports. Both this and currentPickerTime stay null until a matching
     * day and time are found, and the button ignores taps while either is null.
     */
    private var currentPickerDate: Date? = null
    private var estimatedPickupDate: Date? = null
    private var estimatedArrivalDate: Date? = null
    private var estimatedPickupTime: TimeDetail? = null
    private var estimatedArrivalTime: TimeDetail? = null
    private var currentPickerTime: TimeDetail? = null
    private var timeAdapter: SchedulePickerTimeAdapter? = null
    private var dateAdapter: SchedulePickerDayAdapter? = null
    private var mType : Int = 0
    /**
     * Hour of day of the shifted server time, set in findEstimatedDateTime and compared with the
     * last slot hour in prepareTimePicker.
     */
    private var timeZoneHour : Int = 0
    private var timeDetailList = listOf<TimeDetail>()
    private var serverTime: String = ""
    private var shipmentServiceType: String = ""
    var listener: DialogListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val bundle = arguments
        if (bundle != null) {

            val mGson = Gson()
            mTitle = bundle.getString(TITLE, "")
            mOkButton = bundle.getString(OKBUTTON, "")
            mType = bundle.getInt(TYPE, 0)
            serverTime = bundle.getString(SERVERTIME, "")
            shipmentServiceType = bundle.getString(SERVICE, "")
            val list = bundle.getString(LIST, "")
            // The TypeToken keeps the element type, so Gson builds TimeDetail objects rather than
            // generic maps.
            val listType = object : TypeToken<List<TimeDetail>>() {}.type
            timeDetailList = mGson.fromJson(list, listType)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The sheet view only exists once the dialog is shown, so its background and expanded
        // state are set in the show listener.
        dialog.setOnShowListener { dialogInterface ->
            val bottomSheetDialog = dialogInterface as? BottomSheetDialog
            // Remove default white background
            bottomSheetDialog?.findViewById<View>(com.ixvadex.R.id.design_bottom_sheet)?.apply {
                setBackgroundResource(android.R.color.transparent)
                BottomSheetBehavior.from(this).state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogSchedulePickerBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.title?.text = mTitle
        binding?.selectBtn?.text = mOkButton

        dateAdapter = SchedulePickerDayAdapter()
        binding?.dayRV?.apply {
            adapter = dateAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // The dp values are converted to pixels for the decorator margins.
            val margin16dp = 16.px
            val margin4dp = 4.px
            addItemDecoration(MarginRecyclerViewDecorator(margin16dp, margin4dp))
        }

        timeAdapter = SchedulePickerTimeAdapter()
        binding?.timeRV?.apply {
            adapter = timeAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }
        // Must run after both adapters exist, because it ends in prepareTimePicker, which fills
        // them.
        findEstimatedDateTime()

        binding?.selectBtn?.setOnClickListener {
            // With no listener the sheet just closes; otherwise it stays open and the listener
            // gets the dialog.
            if (currentPickerDate != null && currentPickerTime != null) {
                dialog?.let {
                    if (listener == null) {
                        dismiss()
                    } else {
                        listener?.onSelected(mType, currentPickerDate!!, currentPickerTime!!, it)
                    }
                }
            }
        }

        // Tapping this view or the back button closes the sheet without reporting anything.
        binding?.clickableView?.setOnClickListener {
            dismiss()
        }

        binding?.buttonBack?.setOnClickListener {
            dismiss()
        }

    }

    private fun findEstimatedDateTime() {
        val date = Calendar.getInstance()
        val currentDate = if (serverTime.isNotEmpty()) {
            DateUtils().stringToDateTime(serverTime)
        } else {
            Date()
        }
        // A missing or unparseable server time falls back to the device clock.
        val nowDate = currentDate ?: Date()
        date.time = nowDate

        // This step is for Lew@Tbox which will add 1 hour from server time
        if (shipmentServiceType == "LEW@TBOX") {
            date.add(Calendar.HOUR_OF_DAY, 1)
        }

        // For example, a server time of 18:30 gives 18, or 19 after the one-hour shift above.
        timeZoneHour = date[Calendar.HOUR_OF_DAY]

        val currentDateDialog = date.clone() as Calendar
        val dateNewPickup = date.clone() as Calendar
        val dateNewArrival = date.clone() as Calendar

        // The largest pickupMinTime divided by 100 becomes the cut-off hour. For example, 1700
        // gives 17, and an empty list gives 20.
        val lastSlotPickupTimeInput = timeDetailList.sortedBy { it.pickupMinTime() }.lastOrNull()
        val lastSlotTime = lastSlotPickupTimeInput?.pickupMinTime()?.div(100) ?: 20

        val availableDataTime = timeDetailList.getAvailableTimeSlot(timeZoneHour, lastSlotTime)
        var nearestTimeSlotPickup = availableDataTime.sortedBy { it.pickupMinTime() }.firstOrNull()

        // With no slot left today, every service except the two instant ones named here starts the
        // day list tomorrow; the instant ones keep today.
        if (nearestTimeSlotPickup == null && shipmentServiceType != "INSTANT GOSEND" && shipmentServiceType != "INSTANT MULTIDROP") {
            currentDateDialog.add(Calendar.DATE, 1)
        }

        val availableTimeSlot = availableDataTime.firstOrNull()

        // True only when the first available slot's first unavailable-day entry has a diff that
        // parses to 0. Missing data or non-numeric text make it false.
        val isToday =
            availableTimeSlot?.availableDay?.unavailableDayDetails?.firstOrNull()?.diff?.toIntOrNull() == 0

        // Here the earliest slot of the whole list becomes the default, and both pickup and
        // arrival move ahead by the diff of its first day detail, or by one day when that is
        // missing. For instance, a diff of "2" moves both two days ahead.
        if (nearestTimeSlotPickup == null || isToday) {
            if (shipmentServiceType != "INSTANT GOSEND" && shipmentServiceType != "INSTANT MULTIDROP") {
                nearestTimeSlotPickup = timeDetailList.sortedBy { it.pickupMinTime() }.firstOrNull()
                val diffArrival = nearestTimeSlotPickup?.availableDay?.dayDetails?.firstOrNull()?.diff?.toIntOrNull() ?: 1
                dateNewPickup.add(Calendar.DATE, diffArrival)

                val diffPickup = nearestTimeSlotPickup?.availableDay?.dayDetails?.firstOrNull()?.diff?.toIntOrNull() ?: 1
                dateNewArrival.add(Calendar.DATE, diffPickup)
            }
        }

        // For this service, all three calendars are overridden by the nearestDate of the first
        // available day when that date parses; a failed parse leaves each calendar as it was.
        if (shipmentServiceType == "PAXEL RECYCLE") {
            val nearestDate =
                timeDetailList.getAvailableDay().firstOrNull()?.nearestDate
            if (nearestDate != null) {
                val nearestAvailableDate = DateUtils().stringToDate(nearestDate)
                currentDateDialog.time = nearestAvailableDate ?: currentDateDialog.time
            }
            if (nearestDate != null) {
                val nearestAvailableDate = DateUtils().stringToDate(nearestDate)
                dateNewPickup.time = nearestAvailableDate ?: dateNewPickup.time
            }
            if (nearestDate != null) {
                val nearestAvailableDate = DateUtils().stringToDate(nearestDate)
                dateNewArrival.time = nearestAvailableDate ?: dateNewArrival.time
            }
        }

        // Weekdays on which the default slot does not run, as Calendar DAY_OF_WEEK values that the
        // loop below compares against.
        val unavailableDays = nearestTimeSlotPickup?.availableDay?.unavailableDays?.convertIntoDayWeek() ?: emptyList()

        val serviceDay = nearestTimeSlotPickup?.serviceDay ?: 0
        if (serviceDay > 0) {
            val minimalDate = Calendar.getInstance()
            minimalDate.time = dateNewArrival.time
            minimalDate.add(Calendar.DATE, nearestTimeSlotPickup?.serviceDay ?: 1)

            // Move the arrival date forward until it falls on an available weekday
            val validDate = Calendar.getInstance()
            // Tries offsets from serviceDay through serviceDay + 7 and stops at the first weekday
            // not in unavailableDays; if every candidate is blocked, the last one is kept.
            // Example: serviceDay 1 from a Friday, with Saturday and Sunday blocked, lands on
            // Monday at i = 2.
            for (i in 0..7) {
                validDate.time = dateNewArrival.time
                validDate.add(Calendar.DATE, (nearestTimeSlotPickup?.serviceDay ?: 1) + i)
                val isSelectedDisabled = unavailableDays.any { validDate.get(Calendar.DAY_OF_WEEK) == it }
                if (!isSelectedDisabled) break
            }
            dateNewArrival.time = validDate.time
        }

        // INITIAL SELECTED DATE
        initialPickupDate = currentDateDialog.time
        // INITIAL PICKUP DATE AND TIME
        initialTime = nearestTimeSlotPickup

        // ESTIMATED VALUE
        estimatedPickupTime = if (arguments?.containsKey(PICKUP_TIME) == true) {
            val pickUpTime = arguments?.getString(PICKUP_TIME, "")
            timeDetailList.firstOrNull { it.displayTime(0) == pickUpTime }
        } else {
            nearestTimeSlotPickup
        }
        estimatedArrivalTime = if (arguments?.containsKey(ARRIVAL_TIME) == true) {
            val arrivalTime = arguments?.getString(ARRIVAL_TIME, "")
            timeDetailList.firstOrNull { it.displayTime(1) == arrivalTime }
        } else {
            nearestTimeSlotPickup
        }
        estimatedPickupDate = if (arguments?.containsKey(PICKUP_DATE) == true) {
            // The key is known to exist here, so the stored milliseconds are used.
            Date(arguments?.getLong(PICKUP_DATE, dateNewPickup.time.time) ?: dateNewPickup.time.time)
        } else {
            dateNewPickup.time
        }
        estimatedArrivalDate = if (arguments?.containsKey(ARRIVAL_DATE) == true) {
            Date(arguments?.getLong(ARRIVAL_DATE, dateNewArrival.time.time) ?: dateNewArrival.time.time)
        } else {
            dateNewArrival.time
        }
        // Called last, because it reads every value set above.
        prepareTimePicker()
    }

    /**
     * Returns six consecutive days starting at initialDate. Each add happens before time is read,
     * so every entry is a separate Date.
     */
    private fun generateDateList(initialDate: Date): List<Date> {
        val dates = mutableListOf<Date>()
        val calendar = Calendar.getInstance().apply {
            time = initialDate // Start from the initialDate
        }

        repeat(6) { index ->
            if (index == 0) {
                // Include the initialDate as the first item
                dates.add(calendar.time)
            } else {
                // Increment the date by one day for subsequent items
                calendar.add(Calendar.DATE, 1)
                dates.add(calendar.time)
            }
        }

        return dates
    }

    private fun prepareTimePicker() {

        // Recomputes the shifted server time the same way findEstimatedDateTime does. The branch
        // below replaces it with a stored date whenever one is present.
        val startDate = Calendar.getInstance()
        val currentDate = if (serverTime.isNotEmpty()) {
            DateUtils().stringToDateTime(serverTime)
        } else {
            Date()
        }

        val nowDate = currentDate ?: Date()
        startDate.time = nowDate

        // This step is for Lew@Tbox which will add 1 hour from server time
        if (shipmentServiceType == "LEW@TBOX") {
            startDate.add(Calendar.HOUR_OF_DAY, 1)
        }

        val dateLD = Calendar.getInstance().clone() as Calendar
        dateLD.add(Calendar.DATE, 1)

        // Pickup mode lists days from initialPickupDate. Arrival mode starts at the estimated
        // pickup date plus the pickup slot's service days. Example: pickup on the 10th with
        // serviceDay 2 lists the 12th through the 17th.
        if (mType == 0) {
            initialPickupDate?.let { startDate.time = it }
        } else {
            estimatedPickupDate?.let { startDate.time = it }
            val serviceDays = estimatedPickupTime?.serviceDay ?: 0
            if (serviceDays > 0) startDate.add(Calendar.DATE, estimatedPickupTime?.serviceDay ?: 1)
        }

        val dateList = generateDateList(startDate.time)
        // In both modes, days are disabled by the estimated pickup slot's unavailable weekdays; a
        // null list disables none.
        val userUnavailableDays = estimatedPickupTime?.availableDay?.unavailableDays?.convertIntoDayWeek()

        val disabledDateList = mutableListOf<Date>()

        dateList.forEach { pickupDate ->
            val isDisabled = Calendar.getInstance().run {
                time = pickupDate
                userUnavailableDays?.any { get(Calendar.DAY_OF_WEEK) == it } == true
            }
            if (isDisabled) {
                disabledDateList.add(pickupDate)
            }
        }

        dateAdapter?.setDisabledData(disabledDateList)
        dateAdapter?.setData(dateList)

        // Dates are compared by their formatted text, so time of day is ignored. If the estimated
        // date is not among the six days, no day is selected and currentPickerDate is not set
        // here.
        val estimatedDateCompare = if (mType == 0) {
            estimatedPickupDate?.dateToString(requireContext())
        } else {
            estimatedArrivalDate?.dateToString(requireContext())
        }

        val indexCurrentPickerDate = dateList.indexOfFirst { it.dateToString(requireContext()) == estimatedDateCompare}
        if (indexCurrentPickerDate >= 0) {
            currentPickerDate = dateList[indexCurrentPickerDate]
            dateAdapter?.setSelected(dateList[indexCurrentPickerDate])
        }

        // Pickup mode sorts and cuts by pickupMinTime; arrival mode uses deliveryMinTime.
        val sortedTimeSlotList = if (mType == 0) timeDetailList.sortedBy { it.pickupMinTime() } else timeDetailList.sortedBy { it.deliveryMinTime() }

        val lastSlotPickupTimeInput = sortedTimeSlotList.lastOrNull()
        val lastSlotTime = (if (mType == 0) lastSlotPickupTimeInput?.pickupMinTime()?.div(100) else lastSlotPickupTimeInput?.deliveryMinTime()?.div(100))
            ?: 20

        // Once the current hour has reached the last slot hour, the whole list is used. Before
        // that, the filtered list is used unless its first entry marks today with diff 0, in which
        // case the whole list is used too.
        val availableDataTime = if (timeZoneHour < lastSlotTime) {
            val availablePickup = sortedTimeSlotList.getAvailableTimeSlot(timeZoneHour, lastSlotTime)
            val isToday = availablePickup.firstOrNull()?.availableDay?.unavailableDayDetails?.firstOrNull()?.diff?.toIntOrNull() == 0
            if (!isToday) sortedTimeSlotList.getAvailableTimeSlot(timeZoneHour, lastSlotTime) else sortedTimeSlotList
        } else {
            sortedTimeSlotList
        }

        // True when the selected day differs from the first listed day, or when no day is
        // selected; in that case updateTimeSlot offers every slot.
        val isDifferentDate = currentPickerDate?.dateToString(requireContext()) != startDate.time.dateToString(requireContext())
        updateTimeSlot(isDifferentDate, sortedTimeSlotList, availableDataTime)

        // Each day tap reruns updateTimeSlot, so only the first listed day gets the filtered
        // slots.
        dateAdapter?.addOnItemClickListener { _, item ->
            currentPickerDate = item
            val isClickedDateEqualsCurrentDate = item.dateToString(requireContext()) == startDate.time.dateToString(requireContext())
            updateTimeSlot(!isClickedDateEqualsCurrentDate, sortedTimeSlotList, availableDataTime)
        }
    }

    /**
     * Rebuilds the time list for the chosen day, disables earlier slots and reselects the
     * estimated time if it is still offered.
     */
    private fun updateTimeSlot(isNextDay: Boolean = false, sortedTimeSlotList: List<TimeDetail>, possibleTimeSlot: List<TimeDetail>) {
        // keep only slots starting no earlier than the estimated pickup's delivery start
        val sortedEstimatedArrivalTime = estimatedPickupTime?.timeDeliveryStart?.let { timeDeliveryStart ->
            sortedTimeSlotList.filter { (it.timeDeliveryStart ?: "00:00:00").compareTo(timeDeliveryStart) >= 0 }
        } ?: listOf()
        // A different day shows all slots. Otherwise, pickup uses the slots still possible and
        // arrival uses those starting at or after the estimated pickup's delivery start; each
        // falls back to the full list when empty. The text comparison above orders times correctly
        // for zero-padded HH:mm:ss strings.
        val startFilteredTime = if (isNextDay) sortedTimeSlotList else {
            if (mType == 0) {
                possibleTimeSlot.ifEmpty { sortedTimeSlotList }
            } else {
                sortedEstimatedArrivalTime.ifEmpty { sortedTimeSlotList }
            }
        }
        // Several slots can share one display text, so duplicates are removed; lookups by text
        // then return the first slot with that text.
        val data = startFilteredTime.map { if (mType == 0) it.displayTime(0) else it.displayTime(1) }.distinct()
        timeAdapter?.setData(data)
        val firstIndexData = startFilteredTime.firstOrNull()
        val compareTimeIndex = if (mType == 0) firstIndexData?.pickupMinTime() else firstIndexData?.deliveryMinTime()
        // Every slot sorted before the first offered one is disabled. Example: sorted starts of
        // 08, 10 and 13, with 13 offered first, give index 2, so the 08 and 10 texts are disabled;
        // an index of 0 or -1 disables nothing.
        val firsDisabledIndex = sortedTimeSlotList.indexOfFirst { firstItem -> (if (mType == 0) firstItem.pickupMinTime() else firstItem.deliveryMinTime()) == compareTimeIndex }
        if (firsDisabledIndex > 0) {
            val disabledList = sortedTimeSlotList.subList(0, firsDisabledIndex).map { if (mType == 0) it.displayTime(0) else it.displayTime(1) }.distinct()
            timeAdapter?.setDisabledData(disabledList)
        } else {
            timeAdapter?.setDisabledData(listOf())
        }

        // The estimated time stays selected when its text is in the list; otherwise the empty text
        // is used for both the selection and the slot lookup.
        val timeCompare = if (mType == 0) estimatedPickupTime?.displayTime(0) else estimatedArrivalTime?.displayTime(1)

        val idx = data.indexOf(timeCompare)
        val tempTime = if(idx >= 0 && data.size > idx){
            data[idx]
        }else{
            ""
        }
        currentPickerTime = if (mType == 0) startFilteredTime.firstOrNull { it.displayTime(0) == tempTime } else startFilteredTime.firstOrNull { it.displayTime(1) == tempTime }
        timeAdapter?.setSelected(tempTime)
        // The listener is registered again on each call, and each tap looks its slot up among the
        // slots offered by this call.
        timeAdapter?.addOnItemClickListener { _, item ->
            currentPickerTime = if (mType == 0) startFilteredTime.firstOrNull { it.displayTime(0) == item } else startFilteredTime.firstOrNull {
                it.displayTime(1) == item
            }
            Timber.i("On change $currentPickerTime")
        }
    }

}
