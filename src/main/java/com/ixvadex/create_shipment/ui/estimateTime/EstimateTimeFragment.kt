/*
 * Lets the user pick estimated pickup (or locker drop-off) and arrival dates and time slots for a
 * shipment being created, and stores every choice in the shared CreateShipmentViewModel. Tapping
 * the pickup or arrival row calls prepareTimePicker, which fills the date picker and calls
 * updateTimeSlot to fill the time picker, then expands a bottom sheet through the view model's
 * timeSlotListener. The sheet's select button copies currentPickerDate and currentPickerTime into
 * the estimated values, re-derives arrival when pickup changed, refreshes labels and location
 * fields, hides the sheet and records an analytics event. currentTimeSlotSlideUp (0 for pickup, 1
 * for arrival) is the state that tells the select and info buttons which field is being edited.
 * When useLocker is 0 the pickup row becomes a drop-off window from server time to one hour later
 * and ignores taps.
 */
package com.ixvadex.create_shipment.ui.estimateTime

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ixvadex.Analytics
import com.ixvadex.DialogUtils
import com.ixvadex.R
import com.ixvadex.base.BaseFragment
import com.ixvadex.component.NumberPickerView
import com.ixvadex.create_shipment.CreateShipmentViewModel
import com.ixvadex.create_shipment.R as CreateShipmentR
import com.ixvadex.create_shipment.dialog.DropOffTimeInfoDialog
import com.ixvadex.data.model.shipment.TimeDetail
import com.ixvadex.data.model.shipment.arrivalDisplayText
import com.ixvadex.data.model.shipment.convertIntoDayWeek
import com.ixvadex.data.model.shipment.deliveryMaxTime
import com.ixvadex.data.model.shipment.deliveryMinTime
import com.ixvadex.data.model.shipment.displayTime
import com.ixvadex.data.model.shipment.getAvailableTimeSlot
import com.ixvadex.data.model.shipment.pickupDisplayText
import com.ixvadex.data.model.shipment.pickupMaxTime
import com.ixvadex.data.model.shipment.pickupMinTime
import com.ixvadex.extension.dateToString
import com.ixvadex.extension.gone
import com.ixvadex.extension.hidden
import com.ixvadex.extension.setOnSingleClickListener
import com.ixvadex.extension.showPromptDialog
import com.ixvadex.extension.translateShipmentType
import com.ixvadex.extension.visible
import com.ixvadex.utils.DateUtils
import com.ixvadex.utils.FontUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.abs
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.temporal.ChronoUnit
import timber.log.Timber

/**
 * Screen for setting estimated times; every view lookup goes through requireView, so the setup
 * methods run only after the view exists.
 */
class EstimateTimeFragment : BaseFragment() {

