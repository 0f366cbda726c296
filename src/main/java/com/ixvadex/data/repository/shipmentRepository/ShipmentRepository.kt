/*
 * Declares the contract for shipment data access: shipment lists and details, chats,
 * notifications, drafts and dummy shipments, address and location lookups, rates and coverage,
 * promos, wallet payments, rescheduling and ratings. Nearly every call is suspend and returns
 * either Resource or Result, so callers run them in a coroutine and unwrap whichever wrapper each
 * method names. Every asGuest parameter defaults to false. The three payment-waiting methods are
 * the only plain functions, and getQuickShipmentData alone returns a Flow.
 */
package com.ixvadex.data.repository.shipmentRepository

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.ixvadex.data.Resource
import com.ixvadex.data.model.AddressWrapper
import com.ixvadex.data.model.QuickShipmentResponse
import com.ixvadex.data.model.ZipcodeValidationResponse
import com.ixvadex.data.model.chat.Chat
import com.ixvadex.data.model.chat.ChatParam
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
import com.ixvadex.data.source.Result
import java.io.File
import kotlinx.coroutines.flow.Flow

/**
 * Only signatures and defaults live here, so adding a method forces every implementing class to
 * add it too.
 */
interface ShipmentRepository {
    suspend fun getShipments(): Resource<List<Shipment>>
    suspend fun getShipmentDetails(byShipmentCode: String): Result<DetailShipment>
    /**
     * skip defaults to 0 while limit has no default, so every caller must choose how many chats to
     * ask for.
     */
    suspend fun getShipmentChats(
        chatParam: ChatParam,
        limit: Int,
        skip: Int = 0
    ): Result<List<Chat>>

    suspend fun cancelShipment(
        shipmentCode: String,
        payload: Map<String, String>
    ): Resource<JsonObject>

    suspend fun requestShipmentPrice(
        zipCodeOrigin: String,
        zipcodeDestination: String
    ): Resource<ShipmentPriceResponse>

    suspend fun getShipmentNotifications(): Resource<List<ShipmentNotification>>
    suspend fun getShipmentsPending(): Result<List<Shipment>>
    suspend fun getShipmentsFailed(): Resource<List<Shipment>>
    /**
     * Drafts come back as a list of QuickShipmentResponse, unlike getDraftShipment below, which
     * returns a single one.
     */
    suspend fun getShipmentDrafts(): Result<List<QuickShipmentResponse>>

    suspend fun readShipmentNotification(param: Map<String, String>): Resource<List<ShipmentNotification>>
    suspend fun clearShipmentNotifications(): Resource<List<ShipmentNotification>>
    suspend fun getGeneralInboxNotifications(): Result<List<ShipmentNotification>>
    suspend fun clearGeneralInboxNotifications(): Result<JsonObject>
    suspend fun readGeneralInboxNotification(param: Map<String, String>): Result<ShipmentNotification>
    /**
     * Kotlin overrides cannot redeclare default values, so asGuest = false here applies to every
     * implementation.
     */
    suspend fun getTimeZone(payload: GetTimeZone, asGuest: Boolean = false): Result<TimeZoneDetail>
    suspend fun sendShipmentChat(payload: Map<String, Any>): Result<JsonObject>

    suspend fun getDummyShipment(): Resource<List<Shipment>>

    /**
     * The dummy-shipment pair uses different models: saving takes a CreateShipmentRequest,
     * discarding takes a Shipment.
     */
    suspend fun saveDummyShipment(createShipmentRequest: CreateShipmentRequest): Result<String>

    suspend fun discardDummyShipment(shipment: Shipment): Result<String>

    suspend fun getFrequentlyShipmentAddress(): Result<QuickShipmentResponse>

    suspend fun getLatestShipmentAddress(): Result<QuickShipmentResponse>
    /**
     * The call must run in a coroutine, and results arrive only by collecting the Flow, which may
     * emit several Result values.
     */
    suspend fun getQuickShipmentData(): Flow<Result<QuickShipmentResponse>>
    suspend fun getDraftShipment(): Result<QuickShipmentResponse>
    suspend fun getAdminFee(payload: Map<String, Any>): Resource<AdminFee>
    suspend fun getAdminFeeGuest(payload: Map<String, Any>): Resource<AdminFee>
    suspend fun getExtraPackagingList(
        param: Map<String, String>,
        asGuest: Boolean = false
    ): Resource<List<ExtraPackaging>>

