/*
 * Collects a complaint claim form, validates it and sends it through the user repository. The
 * screen first calls setFrom and setShipmentCode. validateForm then picks a phone or email contact
 * path based on that stored origin, fills the shared payload and calls sendClaim. The result
 * becomes a success event or an onError value. On creation the stored user is loaded into
 * userEvent.
 */
package com.ixvadex.formComplaintClaim

import android.util.Patterns
import androidx.lifecycle.MutableLiveData
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.base.BaseViewModel
import com.ixvadex.base.SingleLiveEvent
import com.ixvadex.data.ResourceState
import com.ixvadex.data.model.User
import com.ixvadex.data.repository.userRepository.UserRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FormComplaintClaimViewModel(private val userRepository: UserRepository) : BaseViewModel() {

  private val viewModelJob = SupervisorJob()
  /**
   * Main dispatcher so LiveData values are set on the main thread; the scope is cancelled in
   * onCleared.
   */
  private val uiScope = CoroutineScope(Dispatchers.Main + viewModelJob)

  private var from: String = ""
  private var shipmentCode: String = ""
  private var payload = HashMap<String, String>()
  /**
   * Lets only one sendClaim run at a time; it is reset in finally, so a thrown request does not
   * block later sends.
   */
  private var isSending = false

  var userEvent = MutableLiveData<User>()
  var observableShipmentCode = MutableLiveData<String>()
  var fromEvent = SingleLiveEvent<String>()
  var successComplaintEvent = SingleLiveEvent<Boolean>()

  init {
    uiScope.launch {
      val user = userRepository.getUser()

      user?.let {
        userEvent.value = it
      }
    }
  }

  fun setFrom(from: String = "") {
    this.from = from
    fromEvent.value = from
  }

  fun setShipmentCode(shipmentCode: String = "") {
    this.shipmentCode = shipmentCode
    observableShipmentCode.value = shipmentCode
  }

  fun validateForm(email: String = "", phone: String = "", detail: String) {
    // A non-empty origin selects phone contact with group set to that origin and no email check.
    // An empty origin requires a well-formed email and uses group "shipment".
    if (from.isNotEmpty()) {
      if (detail.isEmpty() or detail.isBlank()) {
        onError.value = AppError(ErrorType.DETAIL_EMPTY)
      } else {
        uiScope.launch {
          payload["message"] = detail
          payload["contact_me_via"] = "phone"
          payload["contact_me_value"] = phone
          payload["group"] = from

          sendClaim()
        }
      }
    } else {
      if (email.isEmpty() or email.isBlank()) {
        onError.value = AppError(ErrorType.EMAIL_EMPTY)
      } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
        onError.value = AppError(ErrorType.EMAIL_INVALID)
      } else {
        if (detail.isEmpty() or detail.isBlank()) {
          onError.value = AppError(ErrorType.DETAIL_EMPTY)
        } else {
          uiScope.launch {
            payload["message"] = detail
            payload["contact_me_via"] = "email"
            payload["contact_me_value"] = email
            payload["group"] = "shipment"

            sendClaim()
          }
        }
      }
    }
  }

  private suspend fun sendClaim() {
    if (isSending) return
    isSending = true
    isLoading.value = true
    // Copies the payload so later writes to the shared map do not alter the body being sent.
    val body = HashMap(payload)

    val res = try {
      withContext(Dispatchers.IO) {
        userRepository.sendClaim(shipmentCode, body)
      }
    } finally {
      isSending = false
    }

    isLoading.value = false

    if (res.status == ResourceState.SUCCESS) {
      successComplaintEvent.call()
    } else {
      // No error code maps to an internet error, 503 to a server error, and 404 to OTHER using
      // codeMessage or, if null, message.
      when {
        res.error?.code == null -> onError.value = AppError(ErrorType.INTERNET_ERROR, "")
        res.error?.code!! >= 500 -> onError.value = AppError(ErrorType.SERVER_ERROR, res.error?.message)
        else -> onError.value = AppError(
          ErrorType.OTHER, if (res.error?.codeMessage == null) res.error?.message else res.error?.codeMessage
        )
      }
    }
  }

  override fun onCleared() {
    super.onCleared()
    // Cancels any pending user load or claim send.
    uiScope.cancel()
  }
}
