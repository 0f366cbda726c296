/*
 * Holds the top-up amount and chosen bank and performs the top-up request. topUpBank rejects a
 * blank id through selectPaymentEvent; otherwise it calls the repository on the IO dispatcher
 * inside a scope bound to viewModelJob, sets isLoading around the call and publishes either the
 * TopUp result or a classified AppError. onCleared cancels the job so pending work stops with the
 * screen.
 */
package com.ixvadex.credit.listBank

import android.os.Bundle
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.base.BaseViewModel
import com.ixvadex.base.SingleLiveEvent
import com.ixvadex.data.ResourceState
import com.ixvadex.data.model.shipment.AdminFee
import com.ixvadex.data.model.wallet.TopUp
import com.ixvadex.data.repository.userRepository.UserRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ListBankViewModel(private val userRepository: UserRepository): BaseViewModel(){

    var amount: Int = 0
    /**
     * A SupervisorJob keeps one failed launch from cancelling other coroutines in uiScope.
     */
    private val viewModelJob = SupervisorJob()
    lateinit var bank: Bundle
    private val uiScope = CoroutineScope(Dispatchers.Main + viewModelJob)
    var selectPaymentEvent: SingleLiveEvent<Boolean> = SingleLiveEvent()
    var observableVirtualNumber: SingleLiveEvent<TopUp> = SingleLiveEvent()

    override fun onCleared() {
        super.onCleared()
        viewModelJob.cancel()
    }

    fun topUpBank(bankId: String){

        // An id of "" or "  " trims to empty and only triggers the selection alert; no request is
        // sent.
        if (bankId.trim().length == 0){
            selectPaymentEvent.value = true
        } else {
            uiScope.launch {
                isLoading.value = true
                val resource = withContext(Dispatchers.IO){
                    userRepository.topUpBank(amount, bankId, AdminFee())
                }

                isLoading.value = false
                if (resource.status == ResourceState.SUCCESS) {
                    observableVirtualNumber.value = resource.data
                } else {
                    // no error code means the request never reached the server
                    if (resource.error?.code == null) {
                        onError.value = AppError(ErrorType.INTERNET_ERROR, "")
                    } else if (resource.error?.code!! >= 500) {
                        onError.value = AppError(ErrorType.SERVER_ERROR, resource.error?.codeMessage)
                    } else {
                        onError.value = AppError(ErrorType.OTHER, resource.error?.codeMessage)
                    }
                }

            }
        }
    }
}
