/*
 * Keeps the signed-in user's local state in two stores. The DAO holds user and credit entities,
 * exposed through fields read at construction. Prefs holds JSON strings for the full user with
 * addresses, for language and for branch data. saveUser and save write to separate stores, so the
 * address and token getters only see what save stored, and logout clears both stores.
 */
package com.ixvadex.data.repository.userRepository

import com.google.gson.Gson
import com.ixvadex.data.local.dao.UserDao
import com.ixvadex.data.local.entity.Credit
import com.ixvadex.data.model.User
import com.ixvadex.data.model.Address
import com.ixvadex.data.model.CreditModel
import com.ixvadex.data.model.common.ErrorResponse
import com.ixvadex.data.source.Prefs
import com.ixvadex.data.source.Result
import com.ixvadex.extension.CustomGson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class UserLocalDataSource(private val pref: Prefs, private val userDao: UserDao) {

    /**
     * Both values are taken from the DAO once, when the instance is built, and are held as
     * returned.
     */
    val user = userDao.getUser()
    val credit = userDao.getCredit()

    /**
     * Copies the model into the stored entity field by field. A null first or last name becomes an
     * empty string, a null isRegistered becomes false, and fullName() is computed now and stored
     * with the row.
     */
    suspend fun saveUser(user: User) {
        userDao.saveUser(
                com.ixvadex.data.local.entity.User(
                        user.username,
                        user.apiToken,
                        user.avatar,
                        user.dob,
                        user.email,
                        user.firstName ?: "",
                        user.lastName ?: "",
                        user.fullName(),
                        user.gender,
                        user.isAgent,
                        user.isRegistered ?: false,
                        user.language,
                        user.memberCode,
                        user.phone,
                        user.referralCode,
                        user.totalObtainedTree,
                        user.totalCarbonConversion,
                        user.status,
                        user.lastLogin
                )
        )
    }

    /**
     * A null balance is stored as 0, while the other balance fields are passed through unchanged.
     */
    suspend fun saveCredit(creditModel: CreditModel) {
        userDao.saveCredit(
                Credit(
                        creditModel.balance ?: 0,
                        creditModel.promo_balance,
                        creditModel.topup_balance,
                        creditModel.seller_balance,
                        creditModel.balanceFormatIDR,
                        creditModel.promoBalanceFormatIDR,
                        creditModel.topupBalanceFormatIDR,
                        creditModel.sellerBalanceFormatIDR,
                        creditModel.balanceFormatDecimal,
                        creditModel.promoBalanceFormatDecimal,
                        creditModel.topupBalanceFormatDecimal,
                        creditModel.sellerBalanceFormatDecimal
                )
        )
    }

    /**
     * Stores the whole user, addresses included, as one JSON string. loadUser, getApiToken and the
     * address getters read this string, not the DAO row.
     */
    fun save(user: User) {
        pref.user = Gson().toJson(user)
        println(user.addressList)
    }

    /**
     * Returns an empty string when no user is stored or the stored token is null.
     */
    fun getApiToken(): String {
        return loadUser()?.apiToken ?: ""
    }

    fun loadUser(): User? {
        val userString = pref.user ?: return null
        return Gson().fromJson(userString, User::class.java)
    }

    /**
     * Parses the stored JSON again on every call and returns an empty list when nothing is stored.
     */
    fun getAddress(): List<com.ixvadex.data.model.Address> = pref.user?.let {
        (Gson().fromJson(it, User::class.java)).addressList
    } ?: listOf()

    /**
     * A blank Address comes back only when no user is stored. If a stored user has no address with
     * this code, indexing the empty filtered list throws. If several addresses match, the first
     * one is returned.
     */
    fun getAddressBy(addressCode: String): Address {
        val userString = pref.user ?: return Address()
        return Gson().fromJson(userString, User::class.java).addressList
                .filter { it.address_code == addressCode }[0]
    }

    fun getLanguage() = pref.language ?: "id"

    fun changeLanguage(language: String) {
        pref.language = language
    }

    /**
     * Serializes the object and writes it to Prefs on Dispatchers.IO.
     */
    suspend fun setBranchData(data: JSONObject) {
        withContext(Dispatchers.IO) {
            pref.branchData = CustomGson().toJson(data)
        }
    }

    suspend fun getBranchData(): Result<JSONObject> {
        val data = withContext(Dispatchers.IO) {
            pref.branchData
        }

        // A missing string and an empty string both lead to the same "Branch data not found"
        // error.
        return data?.let {
            if (it.isNotEmpty()) Result.Success(Gson().fromJson(it, JSONObject::class.java))
            else Result.Error(ErrorResponse(null, null, "Branch data not found"))
        } ?: Result.Error(ErrorResponse(null, null, "Branch data not found"))
    }

    suspend fun deleteBranchData() {
        withContext(Dispatchers.IO) {
            pref.branchData = null
        }
    }

    /**
     * Removes the DAO credit and user rows, then the Prefs user JSON, then runs pref.logout().
     */
    suspend fun logout() {
        userDao.deleteCredit()
        userDao.deleteUser()
        pref.user = null
        pref.logout()
    }
}
