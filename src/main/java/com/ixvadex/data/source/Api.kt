/*
 * Declares the app's HTTP calls to its backend for Retrofit, which builds the implementation at
 * runtime from these annotations. Each suspend method maps a verb and a relative path to one
 * coroutine call. Its arguments go into path segments, query strings, headers or a request body,
 * and the reply is decoded into a BaseResponse whose first type argument is String in every
 * method. The base URL, JSON converter and interceptors are set wherever Retrofit creates this
 * interface. The interface keeps no state of its own. Every method under a guest path, and only
 * those, takes the Authorization header as an explicit argument.
 */
package com.ixvadex.data.source

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.ixvadex.data.model.AddressWrapper
import com.ixvadex.data.model.ArticleDetail
import com.ixvadex.data.model.ArticleResponse
import com.ixvadex.data.model.CreditModel
import com.ixvadex.data.model.HomeOtherAddress
import com.ixvadex.data.model.NewEarnRewards
import com.ixvadex.data.model.PaxelinClubMembershipRequest
import com.ixvadex.data.model.QuickShipmentResponse
import com.ixvadex.data.model.User
import com.ixvadex.data.model.UserSaveAddress
import com.ixvadex.data.model.ZipcodeValidationResponse
import com.ixvadex.data.model.chat.ChatsResponse
import com.ixvadex.data.model.claim.ClaimHistories
import com.ixvadex.data.model.claim.DetailClaim
import com.ixvadex.data.model.common.BaseResponse
import com.ixvadex.data.model.common.FilterArticle
import com.ixvadex.data.model.common.FilterPayload
import com.ixvadex.data.model.common.PhoneRequest
import com.ixvadex.data.model.donation.DonationResults
import com.ixvadex.data.model.ewallet.WalletTopUpRequest
import com.ixvadex.data.model.extrapackaging.ExtraPackagingResults
import com.ixvadex.data.model.extrapackaging.FilterExtraPackaging
import com.ixvadex.data.model.integrasia.IntegrasiaResponse
import com.ixvadex.data.model.integrasia.ZipcodeByAddressPayload
import com.ixvadex.data.model.market.MarketOrder
import com.ixvadex.data.model.market.MarketOrders
import com.ixvadex.data.model.market.MarketProduct
import com.ixvadex.data.model.market.MarketProductDetailResponse
import com.ixvadex.data.model.market.request.CheckoutRequest
import com.ixvadex.data.model.market.response.RatesByProductResponse
import com.ixvadex.data.model.onboarding.OnboardingResults
import com.ixvadex.data.model.ppob.CheckBill
import com.ixvadex.data.model.ppob.DetailTransactionPpob
import com.ixvadex.data.model.ppob.DigitalBrand
import com.ixvadex.data.model.ppob.DigitalProduct
import com.ixvadex.data.model.ppob.TransactionPpob
import com.ixvadex.data.model.product.CategoryResults
import com.ixvadex.data.model.product.ProductResults
import com.ixvadex.data.model.promo.BestPromoResponse
import com.ixvadex.data.model.promo.PromoCodeApplyPayload
import com.ixvadex.data.model.promo.PromoCodeList
import com.ixvadex.data.model.promo.PromoData
import com.ixvadex.data.model.sellertransaction.SellerBalanceTransactionResponse
import com.ixvadex.data.model.settings.BaseSetting
import com.ixvadex.data.model.settings.EnabledFeature
import com.ixvadex.data.model.settings.ExtraPackaging
import com.ixvadex.data.model.settings.Settings
import com.ixvadex.data.model.shipment.AdminFee
import com.ixvadex.data.model.shipment.DetailShipment
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.data.model.shipment.ShipmentFailed
import com.ixvadex.data.model.shipment.ShipmentNotification
import com.ixvadex.data.model.shipment.ShipmentPending
import com.ixvadex.data.model.shipment.ShipmentPriceResponse
import com.ixvadex.data.model.shipment.Shipments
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
import com.ixvadex.data.model.showcasenewuser.PromoNewUser
import com.ixvadex.data.model.showcasenewuser.ShowCaseNewUserContent
import com.ixvadex.data.model.wallet.TopUp
import com.ixvadex.data.model.wallet.Wallet
import com.ixvadex.data.topaccount.MbrdCities
import com.ixvadex.data.topaccount.MyActivity
import com.ixvadex.data.topaccount.MyRank
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

@JvmSuppressWildcards
interface Api {

    /**
     * The data part is declared as JsonNull?, so a caller gets nothing usable from it beyond null.
     * Only the envelope fields of BaseResponse report the outcome of the logout.
     */
    @POST("v1/logout")
    suspend fun logout(@Body body: Map<String, String?>): BaseResponse<String, JsonNull?>

    @FormUrlEncoded
    @POST("v1/zipcode")
    suspend fun checkZipcodeCoverage(@Field("zipcode") zipcode: String):
        BaseResponse<String, ZipcodeValidationResponse?>

    @POST("v1/zipcode-by-address")
    suspend fun getZipcodeByAddress(@Body payload: ZipcodeByAddressPayload):
        BaseResponse<String, List<IntegrasiaResponse>?>

    /**
     * The login and register bodies are plain string maps with nullable values, so the caller
     * alone decides the keys. How a null value is written depends on the JSON converter installed
     * with Retrofit.
     */
    @POST("v3/login")
    suspend fun login(@Body body: Map<String, String?>): BaseResponse<String, User?>

    @POST("v1/register?act=socmed")
    suspend fun registerUsingSocialMedia(@Body body: Map<String, String?>):
        BaseResponse<String, User?>

