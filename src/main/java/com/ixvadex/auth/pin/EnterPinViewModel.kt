/*
 * Drives the PIN screens for login, PIN reset or first-time setup, PIN change, registration,
 * email-change verification and account deletion, and reports each outcome through single-fire
 * events and the shared onError and isLoading fields. The screen first calls one of the set
 * overloads to fill phone, type and the mutable payload map; each action then adds its PIN fields
 * to that same payload, sends it to AuthRepository or UserRepository on the IO dispatcher, and
 * maps the result back on the main thread. Because payload is shared, a later action reuses keys
 * left by an earlier one, so calls follow the screen flow rather than standing alone.
 */
package com.ixvadex.auth.pin

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.ixvadex.Analytics
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.base.BaseViewModel
import com.ixvadex.base.SingleLiveEvent
import com.ixvadex.data.ResourceState
import com.ixvadex.data.local.entity.Credit
import com.ixvadex.data.model.User
import com.ixvadex.data.repository.settingRepository.SettingRepository
import com.ixvadex.data.repository.userRepository.UserRepository
import com.ixvadex.data.source.Prefs
import com.ixvadex.data.source.Result
import com.ixvadex.data.source.auth.AuthRepository
import com.ixvadex.extension.orEmpty
import com.ixvadex.extension.phoneNumberWithCountryCode
import com.ixvadex.extension.removeCountryCodeFromPhone
import com.ixvadex.extension.toLoginMethod
import com.ixvadex.utils.DateUtils
import com.ixvadex.utils.NumberUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class EnterPinViewModel(
    internal val authRepository: AuthRepository,
    internal val userRepository: UserRepository,
    private val settingRepository: SettingRepository
) : BaseViewModel() {

    /**
     * Phone number that login copies into payload; only the first set overload assigns it.
     */
    var phone: String = ""
    /**
     * Selects branches: any non-empty value makes login hand back the payload instead of saving a
     * user, and the exact value "setupPin" makes reset report setup rather than reset.
     */
    var type: String = ""

    var openReferralPinEvent = SingleLiveEvent<HashMap<String, String>>()

    /**
     * A null type is stored as an empty string, which routes login into the normal sign-in path.
     */
    fun set(phone: String, type: String?) {
        this.type = type ?: ""
        this.phone = phone
    }

    /**
     * Request body shared by every action; keys written by one call stay until the map is replaced
     * by set or a key is removed.
     */
    var payload = HashMap<String, String>()

    /**
     * Replaces the whole payload map rather than merging into it, so keys added by earlier actions
     * are dropped.
     */
    fun set(data: HashMap<String, String>, type: String = "") {
        payload = data
        this.type = type
    }

    var loginSuccessEvent = SingleLiveEvent<HashMap<String, String>>()
    /**
     * Signs in with phone and pin, or checks the current PIN when type is set, then either saves
     * the user or forwards the payload.
     */
    fun login(pin: String) {
        payload["phone"] = phone
        payload["pin"] = pin
        viewModelScope.launch {
            isLoading.value = true
            val res = withContext(Dispatchers.IO) {
                authRepository.login(payload)
            }
            if (res is Result.Success) {
                // In the verify-current-PIN flow the entered PIN is moved from "pin" to "old_pin"
                // and the payload is emitted, so change can later send old_pin alongside new_pin.
                if (type.isNotEmpty()) {
                    payload["old_pin"] = pin
                    payload.remove("pin")
                    loginSuccessEvent.value = payload
                    isLoading.value = false
                    return@launch
                }
                // lastLogin comes from the device clock at the moment of login, not from the
                // response.
                val user = res.data.copy(
                    lastLogin = DateUtils().getCurrentTimeAsString()
                )
                userRepository.save(user)
                userRepository.saveUser(user)
                // Started as a child of this coroutine and not awaited, so the success event fires
                // without waiting for the reconcile.
                async { userRepository.requestPromoBalanceReconcile() }

                userLogin = user
                loginSuccessEvent.call()

            } else if (res is Result.Error) {
                // A null code means no HTTP response and maps to INTERNET_ERROR; otherwise, for
                // example, 404 gives PIN_NOT_FOUND, 503 gives SERVER_ERROR and 401 gives OTHER
                // with the server's codeMessage.
                when (res.exception.code) {
                    null -> onError.value = AppError(ErrorType.INTERNET_ERROR, "")
                    404 -> onError.value = AppError(ErrorType.PIN_NOT_FOUND, "")
                    else -> {
                        if ((res.exception.code ?: 500) >= 500) onError.value =
                            AppError(ErrorType.SERVER_ERROR, res.exception.codeMessage)
                        else onError.value = AppError(ErrorType.OTHER, res.exception.codeMessage)
                    }
                }
            }
            isLoading.value = false
        }
    }

    var isResetSuccess = SingleLiveEvent<Boolean>()
    var isChangeSuccess = SingleLiveEvent<Boolean>()
    var isSetupSuccess = SingleLiveEvent<Boolean>()
    var isRegisterSuccess = SingleLiveEvent<Boolean>()
    var isReferralSuccess = SingleLiveEvent<String>()

    // if isSetup = true, then this method is called by setupPin use case
    fun reset(pin: String, confirmedPin: String, isSetup: Boolean = false) {
        // Used for both PIN reset and first-time setup; both PIN values go to the server as
        // entered, without a local match check.
        payload["pin"] = pin
        payload["confirmed_pin"] = confirmedPin

        if (isSetup) {
            // For setup the stored phone is rewritten as "0" plus the result of
            // removeCountryCodeFromPhone; a missing phone is treated as an empty string first.
            payload["phone"] = "0" + (payload["phone"] ?: "").removeCountryCodeFromPhone()
        }

        viewModelScope.launch {
            isLoading.value = true
            val resource = withContext(Dispatchers.IO) { authRepository.resetPin(payload) }
            isLoading.value = false
            if (resource.status == ResourceState.SUCCESS) {
                // The event chosen depends on type, not on isSetup, so a setup call needs type
                // "setupPin" to raise isSetupSuccess.
                if (type == "setupPin") {
                    isSetupSuccess.value = true
                } else {
                    isResetSuccess.value = true
                }
            } else {
                // For example, 422 gives OTHER, 500 gives SERVER_ERROR, and a code below 400 also
                // falls through to OTHER.
                when {
                    (resource.error?.code == null) -> onError.value =
                        AppError(ErrorType.INTERNET_ERROR, "")
                    (resource.error?.code!! in 400..499) -> {
                        onError.value = AppError(ErrorType.OTHER, resource.error?.codeMessage)
                    }
                    (resource.error?.code!! >= 500) -> {
                        onError.value = AppError(ErrorType.SERVER_ERROR, resource.error?.codeMessage)
                    }
                    else -> onError.value = AppError(ErrorType.OTHER, resource.error?.codeMessage)
                }
            }
        }
    }

    fun change(pin: String, confirmedNewPin: String) {
        // Removing "pin" leaves the "old_pin" written by login in place, so the request carries
        // old_pin, new_pin and confirmed_pin.
        payload.remove("pin")
        payload["new_pin"] = pin
        payload["confirmed_pin"] = confirmedNewPin
        viewModelScope.launch {
            isLoading.value = true
            val resource = withContext(Dispatchers.IO) { authRepository.updatePin(payload) }
            isLoading.value = false
            if (resource.status == ResourceState.SUCCESS) {
                logout(true) // this will call isChangeSuccess
            } else {
                // When codeMessage is null, the error falls back to the exception's plain message.
                when {
                    (resource.error?.code == null) -> onError.value =
                        AppError(ErrorType.INTERNET_ERROR, "")
                    (resource.error?.code!! >= 500) -> {
                        onError.value =
                            AppError(ErrorType.SERVER_ERROR, resource.error?.codeMessage)
                    }
                    else -> {
                        onError.value = AppError(
                            ErrorType.OTHER,
                            resource.error?.codeMessage ?: resource.error?.message
                        )
                    }
                }
            }
        }
    }

    /**
     * Creates the account from the accumulated payload, saves the returned user and sends
     * analytics profile and sign-up data before raising isRegisterSuccess.
     */
    fun register(pin: String, confirmedPin: String, context: Context) {
        payload["pin"] = pin
        payload["confirmed_pin"] = confirmedPin
        viewModelScope.launch {
            isLoading.value = true
            val resource = withContext(Dispatchers.IO) { authRepository.registerV3(payload) }
            isLoading.value = false

            if (resource.status == ResourceState.SUCCESS) {
                val user: User =
                    Gson().fromJson(resource.data as JsonElement, User::class.java)
                userRepository.save(user)

                val attr = HashMap<String, Any>()
                attr["Email"] = user.email.orEmpty()
                attr["Phone Number"] =
                    user.phone.orEmpty().phoneNumberWithCountryCode()
                attr["Username"] = user.username.orEmpty()
                // Dots are stripped for this attribute only, so a member code of "12.34" becomes
                // "1234", while the other member-code attributes keep the dots.
                attr["Identity"] =
                    user.memberCode?.replace(".", "").orEmpty()
                attr["Identity User"] = user.memberCode.orEmpty()
                attr["User ID Dimension"] = user.memberCode.orEmpty()
                attr["Full Name"] = user.fullName().orEmpty()
                attr["First Name"] = user.firstName().orEmpty()
                attr["Last Name"] = user.lastName().orEmpty()
                attr["Gender"] = user.gender.orEmpty()
                if (!user.dob.isNullOrEmpty()) {
                    attr["DOB"] = user.dob.orEmpty()
                }
                attr["Name"] = user.fullName().orEmpty()
                // The referral attribute is added only when refer_by exists and is non-empty.
                if (payload.containsKey("refer_by") && payload["refer_by"].toString()
                        .isNotEmpty()
                ) {
                    attr["Referral Code"] = payload["refer_by"].orEmpty()
                }
                attr["Balance"] = user.balance.orEmpty()
                attr["Paxel Credit Balance"] =
                    NumberUtils.toIDR(user.balance.orEmpty())
                // The join date is the device's current date in yyyy-MM-dd form, not a value from
                // the server.
                val joinDate =
                    SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
                attr["Join Date"] = joinDate
                attr["Login Method"] =
                    payload["social_media_type"].orEmpty().toLoginMethod()
                attr["Paxel Member ID"] = user.memberCode.orEmpty()
                attr["paxelin club member"] =
                    user.paxelinClub?.membership.orEmpty()
                attr["Language"] = user.language.orEmpty()
                // Location is sent only when the user has a non-empty lastLogin, and it combines
                // the device name and model with that value.
                if ((user.lastLogin ?: "").isNotEmpty()) {
                    attr["Location"] =
                        "${Analytics.getDeviceNameAndModel()} - ${(user.lastLogin ?: "")}"
                }
                Analytics.onUserLogin(context, attr)

                val attrs = HashMap<String, Any>()
                attrs["Phone Number"] =
                    user.phone.toString().phoneNumberWithCountryCode()
                attrs["App Version"] = Analytics.getUserAppVersion()
                Analytics.recordEvent(context, "Sign Up", attrs)

                isRegisterSuccess.value = true

            } else {
                // A 400 code is compared case-insensitively against two known messages; "Duplicate
                // Entry" gives ALREADY_REGISTERED, "invalid referral" gives INVALID_REFERRAL, and
                // any other message gives OTHER.
                when {
                    (resource.error?.code == null) -> onError.value =
                        AppError(ErrorType.INTERNET_ERROR, "")

                    (resource.error?.code!! == 400) -> {
                        if (resource.error?.codeMessage?.toLowerCase() == "duplicate entry") {
                            onError.value = AppError(
                                ErrorType.ALREADY_REGISTERED,
                                ""
                            )
                        } else if (resource.error?.codeMessage?.toLowerCase() == "invalid referral") {
                            onError.value = AppError(
                                ErrorType.INVALID_REFERRAL,
                                ""
                            )
                        } else {
                            onError.value = AppError(
                                ErrorType.OTHER,
                                resource.error?.codeMessage ?: resource.error?.message
                            )
                        }
                    }
                    (resource.error?.code!! >= 500) -> {
                        // For 5xx codes this path passes message, not codeMessage, unlike the
                        // other actions.
                        onError.value = AppError(ErrorType.SERVER_ERROR, resource.error?.message)
                    }
                    else -> onError.value = AppError(
                        ErrorType.OTHER,
                        resource.error?.codeMessage ?: resource.error?.message
                    )
                }
            }
        }
    }

    var userLogin: User? = null
    var showResetPinEvent = SingleLiveEvent<Boolean>()

    /**
     * Clears the session on the server and locally; change calls it with isChange true to report a
     * successful PIN change.
     */
    fun logout(isChange: Boolean = false) {
        viewModelScope.launch {
            isLoading.value = true
            // create copy of existing user first before destroying it from the database
            val user = withContext(Dispatchers.IO) {
                userRepository.getUser()
            }
            // A missing user sends an empty username.
            val map = mapOf("username" to (user?.username ?: ""))

            // The server logout and the local logout run concurrently as children of this
            // coroutine.
            async(Dispatchers.IO) {
                authRepository.logout(map)
            }

            async(Dispatchers.IO) {
                userRepository.logout()
            }

            // Neither async job is awaited, so loading clears and isChangeSuccess fires while both
            // logouts may still be running.
            isLoading.value = false
            if (isChange) isChangeSuccess.value = true
        }
    }

    /**
     * Makes no network call; it stores both PINs in payload and emits the payload so the referral
     * step can finish registration with them.
     */
    fun openReferralScreen(pin: String, confirmedPin: String) {
        payload["pin"] = pin
        payload["confirmed_pin"] = confirmedPin
        openReferralPinEvent.value = payload
    }

    fun showResetPinScreen() {
        showResetPinEvent.call()
    }

    /**
     * Verifies the PIN for an email change and reuses loginSuccessEvent to signal success.
     */
    fun sendPinForChangeEmail(pin: String) {
        viewModelScope.launch {
            isLoading.value = true

            when (val result = withContext(Dispatchers.IO) { userRepository.sendPin(pin) }) {
                is Result.Success -> loginSuccessEvent.call()
                is Result.Error -> {
                    when (result.exception.code) {
                        null -> onError.value = AppError(ErrorType.INTERNET_ERROR, "")
                        // Unlike login, a 400 code here means PIN_NOT_MATCH; 404 gives
                        // PIN_NOT_FOUND, and other codes split at 500 between SERVER_ERROR and
                        // OTHER.
                        400 -> onError.value = AppError(ErrorType.PIN_NOT_MATCH, "")
                        404 -> onError.value = AppError(ErrorType.PIN_NOT_FOUND, "")
                        else -> {
                            if ((result.exception.code ?: 500) >= 500) onError.value =
                                AppError(ErrorType.SERVER_ERROR, result.exception.codeMessage)
                            else onError.value =
                                AppError(ErrorType.OTHER, result.exception.codeMessage)
                        }
                    }
                }
                else -> {}
            }
        }
        isLoading.value = false
    }

    fun updateBalance() {
        // Runs without a loading state or error handling, and its result is not observed here.
        viewModelScope.launch { userRepository.updateBalance() }
    }

    //region Requesting for account deletion request
    val deletionResponse = SingleLiveEvent<String>()

    /**
     * Sends a multipart form with the selfie image, the deletion reason and both remaining
     * balances, then emits "success" or passes the error to the shared handler.
     */
    fun requestToDeleteUserAccount(
        remainingCreditBalance: String, remainingPromoBalance: String,
        selfieImgFilePath: String, context: Context
    ) {
        this.isLoading.value = true

        // The saved reason has underscores replaced by spaces and its first letter capitalized,
        // for example "too_many_ads" becomes "Too many ads"; if no reason is stored, toString
        // sends the text "null".
        val accDeletionReason =
            Prefs(context).userOptedAccountDeletionReason?.replace("_", " ")?.capitalize()
        val requestBody = accDeletionReason.toString()

        // The file is sent as image/png whatever its real format, and the form uses the file's own
        // name as the part filename.
        val imgFile = File(selfieImgFilePath).asRequestBody("image/png".toMediaTypeOrNull())

        val multipart = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("identity_image", File(selfieImgFilePath).name, imgFile)
            .addFormDataPart("reason", requestBody)
            .addFormDataPart("remaining_credit", remainingCreditBalance)
            .addFormDataPart("remaining_promo", remainingPromoBalance)

        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                userRepository.deleteUserAccount(multipart.build())
            }
            when (result.status) {
                ResourceState.SUCCESS -> {
                    isLoading.value = false
                    deletionResponse.value = "success"
                }
                // Error handling, including what happens to the loading state on failure, is
                // delegated to handleGenericError with both repositories; any other status is
                // ignored.
                ResourceState.ERROR -> handleGenericError(
                    result.error,
                    userRepository,
                    settingRepository
                )
                else -> {
                }
            }
        }
    }
    //endregion


    val userCredit: LiveData<Credit> = userRepository.getCredit()

}
