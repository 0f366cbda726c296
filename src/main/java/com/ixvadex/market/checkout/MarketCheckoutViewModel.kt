/*
 * Drives a product checkout screen as an Android ViewModel. It collects the products being bought,
 * resolves the buyer's location and zipcode, requests shipping rates, loads payment methods and
 * wallet link state, and places the order. Results go out through LiveData and SingleLiveEvent
 * fields that the screen observes, errors go to onError, and progress goes to isLoading. Most
 * actions launch their own coroutine on viewModelScope, so calls made back to back do not wait for
 * one another. Ordering relies on state set earlier: paymentSummaryPayload and selectedPayment
 * must be filled, and paymentMethodList supplies any custom payment expiry. Wallet tokens on the
 * user record act as link markers, and they are saved back through userRepository whenever a
 * balance, login or unbind call changes them.
 */
package com.ixvadex.market.checkout

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvadex.Event
import com.ixvadex.base.BaseViewModel
import com.ixvadex.base.SingleLiveEvent
import com.ixvadex.data.local.entity.Credit
import com.ixvadex.data.model.Dropshipper
import com.ixvadex.data.model.User
import com.ixvadex.data.model.market.request.CheckoutProduct
import com.ixvadex.data.model.market.request.CheckoutRequest
import com.ixvadex.data.model.market.response.RatesByProductResponse
import com.ixvadex.data.model.settings.ContentText
import com.ixvadex.data.model.settings.DeliveryInstructions
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.data.repository.googleRepository.GoogleRepository
import com.ixvadex.data.repository.settingRepository.SettingRepository
import com.ixvadex.data.repository.shipmentRepository.ShipmentRepository
import com.ixvadex.data.repository.userRepository.UserRepository
import com.ixvadex.data.source.market.MarketRepository
import com.ixvadex.handler.EnabledFeatureHandler
import com.ixvadex.market.checkout.ui.deliveryInstruction.SelectedDeliveryInstruction
import org.json.JSONObject
import kotlin.Pair
import kotlin.Unit
import androidx.lifecycle.viewModelScope
import com.ixvadex.data.model.integrasia.IntegrasiaPayload
import com.ixvadex.data.model.integrasia.ZipcodeByAddressPayload
import com.ixvadex.data.model.shipment.ShipmentPending
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.data.source.Result
import java.util.TimeZone
import android.util.Patterns
import android.util.Log
import java.net.HttpURLConnection
import com.google.gson.JsonNull
import com.ixvadex.extension.addTimerPayment
import java.util.Date
import java.util.concurrent.TimeUnit
import com.ixvadex.Analytics

/**
 * Receives repositories for user, settings, shipment and market data, a feature-flag handler and a
 * Context. Within this class the Context is passed only to Analytics.recordEvent. The init block
 * starts three independent loads as soon as the ViewModel is built.
 */