    /**
     * Both register calls send the same kind of map and return an untyped JsonObject. They differ
     * only in path, so the method a caller picks decides which server route handles the request.
     */
    @POST("v2/register")
    suspend fun register(@Body body: Map<String, String?>):
        BaseResponse<String, JsonObject?>

    @POST("v3/register")
    suspend fun registerV3(@Body body: Map<String, String?>):
            BaseResponse<String, JsonObject?>

    /**
     * This call and the next post to the same phone-token path. Only the static on query differs
     * (register or forgot_pin), and that value selects the flow on the server.
     */
    @POST("v1/me/phone-token?on=register")
    suspend fun requestPhoneTokenRegister(@Body body: Map<String, String?>):
        BaseResponse<String, JsonObject?>

    @POST("v1/me/phone-token?on=forgot_pin")
    suspend fun requestPhoneTokenForgotPin(@Body body: Map<String, String?>):
        BaseResponse<String, JsonObject?>

    /**
     * Without an on query this validates the register token. The forgot_pin variant below adds
     * on=forgot_pin to the same path.
     */
    @POST("v1/me/phone-token/validate")
    suspend fun validatePhoneToken(@Body body: Map<String, String?>):
        BaseResponse<String, JsonObject?>

    @POST("v1/me/phone-token/validate?on=forgot_pin")
    suspend fun validatePhoneTokenForgotPin(@Body body: Map<String, String?>):
        BaseResponse<String, JsonObject?>

    @PUT("v1/me/forgot-pin")
    suspend fun forgotPin(@Body body: Map<String, String?>): BaseResponse<String, JsonObject?>

    /**
     * The phone number goes out as ?value=<phone>. Retrofit URL-encodes the value, so reserved
     * characters in it cannot break the query.
     */
    @GET("v1/check-phone")
    suspend fun validatePhone(@Query("value") phone: String): BaseResponse<String, JsonObject?>

    @GET("v1/check-email")
    suspend fun validateEmail(@Query("email") email: String): BaseResponse<String, JsonObject?>

    @POST("v1/check-username")
    suspend fun validateUserName(@Body body: Map<String, String?>): BaseResponse<String, JsonObject?>

    @GET("v1/me")
    suspend fun getUser(): BaseResponse<String, User?>

    /**
     * This is an overload of getBankList. Kotlin picks between the two by their arguments: passing
     * a map hits the recycle waste-bank path, and calling with no arguments hits the
     * customer-excellent bank list.
     */
    @GET("v1/paxel-recycle/nearest-waste-bank")
    suspend fun getBankList(@QueryMap param: Map<String, String>):
        BaseResponse<String, JsonArray?>

    @GET("v1/customer-excellent/bank-list")
    suspend fun getBankList(): BaseResponse<String, List<JsonObject>>

    @GET("v1/paxel-recycle/history")
    suspend fun getHistoryRecycle(@QueryMap param: Map<String, Any>):
        BaseResponse<String, List<JsonObject>?>

    @GET("v1/paxel-recycle/check-by-pickup-date")
    suspend fun getLimitationPickupRecycle(@QueryMap param: Map<String, String>):
        BaseResponse<String, JsonObject?>

    @GET("v1/referrals")
    suspend fun getReferralPatners(): BaseResponse<String, JsonArray?>

    @POST("v1/calculated-custom-prices")
    suspend fun requestCalculateCustomPrice(@Body body: CalculateCustomPrice):
        BaseResponse<String, JsonArray?>

    /**
     * This is the guest version of the custom price call. The Authorization value is sent exactly
     * as passed, so the caller must include any scheme prefix the server expects.
     */
    @POST("v1/guest/calculated-custom-prices")
    suspend fun requestGuestCalculateCustomPrice(
        @Header("Authorization") xAuthorization: String,
        @Body body: CalculateCustomPrice
    ):
            BaseResponse<String, JsonArray?>

    @POST("v1/delivery-time-by-origin-and-destination")
    suspend fun requestDeliveryTime(@Body body: DeliveryTime): BaseResponse<String, DeliveryTimeResponse?>
    @POST("v2/get-rates-by-zipcode")
    suspend fun requestRatesByZipcode(@Body body: RatesByZipcodePayload): BaseResponse<String, RatesByZipcodeResponse?>
    @POST("v2/guest/get-rates-by-zipcode")
    suspend fun requestRatesByZipcodeAsGuest(
        @Header("Authorization") xAuthorization: String,
        @Body body: RatesByZipcodePayload): BaseResponse<String, RatesByZipcodeResponse?>

    @POST("v1/get-rates-by-shipment-code")
    suspend fun requestRatesByShipmentCode(@Body body: Map<String, String>):
            BaseResponse<String, RatesByZipcodeResponse?>

    /**
     * Unlike most replies here, the list is declared non-nullable.
     */
    @POST("v2/get-coverages-by-zipcode")
    suspend fun requestCoveragesByZipcode(@Body body: RatesByZipcodePayload): BaseResponse<String, List<RatesByZipcodeResponse>>

    /**
     * The body carries the drop points, and the Boolean is added to the URL by toString, giving
     * ?optimize=true or ?optimize=false.
     */
    @POST("v1/get-routes-rates-multidrop")
    suspend fun requestRatesMultiDrop(
        @Body body: RatesMultiDropPayload,
        @Query("optimize") optimize:Boolean
    ): BaseResponse<String, RatesMultiDropResponse?>

    /**
     * The four create-shipment calls all take a CreateShipmentRequest but declare different data
     * types. The v2 call expects only null, the v3 and multidrop calls expect a JsonObject, and
     * the guest call takes any JsonElement.
     */
    @POST("v2/me/shipment")
    suspend fun requestCreateShipment(@Body body: CreateShipmentRequest):
        BaseResponse<String, JsonNull?>

