/*
 * Backs a profile-editing screen: it loads the cached user, refreshes it from the server, checks
 * form input, uploads an avatar, sends profile updates, requests an email verification token and
 * checks or adds a referral code. Most network calls run on Dispatchers.IO inside viewModelScope
 * and toggle isLoading around the call. Failures go to onError as an AppError, with 5xx codes
 * mapped to SERVER_ERROR and other codes passed to handleGenericError. The private user field is
 * filled by getUser, and validateUsername compares against it, so getUser should run before any
 * username check. The userData field supplies the language that picks the localized
 * duplicate-email message.
 */
package com.ixvadex.profile

import android.text.TextUtils
import android.util.Patterns
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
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
import com.ixvadex.handler.EnabledFeatureHandler
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The feature handler is read only once, from init, to set enableReferral.
 */
class EditProfileViewModel(
        private val userRepository: UserRepository,
        private val authRepository: AuthRepository,
        private val settingRepository: SettingRepository,
        private val enabledFeatureHandler: EnabledFeatureHandler
) : BaseViewModel() {

    /**
     * Receives the user loaded by getUser, or an empty User when the repository returns null.
     */
    val observableUser = MutableLiveData<User>()
    val phoneNumberForChangePin = MutableLiveData<String?>()
    val phoneNumberForChangePhone = MutableLiveData<String?>()
    /**
     * Fired through call() only after a successful update has been saved locally.
     */
    val successUpdateProfileEvent = SingleLiveEvent<Boolean>()
    val phoneForChangeEmail = MutableLiveData<String?>()
    var emailForMasking = SingleLiveEvent<String>()
    /**
     * Set to the exception's codeMessage after every error branch of postEmailSSO.
     */
    var emailVerifyError = MutableLiveData<String>()
    /**
     * Stays false until the coroutine started in init finishes, so a read right after construction
     * can still see false.
     */
    var enableReferral = false
    /**
     * Starts as an empty User, so before getUser completes validateUsername compares against its
     * default username.
     */
    private var user: User = User()
    var userData: User = User()
    /**
     * Null until getEmailVerifStatus runs, and it stays null when no user is cached.
     */
    var statusVerif: Boolean?=null

    init {
        checkEnabledData()
    }

    private fun checkEnabledData() {
        viewModelScope.launch {
            enableReferral = enabledFeatureHandler.isEnabled("referral_my_account_button")
        }
    }

    /**
     * Becomes true when the email token request succeeds and false when it fails.
     */
    var emailVerificationEvent = MutableLiveData<Boolean>()

    fun getUser() {
        viewModelScope.launch {
            // The read runs on the IO dispatcher, and a null result falls back to an empty User so
            // observers always get a value.
            user = withContext(Dispatchers.IO) { userRepository.getUser() } ?: User()
            observableUser.value = user
            userData = user
        }
    }

    fun getRecentUserData() {
        viewModelScope.launch { loadRecentUserData() }
    }

    /**
     * Writes the fresh data through both save and saveUser but does not touch observableUser or
     * the user field, so callers that need the screen updated must call getUser afterwards, as
     * postEmailSSO does.
     */
    private suspend fun loadRecentUserData() {
        run {
            isLoading.value = true
            val result = withContext(Dispatchers.IO) { userRepository.getUserData() }
            isLoading.value = false
            if (result?.status == ResourceState.SUCCESS) {
                result.data?.let {
                    userRepository.save(it)
                    userRepository.saveUser(it)
                }
            } else if ((result?.error?.code ?: 0) >= 500) {
                onError.postValue(AppError(ErrorType.SERVER_ERROR, result?.error?.codeMessage))
            } else {
                handleGenericError(result?.error, userRepository, settingRepository)
            }
        }
    }

    fun fetchPhoneNumberForChangePin() {
        // This is a synchronous read on the calling thread and yields null when no user is cached.
        phoneNumberForChangePin.value = userRepository.getUser()?.phone
    }

    fun fetchPhoneNumberForChangePhone() {
        phoneNumberForChangePhone.value = userRepository.getUser()?.phone
    }

    /**
     * Checks run in a fixed order, and the first failure sets onError and stops, so only one error
     * is reported per attempt.
     */
    fun requestEditProfile(fullName: String, username: String, email: String, gender: String, dob: String, avatar: String, referral:String) {
        viewModelScope.launch {
            if (fullName.isEmpty()) {
                onError.value = AppError(ErrorType.FULLNAME_EMPTY, "")
                return@launch
            } else if (username.isEmpty()) {
                onError.value = AppError(ErrorType.USERNAME_EMPTY, "")
                return@launch
            } else if (username.length !in 5..20) {
                onError.value = AppError(ErrorType.USERNAME_INVALID, "")
                return@launch
            } else {
                // The username must contain at least one digit and must not be all digits. For
                // example, "john123" passes, while "johnny" and "123456" both fail.
                if (username.contains("[0-9]+".toRegex()) && !TextUtils.isDigitsOnly(username)) {
                    //aman
                } else {
                    onError.value = AppError(ErrorType.USERNAME_MUST_ALPHANUMERIC)
                    return@launch
                }

                // validateUsername returns true when the server reports the name as taken. It
                // skips the server call when the name equals the loaded user's current username.
                if (validateUsername(username)) {
                    onError.value = AppError(ErrorType.USERNAME_DUPLICATE, "")
                    return@launch
                }
            }

            if (email.isEmpty()) {
                onError.value = AppError(ErrorType.EMAIL_EMPTY, "")
                return@launch
            } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                onError.value = AppError(ErrorType.EMAIL_INVALID, "")
                return@launch
            }

            if (dob.isEmpty()) {
                onError.value = AppError(ErrorType.DOB_EMPTY, "")
                return@launch
            }

            // The upload is awaited before the field update. If it fails, handleGenericError is
            // called but the profile update still goes ahead.
            if (avatar.isNotEmpty()) {
                updateImageProfile(avatar)
            }

            // The gender field is not checked and may be sent empty. This local value hides the
            // user field inside this block.
            val user = mapOf(
                    "full_name" to fullName,
                    "username" to username,
                    "email" to email,
                    "gender" to gender,
                    "dob" to dob
            )
            editProfile(user)
        }
    }

    fun checkUsername(username: String) {
        viewModelScope.launch {
            // Lengths outside 5..20 skip the server call and count as not taken, so
            // observableUsernameValid is still set to true for them.
            val exist = when (username.length) {
                in 5..20 -> validateUsername(username, false)
                else -> false
            }
            if (exist)
                onError.value = AppError(ErrorType.USERNAME_DUPLICATE, "")
            else
                observableUsernameValid.value = true
        }
    }

    private suspend fun validateUsername(username: String, loading: Boolean = true): Boolean {
        if (username == user.username)
            return false

        // isLoading is set back to false after the lookup whatever the loading argument was.
        isLoading.value = loading
        val isExist = withContext(Dispatchers.IO) {
            var isSame = false
            val result = withContext(Dispatchers.IO) { authRepository.validateUsername(username) }
            if (result.status == ResourceState.SUCCESS) {
                result.data?.let {
                    // A missing "is_same" key, a null body or any error result leaves isSame
                    // false, so the name counts as available.
                    isSame = it["is_same"]?.asBoolean ?: false
                }
            } else if ((result.error?.code ?: 0) >= 500) {
                // postValue is needed here because this block runs on the IO dispatcher.
                onError.postValue(AppError(ErrorType.SERVER_ERROR, result.error?.codeMessage))
            } else {
                handleGenericError(result.error, userRepository, settingRepository)
            }
            return@withContext isSame
        }

        isLoading.value = false
        return isExist
    }

    private suspend fun editProfile(user: Map<String, String>) {
        isLoading.value = true
        val result = withContext(Dispatchers.IO) { userRepository.update(user) }
        isLoading.value = false
        if (result.status == ResourceState.SUCCESS) {
            // The copy overwrites the tokens in the response with the locally stored apiToken,
            // danaToken and astrapayToken, so the saved user keeps its tokens whatever the server
            // returns.
            val apiToken = userRepository.getApiToken()
            val danaToken = userRepository.getUser()?.danaToken
            val astrapayToken = userRepository.getUser()?.astrapayToken
            var tempData = result.data
            // If the response has no body, the cached user, or else an empty User, is used as the
            // base for the copy.
            if (tempData == null) {
                tempData = userRepository.getUser() ?: User()
            }
            val userData = tempData.copy(
                    apiToken = apiToken,
                    danaToken = danaToken,
                    astrapayToken = astrapayToken
            )
            userRepository.save(userData)
            successUpdateProfileEvent.call()
        } else {
            if (result.error?.code == 405) { //duplicate
                onError.postValue(AppError(ErrorType.USERNAME_DUPLICATE, ""))
            } else if (result.error?.code == 406) { //duplicate email
                var message: String? = null
                val data = result.error?.data?.asJsonObject
                // When the error data has an "en" key, language "en" picks that text and any other
                // language picks the "id" key. For example, language "fr" shows the "id" text.
                // Without an "en" key the codeMessage is used.
                if (data != null && data.has("en")) {
                    if (userData.language == "en") {
                        message = data["en"]?.asString
                    } else {
                        message = data["id"]?.asString
                    }
                } else {
                    message = result.error?.codeMessage
                }
                onError.postValue(AppError(ErrorType.DUPLICATE_EMAIL, message))
            } else if ((result.error?.code ?: 0) >= 500) {
                onError.postValue(AppError(ErrorType.SERVER_ERROR, result.error?.codeMessage))
            } else {
                handleGenericError(result.error, userRepository, settingRepository)
            }
        }
    }

    /**
     * Only an ERROR status is handled, and any other status is ignored.
     */
    private suspend fun updateImageProfile(filePath: String) {
        isLoading.value = true
        val file = File(filePath)
        val result = withContext(Dispatchers.IO) { userRepository.update(file) }
        isLoading.value = false
        if (result.status == ResourceState.ERROR) {
            handleGenericError(result.error, userRepository, settingRepository)
        }
    }


    fun fetchPhoneForChangeEmail() {
        phoneForChangeEmail.value = userRepository.getUser()?.phone
    }
    /**
     * Reads the flag from the cached user only, with no server call.
     */
    fun getEmailVerifStatus(){
        statusVerif = userRepository.getUser()?.isEmailVerified

    }

    fun postEmailSSO(email: String) {
        viewModelScope.launch {
            isLoading.value = true
            when (val result = withContext(Dispatchers.IO) { userRepository.sendEmailToken(email) }) {
                is Result.Success -> {
                    emailVerificationEvent.value = true
                }
                is Result.Error -> {
                    emailVerificationEvent.value = false
                    // A null code is treated as a connection failure and is checked before any
                    // numeric code.
                    if (result.exception.code == null) {
                        onError.value = AppError(ErrorType.INTERNET_ERROR, "")
                    } else if (result.exception.code == 404) {
                        onError.value = AppError(ErrorType.PIN_NOT_FOUND, "")
                    } else if (result.exception.code == 406) { // Duplicate Email
                        var message: String? = null
                        val data = result.exception.data?.asJsonObject
                        if (data != null && data.has("en")) {
                            if (userData.language == "en") {
                                message = data["en"]?.asString
                            } else {
                                message = data["id"]?.asString
                            }
                        } else {
                            message = result.exception.codeMessage
                        }
                        onError.value = AppError(ErrorType.DUPLICATE_EMAIL, message)
                    } else if ((result.exception.code ?: 500) >= 500) {
                        onError.value = AppError(ErrorType.SERVER_ERROR, result.exception.codeMessage)
                    } else if (result.exception.code == 400) {
                        onError.value = AppError(ErrorType.SSO_EMAIL_VERIFICATION_ERROR, result.exception.codeMessage)
                        // After a 400 response the user is refreshed from the server, and getUser
                        // then reloads the cached copy so observableUser shows the new state.
                        loadRecentUserData()
                        getUser()
                    } else if (result.exception.code == 403) {
                        onError.value = AppError(ErrorType.EMAIL_INVALID, "")
                    } else {
                        onError.value = AppError(ErrorType.OTHER,result.exception.codeMessage)
                    }
                    emailVerifyError.value = result.exception.codeMessage
                }
                else -> {}
            }
        }
        isLoading.value = false

    }

    var observableReferral = SingleLiveEvent<JsonObject>()
    val invalidReferral= SingleLiveEvent<JsonObject>()
    val validReferral= SingleLiveEvent<Boolean>()
    var observableUsernameValid = SingleLiveEvent<Boolean>()

    /**
     * The "add" action also sends refer_by and empty referrer_source and campaign values. Any
     * other status sends only the action.
     */
    fun checkOrAddReferral(status:String,referBy: String=""){
        val params:HashMap<String,String> = HashMap()
        if (status =="add"){
            params["action"] = status
            params["refer_by"] = referBy
            params["referrer_source"]=""
            params["campaign"]=""
        }else {
            params["action"] = status
        }
        viewModelScope.launch {
            isLoading.value = true
            when (val result = withContext(Dispatchers.IO) { userRepository.checkOrAddReferralCode(params) }) {
                is Result.Success -> {
                    // On success, the "add" action only sets validReferral, while other actions
                    // pass the server JSON to observableReferral.
                    if (status != "add") {
                        observableReferral.value = result.data
                    }else{
                        validReferral.value = true
                    }
                }

                is Result.Error -> {
                    // Only an "add" failure whose error data is a JsonObject is reported, and
                    // errors from other actions are dropped.
                    if (status =="add"){
                        (result.exception.data as? JsonObject)?.let { invalidReferral.value = it }
                    }
                }
                else -> {}
            }
            isLoading.value = false
        }
    }
}
