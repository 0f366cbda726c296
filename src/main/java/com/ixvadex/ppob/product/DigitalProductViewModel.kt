/*
 * ViewModel for a prepaid digital product screen locked to the "telkomsel" brand. On creation it
 * starts five independent coroutines that load content text, number prefixes, recent transactions,
 * and the "pulsa" and "data_package" product lists, each doing its I/O on Dispatchers.IO and
 * posting results to LiveData on the main thread. Product selections are plain vars that the
 * screen reads and writes. setValueFromPaymentShipment pre-fills the screen from a pending
 * shipment and reloads both lists, and the first list that resolves a matching product fires
 * navigatePayment.
 */
package com.ixvadex.ppob.product

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.ixvadex.Analytics
import com.ixvadex.base.BaseViewModel
import com.ixvadex.base.SingleLiveEvent
import com.ixvadex.data.model.User
import com.ixvadex.data.model.ppob.DigitalBrand
import com.ixvadex.data.model.ppob.DigitalProduct
import com.ixvadex.data.model.ppob.TransactionPayload
import com.ixvadex.data.model.ppob.TransactionPpob
import com.ixvadex.data.model.settings.ContentText
import com.ixvadex.data.model.shipment.ShipmentPending
import com.ixvadex.data.repository.settingRepository.SettingRepository
import com.ixvadex.data.repository.userRepository.UserRepository
import com.ixvadex.data.source.Result
import com.ixvadex.data.source.ppob.PpobRepository