    /**
     * A JsonElement may be an object, an array, a primitive or null, so callers must check its
     * kind before reading it.
     */
    @POST("v1/guest/shipment")
    suspend fun requestCreateShipmentAsGuest(
        @Header("Authorization") xAuthorization: String,
        @Body body: CreateShipmentRequest):
            BaseResponse<String, JsonElement?>

    @POST("v3/me/shipment")
    suspend fun requestCreateShipmentV3(@Body body: CreateShipmentRequest):
            BaseResponse<String, JsonObject?>

    @POST("v1/me/shipment-multidrop")
    suspend fun requestCreateShipmentMultiDrop(@Body body: CreateShipmentRequest):
            BaseResponse<String, JsonObject?>

    @GET("v1/me/shipment")
    suspend fun getShipments(): BaseResponse<String, Shipments?>

    /**
     * The shipment code is URL-encoded into one path segment. For example, AB/1 becomes AB%2F1
     * instead of adding a segment.
     */
    @GET("v1/me/shipment/{shipmentCode}")
    suspend fun getDetailShipment(@Path("shipmentCode") shipmentCode: String):
        BaseResponse<String, DetailShipment?>

    @PUT("v1/me/shipment/{shipmentcode}/delivery")
    suspend fun rescheduleArrivalTime(
        @Path("shipmentcode") shipmentCode: String,
        @Body payload: RescheduleArrivalTimePayload
    ): BaseResponse<String, ReschedulePickupTimeResponse?>

    @PUT("v1/me/shipment/{shipmentcode}/pickup")
    suspend fun reschedulePickupTime(
        @Path("shipmentcode") shipmentCode: String,
        @Body payload: ReschedulePickupTimePayload
    ): BaseResponse<String, ReschedulePickupTimeResponse?>

    /**
     * Pages are selected by the offset query alone. This call and the next both decode a Wallet
     * list, from different paths.
     */
    @GET("v1/me/credit-histories")
    suspend fun getCreditHistories(@Query("offset") offset: Int):
        BaseResponse<String, List<Wallet>?>

    @GET("v1/me/promo-exists")
    suspend fun getCreditPromoHistories(@Query("offset") offset: Int):
            BaseResponse<String, List<Wallet>?>

    @GET("v1/me/earn-reward")
    suspend fun getEarnRewards(): BaseResponse<String, List<NewEarnRewards>?>

    @POST("v1/me/topup")
    suspend fun requestTopUpeWallet(@Body body: Map<String, Any>):
            BaseResponse<String, WalletTopUpRequest?>

    @GET("v1/me/topup/histories")
    suspend fun getTopupHistories(): BaseResponse<String, List<TopUp>?>

    @GET("v1/me/failed_shipments")
    suspend fun getShipmentsFailed(): BaseResponse<String, List<ShipmentFailed>?>

    @GET("v1/me/shipment-request/pending")
    suspend fun getShipmentsPending(): BaseResponse<String, List<ShipmentPending>?>

    @GET("v1/me/shipment-request/refund_failed")
    suspend fun getRefundsPending(): BaseResponse<String, List<ShipmentPending>?>

    /**
     * Retrofit binds parameters by their annotations, not by their order. The argument named
     * addressCode fills the {shipmentCode} segment, and the map becomes the JSON body.
     */
    @POST("v1/me/shipment/{shipmentCode}/cancel")
    suspend fun cancelShipment(
        @Body request: Map<String, String>,
        @Path("shipmentCode") addressCode: String
    ): BaseResponse<String, JsonObject?>

    @POST("v1/admin-fees/calculate")
    suspend fun getAdminFee(@Body body: Map<String, Any>): BaseResponse<String, AdminFee?>

    /**
     * The guest admin-fee call takes the same map body as the member call, plus the explicit
     * Authorization header.
     */
    @POST("v1/guest/admin-fees/calculate")
    suspend fun getAdminFeeGuest(
        @Header("Authorization") xAuthorization: String,
        @Body body: Map<String, Any>): BaseResponse<String, AdminFee?>

    @GET("v1/city-district-village")
    suspend fun getCityDistrictVillage(@QueryMap param: Map<String, String>):
        BaseResponse<String, List<JsonObject>?>

    /**
     * The guest lookup takes the same query map as getCityDistrictVillage above, with the header
     * added.
     */
    @GET("v1/guest/city-district-village")
    suspend fun getCityDistrictVillageAsGuest(
    @Header("Authorization") xAuthorization: String,
    @QueryMap param: Map<String, String>): BaseResponse<String, List<JsonObject>?>

    @POST("v1/address-by-phone")
    suspend fun getAddressByPhone(@Body phoneRequest: PhoneRequest):
        BaseResponse<String, AddressWrapper?>

    @POST("v1/guest/address-by-phone")
    suspend fun getAddressByPhoneAsGuest(
        @Header("Authorization") xAuthorization: String,
        @Body phoneRequest: PhoneRequest): BaseResponse<String, AddressWrapper?>

    @GET("v1/packaging-addon")
    suspend fun getExtraPackagingList(@QueryMap param: Map<String, String>):
        BaseResponse<String, List<ExtraPackaging>?>

    @GET("v1/guest/packaging-addon")
    suspend fun getExtraPackagingListAsGuest(
        @Header("Authorization") xAuthorization: String,
        @QueryMap param: Map<String, String>
    ): BaseResponse<String, List<ExtraPackaging>?>

    /**
     * Notification list, clear and set-is-read all decode the same ShipmentNotification list type.
     * Clearing is sent as a GET with no body.
     */
    @GET("v1/me/shipment/notification-list")
    suspend fun getShipmentNotifications(): BaseResponse<String, List<ShipmentNotification>?>