    suspend fun getAddressByPhone(phone: PhoneRequest, asGuest: Boolean = false): Result<AddressWrapper>
    /**
     * Creation variants differ in success type: JsonNull here, JsonElement for guests, JsonObject
     * for V3 and multi-drop, so one success handler cannot serve them all unchanged.
     */
    suspend fun requestCreateShipment(payload: CreateShipmentRequest): Result<JsonNull>
    /**
     * Takes the same request and draftId pair as ShipmentLocalDataSource.saveUpdatedDraft, where
     * draftId is compared with each stored draft's transactionCode.
     */
    suspend fun updateDraft(createShipmentRequest: CreateShipmentRequest, draftId: String): Result<String>
    suspend fun saveAsDraft(createShipmentRequest: CreateShipmentRequest): Result<String>
    suspend fun discardDraft(draftId: String): Result<String>
    suspend fun discardItemTypes(): Result<String>

    suspend fun saveItemTypeChecked(itemType: ItemTypes): Result<String>
    suspend fun getItemTypes(): Result<List<ItemTypes>>
    /**
     * These three getters share the List<Location> shape that the package's TypeToken subclasses
     * describe for Gson.
     */
    suspend fun getSearchHistory(): Result<List<Location>>
    suspend fun getLocationFeatured(): Result<List<Location>>
    suspend fun getLocationHistory(): Result<List<Location>>
    suspend fun isExistInSavedAddress(
        location: Location
    ): Result<Boolean>

    /**
     * Returns Unit rather than a Result, so callers get no success or error value; type is a bare
     * Int with no range set here.
     */
    suspend fun updateSearchHistory(
        location: Location,
        type: Int
    )

    suspend fun updateLocationFeatured(quickShipmentResponse: QuickShipmentResponse)

    suspend fun getZipcodeByAddress(payload: ZipcodeByAddressPayload): Result<List<IntegrasiaResponse>>
    suspend fun requestRatesByZipcode(
        payload: RatesByZipcodePayload,
        asGuest: Boolean = false
    ): Resource<RatesByZipcodeResponse>

    /**
     * Coverage yields a list of RatesByZipcodeResponse in a Result, while requestRatesByZipcode
     * with the same payload type yields one in a Resource.
     */
    suspend fun requestCoveragesByZipcode(payload: RatesByZipcodePayload): Result<List<RatesByZipcodeResponse>>
    suspend fun requestRatesMultiDrop(payload: RatesMultiDropPayload): Resource<RatesMultiDropResponse>
    suspend fun requestDeliveryTime(payload: DeliveryTime): Resource<DeliveryTimeResponse>
    /**
     * Unlike the other rate requests, this one takes a plain String map instead of a typed
     * payload.
     */
    suspend fun requestRatesByShipmentCode(payload:  Map<String, String>): Resource<RatesByZipcodeResponse>

    suspend fun getCityDistrictVillage(
        payload: Map<String, String>,
        asGuest: Boolean = false
    ): Result<List<JsonObject>>

    suspend fun saveRecentAddress(addressType: String, body: Location): Result<JsonObject>

    suspend fun getRecentAddress(addressType: String): Resource<List<Location>>
    suspend fun checkZipcodeCoverage(zipcode: String): Result<ZipcodeValidationResponse>
    suspend fun checkOngoingTransaction(language: String): Resource<JsonObject>
    /**
     * Success carries a Pair of two Strings; their meaning and order are not fixed by this
     * signature.
     */
    suspend fun receivePackage(param: Map<String, String>): Result<Pair<String, String>>
    suspend fun addressBookList(payload: Map<String, Any>): Resource<JsonObject>
    /**
     * Member and guest custom-price calls share CalculateCustomPrice and return a raw JsonArray
     * for the caller to parse.
     */
    suspend fun requestCalculateCustomPrice(param: CalculateCustomPrice): Result<JsonArray>
    suspend fun requestGuestCalculateCustomPrice(param: CalculateCustomPrice): Result<JsonArray>
    suspend fun getAutocomplete(payload: Map<String, Any>, asGuest: Boolean = false): Result<List<Location>>
    suspend fun getFreeTextGeocode(payload: Map<String, Any>, asGuest: Boolean = false): Result<Location>
    suspend fun getPlaceDetailIADB(payload: Map<String, Any>): Result<List<Location>>

