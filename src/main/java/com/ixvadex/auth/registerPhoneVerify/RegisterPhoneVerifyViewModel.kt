/*
 * Drives phone OTP verification for registration, phone-number change and PIN setup or reset, with
 * `type` choosing the endpoint and the result event. `set` must run first: it fills `payload` and
 * builds the resend timer through `checkTimer`. Entered codes are queued by `validatePhoneToken`
 * and sent one at a time by `processPhoneToken`, guarded by `stillRequest`. The timer record
 * (count and countdown deadline) is stored per phone through the repository's bag OTP calls and
 * advanced on each resend. Results reach the UI through single-fire events plus the inherited
 * `isLoading` and `onError`.
 */
package com.ixvadex.auth.registerPhoneVerify

import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.ixvadex.AppError
import com.ixvadex.ErrorType.DUPLICATE_NUMBER
import com.ixvadex.ErrorType.INTERNET_ERROR
import com.ixvadex.ErrorType.INVALID_TOKEN
import com.ixvadex.ErrorType.OTHER
import com.ixvadex.ErrorType.OTP_MAXIMUM
import com.ixvadex.ErrorType.SERVER_ERROR
import com.ixvadex.base.BaseViewModel
import com.ixvadex.base.SingleLiveEvent
import com.ixvadex.data.ResourceState
import com.ixvadex.data.repository.userRepository.UserRepository
import com.ixvadex.data.source.Result
import com.ixvadex.data.source.auth.AuthRepository
import com.ixvadex.extension.getString
import com.ixvadex.extension.toOTPActivity
import com.ixvadex.extension.toOTPType
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * `userRepository` is read only in the change-number success path; when it is null, the local user
 * is not updated there.
 */
