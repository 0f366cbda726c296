/*
 * Fetches shipments from the repository on the IO dispatcher and publishes to observableShipments
 * only those whose status is in Status.historyShipment(). isLoading is set true before the fetch
 * and false after it. Any non-SUCCESS result is sent to onError instead. All work runs in uiScope,
 * whose SupervisorJob is cancelled in onCleared.
 */
package com.ixvadex.complaintClaim

import androidx.lifecycle.MutableLiveData
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.Status
import com.ixvadex.base.BaseViewModel
import com.ixvadex.data.ResourceState
import com.ixvadex.data.model.shipment.Shipment
import com.ixvadex.data.repository.shipmentRepository.ShipmentRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ComplaintClaimViewModel(
    private val shipmentRepository: ShipmentRepository
) : BaseViewModel() {

    private val viewModelJob = SupervisorJob()
    private val uiScope = CoroutineScope(Dispatchers.Main + viewModelJob)
    private var completedShipments: List<Shipment> = listOf()
    var observableShipments = MutableLiveData<List<Shipment>>()

    fun getOngoingShipments() {
        uiScope.launch {
            isLoading.value = true
            val data = withContext(Dispatchers.IO) {
                shipmentRepository.getShipments()
            }
            isLoading.value = false
            when (data.status) {
                ResourceState.SUCCESS -> {
                    // On SUCCESS the payload is asserted non-null with !!, so a null list throws
                    // here instead of reaching the filter.
                    completedShipments = data.data!!.filter { it.status in Status.historyShipment() }
                    observableShipments.value = completedShipments
                }
                else -> {
                    // A missing error code is reported as INTERNET_ERROR with an empty message.
                    // Any code is reported as OTHER, using codeMessage, or message when
                    // codeMessage is null.
                    when (data.error?.code) {
                        null -> onError.value =
                            AppError(type = ErrorType.INTERNET_ERROR, message = "")
                        else -> onError.value =
                            AppError(type = ErrorType.OTHER, message = data.error?.codeMessage ?: data.error?.message)
                    }
                }
            }

        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancelling the job stops any fetch still in flight, so it cannot write LiveData after
        // the ViewModel is cleared.
        viewModelJob.cancel()
    }
}
