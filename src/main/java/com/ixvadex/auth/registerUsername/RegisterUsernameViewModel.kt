/*
 * Collects registration data, checks a username against the server off the main thread, and passes
 * results on through one-shot events. set swaps in the map built by earlier steps.
 * validateUsername posts the server's is_same flag, or turns a failure into an onError value.
 * openRegisterPin adds the username to that same map and emits it. Call set before
 * openRegisterPin, or the map starts empty.
 */
package com.ixvadex.auth.registerUsername

import androidx.lifecycle.viewModelScope
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.base.BaseViewModel
import com.ixvadex.base.SingleLiveEvent
import com.ixvadex.data.ResourceState
import com.ixvadex.data.source.auth.AuthRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RegisterUsernameViewModel(private val authRepository: AuthRepository) : BaseViewModel() {
    var registerPayload = HashMap<String, String>()
    var isUsernameExistEvent = SingleLiveEvent<Boolean>()
    var openRegisterPinEvent = SingleLiveEvent<HashMap<String, String>>()

    /**
     * Keeps a reference to the caller's map, not a copy, so openRegisterPin later writes into that
     * same map.
     */
    fun set(data: HashMap<String, String>) {
        registerPayload = data
    }

    fun validateUsername(username: String) {
        viewModelScope.launch {
            val res = withContext(Dispatchers.IO) { authRepository.validateUsername(username) }
            when (res.status) {
                ResourceState.SUCCESS -> {
                    // If the data or the is_same key is missing, no event is posted.
                    val isSame = res.data?.get("is_same")?.asBoolean
                    if (isSame != null) {
                        isUsernameExistEvent.value = isSame
                    }
                }
                else -> when {
                    // A missing error code counts as a connection failure. Codes of 500 and up
                    // count as server errors, so 503 gives SERVER_ERROR and 404 gives OTHER.
                    res.error?.code == null -> onError.value = AppError(ErrorType.INTERNET_ERROR, "")
                    res.error?.code!! >= 500 -> onError.value = AppError(ErrorType.SERVER_ERROR, res.error?.codeMessage)
                    else -> onError.value = AppError(ErrorType.OTHER, res.error?.codeMessage)
                }
            }
        }
    }

    fun openRegisterPin(username: String) {
        // Replaces any username set earlier, so a retry sends the latest one.
        registerPayload["username"] = username
        openRegisterPinEvent.value = registerPayload
    }
}
