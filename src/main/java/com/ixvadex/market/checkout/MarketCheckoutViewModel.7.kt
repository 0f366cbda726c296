package com.ixvadex.market.checkout

import androidx.lifecycle.viewModelScope
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.base.BaseViewModel
import com.ixvadex.data.model.User
import com.ixvadex.data.model.market.request.CheckoutRequest
import com.ixvadex.data.model.settings.ContentText
import com.ixvadex.data.repository.settingRepository.SettingRepository
import com.ixvadex.data.repository.shipmentRepository.ShipmentRepository
import com.ixvadex.data.repository.userRepository.UserRepository
import com.ixvadex.data.source.Result
import com.ixvadex.data.source.market.MarketRepository
import com.ixvadex.extension.addTimerPayment
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch

class MarketCheckoutViewModel(
    private val userRepository: UserRepository,
    private val settingRepository: SettingRepository,
    private val shipmentRepository: ShipmentRepository,
    private val marketRepository: MarketRepository
) : BaseViewModel() {

    var paymentSummaryPayload: CheckoutRequest? = null
    private lateinit var selectedPayment: Map<String, Any>
    lateinit var paymentMethodList: List<JsonObject>
    var userData: User? = null
    var paymentWaitingPayload: JsonObject? = null

    fun countdownExist(): Boolean {
        // Without an id the method is empty, so it matches only an empty stored costType.
        val paymentMethod = if (selectedPayment.containsKey("id")) selectedPayment["id"] as String else ""
        var hasValidCountdown = false

        val checkoutRepository = shipmentRepository
        // A missing transaction code is looked up as an empty string.
        val transactionCode = paymentSummaryPayload?.payment?.transactionCode ?: ""
        paymentWaitingPayload = checkoutRepository.getPaymentWaiting(transactionCode)

        paymentWaitingPayload?.let {
            if (it.has("costType")) {
                // The stored costType must equal the selected payment id exactly, case included. A
                // missing countdown reads as 0 and so never counts as valid.
                val costTypeMatches = paymentWaitingPayload
                    ?.get("costType")?.asString
                    .equals(paymentMethod, ignoreCase = false)

                if (costTypeMatches) {
                    val countdown = paymentWaitingPayload
                        ?.get("countdown")?.asLong ?: 0L

                    // countdown holds an absolute epoch-millisecond deadline, so a waiting payment
                    // counts as valid only while that moment has not yet passed.
                    hasValidCountdown = countdown >= Date().time
                }
            }
        }

        return hasValidCountdown
    }


    fun validateWaitingPaymentBeforeOrderProduct(dummyStatus: String) {
        viewModelScope.launch {
            // a stored pending payment for the same method is reused while its countdown runs
           if (countdownExist()){
               checkoutResult.value = paymentWaitingPayload
           }else {
               // The wallet flow is set only for a signed-in user with tokenization enabled and a
               // method of exactly "GOPAY".
               if (isSignIn && enabledGopayTokenization) {
                   if (paymentSummaryPayload?.payment?.paymentMethod == "GOPAY") {
                       paymentSummaryPayload?.payment?.gopayMethod = "wallet"
                   }
               }

               paymentSummaryPayload?.let {

                   orderProduct(it, dummyStatus)
               }
           }
        }
    }

    fun orderProduct(payload: CheckoutRequest, dummyStatus: String) {
        viewModelScope.launch {
            isLoading.value = true
            val result = marketRepository.orderProduct(payload)
            // Loading is cleared before the result is handled, on both success and error.
            isLoading.value = false

            when (result) {
                is Result.Success -> {

                    // CRD and COP results emit JsonNull and store no waiting payment, so
                    // countdownExist finds nothing to reuse for them.
                    if (listOf("CRD" , "COP").contains(payload.payment?.paymentMethod)){
                        recordEventOrderProduct(payload)
                        checkoutResult.value = JsonNull.INSTANCE
                    }else {
                        recordEventOrderProduct(payload)


                        val delegate = result.data as JsonObject

                        delegate.addProperty("serviceType", payload.payment?.transactionType)
                        delegate.addProperty(
                            "transactionCode",
                            payload.payment?.transactionCode
                        )
                        delegate.addProperty(
                            "amount",
                            payload.payment?.amount
                        )
                        // costType is written so that a later countdownExist can compare it with
                        // the selected payment id.
                        delegate.addProperty("costType", payload.payment?.paymentMethod)

                        // The method is matched against method_name ignoring case. The parameter
                        // value holds seconds as text, so a missing or non-numeric value gives
                        // null and falls back to addTimerPayment.
                        val customExpiryTime: Long? = paymentMethodList.firstOrNull { obj ->
                            payload.payment?.paymentMethod.equals(
                                obj.get("method_name")?.asString,
                                ignoreCase = true
                            )
                        }?.get("parameters")?.asJsonArray
                            ?.firstOrNull {
                                it.asJsonObject.get("key")?.asString == "expiry_time_second_app"
                            }
                            ?.asJsonObject
                            ?.get("value")
                            ?.asString
                            ?.toLongOrNull()



                        if (customExpiryTime != null) {
                            // For example, "900" gives 900000 ms, so the deadline is now plus 15
                            // minutes.
                            val countdownDuration = TimeUnit.SECONDS.toMillis(customExpiryTime)
                            delegate.addProperty(
                                "countdown",
                                Date().time + countdownDuration
                            )
                        } else {
                            delegate.addProperty(
                                "countdown",
                                addTimerPayment(
                                    Date().time,
                                    payload.payment?.paymentMethod ?: ""
                                )
                            )
                        }

                        // used in case verification_url is missing
                        if (!payload.payment?.gopayMethod.isNullOrEmpty() && !delegate.has("verification_url")){
                            delegate.addProperty(
                                "gopay_method", payload.payment?.gopayMethod
                            )
                        }

                        // The stored copy is what countdownExist later reads back by transaction
                        // code, and it is also what gets emitted.
                        paymentWaitingPayload = shipmentRepository.setPaymentWaiting(delegate)
                        checkoutResult.value = paymentWaitingPayload
                    }

                }
                is Result.Error -> {
                    // Errors are matched by case-insensitive substrings of codeMessage, checked in
                    // this order. The first match wins, and anything unmatched goes to
                    // handleGenericError.
                    if (result.exception.codeMessage?.contains( "zipcode" , true) == true){

                        onError.value = AppError(
                            ErrorType.OTHER,
                              "Can't get zipcode of address, try to another address",
                        )

                    }  else if (result.exception.codeMessage?.contains( "shipment limit exceeded" , true) == true){
                          val settingResult = settingRepository.getContentText()

                          // If no content entry has this value, an empty ContentText is used, so
                          // the shown description is empty.
                          val error: ContentText = settingResult.find { it.value == "shipment_limit_error" }
                              ?: ContentText("", "", "")

                          val language = userData?.language ?: ""

                          // Only "en" gets the English text. Any other language, or no user data,
                          // gets descriptionBahasa.
                          val description = if (language == "en") {
                              error.description
                          } else {
                              error.descriptionBahasa
                          }

                          onError.value = AppError(
                              ErrorType.OTHER,
                              description
                          )

                      } else if (result.exception.codeMessage?.contains("charge tokenization", true) == true ||
                            result.exception.codeMessage?.contains("Gopay transaction is denied", true) == true
                        ) {
                        val settingResult = settingRepository.getContentText()

                        val error: ContentText = settingResult.find { it.value == "insufficient_balance" }
                            ?: ContentText("", "", "")
                        val language = userData?.language ?: ""

                        val description = if (language == "en") {
                            error.description
                        } else {
                            error.descriptionBahasa
                        }

                        onError.value = AppError(
                            ErrorType.OTHER,
                            description
                        )
                    } else {
                        handleGenericError(
                            result.exception,
                            userRepository,
                            settingRepository
                        )
                    }
                }
            }
        }
    }

    fun cancelOrder(transactionCode: String, costType: String = "", action: String = "") {
        viewModelScope.launch {
            cancelOrderInner(action, this@MarketCheckoutViewModel, transactionCode, costType)
        }
    }

}
