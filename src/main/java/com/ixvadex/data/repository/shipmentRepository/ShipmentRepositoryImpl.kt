/*
 * Builds the app's shipment data from three sources: a cloud data source, a local data source and
 * the locally stored user. Most methods pass their call straight through to one of these sources.
 * getShipments is the main exception. It merges the cloud shipment lists with locally saved dummy
 * shipments and discards dummies that are matched or too old. It then sorts everything by
 * createdAt and drops adjacent entries that share a transaction code. The create-shipment methods
 * save the pickup and delivery addresses as recent addresses before sending the request, and
 * getQuickShipmentData emits draft, latest and frequent results in a fixed order.
 */
package com.ixvadex.data.repository.shipmentRepository

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.ixvadex.data.Resource
import com.ixvadex.data.ResourceState
import com.ixvadex.data.model.AddressWrapper
import com.ixvadex.data.model.QuickShipmentResponse
import com.ixvadex.data.model.ZipcodeValidationResponse
import com.ixvadex.data.model.chat.Chat
import com.ixvadex.data.model.chat.ChatParam
import com.ixvadex.data.model.chat.ChatsResponse
import com.ixvadex.data.model.common.FilterPayload
import com.ixvadex.data.model.common.PhoneRequest
import com.ixvadex.data.model.donation.DonationResults
import com.ixvadex.data.model.integrasia.IntegrasiaResponse
import com.ixvadex.data.model.integrasia.ZipcodeByAddressPayload
import com.ixvadex.data.model.promo.BestPromoResponse
import com.ixvadex.data.model.promo.PromoCodeApplyPayload
import com.ixvadex.data.model.promo.PromoCodeList
import com.ixvadex.data.model.promo.PromoData
import com.ixvadex.data.model.settings.ExtraPackaging
import com.ixvadex.data.model.settings.ItemTypes
import com.ixvadex.data.model.shipment.AdminFee
import com.ixvadex.data.model.shipment.DetailShipment
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.data.model.shipment.Shipment
import com.ixvadex.data.model.shipment.ShipmentNotification
import com.ixvadex.data.model.shipment.ShipmentPriceResponse
import com.ixvadex.data.model.shipment.TimeZoneDetail
import com.ixvadex.data.model.shipment.request.CalculateCustomPrice
import com.ixvadex.data.model.shipment.request.CreateShipmentRequest
import com.ixvadex.data.model.shipment.request.DeliveryTime
import com.ixvadex.data.model.shipment.request.GetTimeZone
import com.ixvadex.data.model.shipment.request.RatesByZipcodePayload
import com.ixvadex.data.model.shipment.request.RatesMultiDropPayload
import com.ixvadex.data.model.shipment.request.RescheduleArrivalTimePayload
import com.ixvadex.data.model.shipment.request.ReschedulePickupTimePayload
import com.ixvadex.data.model.shipment.response.DeliveryTimeResponse
import com.ixvadex.data.model.shipment.response.RatesByZipcodeResponse
import com.ixvadex.data.model.shipment.response.RatesMultiDropResponse
import com.ixvadex.data.model.shipment.response.ReschedulePickupTimeResponse
import com.ixvadex.data.repository.userRepository.UserLocalDataSource
import com.ixvadex.data.source.Result

import java.io.File
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * @Des this class for get data from local data source, cloud data source or arrayData
 */