    /**
     * Obtained with Koin's sharedViewModel, so it is scoped to the activity and the estimates
     * written here stay available to the other shipment creation steps.
     */
    private val viewModel: CreateShipmentViewModel by sharedViewModel()
    /**
     * Behavior of the timeSlotSlideUp sheet, created in setupSlideUpTimeSlot; its state changes
     * arrive through viewModel.timeSlotListener rather than being set directly by the buttons.
     */
    var timeSlotBehavior: BottomSheetBehavior<LinearLayout>? = null
    /**
     * 0 while the sheet edits pickup and 1 while it edits arrival; set by
     * setupTimeSlotForPickup/Arrival before the sheet expands.
     */
    private var currentTimeSlotSlideUp = 0

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(CreateShipmentR.layout.fragment_estimate_time, container, false)
    }

    /**
     * Order matters: timeSlotBehavior must exist before the observer applies states, and
     * updateEstimateTimeUI only renders values already held in the view model.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setBackButton()
        setToolbarTitle(R.string.set_estimate_time)
        setupEstimateTime()
        setupSlideUpTimeSlot()
        updateEstimateTimeUI()
        // Sheet opening and closing flow through this LiveData, so a state posted by the view
        // model reaches the behavior here.
        viewModel.timeSlotListener.observe(viewLifecycleOwner) {
            timeSlotBehavior?.state = it
        }
    }

    private fun setupEstimateTime() {
        // useLocker 0 means locker drop-off: the pickup row gets the drop-off title, the info
        // button and silver colors, and its click listener does nothing.
        if (viewModel.useLocker == 0) {
            requireView().findViewById<TextView>(CreateShipmentR.id.titlePickup).text = getString(R.string.dropoff_time)
            requireView().findViewById<ImageView>(CreateShipmentR.id.buttonInfoPickup).visible()
            context?.let {
                requireView().findViewById<TextView>(CreateShipmentR.id.titlePickup).setTextColor(ContextCompat.getColor(it, R.color.silver))
                requireView().findViewById<TextView>(CreateShipmentR.id.labelPickup).setTextColor(ContextCompat.getColor(it, R.color.silver))
                requireView().findViewById<ImageView>(CreateShipmentR.id.dropDownPickup).setColorFilter(ContextCompat.getColor(it, R.color.silver))
            }
        } else {
            requireView().findViewById<TextView>(CreateShipmentR.id.titlePickup).text = getString(R.string.pickup_time)
            requireView().findViewById<ImageView>(CreateShipmentR.id.buttonInfoPickup).gone()
            context?.let {
                requireView().findViewById<TextView>(CreateShipmentR.id.titlePickup).setTextColor(ContextCompat.getColor(it, R.color.paleGray))
                requireView().findViewById<TextView>(CreateShipmentR.id.labelPickup).setTextColor(ContextCompat.getColor(it, R.color.black))
                requireView().findViewById<ImageView>(CreateShipmentR.id.dropDownPickup).setColorFilter(ContextCompat.getColor(it, R.color.colorAccent))
            }
        }
        // Shows the drop-off window from server time to one hour later, e.g. a server time of
        // 14:20 gives "<MMM d>, 14:20 - 15:20" in the default locale.
        requireView().findViewById<ImageView>(CreateShipmentR.id.buttonInfoPickup).setOnSingleClickListener {
            val calendar = Calendar.getInstance()
            // When timeZoneDetail or currenttime is null, serverTime is null and the next line
            // falls back to the device's current time.
            val serverTime = viewModel.timeZoneDetail?.currenttime?.let { currentTime ->
                if (currentTime.isNotEmpty()) {
                    DateUtils().stringToDateTime(currentTime)
                } else {
                    Date()
                }
            }
            calendar.time = serverTime ?: Date()

            val startCalendar = calendar.clone() as Calendar
            val endCalendar = calendar.clone() as Calendar
            endCalendar.add(Calendar.HOUR_OF_DAY, 1)

            val dateFormat = SimpleDateFormat("MMM d", Locale.getDefault())
            val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

            val dateText = dateFormat.format(startCalendar.time)
            val timeRange = "${timeFormat.format(startCalendar.time)} - ${timeFormat.format(endCalendar.time)}"
            val dateAndTime = "$dateText, $timeRange"

            val currentLang = viewModel.language
            // Body text is the contentText entry named "max_drop_time": its description when the
            // language is "en", otherwise descriptionBahasa, or an empty string when no entry
            // matches.
            val serviceTypeDetail = viewModel.contentText?.find {
                it.name == "max_drop_time"
            }

            DialogUtils.showDialog(DropOffTimeInfoDialog.newInstance(
                getString(R.string.locker_drop_time_title),
                if (currentLang == "en") serviceTypeDetail?.description ?: "" else serviceTypeDetail?.descriptionBahasa ?: "",
                dateAndTime
            ), true, childFragmentManager)
        }
        // prepareTimePicker runs before the sheet opens so both pickers and
        // currentPickerDate/currentPickerTime are filled first; type 0 means pickup.
        requireView().findViewById<ConstraintLayout>(CreateShipmentR.id.pickupLayout).setOnClickListener {
            if (viewModel.useLocker != 0) {
                prepareTimePicker(0)
                setupTimeSlotForPickup()
            }
        }
        requireView().findViewById<ConstraintLayout>(CreateShipmentR.id.arrivalLayout).setOnClickListener {
            prepareTimePicker(1)
            setupTimeSlotForArrival()
        }
        // Tapping the dim overlay closes the sheet only when it is fully expanded.
        requireView().findViewById<View>(CreateShipmentR.id.blackTransparent).setOnClickListener {
            if (timeSlotBehavior != null) {
                if (timeSlotBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
                    timeSlotBehavior?.hidden()
                }
            }
        }
        // Done only navigates back; the choices were already stored in the view model by the
        // select button.
        requireView().findViewById<Button>(CreateShipmentR.id.buttonDone).setOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    /**
     * Sets arrival to pickup date plus serviceDay, moving one more day forward, up to seven extra
     * days, while the weekday is unavailable. Example: Friday pickup, serviceDay 1, Saturday and
     * Sunday unavailable: Saturday and Sunday are skipped and Monday is used. If all eight
     * candidates are unavailable, the last one tried is kept. With serviceDay 0 or null the
     * arrival stays on the pickup date. The arrival TimeDetail is copied from the pickup.
     */
    private fun resetArrivalTimeByPickup() {
        val arrivalDate = Calendar.getInstance().clone() as Calendar
        // Falls back to the current moment when no pickup date is set.
        arrivalDate.time = (viewModel.estimatedPickupDate ?: arrivalDate.time)

        // convertIntoDayWeek gives values compared against Calendar.DAY_OF_WEEK below; missing
        // data yields an empty list, so no day is skipped.
        val unavailableDays = viewModel.estimatedPickupTime?.availableDay?.unavailableDays?.convertIntoDayWeek()
                ?: emptyList()
        if ((viewModel.estimatedPickupTime?.serviceDay ?: 0) > 0) {
            var tempDate = Calendar.getInstance()
            for (i in 0 until 8) {
                tempDate.time = arrivalDate.time
                tempDate.add(Calendar.DATE, (viewModel.estimatedPickupTime?.serviceDay
                        ?: 1) + i)
                if (!unavailableDays.contains(tempDate.get(Calendar.DAY_OF_WEEK))) break
            }
            arrivalDate.time = tempDate.time
        }
        viewModel.estimatedArrivalDate = arrivalDate.time
        viewModel.estimatedArrivalTime = viewModel.estimatedPickupTime
    }

    /**
     * Recomputes serviceday from the two dates, rewrites both labels, and copies date and min/max
     * times into the pickup and destination locations.
     */
    private fun updateEstimateTimeUI() {
        Timber.i(
                """
            ------------------------------------
            Update Estimate  Time UI
            pickup Date = ${viewModel.estimatedPickupDate}
            pickup Time = ${viewModel.estimatedPickupTime}
            ------------------------------------
            arrival Date = ${viewModel.estimatedArrivalDate}
            arrivaal Time = ${viewModel.estimatedArrivalTime}
        """.trimIndent()
        )

        // Both dates are formatted with TIMESTAMPFORMAT and parsed as ISO date-time, so that
        // format has to produce ISO-compatible text or LocalDateTime.parse throws.
        val estimatedPickup = viewModel.estimatedPickupDate?.let { DateUtils(context).dateToString(it, DateUtils(context).TIMESTAMPFORMAT) }
        val estimatedArrival = viewModel.estimatedArrivalDate?.let { DateUtils(context).dateToString(it, DateUtils(context).TIMESTAMPFORMAT) }

        val dateTimePickup = estimatedPickup?.let {
            LocalDateTime.parse(it, DateTimeFormatter.ISO_DATE_TIME).atZone(ZoneId.systemDefault())
        }
        val dateTimeArrival = estimatedArrival?.let {
            LocalDateTime.parse(it, DateTimeFormatter.ISO_DATE_TIME).atZone(ZoneId.systemDefault())
        }

        if (dateTimePickup != null && dateTimeArrival != null) {
            // Counts whole days between the two date-times, e.g. Mon 10:00 to Wed 09:00 gives 1,
            // while Mon 10:00 to Wed 10:00 gives 2.
            val diff: Long = ChronoUnit.DAYS.between(dateTimePickup, dateTimeArrival)
            // Only updated when both dates exist; otherwise serviceday keeps its previous value.
            viewModel.serviceday = diff.toInt()
        }

        // For drop-off the label ignores pickupDate and shows the live server-time window, the
        // same text as the info dialog, but pickupDate is still saved to the location below.
        viewModel.estimatedPickupDate?.let { pickupDate ->
            if (viewModel.useLocker == 0) {
                val calendar = Calendar.getInstance()
                val serverTime = viewModel.timeZoneDetail?.currenttime?.let { currentTime ->
                    if (currentTime.isNotEmpty()) {
                        DateUtils().stringToDateTime(currentTime)
                    } else {
                        Date()
                    }
                }
                calendar.time = serverTime ?: Date()

                val startCalendar = calendar.clone() as Calendar
                val endCalendar = calendar.clone() as Calendar
                endCalendar.add(Calendar.HOUR_OF_DAY, 1)

                val dateFormat = SimpleDateFormat("MMM d", Locale.getDefault())
                val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

                val dateText = dateFormat.format(startCalendar.time)
                val timeRange = "${timeFormat.format(startCalendar.time)} - ${timeFormat.format(endCalendar.time)}"

                requireView().findViewById<TextView>(CreateShipmentR.id.labelPickup)?.apply {
                    text = "$dateText, $timeRange"
                }
            } else {
                requireView().findViewById<TextView>(CreateShipmentR.id.labelPickup)?.apply {
                    text = viewModel.estimatedPickupTime?.pickupDisplayText(pickupDate, viewModel.language)
                }
            }
            viewModel.currentPickupLocation.apply {
                // "0000-00-00" is written when dateToString returns null; the min/max times are
                // null when no pickup TimeDetail is set.
                estimatedDate = pickupDate.dateToString(requireContext()) ?: "0000-00-00"
                estimatedTimeMinimum = viewModel.estimatedPickupTime?.pickupMinTime()
                estimatedTimeMaximum = viewModel.estimatedPickupTime?.pickupMaxTime()
            }
        }

        // Arrival text comes from arrivalDisplayText in the current language, and the destination
        // location gets the delivery min/max times.
        viewModel.estimatedArrivalDate?.let { arrivalDate ->
            Timber.i("${viewModel.estimatedArrivalTime}")
            requireView().findViewById<TextView>(CreateShipmentR.id.labelArrival)?.apply {
                text = viewModel.estimatedArrivalTime?.arrivalDisplayText(arrivalDate, viewModel.language)
            }
            viewModel.currentDestinationLocation.apply {
                estimatedDate = arrivalDate.dateToString(requireContext()) ?: "0000-00-00"
                estimatedTimeMinimum = viewModel.estimatedArrivalTime?.deliveryMinTime()
                estimatedTimeMaximum = viewModel.estimatedArrivalTime?.deliveryMaxTime()
            }
        }

    }

    /**
     * The sheet opens only when currentTimeDetail has entries; otherwise the tap fills the pickers
     * but shows nothing.
     */
    private fun setupTimeSlotForPickup() {
        if (!viewModel.currentTimeDetail.isNullOrEmpty()) {
            requireView().findViewById<TextView>(CreateShipmentR.id.timeSlotLabelTitle).setText(R.string.select_pickup_time)
            currentTimeSlotSlideUp = 0
            viewModel.updateStateTimeSlot(BottomSheetBehavior.STATE_EXPANDED)
        }
    }

    private fun setupTimeSlotForArrival() {
        if (!viewModel.currentTimeDetail.isNullOrEmpty()) {
            requireView().findViewById<TextView>(CreateShipmentR.id.timeSlotLabelTitle).setText(R.string.select_arrival_time)
            currentTimeSlotSlideUp = 1
            viewModel.updateStateTimeSlot(BottomSheetBehavior.STATE_EXPANDED)
        }
    }

    private fun setupSlideUpTimeSlot() {
        // The sheet starts hidden and is shown only through updateStateTimeSlot.
        timeSlotBehavior = BottomSheetBehavior.from(requireView().findViewById<LinearLayout>(CreateShipmentR.id.timeSlotSlideUp))
        timeSlotBehavior?.hidden()
        // When currentPickerTime is null (updateTimeSlot found no stored slot and the user never
        // scrolled), the TimeDetail is looked up in timeDetailList by the label currently shown in
        // the time picker, using an empty string when the index is out of range.
        requireView().findViewById<Button>(CreateShipmentR.id.buttonSelectTimeSlot).setOnClickListener {
            val timePicker = requireView().findViewById<NumberPickerView>(CreateShipmentR.id.timePicker)
            if (currentTimeSlotSlideUp == 0) {
                viewModel.estimatedPickupDate = viewModel.currentPickerDate
                viewModel.estimatedPickupTime = viewModel.currentPickerTime ?: viewModel.timeDetailList?.find {
                    it.displayTime(0) == if (timePicker.value >= 0 && timePicker.displayedValues.size > timePicker.value) timePicker.displayedValues[timePicker.value] else ""
                }
                // Every pickup selection resets arrival from the new pickup, replacing any arrival
                // chosen earlier.
                resetArrivalTimeByPickup()
            } else {

                viewModel.estimatedArrivalDate = viewModel.currentPickerDate
                viewModel.estimatedArrivalTime = viewModel.currentPickerTime ?: viewModel.timeDetailList?.find {
                    it.displayTime(1) == if (timePicker.value >= 0 && timePicker.displayedValues.size > timePicker.value) timePicker.displayedValues[timePicker.value] else ""
                }
                // The only place this flag is set, marking arrival as chosen by the user.
                viewModel.isCustomDeliveryTime = true
            }

            // Labels and location fields are refreshed before the sheet is hidden.
            updateEstimateTimeUI()
            viewModel.updateStateTimeSlot(BottomSheetBehavior.STATE_HIDDEN)

            // The drop time reported to analytics is the same server-time-plus-one-hour window
            // used by the dialog and label.
            val calendar = Calendar.getInstance()
            val serverTime = viewModel.timeZoneDetail?.currenttime?.let { currentTime ->
                if (currentTime.isNotEmpty()) {
                    DateUtils().stringToDateTime(currentTime)
                } else {
                    Date()
                }
            }
            calendar.time = serverTime ?: Date()

            val startCalendar = calendar.clone() as Calendar
            val endCalendar = calendar.clone() as Calendar
            endCalendar.add(Calendar.HOUR_OF_DAY, 1)

            val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
            val startTime = timeFormat.format(startCalendar.time)
            val endTime = timeFormat.format(endCalendar.time)

            val timeRange = "$startTime - $endTime"
            // Built with string templates, so a null TimeDetail produces "null - null" in the
            // event.
            val pickUpTimeRange = "${viewModel.estimatedPickupTime?.pickupMinTime()} - ${viewModel.estimatedPickupTime?.pickupMaxTime()}"
            val arrivalTimeRange = "${viewModel.estimatedArrivalTime?.deliveryMinTime()} - ${viewModel.estimatedArrivalTime?.deliveryMaxTime()}"

            val properties: HashMap<String, Any?> = hashMapOf()
            if (viewModel.useLocker == 0) {
                properties["Drop Time"] = timeRange
            }

            properties["Pickup Time"] = pickUpTimeRange
            properties["Arrival Time"] = arrivalTimeRange

            // Service type is a fixed literal for locker drop-off, "SAMEDAY" when
            // shipmentServiceType is empty, and shipmentServiceType otherwise.
            properties["Service Type"] = if (viewModel.useLocker == 0) "LEW@TBOX" else if (viewModel.shipmentServiceType.isEmpty()) "SAMEDAY" else viewModel.shipmentServiceType
            properties["App Version"] = Analytics.getUserAppVersion()
            properties["Shipment Creation Type"] = viewModel.shipmentType.translateShipmentType()
            properties["Login Status"] = viewModel.isSignIn

            Analytics.recordEvent(requireActivity().applicationContext, "Set Estimate Time On Shipment Creation", properties)
        }
        timeSlotBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottonSheet: View, slideOffset: Float) {
                // For a hideable sheet the offset runs from -1 (hidden) to 0; overlay alpha is 1 -
                // |offset|, e.g. -0.25 gives 0.75, and non-negative or NaN offsets give 1.
                val offset = if (!slideOffset.isNaN() && slideOffset < 0) {
                    (1 - abs(slideOffset))
                } else 1f
                requireView().findViewById<View>(CreateShipmentR.id.blackTransparent).alpha = offset
                // At exactly -1 the overlay is removed and the hidden state is posted so the view
                // model's value matches the sheet after a swipe-down.
                if (slideOffset == -1f) {
                    requireView().findViewById<View>(CreateShipmentR.id.blackTransparent).gone()
                    viewModel.updateStateTimeSlot(BottomSheetBehavior.STATE_HIDDEN)
                } else {
                    requireView().findViewById<View>(CreateShipmentR.id.blackTransparent).visible()
                }
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {

            }
        })
        // Info text follows currentTimeSlotSlideUp, so it matches the field being edited.
        requireView().findViewById<ImageButton>(CreateShipmentR.id.timeSlotButtonInfo).setOnClickListener {
            if (currentTimeSlotSlideUp == 0) {
                showPromptDialog(
                        getString(R.string.pickup_time_option_info_title),
                        getString(R.string.pickup_time_option_info_body),
                        getString(R.string.ok),
                        "")
            } else {
                showPromptDialog(
                        getString(R.string.arrival_time_option_info_title),
                        getString(R.string.arrival_time_option_info_body),
                        getString(R.string.ok),
                        "")
            }
        }

        // Both pickers start at index 0 without wrapping; their values are supplied later by
        // refreshByNewDisplayedValues in prepareTimePicker and updateTimeSlot.
        requireView().findViewById<NumberPickerView>(CreateShipmentR.id.timePicker).wrapSelectorWheel = false
        requireView().findViewById<NumberPickerView>(CreateShipmentR.id.timePicker).minValue = 0
        requireView().findViewById<NumberPickerView>(CreateShipmentR.id.timePicker).setContentTextTypeface(FontUtils.getFont(requireContext(), FontUtils.FONT.BOLD))
        requireView().findViewById<NumberPickerView>(CreateShipmentR.id.timePicker).postInvalidate()

        requireView().findViewById<NumberPickerView>(CreateShipmentR.id.datePicker).wrapSelectorWheel = false
        requireView().findViewById<NumberPickerView>(CreateShipmentR.id.datePicker).minValue = 0
        requireView().findViewById<NumberPickerView>(CreateShipmentR.id.datePicker).setContentTextTypeface(FontUtils.getFont(requireContext(), FontUtils.FONT.BOLD))

        requireView().findViewById<NumberPickerView>(CreateShipmentR.id.datePicker).postInvalidate()

    }

    /**
     * type 0 prepares pickup, anything else arrival. Computes the first offered date, fills the
     * date picker with six days, selects the stored date, sorts and limits the slots, then calls
     * updateTimeSlot now and again whenever the date changes.
     */
    private fun prepareTimePicker(type: Int) {
        val calendar = Calendar.getInstance()
        val serverTime = viewModel.timeZoneDetail?.currenttime?.let { currentTime ->
            if (currentTime.isNotEmpty()) {
                DateUtils().stringToDateTime(currentTime)
            } else {
                Date()
            }
        }
        calendar.time = serverTime ?: Date()

        // locker drop-off starts one hour from now
        if (viewModel.useLocker == 0) {
            calendar.add(Calendar.HOUR_OF_DAY, 1)
        }

        val maxCalendar = Calendar.getInstance().clone() as Calendar
        val minCalendar = Calendar.getInstance().clone() as Calendar
        maxCalendar.add(Calendar.DATE, 1)
        // For pickup, initialPickupDate replaces the computed start when set, so the one-hour
        // drop-off shift only matters when it is null.
        if (type == 0) {
            calendar.time = (viewModel.initialPickupDate ?: calendar.time)
        } else {
            // Arrival starts from pickup date plus serviceDay, skipping unavailable weekdays the
            // same way as resetArrivalTimeByPickup, so the first date offered matches the reset
            // arrival.
            calendar.time = (viewModel.estimatedPickupDate ?: calendar.time)
            val unavailableDays = viewModel.estimatedPickupTime?.availableDay?.unavailableDays?.convertIntoDayWeek()
                    ?: emptyList()
            if ((viewModel.estimatedPickupTime?.serviceDay ?: 0) > 0) {
                var tempDate = Calendar.getInstance()
                for (i in 0 until 8) {
                    tempDate.time = calendar.time
                    tempDate.add(Calendar.DATE, (viewModel.estimatedPickupTime?.serviceDay
                            ?: 1) + i)
                    if (!unavailableDays.contains(tempDate.get(Calendar.DAY_OF_WEEK))) break
                }
                calendar.time = tempDate.time
            }
        }

        val dataList = generateDateList(calendar.time)
        requireView().findViewById<NumberPickerView>(CreateShipmentR.id.datePicker).refreshByNewDisplayedValues(dataList?.map { date ->
            DateUtils(requireContext()).toDM(date)
        }?.toTypedArray())

        // The stored date is selected only if it is among the six offered days, compared through
        // dateToString; otherwise the picker selection and currentPickerDate keep their previous
        // values.
        val dataIndex = if (type == 0) viewModel.estimatedPickupDate?.dateToString(requireContext()) else viewModel.estimatedArrivalDate?.dateToString(requireContext())
        val dataIndexResult = dataList?.indexOfFirst { it.dateToString(requireContext()) == dataIndex }
        if (dataIndexResult != null && dataIndexResult >= 0) {
            requireView().findViewById<NumberPickerView>(CreateShipmentR.id.datePicker).pickedIndexRelativeToMin = dataIndexResult
            viewModel.currentPickerDate = dataList[dataIndexResult]
        }

        val timeDetail = if (type == 0) {
            viewModel.timeDetailList?.sortedBy { it.pickupMinTime() }
        } else {
            viewModel.timeDetailList?.sortedBy { it.deliveryMinTime() }
        } ?: emptyList()

        // Hour of the latest slot's minimum time, e.g. 1700 gives 17; 20 is used when there are no
        // slots.
        val maxHourA: Int = if (type == 0) {
            timeDetail.lastOrNull()?.pickupMinTime()?.let { it / 100 } ?: 20
        } else {
            timeDetail.lastOrNull()?.deliveryMinTime()?.let { it / 100 } ?: 20
        }

        // A null timeZoneHour counts as 0. At or past the latest slot's hour all slots are kept,
        // otherwise getAvailableTimeSlot narrows them.
        val sortedDateWithTimeSlot: List<TimeDetail> = if ((viewModel.timeZoneHour ?: 0) >= maxHourA) {
            timeDetail
        } else {
            timeDetail.getAvailableTimeSlot(viewModel.timeZoneHour, maxHourA)
        }

        // isNextDay is true when the selected date differs from the first offered date, which
        // makes updateTimeSlot show the full list.
        updateTimeSlot(viewModel.currentPickerDate?.dateToString(requireContext()) != calendar.time.dateToString(requireContext()), timeDetail, sortedDateWithTimeSlot, type)

        val sortTimeDetail = timeDetail
        val sortDateWithTimeSlot = sortedDateWithTimeSlot
        // Uses the same lists and start date captured above; newVal indexes dataList, which
        // matches the date picker's values.
        requireView().findViewById<NumberPickerView>(CreateShipmentR.id.datePicker).setOnValueChangedListener { picker, oldVal, newVal ->
            viewModel.currentPickerDate = dataList?.get(newVal)
            updateTimeSlot(viewModel.currentPickerDate?.dateToString(requireContext()) != calendar.time.dateToString(requireContext()), sortTimeDetail, sortDateWithTimeSlot, type)
        }

    }

    /**
     * Returns six consecutive days starting at initialDate and keeping its time of day, e.g. a
     * Monday start gives Monday through Saturday.
     */
    private fun generateDateList(initialDate: Date): List<Date> {
        val dateList = ArrayList<Date>()

        val calendar = Calendar.getInstance()
        calendar.time = initialDate

        for (i in 0 until 6) {
            if (i == 0) {
                dateList.add(calendar.time)
            } else {
                calendar.add(Calendar.DATE, 1)
                dateList.add(calendar.time)
            }
        }

        return dateList
    }


    private fun updateTimeSlot(
            isNextDay: Boolean = false,
            sortedTimeSlotList: List<TimeDetail>,
            possibleSlots: List<TimeDetail>,
            type: Int
    ) {
        val timePicker = requireView().findViewById<NumberPickerView>(CreateShipmentR.id.timePicker)
        // Slots whose timeDeliveryStart (missing treated as "00:00:00") is not earlier than the
        // pickup's, compared as strings, which orders correctly for zero-padded HH:mm:ss; empty
        // when pickup has no such value.
        val timeSlotWithServiceMinTime = (viewModel.estimatedPickupTime?.timeDeliveryStart?.let { serviceMinTime ->
            sortedTimeSlotList.filter {
                (it.timeDeliveryStart ?: "00:00:00") >= serviceMinTime
            }
        } ?: emptyList())

        // arrival slots on the same day start from the pickup's delivery start time when any qualify
        val timeSlotItems = when {
            // Checked in order: on a later day every slot; pickup on the first day uses
            // possibleSlots unless empty; arrival on the first day uses the filtered list when any
            // slot qualifies.
            isNextDay -> sortedTimeSlotList
            type == 0 -> if (possibleSlots.isEmpty()) sortedTimeSlotList else possibleSlots
            timeSlotWithServiceMinTime.isNotEmpty() -> timeSlotWithServiceMinTime
            else -> sortedTimeSlotList
        }
        // distinct merges slots with the same label, so a picker index maps to a label and find
        // returns the first TimeDetail carrying it.
        val availableTimeSlots = timeSlotItems.map {
            if (type == 0) {
                it.displayTime(0)
            } else {
                it.displayTime(1)
            }
        }.distinct()
        // With no labels the picker keeps the values it showed before.
        if (availableTimeSlots.isNotEmpty()) {
            timePicker.refreshByNewDisplayedValues(availableTimeSlots.toTypedArray())
        }

        // The hint is the slot just before the first offered one in the full sorted list, e.g.
        // sorted 08, 10, 12 with 12 offered first gives 10; it is cleared when the first offered
        // slot is also the first in the list.
        if (!isNextDay) {
            val firstMatch = if (type == 0) {
                sortedTimeSlotList.withIndex().find { it.value.pickupMinTime() == timeSlotItems.firstOrNull()?.pickupMinTime() }
            } else {
                sortedTimeSlotList.withIndex().find { it.value.deliveryMinTime() == timeSlotItems.firstOrNull()?.deliveryMinTime() }
            }
            if (firstMatch?.index != 0 && sortedTimeSlotList.isNotEmpty()) {
                // When no slot matches, firstMatch is null and the slot at index 1 is used.
                val hintSlot = sortedTimeSlotList[firstMatch?.index?.minus(1) ?: 1]
                timePicker.setHintEmptyText(if (type == 0) hintSlot.displayTime(0)
                else hintSlot.displayTime(1))
            } else {
                timePicker.clearHintEmptyText()
            }
        } else {
            val firstMatch = if (type == 0) {
                sortedTimeSlotList.withIndex().find { it.value.pickupMinTime() == timeSlotItems.firstOrNull()?.pickupMinTime() }
            } else {
                sortedTimeSlotList.withIndex().find { it.value.deliveryMinTime() == timeSlotItems.firstOrNull()?.deliveryMinTime() }
            }
            if (firstMatch != null && firstMatch.index > 0) {
                timePicker.setHintEmptyText(if (type == 0) sortedTimeSlotList[firstMatch.index - 1].displayTime(0)
                else sortedTimeSlotList[firstMatch.index - 1].displayTime(1))
            } else {
                timePicker.clearHintEmptyText()
            }
        }
        // Reselects the stored slot if its label is offered; otherwise findIndex is -1 and
        // currentPickerTime becomes null, leaving the select button to look up the shown label.
        val currentTimeSlot: String? = if (type == 0) {
            viewModel.estimatedPickupTime?.displayTime(0)
        } else {
            viewModel.estimatedArrivalTime?.displayTime(1)
        }
        val findIndex = availableTimeSlots.indexOf(currentTimeSlot)
        val pickText = if (findIndex >= 0 && availableTimeSlots.size > findIndex) {
            availableTimeSlots[findIndex]
        } else {
            ""
        }
        viewModel.currentPickerTime = if (type == 0) timeSlotItems.find {
            it.displayTime(0) == pickText
        } else {
            timeSlotItems.find {
                it.displayTime(1) == pickText
            }
        }
        timePicker.pickedIndexRelativeToMin = findIndex
        // Replaced on every call so it reads the lists of the latest refresh; scrolling stores the
        // matching TimeDetail, or null for an out-of-range index.
        timePicker.setOnValueChangedListener { _, _, newVal ->
            val text = if (newVal >= 0 && availableTimeSlots.size > newVal) {
                availableTimeSlots[newVal]
            } else {
                ""
            }
            viewModel.currentPickerTime = if (type == 0) {
                timeSlotItems.find {
                    it.displayTime(0) == text
                }
            } else {
                timeSlotItems.find {
                    it.displayTime(1) == text
                }
            }
            Timber.i("On change ${viewModel.currentPickerTime}")
        }
    }
}
