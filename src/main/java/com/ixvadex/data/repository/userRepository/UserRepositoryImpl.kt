/*
 * Manages the signed-in user's account data by combining a local data source for cached state with
 * a cloud data source for server calls. Reads of the stored user, credit, language, token and
 * addresses go to local. Most other calls forward to cloud and return its result unchanged. A few
 * write cloud results back: address changes replace the stored user's address list, balance
 * fetches store the credit, and language updates save the returned user. Stored users are written
 * through save(), which keeps an existing API token and applies the user's language.
 */
package com.ixvadex.data.repository.userRepository

import androidx.lifecycle.LiveData

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvadex.data.Resource
import com.ixvadex.data.ResourceState
import com.ixvadex.data.local.entity.Credit
import com.ixvadex.data.local.entity.User
import com.ixvadex.data.model.Address
import com.ixvadex.data.model.CreditModel
import com.ixvadex.data.model.HomeOtherAddress
import com.ixvadex.data.model.NewEarnRewards
import com.ixvadex.data.model.PaxelinClubMembershipRequest
import com.ixvadex.data.model.User as UserModel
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

import okhttp3.MultipartBody

import org.json.JSONObject

/**
 * Holds no state of its own beyond the two sources, so every read of the user goes back to local
 * rather than to a cached copy.
 */
