/*
 * Backs a claim form: it checks whether a shipment code may be claimed, submits a claim, and loads
 * claim histories, claim reasons, the bank list and one claim's detail. Each public method
 * launches a coroutine in viewModelScope, raises isLoading, runs one repository call on
 * Dispatchers.IO, lowers isLoading back on the main dispatcher, then posts the outcome to a
 * SingleLiveEvent the screen observes. Except in checkAwb, errors go through the same ladder onto
 * onError: a 400 with a message, then a null code, then 500 and above, then anything else. Of the
 * fields, these methods read only shipmentCode; the rest hold form state for the screen.
 */
package com.ixvadex.formClaim

import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.base.BaseViewModel
import com.ixvadex.base.SingleLiveEvent
import com.ixvadex.data.model.User
import com.ixvadex.data.model.claim.ClaimHistories
import com.ixvadex.data.model.claim.DetailClaim
import com.ixvadex.data.model.claim.RequestClaim
import com.ixvadex.data.model.shipment.DetailShipment
import com.ixvadex.data.repository.userRepository.UserRepository
import com.ixvadex.data.source.Result
import com.ixvadex.extension.getString
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The repository provides both the cached user, read once at construction, and every network call
 * below.
 */
class FormClaimViewModel(private val userRepository: UserRepository) :
    BaseViewModel() {
    /**
     * Filled only at construction, so a user change made later in the repository is not reflected
     * here.
     */
    var userData: User? = userRepository.getUser()
    /**
     * Must be set before checkAwb, which sends it unchanged; the empty default is sent as is if
     * nothing was set.
     */
    var shipmentCode = ""
    var btnSearchClaim = false
    var successCheckAwb : SingleLiveEvent<Boolean> = SingleLiveEvent()
    var awbNotAllowForClaim : SingleLiveEvent<Boolean> = SingleLiveEvent()
    var failedCheckAwb : SingleLiveEvent<String> = SingleLiveEvent()
    var shipment = DetailShipment()
    var successRequestClaim: SingleLiveEvent<Boolean> = SingleLiveEvent()
    var requestClaim = RequestClaim()
    var selectedClaimReason = JsonObject()
    var selectedBank = JsonObject()
    /**
     * Default query for the history list; nothing here applies it, so the caller must pass it to
     * getListClaimHostories.
     */
    var paramHistories = mapOf("page" to "1", "limit" to "10","date_filter" to "7")
    var listClaimHistories: SingleLiveEvent<ClaimHistories> = SingleLiveEvent()
    var listClaimHistoriesError: SingleLiveEvent<Boolean> = SingleLiveEvent()
    var minClaim = 10000
    var minClaimWithID = 200001
    var amountSubmission: Int? = null
    var claimReasonsString = mutableListOf<String>()
    var claimReasonsObserve: SingleLiveEvent<List<JsonObject>> = SingleLiveEvent()
    var claimReasonsObject = mutableListOf<JsonObject>()
    var bankListObserve: SingleLiveEvent<List<JsonObject>> = SingleLiveEvent()
    var bankListObject = mutableListOf<JsonObject>()
    var listBankName = mutableListOf<String>()

    var detailClaimObserve: SingleLiveEvent<DetailClaim> = SingleLiveEvent()
    var detailClaim = DetailClaim()
    var ticketNumber: String =""

    /**
     * Failures here go to failedCheckAwb instead of onError, so a screen observing only onError
     * will miss them; the posted codeMessage may be null.
     */
    fun checkAwb() {
        viewModelScope.launch {
            isLoading.value = true
            val result = withContext(Dispatchers.IO) {
                userRepository.checkAWBClaim(shipmentCode)
            }
            isLoading.value = false
            if (result is Result.Success) {
                // Only shipments without a channel may be claimed
                if (result.data.channel.isNullOrEmpty()){
                    // Shipment is replaced only when the code is claimable, so a rejected code
                    // leaves the previously found shipment in place.
                    shipment = result.data
                    successCheckAwb.call()
                }else{
                    awbNotAllowForClaim.call()
                }
            }else if (result is Result.Error){
                failedCheckAwb.value = result.exception.codeMessage
            }
        }
    }

    /**
     * Takes the claim as a parameter; the requestClaim field is not read.
     */
    fun requestClaim(claim: RequestClaim) {
        viewModelScope.launch {
            isLoading.value = true
            val result = withContext(Dispatchers.IO) {
                userRepository.requestClaim(claim)
            }
            isLoading.value = false
            if (result is Result.Success) {
                // Ticket number is stored before the event fires so an observer of
                // successRequestClaim can read it at once.
                ticketNumber = result.data.getString("ticket_number")
                successRequestClaim.call()
            }else if (result is Result.Error){
                // Only a 400 with a non-empty message stops here; a 400 whose codeMessage is ""
                // falls through, fails the >= 500 test and ends as OTHER with that empty string,
                // because ?: replaces only null.
                if (result.exception.code != null && 400 == result.exception.code){
                    if (!result.exception.codeMessage.isNullOrEmpty()){
                        onError.value = AppError(ErrorType.OTHER, result.exception.codeMessage)
                        return@launch
                    }
                }
                // A missing status code is reported as a connection problem with an empty message.
                if (result.exception.code == null){
                    onError.value = AppError(ErrorType.INTERNET_ERROR, "")
                }else{
                    // The null case took the branch above, so code is non-null here; for example,
                    // 503 gives SERVER_ERROR.
                    if (result.exception.code!! >= 500){
                        onError.value = AppError(ErrorType.SERVER_ERROR, result.exception.codeMessage)
                    }else{
                        // For example, code 404 with a null codeMessage reports the exception's
                        // message instead.
                        onError.value = AppError(ErrorType.OTHER, result.exception.codeMessage ?: result.exception.message)
                    }
                }
            }
        }
    }

    /**
     * Uses the same error ladder as requestClaim, but first sets listClaimHistoriesError on any
     * error, so the list screen is told even when onError also fires.
     */
    fun getListClaimHostories(param: Map<String, String>){
        viewModelScope.launch {
            isLoading.value = true
            val result = withContext(Dispatchers.IO){
                userRepository.getListClaimHistories(param)
            }
            isLoading.value = false
            if (result is Result.Success){
                listClaimHistories.value = result.data
            }else if (result is Result.Error){
                // Set before the 400 check, so it is raised even on the early return below.
                listClaimHistoriesError.value = true
                if (result.exception.code != null && 400 == result.exception.code){
                    if (!result.exception.codeMessage.isNullOrEmpty()){
                        onError.value = AppError(ErrorType.OTHER, result.exception.codeMessage)
                        return@launch
                    }
                }
                if (result.exception.code == null){
                    onError.value = AppError(ErrorType.INTERNET_ERROR, "")
                }else{
                    if (result.exception.code!! >= 500){
                        onError.value = AppError(ErrorType.SERVER_ERROR, result.exception.codeMessage)
                    }else{
                        onError.value = AppError(ErrorType.OTHER, result.exception.codeMessage ?: result.exception.message)
                    }
                }
            }
        }
    }

    /**
     * Posts the reasons to claimReasonsObserve only; claimReasonsString and claimReasonsObject are
     * not filled here and must be built by the observer.
     */
    fun getListClaimReasons(){
        viewModelScope.launch {
            isLoading.value = true
            val result = withContext(Dispatchers.IO){
                userRepository.getClaimReason()
            }
            isLoading.value = false
            if (result is Result.Success){
                claimReasonsObserve.value = result.data
            }else if (result is Result.Error){
                if (result.exception.code != null && 400 == result.exception.code){
                    if (!result.exception.codeMessage.isNullOrEmpty()){
                        onError.value = AppError(ErrorType.OTHER, result.exception.codeMessage)
                        return@launch
                    }
                }
                if (result.exception.code == null){
                    onError.value = AppError(ErrorType.INTERNET_ERROR, "")
                }else{
                    if (result.exception.code!! >= 500){
                        onError.value = AppError(ErrorType.SERVER_ERROR, result.exception.codeMessage)
                    }else{
                        onError.value = AppError(ErrorType.OTHER, result.exception.codeMessage ?: result.exception.message)
                    }
                }
            }
        }
    }

    /**
     * Posts to bankListObserve only; bankListObject and listBankName are left for the observer to
     * fill.
     */
    fun getBankList(){
        viewModelScope.launch {
            isLoading.value = true
            val result = withContext(Dispatchers.IO){
                userRepository.getBankList()
            }
            isLoading.value = false
            if (result is Result.Success){
                bankListObserve.value = result.data
            }else if(result is Result.Error){
                if (result.exception.code != null && 400 == result.exception.code){
                    if (!result.exception.codeMessage.isNullOrEmpty()){
                        onError.value = AppError(ErrorType.OTHER, result.exception.codeMessage)
                        return@launch
                    }
                }
                if (result.exception.code == null){
                    onError.value = AppError(ErrorType.INTERNET_ERROR, "")
                }else{
                    if (result.exception.code!! >= 500){
                        onError.value = AppError(ErrorType.SERVER_ERROR, result.exception.codeMessage)
                    }else{
                        onError.value = AppError(ErrorType.OTHER, result.exception.codeMessage ?: result.exception.message)
                    }
                }
            }
        }
    }

    /**
     * Passes param unchanged to the ticket lookup and posts the detail to detailClaimObserve; the
     * detailClaim and ticketNumber fields are not read or written here.
     */
    fun getDetailClaim(param: Map<String, String>){
        viewModelScope.launch {
            isLoading.value = true
            val result = withContext(Dispatchers.IO){
                userRepository.getDetailClaimByTicket(param)
            }
            isLoading.value = false
            if (result is Result.Success){
                detailClaimObserve.value = result.data
            }else if (result is Result.Error){
                if (result.exception.code != null && 400 == result.exception.code){
                    if (!result.exception.codeMessage.isNullOrEmpty()){
                        onError.value = AppError(ErrorType.OTHER, result.exception.codeMessage)
                        return@launch
                    }
                }
                if (result.exception.code == null){
                    onError.value = AppError(ErrorType.INTERNET_ERROR, "")
                }else{
                    if (result.exception.code!! >= 500){
                        onError.value = AppError(ErrorType.SERVER_ERROR, result.exception.codeMessage)
                    }else{
                        onError.value = AppError(ErrorType.OTHER, result.exception.codeMessage ?: result.exception.message)
                    }
                }
            }
        }
    }
}