class MarketCheckoutViewModel(
    internal val userRepository: UserRepository,
    internal val settingRepository: SettingRepository,
    internal val shipmentRepository: ShipmentRepository,
    internal val marketRepository: MarketRepository,
    private val googleRepository: GoogleRepository,
    private val enabledFeatureHandler: EnabledFeatureHandler,
    private val context: Context
) : BaseViewModel() {

    /**
     * Guest flag set from outside the class. When it is true, generateTransactionCode uses a GUEST
     * segment, getCityDistrictVillage forwards it to the repository, and the pickup branch of
     * setMessage also validates the email.
     */
    var asGuest: Boolean = false
    var position: Int? = null
    /**
     * Read by recordEventOrderProduct, which adds a "Delivery Instruction" property only when this
     * value is non-empty.
     */
    var selectedDeliveryInstruction: SelectedDeliveryInstruction? = null
    var isDropshipperChecked: Boolean = false
    /**
     * Null until the coroutine in getInitialData finishes. It supplies the member code, full name,
     * phone, language and wallet tokens used across checkout, and several payment handlers change
     * it and save it back through userRepository.
     */
    var userData: User? = null
    var dropshipper: Dropshipper? = null
    var isRateCalled: Boolean = false

    /**
     * Last accepted rates, assigned only in processRatesByProduct; setRatesByZipcodeFromDummy
     * republishes it.
     */
    var currentRates: RatesByProductResponse? = null
    /**
     * Rates from a checkOnly request, kept apart from currentRates until
     * setRatesByZipcodeFromDummy clears them.
     */
    var newRates: RatesByProductResponse? = null

    var contentText: List<ContentText>? = null

    /**
     * Starts at a fixed pair of coordinates held as strings, longitude first.
     */
    var currentLocationPosition: Location = Location(longitude = "106.8271528", latitude = "-6.1753924")
    var costTotal: Int = 0
    /**
     * Empty until getInitialData fills it from the user or a fallback address.
     * setValueFromPaymentShipment replaces it with the buyer's email when that email is non-empty.
     * setMessage takes its own email parameter and does not read this field.
     */
    var email: String = ""
    /**
     * Products only accumulate here. setMarketProduct and setValueFromPaymentShipment append to
     * the list and no method here removes entries, so adding the same product twice keeps both
     * copies.
     */
    var currentProducts: MutableList<CheckoutProduct> = mutableListOf()

    var currentLocation: Location = Location()
    var dummyLocation: Location = Location()
    var currentPickupLocation: Location = Location()
    var currentDestinationLocation: Location = Location()

    /**
     * Checkout request prepared outside this class. Its payment.transactionCode keys the
     * waiting-payment lookup in countdownExist, changeCurrentTransactionCode rewrites that code,
     * and validateWaitingPaymentBeforeOrderProduct sends the request to orderProduct when no
     * reusable payment exists.
     */
    var paymentSummaryPayload: CheckoutRequest? = null

    var isRateValid: Boolean = true

    /**
     * The chosen payment as a map. Its "id" entry is cast to String and compared with the stored
     * costType in countdownExist.
     */
    var selectedPayment: Map<String, Any> = emptyMap()

    /**
     * Pending payment JSON, last read in countdownExist or stored in orderProduct. countdownExist
     * overwrites it on every call, even when it then returns false.
     */
    var paymentWaitingPayload: JsonObject? = null
    /**
     * Cache of payment methods, where empty means not loaded yet. renderPaymentMethod fetches only
     * while the cache is empty, and orderProduct searches it for a per-method expiry parameter.
     */
    var paymentMethodList: List<JsonObject> = listOf()

    /**
     * False until getInitialData reads the feature flag. It controls whether gopayBalance is
     * published and whether the payment's gopayMethod is switched to "wallet".
     */
    var enabledGopayTokenization: Boolean = false

    var baseUrl = ""

    /**
     * Both flags stay false until getInitialData reads them, and enabledHideFreeTextEvent re-emits
     * the second one once it is known.
     */
    var enabledInternalAutocompleteAddress = false
    var enabledHideFreeText = false
    val enabledHideFreeTextEvent = SingleLiveEvent<Boolean>()

    /**
     * Gets the rates on success and null on any rates error, so observers must handle a null
     * value.
     */
    var ratesByProductResult: MutableLiveData<RatesByProductResponse> = MutableLiveData()
    val successSaveEvent = SingleLiveEvent<Boolean>()

    //payment
    val cancelPaymentEvent = SingleLiveEvent<String>()
    val timesUpPaymentEvent = SingleLiveEvent<Unit>()

    /**
     * Filled once, by the load started in the init block.
     */
    var observableDeliveryIntructions = MutableLiveData<List<DeliveryInstructions>>()

    val requestPermissionContactEvent = SingleLiveEvent<Boolean>()
    val responsePermissionContactEvent = SingleLiveEvent<Boolean>()

    /**
     * Re-emits selectedPayment each time renderPaymentSummary or renderPaymentMethod runs.
     */
    var observableSelectedPayment = SingleLiveEvent<Map<String, Any>>()

    var observableBranchData = SingleLiveEvent<JSONObject>()

    val openBindPaymentDanaEvent = SingleLiveEvent<JsonObject>()
    val openBindPaymentGopayEvent = SingleLiveEvent<JsonObject>()
    val openLinkPaymentAstraPayEvent = SingleLiveEvent<JsonObject>()
    /**
     * Receives JsonNull for CRD and COP orders. For other methods, and for reused pending
     * payments, it receives the stored waiting-payment JSON.
     */
    var checkoutResult = MutableLiveData<JsonElement>()

    /**
     * The first two balance events carry the raw JSON response, and the third carries text taken
     * from its "balance" entry.
     */
    val danaBalance = SingleLiveEvent<JsonObject>()
    val gopayBalance = SingleLiveEvent<JsonObject>()
    val astraPayBalance = SingleLiveEvent<String>()

    /**
     * Obtained once, when the ViewModel is constructed.
     */
    val userCredit: LiveData<Credit> = userRepository.getCredit()

    /**
     * Each private MutableLiveData below is exposed read-only through the matching getter, so only
     * this class can post values to it.
     */
    private val _pickupNameEvent = MutableLiveData<Event<Pair<String, String>>>()
    val pickupNameEvent:LiveData<Event<Pair<String, String>>> get() = _pickupNameEvent

    private val _searchLocationObservable = MutableLiveData<Event<Location>>()
    val searchLocationObservable: LiveData<Event<Location>> get() = _searchLocationObservable

    private val _currentProductsEvent = MutableLiveData<Event<List<CheckoutProduct>>>()
    val currentProductsEvent: LiveData<Event<List<CheckoutProduct>>>
    get() = _currentProductsEvent

    private val _currentLocationEvent = MutableLiveData<Event<Location>>()
    val currentLocationEvent: LiveData<Event<Location>>
        get() = _currentLocationEvent

    private val _openLocationSelector = MutableLiveData<Event<Int>>()
    val openLocationSelector: LiveData<Event<Int>>
        get() = _openLocationSelector

    private val _paymentDetailBehaviorState = MutableLiveData<Int>()
    val paymentDetailBehaviorState: LiveData<Int>
        get() = _paymentDetailBehaviorState

    private val _paymentInstructionBehaviorState = MutableLiveData<Int>()
    val paymentInstructionBehaviorState: LiveData<Int>
        get() = _paymentInstructionBehaviorState

    private val _deliveryInstructionEvent = MutableLiveData<Event<SelectedDeliveryInstruction>>()
    val deliveryInstructionEvent: LiveData<Event<SelectedDeliveryInstruction>>
        get() = _deliveryInstructionEvent

    private val _paymentMethodResult = MutableLiveData<List<JsonObject>>()
    val paymentMethodResult: LiveData<List<JsonObject>>
        get() = _paymentMethodResult

    private val _promoCodeBehaviorState = MutableLiveData<Int>()
    val promoCodeBehaviorState: LiveData<Int>
        get() = _promoCodeBehaviorState

    private val _inputPaymentPhoneBehaviorState = MutableLiveData<Int>()
    val inputPaymentPhoneBehaviorState: LiveData<Int>
        get() = _inputPaymentPhoneBehaviorState

    /**
     * The three loads launch separate coroutines and finish in any order. Fields such as userData,
     * email and the feature flags keep their defaults until getInitialData completes.
     */
    init {
        getInitialData()
        getDeliveryInstruction()
        getStringContentText()
    }

    /**
     * Reads the user, derives the checkout email, asks the repository to refresh the balance, then
     * reads three feature flags in sequence inside one coroutine.
     */
    private fun getInitialData(){
        viewModelScope.launch {
            userData = userRepository.getUser()
            // Uses the user's email only when it is non-null and non-empty. A missing user and an
            // empty email both give the fixed fallback address.
            email = userData?.email.let{
                if (it?.isNotEmpty() ?: false) it!! else "guest@store.example"
            }
            userRepository.updateBalance()

            enabledGopayTokenization = enabledFeatureHandler.isEnabled("gopay_balance_tokenization")
            enabledInternalAutocompleteAddress = enabledFeatureHandler.isEnabled("internal_autocomplete_address")
            enabledHideFreeText = enabledFeatureHandler.isEnabled("hide_free_text")
            // Pushes the flag to observers once it is read, because nothing else emits
            // enabledHideFreeTextEvent.
            enabledHideFreeTextEvent.value = enabledHideFreeText
        }
    }

    // Payment Shipment
    fun setMarketProduct(product: CheckoutProduct){
        currentProducts.add(product)
        _currentProductsEvent.value = Event(currentProducts)
    }
    /**
     * Builds a one-unit product from a pending shipment, with missing fields set to empty text or
     * 0, and turns the buyer into a Location. It publishes both, then requests rates for every
     * product collected so far with that buyer.
     */
    fun setValueFromPaymentShipment(payload: ShipmentPending) {
        currentProducts.add(
            CheckoutProduct(
                productId = payload.productId ?: "",
                productName = payload.productDetail?.name ?: "",
                thumbnail = payload.productDetail?.thumbnail ?: "",
                price = payload.productDetail?.price ?: 0,
                merchantName = payload.productDetail?.merchant?.name ?: "",
                quantity = 1
            )
        )

        // A null buyer gives an empty Location, and rates are still requested with it.
        var newLocation: Location = payload.buyer?.toLocation()  ?: Location()
        // displayAddress is copied from address, so the screen shows the same text for both.
        newLocation.displayAddress = newLocation.address
        if (newLocation.email.isNotEmpty()) email = newLocation.email

        _currentProductsEvent.value = Event(currentProducts)
        callCurrentLocationEvent(newLocation)
        // checkOnly is left false, so a successful response replaces currentRates through
        // processRatesByProduct.
        requestRatesByProduct(
            CheckoutRequest(
                orderLine = currentProducts,
                buyer = newLocation
            )
        )
    }

    /**
     * Runs the loader on the IO dispatcher and assigns the result back on the main thread.
     */
    private fun getDeliveryInstruction() {
        viewModelScope.launch {
            observableDeliveryIntructions.value = withContext(Dispatchers.IO) {
                getDeliveryInstructions(this@MarketCheckoutViewModel)
            }
        }
    }

    /**
     * Recomputed on every read: true when the stored API token is non-null and non-empty.
     */
    val isSignIn: Boolean
        get() = !userRepository.getApiToken().isNullOrEmpty()


    // Member code with non-alphanumeric characters replaced by '-', or GUEST for guest checkout
    fun generateTransactionCode(): String {
        // Joins the fixed prefix, the member segment, and "-" followed by the current time in
        // milliseconds. Example: memberCode "ab.c 9" becomes "ab-c-9", so with the clock at
        // 1234567890 ms the prefix is followed by "ab-c-9-1234567890". A guest gets
        // "GUEST-1234567890" after the prefix.
        val memberCode= "UAC2B"
        val member= "${if(asGuest)  "GUEST" else userData?.memberCode?.replace(
            "[^A-Za-z0-9]".toRegex(), "-")}"
        val transID= "-${Calendar.getInstance().timeInMillis}"
        return memberCode+member+transID
    }

    /**
     * Passes straight through to userRepository.
     */
    fun getLanguage(): String {
        return userRepository.getLanguage()
    }

    // address
    fun getHomeAddress(){
        // Loads the saved addresses on IO and uses only the first one marked as home. The loop
        // stops there even if that address cannot be turned into a Location. With no home address,
        // nothing is requested.
        viewModelScope.launch {
            val addresses = withContext(Dispatchers.IO) {
                getHomeAddressList(this@MarketCheckoutViewModel)
            }
            for(address in addresses){
                // is_home is compared with true, so both null and false skip the address.
                if(address.is_home == true) {
                    address.toLocation()?.let {
                        // The receiver name is the user's full name, or empty when userData is not
                        // loaded yet.
                        it.name = userData?.fullName() ?: ""
                        // getZipcodeByAddress launches its own coroutine and has no callback here.
                        // The rates request below is therefore sent at once, with the same
                        // Location passed in, and the zipcode result arrives later through
                        // currentLocationEvent or pickupNameEvent.
                        getZipcodeByAddress(ZipcodeByAddressPayload(listOf(IntegrasiaPayload(it.address,
                            it.displayAddress, it.latitude, it.longitude))), it)
                        requestRatesByProduct(
                            CheckoutRequest(
                                orderLine = currentProducts,
                                buyer = it
                            )
                        )
                    }
                    break;
                }
            }
        }
    }

    // Content Text
    private fun getStringContentText(){
        // contentText stays null until this load completes.
        viewModelScope.launch {
            contentText = withContext(Dispatchers.IO) {
                getContentTextList(this@MarketCheckoutViewModel)
            }
        }
    }


    private fun setNamePickupEvent(name: String, phone: String){
        _pickupNameEvent.value = Event(Pair(name, phone))
    }

    fun updateSearchLocation(updateLocation: Location) {
        _searchLocationObservable.value = Event(updateLocation)
    }

    private fun callCurrentLocationEvent(location: Location) {
        _currentLocationEvent.value = Event(location)
    }

    fun openLocationSelector(type: Int) {
        _openLocationSelector.value = Event(type)
    }

    fun setDeliveryInstruction(deliveryInstruction: SelectedDeliveryInstruction) {
        _deliveryInstructionEvent.value = Event(deliveryInstruction)
    }

    /**
     * These four setters only forward the given Int to the matching LiveData; the observer decides
     * what each value means.
     */
    fun updatePaymentDetailBehaviorState(state: Int) {
        _paymentDetailBehaviorState.value = state
    }

    fun updatePaymentInstructionBehaviorState(state: Int) {
        _paymentInstructionBehaviorState.value = state
    }

    fun updatePromoBehaviorState(state: Int) {
        _promoCodeBehaviorState.value = state
    }

    fun updateInputPaymentPhoneBehaviorState(state: Int) {
        _inputPaymentPhoneBehaviorState.value = state
    }

    /**
     * Discards a checkOnly result by republishing the last accepted rates, if there are any, and
     * clearing newRates. Example: after a checkOnly request has published newRates to
     * ratesByProductResult, calling this puts currentRates back on the same LiveData.
     */
    fun setRatesByZipcodeFromDummy() {
        currentRates?.let {
            processRatesByProduct(data = it)
        }
        newRates = null
    }

    /**
     * Hands the lookup and its optional callback to the geocode helper inside a coroutine.
     */
    fun getFreeTextGeocode(address: String, function: ((Location?) -> Unit)? =null){
        viewModelScope.launch {
            getFreeTextGeocode(this@MarketCheckoutViewModel, address, function)
        }
    }

    // Market checkout flows: fetching city, district and village data, resolving a zipcode
    // for an address, and requesting shipping rates by product.
    fun getCityDistrictVillage(
        payload: Map<String, String>,
        function: ((List<JsonObject>) -> Unit)? = null
    ) {
        // A success passes the data to the callback and an error passes an empty list; any other
        // result type leaves the callback uncalled.
        viewModelScope.launch {
            shipmentRepository.getCityDistrictVillage(payload, asGuest).let { result ->
                if (result is Result.Success) {
                    function?.invoke(result.data)
                } else if (result is Result.Error) {
                    function?.invoke(listOf())
                }
            }
        }
    }

    /**
     * Shortcut with centroid off and no callback. Results therefore reach only
     * currentLocationEvent, when a usable zipcode comes back, or pickupNameEvent, on error.
     */
    fun getZipcodeByAddress(payload: ZipcodeByAddressPayload, location: Location) {
        return getZipcodeByAddress(payload, location, false)
    }

    /**
     * Looks up administrative data for an address and writes it onto the given Location in place.
     * On success the optional callback receives the Location with a null error; on failure it
     * receives the mapped AppError. Without a callback the method publishes events instead.
     * Setting centroid to true also moves the coordinates to the area's centroid.
     */
    fun getZipcodeByAddress(
        payload: ZipcodeByAddressPayload,
        location: Location,
        centroid: Boolean = false,
        function: ((Location, AppError?) -> Unit)? = null
    ) {
        viewModelScope.launch {
            // isLoading is cleared as soon as the repository returns, before the result is
            // applied.
            isLoading.value = true
            shipmentRepository.getZipcodeByAddress(payload).run {
                isLoading.value = false
                if (this is Result.Success) {

                    if (centroid) {
                        // Only the first returned entry is used, and each field is copied only
                        // when it is non-null, so absent fields keep the Location's previous
                        // values.
                        this.data.firstOrNull()?.centroid_x?.let {
                            location.longitude = it
                        }
                        this.data.firstOrNull()?.centroid_y?.let {
                            location.latitude = it
                        }
                    }

                    this.data.firstOrNull()?.kecamatan?.let {
                        location.district = it
                    }
                    this.data.firstOrNull()?.kabkot?.let {
                        location.regency = it
                    }
                    // The province fills both province and administrativeArea.
                    this.data.firstOrNull()?.provinsi?.let {
                        location.province = it
                        location.administrativeArea = it
                    }
                    this.data.firstOrNull()?.desa?.let {
                        location.village = it
                    }
                    this.data.firstOrNull()?.post_code?.let {
                        location.zipCode = it
                    }
                    this.data.firstOrNull()?.ph_code?.let {
                        location.phCode = it
                    }
                    this.data.firstOrNull()?.cluster_area_code?.let {
                        location.clusterAreaCode = it
                    }
                    // Stores the device's standard offset in whole hours, leaving out daylight
                    // saving. Integer division truncates: a raw offset of 25,200,000 ms gives 7,
                    // and 19,800,000 ms gives 5, not 5.5.
                    val offset = TimeZone.getDefault().rawOffset / 1000 / 60 / 60
                    location.timeZoneOffset = offset

                    // Nothing is emitted when the zipcode is empty or "-". The check reads
                    // location.zipCode, so a zipcode already on the Location still passes when the
                    // response list was empty.
                    if (location.zipCode.isNotEmpty() && location.zipCode != "-") {
                        if (function != null) {
                            function.invoke(location, null )
                        } else {
                            callCurrentLocationEvent(location)
                        }
                    }
                } else if (this is Result.Error) {
                    // A missing HTTP code is treated as a connectivity failure.
                    val appError = if (this.exception.code == null) {
                        AppError(ErrorType.INTERNET_ERROR, "")
                    } else {
                         // A 404 counts as out of coverage only for two exact messages, or for a
                         // message containing a fixed coverage phrase compared case-insensitively.
                         // Any other 404 falls through to OTHER, because 404 is below 500.
                         if (this.exception.code == 404 && (this.exception.codeMessage == "Out of coverage area." || this.exception.codeMessage == "Data not found." || this.exception.codeMessage?.contains(
                                "Coverage area covered by Paxel Counter", true) == true)) {
                            AppError(
                                ErrorType.OUTCOVERAGE,
                                this.exception.codeMessage
                            )
                        } else if (this.exception.code!! >= 500) {
                            AppError(ErrorType.SERVER_ERROR, this.exception.codeMessage)
                        } else {
                            // OTHER prefers the server's codeMessage and falls back to the
                            // exception message.
                            AppError(
                                ErrorType.OTHER,
                                this.exception.codeMessage ?: this.exception.message
                            )
                        }
                    }
                    // Without a callback the error itself is not posted. Instead, the user's name
                    // and phone, or empty strings, are sent through pickupNameEvent.
                    if (function != null) {
                        function.invoke(location, appError)
                    } else {
                        val receiverName = userData?.fullName() ?: ""
                        val receiverPhone = userData?.phone ?: ""
                        setNamePickupEvent(receiverName, receiverPhone)
                    }
                }
            }
        }
    }

    /**
     * Requests shipping rates for a checkout payload. With checkOnly the result goes to newRates
     * and ratesByProductResult and currentRates is left alone; otherwise processRatesByProduct
     * accepts it. isLoading stays true until every branch has run.
     */
    fun requestRatesByProduct(payload: CheckoutRequest, checkOnly: Boolean = false) {
        viewModelScope.launch {
            isLoading.value = true
            withContext(Dispatchers.IO) {
                // The helper is constructed with this ViewModel and the payload, then invoked on
                // the IO dispatcher.
                RequestRatesByProductResult(this@MarketCheckoutViewModel, payload)()
            }.run {
                // Result types other than Success and Error only clear isLoading.
                if (this is Result.Success) {
                    if (checkOnly) {
                        newRates = data
                        ratesByProductResult.value = this.data
                    } else {
                        processRatesByProduct(this.data)
                    }
                } else if (this is Result.Error) {
                    // Observers see null first, then at most one error from the branches below.
                    ratesByProductResult.value = null
                    // Branch order decides the error. Any code of 500 or more is a server error.
                    // For a 400, a message containing the coverage phrase (case-sensitive) wins
                    // over the codeType checks; after that, a codeType containing OUT_OF_STOCK or
                    // OUT_OF_LIMIT, ignoring case, selects those types. Example: a 400 with
                    // codeType "item_out_of_stock" gives OUTSTOCK.
                    if (exception.code != null && exception.code!! >= 500) {
                        onError.value =
                            AppError(
                                    ErrorType.SERVER_ERROR,
                                    exception.codeMessage
                                )
                    } else if (exception.code == 400 && (exception.codeMessage?.contains("outside Paxel coverage") == true)) {
                            onError.value = AppError(
                                ErrorType.OUTCOVERAGE,
                                exception.codeMessage
                            )

                    } else if (exception.code == 400 && (exception.codeType?.contains("OUT_OF_STOCK", true) == true)) {
                        onError.value =
                            AppError(
                                    ErrorType.OUTSTOCK,
                                    exception.codeMessage
                                )

                    } else if (exception.code == 400 && (exception.codeType?.contains("OUT_OF_LIMIT", true) == true)) {
                        onError.value =
                            AppError(
                                    ErrorType.OUTLIMIT,
                                    exception.codeMessage
                                )

                    } else if (exception.code != 400) {
                        // Any code other than 400 goes to the generic handler, for example 401 or
                        // 404, and so does a null code. A remaining 400 is reported as out of
                        // coverage.
                        handleGenericError(this.exception, userRepository, settingRepository)
                    } else {
                        onError.value =
                            AppError(
                                    ErrorType.OUTCOVERAGE,
                                    exception.codeMessage
                                )

                    }
                }
            }
            isLoading.value = false
        }
    }

    // Checkout actions: rates by product, form validation messages, payment method loading and
    // balance refresh.
    /***************************************************************************************/
    // Checkout box
    /***************************************************************************************/

    fun processRatesByProduct(data: RatesByProductResponse) {
        // The only place currentRates is assigned. It and the LiveData are updated together inside
        // a launched coroutine.
        viewModelScope.launch {
            currentRates = data
            ratesByProductResult.value = data
        }
    }

    /**
     * Posts at most one validation error for the given form type, chosen by the first rule that
     * matches, so rule order sets priority. Example: a destination with empty name, phone and
     * address reports DESTINATION_DETAIL_EMPTY, not the address error. An unknown type posts
     * nothing.
     */
    fun setMessage(type: String, name: String, phone: String, address: String, email: String, zipCode: String) {
        when(type) {
            "destination" -> {
                when{
                    name.isEmpty() && phone.isEmpty() -> onError.value = AppError(ErrorType.DESTINATION_DETAIL_EMPTY, "")
                    address.isEmpty()                 -> onError.value = AppError(ErrorType.DESTINATION_ADDRESS_EMPTY, "")
                    // An empty zipcode reports the same address error as an empty address.
                    zipCode.isEmpty()                 -> onError.value = AppError(ErrorType.DESTINATION_ADDRESS_EMPTY, "")
                    name.isEmpty()                    -> onError.value = AppError(ErrorType.DESTINATION_NAME_EMPTY, "")
                    phone.isEmpty()                   -> onError.value = AppError(ErrorType.DESTINATION_PHONE_EMPTY, "")
                }
            }
            "pickup" -> {
                when{
                    name.isEmpty() && phone.isEmpty() -> onError.value = AppError(ErrorType.PICKUP_DETAIL_EMPTY, "")
                    // For pickup, a missing address or zipcode maps to the general pickup detail
                    // error.
                    address.isEmpty()                 -> onError.value = AppError(ErrorType.PICKUP_DETAIL_EMPTY, "")
                    zipCode.isEmpty()                 -> onError.value = AppError(ErrorType.PICKUP_DETAIL_EMPTY, "")
                    name.isEmpty()                    -> onError.value = AppError(ErrorType.PICKUP_NAME_EMPTY, "")
                    phone.isEmpty()                   -> onError.value = AppError(ErrorType.PICKUP_PHONE_EMPTY, "")
                    // Only guests are checked here, because && binds tighter than ||. The email
                    // parameter fails when it is empty or does not match Patterns.EMAIL_ADDRESS,
                    // and both cases report PICKUP_EMAIL_EMPTY.
                    asGuest && email.isEmpty() || (asGuest && !Patterns.EMAIL_ADDRESS.matcher(email).matches()) -> onError.value = AppError(ErrorType.PICKUP_EMAIL_EMPTY, "")
                }
            }
            "dropshipper" -> {
                when{
                    // Dropshipper forms check only name and phone.
                    name.isEmpty() && phone.isEmpty() -> onError.value = AppError(ErrorType.DROPSHIPPER_DETAIL_EMPTY, "")
                    name.isEmpty()                    -> onError.value = AppError(ErrorType.DROPSHIPPER_NAME_EMPTY, "")
                    phone.isEmpty()                   -> onError.value = AppError(ErrorType.DROPSHIPPER_PHONE_EMPTY, "")
                }
            }
            "packageSize" -> onError.value = AppError(ErrorType.PACKAGE_DETAIL_EMPTY, "")
        }
    }

    /***************************************************************************************/
    // Service Requests
    /***************************************************************************************/


    fun renderPaymentSummary(){
        // Re-emits the current selectedPayment unchanged.
        observableSelectedPayment.value = selectedPayment
    }

    /**
     * Publishes the payment methods, fetching them only once. A non-empty cache is republished at
     * once; otherwise the list is loaded and cached. In both cases selectedPayment is emitted
     * synchronously at the end, so in the fetch case it reaches observers before the method list
     * does.
     */
    fun renderPaymentMethod() {

        if (paymentMethodList.isNotEmpty()) {
            _paymentMethodResult.value = paymentMethodList
        } else {

            viewModelScope.launch {
                // The fixed key is passed to the settings repository to choose which method list
                // it returns.
                val paymentMethodNew = settingRepository.getPaymentMethodNew("userapp_click2buy")

                when(paymentMethodNew){
                    is Result.Success -> {
                        val resultList = paymentMethodNew.data.orEmpty()
                        val resultMutableList = resultList.toMutableList()

                        val card = resultList.find {
                            // Matches method_name case-insensitively by lowercasing, and only the
                            // first match moves. Example: [VA, CRD, COD] becomes [CRD, VA, COD].
                            it["method_name"].asString.lowercase() == "crd"
                        }

                        // card payment is moved to the top of the list
                        if(card != null){
                            resultMutableList.remove(card)
                            resultMutableList.add(0, card)

                        }

                        paymentMethodList = resultMutableList
                        _paymentMethodResult.value = paymentMethodList

                    }
                    is Result.Error -> {
                        // A zipcode-related failure gets a fixed message; any other failure goes
                        // to the generic handler.
                        if(paymentMethodNew.exception.codeMessage?.contains("zipcode",true) == true){
                            onError.value = AppError(ErrorType.OTHER,"Can't get zipcode of address, try to another address")
                        } else {
                            handleGenericError(paymentMethodNew.exception, userRepository, settingRepository)

                        }
                        // The cache, which was empty when this fetch started, is republished so
                        // observers receive a value after a failure too.
                        _paymentMethodResult.value = paymentMethodList
                    }
                    else -> {}
                }
            }
        }

        observableSelectedPayment.value = selectedPayment
    }

    fun updateBalance() {
        viewModelScope.launch {
            userRepository.updateBalance()

        }
    }

    /**
     * Keeps danaToken in step with whether the balance call works. Success publishes the balance
     * and, when no token is stored, saves a placeholder string; failure clears a stored token.
     * Either change saves the user and re-renders the summary and methods. Once paymentMethodList
     * is loaded, renderPaymentMethod only republishes it and does not fetch again.
     */
    fun refreshDanaBalance(){
        viewModelScope.launch {
            when(val res = shipmentRepository.getDanaBalance()){
                is Result.Success -> {

                    danaBalance.value = res.data
                    //if dana token not exist. refreshupdate payment method

                    if(userData?.danaToken.isNullOrEmpty()){
                        userData?.danaToken = "danaToken"
                        userData?.let { userRepository.save(it) }
                        renderPaymentSummary()
                        renderPaymentMethod()
                    }
                }
                is Result.Error -> {
                    if(!userData?.danaToken.isNullOrEmpty()){
                        userData?.danaToken = ""
                        userData?.let { userRepository.save(it) }
                        renderPaymentSummary()
                        renderPaymentMethod()

                    }
                }
                else -> {}
            }
        }
    }


    fun refreshGopayBalance(){
        viewModelScope.launch {
            when(val res = shipmentRepository.getGopayBalance()){
                is Result.Success -> {

                    // The balance is published only when tokenization is enabled, but the token
                    // marker check below runs either way.
                    if(enabledGopayTokenization){
                        gopayBalance.value = res.data
                    }
                    if(userData?.gopayWalletToken.isNullOrEmpty()){
                        userData?.gopayWalletToken = "gopayWalletToken"
                        userData?.let { userRepository.save(it) }

                        renderPaymentSummary()
                        renderPaymentMethod()
                    }
                }
                is Result.Error -> {
                    if(!userData?.gopayWalletToken.isNullOrEmpty()){
                        userData?.gopayWalletToken = ""
                        userData?.let { userRepository.save(it) }

                        renderPaymentSummary()
                        renderPaymentMethod()
                    }
                }
                else -> {}
            }
        }
    }


    // Loads the AstraPay balance and keeps the stored AstraPay token marker in sync with it.
    fun getAstraPayBalance(){
        viewModelScope.launch {
            isLoading.value = true
            val res = shipmentRepository.getAstraPayBalance()
            isLoading.value = false
            when(res){
                is Result.Success ->{
                    val data = res.data
                    // The balance text is the JSON form of the element: 15000 stays 15000, while a
                    // JSON string keeps its quotes.
                    astraPayBalance.value = data["balance"].toString()
                    if(userData?.astrapayToken.isNullOrEmpty()){
                        userData?.astrapayToken = "astrapayToken"
                        userData?.let { userRepository.save(it) }
                        renderPaymentSummary()
                        renderPaymentMethod()
                    }
                }
                is Result.Error -> {
                    // Logs the failure, then clears any stored token; no error is posted to
                    // onError.
                    Log.e("Error:", " AstraPay : Balance")
                    if(!userData?.astrapayToken.isNullOrEmpty()){
                        userData?.astrapayToken = ""
                        userData?.let { userRepository.save(it) }
                        renderPaymentSummary()
                        renderPaymentMethod()
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * On success the bind response goes to openBindPaymentDanaEvent for the screen to act on;
     * errors go to the generic handler.
     */
    fun bindPaymentDana() {
        viewModelScope.launch {
            isLoading.value = true
            val res = shipmentRepository.bindPaymentDana()
            isLoading.value = false

            when (res) {
                is Result.Success -> openBindPaymentDanaEvent.value = res.data
                is Result.Error -> {
                    handleGenericError(res.exception, userRepository, settingRepository)
                }
                else -> {}
            }
        }
    }

    /**
     * Exchanges an authorization code. A response with access_token stores it on userData, saves
     * the user and resumes checkout through validateWaitingPaymentBeforeOrderProduct with
     * dummyStatus. Without access_token nothing further happens.
     */
    fun loginPaymentDana(authCode: String, dummyStatus: String) {
        viewModelScope.launch {
            isLoading.value = true
            val res = shipmentRepository.loginPaymentDana(mapOf("auth_code" to authCode))
            isLoading.value = false

            when (res) {
                is Result.Success -> {
                    res.data.let {
                        if (it.has("access_token")) {
                            userData?.danaToken = it.get("access_token").asString ?: ""
                            userData?.let { user -> userRepository.save(user) }
                            renderPaymentSummary()
                            validateWaitingPaymentBeforeOrderProduct(dummyStatus)
                        }
                    }
                }
                is Result.Error -> {
                    handleGenericError(res.exception, userRepository, settingRepository)
                }
                else -> {}
            }
        }
    }

    /**
     * Clears danaToken only after the server confirms the unbind.
     */
    fun unbindPaymentDana() {
        viewModelScope.launch {
            isLoading.value = true
            val res = shipmentRepository.unbindPaymentDana()
            isLoading.value = false

            when (res) {
                is Result.Success -> {
                    userData?.danaToken = ""
                    userData?.let { user -> userRepository.save(user) }
                    renderPaymentSummary()
                    renderPaymentMethod()
                }
                is Result.Error -> {
                    handleGenericError(res.exception, userRepository, settingRepository)
                }

                else -> {}
            }
        }
    }

    /**
     * Sends the phone number and country code as request parameters, on the IO dispatcher.
     */
    fun bindPaymentGopay(code: String, phone: String) {
        viewModelScope.launch {
            isLoading.value = true
            val params = mapOf("phone" to phone,
                "country_code" to code)
            val res = withContext(Dispatchers.IO) {
                shipmentRepository.bindPaymentGopay(params)
            }
            isLoading.value = false

            when (res) {
                is Result.Success -> openBindPaymentGopayEvent.value = res.data
                is Result.Error -> {
                    handleGenericError(res.exception, userRepository, settingRepository)
                }
                else -> {}
            }
        }
    }


    // Payment flows for GoPay and AstraPay: linking, logging in, and unbinding, each run as a
    // coroutine that updates the loading state and reports errors.

    fun loginPaymentGopay (dummyStatus: String) {
        // Reads the user from the repository on IO, then writes the returned gopay_wallet_token to
        // that object before saving it. A response without that key does nothing.
        viewModelScope.launch {
            isLoading.value = true
            val user = withContext(Dispatchers.IO){userRepository.getUser()}
            val response = withContext(Dispatchers.IO){shipmentRepository.loginPaymentGopay()}
            isLoading.value = false
            when (response) {
                is Result.Loading -> {}
                is Result.Success -> {
                    response.data.apply {
                        if (this.has("gopay_wallet_token")) {
                            val token = this.get("gopay_wallet_token").asString
                            user?.gopayWalletToken = token?:""
                            user?.let { userRepository.save(it) }
                            renderPaymentSummary()
                            validateWaitingPaymentBeforeOrderProduct(dummyStatus)
                        }
                    }
                }
                is Result.Error -> {
                    handleGenericError(
                        response.exception,
                        userRepository,
                        settingRepository
                    )
                    // After the generic error handling, a 404 also triggers unbindPaymentGopay,
                    // which runs in its own coroutine.
                    if (response.exception.code == HttpURLConnection.HTTP_NOT_FOUND) {
                        unbindPaymentGopay()
                    }
                }
            }
        }
    }

    fun unbindPaymentGopay() {
        viewModelScope.launch {
            isLoading.value = true
            // The stored user is read before the unbind request, and its token is cleared only on
            // success.
            val user = withContext(Dispatchers.IO){userRepository.getUser()}
            val response = withContext(Dispatchers.IO){shipmentRepository.unbindPaymentGopay()}
            isLoading.value = false
            when (response) {
                is Result.Loading -> {}
                is Result.Success -> {
                    user?.gopayWalletToken = ""
                    user?.let { userRepository.save(it) }
                    renderPaymentSummary()
                    renderPaymentMethod()
                }
                is Result.Error -> {
                    handleGenericError(
                        response.exception,
                        userRepository,
                        settingRepository
                    )
                }
            }
        }
    }

    /**
     * On success the link response goes to openLinkPaymentAstraPayEvent.
     */
    fun bindPaymentAstraPay() {
        viewModelScope.launch {
            isLoading.value = true
            val response = shipmentRepository.linkPaymentAstraPay()
            isLoading.value = false
            when (response) {
                is Result.Loading -> {}
                is Result.Success -> {
                    openLinkPaymentAstraPayEvent.value = response.data
                }
                is Result.Error -> {
                    handleGenericError(
                        response.exception,
                        userRepository,
                        settingRepository
                    )
                }
            }
        }
    }

    fun loginPaymentAstraPay(dummyStatus: String) {
        // Uses the balance call as the login check. A response containing "balance" publishes it,
        // saves a placeholder token on the freshly read user and resumes checkout. A 404 error
        // also unbinds.
        viewModelScope.launch {
            isLoading.value = true
            val user = withContext(Dispatchers.IO){userRepository.getUser()}
            val response = withContext(Dispatchers.IO){shipmentRepository.getAstraPayBalance()}
            isLoading.value = false
            when (response) {
                is Result.Loading -> {}
                is Result.Success -> {
                    response.data.apply {
                        if (this.has("balance")) {
                            astraPayBalance.value = this.get("balance").toString()
                            user?.astrapayToken = "astrapayToken"
                            user?.let { userRepository.save(it) }
                            renderPaymentSummary()
                            validateWaitingPaymentBeforeOrderProduct(dummyStatus)
                        }
                    }
                }
                is Result.Error -> {
                    handleGenericError(
                        response.exception,
                        userRepository,
                        settingRepository
                    )
                    if (response.exception.code == HttpURLConnection.HTTP_NOT_FOUND) {
                        unbindPaymentAstraPay()
                    }
                }
            }
        }
    }

    fun unbindPaymentAstraPay() {
        viewModelScope.launch {
            isLoading.value = true
            // Success clears astrapayToken on userData and re-renders.
            val response = withContext(Dispatchers.IO){shipmentRepository.deletePaymentAstraPay()}
            isLoading.value = false
            when (response) {
                is Result.Loading -> {}
                is Result.Success -> {
                    userData?.astrapayToken = ""
                    userData?.let { userRepository.save(it) }
                    renderPaymentSummary()
                    renderPaymentMethod()
                }
                is Result.Error -> {
                    // Unlike the other unbind methods, this one maps its errors. No HTTP code
                    // means a connectivity error. A codeType of "notFound" in any case, or a 404,
                    // means the account is missing. Anything else goes to the generic handler, and
                    // a null codeType compares as not equal.
                    if (response.exception.code == null)
                        onError.value = AppError(ErrorType.INTERNET_ERROR, "")
                    else if (response.exception.codeType.equals(
                            "notFound",
                            ignoreCase = true
                        ) ||
                        response.exception.code == HttpURLConnection.HTTP_NOT_FOUND
                    ) {
                        onError.value =
                            AppError(ErrorType.ACCOUNT_NOT_FOUND, "Payment Method : ${response.exception.codeMessage}")
                    } else {
                        handleGenericError(
                            response.exception,
                            userRepository,
                            settingRepository
                        )
                    }
                }
            }
        }
    }


    /**
     * Reports whether a stored pending payment can be reused. The payment must exist for the
     * current transaction code, its costType must equal the selected payment's id exactly (case
     * included), and its countdown, in epoch milliseconds, must not have passed. Example: id "VA"
     * against costType "va" returns false, and a missing countdown counts as 0 and also returns
     * false. It runs synchronously.
     */
    fun countdownExist(): Boolean {
        val paymentMethod = if (selectedPayment.containsKey("id")) selectedPayment["id"] as String else ""
        var hasValidCountdown = false

        val checkoutRepository = shipmentRepository
        // With no summary, the lookup uses an empty transaction code.
        val transactionCode = paymentSummaryPayload?.payment?.transactionCode ?: ""
        paymentWaitingPayload = checkoutRepository.getPaymentWaiting(transactionCode)

        paymentWaitingPayload?.let {
            if (it.has("costType")) {
                val costTypeMatches = paymentWaitingPayload
                    ?.get("costType")?.asString
                    .equals(paymentMethod, ignoreCase = false)

                if (costTypeMatches) {
                    val countdown = paymentWaitingPayload
                        ?.get("countdown")?.asLong ?: 0L

                    hasValidCountdown = countdown >= Date().time
                }
            }
        }

        return hasValidCountdown
    }


    /**
     * Either republishes the reusable pending payment through checkoutResult or places a new order
     * with paymentSummaryPayload; with no summary, nothing is ordered. dummyStatus is only passed
     * through to orderProduct.
     */
    fun validateWaitingPaymentBeforeOrderProduct(dummyStatus: String) {
        viewModelScope.launch {
            // a stored pending payment for the same method is reused while its countdown runs
           if (countdownExist()){
               checkoutResult.value = paymentWaitingPayload
           }else {
               // For signed-in users with tokenization enabled, a "GOPAY" payment is switched to
               // the wallet method. The payload is changed in place before ordering.
               if (isSignIn && enabledGopayTokenization) {
                   if (paymentSummaryPayload?.payment?.paymentMethod == "GOPAY") {
                       paymentSummaryPayload?.payment?.gopayMethod = "wallet"
                   }
               }

               paymentSummaryPayload?.let {

                   orderProduct(it, dummyStatus)
               }
           }
        }
    }

    /**
     * Places the order and records analytics on every success before publishing a result. CRD and
     * COP orders publish JsonNull. Every other method turns the response into a waiting-payment
     * record with service type, transaction code, amount, cost type and a countdown deadline,
     * stores it through shipmentRepository and publishes what the repository returns.
     */
    fun orderProduct(payload: CheckoutRequest, dummyStatus: String) {
        viewModelScope.launch {
            isLoading.value = true
            val result = marketRepository.orderProduct(payload)
            isLoading.value = false

            when (result) {
                is Result.Success -> {

                    // The payment method is compared case-sensitively with "CRD" and "COP"; a null
                    // method matches neither and takes the waiting-payment path.
                    if (listOf("CRD" , "COP").contains(payload.payment?.paymentMethod)){
                        recordEventOrderProduct(payload)
                        checkoutResult.value = JsonNull.INSTANCE
                    }else {
                        recordEventOrderProduct(payload)


                        // The response must be a JSON object for these methods; the cast throws
                        // otherwise.
                        val delegate = result.data as JsonObject

                        delegate.addProperty("serviceType", payload.payment?.transactionType)
                        delegate.addProperty(
                            "transactionCode",
                            payload.payment?.transactionCode
                        )
                        delegate.addProperty(
                            "amount",
                            payload.payment?.amount
                        )
                        // countdownExist later compares costType with the selected payment id.
                        delegate.addProperty("costType", payload.payment?.paymentMethod)

                        // The expiry override comes from the cached method whose method_name
                        // matches the payment method (ignoring case), taken from its parameter
                        // with key expiry_time_second_app. A missing method, a missing parameter,
                        // a non-numeric value or an empty cache all give null.
                        val customExpiryTime: Long? = paymentMethodList.firstOrNull { obj ->
                            payload.payment?.paymentMethod.equals(
                                obj.get("method_name")?.asString,
                                ignoreCase = true
                            )
                        }?.get("parameters")?.asJsonArray
                            ?.firstOrNull {
                                it.asJsonObject.get("key")?.asString == "expiry_time_second_app"
                            }
                            ?.asJsonObject
                            ?.get("value")
                            ?.asString
                            ?.toLongOrNull()



                        if (customExpiryTime != null) {
                            // Example: a value of "900" gives 900 seconds, so the deadline is now
                            // plus 900,000 ms.
                            val countdownDuration = TimeUnit.SECONDS.toMillis(customExpiryTime)
                            delegate.addProperty(
                                "countdown",
                                Date().time + countdownDuration
                            )
                        } else {
                            // Without an override, the deadline comes from addTimerPayment applied
                            // to the payment method name.
                            delegate.addProperty(
                                "countdown",
                                Date().time.addTimerPayment(
                                    payload.payment?.paymentMethod ?: ""
                                )
                            )
                        }

                        // used in case verification_url is missing
                        if (!payload.payment?.gopayMethod.isNullOrEmpty() && !delegate.has("verification_url")){
                            delegate.addProperty(
                                "gopay_method", payload.payment?.gopayMethod
                            )
                        }

                        // The object the repository returns is kept and published, not the local
                        // one.
                        paymentWaitingPayload = shipmentRepository.setPaymentWaiting(delegate)
                        checkoutResult.value = paymentWaitingPayload
                    }

                }
                is Result.Error -> {
                    // Error messages are matched by substring, ignoring case, in this order:
                    // zipcode, shipment limit, then the two tokenization or denial messages.
                    // Anything else goes to the generic handler.
                    if (result.exception.codeMessage?.contains( "zipcode" , true) == true){

                        onError.value = AppError(
                            ErrorType.OTHER,
                              "Can't get zipcode of address, try to another address",
                        )

                    }  else if (result.exception.codeMessage?.contains( "shipment limit exceeded" , true) == true){
                          // The limit text comes from the content entry "shipment_limit_error". It
                          // is in English when userData's language is "en" and uses the other
                          // description otherwise; a missing entry gives an empty description.
                          val settingResult = settingRepository.getContentText()

                          val error: ContentText = settingResult.find { it.value == "shipment_limit_error" }
                              ?: ContentText("", "", "")

                          // A null user or language falls to the non-English description.
                          val language = userData?.language ?: ""

                          val description = if (language == "en") {
                              error.description
                          } else {
                              error.descriptionBahasa
                          }

                          onError.value = AppError(
                              ErrorType.OTHER,
                              description
                          )

                      } else if (result.exception.codeMessage?.contains("charge tokenization", true) == true ||
                            result.exception.codeMessage?.contains("Gopay transaction is denied", true) == true
                        ) {
                        val settingResult = settingRepository.getContentText()

                        // Same lookup, using the "insufficient_balance" entry.
                        val error: ContentText = settingResult.find { it.value == "insufficient_balance" }
                            ?: ContentText("", "", "")
                        val language = userData?.language ?: ""

                        val description = if (language == "en") {
                            error.description
                        } else {
                            error.descriptionBahasa
                        }

                        onError.value = AppError(
                            ErrorType.OTHER,
                            description
                        )
                    } else {
                        handleGenericError(
                            result.exception,
                            userRepository,
                            settingRepository
                        )
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Delegates with this ViewModel; costType and action default to empty strings.
     */
    fun cancelOrder(transactionCode: String, costType: String = "", action: String = "") {
        viewModelScope.launch {
            cancelOrder(this@MarketCheckoutViewModel, transactionCode, costType, action)
        }
    }

    fun getBranchData() {
        // A null result from the repository emits nothing.
        viewModelScope.launch {
            val data = withContext(Dispatchers.IO) {
                userRepository.getBranchData()
            }
            data?.let {
                observableBranchData.value = it
            }
        }
    }

    fun deleteBranchData() {
        viewModelScope.launch {
            userRepository.deleteBranchData()
        }
    }

    /**
     * Gives the pending summary a fresh transaction code, so countdownExist then looks up the
     * waiting payment under the new code, and republishes the selected payment. The code is left
     * untouched when there is no summary or payment.
     */
    fun changeCurrentTransactionCode() {
        paymentSummaryPayload?.payment?.transactionCode = generateTransactionCode()
        renderPaymentSummary()
    }

    internal fun deletePaymentWaiting(transactionCode: String) {
        // Removes the stored pending payment for the given code, called directly rather than
        // inside a coroutine.
        shipmentRepository.deletePaymentWaiting(transactionCode)
    }

    /**
     * Sends three analytics events for a successful order. Product details come from the first
     * order line only. Optional properties such as variant, position, note and area names are
     * added only when present, and service and shipment type are fixed strings.
     */
    private fun recordEventOrderProduct(payload: CheckoutRequest) {
        Analytics.recordEvent(context, "Purchased PaxelMarket Product", HashMap<String, Any>().apply {
            this["Product Name"] = payload.orderLine?.firstOrNull()?.productName ?: ""
            payload.orderLine?.firstOrNull()?.variantName?.let { this["Variant Name"] = it }
            this["Item Price"] = payload.orderLine?.firstOrNull()?.price ?: 0
            payload.orderLine?.firstOrNull()?.position?.let { this["Product Order"] = it }
            this["Vendor Name"] = payload.orderLine?.firstOrNull()?.merchantName ?: ""
            this["Receiver Name"] = payload.buyer?.name ?: ""
            this["Receiver Address"] = payload.buyer?.address ?: ""
            this["Delivery Address"] = payload.buyer?.address ?: ""
            this["Delivery City"] = payload.buyer?.regency ?: ""
            if (!payload.buyer?.note.isNullOrEmpty()) this["Delivery Location Detail"] =
                payload.buyer?.note ?: ""
            this["Payment Type"] = payload.payment?.paymentMethod ?: ""
            this["Total Amount"] = payload.payment?.amount ?: 0
            this["Service Type"] = "SAMEDAY"
            this["Shipment Type"] = "Click2Buy"
        })

        Analytics.recordEvent(context, "Receiver Information On Charged Shipment", HashMap<String, Any>().apply {
            this["Receiver Name"] = payload.buyer?.name ?: ""
            this["Receiver Phone"] = payload.buyer?.phone ?: ""
            this["Delivery Address"] = payload.buyer?.address ?: ""
            this["Delivery City"] = payload.buyer?.regency ?: ""
            if (!payload.buyer?.note.isNullOrEmpty()) this["Delivery Location Detail"] =
                payload.buyer?.note ?: ""
            selectedDeliveryInstruction.let {
                // The delivery instruction property joins value, name, phone and note with ", "
                // and is added only when value is non-empty.
                if (!it?.value.isNullOrEmpty())
                    this["Delivery Instruction"] = "${it?.value}, ${it?.name}, ${it?.phone}, ${it?.note}"
            }
            this["Free Text Address"] = payload.buyer?.address ?: ""
            if (!payload.buyer?.regency.isNullOrEmpty()) this["City"] = payload.buyer?.regency ?: ""
            if (!payload.buyer?.district.isNullOrEmpty()) this["District"] = payload.buyer?.district ?: ""
            if (!payload.buyer?.village.isNullOrEmpty()) this["Subdisctrict"] = payload.buyer?.village ?: ""
            // Missing flags are recorded as false.
            this["Use this location button"] = payload.buyer?.pointMapClicked ?: false
            this["Save address"] = payload.buyer?.saveChecked ?: false
            this["Service Type"] = "SAMEDAY"
            this["Shipment Type"] = "Click2Buy"
            this["Login"] = isSignIn
        })

        Analytics.recordEvent(context, "Payment Method On Charged Shipment", HashMap<String, Any>().apply {
            this["Payment Type"] = payload.payment?.paymentMethod ?: ""
            this["Total Amount"] = payload.payment?.amount ?: 0
            // Credit Used is always false, and E COD is true only when the payment method is
            // exactly "COD".
            this["Credit Used"] = false
            this["E COD"] = ("COD" == payload.payment?.paymentMethod)
            this["Service Type"] = "SAMEDAY"
            this["Shipment Type"] = "Click2Buy"
            this["Login"] = isSignIn
        })
    }

    // On failure, reports the localized generic error and hands an empty list to the callback.
    fun getPlaceDetailIADB(payload: Map<String, Any>, function: ((List<Location>) -> Unit)? = null) {
        // A success with null data still calls back with an empty list. The error text is the
        // "generic_error" content entry, chosen by userRepository.getLanguage rather than
        // userData, and is empty when that entry is missing; it is posted as AUTOCOMPLETE_ERROR.
        viewModelScope.launch {
            when (val result = shipmentRepository.getPlaceDetailIADB(payload)) {
                is Result.Success -> {
                    function?.invoke(result.data ?: emptyList())
                }
                is Result.Error -> {
                    val contentTexts = settingRepository.getContentText()
                    val contentText =
                        contentTexts.firstOrNull { it.value == "generic_error" } ?: ContentText("", "", "")
                    val error = if (userRepository.getLanguage() == "en") {
                        contentText.description
                    } else {
                        contentText.descriptionBahasa
                    }
                    onError.value = AppError(ErrorType.AUTOCOMPLETE_ERROR, error)
                    function?.invoke(emptyList())
                }
                else -> {}
            }
        }
    }

}