    @GET("v1/me/shipment/clear-notification")
    suspend fun clearShipmentNotifications(): BaseResponse<String, List<ShipmentNotification>?>

    @POST("v1/me/shipment/set-is-read")
    suspend fun readShipmentNotification(@Body body: Map<String, String>):
        BaseResponse<String, List<ShipmentNotification>?>

    @PUT("v1/me/shipment/receive")
    suspend fun receivePackage(@Body body: Map<String, String>): BaseResponse<String, JsonObject?>

    /**
     * Both the shipment code in the path and the string map body are needed. The map's keys are
     * entirely up to the caller.
     */
    @POST("v1/me/shipment/{shipmentCode}/complain")
    suspend fun sendComplain(
        @Path("shipmentCode") shipmentCode: String,
        @Body body: Map<String, String>): BaseResponse<String, JsonObject?>

    @POST("v1/promocode/validation-promo-topup-balance")
    suspend fun redeemPromoCode(@Body body: Map<String, Any>): BaseResponse<String, JsonObject?>

    @POST("v1/payment/midtrans/charge")
    suspend fun topUpBank(@Body body: Map<String, Any>): BaseResponse<String, TopUp?>

    @POST("v1/me/email-token")
    suspend fun sendEmailToken(@Body body: Map<String, String>): BaseResponse<String, JsonObject?>

    /**
     * This method and validatePhoneInstant share the path, verb, header and body type, so either
     * one sends the same request.
     */
    @POST("v1/guest/phone-number/check-validate")
    suspend fun validateGenuinePhoneNum(
        @Header("Authorization") xAuthorization: String,
        @Body body: Map<String, String>): BaseResponse<String, JsonObject?>

    @POST("v1/guest/phone-number/check-validate")
    suspend fun validatePhoneInstant(
        @Header("Authorization") xAuthorization: String,
        @Body body: Map<String, String>): BaseResponse<String, JsonObject?>

    @POST("v1/guest/check-referral")
    suspend fun checkReferral(
        @Header("Authorization") xAuthorization: String,
        @Body body: Map<String, String>): BaseResponse<String, JsonObject?>

    @POST("v1/me/validate-pin")
    suspend fun sendPin(@Body body: Map<String, String>): BaseResponse<String, JsonObject?>

    @HTTP(method = "DELETE", path = "v1/me/delete-account", hasBody = true)
    suspend fun deleteUserAccount(@Body body: MultipartBody): BaseResponse<String, JsonObject?>

    @GET("v1/me/balance")
    suspend fun getBalance(): BaseResponse<String, CreditModel?>

    /**
     * updatePhone and updatePin accept null map values, while updateProfile and updateLanguage
     * require non-null strings.
     */
    @PUT("v1/me/phone")
    suspend fun updatePhone(@Body body: Map<String, String?>): BaseResponse<String, JsonObject?>

    @PUT("v2/me")
    suspend fun updateProfile(@Body body: Map<String, String>): BaseResponse<String, User?>

    @PUT("v1/me/pin")
    suspend fun updatePin(@Body body: Map<String, String?>): BaseResponse<String, JsonObject?>

    @PUT("v1/me/language")
    suspend fun updateLanguage(@Body body: Map<String, String>): BaseResponse<String, User?>

    @GET("v1/promo/notifications/counter")
    suspend fun getUnScratchRewards(): BaseResponse<String, JsonObject?>

    @POST("v1/promocode/validation-promo-shipment")
    suspend fun applyPromocode(@Body body: PromoCodeApplyPayload): BaseResponse<String, PromoData?>

    /**
     * This takes the same payload type and decodes the same PromoData as applyPromocode; only the
     * path differs.
     */
    @POST("v3/promocode/validation-promo-shipment")
    suspend fun applyPromocodeWithSessionId(
        @Body body: PromoCodeApplyPayload
    ): BaseResponse<String, PromoData?>

    /**
     * The body map allows null values, so whether an absent filter is sent as null or left out is
     * up to the converter.
     */
    @POST("v1/get-list-promocode")
    suspend fun getPromoList(@Body body: Map<String, Any?>): BaseResponse<String, PromoCodeList?>

    @POST("v2/get-list-promocode")
    suspend fun getPromoListWithSessionId(
        @Body body: Map<String, Any?>
    ): BaseResponse<String, PromoCodeList?>

    @POST("v1/promocode/validation-promo-check-reedem")
    suspend fun checkPromoCode(@Body body: Map<String, Any?>): BaseResponse<String, JsonObject?>

    @POST("v1/get-list-best-promocode")
    suspend fun getBestPromoList(@Body body: Map<String, Any?>):
        BaseResponse<String, BestPromoResponse?>

    /**
     * There is only a guest form of the place-detail call, and its reply is a list of Location.
     */
    @POST("v2/guest/getplacedetail")
    suspend fun getPlaceDetailIADB(
        @Header("Authorization") xAuthorization: String,
        @Body body: Map<String, Any?>
    ): BaseResponse<String, List<Location>?>

    /**
     * The data type TimeZoneDetail is declared non-nullable in both time-zone calls, unlike most
     * replies.
     */
    @POST("v1/getTimeZoneInfo")
    suspend fun getTimeZone(@Body payload: GetTimeZone): BaseResponse<String, TimeZoneDetail>

    @POST("v1/guest/getTimeZoneInfo")
    suspend fun getTimeZoneAsGuest(
        @Header("Authorization") xAuthorization: String,
        @Body payload: GetTimeZone
    ): BaseResponse<String, TimeZoneDetail>

