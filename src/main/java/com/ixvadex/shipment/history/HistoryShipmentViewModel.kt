/*
 * Gathers a user's completed history from four sources (shipments, rent-locker orders, top-up
 * transactions and market orders) and publishes one list of Transactions rows through
 * observableShipments. getCompletedTransactions fetches each source on the IO dispatcher and keeps
 * only history statuses. It drops shipments whose code matches a market order's awb, and calls
 * filterShipment after each source so observers see the list grow step by step. filterShipment
 * picks a subset of the private caches by view type, and generateListForAdapter maps it to rows,
 * removes duplicate ids and sorts newest first. The detail methods fetch one record and hand it to
 * a SingleLiveEvent, and every failure becomes an AppError on onError, with a missing error code
 * treated as an internet error.
 */
package com.ixvadex.shipment.history

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.google.gson.JsonObject
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.Status
import com.ixvadex.base.BaseViewModel
import com.ixvadex.base.SingleLiveEvent
import com.ixvadex.data.ResourceState
import com.ixvadex.data.model.market.MarketOrder
import com.ixvadex.data.model.ppob.DetailTransactionPpob
import com.ixvadex.data.model.ppob.TransactionPpob
import com.ixvadex.data.model.shipment.DetailShipment
import com.ixvadex.data.model.shipment.Shipment
import com.ixvadex.data.model.transaction.Transactions
import com.ixvadex.data.repository.settingRepository.SettingRepository
import com.ixvadex.data.repository.shipmentRepository.ShipmentRepository
import com.ixvadex.data.repository.userRepository.UserRepository
import com.ixvadex.data.source.Result
import com.ixvadex.data.model.ppob.TransactionPayload
import com.ixvadex.data.source.locker.LockerRepository
import com.ixvadex.data.source.market.MarketRepository
import com.ixvadex.data.source.ppob.PpobRepository
import com.ixvadex.extension.getLong
import com.ixvadex.extension.getString
import com.ixvadex.handler.EnabledFeatureHandler
import com.ixvadex.utils.DateUtils

import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import timber.log.Timber

/**
 * The context is used only to build DateUtils when formatting rent-locker creation times.
 */
