/*
 * Holds the state behind a shipment detail screen. A DetailShipment passed to set() starts a rates
 * lookup, feature-flag checks, a service-day count and the market order timeline, and each result
 * is published through LiveData or single-fire events. The reschedule, receive-package and e-COD
 * payment actions call repositories in viewModelScope. They set isLoading around the call and send
 * failures to onError; in most of them codes of 500 and above become server errors and other
 * failures go to handleGenericError. Courier tracking signs in to Firebase and attaches a database
 * listener whose reference is kept so it can be detached later. Most methods read the lateinit
 * shipmentDetail, so set() has to run first.
 */
package com.ixvadex.shipment.ui.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidUserException
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.gson.JsonObject
import com.ixvadex.Analytics
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.Event
import com.ixvadex.Status
import com.ixvadex.base.BaseViewModel
import com.ixvadex.base.SingleLiveEvent
import com.ixvadex.data.ResourceState
import com.ixvadex.data.model.User
import com.ixvadex.data.model.settings.AdminFeeMultiLanguage
import com.ixvadex.data.model.settings.ContentText
import com.ixvadex.data.model.settings.ExtraPackaging
import com.ixvadex.data.model.shipment.DetailLogs
import com.ixvadex.data.model.shipment.DetailPackage
import com.ixvadex.data.model.shipment.DetailPriceList
import com.ixvadex.data.model.shipment.DetailShipment
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.data.model.shipment.PackageDetail
import com.ixvadex.data.model.shipment.SelectedExtraPackaging
import com.ixvadex.data.model.shipment.TimeZoneDetail
import com.ixvadex.data.model.shipment.request.CreateShipmentRequest
import com.ixvadex.data.model.shipment.request.GetTimeZone
import com.ixvadex.data.model.shipment.request.RescheduleArrivalTimePayload
import com.ixvadex.data.model.shipment.request.ReschedulePickupTimePayload
import com.ixvadex.data.model.shipment.response.RatesByZipcodeResponse
import com.ixvadex.data.repository.settingRepository.SettingRepository
import com.ixvadex.data.repository.shipmentRepository.ShipmentRepository
import com.ixvadex.data.repository.userRepository.UserRepository
import com.ixvadex.data.source.Result
import com.ixvadex.data.source.market.MarketRepository
import com.ixvadex.extension.addTimerPayment
import com.ixvadex.extension.dateToString
import com.ixvadex.extension.toDateTime
import com.ixvadex.handler.EnabledFeatureHandler
import com.ixvadex.utils.DateUtils
import com.ixvadex.utils.NumberUtils
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.temporal.ChronoUnit
import timber.log.Timber

/**
 * Takes repositories for shipments, market orders, users and settings, plus the handler that
 * answers the feature-flag checks in checkEnabledFeature.
 */
