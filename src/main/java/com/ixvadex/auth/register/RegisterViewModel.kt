/*
 * Drives a registration screen through phone OTP requests, social-media sign-up, field validation
 * and content-text lookups, each running its repository call on Dispatchers.IO inside
 * viewModelScope and posting the outcome to LiveData or single-shot events. One mutable payload
 * map is shared by several methods: the OTP request adds the phone number and delivery details,
 * the sign-up form method adds profile fields, and the social-media callback replaces the whole
 * map. Failures are turned into AppError values on onError by HTTP code, with a null code always
 * read as a connectivity problem. The two content-text methods write plain string fields rather
 * than observables.
 */
package com.ixvadex.auth.register

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.ixvadex.Analytics
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.base.BaseViewModel
import com.ixvadex.base.SingleLiveEvent
import com.ixvadex.data.ResourceState
import com.ixvadex.data.model.User
import com.ixvadex.data.repository.settingRepository.SettingRepository
import com.ixvadex.data.repository.userRepository.UserRepository
import com.ixvadex.data.source.Result
import com.ixvadex.data.source.auth.AuthRepository
import com.ixvadex.extension.getString
import com.ixvadex.extension.orEmpty
import com.ixvadex.extension.phoneNumberWithCountryCode
import com.ixvadex.extension.toLoginMethod
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.util.Date

/**
 * Holds registration state for the screen's lifetime; every network call is cancelled with
 * viewModelScope when the view model is cleared.
 */
