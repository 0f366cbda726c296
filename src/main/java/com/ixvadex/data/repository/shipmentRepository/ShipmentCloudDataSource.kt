/*
 * Wraps the remote shipment, payment, address, inbox and rate endpoints of Api in suspend
 * functions that hand outcomes back as Resource or Result values instead of throwing. Each call
 * goes to the API, unwraps the response's data field and, for the failed, pending and refund
 * lists, rebuilds every raw entry into a Shipment row for display. A thrown failure becomes an
 * error response through HttpErrorHandler or the toErrorResponse extension and, in many methods,
 * is logged to Crashlytics before being wrapped, while coroutine cancellation is rethrown. The
 * class keeps no mutable state of its own, so calls are independent and need no set order.
 */
package com.ixvadex.data.repository.shipmentRepository

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.ixvadex.data.Resource
import com.ixvadex.data.ResourceState
import com.ixvadex.data.model.settings.toSimpleFormat
import com.ixvadex.data.model.shipment.DetailBox
import com.ixvadex.data.model.shipment.EcodShipmentsData
import com.ixvadex.data.model.shipment.Shipment
import com.ixvadex.data.model.shipment.Shipments
import com.ixvadex.data.source.Api
import com.ixvadex.data.source.ApiManager
import com.ixvadex.data.source.Prefs
import com.ixvadex.data.source.Result
import com.ixvadex.extension.getErrorResponseUrl
import com.ixvadex.handler.EnabledFeatureHandler
import com.ixvadex.handler.HttpErrorHandler
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import com.ixvadex.data.model.QuickShipmentResponse
import com.ixvadex.data.model.shipment.ShipmentNotification
import com.google.gson.JsonObject
import com.ixvadex.data.model.chat.ChatParam
import com.ixvadex.data.model.chat.ChatsResponse
import com.ixvadex.data.model.settings.ExtraPackaging
import com.ixvadex.data.model.shipment.DetailShipment
import com.ixvadex.data.model.shipment.ShipmentPriceResponse
import com.ixvadex.data.model.shipment.request.DeliveryTime
import com.ixvadex.data.model.shipment.response.DeliveryTimeResponse
import com.ixvadex.extension.errorResponseUrl
import kotlinx.coroutines.withContext
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.ixvadex.ConfigKeys
import com.ixvadex.data.model.shipment.TimeZoneDetail
import com.ixvadex.data.model.shipment.request.CreateShipmentRequest
import com.ixvadex.data.model.shipment.request.GetTimeZone
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File
import com.ixvadex.handler.HttpErrorHandler.toErrorResponse
import com.ixvadex.extension.toErrorResponse
import com.ixvadex.data.model.shipment.request.RatesByZipcodePayload
import com.ixvadex.data.model.shipment.response.RatesByZipcodeResponse
import com.ixvadex.data.model.promo.PromoCodeApplyPayload
import com.ixvadex.data.model.promo.PromoData
import com.ixvadex.data.model.shipment.request.RatesMultiDropPayload
import com.ixvadex.data.model.shipment.response.RatesMultiDropResponse
import com.ixvadex.data.model.AddressWrapper
import com.ixvadex.data.model.common.BaseResponse
import com.ixvadex.data.model.common.FilterPayload
import com.ixvadex.data.model.common.PhoneRequest
import com.ixvadex.data.model.donation.DonationResults
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.data.model.shipment.request.RescheduleArrivalTimePayload
import com.ixvadex.data.model.shipment.request.ReschedulePickupTimePayload
import com.ixvadex.data.model.shipment.response.ReschedulePickupTimeResponse
import com.google.gson.JsonArray
import com.ixvadex.data.model.ZipcodeValidationResponse
import com.ixvadex.data.model.integrasia.IntegrasiaResponse
import com.ixvadex.data.model.integrasia.ZipcodeByAddressPayload
import com.ixvadex.data.model.shipment.request.CalculateCustomPrice
import com.google.gson.reflect.TypeToken
import com.ixvadex.data.model.shipment.AdminFee
import kotlin.coroutines.cancellation.CancellationException

/**
 * Dependencies come from the caller. ioDispatcher defaults to Dispatchers.IO and can be swapped,
 * for example for a test dispatcher, because each withContext below uses this field rather than
 * Dispatchers.IO directly. prefs and context feed the detail transform and the language choice for
 * bill titles, and enabledFeatureHandler with apiManager choose and serve the alternate
 * recent-address route.
 */