import java.util.Calendar

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DigitalProductViewModel(
    private val userRepository: UserRepository,
    private val settingRepository: SettingRepository,
    private val ppobRepository: PpobRepository
) : BaseViewModel() {

    var contentText: List<ContentText>? = null
    var paymentShipmentPayload : ShipmentPending?=null
    /**
     * Tab index, where 0 is pulsa and 1 is data package; generateTransactionCode also uses it to
     * pick the code prefix.
     */
    var position = 0

    private fun getStringContentText() {
        viewModelScope.launch {
            contentText = withContext(Dispatchers.IO) {
                settingRepository.getContentText()
            }
            // A missing entry or an unloaded list yields an empty error message instead of null.
            val contentTextTelkomselNumberValidation: ContentText? =
                contentText?.find { it.name == "telkomsel_number_validation" }

            // Falls back to "id" when there is no user or no language; only "en" selects the
            // English description, and every other value uses descriptionBahasa.
            val language = userData?.language ?: "id"
            errorNumberValidationEvent.value = if(language == "en") contentTextTelkomselNumberValidation?.description ?: "" else contentTextTelkomselNumberValidation?.descriptionBahasa ?: ""
        }
    }

    var phoneNumber = ""

    var selectedPulsa: DigitalProduct? = null
    var selectedDataPackage: DigitalProduct? = null

    var comeFrom: String = ""

    var errorNumberValidationEvent = MutableLiveData<String>()
    val requestPermissionContactEvent = SingleLiveEvent<Boolean>()
    val responsePermissionContactEvent = SingleLiveEvent<Boolean>()

    fun getPrefixNumber() {
        viewModelScope.launch {
            isLoading.value = true

            val result = withContext(Dispatchers.IO) { ppobRepository.getPrefixNumbers() }

            // Loading is cleared before the result is inspected, so it is already off when
            // handleGenericError runs.
            isLoading.value = false

            when(result){
                is Result.Success -> {
                    // An empty or null response keeps the previous prefixes, but listBrand is
                    // still updated below.
                    if (result.data.isNullOrEmpty().not()) {
                        // prefixNumbers is split on commas without trimming, so "0811,0812" gives
                        // ["0811", "0812"] while "0811, 0812" gives ["0811", " 0812"].
                        telkomselPrefix = result.data.find { it.brand == "telkomsel" }?.prefixNumbers?.split(",") ?: emptyList()
                    }

                    listBrand.value = result.data
                }
                is Result.Error -> {
                    handleGenericError(result.exception, userRepository, settingRepository)
                }
                else -> {}
            }
        }
    }

    var listBrand = MutableLiveData<List<DigitalBrand>>()
    var listTransaction =  MutableLiveData<List<TransactionPpob>>()
    var pulsaList = MutableLiveData<List<DigitalProduct>>()
    var dataPackageList = MutableLiveData<List<DigitalProduct>>()
    var telkomselPrefix: List<String> = mutableListOf()

    val observableResetSelection = MutableLiveData<Boolean>()
    val navigatePayment = SingleLiveEvent<Unit>()
    val updateQuickShipmentData = MutableLiveData<Unit>()

    var phoneName: String = ""
    var userData: User? = userRepository.getUser()

    /**
     * Runs after every property above is initialised, which the launched coroutines need, because
     * viewModelScope can start them immediately and they read fields such as userData and
     * errorNumberValidationEvent.
     */
    init {
        getStringContentText()
        getPrefixNumber()
        getHistoryTransaction()
        getPulsa()
        getDataPackage()
    }

    private fun getHistoryTransaction(){
        viewModelScope.launch {
            val payload = TransactionPayload(
                brand = "telkomsel",
                language = userRepository.getLanguage(),
                order = "-created_at",
                limit = "3",
                bill_type = "pre_paid"
            )
            val result = withContext(Dispatchers.IO) { ppobRepository.getTransactionPpob(payload) }

            when(result){
                is Result.Success -> {
                    // distinctBy keeps the first row for each customerId, which is the newest
                    // given the "-created_at" order. For example, [A(new), A(old), B] becomes
                    // [A(new), B], and the request limit means there are never more than 3 rows.
                    listTransaction.value = if(!result.data.isNullOrEmpty()){
                        val distinctList = result.data.distinctBy { it.customerId }
                        distinctList.take(3)
                    }else{
                        result.data
                    }
                }
                else -> listTransaction.value = emptyList()
            }
        }
    }

    private fun getPulsa(){
        viewModelScope.launch {
            val map = mapOf(
                "brand" to "telkomsel",
                "type" to "pulsa",
                "bill_type" to "pre_paid",
                "language" to userRepository.getLanguage()
            )

            val result = withContext(Dispatchers.IO) { ppobRepository.getProducts(map) }

            when(result){
                is Result.Success -> {
                    // A selection the user already made is kept. Restoring from the shipment only
                    // matches when both the id and the type agree, so a data-package payload never
                    // selects a pulsa product.
                    if(selectedPulsa == null){
                        selectedPulsa = paymentShipmentPayload?.let { payload ->
                            result.data.find { it.id == payload.productId && it.type == payload.type }
                        }
                    }

                    pulsaList.value = result.data

                    // getDataPackage runs the same check. Whichever load finishes first with a
                    // selection clears comeFrom, so navigatePayment fires only once per
                    // setValueFromPaymentShipment call.
                    if(comeFrom == "payment" && selectedPulsa != null){
                        comeFrom = ""
                        navigatePayment.value = Unit
                    }
                }
                is Result.Error -> {
                    handleGenericError(result.exception, userRepository, settingRepository)
                }
                else -> {}
            }
        }
    }

    private fun getDataPackage(){
        viewModelScope.launch {
            val map = mapOf(
                "brand" to "telkomsel",
                "type" to "data_package",
                "bill_type" to "pre_paid",
                "language" to userRepository.getLanguage()
            )

            val result = withContext(Dispatchers.IO) { ppobRepository.getProducts(map) }

            when(result){
                is Result.Success -> {
                    if(selectedDataPackage == null){
                        selectedDataPackage = paymentShipmentPayload?.let { payload ->
                            result.data.find { it.id == payload.productId && it.type == payload.type }
                        }
                    }
                    dataPackageList.value = result.data

                    if(comeFrom == "payment" && selectedDataPackage != null){
                        comeFrom = ""
                        navigatePayment.value = Unit
                    }
                }
                is Result.Error -> {
                    handleGenericError(result.exception, userRepository, settingRepository)
                }
                else -> {}
            }
        }
    }

    /**
     * Selections are cleared synchronously before observers are told, so an observer reacting to
     * observableResetSelection already sees null selections.
     */
    fun resetSelection() {
        selectedPulsa = null
        selectedDataPackage = null
        observableResetSelection.value = true
    }

    fun setValueFromPaymentShipment(payload: ShipmentPending){
        // comeFrom and paymentShipmentPayload must be set before the reloads below, because those
        // reloads read both to restore the selection and trigger navigation.
        comeFrom = "payment"
        paymentShipmentPayload = payload
        phoneNumber = payload.customerId
        // Unknown shipment types fall back to the pulsa tab.
        position = when(payload.type){
            "pulsa" -> 0
            "data_package" -> 1
            else -> 0
        }
        // Both lists are reloaded because the payload's type is matched inside each loader rather
        // than chosen here.
        getPulsa()
        getDataPackage()
        updateQuickShipmentData.value = Unit
    }

    fun recordEvent(context: Context, eventName: String, eventObject: HashMap<String, Any>) {
        // An empty property map is sent through the overload that takes no properties.
        if (eventObject.isEmpty()) {
            Analytics.recordEvent(context, eventName)
        } else {
            Analytics.recordEvent(context, eventName, eventObject)
        }
    }

    /**
     * Builds the prefix for the current tab followed by the current epoch milliseconds. For
     * example, position 1 at 123456 ms gives "TLDTUA-123456", and any position other than 0 or 1
     * gives "-123456".
     */
    fun generateTransactionCode(): String = "${
        when (position) {
            0 -> "TLPLUA"
            1 -> "TLDTUA"
            else -> ""
        }
    }-${Calendar.getInstance().timeInMillis}"

}
