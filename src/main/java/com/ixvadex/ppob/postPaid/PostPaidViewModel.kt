/*
 * Drives a postpaid bill lookup for one brand. On creation it starts three separate coroutines:
 * one loads the localized number-validation text, one loads the brand's number prefixes and one
 * loads recent transaction history. These can finish in any order. Callers set phoneNumber, and
 * optionally comeFrom, before calling checkBill, which stores the returned bill and fires either a
 * navigation event or a detail event. Results reach the UI through LiveData and one-shot
 * SingleLiveEvent fields, while isLoading and onError come from BaseViewModel.
 */
package com.ixvadex.ppob.postPaid

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixvadex.Analytics
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.base.BaseViewModel
import com.ixvadex.base.SingleLiveEvent
import com.ixvadex.data.model.User
import com.ixvadex.data.model.ppob.CheckBill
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

class PostPaidViewModel(
    private val userRepository: UserRepository,
    val settingRepository: SettingRepository,
    val ppobRepository: PpobRepository,
) : BaseViewModel() {
    /**
     * Stays null until the coroutine in getStringContentText finishes.
     */
    var contentText: List<ContentText>? = null
    var selectedBill: CheckBill? = null
    /**
     * Replaced with a fresh code on every checkBill call, so it always belongs to the most recent
     * check.
     */
    var transactionCode: String? = null
    val selectedBillRecord = SingleLiveEvent<CheckBill>()
    var phoneNumber = ""
    /**
     * Stays an empty list until a prefix load succeeds with data.
     */
    var telkomselPrefix: List<String> = arrayListOf()
    /**
     * When set to "payment", the next successful checkBill navigates to payment and then resets
     * this to "".
     */
    var comeFrom = ""
    var errorNumberValidationEvent: MutableLiveData<String> = MutableLiveData()
    val requestPermissionContactEvent = SingleLiveEvent<Boolean>()
    val responsePermissionContactEvent = SingleLiveEvent<Boolean>()
    var listTransaction = MutableLiveData<List<TransactionPpob>?>()
    val displayPaymentDetailEvent = SingleLiveEvent<CheckBill>()
    val navigatePayment = SingleLiveEvent<Unit>()
    private val _updateQuickShipmentData = MutableLiveData<Unit>()
    val updateQuickShipmentData: LiveData<Unit> = _updateQuickShipmentData
    var phoneName = ""
    /**
     * Read once at construction, so later changes to the stored user's language are not seen by
     * getStringContentText.
     */
    var userData: User? = userRepository.getUser()

    init {
        getStringContentText()
        getPrefixNumber()
        getHistoryTransaction()
    }

    private fun getStringContentText() {
        viewModelScope.launch {
            contentText = withContext(Dispatchers.IO) {
                settingRepository.getContentText()
            }
            val numberValidationError =
                contentText?.firstOrNull { it.name == "telkomsel_number_validation" }
            // The language defaults to "id" when there is no user or no language. Only "en"
            // selects the English description. If the entry is missing, an empty string is still
            // posted.
            val errorText = if ((userData?.language ?: "id") == "en") {
                numberValidationError?.description ?: ""
            } else {
                numberValidationError?.descriptionBahasa ?: ""
            }
            errorNumberValidationEvent.value = errorText
        }
    }

    fun getPrefixNumber() {
        viewModelScope.launch {
            isLoading.value = true
            val response = withContext(Dispatchers.IO) {
                ppobRepository.getPrefixNumbers()
            }
            isLoading.value = false
            when (response) {
                is Result.Success -> {
                    // An empty list leaves the current prefixes unchanged. A missing brand or null
                    // prefixNumbers yields an empty list, and "0811,0812" splits into ["0811",
                    // "0812"] without trimming spaces.
                    if (response.data.isNotEmpty()) {
                        telkomselPrefix =
                            response.data.firstOrNull { it.brand == "telkomsel" }?.prefixNumbers?.split(
                                ","
                            ).orEmpty()
                    }
                }
                is Result.Error -> {
                    handleGenericError(response.exception, userRepository, settingRepository)
                }
                else -> {

                }
            }
        }
    }

    private fun getHistoryTransaction() {
        viewModelScope.launch {
            // The language is read before switching to IO, so it is fetched on the coroutine's
            // starting dispatcher.
            val language = userRepository.getLanguage()
            val transactionPayload =
                TransactionPayload(
                    limit = "10",
                    brand = "telkomsel",
                    order = "-created_at",
                    language = language,
                    bill_type = "post_paid"
                )

            when (val response =
                withContext(Dispatchers.IO) { ppobRepository.getTransactionPpob(transactionPayload) }) {
                is Result.Success -> {
                    response.data.let { data ->
                        if (!data.isNullOrEmpty()) {
                            // One entry per customer, at most three once the history has three or more items
                            val distinctData = data.distinctBy { it.customerId }
                            // For example, five items across four customers give three entries,
                            // and two items for the same customer give one.
                            val limitedData = when {
                                data.size >= 3 -> distinctData.take(3)
                                else -> distinctData
                            }
                            listTransaction.value = limitedData

                        } else {
                            // Null or empty data is posted as-is, so observers must handle null.
                            listTransaction.value = data
                        }
                    }
                }
                else -> {
                    // Any non-success result, including an error, only clears the list and reports
                    // no error.
                    listTransaction.value = emptyList()
                }
            }
        }
    }

    /**
     * comeFrom is set before checkBill so that its success path navigates. checkBill only launches
     * a coroutine, so the update event below fires before the bill result arrives.
     */
    fun setValueFromPaymentShipment(payload: ShipmentPending) {
        comeFrom = "payment"
        phoneNumber = payload.customerId
        checkBill()
        _updateQuickShipmentData.value = Unit
    }

    fun generateTransactionCode(): String {
        // Adds the current epoch milliseconds to a fixed prefix, e.g. 1234 gives "TLPSUA-1234".
        // Two calls within the same millisecond produce the same code.
        return "TLPSUA-" + Calendar.getInstance().timeInMillis
    }

    fun checkBill() {
        viewModelScope.launch {
            isLoading.value = true
            transactionCode = generateTransactionCode()
            val param = mapOf(
                "transaction_code" to (transactionCode ?: ""),
                "brand" to "telkomsel",
                "type" to "pulsa",
                "customer_id" to phoneNumber,
            )
            val response = withContext(Dispatchers.IO) {
                ppobRepository.checkBill(param)
            }
            isLoading.value = false
            when (response) {
                is Result.Success -> {
                    selectedBill = response.data
                    selectedBillRecord.value = response.data
                    if (comeFrom == "payment") {
                        comeFrom = ""
                        navigatePayment.value = Unit
                    } else {
                        displayPaymentDetailEvent.value = response.data
                    }
                }

                is Result.Error -> {
                    // Codes of 500 and above map to SERVER_ERROR. Exactly 400 maps to OTHER with
                    // the server message. Any other code, or a null code, such as 401 or 404,
                    // falls through to handleGenericError.
                    if (response.exception.code != null && response.exception.code!! >= 500) {
                        onError.value =
                            AppError(
                                type = ErrorType.SERVER_ERROR,
                                message = response.exception.codeMessage
                            )
                    } else if (response.exception.code != null && response.exception.code == 400) {
                        onError.value =
                            AppError(
                                type = ErrorType.OTHER,
                                message = response.exception.codeMessage
                            )
                    } else {
                        handleGenericError(response.exception, userRepository, settingRepository)
                    }
                }

                else -> {}
            }
        }
    }

    fun recordEvent(context: Context, eventName: String, eventObject: HashMap<String, Any>) {
        // An empty map calls the overload without eventObject, so no empty properties are attached
        // to the event.
        return if (eventObject.isEmpty()) {
            Analytics.recordEvent(context, eventName = eventName)
        } else {
            Analytics.recordEvent(context, eventName = eventName, eventObject = eventObject)
        }
    }
}
