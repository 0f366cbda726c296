/*
 * Turns the user-related calls of Api into plain return values for profile, addresses, balances
 * and histories, rewards, memberships, promo codes, verification and claims. Each method takes the
 * same path: call Api, take the response's data field, wrap it in Resource or Result, and on any
 * Throwable other than cancellation build an error value with HttpErrorHandler.toErrorResponse.
 * Several writes (seller bank account, address add, update and delete) ignore the write response
 * and call getUser again, so their result shows the profile as reloaded after the write. The only
 * shared state is the api and ioDispatcher given at construction; some methods switch to
 * ioDispatcher with withContext, while the rest run in the caller's context. Error reporting
 * differs by method: printStackTrace, Crashlytics log and recordException, both, or neither.
 */
package com.ixvadex.data.repository.userRepository

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.ixvadex.ConfigKeys
import com.ixvadex.data.Resource
import com.ixvadex.data.ResourceState
import com.ixvadex.data.model.Address
import com.ixvadex.data.model.CreditModel
import com.ixvadex.data.model.HomeOtherAddress
import com.ixvadex.data.model.NewEarnRewards
import com.ixvadex.data.model.PaxelinClubMembershipRequest
import com.ixvadex.data.model.User
import com.ixvadex.data.model.UserSaveAddress
import com.ixvadex.data.model.claim.ClaimHistories
import com.ixvadex.data.model.claim.DetailClaim
import com.ixvadex.data.model.claim.RequestClaim
import com.ixvadex.data.model.common.Links
import com.ixvadex.data.model.ewallet.WalletTopUpRequest
import com.ixvadex.data.model.sellertransaction.SellerBalanceTransaction
import com.ixvadex.data.model.shipment.DetailShipment
import com.ixvadex.data.model.wallet.TopUp
import com.ixvadex.data.model.wallet.Wallet
import com.ixvadex.data.source.Api
import com.ixvadex.data.source.Result
import com.ixvadex.data.topaccount.MbrdCities
import com.ixvadex.data.topaccount.MyActivity
import com.ixvadex.data.topaccount.MyRank
import com.ixvadex.extension.errorResponseUrl
import com.ixvadex.handler.HttpErrorHandler
import com.ixvadex.utils.NumberUtils
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import kotlin.coroutines.cancellation.CancellationException

/**
 * Wraps every Api call so that no failure reaches the caller as an exception. Each method catches
 * any Throwable but a cancellation and returns an error value built by HttpErrorHandler instead. Some methods return
 * Resource with a ResourceState and others return Result, so callers have to handle both shapes.
 */
