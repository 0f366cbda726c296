/*
 * Backs a credit and top-up screen: it checks feature flags, builds localized description and
 * reminder texts, loads top-up histories and payment methods, fetches admin fees and starts a bank
 * top-up. Each request runs in viewModelScope, and repository calls are often moved to
 * Dispatchers.IO. Results are assigned on the launching context to LiveData or SingleLiveEvent
 * fields, and failures go to onError. The user's language picks between description and
 * descriptionBahasa, with fallbacks to "en" or "id" depending on the method. Callers must set
 * selectedBank and amount before topUpBank, because the request and the analytics event read them.
 */
package com.ixvadex.credit.myCredit

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.ixvadex.Analytics
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.base.BaseViewModel
import com.ixvadex.base.SingleLiveEvent
import com.ixvadex.data.ResourceState
import com.ixvadex.data.local.entity.Credit
import com.ixvadex.data.model.CreditModel
import com.ixvadex.data.model.User
import com.ixvadex.data.model.common.Links
import com.ixvadex.data.model.settings.ContentText
import com.ixvadex.data.model.shipment.AdminFee
import com.ixvadex.data.model.wallet.TopUp
import com.ixvadex.data.model.wallet.Wallet
import com.ixvadex.data.repository.settingRepository.SettingRepository
import com.ixvadex.data.repository.shipmentRepository.ShipmentRepository
import com.ixvadex.data.repository.userRepository.UserRepository
import com.ixvadex.data.source.Result
import com.ixvadex.handler.EnabledFeatureHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * The repositories are public, so they can be reached from outside the view model, and the
 * admin-fee flag check starts as soon as an instance is created.
 */