class RegisterViewModel(
    private val authRepository: AuthRepository,
    private val userRepository: UserRepository,
    private val settingRepository: SettingRepository
) : BaseViewModel() {

    /**
     * Accumulates registration fields across calls; it is emitted by reference through
     * observableTokenSent, so later writes to it are visible in the map an observer already
     * received.
     */
    private var payload = hashMapOf<String, String>()

    var observableTokenSent = SingleLiveEvent<HashMap<String, String>>()

    var selectedCountryCode = JSONObject()

    var observableCountryCode = MutableLiveData<JSONObject>()
    var showHomeEvent = SingleLiveEvent<Any>()
    var isUsernameExistEvent = SingleLiveEvent<Boolean>()
    var genuinePhoneNumValidationErrorResponse = MutableLiveData<JsonObject>()
    var isReferralValid = MutableLiveData<Boolean>()
    var isPhoneNumValid = MutableLiveData<Boolean>()
    var observableBranchData = SingleLiveEvent<JSONObject>()
    var branchData: JSONObject? = null
    var userData: User? = null
    var dataRevampSeemFamiliarHereContentText = ""

    var referralErrorContentText = ""

    /**
     * Both fields are updated together only here; assigning selectedCountryCode directly leaves
     * observers unaware of the change.
     */
    fun setCountryCode(value: JSONObject) {
        this.selectedCountryCode = value
        this.observableCountryCode.value = value
    }

    /**
     * Stores the phone before any check, so the payload carries it on both the cached and the
     * network path.
     */
    fun requestPhoneTokenRegister(phone: String) {
        payload["phone"] = phone

        // The stored OTP record holds a countdown as epoch milliseconds; if it is 30000 ms ahead
        // of Date().time, no request is made and the payload is re-emitted with whatever
        // masking_number and send_by it already held.
        val bagOtpObject = authRepository.getBagOtp(phone)

        // A previously requested token is reused while its countdown is still running
        if (bagOtpObject != null && bagOtpObject.get("countdown").asLong > Date().time) {
            observableTokenSent.value = payload
        } else {

            viewModelScope.launch {
                isLoading.value = true

                val result = withContext(Dispatchers.IO) {
                    authRepository.requestPhoneTokenRegister(
                        phone
                    )
                }

                when (result) {
                    is Result.Success -> {
                        // The success data is force-unwrapped, so a success result without a body
                        // throws here instead of emitting.
                        result.data!!.let { rs ->
                            payload["masking_number"] = if (rs.has("masking_number")) {
                                rs.getString("masking_number")
                            } else {
                                "+62210000-XXXX"
                            }
                            // Defaults the delivery channel to "sms" when the server does not
                            // report one.
                            payload["send_by"] = if (rs.has("send_by")) {
                                rs.getString("send_by")
                            } else {
                                "sms"
                            }
                        }
                        observableTokenSent.value = payload
                    }
                    is Result.Error -> {
                        // A null code means no HTTP response arrived, so it is reported as an
                        // internet error with an empty message.
                        if (result.exception.code == null) {
                            onError.value =
                                AppError(type = ErrorType.INTERNET_ERROR, message = "")
                        } else {
                            // OTP_MAXIMUM needs both a 400 code and this exact message text; a 400
                            // with any other text falls through to the final OTHER branch.
                            if (result.exception.code != null && 400 == result.exception.code && "Request Token has reached its maximum" == result.exception.codeMessage) {
                                onError.value = AppError(
                                    type = ErrorType.OTP_MAXIMUM,
                                    message = result.exception.codeMessage
                                )
                            } else if (result.exception.code!! == 405) {
                                onError.value = AppError(ErrorType.DUPLICATE_NUMBER, "")
                            } else if (result.exception.code!! >= 500) {
                                onError.value =
                                    AppError(ErrorType.SERVER_ERROR, result.exception.codeMessage)
                            } else {
                                // Uses the server's codeMessage when present, otherwise the
                                // exception's own message.
                                onError.value = AppError(
                                    ErrorType.OTHER,
                                    result.exception.codeMessage ?: result.exception.message
                                )
                            }
                        }
                    }
                    else -> {}
                }

                // Reset only after the result has been mapped, so the loading indicator covers
                // both the request and the error handling.
                isLoading.value = false
            }
        }
    }

    /**
     * Replaces the entire payload, dropping any phone or form fields stored earlier; later reads
     * such as the login-method lookup in registerUsingSocialMedia use this new map.
     */
    fun onSocialMediaCallback(payload: HashMap<String, String>, context: Context) {
        this.payload = payload
        // Missing id or type entries are sent as empty strings rather than aborting the call.
        registerUsingSocialMedia(
            this.payload["social_media_id"] ?: "",
            this.payload["social_media_type"] ?: "",
            context
        )
    }

    private fun registerUsingSocialMedia(
        socialMediaId: String,
        socialMediaType: String,
        context: Context
    ) {
        viewModelScope.launch {
            isLoading.value = true

            val response = withContext(Dispatchers.IO) {
                authRepository.registerUsingSocialMedia(socialMediaId, socialMediaType)
            }

            // Loading ends as soon as the response arrives, before the user is saved or analytics
            // are sent.
            isLoading.value = false

            if (response.status == ResourceState.SUCCESS) {
                // The user is saved first and then read back, so the analytics values come from
                // what the repository returns, not directly from the response.
                userRepository.save(response.data!!)

                val user = userRepository.getUser()

                val params: HashMap<String, Any> = HashMap()
                params["Email"] = user?.email ?: ""
                params["Phone Number"] = (user?.phone ?: "").phoneNumberWithCountryCode()
                params["Username"] = user?.username ?: ""
                // Removes every dot from the member code, so "12.34" becomes "1234"; the next two
                // keys keep the code unchanged.
                params["Identity"] = user?.memberCode?.replace(".", "") ?: ""
                params["Identity User"] = user?.memberCode ?: ""
                params["User ID Dimension"] = user?.memberCode ?: ""
                params["Full Name"] = user?.fullName() ?: ""
                params["First Name"] = user?.firstName() ?: ""
                params["Last Name"] = user?.lastName() ?: ""
                params["Gender"] = user?.gender ?: ""
                // DOB is added only when non-empty, so the key is absent instead of blank;
                // Referral Code below follows the same rule.
                user?.dob?.let { if (it.isNotEmpty()) params["DOB"] = it }
                params["Name"] = user?.fullName() ?: ""
                user?.referralCode?.let { if (it.isNotEmpty()) params["Referral Code"] = it }
                params["Balance"] = user?.balance.orEmpty()
                params["Paxel Credit Balance"] = user?.balance.orEmpty()
                // Reads the social media type from the payload set by onSocialMediaCallback.
                params["Login Method"] = (payload["social_media_type"] ?: "").toLoginMethod()
                params["Paxel Member ID"] = user?.memberCode ?: ""
                params["paxelin club member"] = user?.paxelinClub?.membership ?: ""
                params["Language"] = user?.language ?: ""
                (user?.lastLogin ?: "").let {
                    if (it.isNotEmpty()) {
                        params["Location"] = Analytics.getDeviceNameAndModel() + " - " + it
                    }
                }

                // The user login is reported before the "Logged In" event, and navigation home
                // fires only after both.
                Analytics.onUserLogin(context, params)
                Analytics.recordEvent(context, "Logged In")

                showHomeEvent.call()
            } else {

                if (response.error?.code == null) {
                    onError.value = AppError(
                        type = ErrorType.INTERNET_ERROR,
                        message = ""
                    )
                } else {
                    // On this endpoint a 400 means the social account has no registration, so
                    // NOT_REGISTERED is raised without a message.
                    if (400 == response.error?.code!!) {
                        onError.value = AppError(
                            type = ErrorType.NOT_REGISTERED,
                            message = ""
                        )
                    } else if (response.error?.code!! >= 500) {

                        onError.value = AppError(
                            ErrorType.SERVER_ERROR, response.error?.codeMessage
                        )
                    } else {

                        onError.value = AppError(
                            ErrorType.OTHER, response.error?.codeMessage
                        )
                    }
                }
            }
        }
    }

    /**
     * Unlike the OTP request, this call does not toggle isLoading.
     */
    fun genuinePhoneNumValidation(phone: String) {
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                userRepository.genuinePhoneNumValidation(phone)
            }
            when (result) {
                is Result.Success -> {
                    // Reads the server's is_valid flag directly; a missing key would throw here.
                    isPhoneNumValid.value = result.data.get("is_valid").asBoolean
                }

                is Result.Error -> {
                    if (result.exception.code == null) {
                        onError.value = AppError(
                            type = ErrorType.INTERNET_ERROR,
                            message = ""
                        )
                    } else {
                        // 404 maps to PIN_NOT_FOUND for this phone check.
                        if (result.exception.code != null && 404 == result.exception.code) {
                            onError.value = AppError(
                                type = ErrorType.PIN_NOT_FOUND,
                                message = ""
                            )
                        } else if ((result.exception.code ?: 500) >= 500) {
                            onError.value = AppError(
                                ErrorType.SERVER_ERROR, result.exception.codeMessage
                            )
                        } else if (result.exception.code != null && 400 == result.exception.code && result.exception.data is JsonNull) {
                            onError.value = AppError(
                                type = ErrorType.PHONE_VALIDATION_LENGTH_ERROR,
                                message = result.exception.codeMessage
                            )
                        } else if (result.exception.code != null && 400 == result.exception.code) {
                            // Other 400 responses pass the raw error body to the screen instead of
                            // onError.
                            genuinePhoneNumValidationErrorResponse.value =
                                result.exception.data as JsonObject
                        }
                    }

                    // Every error path marks the number invalid, including codes such as 401 or
                    // 403 that post no error at all.
                    isPhoneNumValid.value = false
                }
                else -> {}
            }
        }
    }

    fun validateUsername(username: String) {
        viewModelScope.launch {
            val response = withContext(Dispatchers.IO) {
                authRepository.validateUsername(username)
            }

            // Emits only when the response contains is_same; a success without that key emits
            // nothing.
            if (response.status == ResourceState.SUCCESS) {
                var isSame: Boolean? = null
                response.data?.let { json ->
                    json.get("is_same")?.let {
                        isSame = it.asBoolean
                    }
                }
                isSame?.let {
                    isUsernameExistEvent.value = it
                }
            } else {

                if (response.error?.code == null) {
                    onError.value = AppError(
                        type = ErrorType.INTERNET_ERROR,
                        message = ""
                    )
                } else {
                    // This method has no special 4xx cases; all non-5xx codes become OTHER.
                    if (response.error?.code!! >= 500) {
                        onError.value = AppError(
                            ErrorType.SERVER_ERROR,
                            response.error?.codeMessage
                        )
                    } else {
                        onError.value = AppError(
                            ErrorType.OTHER,
                            response.error?.codeMessage
                        )
                    }
                }
            }
        }
    }

    fun fetchBranchData() {
        viewModelScope.launch {
            val resBranchData = withContext(Dispatchers.IO) {
                userRepository.getBranchData()
            }
            // A null result keeps any earlier branchData and emits nothing.
            if (resBranchData != null) {
                this@RegisterViewModel.branchData = resBranchData
                observableBranchData.value = resBranchData
            }
        }
    }

    /**
     * Defaults overwrite earlier values, so omitting referralCode, source or campaign clears them
     * to empty strings.
     */
    fun updateSignUpFormDataToPayload(
        fullName: String, email: String, username: String, referralCode: String = "",
        source: String = "", campaign: String = ""
    ) {
        payload["full_name"] = fullName
        // The email is stored only when it is non-blank. With an empty email, any email
        // already in the payload stays unchanged.
        if (email.isNotBlank()) {
            payload["email"] = email
        }
        payload["username"] = username
        payload["refer_by"] = referralCode
        payload["referrer_source"] = source
        payload["campaign"] = campaign
    }

    /**
     * The text is written to a plain field after the fetch completes, so it must be read after
     * this coroutine finishes; nothing signals completion.
     */
    fun getSeemFamiliarHereContentText() {
        viewModelScope.launch {
            val resContentText = withContext(Dispatchers.IO) { settingRepository.getContentText() }
            val filter = resContentText.filter { it.name == "login" }

            // Uses the first entry named "login"; if none exists the field becomes an empty
            // string.
            val contentText = filter.firstOrNull()

            // Language is read after the fetch returns; only "en" picks the English description,
            // and any other value, or no userData (treated as "id"), picks the Bahasa one.
            dataRevampSeemFamiliarHereContentText =
                if ((userData?.language
                        ?: "id") == "en"
                ) contentText?.description ?: "" else contentText?.descriptionBahasa ?: ""
        }
    }

    fun validateReferral(referralCode: String) {
        viewModelScope.launch {
            val response = withContext(Dispatchers.IO) {
                userRepository.checkReferral(referralCode)
            }

            when (response) {
                is Result.Success -> {
                    // Success sets isReferralValid from is_valid; error paths leave that value
                    // unchanged.
                    isReferralValid.value = response.data.get("is_valid").asBoolean
                }

                is Result.Error -> {
                    if (response.exception.code == null) {
                        onError.value = AppError(
                            type = ErrorType.INTERNET_ERROR,
                            message = ""
                        )
                    } else {
                        if ((response.exception.code ?: 500) >= 500) {
                            onError.value = AppError(
                                ErrorType.SERVER_ERROR, response.exception.codeMessage
                            )
                        } else {
                            when (response.exception.code) {
                                // Both 401 and 403 mean an invalid referral, but 401 carries the
                                // exception message while 403 carries the server's codeMessage.
                                401 -> {
                                    onError.value = AppError(
                                        type = ErrorType.INVALID_REFERRAL,
                                        message = response.exception.message
                                    )
                                }
                                403 -> {
                                    onError.value = AppError(
                                        type = ErrorType.INVALID_REFERRAL,
                                        message = response.exception.codeMessage
                                    )
                                }
                                else -> {
                                    onError.value = AppError(
                                        ErrorType.OTHER, response.exception.codeMessage
                                    )
                                }
                            }
                        }
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Same lookup and language choice as getSeemFamiliarHereContentText, but for the
     * "referral_not_exist" entry and storing into referralErrorContentText.
     */
    fun referralValidationError() {
        viewModelScope.launch {
            val resContentText = withContext(Dispatchers.IO) { settingRepository.getContentText() }
            val filter = resContentText.filter { it.name == "referral_not_exist" }

            val contentText = filter.firstOrNull()

            referralErrorContentText =
                if ((userData?.language
                        ?: "id") == "en"
                ) contentText?.description ?: "" else contentText?.descriptionBahasa ?: ""
        }
    }
}
