package com.ixvadex.market.checkout

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.ixvadex.base.BaseViewModel
import com.ixvadex.data.model.User
import com.ixvadex.data.repository.settingRepository.SettingRepository
import com.ixvadex.data.repository.shipmentRepository.ShipmentRepository
import com.ixvadex.data.repository.userRepository.UserRepository
import com.ixvadex.data.source.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MarketCheckoutViewModel(
    internal val userRepository: UserRepository,
    internal val settingRepository: SettingRepository,
    internal val shipmentRepository: ShipmentRepository
) : BaseViewModel() {
    private var userData : User? = null

    // Loads the AstraPay balance and keeps the stored AstraPay token marker in sync with it.
    fun getAstraPayBalance(){
        viewModelScope.launch {
            isLoading().value = true
            val res = shipmentRepository.getAstraPayBalance()
            // The loading flag is cleared before branching, so it resets on both success and
            // error.
            isLoading().value = false
            when(res){
                is Result.Success ->{
                    val data = res.data as JsonObject
                    astraPayBalance.value = data["balance"].toString()
                    // The marker is written only when it is missing, so the stored user and both
                    // views are touched only when AstraPay availability changes.
                    if(getUserData()?.astrapayToken.isNullOrEmpty()){
                        getUserData()?.astrapayToken = "astrapayToken"
                        getUserData()?.let { userRepository.save(it) }
                        renderPaymentSummary()
                        renderPaymentMethod()
                    }
                }
                is Result.Error -> {
                    Log.e("Error:", " AstraPay : Balance")
                    // A failed balance call clears the marker so AstraPay shows as unavailable. If
                    // it is already empty, nothing is saved or re-rendered.
                    if(!getUserData()?.astrapayToken.isNullOrEmpty()){
                        getUserData()?.astrapayToken = ""
                        getUserData()?.let { userRepository.save(it) }
                        renderPaymentSummary()
                        renderPaymentMethod()
                    }
                }
            }
        }
    }

    fun bindPaymentDana() {
        viewModelScope.launch {
            isLoading().value = true
            val res = shipmentRepository.bindPaymentDana()
            isLoading().value = false

            when (res) {
                is Result.Success -> openBindPaymentDanaEvent.value = res.data
                is Result.Error -> {
                    handleGenericError(res.exception, userRepository, settingRepository)
                }
            }
        }
    }

    fun loginPaymentDana(authCode: String, dummyStatus: String) {
        viewModelScope.launch {
            isLoading().value = true
            val res = shipmentRepository.loginPaymentDana(mapOf("auth_code" to authCode))
            isLoading().value = false

            when (res) {
                is Result.Success -> {
                    res.data.let {
                        if (it.has("access_token")) {
                            // Without "access_token" in the response nothing is stored, and the
                            // waiting-payment check below is never reached.
                            getUserData()?.danaToken = it.get("access_token").asString ?: ""
                            getUserData()?.let { user -> userRepository.save(user) }
                            renderPaymentSummary()
                            // This runs only after the new token is saved and the summary
                            // re-rendered. dummyStatus is passed through unchanged.
                            validateWaitingPaymentBeforeOrderProduct(dummyStatus)
                        }
                    }
                }
                is Result.Error -> {
                    handleGenericError(res.exception, userRepository, settingRepository)
                }
            }
        }
    }

    fun unbindPaymentDana() {
        viewModelScope.launch {
            isLoading().value = true
            val res = shipmentRepository.unbindPaymentDana()
            isLoading().value = false

            when (res) {
                is Result.Success -> {
                    // The token is cleared and saved only after the server confirms the unbind. On
                    // error the stored token is kept.
                    getUserData()?.danaToken = ""
                    getUserData()?.let { user -> userRepository.save(user) }
                    renderPaymentSummary()
                    renderPaymentMethod()
                }
                is Result.Error -> {
                    handleGenericError(res.exception, userRepository, settingRepository)
                }

            }
        }
    }

    fun bindPaymentGopay(code: String, phone: String) {
        viewModelScope.launch {
            isLoading().value = true
            val params = mapOf("phone" to phone,
                "country_code" to code)
            // Only this repository call is moved to the IO dispatcher. The loading flag and event
            // updates stay on viewModelScope's main dispatcher.
            val res = withContext(Dispatchers.IO) {
                shipmentRepository.bindPaymentGopay(params)
            }
            isLoading().value = false

            when (res) {
                is Result.Success -> openBindPaymentGopayEvent.value = res.data
                is Result.Error -> {
                    handleGenericError(res.exception, userRepository, settingRepository)
                }
            }
        }
    }

}