class RegisterPhoneVerifyViewModel(
    private val authRepository: AuthRepository,
    private val userRepository: UserRepository? = null
) : BaseViewModel() {

            /**
             * True while a validation request is in flight, so `validatePhoneToken` only queues
             * and does not start a second request.
             */
            var stillRequest = false
            /**
             * Shared mutable map holding phone, masking_number, send_by, token and signature; the
             * same instance is also the value sent through several events.
             */
            var payload = HashMap<String, String>()
            /**
             * Matched against "changePhoneNumber", "setupPin", "forgotPin" and "register"; any
             * other value, including the empty default, uses plain phone-token validation and the
             * forgot-PIN resend endpoint.
             */
            var type = ""

            /**
             * Holds phone, masking_number, send_by, count and countdown, where countdown is an
             * epoch-millisecond deadline for the next resend.
             */
            var timer = JsonObject()

            // OBSERVABLE LIVEDATA FOR TRIGGERING LISTENER
            var validateTokenStatusEvent = SingleLiveEvent<HashMap<String, String>>()
            var openResetPinEvent = SingleLiveEvent<HashMap<String, String>>()
            var successChangePhoneNumberEvent = SingleLiveEvent<HashMap<String, String>>()
            var timerStartEvent = SingleLiveEvent<JsonObject>()
            var timerFinishedEvent = SingleLiveEvent<Boolean>()
            var otpVerificationEvent = SingleLiveEvent<HashMap<String, Any>>()
            var newOtpVerificationEvent = SingleLiveEvent<HashMap<String, Any>>()

            /**
             * FIFO of pending codes, each a JSON object with "token" and "showAlert".
             */
            var queuePhoneToken = mutableListOf<JsonObject>()

            /**
             * Read only by `checkSaveOTP`; nothing in this class writes it, unlike
             * payload["phone"].
             */
            var phone = ""

            var observableTokenSent = SingleLiveEvent<HashMap<String, String>>()

            var bagOTP = SingleLiveEvent<JsonObject>()

            /**
             * The payload is replaced before `checkTimer` so the timer record is looked up and
             * filled from the new phone, masking_number and send_by.
             */
            fun set(data: HashMap<String, String>) {
                payload = data
                checkTimer()
            }

    /**
     * Every call enqueues its code, even while a request is running.
     */
    fun validatePhoneToken(token: String, showAlert: Boolean = true) {
        queuePhoneToken.add(JsonObject().also {
            it.addProperty("token", token)
            it.addProperty("showAlert", showAlert)
        })

        // A queued code waits here; after a failed request the next one is taken automatically,
        // but after a success the remaining codes stay queued until another call arrives.
        if (stillRequest)
            return
        else
            processPhoneToken()
    }

    private fun processPhoneToken() {

        // Ends the retry chain started at the end of a failed request.
        if (queuePhoneToken.isEmpty()) return

        viewModelScope.launch {
            stillRequest = true
            isLoading.value = true

            val phone = payload["phone"] ?: ""
            val token = queuePhoneToken.firstOrNull()?.get("token")?.asString ?: ""
            val showAlert = queuePhoneToken.firstOrNull()?.get("showAlert")?.asBoolean ?: false
            // The head is read, then removed, so each code is sent exactly once.
            queuePhoneToken.removeFirst()

            val response = when (type) {
                "changePhoneNumber" -> {
                    // The token is written into the payload before the call so the update request
                    // carries it.
                    payload["token"] = token
                    withContext(Dispatchers.IO) {
                        authRepository.updatePhone(payload)
                    }
                }
                "setupPin", "forgotPin" -> {
                    payload["token"] = token
                    withContext(Dispatchers.IO) {
                        authRepository.validatePhoneTokenForgotPin(payload)
                    }
                }
                else -> {
                    withContext(Dispatchers.IO) {
                        authRepository.validatePhoneToken(token, phone)
                    }
                }
            }

            // Flags are cleared before results are emitted, so an observer that submits another
            // code starts a new request right away.
            isLoading.value = false
            stillRequest = false

            // Two parameter maps go out with each attempt; "OTP Status" is added only on success
            // or on a shown invalid-token error.
            val eventParams = HashMap<String, Any>()
            eventParams["OTP Code"] = token
            eventParams["Inserted Phone Number"] = phone
            eventParams["OTP Type"] = payload["send_by"].toString().toOTPType()
            eventParams["Activity"] = type.toOTPActivity()

            val newEventParams = HashMap<String, Any>()
            newEventParams["OTP Code"] = token
            newEventParams["Phone Number"] = phone
            // Only "call" maps to "Missed Call"; a missing send_by becomes the string "null" and
            // so maps to "SMS".
            newEventParams["OTP Type"] = if (payload["send_by"].toString() == "call") "Missed Call" else "SMS"

            if (response.status == ResourceState.SUCCESS) {
                payload["token"] = token

                // A verified code ends the resend cycle, so the stored timer record for this phone
                // is deleted.
                authRepository.deleteBagOtp(phone)

                when (type) {
                    "changePhoneNumber" -> {
                        // The stored user is copied with the verified phone number and saved
                        // before the success event fires.
                        val user = userRepository?.getUser()?.copy(phone = phone)
                        userRepository?.save(user!!)
                        successChangePhoneNumberEvent.value = payload
                    }

                    "setupPin", "forgotPin" -> {
                        // The signature from the response goes into the payload for the PIN
                        // screen, or an empty string if absent.
                        payload["signature"] = response.data?.get("signature")?.asString ?: ""
                        openResetPinEvent.value = payload
                    }

                    else -> validateTokenStatusEvent.value = payload
                }

                eventParams["OTP Status"] = "Valid"
                newEventParams["OTP Status"] = "Valid"
                otpVerificationEvent.value = eventParams
                newOtpVerificationEvent.value = newEventParams
            } else {
                // With showAlert false, no error is shown, but both parameter maps are still
                // emitted, without a status.
                if (showAlert) {
                    when (response.error?.code) {
                        // A null code means no HTTP status was received, which is reported as an
                        // internet error.
                        null -> onError.value = AppError(INTERNET_ERROR, "")
                        400 -> {
                            // Invalid codes are recognised by a substring match on the server
                            // message.
                            if (response.error?.codeMessage?.contains("Token is not valid") == true) {
                                eventParams["OTP Status"] = "Invalid"
                                newEventParams["OTP Status"] = "Invalid"
                                onError.value = AppError(INVALID_TOKEN, "")
                            } else {
                                onError.value = AppError(OTHER, response.error?.codeMessage ?: response.error?.message)
                            }
                        }
                        in 500..Int.MAX_VALUE -> onError.value = AppError(SERVER_ERROR, response.error?.codeMessage)
                        else -> onError.value =
                            AppError(OTHER, response.error?.codeMessage ?: response.error?.message)
                    }
                }

                otpVerificationEvent.value = eventParams
                newOtpVerificationEvent.value = newEventParams

                // After a failure, the next queued code is tried; an empty queue stops here.
                processPhoneToken()
            }
        }
    }

            /**
             * Reuses the stored record for the phone, overwriting masking_number and send_by only
             * with non-empty payload values. Otherwise it creates a fresh one with count 1 and a
             * 30-second deadline; being in the future, that deadline is not advanced below.
             */
            private fun checkTimer() {
                val phone = payload["phone"] ?: ""
                timer = authRepository.getBagOtp(phone)?.let { bagOtp ->
                    payload["masking_number"]?.let { maskingNumber ->
                        if (maskingNumber.isNotEmpty())
                            bagOtp.addProperty("masking_number", maskingNumber)
                    }
                    payload["send_by"]?.let { sendBy ->
                        if (sendBy.isNotEmpty())
                            bagOtp.addProperty("send_by", sendBy)
                    }

                    return@let bagOtp
                } ?: JsonObject().also {
                    it.addProperty("phone", phone)
                    it.addProperty("masking_number", payload["masking_number"] ?: "+62210000-XXXX")
                    it.addProperty("send_by", payload["send_by"] ?: "sms")
                    it.addProperty("countdown", Date().time + TimeUnit.SECONDS.toMillis(30))
                    it.addProperty("count", 1)
                }

                // if countdown already over
                if (timer.get("countdown").asLong <= Date().time) {
                    // count goes back to 1 after the sixth request, which waits a full day
                    val count = if (timer.get("count").asInt < 6) timer.get("count").asInt + 1 else 1
                    // Example: an expired record with count 5 becomes 6 and waits 24 h + 1 s; with
                    // count 6 it wraps to 1 and waits 31 s.
                    timer.addProperty("count", count)
                    val delay = if (count >= 6) TimeUnit.HOURS.toMillis(24) + TimeUnit.SECONDS.toMillis(1) else TimeUnit.SECONDS.toMillis(31)
                    timer.addProperty("countdown", Date().time + delay)
                }

                // The record is stored and the value returned by setBagOtp is sent to the UI to
                // start the countdown.
                timerStartEvent.value = authRepository.setBagOtp(timer)
            }

            private fun resetTimer() {
                // Countdown is the current time, so the record is already expired; it is emitted
                // but not stored through setBagOtp.
                timer = JsonObject().also {
                    it.addProperty("phone", payload["phone"] ?: "")
                    it.addProperty("masking_number", payload["masking_number"] ?: "+62210000-XXXX")
                    it.addProperty("send_by", payload["send_by"] ?: "sms")
                    it.addProperty("countdown", Date().time)
                    it.addProperty("count", 1)
                    timerStartEvent.value = it
                }
            }

            fun checkSaveOTP() {
                // An empty JsonObject is emitted when nothing is stored for this phone.
                bagOTP.value = authRepository.getBagOtp(phone) ?: JsonObject()
            }

            fun requestPhoneTokenRegister(phone: String) {
                // The phone is stored before the request so later calls such as `resendToken` use
                // it.
                payload["phone"] = phone

                viewModelScope.launch {
                    isLoading.value = true

                    withContext(Dispatchers.IO) {
                        authRepository.requestPhoneTokenRegister(phone)
                    }.also { result ->

                        when (result) {
                            is Result.Success -> {
                                val data = result.data as JsonObject
                                // Missing fields fall back to the fixed masking number and "sms".
                                payload["masking_number"] = if (data.has("masking_number")) data.getString("masking_number") else "+62210000-XXXX"
                                payload["send_by"] = if (data.has("send_by")) data.getString("send_by") else "sms"
                                // Only the payload is emitted; the timer is not touched here.
                                observableTokenSent.value = payload
                            }
                            is Result.Error -> {
                                when (result.exception.code) {
                                    null -> onError.value = AppError(INTERNET_ERROR, "")
                                    400 -> {
                                        when {
                                            "Request Token has reached its maximum"
                                                .equals(result.exception.codeMessage) -> {
                                                onError.value = AppError(
                                                    OTP_MAXIMUM,
                                                    result.exception.codeMessage
                                                )
                                            }
                                            else -> onError.value = AppError(
                                                OTHER,
                                                result.exception.codeMessage ?: result.exception.message
                                            )
                                        }
                                    }
                                    // Status 405 is treated as an already-registered number.
                                    405 -> onError.value = AppError(DUPLICATE_NUMBER, "")
                                    in 500..Int.MAX_VALUE -> onError.value = AppError(SERVER_ERROR, result.exception.codeMessage)
                                    else -> onError.value =
                                        AppError(OTHER, result.exception.codeMessage ?: result.exception.message)
                                }
                            }
                            else -> {}
                        }
                    }

                    // Runs after every result branch, including unmatched Result types.
                    isLoading.value = false
                }
            }

            fun resendToken() {

                viewModelScope.launch {
                    isLoading.value = true

                    val phone = payload["phone"] ?: ""
                    // Register and change-number use the register endpoint; every other type uses
                    // the forgot-PIN endpoint.
                    val response = if (type !in listOf("register", "changePhoneNumber")) {
                        withContext(Dispatchers.IO) {
                            authRepository.requestPhoneTokenForgotPin(phone)
                        }
                    } else {
                        withContext(Dispatchers.IO) {
                            authRepository.requestPhoneTokenRegister(phone)
                        }
                    }

                    when (response) {
                        is Result.Success -> {
                            val data = response.data as JsonObject
                            payload["masking_number"] = if (data.has("masking_number")) data.getString("masking_number") else "+62210000-XXXX"
                            payload["send_by"] = if (data.has("send_by")) data.getString("send_by") else "sms"

                            timer.addProperty("masking_number", payload["masking_number"] ?: "+62210000-XXXX")
                            timer.addProperty("send_by", payload["send_by"] ?: "sms")
                            // count goes back to 1 after the sixth request, which waits a full day
                            val count = if (timer.get("count").asInt < 6) timer.get("count").asInt + 1 else 1
                            timer.addProperty("count", count)
                            val delay = if (count >= 6) TimeUnit.HOURS.toMillis(24) + TimeUnit.SECONDS.toMillis(1) else TimeUnit.SECONDS.toMillis(31)
                            timer.addProperty("countdown", Date().time + delay)

                            // Codes queued for the previous send are dropped so they are not
                            // validated after a new code was issued.
                            queuePhoneToken.clear()

                            timerStartEvent.value = authRepository.setBagOtp(timer)
                        }
                        is Result.Error -> {
                            when (response.exception.code) {
                                null -> onError.value = AppError(INTERNET_ERROR, "")

                                405 -> onError.value = AppError(DUPLICATE_NUMBER, "")
                                in 500..Int.MAX_VALUE -> onError.value = AppError(SERVER_ERROR, response.exception.codeMessage)
                                400 -> {
                                    when {
                                        "Request Token has reached its maximum"
                                            .equals(response.exception.codeMessage) -> {
                                            // Unlike `requestPhoneTokenRegister`, the server
                                            // message is not passed on here.
                                            onError.value = AppError(OTP_MAXIMUM, "")
                                        }
                                        else -> {
                                            onError.value = AppError(
                                                OTHER,
                                                response.exception.codeMessage ?: response.exception.message
                                            )
                                        }
                                    }
                                }
                                else -> onError.value =
                                    AppError(OTHER, response.exception.codeMessage ?: response.exception.message)
                            }
                        }
                        else -> {}
                    }

                    isLoading.value = false
                }

            }

            /**
             * Only emits the finished event; the stored timer record is left as it is.
             */
            fun onFinishTimer() {
                timerFinishedEvent.value = true
            }

}
