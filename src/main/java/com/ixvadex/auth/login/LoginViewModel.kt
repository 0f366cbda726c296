/*
 * Drives a phone-number login screen by calling the auth, user and settings repositories in
 * viewModelScope coroutines and reporting results through LiveData fields and one-shot
 * SingleLiveEvent triggers that the screen observes. The number passed to checkPhoneNumberExist is
 * stored in phoneNumber and reused by requestPhoneTokenSetupPin and showPinScreen, so that check
 * has to run first. Failed calls with a null error code become INTERNET_ERROR on onError, and
 * other failures are mapped to a specific ErrorType.
 */
package com.ixvadex.auth.login

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.base.BaseViewModel
import com.ixvadex.base.SingleLiveEvent
import com.ixvadex.data.model.User
import com.ixvadex.data.repository.settingRepository.SettingRepository
import com.ixvadex.data.repository.userRepository.UserRepository
import com.ixvadex.data.source.Result
import com.ixvadex.data.source.auth.AuthRepository
import com.ixvadex.extension.getString
import com.ixvadex.handler.EnabledFeatureHandler
import java.util.Date
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class LoginViewModel(private val authRepository: AuthRepository,
                     private val enabledFeatureHandler: EnabledFeatureHandler,
                     private val userRepository: UserRepository,
                     private val settingRepository: SettingRepository
) : BaseViewModel() {
    /**
     * Read only by getSeemNewHereContentText, where a null value makes the text fall back to the
     * Bahasa description.
     */
    var userData: User? = null

    /**
     * Stays empty until checkPhoneNumberExist runs, and the OTP request and PIN screen then use
     * that empty value.
     */
    private var phoneNumber: String = ""

    var selectedCountryCode: JSONObject = JSONObject()
    var observableCountryCode = MutableLiveData<JSONObject>()
    var observablePhoneExist = MutableLiveData<Boolean>()

    var openPinScreenEvent = SingleLiveEvent<String>()
    var openRegisterEvent = SingleLiveEvent<Any>()
    var showDialogSetupPinEvent = SingleLiveEvent<Any>()
    var openVerifyOtpEvent = SingleLiveEvent<HashMap<String, String>>()
    var backToHomeEvent = SingleLiveEvent<Boolean>()
    var observableGuestShipmentFeature: MutableLiveData<Boolean> = MutableLiveData()
    var genuinePhoneNumValidationErrorResponse = MutableLiveData<JsonObject>()
    var isGenuinePhoneNumDuringValidation = MutableLiveData<Boolean>()
    var isPhoneNumValid = MutableLiveData<Boolean>()

    fun isLoginAsGuestEnable(){
        viewModelScope.launch {
            observableGuestShipmentFeature.value = enabledFeatureHandler.isEnabled("guest_shipment")
        }
    }
    /**
     * Any non-empty stored API token counts as signed in.
     */
    fun isSignIn(): Boolean {
        return userRepository.getApiToken().isNotEmpty()
    }


    /**
     * The field holds the selection for synchronous reads, and the LiveData pushes the same object
     * to observers.
     */
    fun setCountryCode(value: JSONObject) {
        selectedCountryCode = value
        observableCountryCode.value = value
    }

    /**
     * The number is stored before the launch, so it is kept even if validation fails.
     */
    fun checkPhoneNumberExist(phone: String) {
        phoneNumber = phone
        viewModelScope.launch {
            when (val result = authRepository.validatePhone(phone)) {
                is Result.Success -> {
                    run {
                        observableValidPhone.value = true
                        val pinExist = result.data?.get(IS_PIN_EXIST)

                        // A missing flag is treated as an existing PIN
                        if (pinExist == null || pinExist.asBoolean)
                            // A true or missing flag reports an existing account, and a false flag
                            // asks the user to set up a PIN.
                            observablePhoneExist.value = true
                        else
                            showDialogSetupPinEvent.call()
                    }
                }
                is Result.Error -> {
                    if (result.exception.code == null)
                        onError.value = AppError(ErrorType.INTERNET_ERROR, "")
                    else {
                        // Only this exact server message maps to the not-found error, and any
                        // other coded failure also marks the phone invalid.
                        if ("Member Not Found" == result.exception.codeMessage) {
                            onError.value = AppError(ErrorType.LOGIN_PHONE_NUMBER_NOT_FOUND, result.exception.codeMessage)
                        } else {
                            observableInvalidPhone.value = "Invalid"
                            onError.value = AppError(ErrorType.OTHER, result.exception.codeMessage)
                        }
                    }
                }
                else -> {}
            }
        }

    }

    /**
     * Verify-OTP navigation always passes the phone under the REQUEST_OTP_CODE key, whether an OTP
     * is sent or reused.
     */
    fun requestPhoneTokenSetupPin() {
        val bagOtp = authRepository.getBagOtp(phoneNumber)
        when {
            // A still-running countdown means an OTP was already sent
            bagOtp != null && bagOtp["countdown"].asLong > Date().time -> {
                val map = HashMap<String, String>()
                map[REQUEST_OTP_CODE] = phoneNumber
                openVerifyOtpEvent.value = map
            }
            else -> {
                viewModelScope.launch {
                    isLoading.value = true
                    when (val result = authRepository.requestPhoneTokenForgotPin(phoneNumber)) {
                        is Result.Success -> {
                            val map = HashMap<String, String>()
                            map[REQUEST_OTP_CODE] = phoneNumber
                            // A fixed default is used when the response has no masked number.
                            map["masking_number"] =
                                    if (result.data!!.has("masking_number")) {
                                        result.data.getString("masking_number")
                                    }
                                    else {
                                        "+62210000-XXXX"
                                    }
                            // The delivery channel defaults to "sms" when the response omits it.
                            map["send_by"] =
                                    if (result.data.has("send_by")) result.data.getString("send_by") else "sms"
                            openVerifyOtpEvent.value = map
                        }
                        is Result.Error -> {
                            if (result.exception.code == null)
                                onError.value = AppError(ErrorType.INTERNET_ERROR, "")
                            else
                                onError.value = AppError(ErrorType.OTHER, result.exception.codeMessage
                                        ?: result.exception.message)
                        }
                        else -> {}
                    }
                    // Runs after either branch, so the loading indicator is cleared on success and
                    // on failure.
                    isLoading.value = false
                }
            }
        }
    }

    fun showPinScreen() {
        openPinScreenEvent.value = phoneNumber
    }

    fun showRegisterScreen() {
        openRegisterEvent.call()
    }

    fun backToHome() {
        backToHomeEvent.call()
    }

    /**
     * The repository call runs on the IO dispatcher, and the results are written back on the main
     * dispatcher of viewModelScope.
     */
    fun genuinePhoneNumValidation(phone: String) {
        viewModelScope.launch {
            when (val result =  withContext(Dispatchers.IO){userRepository.genuinePhoneNumValidation(phone)}){
                is Result.Success -> {
                    isPhoneNumValid.value = result.data!!.get(IS_VALID).asBoolean
                }
                is Result.Error -> {
                    if(result.exception.code == null) {
                        onError.value = AppError(ErrorType.INTERNET_ERROR, "")
                    }else{
                     when{
                        // Order matters: 404 is checked before the server-error range, and a 400
                        // with JsonNull data is checked before the general 400 case.
                        result.exception.code == 404 -> {
                            onError.value = AppError(ErrorType.PIN_NOT_FOUND, "")
                        }
                        // The elvis binds tighter than >=, so this reads (code ?: 500) >= 500, and
                        // any code of 500 or above counts as a server error.
                        result.exception.code ?: 500 >= 500 -> {
                            onError.value = AppError(ErrorType.SERVER_ERROR, result.exception.codeMessage)
                        }
                        result.exception.code == 400 && result.exception.data is JsonNull -> {
                            onError.value = AppError(ErrorType.PHONE_VALIDATION_LENGTH_ERROR, result.exception.codeMessage)
                        }
                        result.exception.code == 400->{
                            // Any other 400 sends the error body to observers, for example
                            // field-level validation details.
                            genuinePhoneNumValidationErrorResponse.value = result.exception.data as JsonObject?
                        }
                    }
                }
                    // Runs after every error, including codes not matched above such as 401, so
                    // the number is always marked invalid.
                    isPhoneNumValid.value = false
                }
                else -> {}
            }
        }
    }

    var dataRevampSeemNewHereContentText = ""
    /**
     * Uses the first setting entry named "signup", and missing entries or descriptions give an
     * empty string.
     */
    fun getSeemNewHereContentText(){
        viewModelScope.launch{
            val data = withContext(Dispatchers.IO){
                settingRepository.getContentText()
            }.filter { it.name == "signup" }
            val text = data.firstOrNull()
            // The elvis binds tighter than ==, so a null user or language counts as "id", and only
            // "en" selects the English description.
            dataRevampSeemNewHereContentText = if(userData?.language?:"id" == "en"){
                (text?.description ?: "")
            }else{
                text?.descriptionBahasa ?:""
            }

        }
    }

    /**
     * These are declared after the methods that use them, but they are set up at construction,
     * before any coroutine can write to them.
     */
    var observableInvalidPhone = SingleLiveEvent<String>()
    var observableValidPhone = SingleLiveEvent<Boolean>()

    companion object {
        // Key under which the phone number is passed to the verify-OTP screen.
        const val REQUEST_OTP_CODE = "phone"
        const val IS_VALID = "is_valid"
        const val IS_PIN_EXIST = "is_pin_exists"
    }
}
