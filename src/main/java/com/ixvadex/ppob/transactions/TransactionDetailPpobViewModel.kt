/*
 * Backs a PPOB transaction detail screen. At creation it loads the user, the admin fee list and
 * the content texts. On request it fetches one transaction's detail, looks up the matching prepaid
 * product, or runs a bill check. detailPpob is shared state that nothing in this class assigns;
 * the caller must set it before getPulsaOrDataPackage, generateTransactionCode or checkBill, or
 * those calls work with empty values. Results go out through SingleLiveEvent fields, and failures
 * go through the inherited onError and isLoading.
 */
package com.ixvadex.ppob.transactions

import androidx.lifecycle.viewModelScope
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.base.BaseViewModel
import com.ixvadex.base.SingleLiveEvent
import com.ixvadex.data.model.User
import com.ixvadex.data.model.ppob.CheckBill
import com.ixvadex.data.model.ppob.DetailTransactionPpob
import com.ixvadex.data.model.ppob.DigitalProduct
import com.ixvadex.data.model.settings.AdminFeeMultiLanguage
import com.ixvadex.data.model.settings.ContentText
import com.ixvadex.data.repository.settingRepository.SettingRepository
import com.ixvadex.data.repository.userRepository.UserRepository
import com.ixvadex.data.source.Result
import com.ixvadex.data.source.ppob.PpobRepository
import com.ixvadex.handler.EnabledFeatureHandler
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TransactionDetailPpobViewModel(
        private val userRepository: UserRepository,
        val ppobRepository: PpobRepository,
        val settingRepository: SettingRepository, private val enabledFeatureHandler: EnabledFeatureHandler

) : BaseViewModel() {
    /**
     * Emits only when the fetch succeeds; the value is not copied into detailPpob.
     */
    var transactioDetailPpob = SingleLiveEvent<DetailTransactionPpob>()
    var resContentText = SingleLiveEvent<List<ContentText>>()
    var selectedData: DigitalProduct? = null
    var selectedDataOberve = SingleLiveEvent<DigitalProduct>()
    var selectedBillObserve = SingleLiveEvent<CheckBill>()
    var selectedBill: CheckBill? = null
    var user:User? = null
    var adminFeeMultiLanguage: List<AdminFeeMultiLanguage>? = null
    var resContentTextObserver: List<ContentText>? = null

    var detailPpob: DetailTransactionPpob? = null

    var enableChatBot: Boolean = false

    /**
     * These steps run in order inside one coroutine, so getContentText returns "" until
     * resContentTextObserver has been set here.
     */
    init {
        viewModelScope.launch {
            user = userRepository.getUser()
            var res = withContext(Dispatchers.IO) {
                settingRepository.getAdminFeeMultiLanguage()
            }
            adminFeeMultiLanguage = res
            var resCon = withContext(Dispatchers.IO) {
                settingRepository.getContentText()
            }
            resContentTextObserver = resCon
            resContentText.value = resContentTextObserver
            // chatbot availability comes from the "yellow_ai" feature flag
            enableChatBot = enabledFeatureHandler.isEnabled("yellow_ai")
        }
    }

    /**
     * isLoading is cleared after either outcome. An error with no code is reported as an internet
     * error with an empty message. Any other error shows codeMessage, or message when codeMessage
     * is null.
     */
    fun getTransactionDetailPpob(transactionCode: String) {
        viewModelScope.launch {
            isLoading.value = true

            val res = ppobRepository.getDetailPpob(transactionCode)

            if (res is Result.Success) {
                transactioDetailPpob.value = res.data
            } else if (res is Result.Error) {
                if (res.exception.code == null)
                    onError.value = AppError(ErrorType.INTERNET_ERROR, "")
                else
                    onError.value = AppError(ErrorType.OTHER, res.exception.codeMessage
                            ?: res.exception.message)
            }

            isLoading.value = false
        }

    }

    /**
     * Looks up the first entry whose name equals key. A user language of "en" returns description;
     * any other language, or a null user, returns descriptionBahasa. A missing key returns "".
     */
    fun getContentText(key: String): String {
        val data = resContentTextObserver?.firstOrNull{it.name == key}
        val language = user?.language ?: "id"
        return if (language == "en") {
            data?.description ?: ""
        } else {
            data?.descriptionBahasa ?: ""
        }
    }

    /**
     * For example, productType "pulsa" at 12345 ms gives "TLPLUA-12345". Any other type, or a null
     * detailPpob, gives "-12345".
     */
    fun generateTransactionCode(): String {
        val product = when (detailPpob?.productType) {
            "pulsa" -> "TLPLUA"
            "data_package" -> "TLDTUA"
            else -> ""
        }
        val stamp = Calendar.getInstance().timeInMillis
        return "$product-$stamp"
    }

    /**
     * If detailPpob is null, the query type is "" and nothing is emitted. If no product matches
     * both the id and the type, selectedData becomes null and null is emitted.
     */
    fun getPulsaOrDataPackage() {
        viewModelScope.launch {
            val queryType = mapOf("brand" to "telkomsel", "type" to (detailPpob?.productType
                    ?: ""), "bill_type" to "pre_paid", "language" to userRepository.getLanguage())
            val res = withContext(Dispatchers.IO) {
                ppobRepository.getProducts(queryType)
            }
            if (res is Result.Success) {
                val ids = detailPpob
                if (ids != null) {
                    selectedData = res.data.firstOrNull { it.id == ids.productId && it.type == ids.productType }
                    selectedDataOberve.value = selectedData
                }
            } else if (res is Result.Error) {
                handleGenericError(res.exception, userRepository, settingRepository)
            }
        }
    }

    fun checkBill() {
        viewModelScope.launch {
            isLoading.value = true
            // Each call builds a fresh code from the current time, so repeated checks send
            // different codes.
            val transactionId = generateTransactionCode()

            // The body type is always "pulsa", even when the code prefix follows a data_package
            // product type.
            val bodyCheckBill = mapOf(
                    "transaction_code" to transactionId,
                    "brand" to "telkomsel",
                    "type" to "pulsa",
                    "customer_id" to detailPpob?.customerId.orEmpty()
            )

            val res = withContext(Dispatchers.IO) {
                ppobRepository.checkBill(bodyCheckBill)
            }
            // Loading is cleared before the branches below run, so it is reset on both success and
            // error.
            isLoading.value = false
            if (res is Result.Success) {
                selectedBill = res.data
                selectedBillObserve.value = selectedBill
            } else if (res is Result.Error) {
                // Codes of 500 and above map to a server error and exactly 400 maps to OTHER, both
                // using codeMessage. Anything else, including a null code, falls through to
                // handleGenericError.
                if (res.exception.code != null && res.exception.code!! >= 500) {
                    onError.value = AppError(ErrorType.SERVER_ERROR, res.exception.codeMessage)
                } else if (res.exception.code == 400) {
                    onError.value = AppError(ErrorType.OTHER, res.exception.codeMessage)
                } else {
                    handleGenericError(res.exception, userRepository, settingRepository)
                }
            }
        }
    }
}