    /**
     * rateShipmentV1 puts a shipment code in the path, while sendReview puts a member code in the
     * path. Both take a free-form map body.
     */
    @POST("v1/me/shipment/{shipmentCode}/courier-rate")
    suspend fun rateShipmentV1(
        @Path("shipmentCode") code: String,
        @Body body: Map<String, Any?>
    ): BaseResponse<String, JsonObject?>

    @POST("v2/me/{memberCode}/courier-rate")
    suspend fun sendReview(
        @Path("memberCode") code: String,
        @Body body: Map<String, Any?>
    ): BaseResponse<String, JsonObject?>

    @POST("v1/chat/send-message")
    suspend fun sendShipmentChat(
        @Body body: Map<String, Any?>
    ): BaseResponse<String, JsonObject?>

    /**
     * Query parameters follow parameter order. For example, receiverCode R1, limit 20 and skip 40
     * give ?receiverCode=R1&limit=20&skip=40.
     */
    @GET("v1/chat/messages/{shipmentCode}")
    suspend fun getShipmentChats(
        @Path("shipmentCode") code: String,
        @Query("receiverCode") receiversCode: String,
        @Query("limit") limit: Int,
        @Query("skip") skip: Int
    ): BaseResponse<String, List<ChatsResponse>?>

    @POST("v1/me/getmbrdcities")
    suspend fun getMbrdCities(): BaseResponse<String, List<MbrdCities>?>

    @POST("v1/me/getmyactivity")
    suspend fun getMyActivity(): BaseResponse<String, List<MyActivity>?>

    @POST("v1/me/getmyranks")
    suspend fun getMyRanks(): BaseResponse<String, List<MyRank>?>

    @POST("v1/get-geocode")
    suspend fun getFreeTextGeocode(@Body body: Map<String, Any?>):
        BaseResponse<String, Location?>

    /**
     * This is the guest version of free-text geocoding, with the same map body and a single
     * Location reply.
     */
    @POST("v1/guest/get-geocode")
    suspend fun getFreeTextGeocodeAsGuest(
        @Header("Authorization") xAuthorization: String,
        @Body body: Map<String, Any?>): BaseResponse<String, Location?>

    // this endpoint used for feature search autocomplete
    @POST("v2/getautocomplete")
    suspend fun getAutocomplete(@Body body: Map<String, Any?>):
        BaseResponse<String, List<Location>?>

    @POST("v2/guest/getautocomplete")
    suspend fun getAutocompleteAsGuest(
        @Header("Authorization") xAuthorization: String,
        @Body body: Map<String, Any?>
    ): BaseResponse<String, List<Location>?>

    // update profile image
    @PUT("v1/me/avatar")
    suspend fun updateProfileimage(@Body body: MultipartBody):
        BaseResponse<String, JsonObject?>

    //paxel e-commerce
    @POST("v1/shipment/images")
    suspend fun uploadShipmentImage(@Body body: MultipartBody):
        BaseResponse<String, JsonObject?>

    /**
     * The checkout payload is the same CheckoutRequest type that requestRatesByProduct sends. The
     * reply is a bare JsonElement that callers must inspect.
     */
    @POST("v1/click-to-buy/order")
    suspend fun orderProduct(@Body payload: CheckoutRequest): BaseResponse<String, JsonElement?>

    /**
     * Order pages are chosen by page and limit. For example, page 2 with limit 10 becomes
     * ?page=2&limit=10.
     */
    @GET("v1/click-to-buy/order")
    suspend fun getOrders(
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): BaseResponse<String, MarketOrders?>

    /**
     * The status list is declared non-nullable, whereas getOrderDetail allows a null MarketOrder.
     */
    @GET("v1/click-to-buy/order-history/{id}")
    suspend fun getOrderStatusList(@Path("id") id: String): BaseResponse<String, List<JsonObject>>

    @GET("v1/click-to-buy/order/{id}")
    suspend fun getOrderDetail(@Path("id") id: String): BaseResponse<String, MarketOrder?>

    /**
     * The trailing /id is a fixed segment, not a parameter. The filter body controls paging, the
     * same way as in the article, onboarding, category, product and donation calls.
     */
    @POST("v1/revamp/extra-packaging/by-location-with-paging/id")
    suspend fun getExtraPackaging(@Body filter: FilterExtraPackaging):
        BaseResponse<String, ExtraPackagingResults?>

    @POST("v1/revamp/article/find-with-paging/id")
    suspend fun getArticle(@Body filterArticle: FilterArticle):
        BaseResponse<String, ArticleResponse?>

    /**
     * Each value is encoded as a single path segment, so a slash inside date or slug would become
     * %2F instead of splitting the URL.
     */
    @GET("v1/revamp/article/{date}/{slug}")
    suspend fun getDetailArticle(
        @Path("date") date: String,
        @Path("slug") slug: String
    ):
        BaseResponse<String, ArticleDetail?>

    /**
     * This POST has no body, while getPaymentMethodNew fetches methods by client name in a GET
     * path.
     */
    @POST("v1/revamp-aggregator/payment-method/find-all")
    suspend fun getPaymentMethod(): BaseResponse<String, List<JsonObject>?>

    @GET("v1/revamp-aggregator/payment-method/client-name/{client_name}")
    suspend fun getPaymentMethodNew(
        @Path("client_name") code: String
    ): BaseResponse<String, List<JsonObject>?>

    @POST("v1/me/payment/cancel")
    suspend fun cancelPayment(@Body body: Map<String, Any>): BaseResponse<String, JsonElement?>

