/*
 * Gathers a PIN and its confirmation into a shared request map, then routes it by the mode string
 * in type. Setup and forgot modes go to the reset endpoint, change mode goes to the update
 * endpoint, and any other mode hands the map to the screen through openReferralPinEvent. Because
 * the map is filled in place, set() and type should be assigned before onSaveEvent. Requests run
 * on the IO dispatcher inside a main-thread scope, and results reach the view through single-shot
 * events, isLoading and onError.
 */
package com.ixvadex.auth.registerPin

import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.base.BaseViewModel
import com.ixvadex.base.SingleLiveEvent
import com.ixvadex.data.ResourceState
import com.ixvadex.data.repository.userRepository.UserRepository
import com.ixvadex.data.source.auth.AuthRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RegisterPinViewModel(private val authRepository: AuthRepository,private var userRepository: UserRepository) : BaseViewModel() {

    /**
     * With a SupervisorJob, one failed launch does not cancel its siblings. Cancelling it in
     * onCleared stops any request still in flight.
     */
    private val viewModelJob = SupervisorJob()
    private val uiScope = CoroutineScope(Dispatchers.Main + viewModelJob)

    override fun onCleared() {
        super.onCleared()
        viewModelJob.cancel()
    }

    /**
     * set() stores the caller's map by reference, so the keys written later also change that
     * caller's map.
     */
    private var payload:HashMap<String,String> = HashMap()
    /**
     * The empty default matches no mode and falls through to the referral screen.
     */
    var type : String = ""

    var openReferralPinEvent: SingleLiveEvent<HashMap<String,String>> = SingleLiveEvent()
    var isResetSuccess : SingleLiveEvent<Boolean> = SingleLiveEvent()
    var isChangeSuccess : SingleLiveEvent<Boolean> = SingleLiveEvent()
    val isSetupSuccess: SingleLiveEvent<Boolean> = SingleLiveEvent()

    fun set(data: HashMap<String,String>) {
        payload = data
    }

    fun onSaveEvent(pin : String,confirmPin : String) {
        payload["pin"] = pin
        payload["confirmed_pin"] = confirmPin
        payload["signature"] = ""

        when (type) {
            "setupPin" -> reset()
            "changePin" -> {
                // In change mode, pin "1234" is sent as new_pin=1234 with confirmed_pin=1234, and
                // no pin key is sent.
                payload.remove("pin")
                payload["new_pin"] = pin
                change()
            }
            "forgotPin" -> reset()
            else -> openReferralScreen()
        }
    }

    /**
     * Runs four steps in order: read the username (empty if there is no user), send it to the
     * server logout, clear the local user, then signal isChangeSuccess.
     */
    private fun logout() {
        uiScope.launch {

            val username = withContext(Dispatchers.IO) {
                userRepository?.getUser()?.username?:""
            }
            // This local map shadows the field, so the PIN payload is not sent to logout.
            val payload = mapOf("username" to username)

            withContext(Dispatchers.IO)  {
                authRepository.logout(payload)
            }

            withContext(Dispatchers.IO) {
                userRepository?.logout()
            }
            isChangeSuccess.value = true
        }
    }

    private fun openReferralScreen() {
        openReferralPinEvent.value = payload
    }


    private fun reset() {

        uiScope.launch {

            isLoading.value = true

            payload["signature"] = ""

            val response = withContext(Dispatchers.IO) {
                authRepository.resetPin(payload)
            }

            // Loading is cleared before branching, so it ends on both success and failure.
            isLoading.value = false

            if(response.status == ResourceState.SUCCESS) {
                // Setup and forgot share resetPin, and type only decides which success event
                // fires.
                if ("setupPin" == type) {
                    isSetupSuccess.value = true
                }
                else {
                    isResetSuccess.value = true
                }
            }  else {
                // A missing code is treated as a connectivity failure. Codes of 500 and up map to
                // SERVER_ERROR, 400–499 map to OTHER, and a code such as 302 sets no error.
                if (response.error?.code == null)
                    onError.value = AppError(ErrorType.INTERNET_ERROR, "")
                else {
                    if (response.error?.code!! >= 500)
                        onError.value =
                            AppError(
                                ErrorType.SERVER_ERROR,
                                response.error?.codeMessage
                            )
                    else if (response.error?.code!! >= 400)
                        onError.value =
                            AppError(
                                ErrorType.OTHER,
                                response.error?.codeMessage
                            )
                }
            }
        }
    }

    private fun change() {

        uiScope.launch {

            isLoading.value = true
            val response = withContext(Dispatchers.IO) {
                authRepository.updatePin(payload)
            }

            isLoading.value = false

            if(response.status == ResourceState.SUCCESS) {
                // On success the change path signals the view only through logout, after the
                // session is cleared.
                logout()
            }  else {
                // Unlike reset, every code below 500 maps to OTHER, and the message falls back to
                // error.message when codeMessage is null.
                if (response.error?.code == null)
                    onError.value = AppError(ErrorType.INTERNET_ERROR, "")
                else {
                    if (response.error?.code!! >= 500)
                        onError.value =
                            AppError(
                                ErrorType.SERVER_ERROR,
                                response.error?.codeMessage
                            )
                    else
                        onError.value =
                            AppError(
                                ErrorType.OTHER,
                                response.error?.codeMessage?: response.error?.message
                            )
                }
            }
        }
    }
}