class ShipmentDetailViewModel(
    internal val shipmentRepository: ShipmentRepository,
    internal val marketRepository: MarketRepository,
    internal val userRepository: UserRepository,
    private val enabledFeatureHandler: EnabledFeatureHandler,
    internal val settingRepository: SettingRepository
) : BaseViewModel() {
    /**
     * show and speed, like trackLatitude and trackLongitude, keep their defaults until truck()
     * copies the live-tracking snapshot into them.
     */
    var show = false
    var speed : Int = 0
    /**
     * Assigned only by set(). Reading it earlier throws UninitializedPropertyAccessException, and
     * most methods here read it.
     */
    lateinit var shipmentDetail: DetailShipment
    /**
     * Assigned in init only when the repository returns a user. buildPaymentData and
     * receivePackage read it, so both throw if it was never assigned.
     */
    lateinit var user: User
    var dataComingFrom = ""
    /**
     * loadOrderStatusList rebuilds this on each success and then replaces the field with a
     * reversed copy, so a reference taken earlier still points at the old list.
     */
    var orderStatusList: MutableList<JsonObject> = ArrayList()
    var observableShipmentDetail: MutableLiveData<DetailShipment> = MutableLiveData<DetailShipment>()
    var observableOrderStatusList: MutableLiveData<List<JsonObject>> =
        MutableLiveData<List<JsonObject>>()
    /**
     * Receives the same rates response as _rateByZipcode. This one is mutable and public, while
     * rateByZipcode is the read-only view.
     */
    var ratesByZipcodeResult: MutableLiveData<RatesByZipcodeResponse> =
        MutableLiveData<RatesByZipcodeResponse>()
    /**
     * Written by requestRatesByZipcode. It gets the fetched detail on success and a
     * default-constructed TimeZoneDetail on error, and stays unchanged for any other result.
     */
    var timeZoneDetail: TimeZoneDetail? = null
    var showTooltipSwipe = false
    var observableTooltipSwipe = MutableLiveData<Boolean>()
    var observablePositionMarker = MutableLiveData<Map<String, Any>>()
    var courierLocation: LatLng? = null
    var oldCourierLocation: LatLng? = null
    /**
     * The reference and its listener are kept as a pair so that a later courier request, or
     * onCleared, removes the listener from the same reference it was added to.
     */
    private var courierLocationRef: DatabaseReference? = null
    private var courierLocationListener: ValueEventListener? = null
    var shipmentCancelled = false
    var trackLatitude = 0.0
    var trackLongitude = 0.0
    /**
     * The device position, if known. receivePackage sends it in place of the delivery address
     * coordinates.
     */
    var currentLocationPosition: com.ixvadex.data.model.shipment.Location? = null
    /**
     * Set inside the coroutine started by checkEnabledFeature, so these flags read false until
     * that coroutine finishes.
     */
    var enabledFeatureChat = false
    var enabledFeatureReceivePackage = false
    var enabledFeatureAmplopETA = false
    var enableChatBot = false
    /**
     * Whole days between the pickup and delivery dates, as computed by getDifferentTime.
     */
    var serviceDay: Int = 0
    /**
     * These two hold the last state passed to updateStatePickupTimeSlot and
     * updateStateArrivalTimeSlot.
     */
    val pickupTimeSlotListener = MutableLiveData<Int>()
    val arrivalTimeSlotListener = MutableLiveData<Int>()

    /**
     * Throws if set() has not run yet, because shipmentDetail is lateinit.
     */
    fun latestStatus(): String? = shipmentDetail.latestStatus

    private val _rateByZipcode = MutableLiveData<RatesByZipcodeResponse>()
    val rateByZipcode: LiveData<RatesByZipcodeResponse>
        get() = _rateByZipcode

    /**
     * Each successful reschedule posts a new Event that wraps the analytics property map built for
     * that reschedule.
     */
    private val _reschedulePickupTimeEvent = MutableLiveData<Event<HashMap<String, Any>>>()
    val reschedulePickupTimeEvent: LiveData<Event<HashMap<String, Any>>>
        get() = _reschedulePickupTimeEvent
    private val _rescheduleArrivalTimeEvent = MutableLiveData<Event<HashMap<String, Any>>>()
    val rescheduleArrivalTimeEvent: LiveData<Event<HashMap<String, Any>>>
        get() = _rescheduleArrivalTimeEvent
    /**
     * Posted once by buildPaymentData with the request that the payment-method screen needs.
     */
    val openPaymentMethodEvent = SingleLiveEvent<CreateShipmentRequest>()
    /**
     * Posted by findWaitingPayment only when the repository holds a stored waiting payment for the
     * transaction code.
     */
    var openWaitingPaymentEvent = SingleLiveEvent<JsonObject>()
    /**
     * The first value is the success message in the user's language and the second is the
     * analytics property map.
     */
    val successPackageReceiveEvent = SingleLiveEvent<Pair<String, HashMap<String, Any>>>()
    var timeZoneHour: Int? = 0
    /**
     * Receives the content texts once getStringContentText has loaded them.
     */
    val _contentTextLive = MutableLiveData<List<ContentText>>()

    var contentText: List<ContentText>? = null
    var adminFeeMultiLanguage: List<AdminFeeMultiLanguage>? = null

    /**
     * The user is read synchronously, while the texts load in a coroutine. If getUser() returns
     * null, user stays unassigned.
     */
    init {
        dataComingFrom = ""
        showTooltipSwipe = true

        userRepository.getUser()?.let {
            user = it
        }
        getStringContentText()
    }

    /**
     * Loads the content texts and then the admin-fee texts on the IO dispatcher, one after the
     * other. Both fields are assigned before _contentTextLive emits.
     */
    private fun getStringContentText() = viewModelScope.launch {
        contentText = withContext(Dispatchers.IO) {
            loadContentText(settingRepository)
        }
        adminFeeMultiLanguage = withContext(Dispatchers.IO) {
            loadAdminFeeMultiLanguage(settingRepository)
        }
        _contentTextLive.setValue(contentText)
        // A detail drawn before the texts arrived is drawn again, so its text-labelled cost rows show.
        observableShipmentDetail.value?.let { observableShipmentDetail.value = it }
    }

    /**
     * The screen's entry point. It stores the shipment, starts the rates lookup unless the
     * shipment is excluded, publishes the detail, then checks flags, counts service days and loads
     * the order timeline. The rates and order-status calls run in coroutines, so their results
     * arrive after observableShipmentDetail has emitted.
     */
    fun set(shipment: DetailShipment, comingFrom: String = "") {
        this.shipmentDetail = shipment
        this.dataComingFrom = comingFrom
        // Skips the rates lookup for the three listed service types, when the screen was opened
        // with comingFrom "history", and when there is no shipment code. For example,
        // set(shipment, "history") never requests rates.
        if (shipment.serviceType != "INSTANT GOSEND" && shipment.serviceType != "INSTANT MULTIDROP" &&
            shipment.serviceType != "paxel_xl"
            && dataComingFrom != "history"
            && !shipment.shipmentCode.isNullOrEmpty()
        )
            requestRatesByZipcode()
        // Published after requestRatesByZipcode has started but before its result arrives.
        observableShipmentDetail.value = this.shipmentDetail
        checkEnabledFeature()
        // getDifferentTime returns early when either date is missing, which leaves serviceDay at
        // its previous value.
        getDifferentTime()
        loadOrderStatusList()
    }

    /**
     * Uses the English template when languange is "en" and the other template for any other value,
     * including null. It then fills placeholders according to log.status. Statuses not listed
     * return the template unchanged, and null fields become "". For example, status "RTN" with a
     * null newShipmentCode turns "{{shipmentCode}}" into "".
     */
    private fun getDescription(
        log: DetailLogs,
        descriptionEn: String,
        descriptionId: String,
        languange: String?
    ): String {
        var description = if (languange == "en") descriptionEn else descriptionId

        // The reason is chosen by the same language rule as the template, so the placeholder text
        // and the reason stay in one language.
        val reasonEn = if (languange == "en") log.reasonEn else log.reasonId

        when (log.status) {
            "RTP", "PDO", "POD", "COL", "COD" -> description =
                description.replace("{{internalMemberName}}", log.internalMemberName ?: "")

            "RTN" -> description = description.replace("{{shipmentCode}}", log.newShipmentCode ?: "")
            "HAPH" -> description = description.replace(
                "{{adminHub}}",
                log.location?.name ?: ""
            ).replace("{{internalMemberName}}", log.internalMemberName ?: "")
                .replace("{{reason}}", reasonEn ?: "")

            "UNDLM", "PRJL", "CCS" -> description = description.replace("{{reason}}", reasonEn ?: "")
            "PAPV" -> description = description.replace("{{internalMemberName}}", log.internalMemberName ?: "")
        }

        return description
    }

    /**
     * For the three listed statuses the raw address is returned. Any other status uses "district,
     * regency" with each word capitalised, and falls back to the address when the district is null
     * or empty. For example, district "north hill" and regency "east city" give "North Hill, East
     * City".
     */
    fun getLocationName(log: DetailLogs): String {

        when (log.status) {
            "RPC", "RPC3PL", "PDO" -> return log.location?.address ?: ""
        }

        return if (log.location?.district.isNullOrEmpty()) log.location?.address ?: "" else {
            (upperFirstLetter("${log.location?.district}, ${log.location?.regency}") ?: "")
        }
    }

    /**
     * Splits on single spaces and uppercases only the first character of each word, leaving the
     * rest as it is. For example, "aBC def" becomes "ABC Def". A null input returns null.
     */
    private fun upperFirstLetter(string: String?): String? {
        return string?.split(" ")?.joinToString(" ") { word -> word.replaceFirstChar { it.uppercase() } }
    }

    /**
     * Parses both values as ISO date-times, places them in the device zone and counts complete
     * days between them, so partial days are dropped. For example, pickup at 10:00 and delivery at
     * 09:00 two days later gives 1. A value that does not parse throws.
     */
    fun getDifferentTime(){
        val pickupDate = shipmentDetail.pickupAddress?.pickupDate ?: return
        val deliveryDate = shipmentDetail.deliveryAddress?.deliveryDate ?: return
        val from = LocalDateTime.parse(pickupDate, DateTimeFormatter.ISO_DATE_TIME)
            .atZone(ZoneId.systemDefault())

        val to = LocalDateTime.parse(deliveryDate,DateTimeFormatter.ISO_DATE_TIME)
            .atZone(ZoneId.systemDefault())

        val daysBetween = ChronoUnit.DAYS.between(from, to).toInt()
        serviceDay = daysBetween
    }

    /**
     * The chat flag is checked only when paidBy is non-null; otherwise it keeps its previous
     * value. The other three flags are always refreshed.
     */
    private fun checkEnabledFeature() {
        viewModelScope.launch {
            shipmentDetail.paidBy?.let {
                enabledFeatureChat = enabledFeatureHandler.isEnabled("chat")
            }
            enabledFeatureReceivePackage = enabledFeatureHandler.isEnabled("button_received")
            enableChatBot = enabledFeatureHandler.isEnabled("yellow_ai")
            enabledFeatureAmplopETA = enabledFeatureHandler.isEnabled("paxel_amplop_eta")
        }
    }

    /**
     * Keeps the plain field and the observable value in step, so code reading either one sees the
     * same state.
     */
    fun setTooltipSwipe(value: Boolean) {
        showTooltipSwipe = value
        observableTooltipSwipe.value = value
    }

    /**
     * Reports through the callback whether the detail should count as failed. The answer is true
     * only when a "failed_to_get_detail" text exists in the user's language and the shipment has
     * no logs, and in that case the text is also posted to onError. A missing or empty text gives
     * false even when there are no logs.
     */
    fun isEmptyShipmentLog(result: (Boolean) -> Unit) {
        viewModelScope.launch {
            val contentText = withContext(Dispatchers.IO) {
                this@ShipmentDetailViewModel.fetchContentText()
            }.find { it.name == "failed_to_get_detail" }
            // With no stored user the language defaults to "id". Any language other than "en"
            // reads descriptionBahasa.
            val msg = when (userRepository.getUser()?.language ?: "id") {
                "en" -> contentText?.description
                else -> contentText?.descriptionBahasa
            } ?: ""

            if (msg.isNotEmpty()) {

                if (shipmentDetail.logs.isNullOrEmpty()) {
                    onError.value = AppError(ErrorType.OTHER, msg)
                    result(true)
                } else result(false)

            } else result(false)
        }
    }

    /**
     * showLoading is passed straight through to loadShipmentDetail, which runs in viewModelScope.
     */
    fun getDetailShipment(showLoading: Boolean = true) {
        viewModelScope.launch {
            this@ShipmentDetailViewModel.loadShipmentDetail(showLoading)
        }
    }

    /**
     * Builds the order timeline. It starts with a "Created" entry, then adds either every raw
     * entry or one entry per status from Status.successMarketOrder(), and finally reverses the
     * list. For example, if successMarketOrder gives A, B, C and the raw list holds only A, the
     * result is C and B with blank timestamps, then A, then Created.
     */
    internal fun loadOrderStatusList(showLoading: Boolean = false) = viewModelScope.launch {
        // Without an order id nothing is loaded and isLoading is never touched.
        if (shipmentDetail.orderId == null) return@launch
        if (showLoading) isLoading.value = true
        when (val response =
            marketRepository.getOrderStatusList(shipmentDetail.orderId ?: "")) {
            is Result.Success -> {
                orderStatusList.clear()
                val orderStatusRawList = response.data
                // The current status comes from the last raw entry. An empty list gives "", which
                // is still passed to convertMarketStatus.
                val currentStatus = orderStatusRawList.lastOrNull()?.get("status")?.asString ?: ""
                val marketStatus = Status.convertMarketStatus(currentStatus)

                // When requestInvoiceAt is missing or does not parse, the chain yields null, so
                // "timestamp" is added as a JSON null.
                orderStatusList.add(JsonObject().apply {
                    addProperty("status", "Created")
                    addProperty(
                        "timestamp",
                        shipmentDetail.order?.requestInvoiceAt?.toDateTime(true)?.dateToString(
                            into = DateUtils().TIMESTAMPFORMAT
                        )?.toString()
                    )
                })

                // For the three listed market statuses the raw entries are appended as they are.
                // Any other status builds the fixed success sequence instead.
                when (marketStatus){
                    "MCCL","MRFD","MFLD" -> orderStatusList.addAll(orderStatusRawList)
                    else-> {
                        Status.successMarketOrder().forEach {
                            // Matches on the "status" field and takes the first matching raw
                            // entry, so later entries with the same status are dropped. A status
                            // with no match gets a placeholder entry with an empty timestamp.
                            val find = orderStatusRawList.find { jsonElement -> jsonElement.get("status")?.asString == it } ?: JsonObject().apply {
                                addProperty("status", it)
                                addProperty("timestamp", "")
                            }
                            orderStatusList.add(find)
                        }
                    }
                }

                // reversed() returns a new list, so the field is reassigned before it is posted,
                // and the entry added last comes first.
                orderStatusList = orderStatusList.reversed().toMutableList()
                observableOrderStatusList.value = orderStatusList
            }
            is Result.Error -> handleGenericError(
                response.exception,
                userRepository,
                settingRepository
            )
            else -> {}
        }
        // Cleared after both the success and the error branch, but only when this call was the one
        // that raised it.
        if (showLoading) isLoading.value = false
    }

    /**
     * After a successful sign-in, attaches a CourierLocationListener to users/<courierCode>. In
     * the courier code, spaces, dots, '#' and '$' are replaced with '-', so "AB.12 #3" becomes
     * "AB-12--3". Other sign-in failures are only logged.
     */
    fun requestCourierLocation() {
        Timber.i("Getting courier location courierCode ${shipmentDetail.courierCode}")
        val password = userRepository.getUser()?.memberCode ?: "password"
        FirebaseAuth.getInstance().signInWithEmailAndPassword(
            "${userRepository.getUser()?.memberCode?.replace(" ", ".")}-2.0@mail.example",
            if (password.length < 6) password + password else password
        ).addOnSuccessListener {
            // Removing the earlier listener first keeps a single live listener when this method is
            // called more than once.
            courierLocationListener?.let { old -> courierLocationRef?.removeEventListener(old) }
            val ref = FirebaseDatabase.getInstance().getReference("users")
                .child(shipmentDetail.courierCode?.replace("[ .#\$]".toRegex(), "-") ?: "")
            val listener = CourierLocationListener(this@ShipmentDetailViewModel)
            ref.addValueEventListener(listener)
            courierLocationRef = ref
            courierLocationListener = listener
        }.addOnFailureListener {
            Timber.e(it)

            if (it is FirebaseAuthInvalidUserException) {
                FirebaseAuth.getInstance().createUserWithEmailAndPassword(
                    "${
                        userRepository.getUser()?.memberCode?.replace(
                            " ",
                            "."
                        )
                    }-2.0@mail.example",
                    if (password.length < 6) password + password else password
                ).addOnSuccessListener {
                    FirebaseDatabase.getInstance().getReference("users")
                        .child(
                            shipmentDetail.courierCode?.replace("[ .#\$]".toRegex(), "-") ?: ""
                        ).addListenerForSingleValueEvent(
                            CourierLocationLogsListener(this@ShipmentDetailViewModel)
                        )
                }
            }
            Timber.d("failed $it")
        }
    }

    /**
     * Missing zip codes become "0" and missing pickup coordinates default to "0". The zip codes
     * only decide whether the lookup runs, because the rates request itself sends just the
     * shipment code.
     */
    fun requestRatesByZipcode() {
        val zipCodeOrigin = shipmentDetail.pickupAddress?.zipCode ?: "0"
        val zipCodeDestination = shipmentDetail.deliveryAddress?.zipCode ?: "0"
        val ratesByZipcodeRequest = mapOf(
            "shipment_code" to shipmentDetail.shipmentCode.toString()
        )
        val getTimeZone = GetTimeZone(
            shipmentDetail.pickupAddress?.latitude ?: "0",
            shipmentDetail.pickupAddress?.longitude ?: "0"
        )

        // Fetches the time zone and then the rates in sequence inside one coroutine, so the
        // loading state covers both calls.
        if (zipCodeOrigin != "0" && zipCodeDestination != "") {
            viewModelScope.launch {
                isLoading.value = true
                val timeZoneResult = shipmentRepository.getTimeZone(getTimeZone)

                // A result that is neither Success nor Error leaves timeZoneDetail unchanged.
                if (timeZoneResult is Result.Success){
                    this@ShipmentDetailViewModel.timeZoneDetail = timeZoneResult.data
                } else if (timeZoneResult is Result.Error){
                    this@ShipmentDetailViewModel.timeZoneDetail = TimeZoneDetail()
                }

                val resources =
                    shipmentRepository.requestRatesByShipmentCode(ratesByZipcodeRequest)
                when (resources.status) {
                    ResourceState.SUCCESS -> {
                        ratesByZipcodeResult.value = resources.data
                        _rateByZipcode.value = resources.data
                    }
                    else -> {
                        // A code of 500 or more posts a server error, clears loading and returns.
                        // Every other failure, including one with no code, goes to
                        // handleGenericError and then reaches the final loading reset.
                        if (resources.error?.code != null && resources.error?.code!! >= 500) {
                            onError.value = AppError(
                                ErrorType.SERVER_ERROR,
                                resources.error?.codeMessage
                            )
                            isLoading.value = false
                            return@launch
                        }
                        handleGenericError(
                            resources.error,
                            userRepository,
                            settingRepository
                        )
                    }
                }
                isLoading.value = false
            }
        }
    }

    /**
     * On success, posts an analytics event that compares the old pickup date and slot with the new
     * ones. Each date is added only when stringToDate returns non-null. A missing pickup date
     * falls back to "0000-01-01" before parsing.
     */
    fun reschedulePickupTime(shipmentCode: String, payload: ReschedulePickupTimePayload) {
        viewModelScope.launch {
            isLoading.value = true

            when (val result = shipmentRepository.reschedulePickupTime(shipmentCode, payload)) {
                is Result.Success -> {

                    _reschedulePickupTimeEvent.value = Event(HashMap<String, Any>().apply {
                        put("Shipment Code", shipmentCode)
                        DateUtils().stringToDate(shipmentDetail.pickupAddress?.pickupDate ?: "0000-01-01")?.let {
                            put("Previous Date", it)
                        }
                        DateUtils().stringToDate(payload.estimated_date)?.let {
                            put("Current Date", it)
                        }
                        put("Previous Time Slot", shipmentDetail.pickupAddress?.timeRangeDisplay ?: "")
                        // Divides each bound by 100 and appends ":00". With whole-number values
                        // 900 and 1200 the slot reads "9:00 - 12:00".
                        put(
                            "Current Time Slot",
                            "${payload.estimated_time_minimum / 100}:00 - ${payload.estimated_time_maximum / 100}:00"
                        )
                        put("App Version", Analytics.getUserAppVersion())
                    })
                }

                is Result.Error -> {
                    // Errors that showMessage() accepts show their own codeMessage. Otherwise a
                    // code of 500 or more is a server error, which resets loading itself before
                    // returning, and the rest go to handleGenericError.
                    if (result.exception.showMessage()) {
                        onError.value = AppError(ErrorType.OTHER, result.exception.codeMessage)
                    } else {
                        if (result.exception.code != null && result.exception.code >= 500) {
                            onError.value = AppError(
                                ErrorType.SERVER_ERROR,
                                result.exception.codeMessage
                            )
                            isLoading.value = false
                            return@launch
                        }
                        handleGenericError(result.exception, userRepository, settingRepository)
                    }
                }
                else -> {}
            }

            isLoading.value = false
        }
    }

    /**
     * Follows the same flow as reschedulePickupTime, but reads the delivery date and delivery time
     * range instead.
     */
    fun rescheduleArrivalTime(shipmentCode: String, payload: RescheduleArrivalTimePayload) {
        viewModelScope.launch {
            isLoading.value = true

            when (val result = shipmentRepository.rescheduleArrivalTime(shipmentCode, payload)) {
                is Result.Success -> {
                    _rescheduleArrivalTimeEvent.value = Event(HashMap<String, Any>().apply {
                        put("Shipment Code", shipmentCode)
                        // "Shipment Type" is added only when the shipment carries a market order.
                        if (shipmentDetail.order != null) {
                            put("Shipment Type", "Click2Buy")
                        }
                        DateUtils().stringToDate(shipmentDetail.deliveryAddress?.deliveryDate ?: "0000-01-01")?.let {
                            put("Previous Date", it)
                        }
                        DateUtils().stringToDate(payload.estimated_date)?.let {
                            put("Current Date", it)
                        }
                        put(
                            "Previous Time Slot",
                            shipmentDetail.deliveryAddress?.deliveryTimeRangeDisplay ?: ""
                        )
                        put(
                            "Current Time Slot",
                            "${payload.estimated_time_minimum / 100}:00 - ${payload.estimated_time_maximum / 100}:00"
                        )
                        put("App Version", Analytics.getUserAppVersion())
                    })
                }

                is Result.Error -> {
                    if (result.exception.showMessage()) {
                        onError.value = AppError(ErrorType.OTHER, result.exception.codeMessage)
                    } else {
                        if (result.exception.code != null && result.exception.code >= 500) {
                            onError.value = AppError(
                                ErrorType.SERVER_ERROR,
                                result.exception.codeMessage
                            )
                            isLoading.value = false
                            return@launch
                        }
                        handleGenericError(result.exception, userRepository, settingRepository)
                    }
                }
                else -> {}
            }

            isLoading.value = false
        }
    }

    fun updateStatePickupTimeSlot(state: Int) {
        pickupTimeSlotListener.value = state
    }

    fun updateStateArrivalTimeSlot(state: Int) {
        arrivalTimeSlotListener.value = state
    }

    /**
     * Sends the receive request with the device position if known, otherwise the delivery address
     * coordinates, otherwise 0, all as strings. On success it posts the message in the user's
     * language together with an analytics map. On error, 404 shows the server message in the
     * user's language, 500 and above shows a server error, and anything else goes to
     * handleGenericError.
     */
    fun receivePackage() {
        viewModelScope.launch {
            val payload = mapOf(
                "shipment_code" to (shipmentDetail.shipmentCode ?: ""),
                "latitude" to (currentLocationPosition?.latitude ?: shipmentDetail.deliveryAddress?.latitude ?: 0).toString(),
                "longitude" to (currentLocationPosition?.longitude ?: shipmentDetail.deliveryAddress?.longitude ?: 0).toString()
            )
            isLoading.value = true

            when (val result = shipmentRepository.receivePackage(payload)) {
                is Result.Success -> {
                    // Loading is cleared at the start of each branch, because the error branch can
                    // return early.
                    isLoading.value = false

                    // Optional keys such as location details, instruction, extra packaging,
                    // coverage, donation, promo and dropshipper are added only when they have a
                    // value, so the set of keys varies between shipments.
                    val property = HashMap<String, Any>().apply {
                        put("Pickup Address", shipmentDetail.pickupAddress?.address ?: "")
                        put("Pickup City", shipmentDetail.pickupAddress?.regency ?: "")
                        if (!shipmentDetail.pickupAddress?.note.isNullOrEmpty())
                            put("Pickup Location Detail", shipmentDetail.pickupAddress?.note ?: "")
                        put("Sender Name", "${shipmentDetail.pickupAddress?.name ?: ""}")
                        put("Sender Phone", shipmentDetail.pickupAddress?.phone ?: "")
                        put("Delivery Address", shipmentDetail.deliveryAddress?.address ?: "")
                        put("Delivery City", shipmentDetail.deliveryAddress?.regency ?: "")
                        if (!shipmentDetail.deliveryAddress?.note.isNullOrEmpty())
                            put("Delivery Location Detail", shipmentDetail.deliveryAddress?.note ?: "")
                        put("Receiver Name", "${shipmentDetail.deliveryAddress?.name ?: ""}")
                        put("Receiver Phone", shipmentDetail.deliveryAddress?.phone ?: "")

                        // Added when either the type or the note is non-empty. The value joins
                        // type, name, phone and note with ", ".
                        if (!shipmentDetail.deliveryInstruction?.type.isNullOrEmpty() || !shipmentDetail.deliveryInstruction?.note.isNullOrEmpty())
                            put(
                                "Delivery Instruction",
                                "${shipmentDetail.deliveryInstruction?.type}, ${shipmentDetail.deliveryInstruction?.name}, ${shipmentDetail.deliveryInstruction?.phone}, ${shipmentDetail.deliveryInstruction?.note}"
                            )

                        put(
                            "Pickup Time",
                            shipmentDetail.pickupAddress?.timeRangeDisplay ?: ""
                        )
                        put(
                            "Delivery Time",
                            shipmentDetail.deliveryAddress?.deliveryTimeRangeDisplay ?: ""
                        )
                        put(
                            "Package Sizes",
                            shipmentDetail.packageDetail?.firstOrNull()?.sizeDisplay ?: ""
                        )
                        put(
                            "Package Type",
                            shipmentDetail.packageDetail?.firstOrNull()?.itemTypesDisplay ?: ""
                        )
                        put("Fragile", shipmentDetail.packageDetail?.firstOrNull()?.isFragile ?: false)

                        // Each item becomes "name price", with the price formatted by
                        // NumberUtils.toIDR, and items are joined with "| ". A null or empty list
                        // leaves the key out.
                        val extraPackagingList = shipmentDetail.extraPackagingList
                            ?.joinToString("| ") { "${it.displayName} ${NumberUtils.toIDR(it.price ?: 0)}" } ?: ""
                        if (extraPackagingList.isNotEmpty()) {
                            put("Extra Packaging", extraPackagingList)
                        }

                        // Added only for a positive amount, so zero or null coverage is not
                        // reported.
                        shipmentDetail.additionalCoverage?.let {
                            if (it > 0)
                                put("Additional Coverage Amount", it)
                        }

                        // Each donation is written as its English name, its formatted amount and
                        // its quantity, with entries joined by "| ".
                        val donationList = shipmentDetail.donation?.joinToString("| ") { "${it.name?.en ?: ""} ${NumberUtils.toIDR(it.donation_amount)} - qty ${it.qty}" } ?: ""
                        if (donationList.isNotEmpty()) {
                            put("Donation", donationList)
                        }

                        put("Free Shipment", shipmentDetail.isFreeShipment ?: false)

                        if (!shipmentDetail.promoCode.isNullOrEmpty())
                            put("Promo code", shipmentDetail.promoCode ?: "")

                        put("Payment Method", shipmentDetail.costType ?: "")
                        put("Total Amount", shipmentDetail.estimatedShippingCost ?: 0)
                        put("Discount Price", shipmentDetail.discountPrice ?: 0)
                        // Reports fixShippingCost as credit only when costType is "CRD"; every
                        // other cost type reports 0.
                        put("Credit Used", if (shipmentDetail.costType == "CRD") shipmentDetail.fixShippingCost ?: 0 else 0)
                        put("Discount Percentage", shipmentDetail.discountPercentage ?: 0)
                        put("Service Type", "Same Day")
                        put("Shipment Code", shipmentDetail.shipmentCode ?: "")
                        put("Last Status", shipmentDetail.latestStatus ?: "")
                        // Reads the lateinit user, which throws if init found no stored user.
                        put("Received By", "${user.fullName()}")

                        // The dropshipper keys appear only when isDropshipper is true, and missing
                        // fields become a single space.
                        if (shipmentDetail.isDropshipper == true){
                            put("Dropshipper Name", shipmentDetail.dropshipper?.name ?: " ")
                            put("Dropshipper Phone Number", shipmentDetail.dropshipper?.phone ?: " ")
                        }
                    }

                    val lang = userRepository.getUser()?.language ?: "id"
                    successPackageReceiveEvent.value =
                        Pair(if (lang == "en") result.data.first else result.data.second, property)
                }

                is Result.Error -> {
                    isLoading.value = false

                    if (404 == result.exception.code) {
                        val lang = userRepository.getUser()?.language ?: "id"
                        onError.value =
                            AppError(
                                ErrorType.OTHER,
                                if (lang == "en") result.exception.codeMessage else result.exception.codeMessageBahasa
                            )
                        return@launch
                    }

                    if (result.exception.code != null && result.exception.code >= 500) {
                        onError.value =
                            AppError(ErrorType.SERVER_ERROR, result.exception.codeMessage)
                        return@launch
                    }
                    handleGenericError(result.exception, userRepository, settingRepository)
                }
                else -> {}
            }
        }
    }

    /**
     * Chooses between opening the payment-method flow and reopening a stored waiting payment. The
     * deadline is requestPaymentAt plus addTimerPayment for the method. A missing or unparsable
     * time makes the deadline now, which counts as expired. For example, a non-QRIS method whose
     * deadline is one minute away goes to findWaitingPayment.
     */
    fun checkPaymentMethod() {
        val dateUtils = DateUtils()
        var date = dateUtils.stringToDateTime(shipmentDetail.eCOD?.requestPaymentAt ?: "", true)?.time?.addTimerPayment(shipmentDetail.eCOD?.paymentMethod ?: "")
        if (date == null) {
            date = Date().time
        }

        if (shipmentDetail.eCOD?.paymentMethod.isNullOrEmpty()) {
            buildPaymentData()
            return
        }

        if ("QRIS" == shipmentDetail.eCOD?.paymentMethod) {
            buildPaymentData()
            return
        }
        // A deadline at or before the current time means the earlier payment window has passed, so
        // a new payment request is built.
        if (date <= System.currentTimeMillis()) {
            buildPaymentData()
            return
        }
        findWaitingPayment()
    }

    /**
     * Turns the detail into a CreateShipmentRequest for the payment screen, using the first
     * package or a blank package. The dimension is split on "x" into length, width and height, so
     * "30x20x10" gives a volume of 6000. A null dimension gives 0, and a non-null one must have
     * three numeric parts.
     */
    private fun buildPaymentData() {
        val packages =
            shipmentDetail.packageDetail?.firstOrNull()
                ?: DetailPackage("", false, false, "", "", 0, 0, "", null, null, null, "", "", null)
        val length = packages.dimension?.split("x")?.get(0)?.toInt() ?: 0
        val width = packages.dimension?.split("x")?.get(1)?.toInt() ?: 0
        val height = packages.dimension?.split("x")?.get(2)?.toInt() ?: 0

        // The price row is matched by package size. When nothing matches, a zero-price placeholder
        // is used, so the subtotal becomes 0.
        val priceItem = shipmentDetail.priceList?.find {
            packages.size == it.size
        } ?: DetailPriceList("", 0, "", 0, "")

        val volume = length * width * height
        // Each extra packaging item's code is reused as its name, value and code, and a missing
        // quantity becomes 0.
        val extraPaxLabelList = shipmentDetail.extraPackagingList?.map {
            ExtraPackaging(
                it.displayName ?: "", it.price ?: 0,
                count = it.qty ?: 0,
                name = it.code ?: "",
                value = it.code ?: "",
                code = it.code ?: ""
            )
        } ?: listOf<ExtraPackaging>()

        // The weight is fixed at 1, and the subtotal and package price both take the matched row's
        // price.
        val packageDetail = PackageDetail(
            size = packages.size,
            isFragile = packages.isFragile,
            dimension = packages.dimension,
            name = packages.size,
            volume = volume,
            weight = 1,
            subTotalPrice = priceItem.price,
            priceCode = priceItem.size,
            itemName = packages.item,
            extraPackaging = extraPaxLabelList.map {
                SelectedExtraPackaging(
                    quantity = it.count,
                    extraPackagingCode = it.code,
                    price = it.price,
                    code = it.code,
                    name = it.displayName
                )
            },
            extraPackagingList = extraPaxLabelList,
            packagePrice = priceItem.price,
            displayedTypes = null,
            selectedItemTypes = packages.itemTypes,
            selectedPackageSize = priceItem.toParcelSize(),
            isFsg = packages.isFsg,
        )
        // estimatedDate is reformatted from the stored pickup date. A missing or unparsable date
        // gives today's date, and a missing address gives an empty Location. The delivery address
        // below follows the same rule.
        val pickupAddress =
            shipmentDetail.pickupAddress?.toLocation()?.apply {
                estimatedDate = DateUtils().dateToString(
                    DateUtils().stringToDate(shipmentDetail.pickupAddress?.pickupDate ?: "") ?: Date()
                )
            } ?: Location()
        val deliveryAddress =
            shipmentDetail.deliveryAddress?.toLocation()?.apply {
                estimatedDate = DateUtils().dateToString(
                    DateUtils().stringToDate(shipmentDetail.deliveryAddress?.deliveryDate ?: "") ?: Date()
                )
            } ?: Location()

        // Sums amount times quantity for each donation. For example, 5000 × 2 plus 1000 × 1 gives
        // 11000.
        val totalDonation = shipmentDetail.donation?.sumOf {
            (it.donation_amount * it.qty)
        } ?: 0

        // Adds coverage, extra packaging, item-type, fragile, donation, FSG, COD item price and
        // COD fee to the estimated cost, then subtracts the discount. For example, 20000 + 5000
        // extra + 11000 donation − 5000 discount = 31000. A null estimated cost makes the total 0,
        // whatever the other fees are.
        val estimatedShippingCost = shipmentDetail.estimatedShippingCost?.let {
            var fixShippingCost = it + (shipmentDetail.additionalCoverage ?: 0)
            fixShippingCost += (shipmentDetail.extraPackagingCost ?: 0)
            fixShippingCost += (shipmentDetail.additionalItemTypeCost ?: 0)
            fixShippingCost += ((shipmentDetail.fragileFee ?: 0) + totalDonation)
            fixShippingCost += (shipmentDetail.fsgFee ?: 0)
            fixShippingCost += (shipmentDetail.eCOD?.itemPrice ?: 0)
            fixShippingCost += (shipmentDetail.eCOD?.codFee ?: 0)
            fixShippingCost -= (shipmentDetail.discountPrice ?: 0)
            fixShippingCost
        } ?: 0

        val createShipmentRequest = CreateShipmentRequest(
            packageDetail = mutableListOf(packageDetail),
            pickup = pickupAddress,
            delivery = deliveryAddress,
            estimatedShippingCost = estimatedShippingCost,
            paidBy = shipmentDetail.paidBy ?: "",
            extraPackagingCost = shipmentDetail.extraPackagingCost ?: 0,
            promoCode = shipmentDetail.promoCode ?: "",
            discountPercentage = shipmentDetail.discountPercentage ?: 0,
            discountPrice = shipmentDetail.discountPrice ?: 0,
            freeShipment = shipmentDetail.isFreeShipment ?: false,
            maxDiscount = shipmentDetail.maxDiscount ?: 0,
            donation_data = shipmentDetail.donation?.toMutableList(),
            is_drop_shipper = shipmentDetail.isDropshipper ?: false,
            drop_shipper = shipmentDetail.dropshipper,
            user_language = user.language
        ).apply {
            transactionCode = shipmentDetail.transactionCode ?: ""
            additionalCoverage = shipmentDetail.totalCoverage ?: 0
            costType = shipmentDetail.costType ?: ""
            creditUsed = shipmentDetail.creditUsed ?: 0
            eCOD = shipmentDetail.eCOD
            courierCode = shipmentDetail.courierCode ?: ""
            shipmentCode = shipmentDetail.shipmentCode ?: ""
        }

        openPaymentMethodEvent.value = createShipmentRequest
    }

    /**
     * On success, deletes the stored waiting payment. An error with no code is reported as an
     * internet error with an empty message, and 500 and above as a server error. Other errors show
     * the "generic_error" content text in the user's language, or the server message in both
     * languages when that text is absent.
     */
    private fun cancelPayment() = viewModelScope.launch {
        isLoading.value = true
        when (val response = shipmentRepository.cancelPaymentEcod(
            mapOf(
                "shipment_code" to (shipmentDetail.shipmentCode ?: ""),
                "reason" to "-"
            )
        )) {
            is Result.Success -> {
                deletePaymentWaiting()
                isLoading.value = false
            }
            is Result.Error -> {
                if (response.exception.code == null) {
                    onError.value = AppError(ErrorType.INTERNET_ERROR, "")
                    isLoading.value = false
                    return@launch
                }
                if (response.exception.code >= 500) {
                    onError.value = AppError(
                        ErrorType.SERVER_ERROR,
                        response.exception.codeMessage
                    )
                    isLoading.value = false
                    return@launch
                }

                val lang = userRepository.getUser()?.language ?: "id"
                val contentText = settingRepository.getContentText()
                    .firstOrNull { it.value == "generic_error" }
                    ?: ContentText(
                        "",
                        response.exception.codeMessage ?: "",
                        response.exception.codeMessage ?: ""
                    )

                onError.value = AppError(
                    ErrorType.OTHER,
                    if (lang == "en") contentText.description else contentText.descriptionBahasa
                )
                isLoading.value = false
            }
            else -> isLoading.value = false
        }
    }

    /**
     * Deletes the stored entry keyed by transaction code, using "" when there is none.
     */
    private fun deletePaymentWaiting() {
        shipmentRepository.deletePaymentWaiting(shipmentDetail.transactionCode ?: "")
    }

    /**
     * Posts only when a stored entry exists. Otherwise nothing happens, so checkPaymentMethod
     * shows no screen for an unexpired payment that has no stored entry.
     */
    private fun findWaitingPayment() {
        val data = shipmentRepository.getPaymentWaiting(shipmentDetail.transactionCode ?: "")
        data?.let {
            openWaitingPaymentEvent.value = it
        }
    }

    /**
     * Copies the live-tracking snapshot into plain fields. Missing tracking data sets the
     * coordinates and speed to zero and show to false.
     */
    fun truck() {

        trackLatitude = shipmentDetail.liveTrackingLatlon?.latitude ?: 0.0
        trackLongitude = shipmentDetail.liveTrackingLatlon?.longitude ?: 0.0
        speed = shipmentDetail.liveTrackingLatlon?.speed ?: 0
        show = shipmentDetail.liveTrackingLatlon?.isShow ?: false

    }

    /**
     * Detaches the persistent courier listener so database callbacks stop reaching this cleared
     * view model, then drops both references.
     */
    override fun onCleared() {
        courierLocationListener?.let { courierLocationRef?.removeEventListener(it) }
        courierLocationListener = null
        courierLocationRef = null
        super.onCleared()
    }

}