class UserCloudDataSource constructor(
    internal val api: Api,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    /**
     * Used directly and also as the reload step of the bank-account and address methods. Because
     * it returns an ERROR Resource instead of throwing, those callers see a failed reload only as
     * null data.
     */
    suspend fun getUser(): Resource<User> =
        try {
            // Only the envelope's data field is passed on; the rest of the response object is
            // dropped here.
            val user = api.getUser()
            Resource(ResourceState.SUCCESS, user.data, null)
        } catch (throwable: Throwable) {
            // Cancellation must be rethrown. Turning it into an ERROR value would let a cancelled
            // coroutine carry on as if the request had merely failed, and the cancellation of the
            // caller's scope would not propagate.
            if (throwable is CancellationException) throw throwable
            throwable.printStackTrace()
            // Data is null and the state is ERROR, with the error description as the third
            // argument. Callers should branch on the state rather than on whether data is null.
            Resource(ResourceState.ERROR, null, HttpErrorHandler.toErrorResponse(throwable))
        }

    /**
     * The payload is sent as given, a map of field name to string value. The returned user is the
     * one the server sends back; no getUser reload is made.
     */
    suspend fun updateProfile(payload: Map<String, String>): Resource<User> =
        try {
            val user = api.updateProfile(payload)
            Resource(ResourceState.SUCCESS, user.data, null)
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            throwable.printStackTrace()
            Resource(ResourceState.ERROR, null, HttpErrorHandler.toErrorResponse(throwable))
        }

    /**
     * Uploads the file as a single multipart form part named avatar. The part is declared as
     * image/png whatever the file's extension is.
     */
    suspend fun updateImageProfile(file: File): Resource<JsonObject> {
        val reqFile = RequestBody.create("image/png".toMediaTypeOrNull(), file)
        // The form part is added before the try, so only build and the upload itself are converted
        // into an ERROR value.
        val multipartBody = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("avatar", file.name ?: "avatar", reqFile)
        return try {
            val newMultipartBody: MultipartBody = multipartBody.build()
            // The response data is returned as a raw JsonObject, with no mapping to a model.
            val v2UpdateProfileimage = api.updateProfileimage(newMultipartBody).data
            Resource(ResourceState.SUCCESS, v2UpdateProfileimage, null)
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            throwable.printStackTrace()
            Resource(ResourceState.ERROR, null, HttpErrorHandler.toErrorResponse(throwable))
        }
    }

    /**
     * Wraps the language code in a one-entry body. For example, "en" is sent as language=en, and
     * the user the server returns is wrapped in the Resource.
     */
    suspend fun updateLanguage(language: String): Resource<User> =
        try {
            val lang = mapOf("language" to language)
            val i18n = api.updateLanguage(lang)
            Resource(ResourceState.SUCCESS, i18n.data, null)
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            throwable.printStackTrace()
            Resource(ResourceState.ERROR, null, HttpErrorHandler.toErrorResponse(throwable))
        }

    /**
     * Unlike the Resource methods above, this returns Result.Success with the user or
     * Result.Error, with no separate state field.
     */
    suspend fun agreeAsSeller(): Result<User> =
        try {
            Result.Success(api.agreeAsSeller().data)
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            throwable.printStackTrace()
            Result.Error(HttpErrorHandler.toErrorResponse(throwable))
        }

    /**
     * The response of the create call is ignored, and the user is fetched again so the caller gets
     * the updated profile. getUser reports its own failures as a value rather than throwing; a
     * failed reload leaves no user, and that ends as Result.Error.
     */
    suspend fun createSellerBankAccount(payload: Map<String, Any>): Result<User> =
        try {
            api.createSellerBankAccount(payload)
            val response = getUser().data
            Result.Success(response!!)
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            throwable.printStackTrace()
            Result.Error(HttpErrorHandler.toErrorResponse(throwable))
        }

    /**
     * Same as creating: the edit response is discarded and the profile is reloaded. A failed
     * reload gives Result.Error.
     */
    suspend fun editSellerBankAccount(payload: Map<String, Any>): Result<User> =
        try {
            api.editSellerBankAccount(payload)
            val response = getUser().data
            Result.Success(response!!)
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            throwable.printStackTrace()
            Result.Error(HttpErrorHandler.toErrorResponse(throwable))
        }

    /**
     * No dedicated address call is made; the list comes from the user profile. getUser does not
     * throw for request failures, so a failed fetch and a user with no addresses both give
     * Result.Success with an empty list here.
     */
    suspend fun getAddress(): Result<List<Address>> =
        try {
            // Both a null user and a null addressList collapse to emptyList().
            val response = getUser().data?.addressList ?: emptyList()
            Result.Success(response)
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            throwable.printStackTrace()
            Result.Error(HttpErrorHandler.toErrorResponse(throwable))
        }

    /**
     * Runs on ioDispatcher. After the add, the whole profile is reloaded and its address list is
     * returned, so the caller gets the list as the server now holds it. If the reload fails,
     * orEmpty turns the missing user into Result.Success(emptyList()). The bank-account methods
     * report Result.Error in that case instead.
     */
    suspend fun addAddress(userSaveAddress: UserSaveAddress): Result<List<Address>> =
        withContext(ioDispatcher) {
            try {
                // The add response is discarded. A failing add throws here, so the reload is
                // skipped and the catch below runs.
                api.addAddress(userSaveAddress)
                val response = getUser().data
                // orEmpty covers both a null user and a null addressList.
                Result.Success(response?.addressList.orEmpty())
            } catch (throwable: Throwable) {
                if (throwable is CancellationException) throw throwable
                // The error response is built once and reused for the Crashlytics log and for the
                // returned Result.Error.
                val errorResponse = HttpErrorHandler.toErrorResponse(throwable)
                // Crashlytics gets three entries in order: the throwable's errorResponseUrl, the
                // error response serialized with Gson, and the throwable itself as a non-fatal
                // report.
                FirebaseCrashlytics.getInstance().log(throwable.errorResponseUrl)
                FirebaseCrashlytics.getInstance().log(Gson().toJson(errorResponse))
                FirebaseCrashlytics.getInstance().recordException(throwable)
                Result.Error(errorResponse)
            }
        }

    /**
     * Same flow as addAddress, with addressCode selecting the address to overwrite.
     */
    suspend fun updateAddress(
        addressCode: String,
        userSaveAddress: UserSaveAddress
    ): Result<List<Address>> =
        withContext(ioDispatcher) {
            try {
                api.updateAddress(addressCode, userSaveAddress)
                val response = getUser().data
                // The returned list is the full reloaded address list, not only the edited entry.
                Result.Success(response?.addressList.orEmpty())
            } catch (throwable: Throwable) {
                if (throwable is CancellationException) throw throwable
                val errorResponse = HttpErrorHandler.toErrorResponse(throwable)
                FirebaseCrashlytics.getInstance().log(throwable.errorResponseUrl)
                FirebaseCrashlytics.getInstance().log(Gson().toJson(errorResponse))
                FirebaseCrashlytics.getInstance().recordException(throwable)
                Result.Error(errorResponse)
            }
        }

    /**
     * Runs on ioDispatcher. The resulting list comes from a profile reload, as in addAddress.
     * Failures here are neither printed nor sent to Crashlytics.
     */
    suspend fun deleteAddress(addressCode: String, recentCode: String): Result<List<Address>> =
        withContext(ioDispatcher) {
            try {
                // recentCode travels in a one-entry body map under the key recent_code, alongside
                // addressCode.
                api.deleteAddress(addressCode, mapOf("recent_code" to recentCode))
                val response = getUser().data
                Result.Success(response?.addressList.orEmpty())
            } catch (throwable: Throwable) {
                if (throwable is CancellationException) throw throwable
                Result.Error(HttpErrorHandler.toErrorResponse(throwable))
            }
        }

    /**
     * The !! turns a response without data into a NullPointerException. The catch below converts
     * that into Result.Error, like any network failure.
     */
    suspend fun getHomeOtherAddress(): Result<HomeOtherAddress> =
        try {
            val response = api.getHomeOtherAddress()
            Result.Success(response.data!!)
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            throwable.printStackTrace()
            Result.Error(HttpErrorHandler.toErrorResponse(throwable))
        }

    /**
     * Runs on ioDispatcher and fills in the returned CreditModel in place. For each of the four
     * balances it stores one string from NumberUtils.toIDR and one from
     * NumberUtils.toGermanFormat, so callers can read both forms without formatting them.
     */
    suspend fun getBalance(): Result<CreditModel> =
        withContext(ioDispatcher) {
            try {
                // A response without data fails at the first !! and ends as Result.Error. After
                // that, the following lines use response.data directly.
                val response = api.getBalance()
                // A null amount is formatted as 0. For example, a null promo_balance gives the
                // same strings as a promo_balance of 0. The raw amount fields are never
                // reassigned.
                response.data!!.balanceFormatIDR =
                    NumberUtils.toIDR(response.data.balance ?: 0)
                response.data.promoBalanceFormatIDR =
                    NumberUtils.toIDR(response.data.promo_balance ?: 0)
                response.data.topupBalanceFormatIDR =
                    NumberUtils.toIDR(response.data.topup_balance ?: 0)
                response.data.sellerBalanceFormatIDR =
                    NumberUtils.toIDR(response.data.seller_balance ?: 0)

                // The second group formats the same four amounts into the Decimal fields. The
                // order of the two groups does not matter, since each line reads only the raw
                // amounts.
                response.data.balanceFormatDecimal =
                    NumberUtils.toGermanFormat(response.data.balance ?: 0)
                response.data.promoBalanceFormatDecimal =
                    NumberUtils.toGermanFormat(response.data.promo_balance ?: 0)
                response.data.topupBalanceFormatDecimal =
                    NumberUtils.toGermanFormat(response.data.topup_balance ?: 0)
                response.data.sellerBalanceFormatDecimal =
                    NumberUtils.toGermanFormat(response.data.seller_balance ?: 0)

                // The same mutated object is returned, so the formatted fields are filled only on
                // models that came through this method.
                Result.Success(response.data)
            } catch (throwable: Throwable) {
                if (throwable is CancellationException) throw throwable
                throwable.printStackTrace()
                Result.Error(HttpErrorHandler.toErrorResponse(throwable))
            }
        }

    /**
     * Triggers the reconcile call and returns its data. An empty JsonObject stands in when the
     * server sends none, so Success never carries null.
     */
    suspend fun requestPromoBalanceReconcile(): Result<JsonObject> =
        try {
            val response = api.updatePromoBalanceReconcile()
            Result.Success(response.data ?: JsonObject())
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            throwable.printStackTrace()
            Result.Error(HttpErrorHandler.toErrorResponse(throwable))
        }

    /**
     * offset is passed straight to the API for paging. Success pairs the page of entries, empty
     * when data is null, with the response's links, which may be null. This history returns
     * Resource, while the promo history below returns Result.
     */
    suspend fun getCreditHistories(offset: Int): Resource<Pair<List<Wallet>, Links?>> =
        try {
            val creditHistories = api.getCreditHistories(offset)
            Resource(ResourceState.SUCCESS, Pair(creditHistories.data.orEmpty(), creditHistories.links), null)
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            throwable.printStackTrace()
            // Unlike most Resource methods here, failures are also reported to Crashlytics before
            // the ERROR value is returned.
            val errorResponse = HttpErrorHandler.toErrorResponse(throwable)
            FirebaseCrashlytics.getInstance().log(throwable.errorResponseUrl)
            FirebaseCrashlytics.getInstance().log(Gson().toJson(errorResponse))
            FirebaseCrashlytics.getInstance().recordException(throwable)
            Resource(ResourceState.ERROR, null, errorResponse)
        }

    /**
     * The promo history returns only the list, without links, and maps null data to an empty list.
     */
    suspend fun getCreditPromoHistories(offset: Int): Result<List<Wallet>> =
        try {
            val creditPromoHistories = api.getCreditPromoHistories(offset)
            if (creditPromoHistories.data == null) {
                Result.Success(emptyList())
            } else {
                Result.Success(creditPromoHistories.data)
            }
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            throwable.printStackTrace()
            val errorResponse = HttpErrorHandler.toErrorResponse(throwable)
            FirebaseCrashlytics.getInstance().log(throwable.errorResponseUrl)
            FirebaseCrashlytics.getInstance().log(Gson().toJson(errorResponse))
            FirebaseCrashlytics.getInstance().recordException(throwable)
            Result.Error(errorResponse)
        }

    /**
     * Takes no paging argument. The data field is wrapped as received, with no null fallback.
     */
    suspend fun getTopupHistories(): Resource<List<TopUp>> =
        try {
            Resource(ResourceState.SUCCESS, api.getTopupHistories().data, null)
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            throwable.printStackTrace()
            Resource(ResourceState.ERROR, null, HttpErrorHandler.toErrorResponse(throwable))
        }

    /**
     * limit and offset page the reward list, and the flag picks the type filter: true sends
     * promo_reward, false sends an empty string. For example, getRewards(10, 20, true) calls
     * api.getRewards(10, 20, "promo_reward").
     */
    suspend fun getRewards(
        limit: Int,
        offset: Int,
        isRewardTypeGroup: Boolean
    ): Result<List<JsonObject>> {
        val rewardsType = if (isRewardTypeGroup) "promo_reward" else ""
        return try {
            val response = api.getRewards(limit, offset, rewardsType)
            // Null data becomes an empty list, so callers need not null-check a successful page.
            if (response.data == null) {
                Result.Success(emptyList())
            } else {
                Result.Success(response.data)
            }
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            throwable.printStackTrace()
            val errorResponse = HttpErrorHandler.toErrorResponse(throwable)
            FirebaseCrashlytics.getInstance().log(throwable.errorResponseUrl)
            FirebaseCrashlytics.getInstance().log(Gson().toJson(errorResponse))
            FirebaseCrashlytics.getInstance().recordException(throwable)
            Result.Error(errorResponse)
        }
    }

    /**
     * Returns the detail for rewardId as raw JSON, or an empty JsonObject when the response has no
     * data. Failures are printed and also sent to Crashlytics.
     */
    suspend fun getDetailReward(rewardId: String): Result<JsonObject> =
        try {
            val response = api.getDetailReward(rewardId)
            Result.Success(response.data ?: JsonObject())
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            throwable.printStackTrace()
            val errorResponse = HttpErrorHandler.toErrorResponse(throwable)
            FirebaseCrashlytics.getInstance().log(throwable.errorResponseUrl)
            FirebaseCrashlytics.getInstance().log(Gson().toJson(errorResponse))
            FirebaseCrashlytics.getInstance().recordException(throwable)
            Result.Error(errorResponse)
        }

    /**
     * Takes no arguments. It has the same null-to-empty JsonObject rule and the same double error
     * reporting as getDetailReward.
     */
    suspend fun getUnScratchRewards(): Result<JsonObject> =
        try {
            val response = api.getUnScratchRewards()
            Result.Success(response.data ?: JsonObject())
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            throwable.printStackTrace()
            val errorResponse = HttpErrorHandler.toErrorResponse(throwable)
            FirebaseCrashlytics.getInstance().log(throwable.errorResponseUrl)
            FirebaseCrashlytics.getInstance().log(Gson().toJson(errorResponse))
            FirebaseCrashlytics.getInstance().recordException(throwable)
            Result.Error(errorResponse)
        }

    /**
     * The payload is forwarded unchanged, and its keys are not checked here. The server's data, or
     * an empty JsonObject, is returned.
     */
    suspend fun updateReward(payload: Map<String, Any>): Result<JsonObject> =
        try {
            val response = api.updateReward(payload)
            Result.Success(response.data ?: JsonObject())
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            throwable.printStackTrace()
            val errorResponse = HttpErrorHandler.toErrorResponse(throwable)
            FirebaseCrashlytics.getInstance().log(throwable.errorResponseUrl)
            FirebaseCrashlytics.getInstance().log(Gson().toJson(errorResponse))
            FirebaseCrashlytics.getInstance().recordException(throwable)
            Result.Error(errorResponse)
        }

    /**
     * This method, getMyRanks and getMbrdCities share one shape: SUCCESS with the list as
     * received, or ERROR with the handler's description. Failures only get a printed stack trace.
     */
    suspend fun getMyActivity(): Resource<List<MyActivity>> =
        try {
            val response = api.getMyActivity()
            Resource(ResourceState.SUCCESS, response.data, null)
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            throwable.printStackTrace()
            Resource(ResourceState.ERROR, null, HttpErrorHandler.toErrorResponse(throwable))
        }

    suspend fun getMyRanks(): Resource<List<MyRank>> =
        try {
            val response = api.getMyRanks()
            Resource(ResourceState.SUCCESS, response.data, null)
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            throwable.printStackTrace()
            Resource(ResourceState.ERROR, null, HttpErrorHandler.toErrorResponse(throwable))
        }

    suspend fun getMbrdCities(): Resource<List<MbrdCities>> =
        try {
            val response = api.getMbrdCities()
            Resource(ResourceState.SUCCESS, response.data, null)
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            throwable.printStackTrace()
            Resource(ResourceState.ERROR, null, HttpErrorHandler.toErrorResponse(throwable))
        }

    /**
     * Converts each API entry with toSellerBalanceTransaction and keeps the order. For example, a
     * page of three entries gives three SellerBalanceTransaction values in the same sequence.
     */
    suspend fun getSellerBalanceTransactionHistory(
        limit: Int,
        offset: Int
    ): Result<List<SellerBalanceTransaction>> =
        try {
            val response = api.getSellerBalanceTransactionHistory(limit, offset)

            // Null data and empty data are handled alike, and the map step is skipped for both.
            if (response.data == null || response.data.isEmpty()) {
                Result.Success(emptyList())
            } else {
                Result.Success(response.data.map {
                    // Any exception thrown during the conversion is caught below and reported like
                    // a network failure.
                    it.toSellerBalanceTransaction()
                })
            }
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            throwable.printStackTrace()
            val errorResponse = HttpErrorHandler.toErrorResponse(throwable)
            FirebaseCrashlytics.getInstance().log(throwable.errorResponseUrl)
            FirebaseCrashlytics.getInstance().log(Gson().toJson(errorResponse))
            FirebaseCrashlytics.getInstance().recordException(throwable)
            Result.Error(errorResponse)
        }

    /**
     * Returns the created TopUp in a Resource. No stack trace is printed; failures go only to
     * Crashlytics and to the ERROR value.
     */
    suspend fun topUpBank(payload: Map<String, Any>): Resource<TopUp> =
        try {
            val response = api.topUpBank(payload)
            Resource(ResourceState.SUCCESS, response.data, null)
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            val errorResponse = HttpErrorHandler.toErrorResponse(throwable)
            FirebaseCrashlytics.getInstance().log(throwable.errorResponseUrl)
            FirebaseCrashlytics.getInstance().log(Gson().toJson(errorResponse))
            FirebaseCrashlytics.getInstance().recordException(throwable)
            Resource(ResourceState.ERROR, null, errorResponse)
        }

    /**
     * The API call is requestTopUpeWallet. The payload is forwarded unchanged, and the returned
     * WalletTopUpRequest is wrapped in a Resource.
     */
    suspend fun topUpeWalletGoPay(payload: Map<String, Any>): Resource<WalletTopUpRequest> =
        try {
            val response = api.requestTopUpeWallet(payload)
            Resource(ResourceState.SUCCESS, response.data, null)
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            val errorResponse = HttpErrorHandler.toErrorResponse(throwable)
            FirebaseCrashlytics.getInstance().log(throwable.errorResponseUrl)
            FirebaseCrashlytics.getInstance().log(Gson().toJson(errorResponse))
            FirebaseCrashlytics.getInstance().recordException(throwable)
            Resource(ResourceState.ERROR, null, errorResponse)
        }

    /**
     * This is the only method here whose failure log also includes the request payload, serialized
     * with Gson between the URL and the error response. Whatever the payload map holds ends up in
     * the Crashlytics log.
     */
    suspend fun checkPromoCode(payload: Map<String, Any>): Resource<JsonObject> =
        try {
            val response = api.checkPromoCode(payload)
            Resource(ResourceState.SUCCESS, response.data, null)
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            val errorResponse = HttpErrorHandler.toErrorResponse(throwable)
            FirebaseCrashlytics.getInstance().log(throwable.errorResponseUrl)
            FirebaseCrashlytics.getInstance().log(Gson().toJson(payload))
            FirebaseCrashlytics.getInstance().log(Gson().toJson(errorResponse))
            FirebaseCrashlytics.getInstance().recordException(throwable)
            Resource(ResourceState.ERROR, null, errorResponse)
        }

    /**
     * Unlike checkPromoCode, the failure log here leaves out the payload.
     */
    suspend fun redeemPromoCode(payload: Map<String, Any>): Resource<JsonObject> =
        try {
            val response = api.redeemPromoCode(payload)
            Resource(ResourceState.SUCCESS, response.data, null)
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            val errorResponse = HttpErrorHandler.toErrorResponse(throwable)
            FirebaseCrashlytics.getInstance().log(throwable.errorResponseUrl)
            FirebaseCrashlytics.getInstance().log(Gson().toJson(errorResponse))
            FirebaseCrashlytics.getInstance().recordException(throwable)
            Resource(ResourceState.ERROR, null, errorResponse)
        }

    /**
     * Posts the payload to api.sendComplain for shipmentCode. Failures are neither printed nor
     * logged; only the ERROR value reports them.
     */
    suspend fun sendClaim(
        shipmentCode: String,
        payload: Map<String, String>
    ): Resource<JsonObject> =
        try {
            val sendComplain = api.sendComplain(shipmentCode, payload).data
            Resource(ResourceState.SUCCESS, sendComplain, null)
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            Resource(ResourceState.ERROR, null, HttpErrorHandler.toErrorResponse(throwable))
        }

    /**
     * Runs on ioDispatcher. The result type is JsonElement rather than JsonObject, so a response
     * without data can be returned as JsonNull.INSTANCE. Callers should check isJsonNull before
     * treating the result as an object.
     */
    suspend fun requestPaxelinClubMembership(payload: PaxelinClubMembershipRequest): Result<JsonElement> =
        withContext(ioDispatcher) {
            try {
                val response = api.requestPaxelinClubMembership(payload).data
                Result.Success(response ?: JsonNull.INSTANCE)
            } catch (throwable: Throwable) {
                if (throwable is CancellationException) throw throwable
                val errorResponse = HttpErrorHandler.toErrorResponse(throwable)
                FirebaseCrashlytics.getInstance().log(throwable.errorResponseUrl)
                FirebaseCrashlytics.getInstance().log(Gson().toJson(errorResponse))
                FirebaseCrashlytics.getInstance().recordException(throwable)
                Result.Error(errorResponse)
            }

        }

    /**
     * getMembership and getMembershipV2 call separate API methods but wrap them the same way. Both
     * run on ioDispatcher and fall back to an empty JsonObject.
     */
    suspend fun getMembership(): Result<JsonObject> =
        withContext(ioDispatcher) {
            try {
                val response = api.getMembership()
                Result.Success(response.data ?: JsonObject())
            } catch (throwable: Throwable) {
                if (throwable is CancellationException) throw throwable
                val errorResponse = HttpErrorHandler.toErrorResponse(throwable)
                FirebaseCrashlytics.getInstance().log(throwable.errorResponseUrl)
                FirebaseCrashlytics.getInstance().log(Gson().toJson(errorResponse))
                FirebaseCrashlytics.getInstance().recordException(throwable)
                Result.Error(errorResponse)
            }

        }

    suspend fun getMembershipV2(): Result<JsonObject> =
        withContext(ioDispatcher) {
            try {
                val response = api.getMembershipV2()
                Result.Success(response.data ?: JsonObject())
            } catch (throwable: Throwable) {
                if (throwable is CancellationException) throw throwable
                val errorResponse = HttpErrorHandler.toErrorResponse(throwable)
                FirebaseCrashlytics.getInstance().log(throwable.errorResponseUrl)
                FirebaseCrashlytics.getInstance().log(Gson().toJson(errorResponse))
                FirebaseCrashlytics.getInstance().recordException(throwable)
                Result.Error(errorResponse)
            }

        }

    /**
     * id is passed to the API as given, and missing data gives an empty JsonObject. Runs on
     * ioDispatcher.
     */
    suspend fun claimBenefit(id: String): Result<JsonObject> =
        withContext(ioDispatcher) {
            try {
                val response = api.claimBenefit(id)
                Result.Success(response.data ?: JsonObject())
            } catch (throwable: Throwable) {
                if (throwable is CancellationException) throw throwable
                val errorResponse = HttpErrorHandler.toErrorResponse(throwable)
                FirebaseCrashlytics.getInstance().log(throwable.errorResponseUrl)
                FirebaseCrashlytics.getInstance().log(Gson().toJson(errorResponse))
                FirebaseCrashlytics.getInstance().recordException(throwable)
                Result.Error(errorResponse)
            }
        }

    suspend fun getContents(): Result<JsonObject> =
        withContext(ioDispatcher) {
            try {
                // ConfigKeys.guestToken() is read at call time and passed as the first argument.
                // genuinePhoneNumValidation and checkReferral do the same; no other method here
                // passes a token.
                val response = api.getContents(ConfigKeys.guestToken())
                Result.Success(response.data ?: JsonObject())
            } catch (throwable: Throwable) {
                if (throwable is CancellationException) throw throwable
                val errorResponse = HttpErrorHandler.toErrorResponse(throwable)
                FirebaseCrashlytics.getInstance().log(throwable.errorResponseUrl)
                FirebaseCrashlytics.getInstance().log(Gson().toJson(errorResponse))
                FirebaseCrashlytics.getInstance().recordException(throwable)
                Result.Error(errorResponse)
            }
        }

    /**
     * Null data becomes an empty list. Failures are both printed and sent to Crashlytics.
     */
    suspend fun getEarnRewards(): Result<List<NewEarnRewards>> =
        try {
            val response = api.getEarnRewards()
            Result.Success(response.data.orEmpty())
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            throwable.printStackTrace()
            val errorResponse = HttpErrorHandler.toErrorResponse(throwable)
            FirebaseCrashlytics.getInstance().log(throwable.errorResponseUrl)
            FirebaseCrashlytics.getInstance().log(Gson().toJson(errorResponse))
            FirebaseCrashlytics.getInstance().recordException(throwable)
            Result.Error(errorResponse)
        }

    /**
     * The payload map is forwarded without checks, and the server's data, or an empty JsonObject,
     * is returned. Failures go to Crashlytics without a printed stack trace.
     */
    suspend fun sendPin(payload: Map<String, String>): Result<JsonObject> =
        try {
            val response = api.sendPin(payload)
            Result.Success(response.data ?: JsonObject())
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            val errorResponse = HttpErrorHandler.toErrorResponse(throwable)
            FirebaseCrashlytics.getInstance().log(throwable.errorResponseUrl)
            FirebaseCrashlytics.getInstance().log(Gson().toJson(errorResponse))
            FirebaseCrashlytics.getInstance().recordException(throwable)
            Result.Error(errorResponse)
        }

    /**
     * Same shape as sendPin, but it calls api.sendEmailToken.
     */
    suspend fun sendEmailToken(payload: Map<String, String>): Result<JsonObject> =
        try {
            val response = api.sendEmailToken(payload)
            Result.Success(response.data ?: JsonObject())
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            val errorResponse = HttpErrorHandler.toErrorResponse(throwable)
            FirebaseCrashlytics.getInstance().log(throwable.errorResponseUrl)
            FirebaseCrashlytics.getInstance().log(Gson().toJson(errorResponse))
            FirebaseCrashlytics.getInstance().recordException(throwable)
            Result.Error(errorResponse)
        }

    /**
     * phone is a body map built by the caller, not a bare number; this method adds only the guest
     * token.
     */
    suspend fun genuinePhoneNumValidation(phone: Map<String, String>): Result<JsonObject> =
        try {
            val response = api.validateGenuinePhoneNum(ConfigKeys.guestToken(), phone)
            Result.Success(response.data ?: JsonObject())
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            val errorResponse = HttpErrorHandler.toErrorResponse(throwable)
            FirebaseCrashlytics.getInstance().log(throwable.errorResponseUrl)
            FirebaseCrashlytics.getInstance().log(Gson().toJson(errorResponse))
            FirebaseCrashlytics.getInstance().recordException(throwable)
            Result.Error(errorResponse)
        }

    /**
     * referralCode is likewise a body map, and the guest token goes along as in getContents.
     */
    suspend fun checkReferral(referralCode: Map<String, String>): Result<JsonObject> =
        try {
            val response = api.checkReferral(ConfigKeys.guestToken(), referralCode)
            Result.Success(response.data ?: JsonObject())
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            val errorResponse = HttpErrorHandler.toErrorResponse(throwable)
            FirebaseCrashlytics.getInstance().log(throwable.errorResponseUrl)
            FirebaseCrashlytics.getInstance().log(Gson().toJson(errorResponse))
            FirebaseCrashlytics.getInstance().recordException(throwable)
            Result.Error(errorResponse)
        }

    /**
     * The Resource type allows null data, so a SUCCESS here may carry no label object.
     */
    suspend fun getUserLabel(): Resource<JsonObject?> =
        try {
            val user = api.checkUserLabel()
            Resource(ResourceState.SUCCESS, user.data, null)
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            throwable.printStackTrace()
            Resource(ResourceState.ERROR, null, HttpErrorHandler.toErrorResponse(throwable))
        }

    /**
     * The caller builds the multipart body; this method only forwards it and wraps the response.
     */
    suspend fun deleteUserAccount(payload: MultipartBody): Resource<JsonObject> =
        try {
            val response = api.deleteUserAccount(payload)
            Resource(ResourceState.SUCCESS, response.data, null)
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            throwable.printStackTrace()
            Resource(ResourceState.ERROR, null, HttpErrorHandler.toErrorResponse(throwable))
        }

    /**
     * awbNumber is passed to the API. Missing data hits !!, and the resulting exception is
     * converted by HttpErrorHandler and logged to Crashlytics, like a network failure.
     */
    suspend fun checkAWBClaim(awbNumber: String): Result<DetailShipment> =
        try {
            val response = api.checkAWBClaim(awbNumber)
            Result.Success(response.data!!)
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            val errorResponse = HttpErrorHandler.toErrorResponse(throwable)
            FirebaseCrashlytics.getInstance().log(throwable.errorResponseUrl)
            FirebaseCrashlytics.getInstance().log(Gson().toJson(errorResponse))
            FirebaseCrashlytics.getInstance().recordException(throwable)
            Result.Error(errorResponse)
        }

    /**
     * Same !! rule as checkAWBClaim. The payload map is forwarded unchanged to
     * getDetailClaimByTicket.
     */
    suspend fun getDetailClaimByTicket(payload: Map<String, String>): Result<DetailClaim> =
        try {
            val response = api.getDetailClaimByTicket(payload)
            Result.Success(response.data!!)
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            val errorResponse = HttpErrorHandler.toErrorResponse(throwable)
            FirebaseCrashlytics.getInstance().log(throwable.errorResponseUrl)
            FirebaseCrashlytics.getInstance().log(Gson().toJson(errorResponse))
            FirebaseCrashlytics.getInstance().recordException(throwable)
            Result.Error(errorResponse)
        }

    /**
     * Same as getDetailClaimByTicket, but it calls getDetailClaimByAWB with the caller's map.
     */
    suspend fun getDetailClaimByAWB(payload: Map<String, String>): Result<DetailClaim> =
        try {
            val response = api.getDetailClaimByAWB(payload)
            Result.Success(response.data!!)
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            val errorResponse = HttpErrorHandler.toErrorResponse(throwable)
            FirebaseCrashlytics.getInstance().log(throwable.errorResponseUrl)
            FirebaseCrashlytics.getInstance().log(Gson().toJson(errorResponse))
            FirebaseCrashlytics.getInstance().recordException(throwable)
            Result.Error(errorResponse)
        }

    /**
     * Null data gives an empty list of reasons.
     */
    suspend fun getClaimReason(): Result<List<JsonObject>> =
        try {
            val response = api.getClaimReason()
            Result.Success(response.data.orEmpty())
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            val errorResponse = HttpErrorHandler.toErrorResponse(throwable)
            FirebaseCrashlytics.getInstance().log(throwable.errorResponseUrl)
            FirebaseCrashlytics.getInstance().log(Gson().toJson(errorResponse))
            FirebaseCrashlytics.getInstance().recordException(throwable)
            Result.Error(errorResponse)
        }

    /**
     * The list is returned as the API gives it, inside Result.Success.
     */
    suspend fun getBankList(): Result<List<JsonObject>> =
        try {
            val response = api.getBankList()
            Result.Success(response.data)
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            val errorResponse = HttpErrorHandler.toErrorResponse(throwable)
            FirebaseCrashlytics.getInstance().log(throwable.errorResponseUrl)
            FirebaseCrashlytics.getInstance().log(Gson().toJson(errorResponse))
            FirebaseCrashlytics.getInstance().recordException(throwable)
            Result.Error(errorResponse)
        }

    /**
     * Builds a multipart form from RequestClaim and posts it in one request. Failures go to
     * Crashlytics, and an empty JsonObject stands in for missing response data.
     */
    suspend fun requestClaim(payload: RequestClaim): Result<JsonObject> {
        // Every text field is always sent, and a null string becomes an empty part; for example, a
        // null email is sent as email with an empty value. The insurance flag and the two amounts
        // are turned into text with string templates, so a null value there is sent as the text
        // null.
        val multipartBody = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("request_source", payload.request_source ?: "")
            .addFormDataPart("type", payload.type ?: "")
            .addFormDataPart("shipment_code", payload.shipment_code ?: "")
            .addFormDataPart("name", payload.name ?: "")
            .addFormDataPart("send_as", payload.send_as ?: "")
            .addFormDataPart("contact_number", payload.contact_number ?: "")
            .addFormDataPart("email", payload.email ?: "")
            .addFormDataPart("sender_name", payload.sender_name ?: "")
            .addFormDataPart("sender_address", payload.sender_address ?: "")
            .addFormDataPart("receiver_name", payload.receiver_name ?: "")
            .addFormDataPart("receiver_address", payload.receiver_address ?: "")
            .addFormDataPart("item_type_value", payload.item_type_value ?: "")
            .addFormDataPart("item_type_description", payload.item_type_description ?: "")
            .addFormDataPart("claim_reasons", payload.claim_reasons ?: "")
            .addFormDataPart("message", payload.message ?: "")
            .addFormDataPart(
                "is_with_additional_insurance",
                "${payload.is_with_additional_insurance}"
            )
            .addFormDataPart(
                "additional_insurance_amount",
                "${payload.additional_insurance_amount}"
            )
            .addFormDataPart("claim_amount", "${payload.claim_amount}")
            .addFormDataPart("account_bank", payload.account_bank ?: "")
            .addFormDataPart("account_bank_code", payload.account_bank_code ?: "")
            .addFormDataPart("account_number", payload.account_number ?: "")
            .addFormDataPart(
                "account_number_holder_name",
                payload.account_number_holder_name ?: ""
            )

        payload.image_1?.let { image1 ->
            image1.let { image ->
                val requestFileParams = RequestBody.create("image/*".toMediaTypeOrNull(), image)
                multipartBody.addFormDataPart("image_1", image.name ?: "image_1", requestFileParams)
            }
        }
        payload.image_2?.let { image2 ->
            image2.let { image ->
                val requestFileParams = RequestBody.create("image/*".toMediaTypeOrNull(), image)
                multipartBody.addFormDataPart("image_2", image.name ?: "image_2", requestFileParams)
            }
        }
        payload.image_3?.let { image3 ->
            image3.let { image ->
                val requestFileParams = RequestBody.create("image/*".toMediaTypeOrNull(), image)
                multipartBody.addFormDataPart("image_3", image.name ?: "image_3", requestFileParams)
            }
        }
        // The invoice and identity card images follow the same rule as the three claim images and
        // are appended after them.
        payload.invoice_image?.let { invoiceImage ->
            invoiceImage.let { image ->
                val requestFileParams = RequestBody.create("image/*".toMediaTypeOrNull(), image)
                multipartBody.addFormDataPart("invoice_image", image.name ?: "invoice_image", requestFileParams)
            }
        }
        payload.identity_card_image?.let { identityCardImage ->
            identityCardImage.let { image ->
                val requestFileParams = RequestBody.create("image/*".toMediaTypeOrNull(), image)
                multipartBody.addFormDataPart(
                    "identity_card_image",
                    image.name ?: "identity_card_image",
                    requestFileParams
                )
            }
        }

        // The fully assembled body is built and sent once. The response data, or an empty
        // JsonObject, is returned.
        return try {
            val newMultipartBody: MultipartBody = multipartBody.build()
            val response = api.requestClaim(newMultipartBody)
            Result.Success(response.data ?: JsonObject())
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            val errorResponse = HttpErrorHandler.toErrorResponse(throwable)
            FirebaseCrashlytics.getInstance().log(throwable.errorResponseUrl)
            FirebaseCrashlytics.getInstance().log(Gson().toJson(errorResponse))
            FirebaseCrashlytics.getInstance().recordException(throwable)
            Result.Error(errorResponse)
        }
    }

    /**
     * Missing data triggers !!, which the catch turns into Result.Error. The payload map is
     * forwarded unchanged.
     */
    suspend fun getListClaimHistories(payload: Map<String, String>): Result<ClaimHistories> =
        try {
            val response = api.getListClaimHistories(payload)
            Result.Success(response.data!!)
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            val errorResponse = HttpErrorHandler.toErrorResponse(throwable)
            FirebaseCrashlytics.getInstance().log(throwable.errorResponseUrl)
            FirebaseCrashlytics.getInstance().log(Gson().toJson(errorResponse))
            FirebaseCrashlytics.getInstance().recordException(throwable)
            Result.Error(errorResponse)
        }

    /**
     * Unlike checkReferral, no guest token is sent. The variable named user holds the plain API
     * response, whose data or an empty JsonObject is returned.
     */
    suspend fun checkOrAddReferralCode(payload: Map<String, String>): Result<JsonObject> =
        try {
            val user = api.checkOrAddReferralCode(payload)
            Result.Success(user.data ?: JsonObject())
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            val errorResponse = HttpErrorHandler.toErrorResponse(throwable)
            FirebaseCrashlytics.getInstance().log(throwable.errorResponseUrl)
            FirebaseCrashlytics.getInstance().log(Gson().toJson(errorResponse))
            FirebaseCrashlytics.getInstance().recordException(throwable)
            Result.Error(errorResponse)
        }

    /**
     * Failures are only printed, with no Crashlytics report. Empty data becomes an empty
     * JsonObject.
     */
    suspend fun requestReserveVoucher(): Result<JsonObject> =
        try {
            val response = api.requestReserveVoucher()
            Result.Success(response.data ?: JsonObject())
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            throwable.printStackTrace()
            Result.Error(HttpErrorHandler.toErrorResponse(throwable))
        }

}