class HistoryShipmentViewModel(
    private val shipmentRepository: ShipmentRepository,
    private val lockerRepository: LockerRepository,
    private val marketRepository: MarketRepository,
    private val settingRepository: SettingRepository,
    private val userRepository: UserRepository,
    private val ppobRepository: PpobRepository,
    private val enabledFeatureHandler: EnabledFeatureHandler,
    private val context: Context
) : BaseViewModel() {

    /**
     * Parent job of uiScope, used only by getCompletedTransactions; the other loaders run in
     * viewModelScope. As a SupervisorJob, one failing child does not cancel its siblings.
     */
    private val viewModelJob = SupervisorJob()
    private val uiScope = CoroutineScope(Dispatchers.Main + viewModelJob)

    /**
     * Cancelling the job stops an in-flight history load so it cannot write to LiveData after the
     * ViewModel is gone.
     */
    override fun onCleared() {
        super.onCleared()
        viewModelJob.cancel()
    }

    /**
     * Caches read by filterShipment. They are only ever replaced by new lists, never mutated in
     * place, so each filter call sees a consistent snapshot.
     */
    private var completedShipments: List<Shipment> = listOf()
    private var completedRentLockers: List<JsonObject> = listOf()
    private var completedPpob: List<TransactionPpob> = listOf()

    /**
     * Besides feeding the "c2b" view, these orders decide which shipments are hidden and are the
     * lookup table for getDetailOrder.
     */
    private var completedMarketOrders: List<MarketOrder> = listOf()

    /**
     * Receives a fresh list on every filterShipment call, so one reload can emit several times.
     */
    var observableShipments: MutableLiveData<List<Transactions>?> = MutableLiveData()
    var openShipmentDetailEvent = SingleLiveEvent<DetailShipment?>()
    var openRentLockerDetailEvent = SingleLiveEvent<JsonObject?>()
    var openTransactioDetailPpob = SingleLiveEvent<DetailTransactionPpob>()
    /**
     * Working copy used while removing market-order shipments; each removal pass reads it and
     * writes the result back.
     */
    var completedShipmentsTemp: List<Shipment> = listOf()
    var enableChatBot: Boolean = false
    /**
     * Carries the chat-assistance image URL, or an empty string when none is configured, with the
     * enabled flag.
     */
    var settingChatBotEvent = SingleLiveEvent<Pair<String, Boolean>>()
    /**
     * Stays null until documentsetup finds a document menu entry.
     */
    var docSize: String? = null

    /**
     * Starts the chat-bot setting load as soon as the ViewModel is created.
     */
    init {
        getSettingChatBot()
    }

    /**
     * Seeds all four caches with lists the caller already holds and publishes them straight away
     * without any network call; previous cache contents are discarded.
     */
    fun set(
        shipments: List<Shipment>,
        rentLockers: List<JsonObject>,
        marketOrders: List<MarketOrder>,
        ppobList: List<TransactionPpob>,
        byViewType: String
    ) {
        completedShipments = shipments
        completedRentLockers = rentLockers
        completedMarketOrders = marketOrders
        completedPpob = ppobList
        filterShipment(byViewType)
    }

    /**
     * Triggers a full reload from the repositories for the given view type.
     */
    fun set(byViewType: String) {
        getCompletedTransactions(byViewType)
    }

    /**
     * Fetches the settings list on IO, then back on the main thread emits one pair built from the
     * "chat_assistance" entry.
     */
    private fun getSettingChatBot() {
        viewModelScope.launch {
            val settingsResponse = withContext(Dispatchers.IO) {
                settingRepository.getLogoImages()
            }

            // Read before emitting so the flag field and the event carry the same value.
            enableChatBot = enabledFeatureHandler.isEnabled("yellow_ai")

            // A null settings response and a list without a matching entry both lead to the
            // empty-string branch below.
            val data =
                settingsResponse?.firstOrNull { it.name == "chat_assistance" }

            data?.let {
                settingChatBotEvent.value = Pair(it.imageUrl, enableChatBot)
            } ?: run {
                settingChatBotEvent.value = Pair("", enableChatBot)
            }
        }
    }


    /**
     * Shipments, rent lockers and top-up transactions are fetched one after another before any of
     * them is processed; market orders are fetched last. Each source's success refreshes the list,
     * and a failure only sets onError and does not stop the sources after it.
     */
    fun getCompletedTransactions(byViewType: String) {
        uiScope.launch {
            isLoading.value = true
            val resultShipments = withContext(Dispatchers.IO) {
                shipmentRepository.getShipments()
            }

            val resultRentLockers = withContext(Dispatchers.IO) {
                // Asks only for the first page of 20 lockers, newest createTime first.
                lockerRepository.getRentLockers(mapOf("page" to "1", "limit" to "20", "sortBy" to "createTime", "order" to "desc"))
            }

            val ppobResponse = withContext(Dispatchers.IO) {
                // Requests the 10 newest transactions, ordered by created_at descending, in the
                // user's current language.
                ppobRepository.getTransactionPpob(TransactionPayload(brand = "telkomsel", language = userRepository.getLanguage(), order = "-created_at", limit = "10"))
            }

            // The shipments call reports its outcome through ResourceState, while the later calls
            // return the Result sealed type.
            if (resultShipments.status == ResourceState.SUCCESS) {
                completedShipmentsTemp = resultShipments.data!!

                // Uses market orders cached by an earlier load or by set(). For example, shipments
                // [A, B, C] with order awbs B and C become [A, C], then [A].
                if (completedMarketOrders.isNotEmpty()) {
                    // Shipments that belong to a market order are listed with the order instead
                    completedMarketOrders.map {
                        it.shipping?.map { shipping ->
                            completedShipments =
                                completedShipmentsTemp.filterNot { details -> details.shipmentCode == shipping.awb }
                            completedShipmentsTemp = completedShipments
                        }
                    }
                } else {
                    // With no cached market orders every fetched shipment is kept.
                    completedShipments = completedShipmentsTemp
                }

                filterShipment(byViewType)
                isLoading.value = false
            } else {
                // No error code is read as a connectivity failure with an empty message; otherwise
                // codeMessage is shown, falling back to message.
                if (resultShipments.error?.code == null) {
                    onError.value = AppError(ErrorType.INTERNET_ERROR, "")
                } else {
                    onError.value =
                        AppError(
                            ErrorType.OTHER,
                            resultShipments.error?.codeMessage ?: resultShipments.error?.message
                        )
                }
            }

            if (resultRentLockers.status == ResourceState.SUCCESS) {
                // Only orders whose "status" string is in the history list are kept, so active
                // rentals never appear here.
                completedRentLockers =
                    resultRentLockers.data!!.filter {
                        Status.historyRentLocker().contains(it.getString("status"))
                    }
                filterShipment(byViewType)
                isLoading.value = false

            } else {
                if (resultRentLockers.error?.code == null) {
                    onError.value = AppError(ErrorType.INTERNET_ERROR, "")
                } else {
                    onError.value =
                        AppError(
                            ErrorType.OTHER,
                            resultRentLockers.error?.codeMessage ?: resultRentLockers.error?.message
                        )
                }

            }

            if (ppobResponse is Result.Success) {
                // A successful response with null data leaves the cache empty instead of null.
                completedPpob = ppobResponse.data?.filter {
                    Status.historyPpobOrder().contains(it.status)
                } ?: listOf()
                filterShipment(byViewType)
                isLoading.value = false

            } else if (ppobResponse is Result.Error) {
                if (ppobResponse.exception.code == null) {
                    onError.value = AppError(ErrorType.INTERNET_ERROR, "")
                } else {
                    onError.value =
                        AppError(
                            ErrorType.OTHER,
                            ppobResponse.exception.codeMessage ?: ppobResponse.exception.message
                        )
                }

            }
            // Fetched after the other three are handled, so the list is already shown once before
            // market orders arrive; only page 1 with 20 orders is requested.
            val resultMarketOrder = withContext(Dispatchers.IO) {
                marketRepository.getOrders(1, 20)
            }


            if (resultMarketOrder is Result.Success) {
                // Keeps only orders whose invoiceStatus is a history status.
                completedMarketOrders = resultMarketOrder.data.orders.filter { timeline ->
                    Status.historyMarketOrder().contains(timeline.invoiceStatus)
                }

                // completedShipmentsTemp is reassigned after each pass, so removals add up.
                completedMarketOrders.map {
                    // At this point completedShipmentsTemp already holds the shipments from this
                    // load, possibly pruned above, so matching awbs are removed again from the
                    // newest data.
                    it.shipping?.map { shippment ->
                        completedShipments =
                            completedShipmentsTemp.filterNot { details -> details.shipmentCode == shippment.awb }
                        completedShipmentsTemp = completedShipments
                    }
                }

                filterShipment(byViewType)
                isLoading.value = false
            } else if (resultMarketOrder is Result.Error) {
                if (resultMarketOrder.exception.code == null) {
                    onError.value = AppError(ErrorType.INTERNET_ERROR, "")
                } else {
                    onError.value =
                        AppError(
                            ErrorType.OTHER,
                            resultMarketOrder.exception.codeMessage
                                ?: resultMarketOrder.exception.message
                        )
                }
            }

            // Runs whatever the results were, so the last emission reflects every cache and the
            // spinner clears even when every source failed.
            filterShipment(byViewType)

            isLoading.value = false
        }
    }

    /**
     * Tags the fetched detail with the caller's viewType before emitting it. Either outcome ends
     * with isLoading set back to false.
     */
    fun getDetailShipment(byShipmentCode: String, viewType: String) {
        viewModelScope.launch {
            isLoading.value = true
            val result = shipmentRepository.getShipmentDetails(byShipmentCode)
            if (result is Result.Success) {
                val data = result.data
                data.viewType = viewType
                openShipmentDetailEvent.value = data
            } else if (result is Result.Error) {
                onError.value =
                    if (result.exception.code == null) {
                        AppError(ErrorType.INTERNET_ERROR, "")
                    } else {
                        AppError(
                            ErrorType.OTHER,
                            result.exception.codeMessage ?: result.exception.message
                        )
                    }
            }
            isLoading.value = false
        }
    }

    /**
     * Loads one rent-locker order on IO and emits the raw JsonObject for the detail screen.
     */
    fun getDetailRentLocker(byOrderId: String) {
        viewModelScope.launch {
            isLoading.value = true
            val result = withContext(Dispatchers.IO) {
                lockerRepository.getDetailRentLocker(byOrderId)
            }

            if (result is Result.Success) {
                openRentLockerDetailEvent.value = result.data
            } else if (result is Result.Error) {

                onError.value =
                    if (result.exception.code == null) {
                        AppError(ErrorType.INTERNET_ERROR, "")
                    } else {
                        AppError(
                            ErrorType.OTHER,
                            result.exception.codeMessage ?: result.exception.message
                        )
                    }
            }
            isLoading.value = false
        }
    }

    /**
     * Looks the detail up by the row's transactionCode, the same code that generateListForAdapter
     * stored for top-up rows.
     */
    fun getTransactionDetailPpob(data: Transactions) {
        viewModelScope.launch {
            isLoading.value = true
            val result = ppobRepository.getDetailPpob(data.transactionCode)
            if (result is Result.Success) {
                openTransactioDetailPpob.value = result.data

            } else if (result is Result.Error) {
                onError.value =
                    if (result.exception.code == null) {
                        AppError(ErrorType.INTERNET_ERROR, "")
                    } else {
                        AppError(
                            ErrorType.OTHER,
                            result.exception.codeMessage ?: result.exception.message
                        )
                    }
            }
            isLoading.value = false
        }
    }

    /**
     * Finds the cached market order by clientOrderId, ignoring case. If it has no shipment code,
     * including when no order matches and null is emitted, the converted detail is sent as is.
     * Otherwise the live shipment detail is fetched and used instead.
     */
    fun getDetailOrder(byOrderId: String, viewType: String) {
        viewModelScope.launch {
            val data: DetailShipment? = completedMarketOrders.firstOrNull {
                it.clientOrderId.equals(byOrderId, true)
            }?.toShipmentDetail()

            if (data?.shipmentCode.isNullOrEmpty()) {
                data?.viewType = viewType
                openShipmentDetailEvent.value = data
            } else {
                isLoading.value = true
                val result = shipmentRepository.getShipmentDetails(data?.shipmentCode ?: "")
                // Cleared before the result is checked, so the spinner also stops on failure.
                isLoading.value = false
                if (result is Result.Success) {
                    val dataResult = result.data
                    // Copies the cost, order id and order from the market-order conversion so the
                    // fetched shipment detail still shows the order data.
                    if (!data?.orderId.isNullOrEmpty()) {
                        dataResult.fixShippingCost = data?.fixShippingCost
                        dataResult.orderId = data?.orderId
                        dataResult.order = data?.order
                    }
                    dataResult.viewType = viewType
                    openShipmentDetailEvent.value = dataResult
                } else if (result is Result.Error) {
                    onError.value =
                        if (result.exception.code == null) {
                            AppError(ErrorType.INTERNET_ERROR, "")
                        } else {
                            AppError(
                                ErrorType.OTHER,
                                result.exception.codeMessage ?: result.exception.message
                            )
                        }
                }
            }
        }
    }

    /**
     * "fm", "tm" and "other" filter shipments by their viewType. "c2b", "locker" and
     * "topupPayment" show a single cache, "market" shows tm shipments paid by specific codes, and
     * any other value merges all four caches.
     */
    fun filterShipment(byViewType: String) {
        when (byViewType) {
            "fm" -> {
                val data = completedShipments.filter {
                    it.viewType == "fm"
                }
                observableShipments.value = generateListForAdapter(fromShipments = data)
            }

            "tm" -> {
                val data = completedShipments.filter {
                    it.viewType == "tm"
                }

                observableShipments.value = generateListForAdapter(fromShipments = data)
            }

            "c2b" -> {
                observableShipments.value = generateListForAdapter(fromMarketOrders = completedMarketOrders)
            }


            "locker" -> {
                observableShipments.value = generateListForAdapter(fromRentLockers = completedRentLockers)
            }

            "topupPayment" -> {
                observableShipments.value = generateListForAdapter(fromPpobOrder = completedPpob)
            }

            "other" -> {
                val data = completedShipments.filter {
                    it.viewType == "other"
                }
                observableShipments.value = generateListForAdapter(fromShipments = data)
            }

            "market" -> {
                // A shipment matches when its paidBy equals one of two exact codes or contains
                // "CO.PMARKET".
                val data = completedShipments.filter {
                    (it.viewType == "tm" && (it.paidBy == "ECOM.PAXELTEST" || it.paidBy == "CO.PM3" || it.paidBy.contains(
                        "CO.PMARKET"
                    )))
                }
                observableShipments.value = generateListForAdapter(fromShipments = data)
            }

            else -> observableShipments.value = generateListForAdapter(
                completedShipments,
                completedRentLockers,
                completedMarketOrders,
                completedPpob
            )
        }
    }

    /**
     * Stores the dimension of the first document menu entry, using an empty string when the
     * dimension is null. A null or empty menu leaves docSize unchanged.
     */
    fun documentsetup() {
        viewModelScope.launch {
            val data = withContext(Dispatchers.IO) {
                settingRepository.getDocumentMenu()
            }
            data?.firstOrNull()?.let {
                docSize = it.dimension ?: ""
            }
        }
    }

    /**
     * Adds rows in the order market orders, shipments, lockers, top-ups. Because distinctBy keeps
     * the first row per id, a market order whose first awb equals a shipment code hides that
     * shipment's row.
     */
    private fun generateListForAdapter(
        fromShipments: List<Shipment> = listOf(),
        fromRentLockers: List<JsonObject> = listOf(),
        fromMarketOrders: List<MarketOrder> = listOf(),
        fromPpobOrder: List<TransactionPpob> = listOf(),
    ): List<Transactions> {
        val transactions = mutableListOf<Transactions>()

        if (fromMarketOrders.isNotEmpty()) {
            fromMarketOrders.map { marketOrder ->
                Timber.d("itttt market $marketOrder")
                // The id is the first shipping awb, falling back to clientOrderId, so it lines up
                // with shipment codes during de-duplication.
                transactions.add(
                    Transactions(
                        marketOrder.shipping?.firstOrNull()?.awb ?: marketOrder.clientOrderId,
                        "",
                        marketOrder.shopOrderId,
                        Status.convertMarketStatus(marketOrder.invoiceStatus),
                        "c2b",
                        name = marketOrder.orderLine?.firstOrNull()?.merchant?.name ?: "",
                        address = marketOrder.orderLine?.firstOrNull()?.merchant?.address?.street1
                            ?: "",
                        createdAt = marketOrder.requestProceedAt,
                        paymentStatus = marketOrder.invoiceRequestStatus,
                        transactionCode = marketOrder.clientOrderId,
                        price = marketOrder.price,
                        marketShipping = marketOrder.shipping
                    )
                )
            }
        }

        // The row address is displayedAddress, or address when displayedAddress is empty.
        if (fromShipments.isNotEmpty()) {
            fromShipments.map {
                transactions.add(
                    Transactions(
                        it.shipmentCode,
                        status = it.status,
                        type = it.viewType,
                        serviceType = it.serviceType,
                        name = it.name,
                        address = if (it.displayedAddress.isEmpty()) it.address else it.displayedAddress,
                        createdAt = it.createdAt,
                        senderName = it.senderName,
                        senderAddress = it.senderAddress,
                        receiverName = it.receiverName,
                        receiverAddress = it.receiverAddress,
                        isDropshipper = it.isDropshipper,
                        dropshipper = it.dropshipper
                    )
                )
            }
        }

        if (fromRentLockers.isNotEmpty()) {
            fromRentLockers.map {
                // Each locker object must hold a "mouth" object containing a "box" object, which
                // supplies the address and name.
                val mouth = it["mouth"].asJsonObject
                val box = mouth["box"].asJsonObject
                val address = box.getString("address")
                val name = box.getString("name")
                val id = it.getString("id")
                val customerStoreNumber = it.getString("customerStoreNumber")
                val status = it.getString("status")
                // createTime is read as epoch milliseconds, as java.util.Date expects, and
                // formatted with TIMESTAMPFORMAT; a null result falls back to the raw "createdAt"
                // string.
                val datetime = DateUtils(context).dateToString(
                    Date(it.getLong("createTime")),
                    DateUtils(context).TIMESTAMPFORMAT
                ) ?: it.getString("createdAt")
                // Defaults to false when the order has no "isClearByUser" field.
                val isHide = if (it.has("isClearByUser")) it["isClearByUser"].asBoolean else false
                transactions.add(
                    Transactions(
                        id,
                        customerStoreNumber,
                        status = status,
                        type = "locker",
                        name = name,
                        address = address,
                        createdAt = datetime,
                        isClearByUser = isHide
                    )
                )
            }
        }

        // Top-up rows show the brand as the name and the product name as the address line.
        if (fromPpobOrder.isNotEmpty()) {
            fromPpobOrder.map {
                transactions.add(
                    Transactions(
                        it.transactionCode,
                        status = it.status,
                        name = it.brand,
                        address = it.productName,
                        createdAt = it.createdAt,
                        type = "ppob",
                        transactionCode = it.transactionCode,
                        price = it.amount
                    )
                )
            }
        }

        // Duplicates are removed before sorting, so the first row added for an id survives
        // whatever its date.
        return transactions.distinctBy { it.id }.sortedByDescending { it.createdAt }
    }
}
