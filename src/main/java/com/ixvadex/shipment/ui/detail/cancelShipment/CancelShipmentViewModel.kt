/*
 * Loads cancellation reasons and a document size from settings, and sends cancel requests for
 * shipments or marketplace orders, reporting outcomes through LiveData. getCancellationReasons
 * fills cancellationReasons, which cancelShipment then searches to turn the chosen reason into
 * lang.en and lang.indo fields; if it has not finished, the raw reason is sent for both. Both
 * cancel paths set isLoading around the IO call. On success they post a (reason, message) pair on
 * cancelShipmentEvent. On failure they pick between onError and handleGenericError.
 */
package com.ixvadex.shipment.ui.detail.cancelShipment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.base.BaseViewModel
import com.ixvadex.base.SingleLiveEvent
import com.ixvadex.data.ResourceState
import com.ixvadex.data.model.settings.CancellationReasons
import com.ixvadex.data.repository.settingRepository.SettingRepository
import com.ixvadex.data.repository.shipmentRepository.ShipmentRepository
import com.ixvadex.data.repository.userRepository.UserRepository
import com.ixvadex.data.source.Result
import com.ixvadex.data.source.market.MarketRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CancelShipmentViewModel (private val settingsRepository: SettingRepository, private val userRepository: UserRepository,
                               private val shipmentRepository: ShipmentRepository, private val marketRepository: MarketRepository, var docSize: String? = null)
    : BaseViewModel() {
    /**
     * Stays empty until getCancellationReasons finishes; cancelShipment matches against it by
     * value.
     */
    var cancellationReasons: List<CancellationReasons>? = arrayListOf()
    /**
     * Pairs the reasons (empty list when the repository returns null) with the user's language,
     * which falls back to "id" when there is no user.
     */
    var observableCancellationReason: MutableLiveData<Pair<List<CancellationReasons>, String>> = MutableLiveData()
    /**
     * Fires once per cancel; the first element is the reason label and the second is the server
     * message, or "" if it has none.
     */
    var cancelShipmentEvent: SingleLiveEvent<Pair<String, String>> = SingleLiveEvent()

    fun getCancellationReasons() {
        viewModelScope.launch {
            cancellationReasons = withContext(Dispatchers.IO){ settingsRepository.getCancellationReasons() }
            val user = withContext(Dispatchers.IO){ userRepository.getUser() }
            observableCancellationReason.value = (cancellationReasons ?: emptyList()) to (user?.language ?: "id")
        }

    }

    fun documentsetup() {
        viewModelScope.launch {
            // Only the first document menu entry counts; a null or empty menu leaves docSize
            // unchanged, while a null dimension sets it to "".
            val shipmentDocmenu = withContext(Dispatchers.IO){ settingsRepository.getDocumentMenu() }?.firstOrNull()
            shipmentDocmenu?.let {
                docSize = it.dimension ?: ""
            }
        }

    }



    fun cancelShipment(shipmentCode: String, reason: String) {
        viewModelScope.launch {
            // If several reasons share the same value, the first one wins; no match means the raw
            // reason text is sent instead.
            val item: CancellationReasons? = cancellationReasons?.firstOrNull { it.value == reason }
            isLoading.value = true
            // A matched reason sends lang.en as "reason" and lang.indo as "reason_id", and its
            // lang must be non-null for the !! to pass; an unmatched "x" sends
            // {"reason":"x","reason_id":"x"}.
            val request= withContext(Dispatchers.IO){shipmentRepository.cancelShipment(shipmentCode,item?.let { mapOf("reason" to it.lang!!.en, "reason_id" to it.lang!!.indo) }?: mapOf("reason" to reason, "reason_id" to reason) )}
            isLoading.value = false
            // Every status other than SUCCESS takes the failure branch.
            when(request.status){
                ResourceState.SUCCESS -> {
                    // The server message is used only when present and non-empty, otherwise an empty string
                    cancelShipmentEvent.value = (item?.lang?.en ?: reason) to (request.data?.takeIf {it.has("message")}?.run { get("message")?.asString?.takeIf { it.isNullOrEmpty() }?.run { "" }?:get("message")?.asString }?:"")
                }
                else ->{
                    // These two checks run in order, and each shows the server's codeMessage
                    // unchanged instead of using the generic handling.
                    if(request.error?.codeType?.contains("not_allowed_canceled_when_papv") == true)
                        onError.value = AppError(ErrorType.OTHER, request.error.codeMessage)
                    else if(request.error?.codeMessage?.contains("ShopeePay") == true)
                        onError.value = AppError(ErrorType.OTHER, request.error.codeMessage)
                    else
                        handleGenericError(request.error, userRepository, settingsRepository)

                }
            }
        }

    }

    /**
     * Unlike cancelShipment, this sends the reason as given, without looking it up in
     * cancellationReasons.
     */
    fun cancelOrder(orderId: String, reason: String) {
        viewModelScope.launch {
            isLoading.value = true
            val request= withContext(Dispatchers.IO){marketRepository.cancelOrder(mapOf("order_id" to orderId, "reason" to reason) )}
            isLoading.value = false
            when(request){
                is Result.Success -> {
                    // The first element is the raw reason, since no reason lookup takes place
                    // here.
                    cancelShipmentEvent.value = (reason) to (request.data?.takeIf {it.has("message")}?.run { get("message")?.asString?.takeIf { it.isNullOrEmpty() }?.run { "" }?:get("message")?.asString }?:"")
                }
                is Result.Error ->{
                    if(request.exception.codeType?.contains("not_allowed_canceled_when_papv") == true)
                        onError.value = AppError(ErrorType.OTHER, request.exception.codeMessage)
                    else if(request.exception.codeMessage?.contains("ShopeePay") == true)
                        onError.value = AppError(ErrorType.OTHER, request.exception.codeMessage)
                    else
                        handleGenericError(request.exception, userRepository, settingsRepository)

                }
                else -> {}
            }
        }

    }
}
