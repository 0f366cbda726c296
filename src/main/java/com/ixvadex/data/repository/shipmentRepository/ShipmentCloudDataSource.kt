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

class ShipmentCloudDataSource(private val api: Api,
                              private val prefs: Prefs,
                              private val context: Context,
                              private val enabledFeatureHandler: EnabledFeatureHandler,
                              private val apiManager:ApiManager,
                              private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO) {
    suspend fun getShipments() : Resource<Shipments> {
        // Any Throwable becomes an ERROR resource holding the parsed error response, so callers
        // never see an exception.
        return try {
            val shipments = api.getShipments()

            Resource(ResourceState.SUCCESS,shipments.data, null)
        } catch (ex: Throwable) {
            val errorResponse = HttpErrorHandler.toErrorResponse(ex)

            val json = Gson().toJson(errorResponse)
            // These logs go before recordException so Crashlytics attaches the request URL and the
            // serialized error body to this non-fatal report.
            FirebaseCrashlytics.getInstance().log(getErrorResponseUrl(ex))
            FirebaseCrashlytics.getInstance().log(json)
            FirebaseCrashlytics.getInstance().recordException(ex)

            Resource(ResourceState.ERROR, null, errorResponse)
        }
    }


    suspend fun getShipmentsFailed(): Resource<List<Shipment>> {
        try {
            val failedShipments = api.getShipmentsFailed().data.map { it ->
                Shipment(it.userAddress?.address.orEmpty(), "", Calendar.getInstance().time.toSimpleFormat(
                    Locale.getDefault()), it.userAddress?.address.orEmpty(), false, 0, 0, it.username.orEmpty(), it.userAddress?.phone.orEmpty(),
                    "", "", "Failed", Calendar.getInstance().time.toSimpleFormat(Locale.getDefault()), "", false, "failed", false, "", it.error, it.transactionCode.orEmpty(),
                    ecodShipmentsData = EcodShipmentsData(false, 0), detailedBoxes = DetailBox()
                )
            }

            // Flattening a one-element list gives a new list with the same items in the same
            // order.
            val data = mutableListOf(failedShipments).flatten()

            return Resource(ResourceState.SUCCESS, data, null)
        } catch (ex: Throwable) {
            return Resource(ResourceState.ERROR, null, HttpErrorHandler.toErrorResponse(ex))
        }
    }


    suspend fun getShipmentsPending(): Result<List<Shipment>> {
        try {
            // Pickup falls back from delivery to merchant to the first multi-delivery entry. When
            // all are missing, address, name and phone become empty.
            val pendingShipments = api.getShipmentsPending().data.map { it ->
                val pickup = it.delivery ?: it.productDetail?.merchant ?: it.multiDelivery?.firstOrNull()

                // PPOB items take their own payment method. Others prefer costType, then the
                // payment's method, then an empty string.
                val paymentMethod = when (it.transactionType) {
                    "userapp_ppob" -> it.paymentMethod
                    else -> it.costType ?: it.payment?.paymentMethod.orEmpty()
                }
                val transactionCode = it.transactionCode ?: it.payment?.transactionCode ?: ""
                val transactionType = it.transactionType ?: it.payment?.transactionType

                // Membership and PPOB transactions get their service type and price set here
                if (it.transactionType == "paxelin_club_membership") {
                    // These fields are set on the response item before the Gson().toJson(it) call
                    // below, so drop_shipper_data holds the adjusted service type and cost.
                    it.serviceType = "PAXELINCLUB"
                    // Membership price depends on tier, compared case-insensitively: "gold" costs
                    // 900000 and any other or missing tier costs 500000.
                    it.estimatedShippingCost = if (it.paxelClubMembership?.toLowerCase() == "gold") 900000 else 500000
                    it.paxelClubMembership = it.paxelClubMembership
                }
                if (it.transactionType == "userapp_ppob") {
                    it.serviceType = "userapp_ppob"
                    it.estimatedShippingCost = it.amount
                }

                Shipment(
                    when {
                        it.transactionType == "userapp_ppob" -> {
                            // Any language other than "en" shows the Indonesian product name.
                            // Description is the fallback when there is no product name.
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

                    ecodShipmentsData = EcodShipmentsData(false, 0),

                    serviceType = if (transactionType == "paxelin_club_membership") "PAXELINCLUB"
                    else if (transactionType == "userapp_ppob") "userapp_ppob"
                    else it.serviceType ?: "SAMEDAY",
                    is_drop_shipper = it.is_drop_shipper,
                    drop_shipper = it.drop_shipper,
                    drop_shipper_data = Gson().toJson(it),
                    detailedBoxes = DetailBox(),
                    transactionType = transactionType,
                    paxelClubMembership =  if (transactionType == "paxelin_club_membership") it.paxelClubMembership else "",
                    estimatedShippingCost = it.estimatedShippingCost,
                    billType = it.billType
                )
            }

            val data = mutableListOf(pendingShipments).flatten()

            return Result.Success(data)
        } catch (ex: Throwable) {
            // Unlike getShipments, failures here and in getShipmentsFailed are not reported to
            // Crashlytics.
            ex.printStackTrace()

            return Result.Error(HttpErrorHandler.toErrorResponse(ex))
        }
    }


}