class MyCreditViewModel constructor(
    val userRepository: UserRepository,
    private val enabledFeatureHandler: EnabledFeatureHandler,
    val settingRepository: SettingRepository,
    val shipmentRepository: ShipmentRepository
) : BaseViewModel() {

    /**
     * Set by checkEnabledPaxelCredit from the "top_up" feature flag, so it stays empty until that
     * method has been called.
     */
    var paxelCreditEnabled: SingleLiveEvent<Boolean> = SingleLiveEvent()
    var observableBalance = SingleLiveEvent<Int>()
    var walletList: MutableList<Wallet> = ArrayList()
    val creditPromoList: MutableList<Wallet> = ArrayList()
    var topUpList: MutableList<TopUp> = ArrayList()
    var observableWallet: MutableLiveData<List<Wallet>> = MutableLiveData()
    var observableCreditPromos: MutableLiveData<List<Wallet>> = MutableLiveData()
    var observableTopUp: MutableLiveData<List<TopUp>> = MutableLiveData()
    var observableContentTexts: MutableLiveData<List<String>> = MutableLiveData()
    var observableReminderText: MutableLiveData<Pair<String, String>> = MutableLiveData()
    var observableAmountOption: MutableLiveData<List<Int>> = MutableLiveData()
    var observableEwalletOption: MutableLiveData<List<Int>> = MutableLiveData()
    /**
     * Starts as "gopay"; no method shown here reads or changes it.
     */
    var paymentMethodId = "gopay"
    var observablePaymentMethod: MutableLiveData<List<JsonObject>> = MutableLiveData()
    var paymentMethodList: MutableList<JsonObject> = ArrayList()
    var contentText: List<ContentText>? = null
    var offsetCreditHistory = 0
    private var pagingCreditHistory: Links? = null
    var offsetCreditPromoHistory = 0
    var amount = 0
    var selectedBank: String? = null
    var adminFeeObserver = SingleLiveEvent<AdminFee>()
    var adminFee = AdminFee()
    /**
     * Reads false until the coroutine started in init finishes, so anything that reads it right
     * after construction may still see false.
     */
    var enableAdminFee = false
    /**
     * Taken straight from the repository once, at construction, and exposed as read-only LiveData.
     */
    val userCredit: LiveData<Credit> = userRepository.getCredit()

    /**
     * Property initializers below this block run after it, so the call here may only touch fields
     * declared above it; checkEnableAdminFee only writes enableAdminFee.
     */
    init {
        checkEnableAdminFee()
    }

    var selectPaymentEvent = SingleLiveEvent<Boolean>()
    var observableVirtualNumber = SingleLiveEvent<TopUp>()
    private val _balanceResult: MutableLiveData<CreditModel> = MutableLiveData()


    /**
     * Only failures are handled here; a success result falls into the empty else branch and
     * changes no field. A null error code is treated as a connection problem with an empty
     * message, and any other code passes the exception message on.
     */
    fun updateBalance() {
        viewModelScope.launch {
            when (val response = userRepository.updateBalance()) {
                is Result.Error -> {
                    if (response.exception.code == null) {
                        onError.value = AppError(ErrorType.INTERNET_ERROR, "")
                    } else {
                        onError.value = AppError(ErrorType.OTHER, response.exception.message)
                    }
                }
                else -> {}
            }
        }
    }

    fun checkEnableAdminFee() {
        viewModelScope.launch {
            enableAdminFee = enabledFeatureHandler.isEnabled("admin_fee")
        }
    }

    fun checkEnabledPaxelCredit() {
        viewModelScope.launch {
            paxelCreditEnabled.value = enabledFeatureHandler.isEnabled("top_up")
        }
    }

    /**
     * Emits exactly three strings in a fixed order: top-up description, promo description and the
     * top-up-disabled notice. A key that is missing from the content list yields "" at its index,
     * so the list always has three items.
     */
    fun getStringContentText() {
        viewModelScope.launch {
            val contentTextList = withContext(Dispatchers.IO) {
                settingRepository.getContentText()
            }

            // Only "id" selects descriptionBahasa; a missing user or any other language falls back
            // to the English description.
            val language = userRepository.getUser()?.language ?: "en"
            val topupMessage = contentTextList.firstOrNull { it.value == "topup_balance_description" }
            val promoMessage = contentTextList.firstOrNull { it.value == "promo_balance_description" }
            val topupStatus = contentTextList.firstOrNull { it.value == "top_up_feature_disable" }

            // The promo text turns each "[enter]" marker into a blank line, so "A[enter]B" becomes
            // "A", two newlines, then "B".
            val textList = listOf(
                (if (language == "id") topupMessage?.descriptionBahasa else topupMessage?.description)?:"",
                (if (language == "id") promoMessage?.descriptionBahasa else promoMessage?.description)?.replace("[enter]", "\n\n")?:"",
                (if (language == "id") topupStatus?.descriptionBahasa else topupStatus?.description)?:"")

            observableContentTexts.value = textList
            contentText = contentTextList
        }
    }

    /**
     * Picks a content key from the pending top-up, fills its placeholders and posts a title with
     * the text. Nothing is posted when there is no usable expiry value.
     */
    fun getReminderText(pendingTopup: TopUp) {
        viewModelScope.launch {
            val reminderList = withContext(Dispatchers.IO) {
                settingRepository.getContentText()
            }

            val language = userRepository.getUser()?.language ?: "en"
            // Order matters: the non-referral cashback case must be tested before the general
            // "pending_cashback" case. For example, companyCode "pending_cashback" with vaNumber
            // "Non Referral Cashback" gives "cashback_non_referral". Any other companyCode gives
            // "pending_bonus_referral".
            val contentKey = when {
                pendingTopup.companyCode == "pending_cashback" && pendingTopup.vaNumber == "Non Referral Cashback" -> "cashback_non_referral"
                pendingTopup.companyCode == "pending_cashback" -> "cashback_referral"
                else -> "pending_bonus_referral"
            }
            val content = reminderList.firstOrNull { it.value == contentKey }
            // Both languages read the English description field, split on "{{enter}}". Indonesian
            // takes the last segment and other languages take the first. For "X{{enter}}Y" that
            // means "Y" for "id" and "X" otherwise. If the key is missing, the result is "".
            val contentText = (if (language == "id") content?.description?.split("{{enter}}")?.lastOrNull()
            else content?.description?.split("{{enter}}")?.firstOrNull()) ?: ""
            // An empty or "0" expiry means no reminder is shown at all; the LiveData keeps its
            // previous value.
            if (!pendingTopup.bonusExpireAt.isNullOrEmpty() && pendingTopup.bonusExpireAt != "0") {
                when (contentKey) {
                    "cashback_referral", "cashback_non_referral" -> {
                        // The expiry must be an ISO date-time string, or parse throws. The shown
                        // form has no leading zero on the day, a short month name and 24-hour
                        // time.
                        val expireDate = LocalDateTime.parse(pendingTopup.bonusExpireAt, DateTimeFormatter.ISO_DATE_TIME)
                            .format(DateTimeFormatter.ofPattern("d MMM yyyy, HH:mm"))
                        observableReminderText.value = Pair("Pending Cashback", contentText.replace("{{exp_date}}", expireDate))
                    }
                    else -> {
                        val expireDate = LocalDateTime.parse(pendingTopup.bonusExpireAt, DateTimeFormatter.ISO_DATE_TIME)
                            .format(DateTimeFormatter.ofPattern("d MMM yyyy, HH:mm"))
                        // Referral reminders also replace {{name}} with the referrer's username,
                        // or "" when there is none.
                        observableReminderText.value = Pair("Referral Credit", contentText.replace("{{name}}",
                            (pendingTopup.referUsername ?: "")).replace("{{exp_date}}", expireDate))
                    }
                }
            }
        }
    }

    /**
     * Passes resetOffset through to the history action inside viewModelScope.
     */
    fun getCreditHistories(resetOffset: Boolean = false) {
        viewModelScope.launch {
            creditHistoriesAction(resetOffset)
        }
    }

    /**
     * Same launch-and-delegate pattern as getCreditHistories, for promo credit history.
     */
    fun getCreditPromoHistories(resetOffset: Boolean = false) {
        viewModelScope.launch {
            getCreditPromoHistoriesAction(resetOffset)
        }
    }

    /**
     * On success it replaces topUpList in place and posts that same list instance. On failure it
     * maps the error to onError.
     */
    fun getTopupHistories() {
        viewModelScope.launch {
            val responseResult = withContext(Dispatchers.IO) {
                getTopupHistoriesRes()
            }

            if (responseResult.status == ResourceState.SUCCESS)
            {
                topUpList.clear()
                topUpList.addAll(responseResult.data?: ArrayList())
                val language = userRepository.getUser()?.language ?: "en"
                // map is used only for its side effect, and its result is discarded. For "id"
                // every item's status is overwritten with "Tertunda" whatever its original value;
                // for other languages the status stays as it was.
                this@MyCreditViewModel.topUpList.map { it.transactionStatus = if (language == "id" ) "Tertunda" else it.transactionStatus
                }
                observableTopUp.value = topUpList
            }
            else {
                if (responseResult.error?.code == null) {
                    onError.value = AppError(ErrorType.INTERNET_ERROR, "")
                }
                else {
                    // Here a missing user defaults to "id", and only an exact "en" picks the
                    // English description.
                    val language = userRepository.getUser()?.language ?: "id"
                    // The "generic_error" content text is preferred. Without it, the server's
                    // codeMessage is used for both languages, or "" if that is null too.
                    val errorMessage = settingRepository.getContentText()
                        .firstOrNull { it.value == "generic_error" } ?: ContentText(
                        "",
                        responseResult.error.codeMessage ?: "",
                        responseResult.error.codeMessage ?: ""
                    )
                    onError.value = AppError(ErrorType.OTHER, if("en" == language) errorMessage.description else errorMessage.descriptionBahasa)
                }
            }
        }
    }

    /**
     * A null, empty or whitespace-only selectedBank sends no request and fires selectPaymentEvent,
     * so the UI can ask the user to choose a bank.
     */
    fun topUpBank(context: Context) {
        val bankId = selectedBank.orEmpty()
        if (bankId.trim().isEmpty()) {
            selectPaymentEvent.value = true
        } else {
            viewModelScope.launch {
                isLoading.value = true
                val responseResult = withContext(Dispatchers.IO) {
                    topUpBankRes(bankId)
                }

                // Loading is cleared before the result is checked, so success and failure paths
                // both end with the spinner off.
                isLoading.value = false
                if (responseResult.status == ResourceState.SUCCESS) {
                    observableVirtualNumber.value = responseResult.data
                    val registerParamValue = HashMap<String, Any>()
                        // Uses the amount property, not a parameter, so it must be set before this
                        // call for the event to carry the right value.
                        registerParamValue["Topup Amount"] = amount
                        registerParamValue["Payment Method"] = bankId
                        Analytics.recordEvent(context, "Top Up", registerParamValue)
                }
                else {
                    val language = userRepository.getUser()?.language ?: "id"
                    if (responseResult.error?.code == null) {
                        onError.value = AppError(ErrorType.INTERNET_ERROR, "")
                    }
                    else {
                        // "errorTopUp" errors show the server's own localized message. Other coded
                        // errors show the "top_up_issue" content text, falling back to
                        // codeMessage.
                        if (responseResult.error.codeType == "errorTopUp") {
                            onError.value = AppError(
                                ErrorType.OTHER,
                                if (language == "en") responseResult.error.codeMessage
                                else responseResult.error.codeMessageBahasa
                            )
                        } else {
                            val errorMessage = settingRepository.getContentText()
                                .firstOrNull { it.value == "top_up_issue" } ?: ContentText(
                                "",
                                responseResult.error.codeMessage ?: "",
                                responseResult.error.codeMessage ?: ""
                            )
                            onError.value = AppError(ErrorType.OTHER,
                                if("en" == language) errorMessage.description else errorMessage.descriptionBahasa)
                        }
                    }
                }
            }
        }
    }

    fun getTopUpPaymentMethod() {
        viewModelScope.launch {
            // Unlike the other loaders, this call is not moved to Dispatchers.IO. Success posts
            // the list of JSON objects as returned, and errors go through handleGenericError.
            val paymentMethod = settingRepository.getPaymentMethodNew("topup")
            when (paymentMethod) {
                is Result.Success -> observablePaymentMethod.value = paymentMethod.data
                is Result.Error -> handleGenericError(paymentMethod.exception, userRepository, settingRepository)
                else -> {}
            }
        }
    }

    fun getUser(): User? {
        return userRepository.getUser()
    }

    /**
     * The request body fixes channel_source "ua_web" and service_type "TOPUP"; only method and
     * amount vary.
     */
    fun getAdminFee(method: String, amount: Int) {
        val body = mapOf(
            "channel_source" to "ua_web",
            "payment_method" to method,
            "service_type" to "TOPUP",
            "amount" to amount
        )
        viewModelScope.launch {
            val responseResult = withContext(Dispatchers.IO) {
                fetchAdminFee(body)
            }

            // On any failure observers get a default AdminFee() instead of no value, so every call
            // produces exactly one emission.
            if (responseResult.status == ResourceState.SUCCESS) {
                adminFeeObserver.value = responseResult.data
            } else {
                adminFeeObserver.value = AdminFee()
            }
        }
    }
}
