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

/**
 * Holds the checkout screen's state. The repositories are internal so code in the same module can
 * reach them directly.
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

    var asGuest: Boolean = false
    var position: Int? = null
    var selectedDeliveryInstruction: SelectedDeliveryInstruction? = null
    var isDropshipperChecked: Boolean = false
    var userData: User? = null
    var dropshipper: Dropshipper? = null
    var isRateCalled: Boolean = false

    var currentRates: RatesByProductResponse? = null
    var newRates: RatesByProductResponse? = null

    var contentText: List<ContentText>? = null

    /**
     * Default coordinates, kept as strings like every Location field, used until a real position
     * is set.
     */
    var currentLocationPosition: Location = Location(userLong = "106.8271528", userLat = "-6.1753924")
    /**
     * Starts at zero until a total is computed.
     */
    var costTotal: Int = 0
    var email: String = ""
    /**
     * Starts empty and is mutable so products can be added or replaced in place.
     */
    var currentProducts: MutableList<CheckoutProduct> = mutableListOf()

    /**
     * Each Location starts empty and is filled in as the user chooses one.
     */
    var currentLocation: Location = Location()
    var dummyLocation: Location = Location()
    var currentPickupLocation: Location = Location()
    var currentDestinationLocation: Location = Location()

    var paymentSummaryPayload: CheckoutRequest? = null

    /**
     * Starts true, so rates count as valid until something sets this to false.
     */
    var isRateValid: Boolean = true

    var selectedPayment: Map<String, Any> = emptyMap()

    var paymentWaitingPayload: JsonObject? = null
    var paymentMethodList: List<JsonObject> = listOf()

    var enabledGopayTokenization: Boolean = false

    var baseUrl = ""

    var enabledInternalAutocompleteAddress = false
    var enabledHideFreeText = false
    val enabledHideFreeTextEvent = SingleLiveEvent<Boolean>()

    var ratesByProductResult: MutableLiveData<RatesByProductResponse> = MutableLiveData()
    val successSaveEvent = SingleLiveEvent<Boolean>()

    //payment
    val cancelPaymentEvent = SingleLiveEvent<String>()
    val timesUpPaymentEvent = SingleLiveEvent<Unit>()

    var observableDeliveryIntructions = MutableLiveData<List<DeliveryInstructions>>()

    val requestPermissionContactEvent = SingleLiveEvent<Boolean>()
    val responsePermissionContactEvent = SingleLiveEvent<Boolean>()

    var observableSelectedPayment = SingleLiveEvent<Map<String, Any>>()

    var observableBranchData = SingleLiveEvent<JSONObject>()

    val openBindPaymentDanaEvent = SingleLiveEvent<JsonObject>()
    val openBindPaymentGopayEvent = SingleLiveEvent<JsonObject>()
    val openLinkPaymentAstraPayEvent = SingleLiveEvent<JsonObject>()
    var checkoutResult = MutableLiveData<JsonElement>()

    val danaBalance = SingleLiveEvent<JsonObject>()
    val gopayBalance = SingleLiveEvent<JsonObject>()
    val astraPayBalance = SingleLiveEvent<String>()

    /**
     * Read once, at construction, from the constructor-supplied userRepository, so it is ready
     * before the init block runs.
     */
    val userCredit: LiveData<Credit> = userRepository.getCredit()

    private val _pickupNameEvent = MutableLiveData<Event<Pair<String, String>>>()
    /**
     * Only this view model posts to the mutable backing field; observers get a read-only LiveData.
     */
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
     * Kotlin runs property initializers and init blocks in textual order, so this block must stay
     * below every field; otherwise these calls would see fields that are not yet initialized.
     */
    init {
        getInitialData()
        getDeliveryInstruction()
        getStringContentText()
    }

}
