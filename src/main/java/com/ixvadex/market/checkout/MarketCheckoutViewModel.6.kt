package com.ixvadex.market.checkout

import androidx.lifecycle.viewModelScope
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.base.BaseViewModel
import com.ixvadex.data.repository.settingRepository.SettingRepository
import com.ixvadex.data.repository.shipmentRepository.ShipmentRepository
import com.ixvadex.data.repository.userRepository.UserRepository
import com.ixvadex.data.source.Result
import java.net.HttpURLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Payment flows for GoPay and AstraPay: linking, logging in, and unbinding, each run as a
// coroutine that updates the loading state and reports errors.
class MarketCheckoutViewModel(
    private val shipmentRepository: ShipmentRepository,
    private val userRepository: UserRepository,
    private val settingRepository: SettingRepository
) : BaseViewModel() {

    fun loginPaymentGopay (dummyStatus: String) {
        viewModelScope.launch {
            isLoading().value = true
            // The user is read before the network call, and that same copy is what gets saved with
            // the new token.
            val user = withContext(Dispatchers.IO){userRepository.getUser()}
            val response = withContext(Dispatchers.IO){shipmentRepository.loginPaymentGopay()}
            // Loading is cleared before branching, so every outcome ends with the indicator off,
            // including Result.Loading.
            isLoading().value = false
            when (response) {
                is Result.Loading -> {}
                is Result.Success -> {
                    response.data.apply {
                        // Nothing is saved or re-rendered when the response has no wallet token.
                        // The success then ends with only the loading indicator cleared.
                        if (this.has("gopay_wallet_token")) {
                            val token = this.get("gopay_wallet_token").asString
                            // A null token is stored as an empty string, which the unbind path
                            // also uses for an unlinked wallet.
                            user?.gopayWalletToken = token?:""
                            user?.let { userRepository.save(it) }
                            renderPaymentSummary()
                            // dummyStatus is only used here, after the token is stored.
                            validateWaitingPaymentBeforeOrderProduct(dummyStatus)
                        }
                    }
                }
                is Result.Error -> {
                    handleGenericError(
                        response.exception,
                        userRepository,
                        settingRepository
                    )
                    // A 404 on login leads to an unbind call, which clears the stored GoPay token
                    // on success. This runs after the generic error handling, not instead of it.
                    if (response.exception.code == HttpURLConnection.HTTP_NOT_FOUND) {
                        unbindPaymentGopay()
                    }
                }
            }
        }
    }

    fun unbindPaymentGopay() {
        viewModelScope.launch {
            isLoading().value = true
            val user = withContext(Dispatchers.IO){userRepository.getUser()}
            val response = withContext(Dispatchers.IO){shipmentRepository.unbindPaymentGopay()}
            isLoading().value = false
            when (response) {
                is Result.Loading -> {}
                is Result.Success -> {
                    // An empty token marks GoPay as unlinked before the summary and method views
                    // are redrawn.
                    user?.gopayWalletToken = ""
                    user?.let { userRepository.save(it) }
                    renderPaymentSummary()
                    renderPaymentMethod()
                }
                is Result.Error -> {
                    handleGenericError(
                        response.exception,
                        userRepository,
                        settingRepository
                    )
                }
            }
        }
    }

    fun bindPaymentAstraPay() {
        viewModelScope.launch {
            isLoading().value = true
            val response = shipmentRepository.linkPaymentAstraPay()
            isLoading().value = false
            when (response) {
                is Result.Loading -> {}
                is Result.Success -> {
                    // The data goes to the view to open the linking flow. No token is stored at
                    // this step.
                    openLinkPaymentAstraPayEvent.value = response.data
                }
                is Result.Error -> {
                    handleGenericError(
                        response.exception,
                        userRepository,
                        settingRepository
                    )
                }
            }
        }
    }

    fun loginPaymentAstraPay(dummyStatus: String) {
        viewModelScope.launch {
            isLoading().value = true
            val user = withContext(Dispatchers.IO){userRepository.getUser()}
            val response = withContext(Dispatchers.IO){shipmentRepository.loginPaymentAstraPay()}
            isLoading().value = false
            when (response) {
                is Result.Loading -> {}
                is Result.Success -> {
                    response.data.apply {
                        // The balance field decides whether AstraPay counts as logged in. Without
                        // it, nothing is saved.
                        if (this.has("balance")) {
                            astraPayBalance.value = this.get("balance").toString()
                            user?.astrapayToken = "astrapayToken"
                            user?.let { userRepository.save(it) }
                            renderPaymentSummary()
                            validateWaitingPaymentBeforeOrderProduct(dummyStatus)
                        }
                    }
                }
                is Result.Error -> {
                    handleGenericError(
                        response.exception,
                        userRepository,
                        settingRepository
                    )
                    // On a 404 the AstraPay binding is unbound, and the stored AstraPay token is
                    // cleared once that succeeds. This runs after the generic error handling.
                    if (response.exception.code == HttpURLConnection.HTTP_NOT_FOUND) {
                        unbindPaymentAstraPay()
                    }
                }
            }
        }
    }

    fun unbindPaymentAstraPay() {
        viewModelScope.launch {
            isLoading().value = true
            val response = withContext(Dispatchers.IO){shipmentRepository.unbindPaymentAstraPay()}
            isLoading().value = false
            when (response) {
                is Result.Loading -> {}
                is Result.Success -> {
                    getUserData()?.astrapayToken = ""
                    getUserData()?.let { userRepository.save(it) }
                    renderPaymentSummary()
                    renderPaymentMethod()
                }
                is Result.Error -> {
                    // A null code is reported as an internet error and skips the generic handler.
                    if (response.exception.code == null)
                        onError.value = AppError(ErrorType.INTERNET_ERROR, "")
                    else if (response.exception.codeType.equals(
                            "notFound",
                            ignoreCase = true
                        ) ||
                        response.exception.code == HttpURLConnection.HTTP_NOT_FOUND
                    ) {
                        onError.value =
                            AppError(ErrorType.ACCOUNT_NOT_FOUND, "Payment Method : ${response.exception.codeMessage}")
                    } else {
                        handleGenericError(
                            response.exception,
                            userRepository,
                            settingRepository
                        )
                    }
                }
            }
        }
    }

}
