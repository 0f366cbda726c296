/*
 * Drives locker booking. It holds the chosen locker, size slot, rent type, donations and contact
 * data, checks them, then runs the booking steps in order: availability check, rental, payment
 * access token, payment order, and storing the temporary payment record. checkLockerAvailable
 * sends a RentLockerPayload out through lockerAvailableEvent, and the caller passes it back to
 * rentLocker. rentLocker stores the server response in the rentLocker field, and
 * getAccessTokenDana, createOrderDana, releasedLocker and saveDataPaymentTemporary all read that
 * field, so they assume a rental has already succeeded. If the token or order step fails,
 * releasedLocker cancels the rental. Results go to the UI through LiveData, SingleLiveEvent and
 * Event wrappers, and errors go through the inherited onError.
 */
package com.ixvadex.locker.booking

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.Event
import com.ixvadex.R
import com.ixvadex.base.BaseViewModel
import com.ixvadex.base.SingleLiveEvent
import com.ixvadex.data.ResourceState
import com.ixvadex.data.model.User
import com.ixvadex.data.model.common.ErrorResponse
import com.ixvadex.data.model.common.FilterPayload
import com.ixvadex.data.model.donation.Donation
import com.ixvadex.data.model.donation.DonationRequest
import com.ixvadex.data.model.donation.DonationResults
import com.ixvadex.data.model.locker.CreateOrderDana
import com.ixvadex.data.model.locker.CreateOrderDanaPayload
import com.ixvadex.data.model.locker.DataPaymentTemporary
import com.ixvadex.data.model.locker.LockerDetail
import com.ixvadex.data.model.locker.LockerMouth
import com.ixvadex.data.model.locker.RentLockerPayload
import com.ixvadex.data.model.locker.RentType
import com.ixvadex.data.model.settings.ContentText
import com.ixvadex.data.repository.paymentAgregatorRepository.PaymentAgregatorRepository
import com.ixvadex.data.repository.settingRepository.SettingRepository
import com.ixvadex.data.repository.shipmentRepository.ShipmentRepository
import com.ixvadex.data.repository.userRepository.UserRepository
import com.ixvadex.data.source.Result
import com.ixvadex.data.source.locker.LockerRepository
import com.ixvadex.extension.getInt
import com.ixvadex.extension.getString
import com.ixvadex.handler.EnabledFeatureHandler
import com.ixvadex.pages.donation.SelectedDonation
import com.ixvadex.utils.DateUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.util.Calendar
import java.util.Date

/**
 * Inside this class, context is used only to build DateUtils for the booking timestamp.
 * settingRepository is public, while the other repositories are used only here.
 */
