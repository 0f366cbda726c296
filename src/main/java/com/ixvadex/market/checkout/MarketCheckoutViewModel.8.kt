package com.ixvadex.market.checkout

import android.content.Context
import com.ixvadex.Analytics
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.base.BaseViewModel
import com.ixvadex.data.model.market.request.CheckoutRequest
import com.ixvadex.data.model.settings.ContentText
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.data.repository.settingRepository.SettingRepository
import com.ixvadex.data.repository.shipmentRepository.ShipmentRepository
import com.ixvadex.data.repository.userRepository.UserRepository
import com.ixvadex.data.source.Result
import com.ixvadex.market.checkout.ui.deliveryInstruction.SelectedDeliveryInstruction
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MarketCheckoutViewModel @Inject constructor(
    internal val userRepository: UserRepository,
    internal val settingRepository: SettingRepository,
    internal val shipmentRepository: ShipmentRepository,
    private val context: Context
) : BaseViewModel() {

    private var position: Int? = null

    private var selectedDeliveryInstruction: SelectedDeliveryInstruction? = null

    private var paymentSummaryPayload: CheckoutRequest? = null


    fun getBranchData() {
        viewModelScope.launch {
            val data = withContext(Dispatchers.IO) {
                userRepository.getBranchData()
            }
            // A null result leaves the observed branch data unchanged.
            data?.let {
                getObservableBranchData().value = it
            }
        }
    }

    fun deleteBranchData() {
        viewModelScope.launch {
            userRepository.deleteBranchData()
        }
    }

    fun changeCurrentTransactionCode() {
        // With no payload, no code is assigned, but the summary is still re-rendered.
        paymentSummaryPayload?.payment?.transactionCode = generateTransactionCode()
        renderPaymentSummary()
    }

    internal fun deletePaymentWaiting(transactionCode: String) {
        shipmentRepository.deletePaymentWaiting(transactionCode)
    }

    /**
     * Records three events in order: the purchase, the receiver information and the payment
     * method.
     */
    private fun recordEventOrderProduct(payload: CheckoutRequest) {
        // Product details come only from the first order line. Missing text becomes "" and a
        // missing price becomes 0. The variant and position keys are left out when they are null.
        Analytics.recordEvent(context, "Purchased PaxelMarket Product", HashMap<Any?, Any?>().apply {
            this["Product Name"] = payload.orderLine?.firstOrNull()?.productName ?: ""
            payload.orderLine?.firstOrNull()?.variantName?.let { this["Variant Name"] = it }
            this["Item Price"] = payload.orderLine?.firstOrNull()?.price ?: 0
            payload.orderLine?.firstOrNull()?.position?.let { this["Product Order"] = it }
            this["Vendor Name"] = payload.orderLine?.firstOrNull()?.merchantName ?: ""
            this["Receiver Name"] = payload.buyer?.name ?: ""
            this["Receiver Address"] = payload.buyer?.address ?: ""
            // Receiver Address and Delivery Address both take the buyer's address.
            this["Delivery Address"] = payload.buyer?.address ?: ""
            this["Delivery City"] = payload.buyer?.regency ?: ""
            if (!payload.buyer?.note.isNullOrEmpty()) this["Delivery Location Detail"] =
                payload.buyer?.note ?: ""
            this["Payment Type"] = payload.payment?.paymentMethod ?: ""
            this["Total Amount"] = payload.payment?.amount ?: 0
            this["Service Type"] = "SAMEDAY"
            this["Shipment Type"] = "Click2Buy"
        })

        Analytics.recordEvent(context, "Receiver Information On Charged Shipment", HashMap<Any?, Any?>().apply {
            this["Receiver Name"] = payload.buyer?.name ?: ""
            this["Receiver Phone"] = payload.buyer?.phone ?: ""
            this["Delivery Address"] = payload.buyer?.address ?: ""
            this["Delivery City"] = payload.buyer?.regency ?: ""
            if (!payload.buyer?.note.isNullOrEmpty()) this["Delivery Location Detail"] =
                payload.buyer?.note ?: ""
            // The instruction is logged only when its value is non-empty, including when the
            // instruction itself is null. Its four fields are joined with ", ".
            selectedDeliveryInstruction.let {
                if (!it?.value.isNullOrEmpty())
                    this["Delivery Instruction"] = "${it?.value}, ${it?.name}, ${it?.phone}, ${it?.note}"
            }
            this["Free Text Address"] = payload.buyer?.address ?: ""
            // City, District and Subdisctrict keys are added only when their values are non-empty.
            if (!payload.buyer?.regency.isNullOrEmpty()) this["City"] = payload.buyer?.regency ?: ""
            if (!payload.buyer?.district.isNullOrEmpty()) this["District"] = payload.buyer?.district ?: ""
            if (!payload.buyer?.village.isNullOrEmpty()) this["Subdisctrict"] = payload.buyer?.village ?: ""
            // Missing flags are reported as false.
            this["Use this location button"] = payload.buyer?.pointMapClicked ?: false
            this["Save address"] = payload.buyer?.saveChecked ?: false
            this["Service Type"] = "SAMEDAY"
            this["Shipment Type"] = "Click2Buy"
            this["Login"] = isSignIn()
        })

        Analytics.recordEvent(context, "Payment Method On Charged Shipment", HashMap<Any?, Any?>().apply {
            this["Payment Type"] = payload.payment?.paymentMethod ?: ""
            this["Total Amount"] = payload.payment?.amount ?: 0
            this["Credit Used"] = false
            // True only when the payment method is exactly "COD".
            this["E COD"] = ("COD" == payload.payment?.paymentMethod)
            this["Service Type"] = "SAMEDAY"
            this["Shipment Type"] = "Click2Buy"
            this["Login"] = isSignIn()
        })
    }

    // On failure, reports the localized generic error and hands an empty list to the callback.
    fun getPlaceDetailIADB(payload: Map<String, Any>, function: ((List<Location>) -> Unit)? = null) {
        viewModelScope.launch {
            when (val result = shipmentRepository.getPlaceDetailIADB(payload)) {
                is Result.Success -> {
                    // A success with null data still hands the callback an empty list.
                    function?.invoke(result.data ?: emptyList())
                }
                is Result.Error -> {
                    val contentTexts = settingRepository.getContentText()
                    val contentText =
                        contentTexts.firstOrNull { it.value == "generic_error" } ?: ContentText("", "", "")
                    // Any language other than "en" gets the Bahasa text, including when there is
                    // no user.
                    val error = if (userRepository.user?.language == "en") {
                        contentText.description
                    } else {
                        contentText.descriptionBahasa
                    }
                    getOnError().value = AppError(ErrorType.AUTOCOMPLETE_ERROR, error)
                    function?.invoke(emptyList())
                }
                else -> {}
            }
        }
    }

}