    suspend fun getAstraPayBalance(): Result<JsonObject>
    suspend fun linkPaymentAstraPay(): Result<JsonObject>
    suspend fun deletePaymentAstraPay(): Result<JsonObject>

    suspend fun getDonation(filterPayload: FilterPayload): Result<DonationResults>

    suspend fun getPromoList(payload: Map<String, Any>): Result<PromoCodeList>
    suspend fun getPromoListWithSessionId(payload: Map<String, Any>): Result<PromoCodeList>
    suspend fun getBestPromo(payload: Map<String, Any>): Result<BestPromoResponse>
    suspend fun applyPromoCodeShipment(payload: PromoCodeApplyPayload): Result<PromoData>
    suspend fun applyPromoCodeShipmentWithSessionId(payload: PromoCodeApplyPayload): Result<PromoData>


    suspend fun bindPaymentGopay(payload: Map<String, Any>): Result<JsonObject>
    suspend fun getGopayBalance(): Result<JsonObject>
    suspend fun unbindPaymentGopay(): Result<JsonObject>
    suspend fun loginPaymentGopay(): Result<JsonObject>



    suspend fun requestCreateShipmentAsGuest(payload: CreateShipmentRequest): Result<JsonElement>
    suspend fun requestCreateShipmentV3(payload: CreateShipmentRequest): Result<JsonObject>

    /**
     * Both reschedule calls answer with ReschedulePickupTimeResponse, so arrival rescheduling
     * reuses the pickup response model.
     */
    suspend fun reschedulePickupTime(
        shipmentCode: String,
        payload: ReschedulePickupTimePayload
    ): Result<ReschedulePickupTimeResponse>

    suspend fun rescheduleArrivalTime(
        shipmentCode: String,
        payload: RescheduleArrivalTimePayload
    ): Result<ReschedulePickupTimeResponse>

    /**
     * cancelPayment has a guest switch, while cancelPaymentEcod takes a String map without one;
     * both return a bare JsonElement.
     */
    suspend fun cancelPayment(
        payload: Map<String, Any>,
        asGuest: Boolean = false
    ): Result<JsonElement>

    suspend fun loginPaymentDana(payload: Map<String, Any>): Result<JsonObject>
    suspend fun bindPaymentDana(): Result<JsonObject>
    suspend fun getDanaBalance(): Result<JsonObject>
    suspend fun unbindPaymentDana(): Result<JsonObject>


    suspend fun cancelPaymentEcod(param: Map<String, String>): Result<JsonElement>

    suspend fun getBankList(param: Map<String, String>): Result<JsonArray>
    /**
     * These three calls are not suspend, so they run synchronously on the caller's thread; set and
     * get return a nullable JsonObject, and get and delete are addressed by transactionCode alone.
     */
    fun setPaymentWaiting(data: JsonObject): JsonObject?
    fun getPaymentWaiting(transactionCode: String): JsonObject?
    fun deletePaymentWaiting(transactionCode: String)
    suspend fun requestCreateShipmentMultiDrop(payload: CreateShipmentRequest): Result<JsonObject>

    suspend fun rateShipmentV1(shipmentCode: String, payload: Map<String, Any>): Resource<JsonObject>
    suspend fun rateInbox(payload: Map<String, Any>): Resource<JsonObject>
    suspend fun getLimitationPickupRecycle(param: Map<String, String>): Result<JsonObject>
    suspend fun requestPayEcodShipment(param: Map<String, String>): Result<JsonObject>
    suspend fun getHistoryRecycle(param: Map<String, Any>): Result<List<JsonObject>>
    /**
     * imageShipment is nullable, so callers may pass no file and implementations must handle that;
     * transactionCode is required.
     */
    suspend fun uploadShipmentImage(imageShipment: File?, transactionCode: String): Resource<JsonObject>
    suspend fun sendReview(
        memberCode: String,
        payload: Map<String, Any>,
    ): Resource<JsonObject>
    suspend fun validatePhoneInstant(payload: Map<String, String>): Resource<JsonObject>
}
