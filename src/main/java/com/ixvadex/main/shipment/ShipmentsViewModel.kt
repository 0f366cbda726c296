/*
 * Loads a user's shipments, locker rentals, ppob transactions and market orders, keeps a full and
 * an ongoing copy of each, and merges the ongoing ones into one list of Transactions for the
 * screen. getOngoingShipments fetches the four sources in stages and calls filterShipment after
 * each stage, so the list observed through observableShipments fills in as results arrive; the
 * view type string picks which sources are shown. Detail, cancel and payment methods fetch single
 * records and hand them to the UI through one-shot SingleLiveEvent fields. showHistoryShipments
 * packs the finished items of the full lists into JSON strings for a history screen.
 */
package com.ixvadex.main.shipment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.Event
import com.ixvadex.Status
import com.ixvadex.base.BaseViewModel
import com.ixvadex.base.SingleLiveEvent
import com.ixvadex.data.ResourceState
import com.ixvadex.data.model.locker.DataPaymentTemporary
import com.ixvadex.data.model.market.MarketOrder
import com.ixvadex.data.model.ppob.DetailTransactionPpob
import com.ixvadex.data.model.ppob.TransactionPpob
import com.ixvadex.data.model.settings.ContentText
import com.ixvadex.data.model.shipment.DetailShipment
import com.ixvadex.data.model.shipment.Shipment
import com.ixvadex.data.model.transaction.Transactions
import com.ixvadex.data.repository.settingRepository.SettingRepository
import com.ixvadex.data.repository.shipmentRepository.ShipmentRepository
import com.ixvadex.data.repository.userRepository.UserRepository
import com.ixvadex.data.source.Result
import com.ixvadex.data.source.locker.LockerRepository
import com.ixvadex.data.source.market.MarketRepository
import com.ixvadex.data.source.ppob.PpobRepository
import com.ixvadex.handler.EnabledFeatureHandler
import com.ixvadex.utils.DateUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.util.Date
import java.util.HashMap

/**
 * LiveData values are set from viewModelScope coroutines, which run on the main dispatcher; some
 * repository calls are moved to Dispatchers.IO with withContext and others are called directly.
 */
