/*
 * Shows a picker for a pickup (type 0) or arrival (any other type) date and time slot, built from
 * a list of TimeDetail entries, with one number-picker wheel for dates and one for times.
 * setupTimeSlot clears the current picks, stores the list and type, sets the title, then fills the
 * time wheel and the date wheel. updateDateSlot works out the earliest selectable date, lists six
 * days, disables unavailable weekdays, picks a default date and then calls updateTimeSlot, which
 * rebuilds the time wheel for that date and picks a default slot. The wheel listeners write the
 * user's choices into estimatedDatePick and estimatedTimeDetailPick, and the button passes both to
 * the listener from addOnSelectListener. timeZoneDetail, timeZoneHour and shipmentDetail are read
 * during each update, so they must be set before setupTimeSlot.
 */
package com.ixvadex.component.datetimeslot

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvadex.R
import com.ixvadex.component.NumberPickerView
import com.ixvadex.data.model.shipment.DetailShipment
import com.ixvadex.data.model.shipment.TimeDetail
import com.ixvadex.data.model.shipment.TimeZoneDetail
import com.ixvadex.data.model.shipment.convertIntoDayWeek
import com.ixvadex.data.model.shipment.deliveryMinTime
import com.ixvadex.data.model.shipment.displayTime
import com.ixvadex.data.model.shipment.getAvailableTimeSlot
import com.ixvadex.data.model.shipment.pickupMinTime
import com.ixvadex.extension.dateToString
import com.ixvadex.extension.toDate
import com.ixvadex.utils.DateUtils
import com.ixvadex.utils.FontUtils
import java.util.Calendar
import java.util.Date

