/*
 * Gathers shipment details that the caller sets on its public fields, and uses them to fetch promo
 * lists, validate one promo code and fetch a ranked voucher list. A code can be validated by an
 * explicit call, or by typing: settled, non-empty input clears selectedPromo, stores the text in
 * promoCode and runs the same validation. Results go out through LiveData (promos, the shipment
 * promo observables, invalidPromoEvent) and StateFlows (listVoucher, currentVoucher,
 * errorVoucherMsg). Each request reads the fields when its coroutine builds the parameters, so the
 * fields must be filled before the call. The voucher selection helpers rebuild listVoucher from
 * copied items.
 */
package com.ixvadex.promoCode

import android.text.Editable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixvadex.Event
import com.ixvadex.base.BaseViewModel
import com.ixvadex.base.SingleLiveEvent
import com.ixvadex.data.model.User
import com.ixvadex.data.model.common.ErrorResponse
import com.ixvadex.data.model.promo.PromoCode
import com.ixvadex.data.model.promo.Voucher
import com.ixvadex.data.model.promo.PromoCodeApplyPayload
import com.ixvadex.data.model.promo.PromoData
import com.ixvadex.data.model.settings.ContentText
import com.ixvadex.data.repository.settingRepository.SettingRepository
import com.ixvadex.data.repository.shipmentRepository.ShipmentRepository
import com.ixvadex.data.repository.userRepository.UserRepository
import com.ixvadex.data.source.Result
import com.ixvadex.handler.EnabledFeatureHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PromoCodeViewModel(
    private val userRepository: UserRepository,
    private val shipmentRepository: ShipmentRepository,
    private val settingRepository: SettingRepository,
    val enabledFeatureHandler: EnabledFeatureHandler,
) : BaseViewModel() {
    var isLogin = false
    var userData: User? = null
    var selectedPromo: PromoCode? = null
    var detailPromoCliked: PromoCode? = null
    /**
     * Set only by a successful getPromoList while the talon_one flag is on. It is sent in every
     * validation payload, and stays null if that path never ran.
     */
    var sessionId: String? = null
    /**
     * Re-read from the feature handler by each promo list fetch and each validation, so it holds
     * the flag value from the latest of these calls.
     */
    var enabledFeatureTalonOne = false
    var origin = ""
    var destination = ""
    var senderName = ""
    var senderPhone = ""
    var senderCluster = ""
    var receiverName = ""
    var receiverPhone = ""
    var receiverCluster = ""
    var pickupTime = ""
    var paymentMethod = ""
    var estimatedDate = ""
    var productCategory = ""
    var packageSize = ""
    var serviceType = ""
    var shipmentType = ""
    var promoCode = ""
    /**
     * A code that was already applied when the screen opened. getBestPromo marks the matching
     * voucher instead of the auto-applied one, then clears this field so later refreshes follow
     * the auto-apply code.
     */
    var initPromoCode = ""
    var costShipping = 0
    var promos = MutableLiveData<List<PromoCode>>()


    /**
     * Toggles isLoading around one request. Both endpoints share the same parameter map, and
     * member_code falls back to an empty value when no user is stored.
     */
    fun getPromoList() {
        viewModelScope.launch {
            isLoading.value = true
            val param: Map<String, Any> = mapOf(
                "member_code" to (userData?.memberCode ?: ""),
                "origin" to origin,
                "destination" to destination,
                "serviceType" to serviceType
            )
            // The flag lookup runs on IO, and its value picks the endpoint below.
            enabledFeatureTalonOne = withContext(Dispatchers.IO) {
                return@withContext enabledFeatureHandler.isEnabled("talon_one")
            }
            if (!enabledFeatureTalonOne) {
                val result = shipmentRepository.getPromoList(param)
                if (result is Result.Success) {
                    // A success with a null list and an error both show an empty list. Any other
                    // Result leaves promos unchanged.
                    val promoCodes= result.data.promoCodes
                    promos.value = promoCodes ?: listOf()
                } else if (result is Result.Error) {
                    promos.value = listOf()
                }
            } else {
                val result = shipmentRepository.getPromoListWithSessionId(param)
                if (result is Result.Success) {
                    sessionId = result.data.sessionId
                    val promoCodes= result.data.promoCodes
                    promos.value = promoCodes ?: listOf()
                } else if (result is Result.Error) {
                    promos.value = listOf()
                }
            }
            isLoading.value = false
        }
    }

    private var validateReqJob: Job? = null
    fun validatePromoCodeShipment() {
        // Cancelling the previous job means only the newest validation is still running to write
        // its outcome, so an older code's reply cannot overwrite a newer one's.
        validateReqJob?.cancel()
        // Cleared before launch so that observers see no stale error or voucher while the new
        // check runs.
        errorVoucherMsg.value = ""
        currentVoucher.value = null
        validateReqJob = viewModelScope.launch {
            isLoading.value = true
            val result = requestValidatePromo(
                if (selectedPromo != null) selectedPromo?.promocode.orEmpty() else promoCode
            )
            if (result is Result.Success) {
                // A success with null data writes nothing, so both outputs stay cleared.
                result.data?.let {
                    _promoCodeShipmentObservable.value = it
                    currentVoucher.value = it
                }
            } else if (result is Result.Error) {
                // Every error fires this event first, whichever branch handles the message.
                promoCodeFailedShipmentObservable.value = true
                val codeMsg = result.exception.codeMessage?.toLowerCase() ?: ""
                when {
                    // A 400 whose lowercased message has no "http" counts as a voucher rejection.
                    // Its text is looked up by message plus "_ua"; for example, the message
                    // "expired" matches a content entry whose value is "expired_ua". With no
                    // match, the coupon-not-found pair is used.
                    result.exception.code == 400 && !codeMsg.contains("http") -> {
                        val errorContents = settingRepository.getContentText()
                        val errorContent = errorContents.firstOrNull { it.value == codeMsg + "_ua" }
                            ?: ContentText("", "Coupon not found", "Voucher tidak ditemukan")

                        _invalidPromoEvent.value = Event(
                            ErrorResponse(0, codeMsg, errorContent.description, errorContent.descriptionBahasa)
                        )
                        // The language "en" shows the English description, and any other language
                        // shows the Bahasa one.
                        errorVoucherMsg.value = if (userRepository.getLanguage() == "en") {
                            errorContent.description
                        } else {
                            errorContent.descriptionBahasa
                        }
                    }

                    else -> {
                        // Covers every other error, including the empty-code error built in
                        // requestValidatePromo, whose code is null rather than 400.
                        handleGenericError(
                            result.exception,
                            userRepository,
                            settingRepository
                        )
                    }
                }
            }
            isLoading.value = false
        }
    }

    /**
     * Builds the apply payload from the current shipment fields. An empty code returns an error
     * without any network call. Otherwise the freshly read talon_one flag picks the plain endpoint
     * or the session-id endpoint.
     */
    suspend fun requestValidatePromo(
        code: String,
    ): Result<PromoData?> {
        return if (code.isEmpty()) {
            Result.Error(ErrorResponse(null, "error", "Invalid Voucher Code"))
        } else {
            val param = PromoCodeApplyPayload(
                memberCode = (userData?.memberCode ?: ""),
                promoCode = code,
                sender = senderName,
                senderPhone = senderPhone,
                receiver = receiverName,
                receiverPhone = receiverPhone,
                packageSize = packageSize,
                originLocation = origin,
                destinationLocation = destination,
                productCategory = productCategory,
                costType = paymentMethod,
                pickupTime = pickupTime,
                pickupDate = estimatedDate,
                shippingCost = costShipping,
                serviceType = serviceType,
                sessionId = sessionId,
                originClusterAreaCode = senderCluster,
                destinationClusterAreaCode = receiverCluster
            )
            enabledFeatureTalonOne = withContext(Dispatchers.IO) {
                return@withContext enabledFeatureHandler.isEnabled("talon_one")
            }
            if (!enabledFeatureTalonOne) {
                shipmentRepository.applyPromoCodeShipment(param)
            } else {
                shipmentRepository.applyPromoCodeShipmentWithSessionId(param)
            }
        }
    }


    private val _promoCodeShipmentObservable = MutableLiveData<PromoData>()
    val promoCodeShipmentObservable: LiveData<PromoData> = _promoCodeShipmentObservable

    val promoCodeFailedShipmentObservable = SingleLiveEvent<Boolean>()

    private val _invalidPromoEvent = MutableLiveData<Event<ErrorResponse>>()
    val invalidPromoEvent: LiveData<Event<ErrorResponse>> = _invalidPromoEvent

    // Voucher
    private var checkVoucherCodeJob: Job? = null

    /**
     * The voucher list shown to the user. The loading placeholder from getBestPromo stays here
     * until that request ends.
     */
    val listVoucher: MutableStateFlow<List<Voucher>> by lazy {
        MutableStateFlow(
            emptyList()
        )
    }
    val inputVoucher: MutableStateFlow<String> by lazy { MutableStateFlow("") }
    /**
     * Holds the last voucher accepted by validation, and is reset to null when each new validation
     * starts.
     */
    val currentVoucher: MutableStateFlow<PromoData?> by lazy { MutableStateFlow(null) }
    val errorVoucherMsg: MutableStateFlow<String> by lazy { MutableStateFlow("") }
    // True while the typed code stands rejected, that is while its error message is set.
    val errorInputVoucher: Flow<Boolean> by lazy { errorVoucherMsg.map { it.isNotEmpty() } }
    /**
     * The auto-apply code from the latest successful best-promo fetch, or empty when the server
     * sent none.
     */
    val selectedPromoCode: MutableStateFlow<String> by lazy { MutableStateFlow("") }
    /**
     * Read once, on first use, and then reused for every best-promo request.
     */
    val lang: String by lazy { userRepository.getLanguage() }

    init {
        // Read once at construction. Requests fall back to an empty member code when no user is
        // stored.
        userData = userRepository.getUser()

        // Validate the typed voucher once input has settled
        viewModelScope.launch {
            // With a 500 ms debounce, typing "ABC" quickly emits only "ABC", half a second after
            // the last key. Clearing the field is filtered out, so the last validation result
            // stays in place.
            inputVoucher
                .debounce(500)
                .filter { it.isNotEmpty() }
                .collectLatest {
                    // Clearing the list choice makes the validation use the typed code.
                    selectedPromo = null
                    promoCode = it
                    validatePromoCodeShipment()
                }
        }
    }

    fun getBestPromo() {
        // Only the newest best-promo request keeps running, so an older one cannot overwrite the
        // list.
        checkVoucherCodeJob?.cancel()
        errorVoucherMsg.value = ""
        listVoucher.value = listOf(Voucher("__LOADING__")) // elemen dummy untuk loading
        checkVoucherCodeJob = viewModelScope.launch {
            val param: Map<String, Any> = mapOf(
                "cost_type" to paymentMethod,
                "Destination" to destination,
                "item_Type" to productCategory,
                "Origin" to origin,
                "Package_Size" to packageSize,
                "Service_Type" to serviceType,
                "shipping_cost" to costShipping,
                "channel_source" to "USERAPP",
                "dry_run" to true,
                "user_language" to lang,
            )
            val result = shipmentRepository.getBestPromo(param)
            if (result is Result.Success) {
                // Both outputs here fall back to empty when the response data or its fields are
                // missing.
                val selectedAutoPromo = result.data?.autoApplyVoucher ?: ""
                selectedPromoCode.value = selectedAutoPromo

                val promoCodes = result.data?.promoCode ?: listOf()

                // The first promo by orderDisplay gets -100, so it sorts to the top on the second
                // pass. For example, orders 3, 1, 2 become -100, 2, 3.
                val bestPromoCode = promoCodes.sortedBy { it.orderDisplay }.firstOrNull()
                bestPromoCode?.apply { orderDisplay = -100 }

                val sortedPromoCodes = promoCodes.sortedBy { it.orderDisplay }.map { promo ->
                    when {
                        // Sets selected on every promo to true or false, so only the initial code
                        // ends up selected.
                        initPromoCode.isNotEmpty() -> { // selected promo is applied (not auto-applied)
                            promo.selected = promo.promoCode == initPromoCode
                        }

                        else -> { // use auto-applied promo
                            // Only the auto-apply match is set to true. The other promos keep
                            // whatever selected value the server sent.
                            if (promo.promoCode == result.data?.autoApplyVoucher) promo.selected = true
                        }
                    }

                    // Matches by code, so any promo that shares the best code is also flagged.
                    if (promo.promoCode == bestPromoCode?.promoCode) promo.isBest = true
                    promo
                }

                if (initPromoCode.isNotEmpty()) initPromoCode = "" // reset
                listVoucher.value = sortedPromoCodes
            } else {
                // Any result other than success replaces the loading placeholder with an empty
                // list.
                listVoucher.value = emptyList()
            }
        }
    }

    fun updateInputVoucher(input: Editable?) {
        // Each edit feeds the debounced collector in init, which validates the text once it
        // settles.
        inputVoucher.value = input.toString()
    }

    /**
     * Tapping a voucher that is already selected leaves every voucher unselected. Tapping another
     * voucher makes every entry with its code the only selection.
     */
    fun selectVoucher(item: Voucher) {
        unselectVoucher()
        if (item.selected != true) {
            listVoucher.value = listVoucher.value.map {
                it.copy(selected = it.promoCode == item.promoCode)
            }
        }
    }

    fun unselectVoucher() {
        listVoucher.value = listVoucher.value.map { it.copy(selected = false) }
    }

    fun selectBestVoucher() {
        // Selects every voucher flagged as best and deselects all the rest.
        listVoucher.value = listVoucher.value.map { it.copy(selected = it.isBest == true) }
    }

    fun onItemExpired(item: Voucher) {
        // Marks entries with the expired voucher's code as ineligible, and keeps the eligibility
        // of every other entry.
        listVoucher.value =
            listVoucher.value.map { it.copy(isEligible = if (item.promoCode == it.promoCode) false else it.isEligible) }
    }


}
