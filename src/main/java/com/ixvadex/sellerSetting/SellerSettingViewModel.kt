/*
 * Runs the seller settings screen: seller activation and agreement, bank account entry, paged
 * balance history and shipment detail lookup. Most actions launch in viewModelScope, set isLoading
 * around a repository call and publish the result to LiveData or a one-shot SingleLiveEvent,
 * sending Result.Error to handleGenericError. checkIsActivated caches the user in userData, which
 * agreeAsSeller later copies and saves, so it must run first. History paging keeps its offset and
 * its growing list in this instance between calls.
 */
package com.ixvadex.sellerSetting

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.base.BaseViewModel
import com.ixvadex.base.SingleLiveEvent
import com.ixvadex.data.local.entity.Credit
import com.ixvadex.data.model.BankAccount
import com.ixvadex.data.model.User
import com.ixvadex.data.model.sellertransaction.SellerBalanceTransaction
import com.ixvadex.data.model.settings.BankName
import com.ixvadex.data.model.shipment.DetailShipment
import com.ixvadex.data.repository.settingRepository.SettingRepository
import com.ixvadex.data.repository.shipmentRepository.ShipmentRepository
import com.ixvadex.data.repository.userRepository.UserRepository
import com.ixvadex.data.source.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SellerSettingViewModel(
    private val userRepository: UserRepository,
    private val settingRepository: SettingRepository,
    private val shipmentRepository: ShipmentRepository
) : BaseViewModel() {

    val userCredit: LiveData<Credit> = userRepository.getCredit()
    var isActivatedEvent: SingleLiveEvent<Boolean> = SingleLiveEvent()
    var agreeAsSellerEvent: SingleLiveEvent<Boolean> = SingleLiveEvent()
    var observableBankAccount: MutableLiveData<List<BankAccount>> = MutableLiveData()
    var observableBankName: MutableLiveData<List<BankName>> = MutableLiveData()
    var isBankAccountSavedEvent: SingleLiveEvent<Boolean> = SingleLiveEvent()
    var observableSellerBalanceTransactionHistories: MutableLiveData<List<SellerBalanceTransaction>> = MutableLiveData()
    var openShipmentDetailEvent: SingleLiveEvent<DetailShipment> = SingleLiveEvent()

    /**
     * Set by checkIsActivated; agreeAsSeller saves nothing while this is null.
     */
    var userData: User? = null
    /**
     * Counts rows received so far, not pages; it is the offset sent with the next history request.
     */
    private var offsetSellerBalanceTransactionHistories = 0
    private var sellerBalanceTransactionHistories: MutableList<SellerBalanceTransaction> = ArrayList()
    private var limitSellerBalanceTransactionHistories = 10

    fun checkIsActivated() {
        viewModelScope.launch {
            userData = userRepository.getUser()
            // Only an explicit false gives false; a missing user, seller data or flag all count as
            // activated.
            isActivatedEvent.value = userData?.ecodSeller?.isAgreeToBeSeller != false
        }
    }

    fun agreeAsSeller() {
        viewModelScope.launch {
            isLoading.value = true
            val result = userRepository.agreeAsSeller()

            if (result is Result.Success) {
                // If userData is null the copy and save are skipped, but the event below still
                // fires.
                userData = userData?.copy(ecodSeller = result.data.ecodSeller)
                userData?.let { userRepository.save(it) }
                agreeAsSellerEvent.value = true
            } else if (result is Result.Error) {
                handleGenericError(result.exception, userRepository, settingRepository)
            }

            // Runs after both branches, so loading is cleared on success and on error.
            isLoading.value = false
        }
    }

    fun getBankAccount() {
        // Publishes the stored user's bank accounts, or null when there is no stored user or
        // seller data.
        observableBankAccount.value = userRepository.getUser()?.ecodSeller?.bankAccount
    }

    fun getBankName() {
        viewModelScope.launch {
            val bankName = withContext(Dispatchers.IO) { settingRepository.getBankName() }
            observableBankName.value = bankName
        }
    }

    fun createSellerBankAccount(bank: String, name: String, number: String, isEdit: Boolean = false) {
        // Fields are checked in order and only the first empty one is reported, e.g. empty bank
        // and name yield only SELLER_BANK_NAME_EMPTY.
        val error = when {
            bank.isEmpty() -> AppError(ErrorType.SELLER_BANK_NAME_EMPTY, "")
            name.isEmpty() -> AppError(ErrorType.SELLER_ACCOUNT_NAME_EMPTY, "")
            number.isEmpty() -> AppError(ErrorType.SELLER_ACCOUNT_NUMBER_EMPTY, "")
            else -> null
        }

        if (error != null) {
            // Validation fails before the coroutine starts, so isLoading is never set and no
            // request is made.
            onError.postValue(error)
            return
        }

        viewModelScope.launch {
            isLoading.value = true
            val bankNames = withContext(Dispatchers.IO) { settingRepository.getBankName() }
            // Fall back to the first bank when none matches the chosen description
            val selectedBankName = bankNames?.find {
                it.description == bank
            } ?: bankNames?.firstOrNull()

            val params = HashMap<String, String>()
            // The bank is matched by description but sent by displayName; an empty string is sent
            // when the bank list is null or empty.
            params["bank_name"] = selectedBankName?.displayName ?: ""
            params["account_name"] = name
            params["account_number"] = number

            // isEdit picks the edit endpoint; both take the same params.
            val result = if (isEdit) {
                userRepository.editSellerBankAccount(params)
            } else {
                userRepository.createSellerBankAccount(params)
            }

            if (result is Result.Success) {
                // Store the returned user, keeping the tokens of the current session
                val apiToken = userRepository.getApiToken()
                val danatoken = userRepository.getUser()?.danaToken
                val astrapayToken = userRepository.getUser()?.astrapayToken
                // Uses the returned user, else the stored one, else an empty User, then overlays
                // the three saved tokens on it.
                val user = (result.data ?: userRepository.getUser() ?: User()).copy(apiToken = apiToken, danaToken = danatoken, astrapayToken = astrapayToken)
                userRepository.save(user)
                // Fires the saved event with no payload.
                isBankAccountSavedEvent.call()
            } else if (result is Result.Error) {
                handleGenericError(result.exception, userRepository, settingRepository)
            }

            isLoading.value = false
        }
    }

    fun getSellerBalanceTransactionHistories(resetOffset: Boolean = false) {
        viewModelScope.launch {
            // The offset is reset before the request; the old list is only cleared once a page
            // arrives, so on error the screen keeps the old rows.
            if (resetOffset) offsetSellerBalanceTransactionHistories = 0
            isLoading.value = true

            val result = userRepository.getSellerBalanceTransactionHistory(
                limitSellerBalanceTransactionHistories,
                offsetSellerBalanceTransactionHistories
            )

            if (result is Result.Success) {
                // Offset 0 means a first or reset load, so earlier rows are dropped instead of
                // appended.
                if (offsetSellerBalanceTransactionHistories == 0) {
                    sellerBalanceTransactionHistories.clear()
                }

                sellerBalanceTransactionHistories.addAll(result.data)
                observableSellerBalanceTransactionHistories.value = sellerBalanceTransactionHistories
                // E.g. pages of 10 then 3 rows move the offset 0 to 10 to 13; an empty page leaves
                // it unchanged.
                offsetSellerBalanceTransactionHistories += result.data.size
            } else if (result is Result.Error) {
                handleGenericError(result.exception, userRepository, settingRepository)
            }

            isLoading.value = false
        }
    }

    fun getShipmentDetails(shipmentCode: String) {
        viewModelScope.launch {
            isLoading.value = true
            val result = shipmentRepository.getShipmentDetails(shipmentCode)

            if (result is Result.Success) {
                // The detail is tagged with viewType "fm" before it is emitted.
                result.data.viewType = "fm"
                openShipmentDetailEvent.value = result.data
            } else if (result is Result.Error) {
                handleGenericError(result.exception, userRepository, settingRepository)
            }

            isLoading.value = false
        }
    }
}
