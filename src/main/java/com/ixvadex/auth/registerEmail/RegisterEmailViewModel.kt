/*
 * Keeps the state of an email sign-up form and reports results to the screen through LiveData and
 * one-shot events. The email and username checks call the auth repository on the IO dispatcher,
 * then set an event on the main side or post a mapped AppError to onError. openNextPage adds the
 * form fields to the shared payload map and emits that map. fetchBranchData caches the branch JSON
 * only when the repository returns one.
 */
package com.ixvadex.auth.registerEmail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.base.BaseViewModel
import com.ixvadex.base.SingleLiveEvent
import com.ixvadex.data.ResourceState
import com.ixvadex.data.repository.userRepository.UserRepository
import com.ixvadex.data.source.auth.AuthRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class RegisterEmailViewModel(private val authRepository: AuthRepository,private val userRepository: UserRepository) : BaseViewModel() {
    /**
     * The same map instance is replaced by set, extended by openNextPage and emitted by
     * openNextPageEvent.
     */
    var payload = hashMapOf<String, String>()
    var observablePayload = MutableLiveData<HashMap<String, String>>()
    var observableBranchData = SingleLiveEvent<JSONObject>()
    var isEmailExistEvent = SingleLiveEvent<Boolean>()
    var isUsernameExistEvent = SingleLiveEvent<Boolean>()
    var openNextPageEvent = SingleLiveEvent<HashMap<String, String>>()
    var branchData: JSONObject? = null

    fun set(data: HashMap<String, String>){
        payload = data
        observablePayload.value = data
    }

    fun checkEmailExist(email: String){
        viewModelScope.launch{
            val res = withContext(Dispatchers.IO) { authRepository.validateEmail(email) }

            if (res.status == ResourceState.SUCCESS){
                isEmailExistEvent.value = true
            }else{
                // A missing error code is treated as a connectivity failure, with an empty
                // message.
                if (res.error?.code == null) {
                    onError.value = AppError(ErrorType.INTERNET_ERROR, "")
                } else {
                    // For example, 503 gives SERVER_ERROR, 409 gives DUPLICATE_EMAIL and 302 gives
                    // OTHER.
                    if (res.error?.code!! >= 500) {
                        onError.value = AppError(ErrorType.SERVER_ERROR, res.error?.codeMessage)
                    } else if (res.error?.code!! >= 400) {
                        onError.value = AppError(ErrorType.DUPLICATE_EMAIL, "")
                    } else {
                        onError.value = AppError(ErrorType.OTHER, res.error?.codeMessage)
                    }
                }
            }

        }
    }

    fun validateUsername(username: String){
        viewModelScope.launch {
            val res = withContext(Dispatchers.IO) { authRepository.validateUsername(username) }
            if (res.status == ResourceState.SUCCESS){
                // If "is_same" is absent, or the response has no data, no event fires, so the
                // observer gets no answer.
                val isSame = res.data?.get("is_same")?.asBoolean
                if (isSame!= null) isUsernameExistEvent.value = isSame!!
            }else{
                if (res.error?.code == null) {
                    onError.value = AppError(ErrorType.INTERNET_ERROR, "")
                } else {
                    // Unlike the email check, a 4xx code gets no separate type here and falls to
                    // OTHER.
                    if (res.error?.code!! >= 500) {
                        onError.value = AppError(ErrorType.SERVER_ERROR, res.error?.codeMessage)
                    } else {
                        onError.value = AppError(ErrorType.OTHER, res.error?.codeMessage)
                    }
                }
            }
        }
    }

    // send fullName, email if exist
    fun openNextPage(fullName: String, email: String, username: String, referralCode: String = "", source: String = "", campaign: String = "") {
        payload["full_name"] = fullName
        // An empty or whitespace-only email is not stored, and leaves any earlier "email" entry
        // in place.
        if (email.isNotBlank() && email.isNotEmpty()) {
            payload["email"] = email
        }
        payload["username"] = username
        payload["refer_by"] = referralCode
        payload["referrer_source"] = source
        payload["campaign"] = campaign
        // The map passed out is the live payload, so later edits also change what observers
        // received.
        openNextPageEvent.value = payload
    }

    fun fetchBranchData() {
        viewModelScope.launch {
            val refer = withContext(Dispatchers.IO) { userRepository.getBranchData() }
            // A null result is ignored, so any earlier branchData stays unchanged.
            if (refer != null) {
                branchData = refer
                observableBranchData.value = refer
            }
        }
    }

}