class ShipmentCloudDataSource(val api: Api,
                              private val prefs: Prefs,
                              private val context: Context,
                              private val enabledFeatureHandler: EnabledFeatureHandler,
                              private val apiManager:ApiManager,
                              private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO) {
    suspend fun getShipments() : Resource<Shipments> {
        // Any Throwable but a cancellation becomes an ERROR resource holding the parsed error response, so callers
        // never see an exception.
        return try {
            val shipments = api.getShipments()

            // Success carries shipments.data unchanged, so a response whose data is null still
            // reports SUCCESS with null content; callers need to check the data as well as the
            // state.
            Resource(ResourceState.SUCCESS,shipments.data, null)
        } catch (ex: Throwable) {
            // Cancellation is rethrown before anything else: catching Throwable would otherwise
            // swallow it, and the coroutine would carry on as if the call had merely failed. The
            // same guard opens each catch block in this class.
            if (ex is CancellationException) throw ex
            val errorResponse = HttpErrorHandler.toErrorResponse(ex)

            // The request URL, the error as JSON and then the exception go to Crashlytics in that
            // order; logged lines are attached to the next recorded exception, so both log calls
            // must come before recordException to travel with it.
            val json = Gson().toJson(errorResponse)
            FirebaseCrashlytics.getInstance().log(ex.getErrorResponseUrl())
            FirebaseCrashlytics.getInstance().log(json)
            FirebaseCrashlytics.getInstance().recordException(ex)

            Resource(ResourceState.ERROR, null, errorResponse)
        }
    }


    /**
     * Turns each failed entry from the API into a Shipment row with status "Failed"; a null data
     * list gives an empty success. Only the address, user name, phone, error text and transaction
     * code come from the entry, and every other argument is a fixed value.
     */
    suspend fun getShipmentsFailed(): Resource<List<Shipment>> {
        try {
            // Both date arguments are the device's current time formatted in the default locale,
            // not a time sent by the server, so every row in one load shows the moment the list
            // was built.
            val failedShipments = api.getShipmentsFailed().data.orEmpty().map { it ->
                Shipment(it.userAddress?.address.orEmpty(), "", Calendar.getInstance().time.toSimpleFormat(
                    Locale.getDefault()), it.userAddress?.address.orEmpty(), false, 0, 0, it.username.orEmpty(), it.userAddress?.phone.orEmpty(),
                    "", "", "Failed", Calendar.getInstance().time.toSimpleFormat(Locale.getDefault()), "", false, "failed", false, "", it.error, it.transactionCode.orEmpty(),
                    ecodData = EcodShipmentsData(false, 0), box = DetailBox()
                )
            }

            // Wrapping the single list and flattening it yields a new list with the same elements
            // in the same order; three failed entries still give three rows.
            val data = mutableListOf(failedShipments).flatten()

            return Resource(ResourceState.SUCCESS, data, null)
        } catch (ex: Throwable) {
            if (ex is CancellationException) throw ex
            // On this path nothing is printed or sent to Crashlytics; only the converted error
            // response reaches the caller.
            return Resource(ResourceState.ERROR, null, HttpErrorHandler.toErrorResponse(ex))
        }
    }


    /**
     * Builds display rows for transactions still awaiting payment, each marked "PENPAY" and
     * "pending". Ordinary shipments, membership purchases and "userapp_ppob" bill payments share
     * one mapping, and the transaction type decides the title, name, payment method, service type
     * and price of each row.
     */
    suspend fun getShipmentsPending(): Result<List<Shipment>> {
        try {
            // A null data list maps to an empty success. The contact shown for each row is the
            // first non-null of delivery, the product's merchant and the first multi-drop
            // destination; when all three are missing, address, name and phone all become empty
            // strings.
            val pendingShipments = api.getShipmentsPending().data.orEmpty().map { it ->
                val pickup = it.delivery ?: it.productDetail?.merchant ?: it.multiDelivery?.firstOrNull()

                // For "userapp_ppob" the entry's own paymentMethod is taken as it is; any other
                // type uses costType, then the nested payment's method, then an empty string.
                val paymentMethod = when (it.transactionType) {
                    "userapp_ppob" -> it.paymentMethod
                    else -> it.costType ?: it.payment?.paymentMethod.orEmpty()
                }
                // Code and type fall back to the nested payment object when the top-level field is
                // null; the code ends as an empty string if both are missing, while the type may
                // stay null.
                val transactionCode = it.transactionCode ?: it.payment?.transactionCode ?: ""
                // This resolved type drives serviceType and selectedPlan below, whereas the title,
                // the name and the two adjustment blocks read it.transactionType directly and so
                // see only the top-level field.
                val transactionType = it.transactionType ?: it.payment?.transactionType

                // Membership and PPOB transactions get their service type and price set here
                if (it.transactionType == "paxelin_club_membership") {
                    it.serviceType = "PAXELINCLUB"
                    // The membership price depends on the plan: "Gold" in any letter case gives
                    // 900000, and any other plan or a null plan gives 500000. These writes change
                    // the entry itself before it is serialized into originalData and read back as
                    // price, so the order of steps matters.
                    it.estimatedShippingCost = if (it.paxelClubMembership?.toLowerCase() == "gold") 900000 else 500000
                    it.paxelClubMembership = it.paxelClubMembership
                }
                if (it.transactionType == "userapp_ppob") {
                    it.serviceType = "userapp_ppob"
                    // A bill-payment row shows the bill amount as its price; like the membership
                    // values, this is written onto the entry before serialization.
                    it.estimatedShippingCost = it.amount
                }

                // Arguments are positional up to ecodData, so their order must match the Shipment
                // constructor exactly; inserting or moving one shifts every later value into the
                // wrong field.
                Shipment(
                    when {
                        // Bill payments are titled by product name, falling back to the
                        // description, in the en variant when prefs.language is "en" and in the
                        // indo variant otherwise; with language "id" and a null product name,
                        // description.indo is used, or an empty string if that is null too.
                        it.transactionType == "userapp_ppob" -> {
                            if (prefs.language == "en") it.productName?.en ?: it.description?.en.orEmpty() else it.productName?.indo ?: it.description?.indo.orEmpty()
                        }
                        else -> pickup?.address.orEmpty()
                    },
                    paymentMethod,
                    it.createdAt.orEmpty(),
                    pickup?.address.orEmpty(),
                    false,
                    0,
                    0,
                    when (it.transactionType) {
                        "userapp_ppob" -> it.brand
                        else -> pickup?.name.orEmpty()
                    },
                    pickup?.phone.orEmpty(),
                    "",
                    transactionCode,
                    "PENPAY",
                    it.createdAt.orEmpty(),
                    "",
                    false,
                    "pending",
                    false,
                    "",
                    "",
                    transactionCode,

                    ecodData = EcodShipmentsData(false, 0),

                    serviceType = if (transactionType == "paxelin_club_membership") "PAXELINCLUB"
                    else if (transactionType == "userapp_ppob") "userapp_ppob"
                    else it.serviceType ?: "SAMEDAY",
                    isDropshipper = it.is_drop_shipper,
                    dropshipper = it.drop_shipper,
                    originalData = Gson().toJson(it),
                    box = DetailBox(),
                    transactionType = transactionType,
                    selectedPlan =  if (transactionType == "paxelin_club_membership") it.paxelClubMembership else "",
                    price = it.estimatedShippingCost,
                    billType = it.billType
                )
            }

            // As with the failed list, flattening the single wrapped list returns the same rows in
            // the same order.
            val data = mutableListOf(pendingShipments).flatten()

            return Result.Success(data)
        } catch (ex: Throwable) {
            if (ex is CancellationException) throw ex
            // The stack trace goes only to standard error; this path sends nothing to Crashlytics.
            ex.printStackTrace()

            return Result.Error(HttpErrorHandler.toErrorResponse(ex))
        }
    }



    // Suspending calls that load refunds, latest and frequent addresses, shipment notifications
    // and general inbox items from the API, turning each outcome into a Result or Resource.

    suspend fun getRefundsPending(): Result<List<Shipment>> {
        // A null data list gives an empty success. Each pending refund keeps its delivery address,
        // name and phone, cost type, creation time, transaction code and drop-shipper fields, and
        // the remaining arguments are fixed values.
        return try {
            // Pending refunds are shown as "PENREF" shipments; the raw entry is kept as JSON
            val refunds = api.getRefundsPending().data.orEmpty().map {
                Shipment(
                    it.delivery?.address ?: "",
                    it.costType ?: "",
                    it.createdAt ?: "",
                    it.delivery?.address ?: "",
                    false,
                    0,
                    0,
                    it.delivery?.name ?: "",
                    it.delivery?.phone ?: "",
                    "",
                    it.transactionCode ?: "",
                    "PENREF",
                    it.createdAt ?: "",
                    "",
                    false,
                    "pending",
                    false,
                    "",
                    "",
                    it.transactionCode,
                    ecodData = EcodShipmentsData(false, 0),
                    originalData = Gson().toJson(it),
                    isDropshipper = it.is_drop_shipper,
                    dropshipper = it.drop_shipper,
                    box = DetailBox()
                )
            }
            // The flattened copy holds the same refund rows in the order the API sent them.
            Result.Success(mutableListOf(refunds).flatten())
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            t.printStackTrace()
            Result.Error(HttpErrorHandler.toErrorResponse(t))
        }
    }

    suspend fun getLatestShipmentAddress(): Result<QuickShipmentResponse> {
        return try {
            val lastAdds = api.getLatestShipmentAddress()
            // A response with null data throws at the !! inside the try, so it comes back as
            // Result.Error built from that exception, exactly like a network failure.
            Result.Success(lastAdds.data!!)
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            t.printStackTrace()
            Result.Error(HttpErrorHandler.toErrorResponse(t))
        }
    }

    suspend fun getFrequentlyShipmentAddress(): Result<QuickShipmentResponse> {
        return try {
            val frequentlyUsedAdds = api.getFrequentlyShipmentAddress()
            // Same rule as the latest-address call: null data becomes Result.Error through the !!,
            // and the stack trace is printed but not sent to Crashlytics.
            Result.Success(frequentlyUsedAdds.data!!)
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            t.printStackTrace()
            Result.Error(HttpErrorHandler.toErrorResponse(t))
        }
    }

    suspend fun getShipmentsNotifications(): Resource<List<ShipmentNotification>> {
        return try {
            val shipmentsNotifications = api.getShipmentNotifications().data
            // Success may hold a null list, since data is passed through without a fallback.
            Resource(
                ResourceState.SUCCESS, shipmentsNotifications, null
            )
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            val errorResponse = HttpErrorHandler.toErrorResponse(t)
            val jsonError = Gson().toJson(errorResponse)
            FirebaseCrashlytics.getInstance().let {
                it.log(t.getErrorResponseUrl())
                it.log(jsonError)
                it.recordException(t)
            }
            Resource(
                ResourceState.ERROR, null, errorResponse
            )
        }
    }

    suspend fun clearShipmentNotifications(): Resource<List<ShipmentNotification>> {
        return try {
            val shipmentsNotifications = api.clearShipmentNotifications().data
            // Returns whatever list the clear call sends back as data, possibly null; failures are
            // logged the same way as when fetching notifications.
            Resource(
                ResourceState.SUCCESS, shipmentsNotifications, null
            )
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            val errorResponse = HttpErrorHandler.toErrorResponse(t)
            val jsonError = Gson().toJson(errorResponse)
            FirebaseCrashlytics.getInstance().let {
                it.log(t.getErrorResponseUrl())
                it.log(jsonError)
                it.recordException(t)
            }
            Resource(
                ResourceState.ERROR, null, errorResponse
            )
        }
    }

    suspend fun readShipmentNotification(param: Map<String, String>): Resource<List<ShipmentNotification>> {
        return try {
            // param is forwarded unchanged; unlike the fetch and clear calls, a failure here is
            // converted and returned without any Crashlytics logging.
            val shipmentsNotifications = api.readShipmentNotification(param).data
            Resource(
                ResourceState.SUCCESS, shipmentsNotifications, null
            )
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            val errorResponse = HttpErrorHandler.toErrorResponse(t)
            Resource(
                ResourceState.ERROR, null, errorResponse
            )
        }
    }

    suspend fun getGeneralInboxNotifications(): Result<List<ShipmentNotification>> {
        return try {
            val shipmentsNotifications = api.getGeneralInboxes().data
            // A null list becomes empty, so a success from this call always carries a list.
            Result.Success(data = shipmentsNotifications.orEmpty())
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            val errorResponse = HttpErrorHandler.toErrorResponse(t)
            val jsonError = Gson().toJson(errorResponse)
            FirebaseCrashlytics.getInstance().let {
                it.log(t.getErrorResponseUrl())
                it.log(jsonError)
                it.recordException(t)
            }
            Result.Error(exception = errorResponse)
        }
    }

    // Remote source for shipment API calls; failures are mapped to an ErrorResponse and reported to Crashlytics.

    /**
     * Any Throwable but a cancellation is caught and returned as Result.Error; a cancellation is rethrown.
     */
    suspend fun clearGeneralInboxNotifications(): Result<JsonObject> {

        return try {
            val response = api.clearGeneralInbox()
            // A null data field is replaced by an empty JsonObject, so success never holds null.
            Result.Success(response.data ?: JsonObject())
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            val errorResponse = HttpErrorHandler.toErrorResponse(t)
            FirebaseCrashlytics.getInstance().log(t.errorResponseUrl)
            FirebaseCrashlytics.getInstance().log(Gson().toJson(errorResponse))
            FirebaseCrashlytics.getInstance().recordException(t)
            Result.Error(errorResponse)
        }
    }

    suspend fun readGeneralInboxNotification(param: Map<String, String>): Result<ShipmentNotification> {

        return try {
            val response = api.readGeneralInbox(param)
            // Unlike the list call, a missing item counts as failure: null data throws at !! and
            // returns as Result.Error, and that error is recorded in Crashlytics too.
            Result.Success(response.data!!)
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            val errorResponse = HttpErrorHandler.toErrorResponse(t)
            FirebaseCrashlytics.getInstance().log(t.errorResponseUrl)
            FirebaseCrashlytics.getInstance().log(Gson().toJson(errorResponse))
            FirebaseCrashlytics.getInstance().recordException(t)
            Result.Error(errorResponse)
        }
    }


    suspend fun getShipmentDetail(shipmentCode: String): Result<DetailShipment> {
        // The whole call, including transform(prefs, context) on the raw detail, runs on
        // ioDispatcher; null data fails at !! and becomes Result.Error after logging.
        return withContext(ioDispatcher) {
            return@withContext try {
                val response = api.getDetailShipment(shipmentCode)
                Result.Success(data = response.data!!.transform(prefs, context))
            } catch (t: Throwable) {
                if (t is CancellationException) throw t
                val errorResponse = HttpErrorHandler.toErrorResponse(t)
                FirebaseCrashlytics.getInstance().log(t.errorResponseUrl)
                FirebaseCrashlytics.getInstance().log(Gson().toJson(errorResponse))
                FirebaseCrashlytics.getInstance().recordException(t)
                Result.Error(errorResponse)
            }
        }
    }

    suspend fun getExtraPackagingList(param: Map<String, String>, asGuest: Boolean): Resource<List<ExtraPackaging>> {
        return withContext(ioDispatcher) {
            return@withContext try {
                // Delegates to fetchExtraPackagingList with asGuest and param; whatever Resource
                // it returns is passed on as is, and only a thrown error becomes an ERROR resource
                // here, without Crashlytics logging.
                val response = fetchExtraPackagingList(asGuest, param)
                response
            } catch (t: Throwable) {
                if (t is CancellationException) throw t
                Resource(ResourceState.ERROR, null, HttpErrorHandler.toErrorResponse(t))
            }
        }
    }

    suspend fun getShipmentChats(chatParam: ChatParam, limit: Int, skip: Int = 0): Result<List<ChatsResponse>> {
        return withContext(ioDispatcher) {
            try {
                // limit and skip are forwarded with the shipment and courier codes taken from
                // chatParam; skip defaults to 0.
                val result = api.getShipmentChats(chatParam.shipmentCode, chatParam.courierCode, limit, skip)

                // A null data field is treated as an empty chat list rather than as a failure.
                if (result.data != null) {
                    Result.Success(result.data)
                } else { // empty data
                    Result.Success(emptyList())
                }
            } catch (t: Throwable) {
                if (t is CancellationException) throw t
                val errorResponse = HttpErrorHandler.toErrorResponse(t)
                FirebaseCrashlytics.getInstance().log(t.errorResponseUrl)
                FirebaseCrashlytics.getInstance().log(Gson().toJson(errorResponse))
                FirebaseCrashlytics.getInstance().recordException(t)
                Result.Error(errorResponse)
            }
        }
    }

    suspend fun sendShipmentChat(payload: Map<String,Any>): Result<JsonObject> {
        return withContext(ioDispatcher) {
            try {
                // The payload map goes to the API as it is; a null reply becomes an empty
                // JsonObject.
                return@withContext Result.Success(api.sendShipmentChat(payload).data ?: JsonObject())
            } catch (t: Throwable) {
                if (t is CancellationException) throw t
                val errorResponse = HttpErrorHandler.toErrorResponse(t)
                FirebaseCrashlytics.getInstance().log(t.errorResponseUrl)
                FirebaseCrashlytics.getInstance().log(Gson().toJson(errorResponse))
                FirebaseCrashlytics.getInstance().recordException(t)
                return@withContext Result.Error(errorResponse)
            }
        }
    }

    suspend fun requestShipmentPrice(payload: Map<String,String>): Resource<ShipmentPriceResponse> {
        return try {
            val response = api.requestShipmentPrice(payload)
            // Success may carry null data; failures are logged to Crashlytics and returned as
            // ERROR.
            Resource(ResourceState.SUCCESS, response.data, null)
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            val errorResponse = HttpErrorHandler.toErrorResponse(t)
            FirebaseCrashlytics.getInstance().log(t.errorResponseUrl)
            FirebaseCrashlytics.getInstance().log(Gson().toJson(errorResponse))
            FirebaseCrashlytics.getInstance().recordException(t)
            Resource(ResourceState.ERROR, null, errorResponse)
        }
    }

    suspend fun requestDeliveryTime(payload: DeliveryTime): Resource<DeliveryTimeResponse> {
        return try {
            val response = api.requestDeliveryTime(payload)
            // On failure only the error response is returned; nothing is logged to Crashlytics.
            Resource(ResourceState.SUCCESS, response.data, null)
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            val errorResponse = HttpErrorHandler.toErrorResponse(t)
            Resource(ResourceState.ERROR, null, errorResponse)
        }
    }


    suspend fun requestCreateShipment(payload: CreateShipmentRequest): Result<JsonNull> =
        withContext(ioDispatcher) {
            try {
                val response = api.requestCreateShipment(payload)
                Result.Success(response.data ?: JsonNull.INSTANCE)
            } catch (throwable: Throwable) {
                if (throwable is CancellationException) throw throwable
                val errorResponse = HttpErrorHandler.toErrorResponse(throwable)
                val errorJson = Gson().toJson(errorResponse)
                val errorUrl = throwable.getErrorResponseUrl()
                FirebaseCrashlytics.getInstance().log(errorUrl)
                FirebaseCrashlytics.getInstance().log(errorJson)
                FirebaseCrashlytics.getInstance().recordException(throwable)
                Result.Error(errorResponse)
            }
        }


    suspend fun getTimeZone(payload: GetTimeZone, asGuest: Boolean): Result<TimeZoneDetail> =
        withContext(ioDispatcher) {
            fetchTimeZone(asGuest, payload)
        }

    suspend fun requestCreateShipmentV3(payload: CreateShipmentRequest): Result<JsonObject> =
        withContext(ioDispatcher) {
            try {
                val response = api.requestCreateShipmentV3(payload)
                Result.Success(response.data ?: JsonObject())
            } catch (throwable: Throwable) {
                if (throwable is CancellationException) throw throwable
                val errorResponse = HttpErrorHandler.toErrorResponse(throwable)
                val errorJson = Gson().toJson(errorResponse)
                val errorUrl = throwable.getErrorResponseUrl()
                FirebaseCrashlytics.getInstance().log(errorUrl)
                FirebaseCrashlytics.getInstance().log(errorJson)
                FirebaseCrashlytics.getInstance().recordException(throwable)
                Result.Error(errorResponse)
            }
        }
    suspend fun requestCreateShipmentMultiDrop(payload: CreateShipmentRequest): Result<JsonObject> =
        withContext(ioDispatcher) {
            try {
                val response = api.requestCreateShipmentMultiDrop(payload)
                Result.Success(response.data ?: JsonObject())
            } catch (throwable: Throwable) {
                if (throwable is CancellationException) throw throwable
                // The error is built with a second argument of false, unlike the single-drop
                // create calls; requestRatesMultiDrop, cancelShipment and validatePhoneInstant
                // pass false as well.
                val errorResponse = HttpErrorHandler.toErrorResponse(throwable, false)
                val errorJson = Gson().toJson(errorResponse)
                val errorUrl = throwable.getErrorResponseUrl()
                FirebaseCrashlytics.getInstance().log(errorUrl)
                FirebaseCrashlytics.getInstance().log(errorJson)
                FirebaseCrashlytics.getInstance().recordException(throwable)
                Result.Error(errorResponse)
            }
        }

    suspend fun requestCreateShipmentAsGuest(payload: CreateShipmentRequest): Result<JsonElement> =
        withContext(ioDispatcher) {
            try {
                // Sends ConfigKeys.guestToken() as xAuthorization alongside the payload, and
                // reports null data as JsonNull.
                val response = api.requestCreateShipmentAsGuest(xAuthorization = ConfigKeys.guestToken(), body = payload)
                Result.Success(response.data ?: JsonNull.INSTANCE)
            } catch (throwable: Throwable) {
                if (throwable is CancellationException) throw throwable
                val errorResponse = HttpErrorHandler.toErrorResponse(throwable)
                val errorJson = Gson().toJson(errorResponse)
                val errorUrl = throwable.getErrorResponseUrl()
                FirebaseCrashlytics.getInstance().log(errorUrl)
                FirebaseCrashlytics.getInstance().log(errorJson)
                FirebaseCrashlytics.getInstance().recordException(throwable)
                Result.Error(errorResponse)
            }
        }

    suspend fun uploadShipmentImage(image: File, transactionCode: String): Resource<JsonObject> {

        // The media type is always "image/png", and this body and the form below are built before
        // the try, so only the upload itself is covered by the error handling.
        val file = RequestBody.create("image/png".toMediaTypeOrNull(), image)

        // The form holds two parts: the image under "store_package_image", named after the file,
        // and the transaction code as a plain text field.
        val filex = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("store_package_image", image.name ?: "store_package_image", file)
            .addFormDataPart("transaction_code", transactionCode)
        return try {

            val response = api.uploadShipmentImage(filex.build())
            Resource(ResourceState.SUCCESS, response.data, null)
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            throwable.printStackTrace()
            val errorResponse = HttpErrorHandler.toErrorResponse(throwable)
            Resource(ResourceState.ERROR, null, errorResponse)
        }
    }

    suspend fun receivePackage(param: Map<String, String>):
            Result<Pair<String,String>> {

        return try {
            val response = api.receivePackage(body = param)
            // Success carries codeMessage and codeMessageBahasa, the second defaulting to an empty
            // string, rather than the response's data field.
            Result.Success(Pair(response.codeMessage, response.codeMessageBahasa?:""))
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            throwable.printStackTrace()
            val errorResponse = HttpErrorHandler.toErrorResponse(throwable)

            val errorJson = Gson().toJson(errorResponse)
            val errorUrl = throwable.getErrorResponseUrl()
            FirebaseCrashlytics.getInstance().log(errorUrl)
            FirebaseCrashlytics.getInstance().log(errorJson)
            FirebaseCrashlytics.getInstance().recordException(throwable)
            Result.Error(errorResponse)
        }
    }


    suspend fun cancelPayment(payload: Map<String, Any>, asGuest: Boolean): Result<JsonElement> {
        return try {
            // asGuest chooses the guest call, which carries ConfigKeys.guestToken() as
            // xAuthorization; otherwise the regular call gets the same payload.
            val response = if (asGuest) {
                api.cancelPaymentAsGuest(
                    xAuthorization = ConfigKeys.guestToken(),
                    body = payload
                )
            } else {
                api.cancelPayment(body = payload)
            }
            Result.Success(response.data ?: JsonNull.INSTANCE)
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            // Errors here go through the toErrorResponse extension rather than HttpErrorHandler
            // directly, as in the two cash-on-delivery calls that follow.
            val errorResponse = t.toErrorResponse()
            val errorString = Gson().toJson(errorResponse)
            FirebaseCrashlytics.getInstance().log(t.errorResponseUrl)
            FirebaseCrashlytics.getInstance().log(errorString)
            FirebaseCrashlytics.getInstance().recordException(t)
            Result.Error(errorResponse)
        }
    }

    suspend fun requestPaymentEcod(payload: Map<String, String>): Result<JsonObject> {
        return try {
            val response = api.requestPayEcodShipment(payload)
            // A null reply becomes an empty JsonObject; failures are logged to Crashlytics before
            // being returned.
            Result.Success(response.data ?: JsonObject())
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            val errorResponse = t.toErrorResponse()
            val errorString = Gson().toJson(errorResponse)
            FirebaseCrashlytics.getInstance().log(t.errorResponseUrl)
            FirebaseCrashlytics.getInstance().log(errorString)
            FirebaseCrashlytics.getInstance().recordException(t)
            Result.Error(errorResponse)
        }
    }

    suspend fun cancelPaymentEcod(param: Map<String, String>): Result<JsonElement> {
        return try {
            val response = api.cancelEcodPayment(param)
            // A null reply becomes JsonNull.INSTANCE, matching cancelPayment's result type.
            Result.Success(response.data ?: JsonNull.INSTANCE)
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            val errorResponse = t.toErrorResponse()
            val errorString = Gson().toJson(errorResponse)
            FirebaseCrashlytics.getInstance().log(t.errorResponseUrl)
            FirebaseCrashlytics.getInstance().log(errorString)
            FirebaseCrashlytics.getInstance().recordException(t)
            Result.Error(errorResponse)
        }
    }


    suspend fun bindPaymentDana(): Result<JsonObject> {
        return try {
            val response = api.bindPaymentDana()
            // The wallet calls from here to the gift of the next group share one shape: no payload
            // or a map payload, an empty JsonObject for null data, and errors returned without
            // Crashlytics logging.
            Result.Success(response.data ?: JsonObject())
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            Result.Error(t.toErrorResponse())
        }
    }

    suspend fun loginPaymentDana(payload: Map<String, Any>): Result<JsonObject> {
        return try {
            // The payload map is forwarded unchanged; failures come back through the
            // toErrorResponse extension.
            val response = api.loginPaymentDana(payload)
            Result.Success(response.data ?: JsonObject())
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            val errorResponse = t.toErrorResponse()
            Result.Error(errorResponse)
        }
    }

    suspend fun unbindPaymentDana(): Result<JsonObject> {
        return try {
            val response = api.unbindPaymentDana()
            Result.Success(response.data ?: JsonObject())
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            val errorResponse = t.toErrorResponse()
            Result.Error(errorResponse)
        }
    }

    suspend fun getDanaBalance(): Result<JsonObject> {
        return try {
            // The balance arrives as a raw JsonObject; reading its fields is left to the caller.
            val response = api.getDanaBalance()
            Result.Success(response.data ?: JsonObject())
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            val errorResponse = t.toErrorResponse()
            Result.Error(errorResponse)
        }
    }

    suspend fun linkPaymentAstraPay(): Result<JsonObject> {
        return try {
            val response = api.linkPaymentAstraPay()
            // Linking takes no payload; an empty JsonObject replaces a null reply.
            Result.Success(response.data ?: JsonObject())
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            Result.Error(t.toErrorResponse())
        }
    }

    suspend fun getAstraPayBalance(): Result<JsonObject> {
        return try {
            val response = api.getAstraPayBalance()
            Result.Success(response.data ?: JsonObject())
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            val errorResponse = t.toErrorResponse()
            Result.Error(errorResponse)
        }
    }


    suspend fun deletePaymentAstraPay(): Result<JsonObject> {
        return try {
            // This and the following wallet calls convert errors with HttpErrorHandler instead of
            // the extension, still without Crashlytics logging.
            Result.Success(api.deletePaymentAstraPay().data ?: JsonObject())
        } catch (exception: Throwable) {
            if (exception is CancellationException) throw exception
            Result.Error(HttpErrorHandler.toErrorResponse(exception))
        }
    }

    suspend fun bindPaymentGopay(payload: Map<String, Any>): Result<JsonObject> {
        return try {
            // The payload map is forwarded unchanged; a null reply becomes an empty JsonObject.
            Result.Success(api.bindPaymentGopay(payload).data ?: JsonObject())
        } catch (exception: Throwable) {
            if (exception is CancellationException) throw exception
            Result.Error(HttpErrorHandler.toErrorResponse(exception))
        }
    }

    suspend fun loginPaymentGopay(): Result<JsonObject> {
        return try {
            Result.Success(api.loginPaymentGopay().data ?: JsonObject())
        } catch (exception: Throwable) {
            if (exception is CancellationException) throw exception
            Result.Error(HttpErrorHandler.toErrorResponse(exception))
        }
    }

    suspend fun unbindPaymentGopay(): Result<JsonObject> {
        return try {
            Result.Success(api.unbindPaymentGopay().data ?: JsonObject())
        } catch (exception: Throwable) {
            if (exception is CancellationException) throw exception
            Result.Error(HttpErrorHandler.toErrorResponse(exception))
        }
    }

    suspend fun getGopayBalance(): Result<JsonObject> {
        return try {
            // The balance arrives as a raw JsonObject, as with the other wallet balance calls.
            Result.Success(api.getGopayBalance().data ?: JsonObject())
        } catch (exception: Throwable) {
            if (exception is CancellationException) throw exception
            Result.Error(HttpErrorHandler.toErrorResponse(exception))
        }
    }

    suspend fun requestRatesByZipcode(
        payload: RatesByZipcodePayload,
        asGuest: Boolean = false
    ): Resource<RatesByZipcodeResponse> {
        return try {
            // asGuest defaults to false, so callers that omit it use the regular call; both
            // branches wrap data unchanged, possibly null.
            if (asGuest) {
                // Guest requests are authorized with the configured guest token
                Resource(
                    ResourceState.SUCCESS,
                    api.requestRatesByZipcodeAsGuest(ConfigKeys.guestToken(), payload).data,
                    null
                )
            } else {
                Resource(
                    ResourceState.SUCCESS,
                    api.requestRatesByZipcode(payload).data,
                    null
                )
            }
        } catch (exception: Throwable) {
            if (exception is CancellationException) throw exception
            val errorResponse = HttpErrorHandler.toErrorResponse(exception)
            val gson = Gson()
            val errorJson = gson.toJson(errorResponse)
            FirebaseCrashlytics.getInstance().log(exception.getErrorResponseUrl())
            FirebaseCrashlytics.getInstance().log(errorJson)
            FirebaseCrashlytics.getInstance().recordException(exception)
            Resource(
                ResourceState.ERROR,
                null,
                errorResponse
            )
        }
    }

    suspend fun requestRatesByShipmentCode(payload: Map<String, String>): Resource<RatesByZipcodeResponse> {
        return try {
            // Success wraps data unchanged; failures are logged with URL and error JSON before the
            // ERROR resource is built.
            Resource(
                ResourceState.SUCCESS,
                api.requestRatesByShipmentCode(payload).data,
                null
            )
        } catch (exception: Throwable) {
            if (exception is CancellationException) throw exception
            val errorResponse = HttpErrorHandler.toErrorResponse(exception)
            val gson = Gson()
            val errorJson = gson.toJson(errorResponse)
            FirebaseCrashlytics.getInstance().log(exception.getErrorResponseUrl())
            FirebaseCrashlytics.getInstance().log(errorJson)
            FirebaseCrashlytics.getInstance().recordException(exception)
            Resource(
                ResourceState.ERROR,
                null,
                errorResponse
            )
        }
    }

    suspend fun requestCoveragesByZipcode(payload: RatesByZipcodePayload): Result<List<RatesByZipcodeResponse>> {
        return try {
            // data goes into Result.Success as returned, with no empty-list fallback.
            Result.Success(api.requestCoveragesByZipcode(payload).data)
        } catch (exception: Throwable) {
            if (exception is CancellationException) throw exception
            val errorResponse = HttpErrorHandler.toErrorResponse(exception)
            val gson = Gson()
            val errorJson = gson.toJson(errorResponse)
            FirebaseCrashlytics.getInstance().log(exception.getErrorResponseUrl())
            FirebaseCrashlytics.getInstance().log(errorJson)
            FirebaseCrashlytics.getInstance().recordException(exception)
            Result.Error(errorResponse)
        }
    }

    // Suspending calls that request shipment rates, send reviews, cancel shipments and apply promo codes
    // through the API, turning each outcome into a Resource or Result and logging failures to Crashlytics.

    suspend fun requestRatesMultiDrop(payload: RatesMultiDropPayload): Resource<RatesMultiDropResponse> {
        return try {
            // The API call receives false as a second argument beside the payload; success may
            // carry null data.
            val data = api.requestRatesMultiDrop(payload, false).data
            Resource(ResourceState.SUCCESS, data, null)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            val error = HttpErrorHandler.toErrorResponse(e, false)
            FirebaseCrashlytics.getInstance().log(e.errorResponseUrl)
            FirebaseCrashlytics.getInstance().log(Gson().toJson(error))
            FirebaseCrashlytics.getInstance().recordException(e)
            Resource(ResourceState.ERROR, null, error = error)
        }
    }

    suspend fun sendReview(memberCode: String, payload: Map<String, Any>): Resource<JsonObject> {
        return try {
            // memberCode is passed as its own argument beside the payload map.
            val response = api.sendReview(memberCode, payload).data
            Resource(ResourceState.SUCCESS, response, null)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            val error = HttpErrorHandler.toErrorResponse(e)
            FirebaseCrashlytics.getInstance().log(e.errorResponseUrl)
            FirebaseCrashlytics.getInstance().log(Gson().toJson(error))
            FirebaseCrashlytics.getInstance().recordException(e)
            Resource(ResourceState.ERROR, null, error = error)
        }
    }

    suspend fun rateShipmentV1(shipmentCode: String, payload: Map<String, Any>): Resource<JsonObject> {
        return try {
            // shipmentCode is passed first and the payload second; success may carry null data.
            val response = api.rateShipmentV1(shipmentCode, payload).data
            Resource(ResourceState.SUCCESS, response, null)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            val error = HttpErrorHandler.toErrorResponse(e)
            FirebaseCrashlytics.getInstance().log(e.errorResponseUrl)
            FirebaseCrashlytics.getInstance().log(Gson().toJson(error))
            FirebaseCrashlytics.getInstance().recordException(e)
            Resource(ResourceState.ERROR, null, error = error)
        }
    }

    suspend fun rateInbox(payload: Map<String, Any>): Resource<JsonObject> {
        return try {
            // Same logging and wrapping as sendReview, with only the payload sent.
            val response = api.rateInbox(payload).data
            Resource(ResourceState.SUCCESS, response, null)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            val error = HttpErrorHandler.toErrorResponse(e)
            FirebaseCrashlytics.getInstance().log(e.errorResponseUrl)
            FirebaseCrashlytics.getInstance().log(Gson().toJson(error))
            FirebaseCrashlytics.getInstance().recordException(e)
            Resource(ResourceState.ERROR, null, error = error)
        }
    }

    suspend fun cancelShipment(shipmentCode: String, payload: Map<String, String>): Resource<JsonObject> {
        return try {
            // The call lists payload first and shipmentCode second, the reverse of this method's
            // own parameters.
            val response = api.cancelShipment(payload, shipmentCode).data
            Resource(ResourceState.SUCCESS, response, null)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            val error = HttpErrorHandler.toErrorResponse(e, false)
            FirebaseCrashlytics.getInstance().log(e.errorResponseUrl)
            FirebaseCrashlytics.getInstance().log(Gson().toJson(error))
            FirebaseCrashlytics.getInstance().recordException(e)
            Resource(ResourceState.ERROR, null, error = error)
        }
    }


    suspend fun applyPromoCodeShipment(promoCodeApplyPayload: PromoCodeApplyPayload): Result<PromoData> {
        return withContext(ioDispatcher) {
            try {
                // Before the usual URL and error lines, the request payload itself is logged as
                // JSON, so each recorded failure shows what was applied; null promo data fails at
                // !! and takes the same logged path.
                val promoData = api.applyPromocode(promoCodeApplyPayload).data
                Result.Success(promoData!!)

            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                val error = HttpErrorHandler.toErrorResponse(e)
                FirebaseCrashlytics.getInstance().log(Gson().toJson(promoCodeApplyPayload))
                FirebaseCrashlytics.getInstance().log(e.errorResponseUrl)
                FirebaseCrashlytics.getInstance().log(Gson().toJson(error))
                FirebaseCrashlytics.getInstance().recordException(e)
                Result.Error(error)
            }
        }
    }

    suspend fun applyPromoCodeShipmentWithSessionId(promoCodeApplyPayload: PromoCodeApplyPayload): Result<PromoData> {
        return withContext(ioDispatcher) {
            try {
                // Same flow as applyPromoCodeShipment through the session-id call, including the
                // payload log on failure.
                val promoData = api.applyPromocodeWithSessionId(promoCodeApplyPayload).data
                Result.Success(promoData!!)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                val error = HttpErrorHandler.toErrorResponse(e)
                FirebaseCrashlytics.getInstance().log(Gson().toJson(promoCodeApplyPayload))
                FirebaseCrashlytics.getInstance().log(e.errorResponseUrl)
                FirebaseCrashlytics.getInstance().log(Gson().toJson(error))
                FirebaseCrashlytics.getInstance().recordException(e)
                Result.Error(error)
            }
        }
    }

    // Suspending calls that fetch autocomplete, geocode, address, donation and rescheduling
    // data from the API.

    suspend fun getAutocomplete(payload: Map<String, Any>,
                                asGuest: Boolean): Result<List<Location>> {
        return try {
            // asGuest picks the guest call with ConfigKeys.guestToken(); the explicit BaseResponse
            // type lets both branches share one variable.
            val response: BaseResponse<String, List<Location>?> = when{
                asGuest ->
                    api.getAutocompleteAsGuest(ConfigKeys.guestToken(), payload)
                else -> api.getAutocomplete(payload)
            }
            // A response whose data is null yields Result.Success with an empty list.
            Result.Success(response.data.orEmpty())
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            // The error response is logged inside also and then wrapped by let, so the returned
            // Error holds the very object that was logged.
            HttpErrorHandler.toErrorResponse(e).also {
                FirebaseCrashlytics.getInstance().log(e.getErrorResponseUrl())
                FirebaseCrashlytics.getInstance().log(Gson().toJson(it))
                FirebaseCrashlytics.getInstance().recordException(e)
            }
                    .let { Result.Error(it) }
        }
    }

    suspend fun getFreeTextGeocode(payload: Map<String, Any>,
                                   asGuest: Boolean): Result<Location> {
        return try {
            val response: BaseResponse<String, Location?> = when{
                asGuest -> api.getFreeTextGeocodeAsGuest(ConfigKeys.guestToken(), payload)
                else -> api.getFreeTextGeocode(payload)
            }
            // Unlike autocomplete, a null location is not replaced: it throws at !! and is
            // returned as Result.Error after logging.
            Result.Success(response.data!!)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            HttpErrorHandler.toErrorResponse(e).also {
                FirebaseCrashlytics.getInstance().log(e.getErrorResponseUrl())
                FirebaseCrashlytics.getInstance().log(Gson().toJson(it))
                FirebaseCrashlytics.getInstance().recordException(e)
            }
                    .let { Result.Error(it) }
        }
    }

    suspend fun getAddressByPhone(phone: PhoneRequest,
                                  asGuest: Boolean): Result<AddressWrapper> {
        return try {
            val response: BaseResponse<String, AddressWrapper?> = when{
                asGuest -> api.getAddressByPhoneAsGuest(ConfigKeys.guestToken(), phone)
                else -> api.getAddressByPhone(phone)
            }
            // A null AddressWrapper throws at !! and becomes Result.Error, logged like any other
            // failure.
            Result.Success(response.data!!)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            HttpErrorHandler.toErrorResponse(e).also {
                FirebaseCrashlytics.getInstance().log(e.getErrorResponseUrl())
                FirebaseCrashlytics.getInstance().log(Gson().toJson(it))
                FirebaseCrashlytics.getInstance().recordException(e)
            }
                    .let { Result.Error(it) }
        }
    }

    suspend fun getDonation(filterPayload: FilterPayload): Result<DonationResults> {
        return try {
            val response = api.getDonation(filterPayload)
            // Null data becomes Result.Error through the !!; this path logs nothing.
            Result.Success(response.data!!)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Error(HttpErrorHandler.toErrorResponse(e))
        }
    }

    suspend fun reschedulePickupTime(shipmentCode: String, payload: ReschedulePickupTimePayload
    ): Result<ReschedulePickupTimeResponse> {
        return withContext(ioDispatcher) {
            try {
                // Runs on ioDispatcher; a null response body fails at !! and returns as a logged
                // Result.Error.
                val response = api.reschedulePickupTime(shipmentCode, payload)
                Result.Success(response.data!!)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                HttpErrorHandler.toErrorResponse(e).also {
                    FirebaseCrashlytics.getInstance().log(e.getErrorResponseUrl())
                    FirebaseCrashlytics.getInstance().log(Gson().toJson(it))
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
                        .let { Result.Error(it) }
            }
        }
    }

    suspend fun rescheduleArrivalTime(shipmentCode: String, payload: RescheduleArrivalTimePayload
    ): Result<ReschedulePickupTimeResponse> {
        return withContext(ioDispatcher) {
            try {
                // Returns the same response type as the pickup reschedule, with the same null and
                // logging rules.
                val response = api.rescheduleArrivalTime(shipmentCode, payload)
                Result.Success(response.data!!)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                HttpErrorHandler.toErrorResponse(e).also {
                    FirebaseCrashlytics.getInstance().log(e.getErrorResponseUrl())
                    FirebaseCrashlytics.getInstance().log(Gson().toJson(it))
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
                        .let { Result.Error(it) }
            }
        }
    }

    // Suspend calls for zipcode coverage, city, district and village data, zipcodes
    // by address, bank lists, pickup recycle limits and recycle history. Each failure
    // is reported through Crashlytics and returned as Result.Error.

    suspend fun checkZipcodeCoverage(zipcode: String): Result<ZipcodeValidationResponse> {
        return withContext(ioDispatcher) {
            try {
                Result.Success(api.checkZipcodeCoverage(zipcode).data!!)
            } catch (throwable: Throwable) {
                if (throwable is CancellationException) throw throwable
                // Inside apply, this is the error response, so its JSON is logged before wrapping
                // and the Error carries the same object.
                Result.Error(throwable.toErrorResponse().apply {
                    FirebaseCrashlytics.getInstance().log(throwable.getErrorResponseUrl())
                    FirebaseCrashlytics.getInstance().log(Gson().toJson(this))
                    FirebaseCrashlytics.getInstance().recordException(throwable)
                })
            }
        }
    }

    suspend fun getCityDistrictVillage(
        payload: Map<String, String>, asGuest: Boolean
    ): Result<List<JsonObject>> {
        return try {
            // The if expression picks the call, and .data.orEmpty() applies to whichever branch
            // ran, so both give an empty list for null data.
            Result.Success(
                if (asGuest) {
                    api.getCityDistrictVillageAsGuest(ConfigKeys.guestToken(), payload)
                } else {
                    api.getCityDistrictVillage(payload)
                }.data.orEmpty()
            )
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            Result.Error(throwable.toErrorResponse().apply {
                FirebaseCrashlytics.getInstance().log(throwable.getErrorResponseUrl())
                FirebaseCrashlytics.getInstance().log(Gson().toJson(this))
                FirebaseCrashlytics.getInstance().recordException(throwable)
            })
        }
    }

    suspend fun getZipcodeByAddress(
        payload: ZipcodeByAddressPayload
    ): Result<List<IntegrasiaResponse>> {
        return withContext(ioDispatcher) {
            try {
                Result.Success(api.getZipcodeByAddress(payload).data.orEmpty())
            } catch (throwable: Throwable) {
                if (throwable is CancellationException) throw throwable
                Result.Error(throwable.toErrorResponse().apply {
                    // The request payload is logged first, ahead of the URL and error JSON, so the
                    // failing address appears in the report.
                    FirebaseCrashlytics.getInstance().log(Gson().toJson(payload))
                    FirebaseCrashlytics.getInstance().log(throwable.getErrorResponseUrl())
                    FirebaseCrashlytics.getInstance().log(Gson().toJson(this))
                    FirebaseCrashlytics.getInstance().recordException(throwable)
                })
            }
        }
    }

    suspend fun getBankList(param: Map<String, String>): Result<JsonArray> {
        return withContext(ioDispatcher) {
            try {
                // A null reply becomes an empty JsonArray, so success always holds an array.
                Result.Success(api.getBankList(param).data ?: JsonArray())
            } catch (throwable: Throwable) {
                if (throwable is CancellationException) throw throwable
                Result.Error(throwable.toErrorResponse().apply {
                    FirebaseCrashlytics.getInstance().log(throwable.getErrorResponseUrl())
                    FirebaseCrashlytics.getInstance().log(Gson().toJson(this))
                    FirebaseCrashlytics.getInstance().recordException(throwable)
                })
            }
        }
    }

    suspend fun getLimitationPickupRecycle(param: Map<String, String>): Result<JsonObject> {
        return withContext(ioDispatcher) {
            try {
                // A null reply becomes an empty JsonObject.
                Result.Success(api.getLimitationPickupRecycle(param).data ?: JsonObject())
            } catch (throwable: Throwable) {
                if (throwable is CancellationException) throw throwable
                Result.Error(throwable.toErrorResponse().apply {
                    FirebaseCrashlytics.getInstance().log(throwable.getErrorResponseUrl())
                    FirebaseCrashlytics.getInstance().log(Gson().toJson(this))
                    FirebaseCrashlytics.getInstance().recordException(throwable)
                })
            }
        }
    }

    suspend fun getHistoryRecycle(param: Map<String, Any>): Result<List<JsonObject>> {
        return withContext(ioDispatcher) {
            try {
                // A null list becomes empty, so success always carries a list.
                Result.Success(api.getHistoryRecycle(param).data.orEmpty())
            } catch (throwable: Throwable) {
                if (throwable is CancellationException) throw throwable
                Result.Error(throwable.toErrorResponse().apply {
                    FirebaseCrashlytics.getInstance().log(throwable.getErrorResponseUrl())
                    FirebaseCrashlytics.getInstance().log(Gson().toJson(this))
                    FirebaseCrashlytics.getInstance().recordException(throwable)
                })
            }
        }
    }


    suspend fun requestCalculateCustomPrice(param: CalculateCustomPrice) =
        withContext(ioDispatcher) {
            try {
                Result.Success(api.requestCalculateCustomPrice(param).data ?: JsonArray())
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                val response = HttpErrorHandler.toErrorResponse(e)
                val errorResponseUrl = e.getErrorResponseUrl()
                FirebaseCrashlytics.getInstance().log(errorResponseUrl)
                FirebaseCrashlytics.getInstance().log(Gson().toJson(response))
                FirebaseCrashlytics.getInstance().recordException(e)
                Result.Error(response)
            }
        }

    suspend fun requestGuestCalculateCustomPrice(param: CalculateCustomPrice) =
        withContext(ioDispatcher) {
            try {
                Result.Success(
                    api.requestGuestCalculateCustomPrice(
                        ConfigKeys.guestToken(),
                        param
                    ).data ?: JsonArray()
                )
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                val response = HttpErrorHandler.toErrorResponse(e)
                    val errorResponseUrl = e.getErrorResponseUrl()
                    FirebaseCrashlytics.getInstance().log(errorResponseUrl)
                    FirebaseCrashlytics.getInstance().log(Gson().toJson(response))
                    FirebaseCrashlytics.getInstance().recordException(e)
                Result.Error(response)
            }
        }

    suspend fun getPromoList(payload: Map<String, Any>) =
        withContext(ioDispatcher) {
            try {
                Result.Success(
                    api.getPromoList(payload).data!!
                )
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                val response = HttpErrorHandler.toErrorResponse(e)
                    val errorResponseUrl = e.getErrorResponseUrl()
                    FirebaseCrashlytics.getInstance().log(errorResponseUrl)
                    FirebaseCrashlytics.getInstance().log(Gson().toJson(response))
                    FirebaseCrashlytics.getInstance().recordException(e)
                Result.Error(response)
            }
        }
    suspend fun getPromoListWithSessionId(payload: Map<String, Any>) =
        withContext(ioDispatcher) {
            try {
                Result.Success(
                    api.getPromoListWithSessionId(payload).data!!
                )
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                val response = HttpErrorHandler.toErrorResponse(e)
                    val errorResponseUrl = e.getErrorResponseUrl()
                    FirebaseCrashlytics.getInstance().log(errorResponseUrl)
                    FirebaseCrashlytics.getInstance().log(Gson().toJson(response))
                    FirebaseCrashlytics.getInstance().recordException(e)
                Result.Error(response)
            }
        }

    suspend fun getBestPromoList(payload: Map<String, Any>) =
        withContext(ioDispatcher) {
            try {
                Result.Success(
                    api.getBestPromoList(payload).data!!
                )
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                val response = HttpErrorHandler.toErrorResponse(e)
                    val errorResponseUrl = e.getErrorResponseUrl()
                    FirebaseCrashlytics.getInstance().log(errorResponseUrl)
                    FirebaseCrashlytics.getInstance().log(Gson().toJson(response))
                    FirebaseCrashlytics.getInstance().recordException(e)
                Result.Error(response)
            }
        }

    /**
     * Validates a phone number using the guest token; errors are reported to Crashlytics.
     */
    suspend fun validatePhoneInstant(param: Map<String, String>): Resource<JsonObject> {

        return try {
            // Success data may be null; the error is built with false as the second argument, as
            // in the multi-drop calls.
            Resource(ResourceState.SUCCESS, api.validatePhoneInstant(ConfigKeys.guestToken(), param).data, null)
        } catch (error: Throwable) {
            if (error is CancellationException) throw error
            val response = HttpErrorHandler.toErrorResponse(error, false)
                val errorResponseUrlw = error.getErrorResponseUrl()
                FirebaseCrashlytics.getInstance().log(errorResponseUrlw)
                FirebaseCrashlytics.getInstance().log(Gson().toJson(response))
                FirebaseCrashlytics.getInstance().recordException(error)
                Resource(ResourceState.ERROR, null, response)
        }
    }

    suspend fun getPlaceDetailIADB(payload: Map<String, Any>) =
        try {
            val result = api.getPlaceDetailIADB(ConfigKeys.guestToken(), payload)
            Result.Success(
                result.data.orEmpty()
            )
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            val response = HttpErrorHandler.toErrorResponse(e)
                val errorResponseUrl = e.getErrorResponseUrl()
                FirebaseCrashlytics.getInstance().log(errorResponseUrl)
                FirebaseCrashlytics.getInstance().log(Gson().toJson(response))
                FirebaseCrashlytics.getInstance().recordException(e)
            Result.Error(response)
        }


    suspend fun checkOngoingTransaction(language: String): Resource<JsonObject> {
        // language is forwarded to the API; success may carry null data.
        return withContext(ioDispatcher) {
            try {
                val shipmentResponse = api.checkOngoingTransaction(language)
                Resource(ResourceState.SUCCESS, shipmentResponse.data, null)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                val errorResponse = HttpErrorHandler.toErrorResponse(e)
                FirebaseCrashlytics.getInstance()
                    .log(e.getErrorResponseUrl())
                FirebaseCrashlytics.getInstance()
                    .log(Gson().toJson(errorResponse))

                FirebaseCrashlytics.getInstance().recordException(e)
                return@withContext Resource(ResourceState.ERROR, null, errorResponse)
            }
        }
    }

    suspend fun getRecentAddress(addressType: String): Resource<List<Location>> {
        return withContext(ioDispatcher) {
            try {
                // When the API manager feature is on, the request goes through the generic manager endpoint
                if(enabledFeatureHandler.isEnabled("api_manager")){
                    val map: HashMap<String, String> = HashMap(
                    )
                    // The manager learns which operation to run from the "intention" key and gets
                    // the filter as a ready query string; addressType "home" gives "?filter=home".
                    // The body map stays empty.
                    map["intention"] = "get-recent-addresses"

                    val query_params = "?filter=$addressType"
                    map["query_param"] = query_params

                    val params: HashMap<String, Any> = HashMap(
                    )

                    val baseResponse = apiManager.requestArray(map, params)
                  // The untyped array in data is parsed with Gson; the anonymous TypeToken keeps
                  // the element type Location, which a plain class literal would lose to erasure.
                  return@withContext  Resource(ResourceState.SUCCESS, Gson().fromJson<MutableList<Location>>(baseResponse.data, object : TypeToken<MutableList<Location>>() {}.type), null)
                }else {
                    // With the feature off, the typed endpoint is called and its data returned as
                    // it is.
                    val shipmentResponse = api.getRecentAddress(addressType)
                    Resource(ResourceState.SUCCESS, shipmentResponse.data, null)
                }
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                val errorResponse = HttpErrorHandler.toErrorResponse(e)
                FirebaseCrashlytics.getInstance()
                    .log(e.getErrorResponseUrl())
                FirebaseCrashlytics.getInstance()
                    .log(Gson().toJson(errorResponse))

                FirebaseCrashlytics.getInstance().recordException(e)
                return@withContext Resource(ResourceState.ERROR, null, errorResponse)
            }
        }
    }

    suspend fun addRecentAddress(
        payload: Location,
        addressType: String
    ): Result<JsonObject> {

        // Runs in the caller's context; failures are printed and returned without Crashlytics
        // logging.
        return try {
            // A null data field yields Result.Success with an empty object.
            api.saveRecentAddress(addressType,payload).data.let {
                Result.Success(it ?: JsonObject())
            }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            e.printStackTrace()
            Result.Error(exception = HttpErrorHandler.toErrorResponse(e))
        }
    }

    suspend fun addressBookList(payload: Map<String, Any>): Resource<JsonObject> {
        return withContext(ioDispatcher) {
            try {
                // The payload map is forwarded unchanged; failures are logged and returned as
                // ERROR.
                val shipmentResponse = api.addressBookList(payload)
                Resource(ResourceState.SUCCESS, shipmentResponse.data, null)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                val errorResponse = HttpErrorHandler.toErrorResponse(e)
                FirebaseCrashlytics.getInstance()
                    .log(e.getErrorResponseUrl())
                FirebaseCrashlytics.getInstance()
                    .log(Gson().toJson(errorResponse))

                FirebaseCrashlytics.getInstance().recordException(e)
                return@withContext Resource(ResourceState.ERROR, null, errorResponse)
            }
        }
    }

    suspend fun getAdminFee(payload: Map<String, Any>): Resource<AdminFee> {
        return withContext(ioDispatcher) {
            try {
                // The fee arrives typed as AdminFee, possibly null on success.
                val shipmentResponse = api.getAdminFee(payload)
                Resource(ResourceState.SUCCESS, shipmentResponse.data, null)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                val errorResponse = HttpErrorHandler.toErrorResponse(e)
                FirebaseCrashlytics.getInstance()
                    .log(e.getErrorResponseUrl())
                FirebaseCrashlytics.getInstance()
                    .log(Gson().toJson(errorResponse))

                FirebaseCrashlytics.getInstance().recordException(e)
                return@withContext Resource(ResourceState.ERROR, null, errorResponse)
            }
        }
    }

    suspend fun getAdminFeeGuest(payload: Map<String, Any>): Resource<AdminFee> {
        return withContext(ioDispatcher) {
            try {
                // Same as getAdminFee but sends ConfigKeys.guestToken() with the payload.
                val shipmentResponse = api.getAdminFeeGuest(ConfigKeys.guestToken(),payload)
                Resource(ResourceState.SUCCESS, shipmentResponse.data, null)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                val errorResponse = HttpErrorHandler.toErrorResponse(e)
                FirebaseCrashlytics.getInstance()
                    .log(e.getErrorResponseUrl())
                FirebaseCrashlytics.getInstance()
                    .log(Gson().toJson(errorResponse))

                FirebaseCrashlytics.getInstance().recordException(e)
                return@withContext Resource(ResourceState.ERROR, null, errorResponse)
            }
        }
    }
}