    /**
     * Guest cancellation takes the same map body as cancelPayment, with the header added.
     */
    @POST("v1/guest/payment/cancel")
    suspend fun cancelPaymentAsGuest(
        @Header("Authorization") xAuthorization: String,
        @Body body: Map<String, Any>): BaseResponse<String, JsonElement?>

    @POST("v1/click-to-buy/order/cancel")
    suspend fun cancelOrder(@Body body: Map<String, Any>): BaseResponse<String, JsonObject?>

    /**
     * This is a PATCH with no body, so Retrofit sends an empty request body.
     */
    @PATCH("v1/vouchers/reserve")
    suspend fun requestReserveVoucher(): BaseResponse<String, JsonObject?>

    @POST("v1/e-cod/pay-shipment")
    suspend fun requestPayEcodShipment(@Body body: Map<String, String>): BaseResponse<String, JsonObject?>

    @POST("v1/price-by-origin-and-destination")
    suspend fun requestShipmentPrice(@Body body: Map<String, String>):
        BaseResponse<String, ShipmentPriceResponse?>

    /**
     * The filter string is sent as ?filter=<value>. saveRecentAddress sends a Location as the JSON
     * body, with its type in the path.
     */
    @GET("v1/me/recent-address")
    suspend fun getRecentAddress(@Query("filter") filter: String):
        BaseResponse<String, List<Location>?>

    @POST("v1/me/recent-address/{addressType}")
    suspend fun saveRecentAddress(
        @Path("addressType") addressType: String,
        @Body body: Location
    ): BaseResponse<String, JsonObject?>

    @GET("v1/settings")
    suspend fun getSettings(): BaseResponse<String, Settings?>

    /**
     * group and name are both required and go out as ?group=...&name=.... The reply is decoded
     * into the typed BaseSetting<EnabledFeature>, not into raw JSON.
     */
    @GET("v1/settings/filter")
    suspend fun getSettingsFilter(
        @Query("group") group: String,
        @Query("name") name: String,
    ): BaseResponse<String, BaseSetting<EnabledFeature>?>

    @GET("v1/box/near")
    suspend fun getNearLockers(@QueryMap param: Map<String, String>):
        BaseResponse<String, JsonObject?>

    /**
     * The three values go into the query in this order: limit, offset, reward_type_group.
     */
    @GET("v1/me/my-reward")
    suspend fun getRewards(
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("reward_type_group") rewardType: String
    ): BaseResponse<String, List<JsonObject>?>

    @GET("v1/me/my-reward/{reward_id}")
    suspend fun getDetailReward(@Path("reward_id") rewardId: String):
        BaseResponse<String, JsonObject?>

    @POST("v1/me/my-reward-action")
    suspend fun updateReward(@Body body: Map<String, Any>): BaseResponse<String, JsonObject?>

    @GET("v1/me/address-book/home")
    suspend fun getHomeOtherAddress():
        BaseResponse<String, HomeOtherAddress?>

    /**
     * Adding and updating both send a UserSaveAddress. An update names its record only through the
     * {addressCode} segment.
     */
    @POST("v2/me/address-book")
    suspend fun addAddress(@Body userSaveAddress: UserSaveAddress):
            BaseResponse<String, JsonElement?>

    @POST("v2/me/address-book-list")
    suspend fun addressBookList(
        @Body body: Map<String, Any>
    ): BaseResponse<String, JsonObject?>

    @PUT("v2/me/address-book/{addressCode}")
    suspend fun updateAddress(
        @Path("addressCode") addressCode: String,
        @Body userSaveAddress: UserSaveAddress): BaseResponse<String, JsonElement?>

    @HTTP(method = "DELETE", path = "v2/me/address-book/{addressCode}", hasBody = true)
    suspend fun deleteAddress(
        @Path("addressCode") addressCode: String,
        @Body request: Map<String, String>
    ): BaseResponse<String, JsonElement?>
    /**
     * Product shipping rates are requested with the full checkout payload that orderProduct later
     * sends.
     */
    @POST("v1/integration/click-to-buy/shipment-rates")
    suspend fun requestRatesByProduct(@Body payload: CheckoutRequest):
            BaseResponse<String, RatesByProductResponse?>

    @POST("v1/revamp/click-to-buy")
    suspend fun getCLickToBuyProduct(@Body filterPayload: FilterPayload):
            BaseResponse<String, List<MarketProduct>?>

    /**
     * Retrofit allows a hyphen in a path parameter name, so product-id works as written and must
     * match the template exactly.
     */
    @GET("v1/revamp/click-to-buy/find-product-detail-by-id/{product-id}")
    suspend fun getCLickToBuyProductDetail(@Path("product-id") productId: String):
            BaseResponse<String, MarketProductDetailResponse?>

    //box locker
    @GET("v1/box/detail/{lockerId}")
    suspend fun getDetailLocker(@Path("lockerId") lockerId: String):
        BaseResponse<String, JsonObject?>

    @POST("v1/box/express/reserve")
    suspend fun rentLocker(@Body body: Map<String, Any?>): BaseResponse<String, JsonObject?>

    /**
     * The express id is the only input, and it travels in the path. The POST itself carries an
     * empty body.
     */
    @POST("v1/box/express/clear/{expressId}")
    suspend fun releaseLocker(@Path("expressId") expressId: String):
        BaseResponse<String, JsonObject?>

    @POST("v1/box/qrcode/payment")
    suspend fun getQrCodeOverdue(@Body body: Map<String, Any>): BaseResponse<String, JsonObject?>

    @POST("v1/box/express/cancelBooking")
    suspend fun cancelRentLocker(@Body body: Map<String, Any>): BaseResponse<String, JsonObject?>

