/*
 * Declares the user data operations as an interface with no logic of its own. A few members are
 * plain synchronous calls, such as those for the token, language, user and addresses, while most
 * are suspend functions that must run in a coroutine. These return either a Resource or a Result
 * wrapper, so callers unwrap the two kinds differently. Payloads mix typed models, String or Any
 * maps, a multipart body and raw Gson JSON, and a Kotlin Pair carries paged credit history
 * together with its links.
 */
package com.ixvadex.data.repository.userRepository

import androidx.lifecycle.LiveData

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvadex.data.Resource
import com.ixvadex.data.local.entity.Credit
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
import com.ixvadex.data.model.shipment.AdminFee
import com.ixvadex.data.model.shipment.DetailShipment
import com.ixvadex.data.model.wallet.TopUp
import com.ixvadex.data.model.wallet.Wallet
import com.ixvadex.data.source.Result
import com.ixvadex.data.topaccount.MbrdCities
import com.ixvadex.data.topaccount.MyActivity
import com.ixvadex.data.topaccount.MyRank

import java.io.File

import kotlin.Pair

import okhttp3.MultipartBody

import org.json.JSONObject

interface UserRepository {

    /**
     * Branch data is kept as an org.json JSONObject.
     */
    suspend fun setBranchData(data: JSONObject)
    suspend fun deleteBranchData()
    /**
     * Nullable, so callers must handle the case where no branch data is returned.
     */
    suspend fun getBranchData(): JSONObject?
    fun getCredit(): LiveData<Credit>
    fun getApiToken(): String
    fun getLanguage(): String
    fun save(user: User)
    /**
     * Returns Unit, so the call itself hands back neither addresses nor an error.
     */
    suspend fun getAddress()
    /**
     * Nullable result, so callers must handle null for the given code.
     */
    fun getAddressBy(addressCode: String): Address?
    fun getAddresses(): List<Address>
    /**
     * Synchronous and nullable, unlike getUserData, which suspends and wraps the User in a
     * Resource.
     */
    fun getUser(): User?
    suspend fun getUserData(): Resource<User>
    suspend fun saveCredit(creditModel: CreditModel)
    suspend fun checkReferral(referral: String): Result<JsonObject>
    fun changeLanguage(user: User)
    suspend fun logout()
    suspend fun saveUser(user: User)
    /**
     * update is overloaded on Map and File.
     */
    suspend fun update(profile: Map<String, String>): Resource<User>
    /**
     * The File overload returns raw JSON in a Resource rather than a User.
     */
    suspend fun update(imageProfile: File): Resource<JsonObject>
    suspend fun deleteUserAccount(payload: MultipartBody): Resource<JsonObject>
    /**
     * Offset-based paging. The pair holds the wallet entries and nullable Links.
     */
    suspend fun getCreditHistories(offset: Int): Resource<Pair<List<Wallet>, Links?>>
    suspend fun getTopupHistories(): Resource<List<TopUp>>
    suspend fun genuinePhoneNumValidation(phone: String): Result<JsonObject>
    suspend fun createSellerBankAccount(payload: Map<String, Any>): Result<User>
    suspend fun editSellerBankAccount(payload: Map<String, Any>): Result<User>
    suspend fun getMembershipV2(): Result<JsonObject>
    suspend fun getSellerBalanceTransactionHistory(limit: Int, offset: Int): Result<List<SellerBalanceTransaction>>
    suspend fun updateLanguage(language: String): Resource<User>
    suspend fun getEarnRewards(): Result<List<NewEarnRewards>>
    suspend fun getUnScratchRewards(): Result<JsonObject>
    /**
     * Paged by limit and offset, and the items come back as untyped JsonObjects.
     */
    suspend fun getRewards(limit: Int, offset: Int, isRewardTypeGroup: Boolean): Result<List<JsonObject>>
    suspend fun getDetailReward(rewardId: String): Result<JsonObject>
    suspend fun getContents(): Result<JsonObject>
    suspend fun getMembership(): Result<JsonObject>
    suspend fun agreeAsSeller(): Result<User>
    suspend fun requestPaxelinClubMambership(payload: PaxelinClubMembershipRequest): Result<JsonElement>
    suspend fun getHomeOtherAddress(): Result<HomeOtherAddress>
    /**
     * Add, update and delete each return a List<Address> in a Result rather than a single address.
     */
    suspend fun updateAddress(addressCode: String, userSaveAddress: UserSaveAddress): Result<List<Address>>
    suspend fun addAddress(userSaveAddress: UserSaveAddress): Result<List<Address>>
    suspend fun deleteAddress(addressCode: String, recentCode: String): Result<List<Address>>
    suspend fun updateBalance(): Result<CreditModel>
    suspend fun updateReward(payload: Map<String, Any>): Result<JsonObject>
    suspend fun reserveVoucher(): Result<JsonObject>
    /**
     * Amount is an Int and the fee is an AdminFee model, and the result is a WalletTopUpRequest
     * rather than the TopUp that topUpBank returns.
     */
    suspend fun topUpeWalletGoPay(goPayTrsnCode: String, trsnType: String, amount: Int, walletName: String, redirectUrl: String, adminFee: AdminFee): Resource<WalletTopUpRequest>
    suspend fun topUpBank(amount: Int, bankName: String, adminFee: AdminFee): Resource<TopUp>
    suspend fun sendPin(pin: String): Result<JsonObject>
    suspend fun sendEmailToken(email: String): Result<JsonObject>
    suspend fun checkOrAddReferralCode(payload: Map<String, String>): Result<JsonObject>
    suspend fun requestPromoBalanceReconcile(): Result<JsonObject>
    /**
     * Offset-only paging with a plain list and no Links, unlike getCreditHistories.
     */
    suspend fun getCreditPromoHistories(offset: Int): Result<List<Wallet>>
    suspend fun getBankList(): Result<List<JsonObject>>
    suspend fun getClaimReason(): Result<List<JsonObject>>
    suspend fun checkAWBClaim(awbNumber: String): Result<DetailShipment>
    suspend fun getListClaimHistories(payload: Map<String, String>): Result<ClaimHistories>
    suspend fun getDetailClaimByTicket(payload: Map<String, String>): Result<DetailClaim>
    suspend fun getDetailClaimByAWB(payload: Map<String, String>): Result<DetailClaim>
    suspend fun checkPromoCode(payload: Map<String, Any>): Resource<JsonObject>
    suspend fun redeemPromoCode(payload: Map<String, Any>): Resource<JsonObject>
    suspend fun requestClaim(payload: RequestClaim): Result<JsonObject>
    suspend fun claimBenefit(id: String): Result<JsonObject>
    /**
     * The wrapped JsonObject is nullable, so callers must check it even after unwrapping the
     * Resource.
     */
    suspend fun userLabelData(): Resource<JsonObject?>
    suspend fun sendClaim(shipmentCode: String, payload: Map<String, String>): Resource<JsonObject>
    suspend fun getMbrdCities(): Resource<List<MbrdCities>>

    suspend fun getMyRanks(): Resource<List<MyRank>>
    suspend fun getMyActivity(): Resource<List<MyActivity>>
}
