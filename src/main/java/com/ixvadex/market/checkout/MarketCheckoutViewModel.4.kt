package com.ixvadex.market.checkout

import android.util.Patterns
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.base.BaseViewModel
import com.ixvadex.base.SingleLiveEvent
import com.ixvadex.data.model.User
import com.ixvadex.data.model.market.response.RatesByProductResponse
import com.ixvadex.data.repository.settingRepository.SettingRepository
import com.ixvadex.data.repository.shipmentRepository.ShipmentRepository
import com.ixvadex.data.repository.userRepository.UserRepository
import com.ixvadex.data.source.Result
import javax.inject.Inject
import kotlinx.coroutines.launch

// This file shows part of the class MarketCheckoutViewModel. This part holds the checkout actions:
// rates by product, form validation messages, payment method loading and balance refresh.
// Used here, declared in other parts:
//   fun getEnabledGopayTokenization(): Boolean
//   fun getUserData(): User?
//   fun setCurrentRates(currentRates: RatesByProductResponse)
//   fun getPaymentMethodList(): List<JsonObject>
//   fun setPaymentMethodList(paymentMethodList: List<JsonObject>)
//   fun getRatesByProductResult(): MutableLiveData<RatesByProductResponse>
//   fun getDanaBalance(): SingleLiveEvent<JsonObject>
//   fun getGopayBalance(): SingleLiveEvent<JsonObject>
class MarketCheckoutViewModel @Inject constructor(
    private val userRepository: UserRepository,
    private val settingRepository: SettingRepository,
    private val shipmentRepository: ShipmentRepository
) : BaseViewModel() {

    private var selectedPayment: MutableMap<String, Any>? = null

    private var paymentMethodList: List<JsonObject> = emptyList()
    /***************************************************************************************/
    // Observable
    /***************************************************************************************/

    private var observableSelectedPayment:  SingleLiveEvent<MutableMap<String,Any>?> = SingleLiveEvent()
    private val _paymentMethodResult: MutableLiveData<List<JsonObject>> = MutableLiveData()

    /***************************************************************************************/
    // Checkout box
    /***************************************************************************************/

    private var asGuest = false

    private var userData: User? = null


    /**
     * The rates are stored before they are sent, so observers that read the current rates see the
     * new ones.
     */
    fun processRatesByProduct(data: RatesByProductResponse) {
        viewModelScope.launch {
            setCurrentRates(data)
            getRatesByProductResult().value = data
        }
    }

    /**
     * Each branch stops at its first matching case, so at most one error is sent per call. Unknown
     * types send nothing, and "packageSize" always sends an error whatever the fields hold.
     */
    fun setMessage(type: String, name: String, phone: String, address: String, email: String, zipCode: String) {
        when(type) {
            "destination" -> {
                when{
                    name.isEmpty() && phone.isEmpty() -> onError.value = AppError(ErrorType.DESTINATION_DETAIL_EMPTY, "")
                    address.isEmpty()                 -> onError.value = AppError(ErrorType.DESTINATION_ADDRESS_EMPTY, "")
                    // A missing zip code reports the address error.
                    zipCode.isEmpty()                 -> onError.value = AppError(ErrorType.DESTINATION_ADDRESS_EMPTY, "")
                    name.isEmpty()                    -> onError.value = AppError(ErrorType.DESTINATION_NAME_EMPTY, "")
                    phone.isEmpty()                   -> onError.value = AppError(ErrorType.DESTINATION_PHONE_EMPTY, "")
                }
            }
            "pickup" -> {
                when{
                    name.isEmpty() && phone.isEmpty() -> onError.value = AppError(ErrorType.PICKUP_DETAIL_EMPTY, "")
                    address.isEmpty()                 -> onError.value = AppError(ErrorType.PICKUP_DETAIL_EMPTY, "")
                    zipCode.isEmpty()                 -> onError.value = AppError(ErrorType.PICKUP_DETAIL_EMPTY, "")
                    name.isEmpty()                    -> onError.value = AppError(ErrorType.PICKUP_NAME_EMPTY, "")
                    phone.isEmpty()                   -> onError.value = AppError(ErrorType.PICKUP_PHONE_EMPTY, "")
                    // The email is checked only for guests. A badly formed email also reports
                    // PICKUP_EMAIL_EMPTY.
                    asGuest && email.isEmpty() || (asGuest && !Patterns.EMAIL_ADDRESS.matcher(email).matches()) -> onError.value = AppError(ErrorType.PICKUP_EMAIL_EMPTY, "")
                }
            }
            "dropshipper" -> {
                when{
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
        observableSelectedPayment.value = selectedPayment
    }

    fun renderPaymentMethod() {

        // An empty list counts as not loaded. A cached list is re-sent without a request, and an
        // empty server answer leads to a new request on every call.
        if (paymentMethodList.isNotEmpty()) {
            _paymentMethodResult.value = paymentMethodList
        } else {

            viewModelScope.launch {
                val paymentMethodNew = settingRepository.getPaymentMethodNew("userapp_click2buy")

                when(paymentMethodNew){
                    is Result.Success -> {
                        val resultList = paymentMethodNew.data
                        val resultMutableList = resultList.toMutableList()

                        // The first entry whose method_name is "crd" in any case is moved to index
                        // 0, keeping the others in order: [va, ewallet, CRD] becomes [CRD, va,
                        // ewallet].
                        val card = resultList.find {
                            it["method_name"].asString.lowercase() == "crd"
                        }

                        // card payment is moved to the top of the list
                        if(card != null){
                            resultMutableList.remove(card)
                            resultMutableList.add(0, card)

                        }

                        setPaymentMethodList(resultMutableList)
                        _paymentMethodResult.value = getPaymentMethodList()

                    }
                    is Result.Error -> {
                        // The zipcode match ignores case. A null codeMessage falls through to the
                        // generic handler.
                        if(paymentMethodNew.exception.codeMessage?.contains("zipcode",true) == true){
                            onError.value = AppError(ErrorType.OTHER,"Can't get zipcode of address, try to another address")
                        } else {
                            handleGenericError(paymentMethodNew.exception, userRepository, settingRepository)

                        }
                        // The stored list, which may be empty, is still sent on error so observers
                        // always get a result.
                        _paymentMethodResult.value = getPaymentMethodList()
                    }
                }
            }
        }

        // This runs before the launched fetch above finishes, so observers get the current
        // selection at once, before any fetched list arrives.
        observableSelectedPayment.value = selectedPayment
    }

    fun updateBalance() {
        viewModelScope.launch {
            // The result is not read here.
            userRepository.updateBalance()

        }
    }

    fun refreshDanaBalance(){
        viewModelScope.launch {
            when(val res = shipmentRepository.getDanaBalance()){
                is Result.Success -> {

                    getDanaBalance().value = res.data
                    //if dana token not exist. refreshupdate payment method

                    if(getUserData()?.danaToken.isNullOrEmpty()){
                        // A non-empty placeholder marks the wallet as linked. It is saved, then
                        // the summary and payment methods are sent again, but the list is only
                        // fetched again while it is empty.
                        getUserData()?.danaToken = "danaToken"
                        getUserData()?.let { userRepository.save(it) }
                        renderPaymentSummary()
                        renderPaymentMethod()
                    }
                }
                is Result.Error -> {
                    // The token is cleared only if it was set, so repeated failures don't save and
                    // re-render each time.
                    if(!getUserData()?.danaToken.isNullOrEmpty()){
                        getUserData()?.danaToken = ""
                        getUserData()?.let { userRepository.save(it) }
                        renderPaymentSummary()
                        renderPaymentMethod()

                    }
                }
            }
        }
    }


    fun refreshGopayBalance(){
        viewModelScope.launch {
            when(val res = shipmentRepository.getGopayBalance()){
                is Result.Success -> {

                    // The balance is sent only when tokenization is enabled, but the token flag
                    // below is updated either way.
                    if(getEnabledGopayTokenization()){
                        getGopayBalance().value = res.data
                    }
                    if(getUserData()?.gopayWalletToken.isNullOrEmpty()){
                        getUserData()?.gopayWalletToken = "gopayWalletToken"
                        getUserData()?.let { userRepository.save(it) }

                        renderPaymentSummary()
                        renderPaymentMethod()
                    }
                }
                is Result.Error -> {
                    if(!getUserData()?.gopayWalletToken.isNullOrEmpty()){
                        getUserData()?.gopayWalletToken = ""
                        getUserData()?.let { userRepository.save(it) }

                        renderPaymentSummary()
                        renderPaymentMethod()
                    }
                }
            }
        }
    }

}