class BookingLockerViewModel(
    private val userRepository: UserRepository,
    private val lockerRepository: LockerRepository,
    private val paymentAgregatorRepository: PaymentAgregatorRepository,
    private val shipmentRepository: ShipmentRepository,
    val settingRepository: SettingRepository,
    private val context: Context,
    private val enabledFeatureHandler: EnabledFeatureHandler
) : BaseViewModel() {

    /**
     * Filled once getStringContentText finishes and copied into contentTextLive; it stays null
     * until then.
     */
    var contentText: List<ContentText>? = null
    var locker: LockerDetail? = null
    /**
     * Nothing in this class sets this flag, but checkLockerAvailable refuses to go on while it is
     * false.
     */
    var isTypeSelected: Boolean = false
    /**
     * Set by checkMplFlatDisable. When false, checkLockerAvailable always sends the rent unit
     * "HOUR" and ignores selectedType.
     */
    var isMplFlatEnable: Boolean = false
    /**
     * Holds the response of a successful rentLocker call. Later steps read id,
     * customerStoreNumber, senderName, senderContact, rentTime, payOfAmount and the nested mouth,
     * box and mouthType objects from it.
     */
    var rentLocker:JsonObject= JsonObject()
    /**
     * name and phone are written only when checkLockerAvailable passes every check, and they feed
     * senderName and senderContact.
     */
    private var name: String = ""
    private var phone: String = ""
    /**
     * The duration limit is 24 when hourly rent applies and 30 when no hourly rent type exists.
     */
    var maxTimeLimit = 24
    /**
     * True when hourly rent applies, either because the feature flag is off or because an "hour"
     * rent type was returned.
     */
    private val _isHour = MutableLiveData<Boolean>()
    val isHour: MutableLiveData<Boolean>
        get() = _isHour
    private var _rentTyperResult = MutableLiveData<List<RentType>>()
    val rentTyperResult: LiveData<List<RentType>>
        get() = _rentTyperResult

    private val _selectedTypeEvent: MutableLiveData<RentType> = MutableLiveData()
    val selectedTypeEvent: LiveData<RentType>
        get() = _selectedTypeEvent

    var userData: User? = null
    var selectedCountryCode: JSONObject = JSONObject()
    var observableCountryCode: MutableLiveData<JSONObject> = MutableLiveData()
    var observableSelectedSlot: MutableLiveData<JsonObject> = MutableLiveData()
    var observableUser: MutableLiveData<User> = MutableLiveData()
    /**
     * Fired instead of the payment flow when the rental costs nothing.
     */
    var successRentLockerEvent: SingleLiveEvent<Boolean> =
        SingleLiveEvent()
    var selectedType: RentType? = null
    private var _slotList: MutableLiveData<List<LockerMouth>> = MutableLiveData()
    val slotList: LiveData<List<LockerMouth>>
        get() = _slotList

    private val _selectedSlotEvent: MutableLiveData<LockerMouth> = MutableLiveData()
    val selectedSlotEvent: LiveData<LockerMouth>
        get() = _selectedSlotEvent

    /**
     * Wrapped in Event so a single availability result is handled once by the observer.
     */
    private var _lockerAvailableEvent: MutableLiveData<Event<RentLockerPayload>> = MutableLiveData()
    val lockerAvailableEvent: LiveData<Event<RentLockerPayload>>
        get() = _lockerAvailableEvent

    private var _saveAsDataPaymentTemporary: MutableLiveData<Event<Unit>> = MutableLiveData()
    val saveData: LiveData<Event<Unit>>
        get() = _saveAsDataPaymentTemporary


    var selectedSlot: LockerMouth? = null
    /**
     * checkLockerAvailable uses its own rentTime parameter, not this field.
     */
    var rentTime = 0
    /**
     * Sent as payOfAmount. A value of 0 makes rentLocker skip payment entirely.
     */
    var rentCost = 0
    /**
     * Receives the payment URL returned by createOrderDana.
     */
    var urlPaymentAgregator: MutableLiveData<String> = MutableLiveData()
    /**
     * True when the donation list came back empty, and null when the response or its results were
     * null.
     */
    var donationListCount: SingleLiveEvent<Boolean> =
        SingleLiveEvent()
    /**
     * Its items become DonationRequest entries both in the rental payload and in the payment order
     * payload.
     */
    var selectedDonation: SelectedDonation? = null
    var donations: List<Donation> = mutableListOf()
    private var _donationListResult = MutableLiveData<DonationResults>()
    val donationListResult: LiveData<DonationResults>
        get() = _donationListResult
    var costDonation: List<Pair<CharSequence, Int>> = mutableListOf()
    val contentTextLive: MutableLiveData<List<ContentText>> = MutableLiveData()
    private val _paymentDetailBehaviorState = MutableLiveData<Int>()
    val paymentDetailBehaviorState: LiveData<Int>
        get() = _paymentDetailBehaviorState

    /**
     * Reads the cached user straight away and starts the content text load as soon as the view
     * model is created.
     */
    init {
        observableUser.value = userRepository.getUser()
        getStringContentText()
    }

    /**
     * The repository call runs on the IO dispatcher. The assignment to contentTextLive runs back
     * on the viewModelScope dispatcher after it.
     */
    fun getStringContentText() {
        viewModelScope.launch {
            contentText = withContext(Dispatchers.IO) {
                settingRepository.getContentText()
            }
            contentTextLive.value = contentText
        }
    }


    /**
     * Builds the size list in a fixed order from small up to seliBox and skips sizes the locker
     * lacks. For example, a locker with only a small and a large mouth gives [small, large].
     * filterNotNull only narrows the element type, because nulls were never added.
     */
    fun set(data: LockerDetail) {
        locker = data

        val result: MutableList<LockerMouth?> = mutableListOf()

        data.smallMouth?.let { result.add(it) }
        data.smallFoodMouth?.let { result.add(it) }
        data.mediumMouth?.let { result.add(it) }
        data.mediumFoodMouth?.let { result.add(it) }
        data.largeMouth?.let { result.add(it) }
        data.largeFoodMouth?.let { result.add(it) }
        data.extraLargeMouth?.let { result.add(it) }
        data.extraLargeFoodMouth?.let { result.add(it) }
        data.seliBoxMouth?.let { result.add(it) }

        _slotList.value = result.filterNotNull()
    }

    /**
     * When the "mpl_flat_type" feature is on, rent types are fetched and decide hourly mode and
     * the limit. When it is off, hourly mode with a 24 limit is set directly.
     */
    fun checkMplFlatDisable(locker: LockerDetail) {
        viewModelScope.launch {
            val result = enabledFeatureHandler.isEnabled("mpl_flat_type")
            if (result) {
                getRentTypeLocker(locker)
                isMplFlatEnable = true
            } else {
                _isHour.value = true
                maxTimeLimit = 24
                isMplFlatEnable = false
            }
        }
    }

    fun updatePaymentDetailBehaviorState(state: Int) {
        _paymentDetailBehaviorState.value = state
    }

    /**
     * Only the rent type list decides between hourly and non-hourly. The full list is published
     * either way, not only the hourly entries.
     */
    fun getRentTypeLocker(locker: LockerDetail) {
        viewModelScope.launch {
            isLoading.value = true
            val result = lockerRepository.getRentTypeLocker(locker.id)
            isLoading.value = false
            when (result) {
                is Result.Success -> {
                    // The match ignores case. For example, units ["HOUR", "DAY"] give hourly mode
                    // with the HOUR entry preselected, while ["DAY"] gives limit 30 and leaves
                    // selectedType as it was.
                    val filteredList = result.data.filter { rentType ->
                        rentType.rentTimeUnit.lowercase() == "hour"
                    }

                    if (filteredList.isNotEmpty()) {
                        _isHour.value = true
                        maxTimeLimit = 24
                        selectedType = filteredList.firstOrNull()
                    } else {
                        _isHour.value = false
                        maxTimeLimit = 30
                    }

                    _rentTyperResult.value = result.data
                }

                is Result.Error -> {
                    handleGenericError(
                        result.exception,
                        userRepository,
                        settingRepository,
                    )
                }
                else -> {}
            }
        }
    }

    /**
     * Keeps the code for synchronous reads and also sends it to observers.
     */
    fun setCountryCode(value: JSONObject) {
        selectedCountryCode = value
        observableCountryCode.value = value
    }

    /**
     * setSlot and setType each store the choice for checkLockerAvailable and echo it to the UI.
     */
    fun setSlot(data: LockerMouth) {
        selectedSlot = data
        _selectedSlotEvent.value = data
    }

    fun setType(data: RentType) {
        selectedType = data
        _selectedTypeEvent.value = data
    }



    /**
     * The checks run in order and only the first failure is reported. For example, an empty name
     * together with an empty phone shows only the full-name error. A slot must be chosen, and
     * isTypeSelected must be true, before the server is asked.
     */
    fun checkLockerAvailable(name: String, code: String, phone: String, rentTime: Int) {
        when {
            name.trim().isEmpty() -> {
                onError.value =
                    AppError(
                        type = ErrorType.OTHER,
                        messageId = R.string.edit_profile_fullname_empty
                    )
            }

            phone.trim().isEmpty() -> {
                onError.value =
                    AppError(
                        type = ErrorType.OTHER,
                        messageId = R.string.edit_profile_phone_empty
                    )
            }

            rentTime == 0 -> {
                onError.value =
                    AppError(
                        type = ErrorType.OTHER,
                        messageId = R.string.empty_duration
                    )
            }

            selectedSlot == null -> {
                onError.value = AppError(
                    type = ErrorType.OTHER,
                    messageId = R.string.locker_size_not_select
                )
            }

            !isTypeSelected -> {
                onError.value = AppError(
                    type = ErrorType.OTHER,
                    messageId = R.string.rent_type_not_select
                )
            }


            else -> {
                this.name = name.trim()
                // The code is joined directly to the trimmed phone. For example, "+44" and " 700 "
                // become "+44700", and the plus sign is removed later to give "44700".
                this.phone = code + phone.trim()
                viewModelScope.launch {
                    // The booking time is the current moment, formatted with YMD_FULL_FORMAT
                    // followed by HMS_FULL_FORMAT, and falls back to "" if formatting gives null.
                    // A null locker id or slot name turns into the text "null".
                    val payload = mapOf(
                        "lockerId" to locker?.id.toString(),
                        "size" to selectedSlot?.name.toString(),
                        "bookingTime" to (DateUtils(context).dateToString(
                            Date(),
                            DateUtils(context).YMD_FULL_FORMAT + DateUtils(
                                context

                            ).HMS_FULL_FORMAT
                        ) ?: "")
                    )
                    val result = withContext(Dispatchers.IO) {
                        lockerRepository.checkLockerAvailable(payload)
                    }
                    isLoading.value = false
                    // A successful request is not enough on its own: the response's "result" field
                    // must be true before a rental payload is built.
                    if (result.status == ResourceState.SUCCESS) {
                        if (result.data?.get("result")?.asBoolean == true) {
                            // With flat mode on, the unit comes from the selected rent type, or ""
                            // when none is selected.
                            val rentTimeUnit = if (isMplFlatEnable) selectedType?.rentTimeUnit ?: "" else {
                                "HOUR"
                            }
                            // This is null when no donation is selected. A missing code becomes ""
                            // and a missing amount becomes 0.
                            val donations = selectedDonation?.items?.map { donation ->
                                DonationRequest(
                                    donation_code = donation.code
                                        ?: "",
                                    donation_amount = donation.amount ?: 0,
                                    qty = donation.count,
                                    name = donation.title
                                )
                            }
                            // senderName and senderContact come from the fields set above: the
                            // trimmed name, and the country code plus phone with any plus sign
                            // removed.
                            val payload = RentLockerPayload(
                                lockerId = locker?.id ?: "",
                                mouthType = selectedSlot?.name.toString(),
                                senderName = this@BookingLockerViewModel.name,
                                senderContact = this@BookingLockerViewModel.phone.replace("+", ""),
                                payOfAmount = rentCost,
                                rentTime = rentTime,
                                rentTimeUnit = rentTimeUnit,
                                location = locker?.searchLocation,
                                donation_data = donations
                            )
                            _lockerAvailableEvent.value =
                                Event(
                                    payload
                                )
                        } else {
                            onError.value =
                                AppError(
                                    ErrorType.OTHER,
                                    messageId = R.string.error_slot_not_available
                                )
                        }

                    } else {
                        // Request failures go to the shared error handler, while an unavailable
                        // slot gets its own message above.
                        handleGenericError(
                            result.error,
                            userRepository,
                            settingRepository,

                        )
                    }
                }
            }
        }
    }


    /**
     * Turns the payload from lockerAvailableEvent into an actual rental. On success the response
     * is stored first, because every payment step reads it.
     */
    fun rentLocker(payload: RentLockerPayload) {
        viewModelScope.launch {
            isLoading.value = true
            val result = lockerRepository.rentLocker(payload)
            isLoading.value = false
            when (result) {
                is Result.Success -> {
                    rentLocker=result.data
                    // A zero cost ends the flow with successRentLockerEvent. Any other amount
                    // starts the token request with the stored response.
                    if (payload.payOfAmount == 0) successRentLockerEvent.call() else getAccessTokenDana(
                        result.data
                    )

                }

                is Result.Error -> {
                    // A 404 means the slot was taken, and it is reported as LOCKER_FULL instead of
                    // going through the generic handler.
                    if (result.exception.code != 404) {
                        handleGenericError(
                            result.exception,
                            userRepository,
                            settingRepository
                        )
                    } else {
                        onError.value =
                            AppError(
                                ErrorType.LOCKER_FULL,
                                messageId = R.string.error_slot_not_available
                            )
                    }
                }

                else -> {}
            }
        }
    }

    fun getAccessTokenDana(lockerBookedDetail: JsonObject) {
        viewModelScope.launch {
           isLoading.value = true
            // A token error cancels the rental that was just made, through releasedLocker.
            val result = paymentAgregatorRepository.getAccessTokenDana()
           isLoading.value = false
            when (result) {
                is Result.Success -> {
                    // Order details are read from the stored rentLocker response
                    val createOrderDana = CreateOrderDana(
                        rentLocker.getString("customerStoreNumber"),
                        rentLocker["mouth"].asJsonObject.getInt("number"),
                        "userapp_locker",
                        rentLocker.getString("senderName"),
                        rentLocker["mouth"].asJsonObject["box"].asJsonObject.getString("id"),
                        rentLocker["mouth"].asJsonObject["box"].asJsonObject.getString("name"),
                        rentLocker["mouth"].asJsonObject["mouthType"].asJsonObject.getString("name"),
                        "indonesia",
                        rentLocker.getInt("rentTime"),
                        rentLocker.getInt("payOfAmount"),
                        "Rp",
                        rentLocker.getString("senderContact"),
                        "normal",
                        "paxel://bookedlockerdetail/" + rentLocker.getString("id") + "?payment_status=SUCCESS",
                        "paxel://bookedlockerdetail/" + rentLocker.getString("id") + "?payment_status=FAILED",
                        "paxel://bookedlockerdetail/" + rentLocker.getString("id") + "?payment_status=CANCELLED",
                        "Rental"
                    )
                    // Builds the same donation mapping as checkLockerAvailable, so the order
                    // carries the donations currently selected.
                    val donations = selectedDonation?.items?.map { donation ->
                        DonationRequest(
                            donation_code = donation.code
                                ?: "", donation_amount = donation.amount ?: 0, qty = donation.count,name= donation.title
                        )
                    }
                    // The access token goes on to the order request together with the order and
                    // donations.
                    createOrderDana(result.data, CreateOrderDanaPayload(createOrderDana, donations))
                }

                is Result.Error -> {
                    releasedLocker(result.exception)
                }
                else -> {}
            }
        }
    }

    /**
     * Creates the payment order. On success it publishes the returned URL and saves a temporary
     * record that links it to the rental.
     */
    fun createOrderDana(accessToken: String, payload: CreateOrderDanaPayload) {
        viewModelScope.launch {
            isLoading.value = true
            val result = paymentAgregatorRepository.createOrderDana(accessToken, payload)
            isLoading.value = false
            when (result) {
                is Result.Success -> {
                    urlPaymentAgregator.value = result.data

                    // Durasi 5 menit dari waktu saat ini
                    val expiredTime =
                        Calendar.getInstance().timeInMillis + 5 * 60 * 1000 // dalam milidetik
                    // The record holds the rental id, the store number, the payment URL, the
                    // expiry, and false as its last argument.
                    val dataPaymentTemporary = DataPaymentTemporary(
                        rentLocker.getString("id"),
                        rentLocker.getString(
                            "customerStoreNumber"
                        ),
                        result.data,
                        expiredTime,
                        false
                    )

                    saveDataPaymentTemporary(dataPaymentTemporary)
                }

                is Result.Error -> {
                    // A failed order also cancels the rental, so a slot is not kept without
                    // payment.
                    releasedLocker(result.exception)
                }
                else -> {}
            }
        }
    }

    /**
     * Cancels the rental stored in rentLocker by its id. If the cancellation succeeds, the error
     * that caused it is reported. If the cancellation fails, its own error is reported instead.
     */
    fun releasedLocker(error: ErrorResponse?) {
        viewModelScope.launch {
            isLoading.value = true
            val payload = mapOf(
                "id" to rentLocker.get(
                    "id"
                ).asString
            )
            val result = withContext(Dispatchers.IO) {
                lockerRepository.cancelRentLocker(payload)
            }
            isLoading.value = false
            if (result.status == ResourceState.SUCCESS) {
                print("released locker success")
                handleGenericError(
                    error,
                    userRepository,
                    settingRepository
                )
            } else {
                handleGenericError(
                    result.error,
                    userRepository,
                    settingRepository,

                    )
            }
        }
    }

    /**
     * The loading flag stays on until the result has been handled. saveData fires only on success,
     * and the error branch does nothing.
     */
    fun saveDataPaymentTemporary(dataPaymentTemporary: DataPaymentTemporary) {
        viewModelScope.launch {
            isLoading.value = true
            val result = lockerRepository.saveDataPaymentTemporary(dataPaymentTemporary)
            when(result)
            {
                is Result.Success ->{
                    println("suksessss")
                    println(result)
                    _saveAsDataPaymentTemporary.value=Event(Unit)
                }
                is Result.Error -> {

                }
                else -> {}
            }

            isLoading.value = false
        }
    }

    /**
     * Refreshes userData and then loads donations. Each returned item whose code matches an item
     * already in selectedDonation has its count copied from that item, so earlier choices show up
     * again.
     */
    fun getDonation(filterPayload: FilterPayload) {
        viewModelScope.launch {
            userData = userRepository.getUser()


            val result = shipmentRepository.getDonation(filterPayload)
            when (result) {
                is Result.Success -> {


                    // The items are changed in place by apply, and the same response object is
                    // then published, so the copied counts appear in donationListResult.
                    _donationListResult.value =
                        result.data.let { response ->
                                response?.results?.map { item ->
                                    item.apply {
                                        val cartItem =
                                            selectedDonation?.items?.find { it.code == item.code }
                                        if (cartItem != null) {
                                            item.count = cartItem.count
                                        }


                                    }
                                }

                            result.data
                        }
                    donationListCount.value =
                        result.data.run {
                            this?.results?.isEmpty()
                        }

                }

                is Result.Error -> {
                    // The loading flag is cleared here only for errors. The success branch leaves
                    // it unchanged.
                    handleGenericError(result.exception, userRepository, settingRepository)
                    isLoading.value = false
                }
                else -> {}
            }

        }
    }

}