class UserRepositoryImpl(
    private val local: UserLocalDataSource,
    private var cloud: UserCloudDataSource
) : UserRepository {

    /**
     * Goes through getCurrentUser, so reading the user also pushes that user's language to local
     * as a side effect.
     */
    override fun getUser(): UserModel? = getCurrentUser()

    override fun getCredit(): LiveData<Credit> {
        return local.credit
    }

    /**
     * Each load re-applies the stored user's language; when no user is stored it returns null and
     * leaves the language alone.
     */
    fun getCurrentUser(): UserModel? {
        val user = local.loadUser()
        user?.let { changeLanguage(it) }
        return user
    }

    override fun getLanguage(): String = local.getLanguage()

    override fun getApiToken(): String {
        return local.getApiToken()
    }

    /**
     * Mutates the passed user before storing it. For example, if the stored user has token "abc"
     * and the incoming one has "xyz" or "", the saved user carries "abc"; if no user is stored or
     * its token is empty, the incoming token is kept. The language is applied twice: once from the
     * old user via getCurrentUser, then from the new one after saving.
     */
    override fun save(user: UserModel) {
        val currentUser = getCurrentUser()
        // keep the stored token when one is already present
        if (!currentUser?.apiToken.isNullOrEmpty()) {
            user.apiToken = currentUser?.apiToken ?: ""
        }
        local.save(user)
        changeLanguage(user)
    }

    /**
     * Unlike save(), this writes straight to local with no token carry-over and no language
     * change.
     */
    override suspend fun saveUser(user: UserModel) {
        local.saveUser(user)
    }

    override suspend fun saveCredit(creditModel: CreditModel) {
        return local.saveCredit(creditModel)
    }

    /**
     * After the local session is cleared, the language is set to the fixed code "id" rather than
     * to any user's setting.
     */
    override suspend fun logout() {
        local.logout()
        local.changeLanguage("id")
    }

    override fun changeLanguage(user: UserModel) {
        val lang = user.language
        local.changeLanguage(lang)
    }

    override fun getAddresses(): List<Address> {
        return local.getAddress()
    }

    override fun getAddressBy(addressCode: String): Address? {
        return local.getAddressBy(addressCode)
    }

    /**
     * On success the stored user's address list is replaced by the server list and written back
     * through save(), so the token is kept. A failed call or a missing stored user leaves the
     * cache as it was. The result is not returned, so callers cannot tell whether it worked.
     */
    override suspend fun getAddress() {
        val result = cloud.getAddress()
        if (result is Result.Success) {
            val user = getCurrentUser()
            if (user != null) {
                user.addressList = result.data
            }
            if (user != null) {
                save(user)
            }
        }
    }

    /**
     * Same write-back as getAddress, except a null list becomes empty, which clears the cached
     * addresses. The cloud result is returned as is, so callers still see errors.
     */
    override suspend fun addAddress(userSaveAddress: UserSaveAddress): Result<List<Address>> {
        val result = cloud.addAddress(userSaveAddress)
        if (result is Result.Success) {
            val user = getCurrentUser()
            if (user != null) {
                user.addressList = result.data ?: listOf()
            }
            if (user != null) {
                save(user)
            }
        }
        return result
    }

    /**
     * Same write-back rule as addAddress: success replaces the cached list, and null data clears
     * it.
     */
    override suspend fun updateAddress(
        addressCode: String,
        userSaveAddress: UserSaveAddress
    ): Result<List<Address>> {
        val result = cloud.updateAddress(addressCode, userSaveAddress)
        if (result is Result.Success) {
            val user = getCurrentUser()
            if (user != null) {
                user.addressList = result.data ?: listOf()
            }
            if (user != null) {
                save(user)
            }
        }
        return result
    }

    /**
     * On success the server's list after deletion replaces the cached one; failure leaves the
     * cache unchanged.
     */
    override suspend fun deleteAddress(
        addressCode: String,
        recentCode: String
    ): Result<List<Address>> {
        val result = cloud.deleteAddress(addressCode, recentCode)
        if (result is Result.Success) {
            val user = getCurrentUser()
            if (user != null) {
                user.addressList = result.data ?: listOf()
            }
            if (user != null) {
                save(user)
            }
        }
        return result
    }

    override suspend fun getHomeOtherAddress(): Result<HomeOtherAddress> = cloud.getHomeOtherAddress()

    /**
     * Returns the server's user without storing it, unlike updateLanguage, which saves what it
     * gets back.
     */
    override suspend fun getUserData(): Resource<UserModel> = cloud.getUser()

    /**
     * The updated user from the server is returned but not stored locally.
     */
    override suspend fun update(profile: Map<String, String>): Resource<UserModel> = cloud.updateProfile(profile)

    override suspend fun update(imageProfile: File): Resource<JsonObject> {
        return cloud.updateImageProfile(imageProfile)
    }

    override suspend fun agreeAsSeller(): Result<UserModel> {
        return cloud.agreeAsSeller()
    }

    override suspend fun createSellerBankAccount(payload: Map<String, Any>): Result<UserModel> {
        return cloud.createSellerBankAccount(payload)
    }

    override suspend fun editSellerBankAccount(payload: Map<String, Any>): Result<UserModel> {
        return cloud.editSellerBankAccount(payload)
    }


    /**
     * Only a successful fetch reaches local.saveCredit; on failure the stored credit is untouched,
     * and the result is returned either way.
     */
    override suspend fun updateBalance(): Result<CreditModel> {
        val result = cloud.getBalance()
        if (result is Result.Success) {
            local.saveCredit(result.data)
        }
        return result
    }

    override suspend fun requestPromoBalanceReconcile(): Result<JsonObject> =
        cloud.requestPromoBalanceReconcile()

    /**
     * The returned pair carries both the page of wallet entries and the paging links, so callers
     * can request further pages by offset.
     */
    override suspend fun getCreditHistories(offset: Int): Resource<Pair<List<Wallet>, Links?>> =
        cloud.getCreditHistories(offset)

    override suspend fun getCreditPromoHistories(offset: Int): Result<List<Wallet>> =
        cloud.getCreditPromoHistories(offset)

    override suspend fun getTopupHistories(): Resource<List<TopUp>> = cloud.getTopupHistories()

    override suspend fun getRewards(
        limit: Int,
        offset: Int,
        isRewardTypeGroup: Boolean
    ): Result<List<JsonObject>> = cloud.getRewards(limit, offset, isRewardTypeGroup)

    override suspend fun getDetailReward(rewardId: String): Result<JsonObject> =
        cloud.getDetailReward(rewardId)

    override suspend fun getUnScratchRewards(): Result<JsonObject> = cloud.getUnScratchRewards()

    override suspend fun updateReward(payload: Map<String, Any>): Result<JsonObject> =
        cloud.updateReward(payload)

    override suspend fun getMyActivity(): Resource<List<MyActivity>> = cloud.getMyActivity()

    override suspend fun getMyRanks(): Resource<List<MyRank>> = cloud.getMyRanks()

    override suspend fun getMbrdCities(): Resource<List<MbrdCities>> = cloud.getMbrdCities()

    override suspend fun getSellerBalanceTransactionHistory(
        limit: Int,
        offset: Int
    ): Result<List<SellerBalanceTransaction>> =
        cloud.getSellerBalanceTransactionHistory(limit, offset)

    /**
     * The request map uses snake_case keys; adminFee goes in as the AdminFee object itself, not
     * split into fields.
     */
    override suspend fun topUpBank(
        amount: Int,
        bankName: String,
        adminFee: AdminFee
    ): Resource<TopUp> {
        val map =
            mapOf(
                "amount" to amount,
                "bank_name" to bankName,
                "admin_fee" to adminFee
            )
        return cloud.topUpBank(map)
    }

    /**
     * Parameters are renamed on the way out: goPayTrsnCode becomes "transaction_id", walletName
     * "payment_method", and redirectUrl goes under the hyphenated key "deeplink-redirect".
     */
    override suspend fun topUpeWalletGoPay(
        goPayTrsnCode: String,
        trsnType: String,
        amount: Int,
        walletName: String,
        redirectUrl: String,
        adminFee: AdminFee
    ): Resource<WalletTopUpRequest> {
        val map =
            mapOf(
                "transaction_id" to goPayTrsnCode,
                "transaction_type" to trsnType,
                "amount" to amount,
                "payment_method" to walletName,
                "deeplink-redirect" to redirectUrl,
                "admin_fee" to adminFee
            )
        return cloud.topUpeWalletGoPay(map)
    }

    override suspend fun checkPromoCode(payload: Map<String, Any>): Resource<JsonObject> =
        cloud.checkPromoCode(payload)

    override suspend fun redeemPromoCode(payload: Map<String, Any>): Resource<JsonObject> =
        cloud.redeemPromoCode(payload)

    override suspend fun sendClaim(shipmentCode: String, payload: Map<String, String>): Resource<JsonObject> =
        cloud.sendClaim(shipmentCode, payload)

    override suspend fun setBranchData(data: JSONObject) {
        return local.setBranchData(data)
    }

    /**
     * Any result other than Success becomes null. Success data is cast with "as", so data of
     * another type would throw rather than yield null.
     */
    override suspend fun getBranchData(): JSONObject? {
        return when (val result = local.getBranchData()) {
            is Result.Success -> result.data as JSONObject
            else -> null
        }
    }

    override suspend fun deleteBranchData() {
        return local.deleteBranchData()
    }

    /**
     * Saves only when the status is SUCCESS and data is non-null. Because saving goes through
     * save(), the stored token is kept and the new user's language is applied at once.
     */
    override suspend fun updateLanguage(language: String): Resource<UserModel> {
        val result = cloud.updateLanguage(language)
        if (result.status == ResourceState.SUCCESS && result.data != null) {
            save(result.data!!)
        }
        return result
    }

    /**
     * The payload object is passed to cloud unchanged, and the raw JSON element comes back without
     * parsing.
     */
    override suspend fun requestPaxelinClubMambership(payload: PaxelinClubMembershipRequest): Result<JsonElement> =
        cloud.requestPaxelinClubMembership(payload)

    override suspend fun getMembership(): Result<JsonObject> = cloud.getMembership()

    override suspend fun getMembershipV2(): Result<JsonObject> = cloud.getMembershipV2()

    override suspend fun claimBenefit(id: String): Result<JsonObject> =
        cloud.claimBenefit(id)

    override suspend fun getContents(): Result<JsonObject> = cloud.getContents()

    override suspend fun getEarnRewards(): Result<List<NewEarnRewards>> = cloud.getEarnRewards()

    /**
     * Sends the PIN as a one-entry map under the key "pin".
     */
    override suspend fun sendPin(pin: String): Result<JsonObject> {
        val map: Map<String, String> = mapOf("pin" to pin)
        return cloud.sendPin(map)
    }

    /**
     * Sends the email as a one-entry map under the key "email".
     */
    override suspend fun sendEmailToken(email: String): Result<JsonObject> {
        val map: Map<String, String> = mapOf("email" to email)
        return cloud.sendEmailToken(map)
    }

    /**
     * Sends the phone number as a one-entry map under the key "phone_number".
     */
    override suspend fun genuinePhoneNumValidation(phone: String): Result<JsonObject> {
        val map: Map<String, String> = mapOf("phone_number" to phone)
        return cloud.genuinePhoneNumValidation(map)
    }

    /**
     * Sends the referral as a one-entry map under the key "referral".
     */
    override suspend fun checkReferral(referral: String): Result<JsonObject> {
        val map: Map<String, String> = mapOf("referral" to referral)
        return cloud.checkReferral(map)
    }

    /**
     * The data type is nullable, so a success may still carry no label object.
     */
    override suspend fun userLabelData(): Resource<JsonObject?> = cloud.getUserLabel()

    /**
     * The multipart body goes to cloud as is; local user data is not cleared here.
     */
    override suspend fun deleteUserAccount(payload: MultipartBody): Resource<JsonObject> = cloud.deleteUserAccount(payload)

    override suspend fun checkAWBClaim(awbNumber: String): Result<DetailShipment> = cloud.checkAWBClaim(awbNumber)

    /**
     * The lookup keys are whatever the caller puts in the payload map.
     */
    override suspend fun getDetailClaimByTicket(payload: Map<String, String>): Result<DetailClaim> = cloud.getDetailClaimByTicket(payload)

    override suspend fun getDetailClaimByAWB(payload: Map<String, String>): Result<DetailClaim> = cloud.getDetailClaimByAWB(payload)

    override suspend fun getClaimReason(): Result<List<JsonObject>> = cloud.getClaimReason()

    override suspend fun getBankList(): Result<List<JsonObject>> = cloud.getBankList()

    override suspend fun requestClaim(payload: RequestClaim): Result<JsonObject> = cloud.requestClaim(payload)

    /**
     * Filtering or paging values travel in the caller's map; nothing is added here.
     */
    override suspend fun getListClaimHistories(payload: Map<String, String>): Result<ClaimHistories> = cloud.getListClaimHistories(payload)

    override suspend fun checkOrAddReferralCode(payload: Map<String, String>): Result<JsonObject> = cloud.checkOrAddReferralCode(payload)

    /**
     * Forwards to cloud.requestReserveVoucher with no payload.
     */
    override suspend fun reserveVoucher(): Result<JsonObject> = cloud.requestReserveVoucher()
}