class DateTimeSlotPicker @JvmOverloads constructor(context: Context,
                                                   attrs: AttributeSet? = null,
                                                   defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr){

    private val TAG = "DateTimeSlotPicker"

    /**
     * Set only through addOnSelectListener, and each call replaces the previous listener, so a
     * single callback receives selections.
     */
    private var selectListener : OnDateTimeSlotPickerSelectListener? = null
    private lateinit var buttonSelectDateTimeSlot: Button
    private var timePickerDateTimeSlot: NumberPickerView? = null
    private var datePickerDateTimeSlot: NumberPickerView? = null
    /**
     * 0 means pickup and any other value means arrival in the update methods. updateTitle sets a
     * title only for 0 and 1. The value stays -1 until setupTimeSlot runs.
     */
    private var type: Int = -1
    /**
     * Used only in the pickup branch of updateTimeSlot, as the hour passed to getAvailableTimeSlot
     * when the first reachable slot's diff is not 0.
     */
    var timeZoneHour: Int? = 0
    /**
     * A non-empty currenttime is parsed as the current moment in both update methods. A null
     * detail, a null currenttime or an empty string falls back to the device clock.
     */
    var timeZoneDetail: TimeZoneDetail? = null
    /**
     * Supplies the pickup date and the time ranges that locate the matching TimeDetail and the
     * default date and slot. When it is null, those defaults are skipped and the first listed
     * entry is used.
     */
    var shipmentDetail : DetailShipment? = null
    /**
     * Chosen date. It is set by the date wheel, by updateDateSlot's defaults or by
     * updateTimeSlotWithCurrentSelected, and it is read by the button.
     */
    var estimatedDatePick: Date? = null
    /**
     * Chosen slot. It is reassigned on every updateTimeSlot run and on each time-wheel change. The
     * button fires only when this and estimatedDatePick are both non-null.
     */
    var estimatedTimeDetailPick: TimeDetail? = null
    /**
     * Source slots for both wheels. It stays null until setupTimeSlot, so the update methods fall
     * back to defaults such as the cutoff hour of 20.
     */
    private var timeDetailList : List<TimeDetail>? = null

    init {
        // The layout is inflated into this view itself, which is why the findViewById calls below
        // find its children. It has to come before them.
        ConstraintLayout.inflate(context, R.layout.component_date_time_slot_picker, this)
        buttonSelectDateTimeSlot = this.findViewById(R.id.buttonSelectDateTimeSlot)

        // If either pick is still null, for example before setupTimeSlot, a click only writes a
        // log line.
        buttonSelectDateTimeSlot.setOnClickListener {
            if(estimatedDatePick != null && estimatedTimeDetailPick != null){
                selectListener?.onSelect(estimatedDatePick!!, estimatedTimeDetailPick!!)
            } else {
                Log.i("$TAG:init", "estimatedDatePick or estimatedTimeDetailPick is null!")
            }
        }

        timePickerDateTimeSlot = this.findViewById(R.id.timePickerDateTimeSlot)
        // Wrapping is off and minValue is 0, matching the 0-based list positions that
        // updateTimeSlot passes to setPickedIndexRelativeToMin and reads back as newVal.
        timePickerDateTimeSlot?.wrapSelectorWheel = false
        timePickerDateTimeSlot?.minValue = 0
        timePickerDateTimeSlot?.setContentTextTypeface(FontUtils.getFont(context, FontUtils.FONT.BOLD))
        timePickerDateTimeSlot?.postInvalidate()

        datePickerDateTimeSlot = this.findViewById(R.id.datePickerDateTimeSlot)
        // The date wheel is set up the same way, so newVal in its listener indexes dateList
        // directly.
        datePickerDateTimeSlot?.wrapSelectorWheel = false
        datePickerDateTimeSlot?.minValue = 0
        datePickerDateTimeSlot?.setContentTextTypeface(FontUtils.getFont(context, FontUtils.FONT.BOLD))
        datePickerDateTimeSlot?.postInvalidate()

    }

    /**
     * Wraps the lambda in an OnDateTimeSlotPickerSelectListener so the button's click handler can
     * call onSelect with both picks.
     */
    fun addOnSelectListener(continuation: (date: Date, detail: TimeDetail) -> Unit){
        selectListener = object : OnDateTimeSlotPickerSelectListener {
            override fun onSelect(date: Date, timeDetail: TimeDetail) {
                continuation(date, timeDetail)
            }
        }
    }

    /**
     * Clearing both picks first makes the updates choose defaults from shipmentDetail or the first
     * entry instead of an old selection. updateTimeSlot runs here and again from inside
     * updateDateSlot after the date is chosen, so the final time wheel matches the chosen date.
     */
    fun setupTimeSlot(timeDetailList: List<TimeDetail>, type: Int){
        estimatedDatePick = null
        estimatedTimeDetailPick = null
        this.timeDetailList = timeDetailList
        this.type = type
        updateTitle()
        updateTimeSlot()
        updateDateSlot()
    }

    /**
     * Restores an earlier choice. With both picks non-null, updateDateSlot selects the date whose
     * dateToString text matches, and its updateTimeSlot call keeps the slot whose displayTime
     * label is still shown. Call this after setupTimeSlot, which clears both picks.
     */
    fun updateTimeSlotWithCurrentSelected(date: Date, timeDetail: TimeDetail){
        estimatedDatePick = date
        estimatedTimeDetailPick = timeDetail
        updateDateSlot()
    }

    /**
     * A type other than 0 or 1 leaves the title text unchanged.
     */
    private fun updateTitle(){
        when(type){
            0 -> {
                findViewById<TextView>(R.id.textDateTimeSlotTitle).setText(R.string.select_pickup_time)
            }
            1 -> {
                findViewById<TextView>(R.id.textDateTimeSlotTitle).setText(R.string.select_arrival_time)
            }
        }
    }

    /**
     * Rebuilds the time wheel for the chosen or default date. It takes the current moment, a
     * cutoff hour, the pickup date and the earliest arrival date, then picks a default date and
     * filters the slots that are still reachable. It shows their distinct labels, sets the hint
     * from the preceding slot, selects a slot and installs the wheel listener.
     */
    private fun updateTimeSlot(){
        val currentDateInTimeZone = Calendar.getInstance()
        var initialDate = timeZoneDetail?.currenttime?.let {
            val dateInTimeZone = when {
                it.isNotEmpty() -> {
                    DateUtils().stringToDateTime(it)
                }
                else -> {
                    Date()
                }
            }
            dateInTimeZone
        } ?: Date()
        currentDateInTimeZone.time = initialDate
        // The cutoff is the hundreds part of the largest pickupMinTime (pickup) or deliveryMinTime
        // (arrival), found by sorting and taking the last entry. For example, 1830 gives 18. A
        // null or empty list gives 20.
        val dropOffCutOffHour = when(type){
            0 -> {
                timeDetailList?.sortedBy { it.pickupMinTime() }?.lastOrNull()?.pickupMinTime()?.let { it / 100 } ?: 20
            }
            else -> {
                timeDetailList?.sortedBy { it.deliveryMinTime() }?.lastOrNull()?.deliveryMinTime()?.let { it / 100 } ?: 20
            }
        }
        val currentDateInPH = Calendar.getInstance()
        // The shipment's pickupDate is parsed as the base day. Without one, the current moment
        // computed above is used.
        initialDate =  shipmentDetail?.pickupAddress?.pickupDate?.let {
            DateUtils().stringToDate(it)
        } ?: currentDateInTimeZone.time
        currentDateInPH.time = initialDate
        // Starts as a copy of the pickup date and is moved forward below by the matching slot's
        // serviceDay.
        val minimumDateInPH = Calendar.getInstance()
        minimumDateInPH.time = currentDateInPH.time

        // The time range is split on "-". The start is the first space-separated token of the left
        // part, and the end is the second token of the right part, because the right part begins
        // with a space. For example, "09:00 - 12:00" gives "09:00:00" and "12:00:00". A null
        // pickupAddress.timeRangeDisplay leaves both null.
        val pickUpTimeSlotSplits = shipmentDetail?.pickupAddress?.timeRangeDisplay?.split("-")
        val pickUpTimeStart = pickUpTimeSlotSplits?.let { "${it[0].split(" ")[0]}:00" }
        val pickUpTimeEnd = pickUpTimeSlotSplits?.let { "${it[1].split(" ")[1]}:00" }
        // Picks the first slot whose pickup start or end equals the shipment's range. Matching
        // either end is enough, and the pickup and arrival code below both rely on this slot.
        var availableTimeDetails = this.timeDetailList?.filter {
            it.timePickupStart == pickUpTimeStart || it.timePickupEnd == pickUpTimeEnd
        }?.firstOrNull()
        // The contains check below compares these entries with Calendar.DAY_OF_WEEK values. A
        // missing slot gives an empty list, so no day is skipped.
        val unavailableDay = (availableTimeDetails?.availableDay?.unavailableDays?.convertIntoDayWeek()) ?: listOf()
        (availableTimeDetails?.serviceDay ?: 0).takeIf { it > 0 }?.let {
            val deliverDateInSkippedAvailable = Calendar.getInstance()
            for (index in 0..7){
                deliverDateInSkippedAvailable.time = minimumDateInPH.time
                deliverDateInSkippedAvailable.add(Calendar.DAY_OF_MONTH, (availableTimeDetails?.serviceDay ?: 1) + index)
                if (!unavailableDay.contains(deliverDateInSkippedAvailable[Calendar.DAY_OF_WEEK])) break
            }
            minimumDateInPH.time = deliverDateInSkippedAvailable.time
        }

        // The default date is the current pick if there is one. Otherwise it is the pickup date
        // for pickup, or the earliest arrival date for arrival.
        val defaultDate = Calendar.getInstance()
        defaultDate.time = when {
            estimatedDatePick != null -> {
                estimatedDatePick
            }
            else -> {
                when(type){
                    0 -> {
                        currentDateInPH.time
                    }
                    else -> {
                        minimumDateInPH.time
                    }
                }
            }
        }

        // Generate time list based on date

        val timeListBasedOnDate : List<TimeDetail>? = when(type){
            0 -> {
                // For pickup, every slot is offered once the hour is past the cutoff or the
                // default date's day of month differs from today's. Otherwise getAvailableTimeSlot
                // is asked for slots from the current hour; if its first entry's first
                // unavailableDayDetails diff is 0, every slot is kept, and if not, the query is
                // repeated with timeZoneHour.
                val availableTimeList = if (currentDateInTimeZone[Calendar.HOUR_OF_DAY] >= dropOffCutOffHour || currentDateInTimeZone[Calendar.DAY_OF_MONTH] != defaultDate[Calendar.DAY_OF_MONTH]) {
                    timeDetailList
                }else {
                    val firstNotPastAvailableDetail = this.timeDetailList?.getAvailableTimeSlot(
                        currentDateInTimeZone[Calendar.HOUR_OF_DAY],
                        dropOffCutOffHour
                    )
                    val firstNotPastAvailableDateDiff = firstNotPastAvailableDetail?.
                    firstOrNull()?.availableDay?.unavailableDayDetails?.firstOrNull()
                        ?.diff?.toIntOrNull()
                    if(firstNotPastAvailableDateDiff == 0) {
                        timeDetailList
                    }else{
                        timeDetailList?.getAvailableTimeSlot(
                            this.timeZoneHour,
                            dropOffCutOffHour
                        )
                    }
                }
                // A null or empty result falls back to every slot in order of pickupMinTime.
                if (!availableTimeList.isNullOrEmpty()) {
                    availableTimeList.sortedBy { it.pickupMinTime() }
                } else {
                    timeDetailList?.sortedBy { it.pickupMinTime() }
                }
            }
            else -> {
                // Arrival cannot default to a day before the minimum. The comparison uses the
                // calendar day only.
                if (dayKey(defaultDate) < dayKey(minimumDateInPH)) {
                    defaultDate.time = minimumDateInPH.time
                }
                // For arrival, a default date after the minimum day offers every slot. On the
                // minimum day with a shipment, only slots whose timeDeliveryStart is at or after
                // the matching pickup slot's timeDeliveryStart are kept, using plain string order,
                // which follows time order only for equal-width text such as 09:00:00. The
                // 00:00:00 fallback keeps them all.
                val availableTimeList = when {
                    dayKey(minimumDateInPH) != dayKey(defaultDate) &&
                            dayKey(defaultDate) > dayKey(minimumDateInPH) -> {
                        timeDetailList
                    }
                    else -> {
                        if (this.shipmentDetail != null) {
                            var timeDeliveryCutOffTime = "00:00:00"
                            timeDetailList?.filter {
                                it.timePickupStart == pickUpTimeStart || it.timePickupEnd == pickUpTimeEnd
                            }?.firstOrNull()?.let {
                                timeDeliveryCutOffTime = it.timeDeliveryStart ?: "00:00:00"
                            }
                            timeDetailList?.filter {
                                it.timeDeliveryStart!! >= timeDeliveryCutOffTime
                            }?.sortedBy { it.deliveryMinTime() }
                        } else {
                            timeDetailList?.sortedBy { it.deliveryMinTime() }
                        }
                    }
                }
                // As for pickup, an empty or null result falls back to every slot, sorted by
                // deliveryMinTime.
                if (!availableTimeList.isNullOrEmpty()) {
                    availableTimeList.sortedBy { it.deliveryMinTime() }
                } else {
                    timeDetailList?.sortedBy { it.deliveryMinTime() }
                }
            }
        }

        // Update time list string available view

        (when(type){
            0 -> {
                timeListBasedOnDate?.map { it.displayTime(0) }?.distinct()
            }
            else -> {
                timeListBasedOnDate?.map { it.displayTime(1) }?.distinct()
            }
        })?.toTypedArray()?.takeIf { it.isNotEmpty() }?.let {
            timePickerDateTimeSlot?.refreshByNewDisplayedValues(it)
        }

        // Update time picker default value

        val currentTimeSlotWithIndex = when(type){
            0 -> {
                this.timeDetailList?.sortedBy { it.pickupMinTime() }?.withIndex()?.find { it.value.pickupMinTime() == timeListBasedOnDate?.firstOrNull()?.pickupMinTime() }
            }
            else -> {
                this.timeDetailList?.sortedBy { it.deliveryMinTime() }?.withIndex()?.find { it.value.deliveryMinTime() == timeListBasedOnDate?.firstOrNull()?.deliveryMinTime() }
            }
        }
        if (currentTimeSlotWithIndex?.index != 0) {
            val previousTimeSlot = when(type){
                0 -> {
                    this.timeDetailList?.sortedBy { it.pickupMinTime() }?.getOrNull(currentTimeSlotWithIndex?.index?.minus(1) ?: 1)
                }
                else -> {
                    this.timeDetailList?.sortedBy { it.deliveryMinTime() }?.getOrNull(currentTimeSlotWithIndex?.index?.minus(1) ?: 1)
                }
            }
            timePickerDateTimeSlot?.setHintEmptyText( previousTimeSlot?.let { it.displayTime(when(type){ 0 -> 0; else -> 1 }) } ?: "")
        }else {
            timePickerDateTimeSlot?.clearHintEmptyText()
        }


        when {
            // Keeps an existing pick by its label. The pick becomes the first slot in the full
            // list with that label, or the first shown slot if the label is not shown. The wheel
            // gets the raw indexOf result. The fallback at the end runs only when there is no
            // label list or no wheel.
            estimatedTimeDetailPick != null -> {
                val targetTimeToSelected = estimatedTimeDetailPick!!.displayTime(when(type){ 0 -> 0; else -> 1})
                var matched = false
                (when(type){
                    0 -> {
                        timeListBasedOnDate?.map { it.displayTime(0) }?.distinct()
                    }
                    else -> {
                        timeListBasedOnDate?.map { it.displayTime(1) }?.distinct()
                    }
                })?.let { timeList ->
                    val index = timeList.indexOf(targetTimeToSelected)
                    var selectedTime: String? = ""
                    if (index >= 0 && timeList.size > index) {
                        selectedTime = timeList[index]
                    }
                    estimatedTimeDetailPick = timeDetailList?.filter { detail ->
                        detail.displayTime(when(type){ 0 -> 0; else -> 1}) == selectedTime
                    }?.firstOrNull()
                    if(estimatedTimeDetailPick ==  null){
                        estimatedTimeDetailPick = timeListBasedOnDate?.getOrNull(0)
                    }
                    timePickerDateTimeSlot?.let {
                        it.setPickedIndexRelativeToMin(index)
                        matched = true
                    }
                }
                if(!matched){
                    estimatedTimeDetailPick = timeListBasedOnDate?.getOrNull(0)
                    timePickerDateTimeSlot?.setPickedIndexRelativeToMin(0)
                }
            }else -> {
            // With no pick, the default comes from the shipment's pickup range (type 0) or
            // delivery range, split the same way as the pickup range above. The slot matching
            // either end then goes through the same label lookup as an existing pick.
            if(shipmentDetail != null){
                // Default selected time
                var defaultStartTime : String? = when(type){
                    0 -> {
                        val pickUpTimeSlotSplits = shipmentDetail?.pickupAddress?.timeRangeDisplay?.split("-")
                        "${pickUpTimeSlotSplits!![0].split(" ")[0]}:00"
                    }
                    else -> {
                        val pickUpTimeSlotSplits = shipmentDetail?.deliveryAddress?.deliveryTimeRangeDisplay?.split("-")
                        "${pickUpTimeSlotSplits!![0].split(" ")[0]}:00"
                    }
                }
                var defaultEndTime : String? = when(type){
                    0 -> {
                        val pickUpTimeSlotSplits = shipmentDetail?.pickupAddress?.timeRangeDisplay?.split("-")
                        "${pickUpTimeSlotSplits!![1].split(" ")[1]}:00"
                    }
                    else -> {
                        val pickUpTimeSlotSplits = shipmentDetail?.deliveryAddress?.deliveryTimeRangeDisplay?.split("-")
                        "${pickUpTimeSlotSplits!![1].split(" ")[1]}:00"
                    }
                }

                val defaultSelectedTime = when(type){
                    0 -> {
                        this.timeDetailList?.filter {
                            it.timePickupStart == defaultStartTime || it.timePickupEnd == defaultEndTime
                        }?.firstOrNull()
                    }
                    else -> {
                        this.timeDetailList?.filter {
                            it.timeDeliveryStart == defaultStartTime || it.timeDeliveryEnd == defaultEndTime
                        }?.firstOrNull()
                    }
                }
                var matched = false
                defaultSelectedTime?.let { selectedTimeDetail ->
                    val targetTimeToSelected = selectedTimeDetail.displayTime(when(type){ 0 -> 0; else -> 1 })
                    (when(type){
                        0 -> {
                            timeListBasedOnDate?.map { it.displayTime(0) }?.distinct()
                        }
                        else -> {
                            timeListBasedOnDate?.map { it.displayTime(1) }?.distinct()
                        }
                    })?.let { timeList ->
                        val index = timeList.indexOf(targetTimeToSelected)
                        var selectedTime: String? = ""
                        if (index >= 0 && timeList.size > index) {
                            selectedTime = timeList[index]
                        }
                        estimatedTimeDetailPick = timeDetailList?.filter { detail ->
                            detail.displayTime(when(type){ 0 -> 0; else -> 1}) == selectedTime
                        }?.firstOrNull()
                        if(estimatedTimeDetailPick ==  null){
                            estimatedTimeDetailPick = timeListBasedOnDate?.getOrNull(0)
                        }
                        timePickerDateTimeSlot?.let {
                            it.setPickedIndexRelativeToMin(index)
                            matched = true
                        }
                    }
                }
                if(!matched){
                    estimatedTimeDetailPick = timeListBasedOnDate?.getOrNull(0)
                    timePickerDateTimeSlot?.setPickedIndexRelativeToMin(0)
                }
            }else {
                // With no shipment and no pick, the first shown slot is selected at wheel position
                // 0.
                estimatedTimeDetailPick = timeListBasedOnDate?.getOrNull(0)
                timePickerDateTimeSlot?.setPickedIndexRelativeToMin(0)
            }
        }
        }

        // The listener is replaced on every run and reads the timeListBasedOnDate captured here,
        // so newVal indexes the labels of the latest rebuild. The pick becomes the first slot with
        // the chosen label, and a position outside the list gives an empty label.
        timePickerDateTimeSlot?.setOnValueChangedListener { picker, oldVal, newVal ->
            val selected = (when(type){
                0 -> {
                    timeListBasedOnDate?.map { it.displayTime(0) }?.distinct()
                }
                else -> {
                    timeListBasedOnDate?.map { it.displayTime(1) }?.distinct()
                }
            })?.getOrNull(newVal) ?: ""
            estimatedTimeDetailPick = timeDetailList?.filter {
                (it.displayTime(when(type){ 0 -> 0; else -> 1})) == selected
            }?.firstOrNull()
        }
    }

    /**
     * Rebuilds the date wheel. It computes the earliest selectable date, lists it and the five
     * days after it, disables those that fall on unavailable weekdays, and picks a default date.
     * It then calls updateTimeSlot so the time wheel follows that date, and installs the date
     * listener.
     */
    private fun updateDateSlot(){
        val currentDateInTimeZone = Calendar.getInstance()
        var initialDate = timeZoneDetail?.currenttime?.let {
            val dateInTimeZone = when {
                it.isNotEmpty() -> {
                    DateUtils().stringToDateTime(it)
                }
                else -> {
                    Date()
                }
            }
            dateInTimeZone
        } ?: Date()
        currentDateInTimeZone.time = initialDate
        val currentDateInPH = Calendar.getInstance()
        // Cloning lets days be added to minimumDate without moving currentDateInTimeZone, which
        // later checks still read as today.
        val minimumDate = currentDateInTimeZone.clone() as Calendar
        val sortedTimeDetailList = when(type){
            0 -> {
                timeDetailList?.sortedBy { it.pickupMinTime() }
            }
            else -> {
                timeDetailList?.sortedBy { it.deliveryMinTime() }
            }
        }
        val dropOffCutOffHour = when(type){
            0 -> {
                timeDetailList?.sortedBy { it.pickupMinTime() }?.lastOrNull()?.pickupMinTime()?.let { it / 100 } ?: 20
            }
            else -> {
                timeDetailList?.sortedBy { it.deliveryMinTime() }?.lastOrNull()?.deliveryMinTime()?.let { it / 100 } ?: 20
            }
        }
        initialDate = shipmentDetail?.pickupAddress?.pickupDate?.let {
            DateUtils().stringToDate(it)
        } ?: Date()
        currentDateInPH.time = initialDate
        val minDateOverview = Calendar.getInstance().clone() as Calendar
        // Past the cutoff hour, or when the first sorted slot's first unavailableDayDetails diff
        // is 0, the minimum moves forward by that slot's first dayDetails diff. If that diff is
        // missing or not a number, it moves by 1 day. For example, at 21:00 with a cutoff of 20
        // and no diff, the wheel starts tomorrow.
        if(currentDateInTimeZone[Calendar.HOUR_OF_DAY] >= dropOffCutOffHour || sortedTimeDetailList?.firstOrNull()?.availableDay?.unavailableDayDetails?.firstOrNull()?.diff?.toIntOrNull() == 0) {
            minimumDate.add(Calendar.DAY_OF_MONTH, sortedTimeDetailList?.firstOrNull()?.availableDay?.dayDetails?.firstOrNull()?.diff?.toIntOrNull()?: 1)
        }
        // For arrival, the pickup date replaces the minimum when its day is not before today.
        // Only the calendar day is compared, not the time of day.
        if(type == 1 && dayKey(currentDateInPH) >= dayKey(currentDateInTimeZone)){
            minimumDate.time = currentDateInPH.time
        }
        minDateOverview.add(Calendar.DAY_OF_MONTH, 1)
        val pickUpTimeSlotSplits = shipmentDetail?.pickupAddress?.timeRangeDisplay?.split("-")
        val pickUpTimeStart = pickUpTimeSlotSplits?.let { "${it[0].split(" ")[0]}:00" }
        val pickUpTimeEnd = pickUpTimeSlotSplits?.let { "${it[1].split(" ")[1]}:00" }
        var availableTimeDetails = this.timeDetailList?.filter {
            it.timePickupStart == pickUpTimeStart || it.timePickupEnd == pickUpTimeEnd
        }?.firstOrNull()
        // Only arrival applies the serviceDay weekday skipping, the same loop as in updateTimeSlot
        // but starting from minimumDate.
        if(type == 1) {
            val unavailableDay = (availableTimeDetails?.availableDay?.unavailableDays?.convertIntoDayWeek()) ?: listOf()
            (availableTimeDetails?.serviceDay ?: 0).takeIf { it > 0 }?.let {
                val deliverDateInSkippedAvailable = Calendar.getInstance()
                for (index in 0..7){
                    deliverDateInSkippedAvailable.time = minimumDate.time
                    deliverDateInSkippedAvailable.add(Calendar.DAY_OF_MONTH, (availableTimeDetails?.serviceDay ?: 1) + index)
                    if (!unavailableDay.contains(deliverDateInSkippedAvailable[Calendar.DAY_OF_WEEK])) break
                }
                minimumDate.time = deliverDateInSkippedAvailable.time
            }
        }
        // The range 0..5 is inclusive, so this gives six dates: the minimum and the five days
        // after it.
        val dateList = generateDateList(minimumDate.time, 5)
        // Null when no slot matches the shipment's pickup range, and then no date is disabled.
        val unavailableDay = availableTimeDetails?.availableDay?.unavailableDays?.convertIntoDayWeek()
        val unAvailableDateList = mutableListOf<Date>()

        for (date in dateList) {
            val dateCalendar = Calendar.getInstance()
            dateCalendar.time = date
            val dayOfWeek = dateCalendar.get(Calendar.DAY_OF_WEEK)

            // Check if dayOfWeek exists in unavailableDay list
            val isUnavailable = unavailableDay?.contains(dayOfWeek) == true

            if (isUnavailable) {
                // Add the date to unAvailableDateList
                unAvailableDateList.add(date)
            }
        }

        if(unAvailableDateList.isNotEmpty()){
            // Disabled entries are formatted with the same toDM call as the displayed values
            // below, so both use identical text for a date.
            datePickerDateTimeSlot?.setDisabledValues(unAvailableDateList.map { DateUtils(this.context).toDM(it) }.toTypedArray())
        }else{
            datePickerDateTimeSlot?.clearDisabledValues()
        }

        datePickerDateTimeSlot?.refreshByNewDisplayedValues(dateList.map { DateUtils(this.context).toDM(it) }.toTypedArray())

        when {
            // An existing pick is located by comparing dateToString texts. Its index goes to the
            // wheel as found, and updateTimeSlot then rebuilds the slots for that day.
            estimatedDatePick != null -> {
                var index = 0
                var selectedIndex = -1
                for (date in dateList){

                    val dateString = date.dateToString(this.context)
                    if(dateString == estimatedDatePick?.dateToString(this.context)){
                        selectedIndex = index
                        break
                    }
                    index += 1
                }

                datePickerDateTimeSlot?.setPickedIndexRelativeToMin(selectedIndex)
                updateTimeSlot()
            }
            else -> {
                if(shipmentDetail != null){
                    // Only the text before the first T of the shipment's pickupDate or
                    // deliveryDate is kept as the default.
                    var defaultDate : String? = when(type){
                        0 -> {
                            shipmentDetail?.pickupAddress?.pickupDate?.split("T")?.firstOrNull()
                        }
                        else -> {
                            shipmentDetail?.deliveryAddress?.deliveryDate?.split("T")?.firstOrNull()
                        }
                    }
                    val dateContraint = DateUtils()
                    defaultDate = when {
                        // A missing default, or one that sorts before today's toSimpleFormat text,
                        // becomes today. If toSimpleFormat returns null, the comparison is against
                        // 0000-00-00, so the shipment's date is kept.
                        defaultDate == null || defaultDate < (dateContraint.toSimpleFormat(currentDateInTimeZone) ?: "0000-00-00") -> {
                            dateContraint.toSimpleFormat(currentDateInTimeZone)
                        }
                        else -> {
                            defaultDate
                        }
                    }
                    var index = 0
                    var selectedIndex = -1
                    for (date in dateList){
                        val dateString = date.dateToString(this.context)
                        if(dateString == defaultDate){
                            selectedIndex = index
                            break
                        }
                        index += 1
                    }
                    // A date found in the list is parsed with toDate. If none is found, the first
                    // listed date is used, and maxOf turns the -1 into wheel position 0.
                    estimatedDatePick = if (selectedIndex >= 0) defaultDate?.toDate(this.context) else dateList[0]
                    datePickerDateTimeSlot?.setPickedIndexRelativeToMin(maxOf(selectedIndex, 0))
                    updateTimeSlot()
                }else {
                    // Without a shipment, the earliest listed date becomes the pick.
                    estimatedDatePick = dateList[0]
                    datePickerDateTimeSlot?.setPickedIndexRelativeToMin(0)
                    updateTimeSlot()
                }
            }
        }

        // newVal indexes the dateList captured in this call. updateTimeSlot then rebuilds the
        // slots for the new date and keeps the current slot only if its label is still shown.
        datePickerDateTimeSlot?.setOnValueChangedListener { picker, oldVal, newVal ->
            estimatedDatePick = dateList[newVal]
            updateTimeSlot()
        }
    }

    /**
     * Returns lastDayInComing + 1 dates: the initial date, then one per following day, keeping its
     * time of day. Calendar.add handles month and year rollover, and each getTime call yields a
     * new Date, so the entries are distinct.
     */
    private fun generateDateList(initialDate: Date, lastDayInComing: Int): List<Date> {
        val calendar = Calendar.getInstance()
        val dateList: MutableList<Date> = arrayListOf()

        calendar.time = initialDate

        for (i in 0..lastDayInComing) {
            if (i != 0) calendar.add(Calendar.DAY_OF_MONTH, 1)
            dateList.add(calendar.time)
        }

        return dateList
    }

    /**
     * Combines year and day-of-year into an Int that orders by calendar day in the Calendar's own
     * zone. Day-of-year never exceeds 366, so day 366 of year Y gives Y*1000+366, which is below
     * (Y+1)*1000+1.
     */
    private fun dayKey(calendar: Calendar): Int {
        return calendar[Calendar.YEAR] * 1000 + calendar[Calendar.DAY_OF_YEAR]
    }

}
