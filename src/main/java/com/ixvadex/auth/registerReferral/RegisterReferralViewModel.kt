/*
 * Drives a registration screen that can take a referral code and also loads referral partners and
 * branch data. Each public method launches a coroutine on viewModelScope, runs its repository call
 * on Dispatchers.IO, then posts results to LiveData or SingleLiveEvent fields back in the
 * launching context. The payload map is shared state: set replaces it, and register adds referral
 * keys to it before sending it. Failed responses are turned into AppError values on the inherited
 * onError, split by HTTP-style error code.
 */
package com.ixvadex.auth.registerReferral

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.ixvadex.Analytics
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.base.BaseViewModel
import com.ixvadex.base.SingleLiveEvent
import com.ixvadex.data.ResourceState
import com.ixvadex.data.model.ReferralPatner
import com.ixvadex.data.model.User
import com.ixvadex.data.repository.userRepository.UserRepository
import com.ixvadex.data.source.auth.AuthRepository
import com.ixvadex.extension.orEmpty
import com.ixvadex.extension.phoneNumberWithCountryCode
import com.ixvadex.extension.toLoginMethod
import com.ixvadex.utils.NumberUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class RegisterReferralViewModel(
    private val authRepository: AuthRepository,
    private val userRepository: UserRepository
) : BaseViewModel() {

    /**
     * Holds a reference to the map given to set, not a copy, so the referral keys register writes
     * also appear in the caller's map.
     */
    var payload: HashMap<String, String> = hashMapOf()
    var isRegisterSuccess = SingleLiveEvent<Boolean>()
    var isReferralSuccess = SingleLiveEvent<String>()
    var shimmerEvent = SingleLiveEvent<Boolean>()
    var observableReferralPatners = MutableLiveData<List<ReferralPatner>>()
    var observableBranchData = SingleLiveEvent<JSONObject>()
    /**
     * Stays null until fetchBranchData gets a non-null result, and then keeps the latest such
     * result.
     */
    var branchData: JSONObject? = null

    /**
     * Besides storing the map, posts an INVALID_REFERRAL AppError whose message is the map's
     * "refer_by" entry, or null when that key is missing.
     */
    fun set(data: HashMap<String, String>) {
        payload = data
        onError.value = AppError(
            ErrorType.INVALID_REFERRAL, message = data["refer_by"]
        )
    }

    fun fetchBranchData() {
        viewModelScope.launch {
            val resBranchData = withContext(Dispatchers.IO) {
                userRepository.getBranchData()
            }
            // A null result changes neither branchData nor observableBranchData, so observers get
            // no event.
            resBranchData?.let {
                branchData = it
                observableBranchData.value = it
            }
        }

    }


    fun getReferralPatners() {
        viewModelScope.launch {
            shimmerEvent.value = true
            val response = withContext(Dispatchers.IO) {
                authRepository.getReferralPatners()

            }
            // Shimmer is turned off once the request returns, on both success and failure.
            shimmerEvent.value = false

            if (response.status == ResourceState.SUCCESS) {
                // The response data is cast to JsonElement, so the cast throws if data is another
                // type; a null from Gson, such as for a JSON null, becomes an empty list.
                val referralPatners: List<ReferralPatner> = Gson().fromJson(
                    response.data as JsonElement,
                    object : TypeToken<List<ReferralPatner>>() {}.type
                ) ?: listOf()
                observableReferralPatners.value = referralPatners
            } else {
                // bad network (Timeout) handle code null
                if (response.error?.code == null) {
                    onError.value =
                        AppError(ErrorType.INTERNET_ERROR, "")

                } else {
                    // A code of 500 or more gives SERVER_ERROR with the raw message. Any other
                    // non-null code, such as 404, gives OTHER, using codeMessage first and message
                    // as the fallback.
                    if (response.error?.code!! >= 500) {
                        // server error 500 more
                        onError.value = AppError(
                            ErrorType.SERVER_ERROR,
                            message = response.error?.message
                        )
                    } else {
                        // Error code 4xx.xxx
                        onError.value = AppError(
                            ErrorType.OTHER,
                            message = response.error?.codeMessage ?: response.error?.message
                        )

                    }
                }
            }
        }
    }

    /**
     * The three referral keys are always written, even as empty strings from the defaults, so they
     * overwrite any values that set supplied.
     */
    fun register(referralCode: String = "", source: String = "", campaign: String = "", context: Context) {
        payload["refer_by"] = referralCode
        payload["referrer_source"] = source
        payload["campaign"] = campaign

        viewModelScope.launch {
            // isLoading is true only while the register request is in flight and is cleared before
            // the result is handled.
            isLoading.value = true

            val response = withContext(Dispatchers.IO) {
                authRepository.register(payload)
            }

            isLoading.value = false

            if (response.status == ResourceState.SUCCESS) {
                // The parsed user is saved through the repository before the analytics properties
                // are built from it.
                val user = Gson().fromJson(response.data as JsonElement, User::class.java)
                userRepository.save(user)

                // User properties for analytics
                val userProperties = HashMap<String, Any>()
                
                userProperties["Email"] = user.email.orEmpty()
                userProperties["Phone Number"] = user.phone.orEmpty().phoneNumberWithCountryCode()
                userProperties["Username"] = user.username.orEmpty()
                // Removes the dots from the member code, so "A.12.3" becomes "A123". The next two
                // keys keep the code unchanged.
                userProperties["Identity"] = user.memberCode?.replace(".", "").orEmpty()
                userProperties["Identity User"] = user.memberCode.orEmpty()
                userProperties["User ID Dimension"] = user.memberCode.orEmpty()
                userProperties["Full Name"] = user.fullName().orEmpty()
                userProperties["First Name"] = user.firstName().orEmpty()
                userProperties["Last Name"] = user.lastName().orEmpty()
                userProperties["Gender"] = user.gender.orEmpty()

                // DOB is added only when it is non-empty, while most other keys are set to an
                // empty string when their value is missing.
                if ((user.dob ?: "").isNotEmpty()) {
                    userProperties["DOB"] = user.dob.orEmpty()
                }

                userProperties["Name"] = user.fullName().orEmpty()
                
                // Add Referral Code if available
                if (referralCode.isNotEmpty()) {
                    userProperties["Referral Code"] = referralCode
                }
                
                userProperties["Balance"] = (user.balance).orEmpty()
                // Balance is stored twice: once raw and once formatted by NumberUtils.toIDR.
                userProperties["Paxel Credit Balance"] = NumberUtils.toIDR(user.balance.orEmpty())
                
                // Join Date (current date)
                val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                // The join date is the device's current date in yyyy-MM-dd format with the default
                // locale, not a value from the server.
                userProperties["Join Date"] = dateFormat.format(Date())
                
                // Login Method
                userProperties["Login Method"] = payload["social_media_type"].orEmpty().toLoginMethod()
                
                // Paxel Member ID
                userProperties["Paxel Member ID"] = user.memberCode.orEmpty()
                
                // Paxelin Membership Status
                userProperties["paxelin club member"] = user.paxelinClub?.membership.orEmpty()
                
                // Language
                userProperties["Language"] = user.language.orEmpty()
                
                // Location (if available)
                if (user.lastLogin.orEmpty().isNotEmpty()) {
                    // Location is only set when lastLogin is non-empty, and combines the device
                    // name and model with lastLogin, as in "<device> - <lastLogin>".
                    val deviceInfo = Analytics.getDeviceNameAndModel()
                    val location = "$deviceInfo - ${user.lastLogin}"
                    userProperties["Location"] = location
                }

                // Identify the user in analytics
                Analytics.onUserLogin(context, userProperties)
                
                // Track registration event with user data
                Analytics.recordEvent(context, "Registered User", userProperties)

                // Exactly one success event fires: the referral code on isReferralSuccess when it
                // is non-empty, otherwise true on isRegisterSuccess.
                if (referralCode.isNotEmpty()) {
                    isReferralSuccess.value = referralCode
                } else {
                    isRegisterSuccess.value = true
                }
            } else {
                // A missing error code gives INTERNET_ERROR with an empty message, the same as in
                // getReferralPatners.
                if (response.error?.code == null) {
                    onError.value = AppError(ErrorType.INTERNET_ERROR, "")
                } else {
                    // For code 400, codeMessage is lowercased before comparing, so "Duplicate
                    // Entry" maps to ALREADY_REGISTERED and "Invalid Referral" maps to
                    // INVALID_REFERRAL. Any other 400 falls back to OTHER, using codeMessage first
                    // and message as the fallback.
                    if (response.error?.code == 400) {
                        if (response.error?.codeMessage?.lowercase(Locale.getDefault()) == "duplicate entry") {
                            onError.value = AppError(ErrorType.ALREADY_REGISTERED, "")
                        } else if (response.error?.codeMessage?.lowercase(Locale.getDefault()) == "invalid referral") {
                            onError.value = AppError(ErrorType.INVALID_REFERRAL, "")
                        } else {
                            onError.value = AppError(
                                ErrorType.OTHER,
                                message = response.error?.codeMessage ?: response.error?.message
                            )
                        }
                    } else if (response.error?.code!! >= 500) {
                        // server error 500 more
                        onError.value = AppError(
                            ErrorType.SERVER_ERROR,
                            message = response.error?.message
                        )
                    } else {
                        // Error code 4xx.xxx
                        onError.value = AppError(
                            ErrorType.OTHER,
                            message = response.error?.codeMessage ?: response.error?.message
                        )

                    }
                }

            }
        }
    }
}