    @POST("v1/box/express/changeBooking")
    suspend fun changeSlotRentLocker(@Body body: Map<String, Any>):
            BaseResponse<String, JsonObject?>

    @POST("v1/box/qrcode/temporary")
    suspend fun getTemporaryBarcode(@Body body: Map<String, Any>):
        BaseResponse<String, JsonObject?>

    @GET("v1/box/express/info/{orderId}/paid")
    suspend fun getDetailRentLocker(@Path("orderId") orderId: String):
        BaseResponse<String, JsonObject?>

    /**
     * Rent types come back as a bare JsonArray, while most locker calls return a JsonObject.
     */
    @GET("v1/box/rentTypes/{lockerId}")
    suspend fun getRentTypeLocker(@Path("lockerId") lockerId: String):
            BaseResponse<String, JsonArray?>

    @PUT("v1/box/notification/read")
    suspend fun readRentLockerNotification(@Body body: Map<String, String>):
            BaseResponse<String, JsonObject?>

    @GET("v1/box/booking-list/paid")
    suspend fun getRentLockers(@QueryMap param: Map<String, String>):
            BaseResponse<String, List<JsonObject>?>

    /**
     * This PUT has no body, and so does clearGeneralInbox.
     */
    @PUT("v1/box/notification/clear")
    suspend fun clearRentLockerNotifications():
            BaseResponse<String, JsonObject?>

    @GET("v1/box/notification-list")
    suspend fun getRentLockerNotifications():
        BaseResponse<String, List<JsonObject>?>

    @GET("v1/box/check-locker-available")
    suspend fun checkLockerAvailable(@QueryMap param: Map<String, String>):
        BaseResponse<String, JsonObject?>

    @GET("v1/customer-excellent/claim/reasons")
    suspend fun getClaimReason(): BaseResponse<String, List<JsonObject>?>

    /**
     * The claim is a caller-built MultipartBody sent as the body, so any files and form parts must
     * already be inside it.
     */
    @POST("v1/me/customer-excellent/claim")
    suspend fun requestClaim(@Body body: MultipartBody): BaseResponse<String, JsonObject?>

    @GET("v1/me/customer-excellent/claim/histories")
    suspend fun getListClaimHistories(@QueryMap param: Map<String, String>):
        BaseResponse<String, ClaimHistories?>

    /**
     * This call and getDetailClaimByTicket are identical GETs on the same path. Only the keys the
     * caller puts in the map tell them apart.
     */
    @GET("v1/customer-excellent/claim/ticket")
    suspend fun getDetailClaimByAWB(@QueryMap param: Map<String, String>):
        BaseResponse<String, DetailClaim?>

    @GET("v1/customer-excellent/claim/ticket")
    suspend fun getDetailClaimByTicket(@QueryMap param: Map<String, String>):
        BaseResponse<String, DetailClaim?>

    /**
     * Although this is a claim route, its reply is decoded as a DetailShipment.
     */
    @GET("v1/me/customer-excellent/claim/awb/{awbNumber}")
    suspend fun checkAWBClaim(
        @Path("awbNumber") awbNumber: String): BaseResponse<String, DetailShipment?>

    /**
     * The two wallet links are shaped in opposite ways. One binds by a POST with a body and
     * fetches its token by a GET. The other fetches its token by a POST with a body and binds by a
     * GET. Both unlink with a bodyless DELETE on the token path.
     */
    @POST("v1/me/binding/payment/gopay")
    suspend fun bindPaymentGopay(@Body body: Map<String, Any>): BaseResponse<String, JsonObject?>

    @GET("v1/me/binding/payment/gopay/token")
    suspend fun loginPaymentGopay(): BaseResponse<String, JsonObject?>

    @POST("v1/me/binding/payment/dana/token")
    suspend fun loginPaymentDana(@Body body: Map<String, Any>): BaseResponse<String, JsonObject?>

    @GET("v1/me/binding/payment/dana")
    suspend fun bindPaymentDana(): BaseResponse<String, JsonObject?>

    @DELETE("v1/me/binding/payment/gopay/token")
    suspend fun unbindPaymentGopay(): BaseResponse<String, JsonObject?>

    @DELETE("v1/me/binding/payment/dana/token")
    suspend fun unbindPaymentDana(): BaseResponse<String, JsonObject?>

    @GET("v1/me/binding/payment/gopay/balance")
    suspend fun getGopayBalance(): BaseResponse<String, JsonObject?>

    @GET("v1/me/binding/payment/dana/balance")
    suspend fun getDanaBalance(): BaseResponse<String, JsonObject?>

    @POST("v1/revamp/on-boarding/find-with-paging/id")
    suspend fun getOnboarding(@Body filterPayload: FilterPayload): BaseResponse<String, OnboardingResults?>

    @POST("v1/revamp/category/find-with-paging/id")
    suspend fun getAllCategory(@Body filterPayload: FilterPayload): BaseResponse<String, CategoryResults?>

    @POST("v1/revamp/product-master/find-with-paging/id")
    suspend fun getAllProduct(@Body filterPayload: FilterPayload): BaseResponse<String, ProductResults?>

    @GET("v1/me/inbox")
    suspend fun getGeneralInboxes(): BaseResponse<String, List<ShipmentNotification>?>

    @PUT("v1/me/inbox/read")
    suspend fun readGeneralInbox(@Body body: Map<String, String>): BaseResponse<String, ShipmentNotification?>

    @POST("v1/me/inbox/courier-rate")
    suspend fun rateInbox(@Body body: Map<String, Any>): BaseResponse<String, JsonObject?>

    @PUT("v1/me/inbox/clear")
    suspend fun clearGeneralInbox():
            BaseResponse<String, JsonObject?>