class ShipmentsViewModel(
    internal val shipmentRepository: ShipmentRepository,
    internal val lockerRepository: LockerRepository,
    internal val marketRepository: MarketRepository,
    internal val userRepository: UserRepository,
    internal val settingRepository: SettingRepository,
    internal val ppobRepository: PpobRepository,
    internal val enabledFeatureHandler: EnabledFeatureHandler
) : BaseViewModel() {

    /**
     * Stays null until the content-text load started in init finishes, so readers must handle
     * null.
     */
    var contentText: List<ContentText>? = null
    fun getLanguage(): String? {
        return userRepository.getLanguage()
    }

    /**
     * Set from the feature handler when the chat-bot settings load; false until then.
     */
    var enableChatBot = false

    /**
     * Lets getOngoingShipments run one load at a time. A call made while a load is in progress is
     * ignored, not queued, and the flag is cleared only at the end of the load coroutine.
     */
    private var onLoad: Boolean = false

    /**
     * Full shipment list, minus shipments whose code matches a market-order AWB once orders are
     * known; history uses it and findWaitingPayment looks shipments up in it.
     */
    var allShipments: List<Shipment> = listOf()
    /**
     * Subset of allShipments that passes the ongoing rule; filterShipment reads it.
     */
    private var ongoingShipments: List<Shipment> = listOf()

    /**
     * The all/ongoing pairs below split the same way: the public list keeps every fetched item for
     * showHistoryShipments, and the private one keeps only items whose status is not in the
     * matching Status history set, for filterShipment.
     */
    var allRentLockers: List<JsonObject> = listOf()
    private var ongoingRentLockers: List<JsonObject> = listOf()

    var allPpobList: List<TransactionPpob> = listOf()
    private var ongoingPpob: List<TransactionPpob> = listOf()

    var allMarketOrders: List<MarketOrder> = listOf()
    private var ongoingMarketOrders: List<MarketOrder> = listOf()

    /**
     * Chooses the loading indicator: while true, loads toggle shimmerEvent; otherwise they toggle
     * the base isLoading.
     */
    private var shouldShowShimmer: Boolean = true
    var shimmerEvent = SingleLiveEvent<Boolean>()
    var loadingPaxelMarketEvent = SingleLiveEvent<Boolean>()
    /**
     * Merged, de-duplicated list the screen observes; each filterShipment call replaces it whole.
     */
    var observableShipments = MutableLiveData<List<Transactions>>()
    var openShipmentDetailEvent = SingleLiveEvent<DetailShipment>()
    /**
     * Carries the history lists as JSON strings under the keys shipments, rentLockers,
     * marketOrders and ppobList.
     */
    var openShipmentHistoryEvent = SingleLiveEvent<Map<String, String>>()
    var openRentLockerDetailEvent = SingleLiveEvent<JsonObject>()
    var dataPaymentTemporary = MutableLiveData<List<DataPaymentTemporary>>()
    var openInAppBrowserEvent = SingleLiveEvent<JsonObject>()
    var openWaitingPaymentEvent = SingleLiveEvent<JsonObject>()
    var timeoutPaymentShipmentEvent = SingleLiveEvent<JsonObject>()
    /**
     * Posted with the shipment code and timeout flag when no stored waiting payment exists;
     * saveNewWaitingPayment takes the same flag and posts to the same two events.
     */
    var generateWaitingPaymentEvent = SingleLiveEvent<Pair<String, Boolean>>()
    var paymentUrl: String = ""
    /**
     * Wraps Unit in Event so each successful discard is delivered as one consumable signal; it is
     * exposed read-only below.
     */
    private val _discardDataPaymentTemporaryEvent = MutableLiveData<Event<Unit>>()
    val discardDataPaymentTemporaryEvent: LiveData<Event<Unit>>
        get() = _discardDataPaymentTemporaryEvent


    /**
     * Dimension of the first document-menu entry, set by documentsetup; null until then.
     */
    var docSize: String? = null

    /**
     * Working copy used while stripping market-order AWBs. Each removal writes back here, so the
     * next AWB is removed from the already reduced list.
     */
    var shipmentsTemp = listOf<Shipment>()

    var openTransactioDetailPpob = SingleLiveEvent<DetailTransactionPpob>()
    /**
     * Pairs the chat-assistance image URL, empty when there is no such logo, with the feature
     * flag.
     */
    var settingChatBotEvent = SingleLiveEvent<Pair<String, Boolean>>()

    val deadLockString = MutableLiveData<String>()

    /**
     * Starts the chat-bot settings load and the content-text load as two independent coroutines;
     * neither waits for the other.
     */
    init {
        getSettingChatBot()
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                settingRepository.getContentText()
            }
            contentText = result
        }
    }

    /**
     * Reads the logo images on the IO dispatcher. Back on the main thread, it looks up the entry
     * named chat_assistance and posts its image URL with the feature flag; a null image list or a
     * missing entry posts an empty URL instead.
     */
    private fun getSettingChatBot() {
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                settingRepository.getLogoImages()
            }

            enableChatBot = enabledFeatureHandler.isEnabled("yellow_ai")
            val data = result?.find { it.name == "chat_assistance" }
            if (data != null) {
                settingChatBotEvent.value = Pair(data.imageUrl, enableChatBot)
            } else {
                settingChatBotEvent.value = Pair("", enableChatBot)
            }
        }
    }

    /**
     * Loads and publishes the ongoing items in stages: shipments and rent lockers are requested
     * together, then ppob transactions, then market orders. Each successful stage rebuilds its
     * ongoing list and calls filterShipment(byViewType), so the screen updates after every stage.
     * A failed stage reports through handleGenericError, and the later stages still run.
     */
    fun getOngoingShipments(byViewType: String) {
        if (!onLoad) {
            viewModelScope.launch {
                // viewModelScope dispatches on Dispatchers.Main.immediate, so a call from the main
                // thread runs up to here before launch returns, and a second call made right after
                // sees the flag.
                onLoad = true
                if (shouldShowShimmer) {
                    shimmerEvent.value = true
                } else {
                    isLoading.value = true
                }

                //get ongoing shipments
                val ongoingShipmentsAsync = async { shipmentRepository.getShipments() }

                //get ongoing rent lockers
                val ongoingRentLockersAsync = async { fetchRentLockers() }

                //verify ongoing shipments
                val ongoingShipmentsResource = ongoingShipmentsAsync.await()
                // Both requests are already running. Shipments are awaited first, so the locker
                // result is only read after the shipment stage has been published.
                if (ongoingShipmentsResource.status == ResourceState.SUCCESS) {
                    // data is dereferenced with !!, so a SUCCESS resource must carry a list.
                    shipmentsTemp = ongoingShipmentsResource.data!!

                    // Removes shipments whose shipmentCode equals a shipping AWB of an already
                    // loaded market order, one AWB at a time. On the first load allMarketOrders is
                    // still empty, so the full list is used and the stripping happens in the
                    // market stage below.
                    if (allMarketOrders.isNotEmpty()) {
                        allMarketOrders?.forEach { order ->
                            order.shipping?.forEach { shipping ->
                                allShipments = shipmentsTemp.filter { it.shipmentCode != shipping.awb }
                                shipmentsTemp = allShipments
                            }
                        }
                    } else {
                        allShipments = shipmentsTemp
                    }

                    //add ongoing shipments into spesific data holder
                    ongoingShipments = allShipments.filter {
                        // For pickup-locker shipments the rule depends on status and locker order
                        // status. Example: status PRJL with a drop-at-locker order status of
                        // CANCEL stays only if PRJL is not a history status; with any other or a
                        // null drop-at-locker status, it stays unless its status is DSP, PDO or
                        // RTN, so a PRJL shipment stays.
                        if (it.isPickupLocker) {
                            if (it.status == "PRJL") {
                                if (it.dropAtLocker?.orderStatus == "CUSTOMER_TAKEN" ||
                                        it.dropAtLocker?.orderStatus == "OPERATOR_TAKEN" ||
                                        it.dropAtLocker?.orderStatus == "CANCEL" ||
                                        it.dropAtLocker?.orderStatus == "") {
                                    !Status.historyShipment().contains(it.status)
                                } else {
                                    !(it.status == "DSP" || it.status == "PDO" || it.status == "RTN")
                                }
                            } else if (it.status == "CCS") {
                                // For CCS, the box order status decides: a history rental status,
                                // OPERATOR_TAKEN or IMPORTED sends the shipment through the
                                // history-status test, and anything else through the DSP/PDO/RTN
                                // test. Unlike dropAtLocker, box is read without a null-safe call.
                                if (Status.historyRentLocker().contains(it.box.orderStatus) ||
                                        it.box.orderStatus == "OPERATOR_TAKEN" ||
                                        it.box.orderStatus == "IMPORTED") {
                                    !Status.historyShipment().contains(it.status)
                                } else {
                                    !(it.status == "DSP" || it.status == "PDO" || it.status == "RTN")
                                }
                            } else {
                                // Other pickup-locker statuses are dropped only for DSP, PDO and
                                // RTN; Status.historyShipment() is not consulted here.
                                it.status != "DSP" && it.status != "PDO" && it.status != "RTN"
                            }
                        } else {
                            // Non-locker shipments are ongoing when their status is not in the
                            // shipment history set.
                            !Status.historyShipment().contains(it.status)
                        }
                    }
                    // Hides the indicator as soon as the first stage has data, while later stages
                    // may still be loading.
                    if (shouldShowShimmer) {
                        shimmerEvent.value = false
                    } else {
                        isLoading.value = false
                    }

                    //display view by view type
                    filterShipment(byViewType)

                } else {
                    // On failure the shipment lists keep their previous values, and the locker
                    // stage still runs.
                    handleGenericError(ongoingShipmentsResource.error, userRepository, settingRepository)
                }

                //verify ongoing rentLockers
                val ongoingRentLockersResource = ongoingRentLockersAsync.await()
                if (ongoingRentLockersResource.status == ResourceState.SUCCESS) {
                    // Same !! precondition as for shipments.
                    allRentLockers = ongoingRentLockersResource.data!!

                    // Each rental must have a status member. JsonObject returns null for a missing
                    // member, and asString on it throws.
                    ongoingRentLockers = allRentLockers.filter { !Status.historyRentLocker().contains(it["status"].asString) }

                    if (shouldShowShimmer) {
                        shimmerEvent.value = false
                    } else {
                        isLoading.value = false
                    }

                    filterShipment(byViewType)
                } else {
                    handleGenericError(ongoingRentLockersResource.error, userRepository, settingRepository)
                }

                //get ongoing ppobs
                val ongoingPpobsAsync = async { fetchPpobTransactions() }

                //verify ongoing ppobs
                val ongoingPpobsResult = ongoingPpobsAsync.await()
                // The ppob request is started and awaited at once, so it runs only after both
                // earlier stages are done.
                when (ongoingPpobsResult) {
                    is Result.Success -> {
                        // A null data list is treated as empty for both the full and the ongoing
                        // list.
                        allPpobList = ongoingPpobsResult.data ?: listOf()
                        ongoingPpob = ongoingPpobsResult.data?.filter { !Status.historyPpobOrder().contains(it.status) } ?: listOf()
                        if (shouldShowShimmer) {
                            shimmerEvent.value = false
                        } else {
                            isLoading.value = false
                        }
                        filterShipment(byViewType)
                    }
                    is Result.Error -> {
                        handleGenericError(ongoingPpobsResult.exception, userRepository, settingRepository)
                    }
                    else -> {}
                }

                //get c2bmarket orders
                val marketOrdersAsync = async { fetchMarketOrders() }

                //verify market order
                loadingPaxelMarketEvent.value = true
                // Awaited right after async, so market orders load after ppob, and the market
                // loading flag is true only for this wait.
                val marketOrdersResult = marketOrdersAsync.await()
                when (marketOrdersResult) {
                    is Result.Success -> {
                        // On error the previous market lists are kept and nothing is reported.
                        allMarketOrders = marketOrdersResult.data.orders
                        ongoingMarketOrders = allMarketOrders.filter { !Status.historyMarketOrder().contains(it.invoiceStatus) }
                        if (shouldShowShimmer) {
                            shimmerEvent.value = false
                        } else {
                            isLoading.value = false
                        }
                        // Now that orders are known, strips their AWBs from shipmentsTemp and
                        // rebuilds ongoingShipments with the same rule as the shipment stage, so a
                        // shipment belonging to a market order is not listed as a plain shipment.
                        allMarketOrders?.forEach { order ->
                            order.shipping?.forEach { shipping ->
                                allShipments = shipmentsTemp.filter { it.shipmentCode != shipping.awb }
                                shipmentsTemp = allShipments
                            }
                        }

                        //add ongoing shipments into spesific data holder
                        ongoingShipments = allShipments.filter {
                            if (it.isPickupLocker) {
                                if (it.status == "PRJL") {
                                    if (it.dropAtLocker?.orderStatus == "CUSTOMER_TAKEN" ||
                                            it.dropAtLocker?.orderStatus == "OPERATOR_TAKEN" ||
                                            it.dropAtLocker?.orderStatus == "CANCEL" ||
                                            it.dropAtLocker?.orderStatus == "") {
                                        !Status.historyShipment().contains(it.status)
                                    } else {
                                        !(it.status == "DSP" || it.status == "PDO" || it.status == "RTN")
                                    }
                                } else if (it.status == "CCS") {
                                    if (Status.historyRentLocker().contains(it.box.orderStatus) ||
                                            it.box.orderStatus == "OPERATOR_TAKEN" ||
                                            it.box.orderStatus == "IMPORTED") {
                                        !Status.historyShipment().contains(it.status)
                                    } else {
                                        !(it.status == "DSP" || it.status == "PDO" || it.status == "RTN")
                                    }
                                } else {
                                    it.status != "DSP" && it.status != "PDO" && it.status != "RTN"
                                }
                            } else {
                                !Status.historyShipment().contains(it.status)
                            }
                        }
                        filterShipment(byViewType)
                    }
                    is Result.Error -> {
                    }
                    else -> {}
                }
                // Runs after the stages whether they succeeded or failed, clearing both indicators
                // and publishing the list once more.
                loadingPaxelMarketEvent.value = false
                if (shouldShowShimmer) {
                    shimmerEvent.value = false
                } else {
                    isLoading.value = false
                }
                filterShipment(byViewType)

                // Clearing the guard last lets the next call start a fresh load.
                onLoad = false
            }
        }
    }

    /**
     * Fetches one shipment's details, tags them with the caller's view type and posts them.
     * isLoading is cleared before the result is handled, and errors go to handleGenericError.
     */
    fun getDetailShipment(byShipmentCode: String, viewType: String) {
        viewModelScope.launch {
            isLoading.value = true
            val result = shipmentRepository.getShipmentDetails(byShipmentCode)
            isLoading.value = false
            when (result) {
                is Result.Success -> {
                    result.data.viewType = viewType
                    openShipmentDetailEvent.value = result.data
                }
                is Result.Error -> {
                    handleGenericError(result.exception, userRepository, settingRepository)
                }
                else -> {}
            }
        }
    }

    /**
     * Fetches a rental's details on the IO dispatcher and posts them, except for the case handled
     * below.
     */
    fun getDetailRentLocker(byOrderId: String) {
        viewModelScope.launch {
            isLoading.value = true
            val result = withContext(Dispatchers.IO) {
                lockerRepository.getDetailRentLocker(byOrderId)
            }
            when (result) {
                is Result.Success -> {
                    // An unpaid IMPORTED rental with an amount to pay is cancelled and re-fetched.
                    // The re-fetch starts only after the cancel has finished, and the detail is
                    // posted by that re-fetch.
                    if (result.data["paymentStatus"].asString != "SUCCESS" && result.data["status"].asString == "IMPORTED" && result.data["payOfAmount"].asInt > 0) {
                        val cancelResult = withContext(Dispatchers.IO) {
                            lockerRepository.cancelRentLocker(mapOf(Pair("id", byOrderId)))
                        }
                        // When the cancel fails, the error is reported and the original, unpaid
                        // detail is still opened.
                        if (cancelResult.status == ResourceState.SUCCESS) {
                            // The discard and the re-fetch each start their own coroutine, and
                            // neither is awaited here.
                            discardDataPaymentTemporary(byOrderId)
                            getDetailRentLocker(byOrderId)
                        } else {
                            handleGenericError(cancelResult.error, userRepository, settingRepository)
                            openRentLockerDetailEvent.value = result.data
                        }
                    } else {
                        openRentLockerDetailEvent.value = result.data
                    }
                }
                is Result.Error -> {
                    handleGenericError(result.exception, userRepository, settingRepository)
                }
                else -> {}
            }
            // Cleared when this coroutine ends, even though a re-fetch started above may still be
            // running and will set it again.
            isLoading.value = false
        }
    }

    /**
     * Opens a market order's detail. The order is found by clientOrderId, ignoring case, and
     * converted with toShipmentDetail(awb).
     */
    fun getDetailOrder(byOrderId: String, viewType: String, awb: String = "") {
        viewModelScope.launch {
            var marketOrder = allMarketOrders.find { it.clientOrderId.equals(byOrderId, true) }
            val detailShipmentHolder = marketOrder?.toShipmentDetail(awb)
            // With no shipment code, the converted holder is posted directly without a network
            // call. If no order matched, the holder itself is null, and null is posted.
            if (detailShipmentHolder?.shipmentCode.isNullOrEmpty()) {
                detailShipmentHolder?.viewType = viewType
                openShipmentDetailEvent.value = detailShipmentHolder
                return@launch
            } else {
                isLoading.value = true
                // Otherwise the full shipment details are fetched by that code.
                val result = shipmentRepository.getShipmentDetails(detailShipmentHolder?.shipmentCode ?: "")
                isLoading.value = false
                when (result) {
                    is Result.Success -> {
                        // When the holder has an order id, copies its shipping cost, order id and
                        // order onto the fetched detail, so the posted detail carries both
                        // shipment and order data.
                        if (!detailShipmentHolder?.orderId.isNullOrEmpty()) {
                            result.data.fixShippingCost = detailShipmentHolder?.fixShippingCost
                            result.data.orderId = detailShipmentHolder?.orderId
                            result.data.order = detailShipmentHolder?.order
                        }
                        result.data.viewType = viewType
                        openShipmentDetailEvent.value = result.data
                    }
                    is Result.Error -> {
                        handleGenericError(result.exception, userRepository, settingRepository)
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Picks the sources for the view type and replaces observableShipments. Example: market keeps
     * tm shipments whose paidBy is one of the listed payer codes; all merges every ongoing list;
     * an unknown type shows every ongoing shipment but no lockers, orders or ppob.
     */
    fun filterShipment(byViewType: String) {
        when (byViewType) {
            "locker" -> observableShipments.value = generateListForAdapter(fromRentLockers = ongoingRentLockers)
            "market" -> observableShipments.value = generateListForAdapter(fromShipments = ongoingShipments.filter { it.viewType == "tm" && (it.paidBy == "ECOM.PAXELTEST" || it.paidBy == "CO.PM3" || it.paidBy.contains("CO.PMARKET")) })
            "fm" -> observableShipments.value = generateListForAdapter(fromShipments = ongoingShipments.filter { it.viewType == "fm" })
            "tm" -> observableShipments.value = generateListForAdapter(fromShipments = ongoingShipments.filter { it.viewType == "tm" })
            "c2b" -> observableShipments.value = generateListForAdapter(fromMarketOrders = ongoingMarketOrders)
            "all" -> observableShipments.value = generateListForAdapter(ongoingShipments, ongoingRentLockers, ongoingMarketOrders, ongoingPpob)
            "other" -> observableShipments.value = generateListForAdapter(fromShipments = ongoingShipments.filter { it.viewType == "other" })
            "topupPayment" -> observableShipments.value = generateListForAdapter(fromPpob = ongoingPpob)
            else -> observableShipments.value = generateListForAdapter(fromShipments = ongoingShipments)
        }
    }

    /**
     * Maps each source to Transactions in the order market orders, shipments, rent lockers, ppob,
     * then drops repeated ids and sorts the result by createdAt, largest first.
     */
    private fun generateListForAdapter(
        fromShipments: List<Shipment> = listOf(),
        fromRentLockers: List<JsonObject> = listOf(),
        fromMarketOrders: List<MarketOrder> = listOf(),
        fromPpob: List<TransactionPpob> = listOf()
    ): List<Transactions> {
        val ongoingShipmentsTemp = mutableListOf<Transactions>()

        //add c2b or PM3 into data holder
        if (fromMarketOrders.isNotEmpty()) {
            fromMarketOrders.forEach {

                Timber.d("itttt market $it")
                // A market order's id is its first shipping AWB, or clientOrderId when it has
                // none, so it can share an id with the matching shipment.
                ongoingShipmentsTemp.add(
                    Transactions(
                        id =  it.shipping?.firstOrNull()?.awb ?: it.clientOrderId,
                        status = Status.convertMarketStatus(it.invoiceStatus),
                        type = "c2b",
                        name = it.orderLine?.firstOrNull()?.merchant?.name ?: "",
                        address = it.orderLine?.firstOrNull()?.merchant?.address?.street1
                            ?: "",
                        shopOrderId = it.shopOrderId,
                        createdAt = it.requestProceedAt,
                        paymentStatus = it.invoiceRequestStatus,
                        transactionCode = it.clientOrderId,
                        price = it.price,
                        receiverAddress = it.buyerInfo.address,
                        marketShipping = it.shipping
                    )
                )

            }

        }

        //add ongoing shipments into data holder
        if (fromShipments.isNotEmpty()) {
            fromShipments.forEach {
                Timber.d("itttt shipmennt $it")
                // Type becomes ppob for userapp_ppob transactions and is otherwise the shipment's
                // viewType. Club-membership transactions get a fixed service type and keep
                // selectedPlan, while others get an empty plan. pendingecod is set only for a cost
                // type of cod in any case with unpaid ecod data; every other shipment gets an
                // empty payment status.
                ongoingShipmentsTemp.add(
                    Transactions(
                        id = it.shipmentCode,
                        status = it.status,
                        type = if(it.transactionType == "userapp_ppob"){
                            "ppob"
                        }else{
                            it.viewType
                        },
                        serviceType = if(it.transactionType == "paxelin_club_membership"){
                            "PAXELINCLUB"
                        } else{
                            it.serviceType
                        },
                        costType = it.costType,
                        name = it.name,
                        address = if (it.displayedAddress.isEmpty()) it.address else it.displayedAddress,
                        transactionCode = it.transactionCode ?: "",
                        senderName = it.senderName,
                        senderAddress = it.senderAddress,
                        receiverName = it.receiverName,
                        receiverAddress = it.receiverAddress,
                        isDummy = it.isDummy,
                        createdAt = it.createdAt,
                        draft = it.draft,
                        paymentStatus = if (it.costType.lowercase() == "cod" && !it.ecodData.isPaid) "pendingecod" else "",
                        price = it.price,
                        billType = it.billType,
                        isDropshipper = it.isDropshipper,
                        dropshipper = it.dropshipper,
                        selectedPlan = if(it.transactionType == "paxelin_club_membership") it.selectedPlan else "",
                        isEmergency = it.isEmergency,
                        labelEmergency = it.labelEmergency
                    )
                )
            }
        }

        //add ongoing rentLockers into data holder
        if (fromRentLockers.isNotEmpty()) {
            fromRentLockers.forEach {

                // Name and address come from mouth.box when both objects exist; otherwise they
                // stay empty.
                var name = ""
                var address = ""
                if (it.has("mouth")) {
                    if (it["mouth"].asJsonObject.has("box")) {
                        val box = it["mouth"].asJsonObject["box"].asJsonObject
                        name = if (box.has("name")) box["name"].asString else ""
                        address = if (box.has("address")) box["address"].asString else ""
                    }
                }

                // id, customerStoreNumber, status, createTime, paymentStatus and payOfAmount are
                // read without has checks, so each rental must carry them. createTime is taken as
                // epoch milliseconds and formatted with TIMESTAMPFORMAT, and createdAt is used
                // only when dateToString returns null.
                ongoingShipmentsTemp.add(
                    Transactions(
                        id = it["id"].asString,
                        customerStoreNumber = it["customerStoreNumber"].asString,
                        status = it["status"].asString,
                        type = "locker",
                        name = name,
                        address = address,
                        createdAt = DateUtils(null).dateToString(
                            date = Date(it["createTime"].asLong),
                            into = DateUtils(null).TIMESTAMPFORMAT
                        ) ?: it["createdAt"].asString,
                        paymentStatus = it["paymentStatus"].asString,
                        price = it["payOfAmount"].asInt
                    )
                )
            }
        }

        //add ongoing rentPpob into data holder
        if (fromPpob.isNotEmpty()) {
            fromPpob.forEach {

                // Ppob items use the transaction code as id and put the product name and
                // description in the name and address slots.
                ongoingShipmentsTemp.add(
                    Transactions(
                        id = it.transactionCode,
                        status = it.status,
                        type = "ppob",
                        name = it.productName,
                        address = it.productDesc,
                        createdAt = it.createdAt,
                        price = it.amount,
                        billType = it.billType,
                        transactionCode = it.transactionCode,
                    )
                )
            }
        }

        //filtering shipment list if shipment ongoing data duplicate
        val seenIds = mutableSetOf<String?>()
        // The first occurrence wins, because seenIds.add returns false for an id already seen.
        // Market orders are added first, so a market order whose first AWB is X hides a shipment
        // with code X. A null id counts too, so only the first item with a null id is kept.
        val uniqueOngoingShipments = mutableListOf<Transactions>()
        ongoingShipmentsTemp.forEach {
            if (seenIds.add(it.id)) {
                uniqueOngoingShipments.add(it)
            }
        }

        // sortedByDescending is stable, so items with equal createdAt keep their insertion order.
        return uniqueOngoingShipments.sortedByDescending { it.createdAt }
    }

    /**
     * Builds the history payload and posts it. It first overwrites allShipments with the shipments
     * the filter below keeps, so later lookups in allShipments, such as findWaitingPayment, see
     * only that reduced list until the next load.
     */
    fun showHistoryShipments() {
        val result = HashMap<String, String>()

        allShipments = allShipments.filter {
            if (it.isPickupLocker) {
                if (it.status == "PRJL") {
                    if (it.dropAtLocker?.orderStatus == "CUSTOMER_TAKEN" ||
                            it.dropAtLocker?.orderStatus == "OPERATOR_TAKEN" ||
                            it.dropAtLocker?.orderStatus == "CANCEL" ||
                            it.dropAtLocker?.orderStatus == "") {
                        Status.historyShipment().contains(it.status)
                    } else {
                        it.status == "DSP" &&
                                it.status == "PDO" &&
                                it.status == "RTN" &&
                                it.box.orderStatus == "CUSTOMER_TAKEN" &&
                                it.box.orderStatus == "OPERATOR_TAKEN"
                    }
                } else {
                    Status.historyShipment().contains(it.status)
                }
            } else {
                Status.historyShipment().contains(it.status)
            }
        }

        // Each list is filtered by its own Status history set and serialized with a new Gson
        // instance, so every map value is a JSON array string.
        result["shipments"] =
            Gson().toJson(allShipments.filter { Status.historyShipment().contains(it.status) })

        //add history rentLockers into data holder
        result["rentLockers"] =
            Gson().toJson(allRentLockers.filter { Status.historyRentLocker().contains(it["status"].asString) })

        //add history market orders into data holder
        result["marketOrders"] =
            Gson().toJson(allMarketOrders.filter { Status.historyMarketOrder().contains(it.invoiceStatus) })


        //add history ppobs into data holder
        result["ppobList"] =
            Gson().toJson(allPpobList.filter { Status.historyPpobOrder().contains(it.status) })

        openShipmentHistoryEvent.value = result
    }

    /**
     * Loads stored temporary payment data and posts it. On error nothing is posted, and the
     * previous value stays.
     */
    fun getDataPaymentTemporary() {
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                lockerRepository.getDataPaymentTemporary()
            }
            when (result) {
                is Result.Success -> {
                    dataPaymentTemporary.value = result.data
                }
                is Result.Error -> {

                }
                else -> {}
            }
        }
    }

    /**
     * Fetches the rental's details, posts them to openInAppBrowserEvent and stores url in
     * paymentUrl. On error paymentUrl is left unchanged.
     */
    fun inAppBrowser(byOrderId: String, url: String) {
        viewModelScope.launch {
            isLoading.value = true
            val result = withContext(Dispatchers.IO) {
                lockerRepository.getDetailRentLocker(byOrderId)
            }
            when (result) {
                is Result.Success -> {
                    openInAppBrowserEvent.value = result.data
                    paymentUrl = url
                }
                is Result.Error -> {
                    handleGenericError(result.exception, userRepository, settingRepository)
                }
                else -> {}
            }
            isLoading.value = false
        }
    }

    /**
     * Discards stored temporary payment data for the order. Success sends one Event, and failure
     * is only logged. It runs as its own coroutine, so callers do not wait for it.
     */
    private fun discardDataPaymentTemporary(orderId: String) {
        viewModelScope.launch {
            isLoading.value = true
            when (lockerRepository.discardDataPaymentTemporary(orderId)) {
                is Result.Success -> {
                    _discardDataPaymentTemporaryEvent.value = Event(Unit)
                    Timber.d("success discardDataPaymentTemporary")
                }

                else -> {
                    Timber.d("error discardDataPaymentTemporary ")
                }
            }
            isLoading.value = false
        }
    }

    /**
     * Cancels a rental. On success it discards the rental's temporary payment data and, when
     * selectedType is given, reloads the ongoing list; onLoad makes that reload a no-op if a load
     * is already running.
     */
    fun cancelRentLocker(id: String, selectedType: String = "") {
        viewModelScope.launch {
            isLoading.value = true
            val map = mapOf(Pair("id", id))
            val result = withContext(Dispatchers.IO) {
                lockerRepository.cancelRentLocker(map)
            }
            isLoading.value = false
            when (result.status) {
                ResourceState.SUCCESS -> {
                    Timber.d("berhasil cancel rentLocker")
                    discardDataPaymentTemporary(id)
                    if(selectedType.isNotEmpty()) {
                        getOngoingShipments(selectedType)
                    }
                }
                else -> {
                    handleGenericError(result.error, userRepository, settingRepository)
                }
            }
        }
    }

    /**
     * Finds the shipment by shipmentCode in allShipments, then asks for a stored waiting payment
     * by its transactionCode, sending an empty code when no shipment matched. A found record gets
     * the shipment's originalData added and goes to the timeout or open event according to
     * isTimeout; otherwise the code and flag are posted to generateWaitingPaymentEvent.
     */
    fun findWaitingPayment(transactionCode: String, isTimeout: Boolean = false) {
        viewModelScope.launch {
            val selectedShipment =
                allShipments.firstOrNull { it.shipmentCode == transactionCode }
            val result = shipmentRepository.getPaymentWaiting(selectedShipment?.transactionCode ?: "")
            if (result != null) {
                result.addProperty("originalData", selectedShipment?.originalData ?: "")
                if (isTimeout) {
                    timeoutPaymentShipmentEvent.value = result
                } else {
                    openWaitingPaymentEvent.value = result
                }
            } else {
                generateWaitingPaymentEvent.value = Pair(transactionCode, isTimeout)
            }
        }
    }

    /**
     * Stores a new waiting payment and posts it to the same event findWaitingPayment would pick
     * for isTimeout; a null result is posted as null.
     */
    fun saveNewWaitingPayment(data: JsonObject, item: Shipment?, isTimeout: Boolean) {
        viewModelScope.launch {
            val result = shipmentRepository.setPaymentWaiting(data)
            result?.addProperty("originalData", item?.originalData ?: "")
            if (isTimeout) {
                timeoutPaymentShipmentEvent.value = result
            } else {
                openWaitingPaymentEvent.value = result
            }
        }
    }

    /**
     * Takes the dimension of the first document-menu entry, or an empty string when that entry has
     * none. An empty or null menu leaves docSize unchanged.
     */
    fun documentsetup() {
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                settingRepository.getDocumentMenu()
            }
            result?.firstOrNull()?.let {
                docSize = it.dimension ?: ""
            }
        }
    }

    /**
     * Fetches one ppob transaction's details. An error with no code is reported as an internet
     * error; otherwise codeMessage, or the exception message when that is null, is shown as an
     * OTHER error.
     */
    fun getTransactionDetailPpob(transactionCode: String) {
        viewModelScope.launch {
            isLoading.value = true
            when (val result = ppobRepository.getDetailPpob(transactionCode)) {
                is Result.Success -> {
                    openTransactioDetailPpob.value = result.data
                }
                is Result.Error -> {
                    if (result.exception.code == null) {
                        onError.value = AppError(ErrorType.INTERNET_ERROR, "")
                    } else {
                        onError.value = AppError(
                            ErrorType.OTHER,
                            result.exception.codeMessage ?: result.exception.message
                        )
                    }
                }
                else -> {}
            }
            isLoading.value = false
        }
    }
}
