/*
 * Backs the waiting-payment screen. It loads the user and settings lists when created, fetches the
 * pending payment for a transaction code and publishes it, and cancels a payment either by
 * transaction code or through the E-COD endpoint. After a successful cancel it deletes the local
 * record and reports back through events. It also turns a payment-method key into a header bundle
 * and a list of tutorial bundles for the UI. The guest flag used when cancelling is read from the
 * payload stored by findWaitingPayment, so it is only honoured once that fetch has finished.
 */
package com.ixvadex.pages.waitingPayment

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.R
import com.ixvadex.base.BaseViewModel
import com.ixvadex.base.SingleLiveEvent
import com.ixvadex.data.model.User
import com.ixvadex.data.model.settings.AdminFeeMultiLanguage
import com.ixvadex.data.model.settings.ContentText
import com.ixvadex.data.repository.settingRepository.SettingRepository
import com.ixvadex.data.repository.shipmentRepository.ShipmentRepository
import com.ixvadex.data.repository.userRepository.UserRepository
import com.ixvadex.data.source.Result
import java.util.ArrayList
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WaitingPaymentViewModel(
    private val settingsRepository: SettingRepository,
    val userRepository: UserRepository,
    val shipmentRepository: ShipmentRepository,
) : BaseViewModel() {

    /**
     * Null until the init coroutine's getUser call returns.
     */
    var userData: User? = null

    /**
     * Both settings lists stay null until their IO loads in init complete, so readers must handle
     * null.
     */
    var adminFeeMultiLanguage: List<AdminFeeMultiLanguage>? = null
    var contentText: List<ContentText>? = null

    /**
     * Last result of findWaitingPayment; cancelPayment reads its "asGuest" member from here.
     */
    var paymentWaitingPayload: JsonObject? = null
    /**
     * Receives the payload exactly as the repository returned it, so observers may get null.
     */
    val observableRenderWaitingPayment: MutableLiveData<JsonObject?> = MutableLiveData()
    /**
     * Header bundle for the chosen method: Int resource ids under "icon", "title" and sometimes
     * "body", or only a String "title" for an unknown key.
     */
    val observableGeneratedPaymentType: MutableLiveData<Bundle> =
        MutableLiveData()
    /**
     * Each item describes one expandable tutorial section; it is left untouched for unknown keys,
     * so an earlier list stays visible.
     */
    var observableGeneratedTutorial: MutableLiveData<List<Bundle>> = MutableLiveData()
    /**
     * Emits the action string given to the cancel call, letting observers tell a "silent" cancel
     * from a normal one.
     */
    val cancelPaymentEvent: SingleLiveEvent<String> = SingleLiveEvent()
    val timesUpPaymentEvent: SingleLiveEvent<Unit> = SingleLiveEvent()

    init {
        // The three loads run one after another in one coroutine: the user first on the scope's
        // dispatcher, then content text and then admin fees, each on IO.
        viewModelScope.launch {
            userData = userRepository.getUser()
            contentText = withContext(Dispatchers.IO) {
                settingsRepository.getContentText()
            }
            adminFeeMultiLanguage = withContext(Dispatchers.IO) {
                settingsRepository.getAdminFeeMultiLanguage()
            }
        }
    }

    fun findWaitingPayment(transactionCode: String) {
        viewModelScope.launch {
            // The payload is stored before publishing so a later cancelPayment sees the same
            // object observers were given.
            paymentWaitingPayload = shipmentRepository.getPaymentWaiting(transactionCode)
            observableRenderWaitingPayment.value = paymentWaitingPayload
        }
    }

    /**
     * cancel payment; the "silent" action shows no loading and no error
     */
    fun cancelPayment(transactionCode: String, costType: String = "", action: String = "") {
        viewModelScope.launch {
            // Silent cancels skip both the loading indicator here and the error report below.
            if (action != "silent") isLoading.value = true
            val parameter = mapOf(
                "transaction_code" to transactionCode,
                "reason" to "-",
            )
            // True only when a payload exists, has an "asGuest" member and that member reads as
            // true. For example, a null payload or one without the key gives false, and
            // {"asGuest": true} gives true.
            val asGuest =
                if (paymentWaitingPayload != null && paymentWaitingPayload?.get("asGuest") != null) {
                    paymentWaitingPayload?.get("asGuest")?.asBoolean ?: false
                } else false
            val response = shipmentRepository.cancelPayment(parameter, asGuest)
            if (action != "silent") isLoading.value = false
            // On success the local record is removed before the event fires, so an observer
            // reacting to the event no longer finds it.
            if (response is Result.Success) {
                deletePaymentWaiting(transactionCode)

                cancelPaymentEvent.value = action
            } else if (response is Result.Error) {
                // OVO payments count as cancelled even when the request fails
                if (listOf("OVO").contains(costType)) {
                    // The costType match is exact and case-sensitive: "OVO" takes this path, but
                    // "ovo" falls through to the error handling.
                    deletePaymentWaiting(transactionCode)
                    cancelPaymentEvent.value = action
                    return@launch
                }
                // A failed silent cancel ends here with no event and no error, and the local
                // record is kept.
                if (action != "silent") {
                    // A null error code is reported as an internet error with an empty message.
                    // Otherwise codeMessage is shown, falling back to the exception's message.
                    onError.value = if (response.exception.code == null) AppError(ErrorType.INTERNET_ERROR, "") else AppError(
                        ErrorType.OTHER,
                        message = response.exception.codeMessage ?: response.exception.message
                    )
                }
            }
        }
    }

    /**
     * cancel payment for E-COD
     */
    fun cancelPaymentEcod(shipmentCode: String, transactionCode: String, action: String) {
        viewModelScope.launch {
            // Unlike cancelPayment, this always shows loading and always reports errors, because
            // it has no silent mode.
            isLoading.value = true
            val parameter = mapOf(
                "shipment_code" to shipmentCode,
                "reason" to "-",
            )
            // The request is keyed by shipment code, but the local record deleted below is keyed
            // by the transaction code.
            val response = shipmentRepository.cancelPaymentEcod(parameter)
            if (response is Result.Success) {
                deletePaymentWaiting(transactionCode)
                cancelPaymentEvent.value = action
            } else if (response is Result.Error) {
                onError.value = if (response.exception.code == null) AppError(ErrorType.INTERNET_ERROR, "") else AppError(
                    ErrorType.OTHER,
                    message = response.exception.codeMessage ?: response.exception.message
                )
            }
            // Loading is cleared only after the success or error branch has run.
            isLoading.value = false
        }
    }

    /**
     * A plain, non-suspending call that both cancel paths make from inside their coroutines once
     * the server accepts the cancel.
     */
    fun deletePaymentWaiting(transactionCode: String){
        shipmentRepository.deletePaymentWaiting(transactionCode)
    }

    /**
     * Builds the UI data synchronously, so it must run where LiveData.value may be set.
     */
    fun generateWaitingPaymentDetail(key: String) {
        val tempData = ArrayList<Bundle>()

        // The key is lowercased with the default locale, so "BCA" and "bca" both reach the bca
        // branch.
        when (key.lowercase(Locale.getDefault())) {
            "astrapay" -> {
                // Each known branch sets the header before the tutorial list, so observers get the
                // header first.
                observableGeneratedPaymentType.value =
                    Bundle().apply {
                        putInt("icon", R.drawable.img_astrapay)
                        putInt("title", R.string.astra_pay_caps)
                    }
                tempData.add(
                    Bundle().apply {
                        putInt("title", R.string.astra_pay_caps)
                        // Every section starts collapsed and expandable. "list" holds a
                        // string-array resource id for the section's steps.
                        putBoolean("isExpandable", true)
                        putBoolean("expanded", false)
                        putInt("list", R.array.astra_pay_tutorial)
                    }
                )
                observableGeneratedTutorial.value = tempData
            }
            "bca" -> {
                observableGeneratedPaymentType.value =
                    Bundle().apply {
                        putInt("icon", R.drawable.icon_bank_bca)
                        putInt("title", R.string.bca)
                        // Bank transfer headers also carry a "body" string resource, which the
                        // e-wallet headers do not.
                        putInt("body", R.string.bca_account)
                    }
                tempData.add(
                    Bundle().apply {
                        putInt("title", R.string.atm_bca)
                        putBoolean("isExpandable", true)
                        putBoolean("expanded", false)
                        putInt("list", R.array.atm_bca_tutorial)
                    }
                )
                // BCA has three tutorial sections; Mandiri has two, and every other known method
                // has one.
                tempData.add(
                    Bundle().apply {
                        putInt("title", R.string.klik_bca)
                        putBoolean("isExpandable", true)
                        putBoolean("expanded", false)
                        putInt("list", R.array.klik_bca_tutorial)
                    }
                )
                tempData.add(
                    Bundle().apply {
                        putInt("title", R.string.m_bca)
                        putBoolean("isExpandable", true)
                        putBoolean("expanded", false)
                        putInt("list", R.array.m_bca_tutorial)
                    }
                )
                // The list is published only after all sections are added, so observers never see
                // a partial list.
                observableGeneratedTutorial.value = tempData
            }
            "mandiri" -> {
                observableGeneratedPaymentType.value =
                    Bundle().apply {
                        putInt("icon", R.drawable.icon_bank_mandiri)
                        putInt("title", R.string.mandiri)
                        putInt("body", R.string.mandiri_account)
                    }
                tempData.add(
                    Bundle().apply {
                        putInt("title", R.string.atm_mandiri)
                        putBoolean("isExpandable", true)
                        putBoolean("expanded", false)
                        putInt("list", R.array.atm_mandiri_tutorial)
                    }
                )
                tempData.add(
                    Bundle().apply {
                        putInt("title", R.string.internet_banking_mandiri)
                        putBoolean("isExpandable", true)
                        putBoolean("expanded", false)
                        putInt("list", R.array.ib_mandiri_tutorial)
                    }
                )
                // Mandiri's list is published once, after both sections are added.
                observableGeneratedTutorial.value = tempData
            }
            "permata" -> {
                observableGeneratedPaymentType.value =
                    Bundle().apply {
                        putInt("icon", R.drawable.icon_bank_permata)
                        putInt("title", R.string.permata)
                        putInt("body", R.string.permata_account)
                    }
                tempData.add(
                    Bundle().apply {
                        putInt("title", R.string.atm_permata)
                        putBoolean("isExpandable", true)
                        putBoolean("expanded", false)
                        putInt("list", R.array.atm_permata_tutorial)
                    }
                )
                // Permata has only the ATM section.
                observableGeneratedTutorial.value = tempData
            }
            "bni" -> {
                observableGeneratedPaymentType.value =
                    Bundle().apply {
                        putInt("icon", R.drawable.icon_bank_bni)
                        putInt("title", R.string.bni)
                        putInt("body", R.string.bni_account)
                    }
                tempData.add(
                    Bundle().apply {
                        putInt("title", R.string.atm_bni)
                        putBoolean("isExpandable", true)
                        putBoolean("expanded", false)
                        putInt("list", R.array.atm_bni_tutorial)
                    }
                )
                // BNI likewise has only the ATM section.
                observableGeneratedTutorial.value = tempData
            }
            "shopeepay" -> {
                observableGeneratedPaymentType.value =
                    Bundle().apply {
                        putInt("icon", R.drawable.img_shopee_pay)
                        putInt("title", R.string.shopeepay)
                    }
                tempData.add(
                    Bundle().apply {
                        putInt("title", R.string.shopeepay)
                        putBoolean("isExpandable", true)
                        putBoolean("expanded", false)
                        putInt("list", R.array.shopeepay_tutorial)
                    }
                )
                // From here on the e-wallet branches use the same string resource for the header
                // title and the single section title.
                observableGeneratedTutorial.value = tempData
            }
            "ovo" -> {
                observableGeneratedPaymentType.value =
                    Bundle().apply {
                        putInt("icon", R.drawable.img_ovo)
                        putInt("title", R.string.ovo)
                    }
                tempData.add(
                    Bundle().apply {
                        putInt("title", R.string.ovo)
                        putBoolean("isExpandable", true)
                        putBoolean("expanded", false)
                        putInt("list", R.array.ovo_tutorial)
                    }
                )
                // The OVO branch here matches any letter case, unlike the exact "OVO" check in
                // cancelPayment.
                observableGeneratedTutorial.value = tempData
            }
            "dana" -> {
                observableGeneratedPaymentType.value =
                    Bundle().apply {
                        putInt("icon", R.drawable.img_dana)
                        putInt("title", R.string.dana)
                    }
                tempData.add(
                    Bundle().apply {
                        putInt("title", R.string.dana)
                        putBoolean("isExpandable", true)
                        putBoolean("expanded", false)
                        putInt("list", R.array.dana_tutorial)
                    }
                )
                observableGeneratedTutorial.value = tempData
            }
            "gopay" -> {
                observableGeneratedPaymentType.value =
                    Bundle().apply {
                        putInt("icon", R.drawable.img_gopay)
                        putInt("title", R.string.gopay)
                    }
                tempData.add(
                    Bundle().apply {
                        putInt("title", R.string.gopay)
                        putBoolean("isExpandable", true)
                        putBoolean("expanded", false)
                        putInt("list", R.array.gopay_tutorial)
                    }
                )
                // GoPay follows the same one-section pattern as the other e-wallets.
                observableGeneratedTutorial.value = tempData
            }
            else ->
                observableGeneratedPaymentType.value =
                    Bundle().apply {
                        putString("title", key)
                    }
        }
    }

}