    @DELETE("v1/me/account-link/payment/astrapay")
    suspend fun deletePaymentAstraPay(): BaseResponse<String, JsonObject?>

    /**
     * The language code fills a path segment, not a query.
     */
    @GET("v1/me/delete-account/check-availability-transaction/{language}")
    suspend fun checkOngoingTransaction(
        @Path("language") lang:String
    ): BaseResponse<String, JsonObject?>

    @GET("v1/me/account-link/payment/astrapay")
    suspend fun linkPaymentAstraPay(): BaseResponse<String, JsonObject?>

    @GET("v1/me/account-link/payment/astrapay/balance")
    suspend fun getAstraPayBalance(): BaseResponse<String, JsonObject?>

    @POST("v1/me/add-referall")
    suspend fun checkOrAddReferralCode(
        @Body body: Map<String, String>
    ): BaseResponse<String, JsonObject?>

    @POST("v1/paxelin-club/pay-membership")
    suspend fun requestPaxelinClubMembership(@Body payload: PaxelinClubMembershipRequest):
            BaseResponse<String, JsonElement?>

    @GET("v1/paxelin-club/membership")
    suspend fun getMembership(): BaseResponse<String, JsonObject?>

    @GET("v2/paxelin-club/membership")
    suspend fun getMembershipV2(): BaseResponse<String, JsonObject?>

    /**
     * The benefit id is taken only from the path, and the POST carries no body.
     */
    @POST("v1/paxelin-club/claim/{benefit_id}")
    suspend fun claimBenefit(@Path("benefit_id")benefitId:String):
        BaseResponse<String, JsonObject?>

    @POST("v1/e-cod/bank-account/create")
    suspend fun createSellerBankAccount(@Body body: Map<String, Any>):
        BaseResponse<String, JsonObject?>

    @POST("v1/e-cod/bank-account/update")
    suspend fun editSellerBankAccount(@Body body: Map<String, Any>):
        BaseResponse<String, JsonObject?>

    /**
     * Paging uses limit then offset. The list type is non-nullable.
     */
    @GET("v1/e-cod/transaction-history")
    suspend fun getSellerBalanceTransactionHistory(
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): BaseResponse<String, List<SellerBalanceTransactionResponse>>

    @POST("v1/e-cod/transaction/cancel")
    suspend fun cancelEcodPayment(@Body map: Map<String, String>):
        BaseResponse<String, JsonElement?>

    @POST("v1/me/check-user-label")
    suspend fun checkUserLabel():
        BaseResponse<String, JsonObject?>

    @GET("v2/me/shipment/frequently-shipment-address")
    suspend fun getFrequentlyShipmentAddress():
            BaseResponse<String, QuickShipmentResponse?>

    @GET("v1/me/shipment/latest-shipment-address")
    suspend fun getLatestShipmentAddress(): BaseResponse<String, QuickShipmentResponse?>

    /**
     * Agreeing returns a non-nullable User, whereas the other User replies allow null.
     */
    @POST("v1/e-cod/term-condition/aggree")
    suspend fun agreeAsSeller(): BaseResponse<String, User>

    @GET("v1/ppob/prefix-numbers")
    suspend fun getPrefixNumbers():
        BaseResponse<String, List<DigitalBrand>?>

    /**
     * Product filters go out as a string query map, while getTransactionPpob takes Any values that
     * are turned into text with toString.
     */
    @GET("v1/ppob/products")
    suspend fun getProducts(@QueryMap param: Map<String, String>):
        BaseResponse<String, List<DigitalProduct>?>

    @GET("v1/ppob/transactions")
    suspend fun getTransactionPpob(@QueryMap param: Map<String, Any>):
        BaseResponse<String, List<TransactionPpob>?>

    @GET("v1/ppob/transactions/inquiry/{transaction_code}")
    suspend fun getDetailPpob(@Path("transaction_code") transactionCode:String):
        BaseResponse<String, DetailTransactionPpob?>

    /**
     * The digital-product transaction is posted with a CreateShipmentRequest body, the same type
     * the shipment-create calls use.
     */
    @POST("v1/ppob/transactions")
    suspend fun requestPPOBTransaction(@Body payload: CreateShipmentRequest):
        BaseResponse<String, JsonObject?>

    @POST("v1/ppob/bill/check")
    suspend fun checkBill(
        @Body body: Map<String, String>
    ): BaseResponse<String, CheckBill?>

    /**
     * The three values fill the path in the order date, long, lat. Since they are strings, the
     * caller formats the coordinates, and each one is URL-encoded as its own segment.
     */
    @GET("v1/revamp/new-user-promo/find-publish/id/{date}/{long}/{lat}")
    suspend fun getPromoNewUser(
        @Path("date") date: String,
        @Path("long") long: String,
        @Path("lat") lat: String,
    ): BaseResponse<String, PromoNewUser?>

    @GET("v1/revamp/showcase/find-publish/id")
    suspend fun getShowcaseNewUserContent():
            BaseResponse<String, ShowCaseNewUserContent?>

    /**
     * This guest call takes only the Authorization header, with no query or body.
     */
    @GET("v1/guest/paxelin-club/contents")
    suspend fun getContents(
        @Header("Authorization") xAuthorization: String
    ): BaseResponse<String, JsonObject?>

    /**
     * This POST has no body, so only the path and the headers it is sent with reach the server.
     */
    @POST("v1/me/promo-balance-reconcile")
    suspend fun updatePromoBalanceReconcile():
            BaseResponse<String, JsonObject?>

    @POST("v1/revamp/donation/find-with-paging/id")
    suspend fun getDonation(@Body filterPayload: FilterPayload): BaseResponse<String, DonationResults?>

}