class ShipmentRepositoryImpl constructor(
    private val cloud: ShipmentCloudDataSource,
    private val local: ShipmentLocalDataSource,
    private val localUser: UserLocalDataSource) : ShipmentRepository {

    /**
     * Payment-waiting records exist only in the local data source; this method and the next two
     * forward to it, and the nullable result of getPaymentWaiting comes back unchanged.
     */
    override fun setPaymentWaiting(data: JsonObject): JsonObject {
        return local.setPaymentWaiting(data)
    }

    override fun getPaymentWaiting(transactionCode: String): JsonObject? {
        return local.getPaymentWaiting(transactionCode)
    }

    override fun deletePaymentWaiting(transactionCode: String) {
        return local.deletePaymentWaiting(transactionCode)
    }

    /**
     * @return arrayData contain toMeList && fromMeList
     */
    override suspend fun getShipments(): Resource<List<Shipment>> {
        // All four remote calls and the local dummy read run one after another before any result
        // is checked, so the side lists are fetched even when this main call later turns out to
        // have failed.
        val resource = cloud.getShipments()
        // Each of these lists stays empty when its source fails or returns no items; later steps
        // fill, prune and tag them in place.
        var listFromDummy: ArrayList<Shipment> = arrayListOf()
        var listFromFailed: ArrayList<Shipment> = arrayListOf()
        var listFromPending: ArrayList<Shipment> = arrayListOf()
        var listRefundPending: ArrayList<Shipment> = arrayListOf()
        // dummy
        val resultDummy = local.getDummyShipment()
        // resultFailed is a Resource checked by status, while the dummy, pending and refund
        // results are Result values checked by type, so the two kinds are tested differently
        // below.
        val resultFailed = cloud.getShipmentsFailed()
        val resultPending = cloud.getShipmentsPending()
        val resultRefundPending = cloud.getRefundsPending()

        // If no user is loaded, user?.memberCode is null, so the filter below keeps only dummies
        // whose state is also null.
        val user = localUser.loadUser()

        if (resultDummy is Result.Success) {
            if (resultDummy.data.isNotEmpty()) {
                listFromDummy.addAll(
                    resultDummy.data.filter {
                        // A dummy's state field is compared with the current user's member code,
                        // so dummies saved under another member are never shown.
                        it.state == user?.memberCode
                    }
                )
            }
        }
        if (resultFailed.status == ResourceState.SUCCESS) {
            if (resultFailed.data!!.isNotEmpty()) {
                listFromFailed.addAll(resultFailed.data!!)
            }
        }
        if (resultPending is Result.Success) {
            if (resultPending.data.isNotEmpty()) {
                listFromPending.addAll(resultPending.data)
            }
        }
        if (resultRefundPending is Result.Success) {
            if (resultRefundPending.data.isNotEmpty()) {
                listRefundPending.addAll(resultRefundPending.data)
            }
        }
        // An error from the main cloud list turns the whole result into an error and throws away
        // the side lists; no dummy is discarded on this path.
        return if (resource.status == ResourceState.ERROR) {
            Resource(resource.status, null, resource.error)
        } else {
            val listProgress = arrayListOf<Shipment>()
            val listOthers = arrayListOf<Shipment>()
            // When data is null without an error, listProgress and listOthers stay empty and only
            // the side lists and dummies make up the result.
            resource.data?.run {
                // Each incoming shipment is tagged "tm". First, deleteDummy removes from
                // listFromDummy any dummy that this real shipment covers or that has expired.
                listProgress.addAll(
                    toMe?.map {
                        deleteDummy(listFromDummy, it)
                        it.also { item ->
                            item.viewType = "tm"
                        }
                    } ?: emptyList()
                )
                // Outgoing shipments that are not creator-only are tagged "fm" and share
                // listProgress with the incoming ones.
                listProgress.addAll(
                    fromMe
                        ?.filterNot { it.isCreatorOnly }
                        ?.map {
                            deleteDummy(listFromDummy, it) //cancel shipment remove from presisstance
                            it.also { item ->
                                item.viewType = "fm"
                            }
                        } ?: emptyList()
                )
                // Creator-only shipments go to listOthers as "other" unless the last dash segment
                // of shipmentCode is "R": "AB-12-R" is excluded and "AB-12" is kept. Excluded
                // items appear in neither list.
                listOthers.addAll(
                    fromMe
                        ?.filter { it.isCreatorOnly && "R" != it.shipmentCode.split("-").lastOrNull() }
                        ?.map {
                            deleteDummy(listFromDummy, it)  //cancel shipment remove from presisstance
                            it.also {
                                it.viewType = "other"
                            }
                        } ?: emptyList()
                )

            }

            /*
            the data combine && sort by created_at sorting by date
             */
            run {
                // A failed shipment removes every dummy whose transactionCode is exactly equal to
                // its own. This is stricter than deleteDummy's case-insensitive contains check.
                // The removed dummy is also deleted from local storage.
                listFromFailed.forEach { failed ->
                    val iterator = listFromDummy.iterator()
                    while (iterator.hasNext()) {
                        val dummy = iterator.next()
                        if (dummy.transactionCode == failed.transactionCode) {
                            iterator.remove()
                            local.discardDummyShipment(dummy) //cancel presisstance pembayaran?gagal
                        }
                    }
                    failed.viewType = "fm"
                }
                // Pending shipments prune dummies by exact transaction code, just as failed ones
                // do, and are shown as "fm".
                listFromPending.forEach { pending ->
                    val iterator = listFromDummy.iterator()
                    while (iterator.hasNext()) {
                        val dummy = iterator.next()
                        if (dummy.transactionCode == pending.transactionCode) {
                            iterator.remove()
                            local.discardDummyShipment(dummy)
                        }
                    }
                    pending.viewType = "fm"
                }
                // Refund-pending shipments prune dummies in the same way and are also tagged "fm".
                listRefundPending.forEach { refund ->
                    val iterator = listFromDummy.iterator()
                    while (iterator.hasNext()) {
                        val dummy = iterator.next()
                        if (dummy.transactionCode == refund.transactionCode) {
                            iterator.remove()
                            local.discardDummyShipment(dummy)
                        }
                    }
                    refund.viewType = "fm"
                }
            }

            // sortedByDescending is stable, so items with equal createdAt keep this list order,
            // with in-progress items first and leftover dummies last. createdAt is compared as a
            // string, so "9" sorts above "10". Timestamps with the same number of digits still
            // sort in numeric order.
            val merge = listOf(listProgress, listOthers, listRefundPending, listFromFailed, listFromPending, listFromDummy)
                .flatten().sortedByDescending { it.createdAt }

            val result = arrayListOf<Shipment>()
            // Holds the previous item's transaction code; the first item in the loop is always
            // kept.
            var transactionCode: String? = ""
            // Deduplication only compares each item with the one right before it, so after
            // sorting, only adjacent duplicates are removed.
            for (item in merge) {
                // An item whose code matches the previous one is dropped unless it is "RTN" with
                // viewType "fm" or has status "PENREF". For example, with codes T1 then T1, the
                // second is dropped if it has any other status, but kept if its status is
                // "PENREF".
                if (transactionCode == item.transactionCode &&
                    (item.status != "RTN" || item.viewType != "fm")
                    && "PENREF" != item.status
                ) {
                    // Two adjacent items with null codes count as equal here, but they pass this
                    // check, so items without a transaction code are never dropped.
                    if (item.transactionCode.isNullOrEmpty()) {
                        result.add(item)
                    }
                } else {
                    result.add(item)
                }

                // The tracked code is updated even for dropped items, so in a run of three items
                // with the same code, only the first is kept unless the exceptions above apply.
                transactionCode = item.transactionCode
            }

            // The merged list is returned with the cloud call's own status and no error.
            Resource(resource.status, result, null)
        }
    }

    /**
     * @param listDummy
     * @param ship compare by transatioon code with objct ship that located in param listDummy
     */
    private suspend fun deleteDummy(listDummy: MutableList<Shipment>, ship: Shipment) {
        // Works on the caller's list in place, and getShipments calls it once for each real
        // shipment, so dummies removed on an earlier call are not checked again.
        if (listDummy.size > 0) {
            val iterator = listDummy.iterator()
            while (iterator.hasNext()) {
                val shipment = iterator.next()
                // A dummy with no createdAt cannot be aged, so it is always removed and deleted
                // from local storage.
                if (shipment.createdAt.isNotEmpty()) {
                    // createdAt is read as epoch milliseconds; endAt is two hours (7,200,000 ms)
                    // later.
                    val timeStamp = shipment.createdAt.toLong()
                    val createAt = Date(timeStamp)
                    val endAt = Date(timeStamp + 7200000) // 2H
                    val now = Calendar.getInstance().time
                    // A dummy is removed when this shipment's code contains the dummy's code
                    // ignoring case. A dummy with a null code is matched through contains(""), so
                    // it is removed whenever ship has a non-null code.
                    if ((ship.transactionCode?.contains(shipment.transactionCode ?: "",
                            true) == true) ||
                        now >= endAt || now.date > createAt.date
                    ) {
                        iterator.remove()
                        local.discardDummyShipment(shipment)
                    }
                } else {
                    iterator.remove()
                    local.discardDummyShipment(shipment)
                }
            }
        }
    }

    /**
     * Same cloud call that getShipments uses for its failed list, returned here without merging.
     */
    override suspend fun getShipmentsFailed(): Resource<List<Shipment>> {
        return cloud.getShipmentsFailed()
    }

    override suspend fun getShipmentsPending(): Result<List<Shipment>> {
        return cloud.getShipmentsPending()
    }

    override suspend fun getShipmentNotifications(): Resource<List<ShipmentNotification>> {
        return cloud.getShipmentsNotifications()
    }

    override suspend fun clearShipmentNotifications(): Resource<List<ShipmentNotification>> {
        return cloud.clearShipmentNotifications()
    }

    override suspend fun readShipmentNotification(param: Map<String, String>): Resource<List<ShipmentNotification>> {
        return cloud.readShipmentNotification(param)
    }

    override suspend fun getGeneralInboxNotifications(): Result<List<ShipmentNotification>> {
        return cloud.getGeneralInboxNotifications()
    }

    override suspend fun clearGeneralInboxNotifications(): Result<JsonObject> {
        return cloud.clearGeneralInboxNotifications()
    }

    override suspend fun readGeneralInboxNotification(param: Map<String, String>): Result<ShipmentNotification> {
        return cloud.readGeneralInboxNotification(param)
    }

    override suspend fun getShipmentDetails(byShipmentCode: String): Result<DetailShipment> {
        return cloud.getShipmentDetail(byShipmentCode)
    }

    override suspend fun getExtraPackagingList(param: Map<String, String>, asGuest: Boolean): Resource<List<ExtraPackaging>> {
        return cloud.getExtraPackagingList(param, asGuest)
    }

    /**
     * A successful result is mapped item by item with toChat, keeping the server's order. A
     * failure is rewrapped with its exception so the return type becomes Result<List<Chat>>.
     */
    override suspend fun getShipmentChats(chatParam: ChatParam, limit: Int, skip: Int): Result<List<Chat>> {
        val resource = cloud.getShipmentChats(chatParam, limit, skip)
        return if (resource is Result.Success) {
            val listChat: ArrayList<Chat> = arrayListOf()
            for (chatResponse: ChatsResponse in resource.data) {
                listChat.add(chatResponse.toChat())
            }
            Result.Success(listChat)
        } else {
            Result.Error((resource as Result.Error).exception)
        }
    }

    override suspend fun sendShipmentChat(payload: Map<String, Any>): Result<JsonObject> {
        return cloud.sendShipmentChat(payload)
    }

    override suspend fun requestShipmentPrice(zipCodeOrigin: String, zipcodeDestination: String): Resource<ShipmentPriceResponse> {
        // Sends both zip codes as a map under the keys zipcode_origin and zipcode_destination.
        val pair = mapOf(
                Pair("zipcode_origin", zipCodeOrigin),
                Pair("zipcode_destination", zipcodeDestination)
        )
        return cloud.requestShipmentPrice(pair)
    }

    override suspend fun requestDeliveryTime(payload: DeliveryTime): Resource<DeliveryTimeResponse> {
        return cloud.requestDeliveryTime(payload)
    }

    override suspend fun receivePackage(param: Map<String, String>): Result<Pair<String, String>> {
        return cloud.receivePackage(param)
    }

    override suspend fun cancelShipment(shipmentCode: String, payload: Map<String, String>): Resource<JsonObject> {
        return cloud.cancelShipment(shipmentCode, payload)
    }

    /**
     * Before the request is sent, contactName is copied from name on the pickup and on the
     * delivery. The payload that goes to the server therefore carries that value.
     */
    override suspend fun requestCreateShipment(payload: CreateShipmentRequest): Result<JsonNull> {
        payload.pickup?.apply {
            contactName = this.name
            // Each address is posted as a recent address, with its type given by the second
            // argument. The returned results are not checked, so the shipment request is sent even
            // if saving the recent address fails.
            cloud.addRecentAddress(this, "recent_used_pickup")
        }
        payload.delivery?.apply {
            contactName = this.name
            cloud.addRecentAddress(this, "recent_used_delivery")
        }
        return cloud.requestCreateShipment(payload)
    }

    /**
     * Does the same contact-name copy and recent-address saving as requestCreateShipment, but
     * calls the V3 endpoint, which returns a JsonObject.
     */
    override suspend fun requestCreateShipmentV3(payload: CreateShipmentRequest): Result<JsonObject> {
        payload.pickup?.apply {
            contactName = this.name
            cloud.addRecentAddress(this, "recent_used_pickup")
        }
        payload.delivery?.apply {
            contactName = this.name
            cloud.addRecentAddress(this, "recent_used_delivery")
        }
        return cloud.requestCreateShipmentV3(payload)
    }

    override suspend fun uploadShipmentImage(image: File?, transactionCode: String): Resource<JsonObject> {
        // A null image makes no network call and returns ERROR with both data and error null.
        return image?.let { cloud.uploadShipmentImage(it, transactionCode) } ?: Resource(ResourceState.ERROR, null, null)
    }

    /**
     * For multi-drop shipments, the pickup is saved once and each entry in multiDelivery is saved
     * separately as a recent delivery address.
     */
    override suspend fun requestCreateShipmentMultiDrop(payload: CreateShipmentRequest): Result<JsonObject> {
        payload.pickup?.apply {
            contactName = this.name
            cloud.addRecentAddress(this, "recent_used_pickup")
        }
        payload.multiDelivery?.forEach {
            it.apply {
                contactName = this.name
                // it and this refer to the same delivery entry here, so the address saved already
                // has contactName set.
                cloud.addRecentAddress(it, "recent_used_delivery")
            }
        }
        return cloud.requestCreateShipmentMultiDrop(payload)
    }

    /**
     * The guest path records the locations in local history, not in the cloud recent addresses,
     * since the other create methods use the cloud for that.
     */
    override suspend fun requestCreateShipmentAsGuest(payload: CreateShipmentRequest): Result<JsonElement> {
        //save location from recent picks
        local.updateLocationHistory(payload)
        return cloud.requestCreateShipmentAsGuest(payload)
    }

    override suspend fun cancelPayment(payload: Map<String, Any>, asGuest: Boolean): Result<JsonElement> {
        return cloud.cancelPayment(payload, asGuest)
    }

    override suspend fun requestPayEcodShipment(param: Map<String, String>): Result<JsonObject> {
        return cloud.requestPaymentEcod(param)
    }

    override suspend fun cancelPaymentEcod(param: Map<String, String>): Result<JsonElement> {
        return cloud.cancelPaymentEcod(param)
    }


    override suspend fun bindPaymentDana(): Result<JsonObject> {
        return cloud.bindPaymentDana()
    }

    override suspend fun loginPaymentDana(payload: Map<String, Any>): Result<JsonObject> {
        return cloud.loginPaymentDana(payload)
    }

    override suspend fun unbindPaymentDana(): Result<JsonObject> {
        return cloud.unbindPaymentDana()
    }

    override suspend fun getDanaBalance(): Result<JsonObject> {
        return cloud.getDanaBalance()
    }

    override suspend fun linkPaymentAstraPay(): Result<JsonObject> {
        return cloud.linkPaymentAstraPay()
    }

    override suspend fun getAstraPayBalance(): Result<JsonObject> {
        return cloud.getAstraPayBalance()
    }

    override suspend fun deletePaymentAstraPay(): Result<JsonObject> {
        return cloud.deletePaymentAstraPay()
    }

    override suspend fun bindPaymentGopay(payload: Map<String, Any>): Result<JsonObject> {
        return cloud.bindPaymentGopay(payload)
    }

    override suspend fun loginPaymentGopay(): Result<JsonObject> {
        return cloud.loginPaymentGopay()
    }

    override suspend fun unbindPaymentGopay(): Result<JsonObject> {
        return cloud.unbindPaymentGopay()
    }

    override suspend fun getGopayBalance(): Result<JsonObject> {
        return cloud.getGopayBalance()
    }

    override suspend fun getTimeZone(payload: GetTimeZone, asGuest: Boolean): Result<TimeZoneDetail> {
        return cloud.getTimeZone(payload, asGuest)
    }

    override suspend fun requestRatesByZipcode(payload: RatesByZipcodePayload, asGuest: Boolean): Resource<RatesByZipcodeResponse> {
        return cloud.requestRatesByZipcode(payload, asGuest)
    }

    override suspend fun requestRatesByShipmentCode(payload: Map<String, String>): Resource<RatesByZipcodeResponse> {
        return cloud.requestRatesByShipmentCode(payload)
    }

    override suspend fun requestCoveragesByZipcode(payload: RatesByZipcodePayload): Result<List<RatesByZipcodeResponse>> {
        return cloud.requestCoveragesByZipcode(payload)
    }

    override suspend fun requestRatesMultiDrop(payload: RatesMultiDropPayload): Resource<RatesMultiDropResponse> {
        return cloud.requestRatesMultiDrop(payload)
    }

    override suspend fun sendReview(memberCode: String, payload: Map<String, Any>): Resource<JsonObject> {
        return cloud.sendReview(memberCode, payload)
    }

    override suspend fun rateShipmentV1(shipmentCode: String, payload: Map<String, Any>): Resource<JsonObject> {
        return cloud.rateShipmentV1(shipmentCode, payload)
    }

    override suspend fun rateInbox(payload: Map<String, Any>): Resource<JsonObject> {
        return cloud.rateInbox(payload)
    }

    override suspend fun getLatestShipmentAddress(): Result<QuickShipmentResponse> {
        return cloud.getLatestShipmentAddress()
    }

    override suspend fun getFrequentlyShipmentAddress(): Result<QuickShipmentResponse> {
        return cloud.getFrequentlyShipmentAddress()
    }

    override suspend fun getQuickShipmentData(): Flow<Result<QuickShipmentResponse>> {
        // Each collection emits exactly three results in a fixed order: draft, then latest, then
        // frequent. Failed results are emitted unchanged, so the collector still gets three items.
        return flow<Result<QuickShipmentResponse>> {
            // get drafted shipment
            val resultDraft = local.getShipmentDraft()
            // Only a successful draft gets viewOrdering 2. Its type is left as it is, unlike the
            // latest and frequent results.
            if (resultDraft is Result.Success) resultDraft.data.apply {
                viewOrdering = 2
            }
            emit(resultDraft)

            // get latest shipment location
            val resultLatest = cloud.getLatestShipmentAddress()
            // viewOrdering values 0, 1 and 2 let the UI order the cards regardless of the order in
            // which they are emitted.
            if (resultLatest is Result.Success) resultLatest.data.apply {
                type = "latest"
                viewOrdering = 0
            }
            emit(resultLatest)

            // get most frequent shipment location
            val resultFrequent = cloud.getFrequentlyShipmentAddress()
            if (resultFrequent is Result.Success) resultFrequent.data.apply {
                type = "frequent"
                viewOrdering = 1
            }
            emit(resultFrequent)
        }.flowOn(Dispatchers.IO)
    }

    override suspend fun updateLocationFeatured(quickShipmentResponse: QuickShipmentResponse) {
        local.updateLocationFeatured(quickShipmentResponse)
    }

    override suspend fun getLocationFeatured(): Result<List<Location>> {
        return local.getLocationFeatured()
    }

    override suspend fun applyPromoCodeShipment(payload: PromoCodeApplyPayload): Result<PromoData> {
        return cloud.applyPromoCodeShipment(payload)
    }
    override suspend fun applyPromoCodeShipmentWithSessionId(payload: PromoCodeApplyPayload): Result<PromoData> {
        return cloud.applyPromoCodeShipmentWithSessionId(payload)
    }

    override suspend fun getLocationHistory(): Result<List<Location>> {
        return local.getLocationHistory()
    }

    override suspend fun getSearchHistory(): Result<List<Location>> {
        return local.getSearchHistory()
    }

    override suspend fun updateSearchHistory(location: Location, type: Int) {
        local.updateSearchHistory(location, type)
    }

    override suspend fun getAutocomplete(payload: Map<String, Any>, asGuest: Boolean): Result<List<Location>> {
        return cloud.getAutocomplete(payload, asGuest)
    }

    override suspend fun getFreeTextGeocode(payload: Map<String, Any>, asGuest: Boolean): Result<Location> {
        return cloud.getFreeTextGeocode(payload, asGuest)
    }

    override suspend fun getAddressByPhone(phone: PhoneRequest, asGuest: Boolean): Result<AddressWrapper> {
        return cloud.getAddressByPhone(phone, asGuest)
    }

    override suspend fun getDonation(filterPayload: FilterPayload): Result<DonationResults> {
        return cloud.getDonation(filterPayload)
    }

    /**
     * Drafts are stored only locally. saveAsDraft, updateDraft and discardDraft share the draft
     * store read by getDraftShipment and getQuickShipmentData.
     */
    override suspend fun saveAsDraft(createShipmentRequest: CreateShipmentRequest): Result<String> {
        return local.saveAsDraft(createShipmentRequest)
    }

    override suspend fun discardDraft(draftId: String): Result<String> {
        return local.discardDraft(draftId)
    }

    override suspend fun updateDraft(createShipmentRequest: CreateShipmentRequest, draftId: String): Result<String> {
        return local.updateDraft(createShipmentRequest, draftId)
    }

    override suspend fun isExistInSavedAddress(location: Location): Result<Boolean> {
        return local.isExistInSavedAddress(location)
    }

    override suspend fun reschedulePickupTime(shipmentCode: String, payload: ReschedulePickupTimePayload): Result<ReschedulePickupTimeResponse> {
        return cloud.reschedulePickupTime(shipmentCode, payload)
    }

    override suspend fun rescheduleArrivalTime(shipmentCode: String, payload: RescheduleArrivalTimePayload): Result<ReschedulePickupTimeResponse> {
        return cloud.rescheduleArrivalTime(shipmentCode, payload)
    }

    /**
     * Same local draft read as in getQuickShipmentData, but without setting viewOrdering.
     */
    override suspend fun getDraftShipment(): Result<QuickShipmentResponse> {
        return local.getShipmentDraft()
    }

    override suspend fun getShipmentDrafts(): Result<List<QuickShipmentResponse>> {
        return local.getShipmentDrafts()
    }

    override suspend fun checkZipcodeCoverage(zipcode: String): Result<ZipcodeValidationResponse> {
        return cloud.checkZipcodeCoverage(zipcode)
    }

    override suspend fun getCityDistrictVillage(payload: Map<String, String>, asGuest: Boolean): Result<List<JsonObject>> {
        return cloud.getCityDistrictVillage(payload, asGuest)
    }

    override suspend fun getZipcodeByAddress(payload: ZipcodeByAddressPayload): Result<List<IntegrasiaResponse>> {
        return cloud.getZipcodeByAddress(payload)
    }

    /**
     * Dummy shipments saved here are the ones getShipments later merges into the list and prunes
     * by transaction code or age.
     */
    override suspend fun saveDummyShipment(createShipmentRequest: CreateShipmentRequest): Result<String> {
        return local.saveDummyShipment(createShipmentRequest)
    }

    /**
     * Same local removal that getShipments and deleteDummy use when a dummy is matched or expires.
     */
    override suspend fun discardDummyShipment(shipment: Shipment): Result<String> {
        return local.discardDummyShipment(shipment)
    }

    override suspend fun getDummyShipment(): Resource<List<Shipment>> {
        // Converts the local Result into a Resource. Any result that is not a success is treated
        // as Result.Error and its exception is passed on.
        val findDb = local.getDummyShipment()
        return if (findDb is Result.Success) {
            Resource(ResourceState.SUCCESS, findDb.data, null)
        } else {
            Resource(ResourceState.ERROR, null, (findDb as Result.Error).exception)
        }
    }

    override suspend fun getBankList(param: Map<String, String>): Result<JsonArray> {
        return cloud.getBankList(param)
    }

    override suspend fun getLimitationPickupRecycle(param: Map<String, String>): Result<JsonObject> {
        return cloud.getLimitationPickupRecycle(param)
    }

    override suspend fun getHistoryRecycle(param: Map<String, Any>): Result<List<JsonObject>> {
        return cloud.getHistoryRecycle(param)
    }

    override suspend fun requestCalculateCustomPrice(param: CalculateCustomPrice): Result<JsonArray> {
        return cloud.requestCalculateCustomPrice(param)
    }

    override suspend fun requestGuestCalculateCustomPrice(param: CalculateCustomPrice): Result<JsonArray> {
        return cloud.requestGuestCalculateCustomPrice(param)
    }

    override suspend fun getPromoList(payload: Map<String, Any>): Result<PromoCodeList> {
        return cloud.getPromoList(payload)
    }
    override suspend fun getPromoListWithSessionId(payload: Map<String, Any>): Result<PromoCodeList> {
        return cloud.getPromoListWithSessionId(payload)
    }

    override suspend fun validatePhoneInstant(payload: Map<String, String>): Resource<JsonObject> {
        return cloud.validatePhoneInstant(payload)
    }

    override suspend fun getPlaceDetailIADB(payload: Map<String, Any>): Result<List<Location>> {
        return cloud.getPlaceDetailIADB(payload)
    }

    override suspend fun checkOngoingTransaction(language: String): Resource<JsonObject> {
        return cloud.checkOngoingTransaction(language)
    }

    override suspend fun saveItemTypeChecked(itemType: ItemTypes): Result<String> {
        return local.saveItemType(itemType)
    }

    override suspend fun getItemTypes(): Result<List<ItemTypes>> {
        return local.getItemTypes()
    }

    override suspend fun discardItemTypes(): Result<String> {
        return local.discardItemTypes()
    }

    override suspend fun getRecentAddress(addressType: String): Resource<List<Location>> {
        return cloud.getRecentAddress(addressType)
    }

    /**
     * The argument order is swapped to match the cloud method, which takes the location first and
     * the address type second.
     */
    override suspend fun saveRecentAddress(addressType: String, payload: Location): Result<JsonObject> {
        return cloud.addRecentAddress(payload, addressType)
    }

    override suspend fun addressBookList(payload: Map<String, Any>): Resource<JsonObject> {
        return cloud.addressBookList(payload)
    }

    override suspend fun getAdminFee(payload: Map<String, Any>): Resource<AdminFee> {
        return cloud.getAdminFee(payload)
    }

    override suspend fun getAdminFeeGuest(payload: Map<String, Any>): Resource<AdminFee> {
        return cloud.getAdminFeeGuest(payload)
    }

    /**
     * Forwards to the cloud method getBestPromoList, whose name differs from this one's.
     */
    override suspend fun getBestPromo(payload: Map<String, Any>): Result<BestPromoResponse> {
        return cloud.getBestPromoList(payload)
    }

}
