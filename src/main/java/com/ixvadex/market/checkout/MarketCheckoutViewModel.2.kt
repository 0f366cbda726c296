package com.ixvadex.market.checkout

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.ixvadex.Event
import com.ixvadex.base.BaseViewModel
import com.ixvadex.data.model.User
import com.ixvadex.data.model.integrasia.IntegrasiaPayload
import com.ixvadex.data.model.integrasia.ZipcodeByAddressPayload
import com.ixvadex.data.model.market.request.CheckoutProduct
import com.ixvadex.data.model.market.request.CheckoutRequest
import com.ixvadex.data.model.market.response.RatesByProductResponse
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.data.model.shipment.ShipmentPending
import com.ixvadex.data.repository.userRepository.UserRepository
import com.ixvadex.handler.EnabledFeatureHandler
import com.ixvadex.market.checkout.ui.deliveryInstruction.SelectedDeliveryInstruction
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MarketCheckoutViewModel(
    private val userRepository: UserRepository,
    private val enabledFeatureHandler: EnabledFeatureHandler
) : BaseViewModel() {

    private var email: String? = ""
    private var userData: User? = null
    private var asGuest: Boolean = false

    private var currentProducts = mutableListOf<CheckoutProduct>()
    private val _currentProductsEvent = MutableLiveData<Event<List<CheckoutProduct>>>()
    val currentProductsEvent: LiveData<Event<List<CheckoutProduct>>>
        get() = _currentProductsEvent

    private val _pickupNameEvent = MutableLiveData<Event<Pair<String, String>>>()

    private val _searchLocationObservable = MutableLiveData<Event<Location>>()

    private val _currentLocationEvent = MutableLiveData<Event<Location>>()
    val currentLocationEvent: LiveData<Event<Location>>
        get() = _currentLocationEvent

    private val _openLocationSelector = MutableLiveData<Event<Int>>()
    val openLocationSelector: LiveData<Event<Int>> = _openLocationSelector

    private val _paymentDetailBehaviorState = MutableLiveData<Int>()
    val paymentDetailBehaviorState: LiveData<Int> = _paymentDetailBehaviorState

    private val _paymentInstructionBehaviorState = MutableLiveData<Int>()
    val paymentInstructionBehaviorState: LiveData<Int> = _paymentInstructionBehaviorState

    private val _deliveryInstructionEvent = MutableLiveData<Event<SelectedDeliveryInstruction>>()
    val deliveryInstructionEvent: LiveData<Event<SelectedDeliveryInstruction>> = _deliveryInstructionEvent

    val _paymentMethodResult = MutableLiveData<List<JsonObject>>()
    val paymentMethodResult: LiveData<List<JsonObject>> = _paymentMethodResult

    private val _promoCodeBehaviorState = MutableLiveData<Int>()
    val promoCodeBehaviorState: LiveData<Int> = _promoCodeBehaviorState

    private val _inputPaymentPhoneBehaviorState = MutableLiveData<Int>()
    val inputPaymentPhoneBehaviorState: LiveData<Int> = _inputPaymentPhoneBehaviorState


    private fun getInitialData(){
        viewModelScope.launch {
            userData = userRepository.getUser()
            // Plain let rather than ?.let, so the block also runs when the user or email is null.
            // A null or empty email falls back to the fixed guest address.
            email = userData?.email.let{
                if (it?.isNotEmpty() ?: false) it!! else "guest@store.example"
            }
            userRepository.updateBalance()

            setEnabledGopayTokenization(enabledFeatureHandler.isEnabled("gopay_balance_tokenization"))
            setEnabledInternalAutocompleteAddress(enabledFeatureHandler.isEnabled("internal_autocomplete_address"))
            setEnabledHideFreeText(enabledFeatureHandler.isEnabled("hide_free_text"))
            // Copies the flag into the event only after the setter above has run, so observers get
            // the value just stored.
            getEnabledHideFreeTextEvent().value = getEnabledHideFreeText()
        }
    }

    // Payment Shipment
    fun setMarketProduct(product: CheckoutProduct){
        // The list only grows. Each call appends, so the same product added twice appears twice.
        currentProducts.add(product)
        _currentProductsEvent.value = Event(currentProducts)
    }
    fun setValueFromPaymentShipment(payload: ShipmentPending) {
        // Missing payload fields become empty strings or 0, and quantity is always 1.
        currentProducts.add(
            CheckoutProduct(
                product_id= payload.productId ?: "",
                name = payload.productDetail?.name ?: "",
                image = payload.productDetail?.thumbnail ?: "",
                price = payload.productDetail?.price ?: 0,
                merchant_name = payload.productDetail?.merchant?.name ?: "",
                quantity = 1
            )
        )

        var newLocation: Location = payload.buyer?.toLocation()  ?: Location()
        // The display address starts as the raw address.
        newLocation.displayAddress = newLocation.address
        // The buyer's email replaces the current one only when it is non-empty.
        if (newLocation.email.isNotEmpty()) email = newLocation.email

        _currentProductsEvent.value = Event(currentProducts)
        callCurrentLocationEvent(newLocation)
        // Rates are requested for every accumulated product, not just the one added here.
        requestRatesByProduct(
            CheckoutRequest(
                products = currentProducts,
                location = newLocation
            )
        )
    }

    private fun getDeliveryInstruction() {
        viewModelScope.launch {
            // Loading runs on the IO dispatcher. The result is assigned back on the scope's
            // dispatcher.
            getObservableDeliveryIntructions().value = withContext(Dispatchers.IO) {
                loadDeliveryInstructions()
            }
        }
    }

    /**
     * Signed in means the stored API token is non-empty.
     */
    val isSignIn: Boolean
        get() = userRepository.apiToken.isNotEmpty()


    // Member code with non-alphanumeric characters replaced by '-', or GUEST for guest checkout
    fun generateTransactionCode(): String {
        val memberCode= "UAC2B"
        // Guest checkout uses GUEST. Otherwise every non-alphanumeric character in the member code
        // becomes '-', e.g. "AB.12" gives "AB-12".
        val member= "${if(asGuest)  "GUEST" else userData?.memberCode?.replace(
            "[^A-Za-z0-9]".toRegex(), "-")}"
        // Millisecond timestamp, e.g. 1000 gives "-1000", so the full code reads
        // "UAC2BAB-12-1000".
        val transID= "-${Calendar.getInstance().timeInMillis}"
        return memberCode+member+transID
    }

    fun getLanguage(): String {
        return userRepository.language
    }

    // address
    fun getHomeAddress(){
        viewModelScope.launch {
            val addresses = withContext(Dispatchers.IO) {
                fetchAddresses()
            }
            // Only the first address marked home is used. If none is marked, nothing is emitted or
            // requested.
            for(address in addresses){
                if(address.is_home() == true) {
                    address.toLocation()?.let {
                        it.name = userData?.fullName() ?: ""
                        // The zipcode lookup and the rates request start with the same location
                        // object, so neither waits for the other.
                        getZipcodeByAddress(ZipcodeByAddressPayload(listOf(IntegrasiaPayload(it.address,
                            it.displayAddress, it.latitude, it.longitude))), it)
                        requestRatesByProduct(
                            CheckoutRequest(
                                products = currentProducts,
                                location = it
                            )
                        )
                    }
                    // Stops at the first home entry even when its toLocation() gives null.
                    break;
                }
            }
        }
    }

    // Content Text
    private fun getStringContentText(){
        viewModelScope.launch {
            setContentText(withContext(Dispatchers.IO) {
                loadContentText()
            })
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


    private var newRates: RatesByProductResponse? = null
    private var currentRates: RatesByProductResponse? = null

    /**
     * Re-processes the last stored rates if any, then drops any pending newRates. With no current
     * rates it only clears.
     */
    fun setRatesByZipcodeFromDummy() {
        currentRates?.let {
            processRatesByProduct(data = it)
        }
        newRates = null
    }

    fun getFreeTextGeocode(address: String, function: ((Location) -> Unit)? =null){
        viewModelScope.launch {
            // Passes this view model along with the optional callback. The coroutine ends when the
            // view model is cleared.
            geocodeFreeText(address, this@MarketCheckoutViewModel, function)
        }
    }
}
