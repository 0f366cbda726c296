/*
 * Checks a promo code the user typed, asks the server to verify it, then redeems it and reports
 * the outcome to the screen. validatePromoCode runs local checks and builds a payload,
 * checkPromoCode sends it for verification and records an analytics event, and on acceptance
 * redeemPromoCode sends the same payload after adding campaign and amount fields. Results reach
 * the UI through successRedeemPromoCode, onError and isLoading. The network calls run on uiScope,
 * which onCleared cancels.
 */
package com.ixvadex.enterPromoCode

import android.content.Context

import androidx.lifecycle.viewModelScope

import com.ixvadex.Analytics
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.R
import com.ixvadex.base.BaseViewModel
import com.ixvadex.base.SingleLiveEvent
import com.ixvadex.data.ResourceState
import com.ixvadex.data.model.User
import com.ixvadex.data.repository.settingRepository.SettingRepository
import com.ixvadex.data.repository.userRepository.UserRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EnterPromoCodeViewModel(
    private val userRepository: UserRepository,
    private val settingRepository: SettingRepository
) : BaseViewModel() {

    /**
     * Filled in by a coroutine, so it can still be null just after construction; validatePromoCode
     * does not read it and fetches the user again instead.
     */
    var user: User? = null

    init {
        viewModelScope.launch {
            user = userRepository.getUser()
        }
    }

    /**
     * A SupervisorJob means one failed child coroutine does not cancel the others launched on
     * uiScope.
     */
    private val viewModelJob = SupervisorJob()
    /**
     * The Main dispatcher lets the coroutines set LiveData values directly after each IO call
     * returns.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main + viewModelJob)

    override fun onCleared() {
        super.onCleared()
        // Cancels any check or redeem still in flight, so nothing posts to the UI after the
        // ViewModel is cleared.
        viewModelJob.cancel()
    }

    /**
     * Emits the full payload map: member_code, upper-cased promo_code, campagn_id and amount.
     */
    var successRedeemPromoCode = SingleLiveEvent<Map<String, Any>>()

    /**
     * The checks run in order and only the first failure is reported. For example, "AB C" (4
     * characters) gets the 5-character error rather than the space error, while "ABC DE" gets the
     * space error. If there is no current user, nothing is sent and no error is shown.
     */
    fun validatePromoCode(promoCode: String, context: Context) {
        if (promoCode.isEmpty()) {
            onError.value = AppError(
                ErrorType.OTHER,
                messageId = R.string.error_promo_code_empty
            )
        } else if (promoCode.length < 5) {
            onError.value = AppError(
                ErrorType.OTHER,
                messageId = R.string.error_promo_code_5_char
            )
        } else if ((promoCode.contains(" "))) {
            onError.value = AppError(
                ErrorType.OTHER,
                messageId = R.string.error_promo_code_space
            )
        } else {
            val currentUser = userRepository.getUser()
            if (currentUser != null) {
                // The code is upper-cased before sending, so "abcde" goes out as "ABCDE".
                val payload: HashMap<String, Any> = hashMapOf(
                    "member_code" to currentUser.memberCode,
                    "promo_code" to promoCode.toUpperCase()
                )
                checkPromoCode(payload, context)
            }
        }
    }

    private fun checkPromoCode(payload: HashMap<String, Any>, context: Context) {
        uiScope.launch {
            // Loading stays on through a successful check and is turned off either in the failure
            // branches below or by redeemPromoCode.
            isLoading.value = true
            val result = withContext(Dispatchers.IO) { userRepository.checkPromoCode(payload) }
            when (result.status) {
                ResourceState.SUCCESS -> {
                    // A SUCCESS status can still carry an "error" field in the body. Only a
                    // missing field counts as acceptance.
                    val have_error = result.data?.get("error")?.asString
                    if (have_error == null) {
                        val attributes = HashMap<String, Any>()
                        attributes["Voucher Code"] = payload["promo_code"].toString()
                        attributes["Redemption Status"] = "success"
                        Analytics.recordEvent(
                            context,
                            "Redeem Voucher Code",
                            attributes
                        )

                        // Missing fields default to 0. The payload is changed in place, so
                        // redeemPromoCode and the success event both see these values.
                        payload["campagn_id"] = result.data?.get("campaign_id")?.asInt ?: 0
                        payload["amount"] = result.data?.get("free_paxel_credit_amount")?.asInt ?: 0
                        redeemPromoCode(payload)
                    } else {
                        val attributes = HashMap<String, Any>()
                        attributes["Voucher Code"] = payload["promo_code"].toString()
                        attributes["Redemption Status"] = "failed"
                        Analytics.recordEvent(
                            context,
                            "Redeem Voucher Code",
                            attributes
                        )

                        isLoading.value = false
                        println("error promo")
                        println(have_error)
                        // Lower-casing makes the match ignore the case of the server's text. Each
                        // known message maps to a localized string.
                        when (have_error.toLowerCase()) {
                            "promo code used exceed the limit" -> {
                                onError.value = AppError(
                                    ErrorType.OTHER,
                                    messageId = R.string.error_promo_code_limit
                                )
                            }
                            "please enter the promo code is upper case" -> {
                                onError.value = AppError(
                                    ErrorType.OTHER,
                                    messageId = R.string.error_promo_code_uppercase
                                )
                            }
                            "record not found" -> {
                                onError.value = AppError(
                                    ErrorType.OTHER,
                                    messageId = R.string.error_promo_code_invalid
                                )
                            }
                            "the promocode is already used" -> {
                                onError.value = AppError(
                                    ErrorType.OTHER,
                                    messageId = R.string.error_promo_code_used
                                )
                            }
                            else -> {
                                // An empty error string shows the connection message. Any other
                                // unknown text is shown to the user exactly as received.
                                if (have_error.isEmpty()) {
                                    onError.value = AppError(
                                        ErrorType.OTHER,
                                        messageId = R.string.error_promo_code_internet
                                    )
                                } else {
                                    onError.value = AppError(
                                        ErrorType.OTHER,
                                        message = have_error
                                    )
                                }
                            }
                        }
                    }
                }
                else -> {
                    val attributes = HashMap<String, Any>()
                    attributes["Voucher Code"] = payload["promo_code"].toString()
                    attributes["Redemption Status"] = "failed"
                    Analytics.recordEvent(
                        context,
                        "Redeem Voucher Code",
                        attributes
                    )

                    isLoading.value = false
                    // Failures are matched on the exact server message. Only the first case also
                    // requires HTTP code 400; the others match on any code. Anything else goes to
                    // the base class's handleGenericError.
                    if (result.error?.code == 400 && result.error?.codeMessage == "Sorry, promo code that you entered is not valid") {
                        onError.value = AppError(
                            ErrorType.INVALID_TOKEN,
                            messageId = R.string.error_promo_code_invalid
                        )
                    } else {
                        if (result.error?.codeMessage == "Sorry, promo code that you entered is already used") {
                            onError.value = AppError(
                                ErrorType.INVALID_TOKEN,
                                messageId = R.string.error_promo_code_used
                            )
                        } else {
                            if (result.error?.codeMessage == "Sorry, Already you reached the limit") {
                                onError.value = AppError(
                                    ErrorType.INVALID_TOKEN,
                                    messageId = R.string.error_promo_code_limit
                                )
                            } else {
                                if (result.error?.codeMessage == "Sorry, promo code is not available in your location") {
                                    onError.value = AppError(
                                        ErrorType.INVALID_TOKEN,
                                        messageId = R.string.error_promo_code_location
                                    )
                                } else {
                                    handleGenericError(
                                        result.error,
                                        userRepository,
                                        settingRepository
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private fun redeemPromoCode(payload: HashMap<String, Any>) {
        uiScope.launch {
            val result = withContext(Dispatchers.IO) { userRepository.redeemPromoCode(payload) }
            // Cleared before branching, so loading stops whatever the outcome.
            isLoading.value = false
            when (result.status) {
                ResourceState.SUCCESS -> {
                    val have_error = result.data?.get("error")?.asString
                    if (have_error == null) {
                        // Sent only when the redeem response body has no "error" field.
                        successRedeemPromoCode.value = payload
                    } else {
                        // Any error text in a successful redeem response shows the same connection
                        // message, whatever its content.
                        onError.value = AppError(
                            ErrorType.OTHER,
                            messageId = R.string.error_promo_code_internet
                        )
                    }
                }
                else -> {

                    when {
                        (result.error?.code ?: 0) >= 500 -> {
                            onError.value = AppError(
                                ErrorType.SERVER_ERROR,
                                result.error?.codeMessage
                            )
                        }
                        else -> {
                            handleGenericError(
                                result.error,
                                userRepository,
                                settingRepository
                            )
                        }
                    }
                }
            }
        }
    }
}
