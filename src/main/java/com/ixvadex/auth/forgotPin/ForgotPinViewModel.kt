/*
 * Requests a one-time phone token for either PIN recovery or a phone number change, and reports
 * the outcome through observable fields. requestPhoneTokenForgotPin first checks a cached entry
 * from the repository, and if its countdown is still in the future it emits the sent event at once
 * with no network call. Otherwise it runs the matching repository request on the IO dispatcher
 * inside viewModelScope, setting isLoading around it. Success emits a map of phone, masking number
 * and send channel, while errors are mapped to AppError types by code and exact server message.
 * Set type before calling, since it picks which request is made.
 */
package com.ixvadex.auth.forgotPin

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.base.BaseViewModel
import com.ixvadex.base.SingleLiveEvent
import com.ixvadex.data.source.Result
import com.ixvadex.data.source.auth.AuthRepository
import com.ixvadex.extension.getString
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.util.Date

class ForgotPinViewModel(private val authRepository: AuthRepository) : BaseViewModel() {
    /**
     * Holds the phone of the latest request, which the coroutine reads when building result maps.
     */
    private var phoneNumber: String = ""
    /**
     * Only the exact value "changePhoneNumber" selects the register token request; any other
     * value, including the empty default, uses the forgot-PIN request.
     */
    var type: String = ""
    var selectedCountryCode: JSONObject = JSONObject()
    var observableCountryCode = MutableLiveData<JSONObject>()
    var observableTokenSent = SingleLiveEvent<HashMap<String, String>>()

    fun setCountryCode(value: JSONObject) {
        selectedCountryCode = value
        // Assigning value directly means this must be called on the main thread.
        observableCountryCode.value = value
    }

    fun requestPhoneTokenForgotPin(phone: String) {
        phoneNumber = phone
        val bagOtp: JsonObject? = authRepository.getBagOtp(phone)
        // A token was already sent and its countdown has not expired yet
        if (bagOtp != null && bagOtp.get("countdown").asLong > Date().time) {
            val map = HashMap<String, String>()
            map["phone"] = phoneNumber
            // The cached path emits only the phone key, without masking_number or send_by.
            observableTokenSent.value = map
            return
        }

        viewModelScope.launch {

            isLoading.value = true

            val result = if (type != "changePhoneNumber") {
                withContext(Dispatchers.IO) {
                    authRepository.requestPhoneTokenForgotPin(phoneNumber)
                }
            } else {
                withContext(Dispatchers.IO) {
                    authRepository.requestPhoneTokenRegister(phoneNumber)
                }
            }

            when (result) {
                is Result.Success -> {
                    val map = HashMap<String, String>()
                    map["phone"] = phoneNumber
                    // If a key is absent, a fixed placeholder mask is used, and send_by defaults
                    // to "sms".
                    map["masking_number"] = if (result.data.has("masking_number")) {
                        result.data.getString("masking_number")
                    } else {
                        "+62210000-XXXX"
                    }
                    map["send_by"] = if (result.data.has("send_by")) {
                        result.data.getString("send_by")
                    } else {
                        "sms"
                    }
                    observableTokenSent.value = map
                }
                is Result.Error -> {
                    // A null code is reported as an internet error with an empty message.
                    if (result.exception.code == null) {
                        onError.value = AppError(type = ErrorType.INTERNET_ERROR, message = "")
                    } else if (result.exception.code == 400 &&
                        result.exception.codeMessage == "Request Token has reached its maximum"
                    ) {
                        onError.value = AppError(
                            type = ErrorType.OTP_MAXIMUM,
                            message = result.exception.codeMessage
                        )
                    } else if ("The phone number is not registered." == result.exception.codeMessage) {
                        onError.value = AppError(
                            type = ErrorType.FORGOT_PHONE_NUMBER_NOT_FOUND,
                            message = result.exception.codeMessage
                        )
                    } else if ("The phone number is registered." == result.exception.codeMessage) {
                        onError.value = AppError(
                            type = ErrorType.CHANGE_PHONE_NUMBER_REGISTERED,
                            message = result.exception.codeMessage
                        )
                    } else {
                        // Uses the exception's own message when codeMessage is null.
                        onError.value = AppError(
                            type = ErrorType.OTHER,
                            message = result.exception.codeMessage ?: result.exception.message
                        )
                    }
                }
                else -> {}
            }

            // Runs after both the success and the error branch, and also after any other Result
            // outcome, which emits nothing.
            isLoading.value = false

        }
    }
}
