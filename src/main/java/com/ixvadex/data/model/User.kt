/*
 * Holds a signed-in user's account data: Gson fills it from JSON under the snake_case keys, and
 * Android's Parcel lets it travel between components. The three name helpers derive first, last
 * and full names when the separate or combined name fields are blank. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in exactly the same order. Each nullable Boolean
 * or nested object is preceded by an int flag, and the address list is preceded by its count, so
 * the reader knows how many values follow.
 */
package com.ixvadex.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The constructor parameter order is also the order createFromParcel passes values positionally,
 * so adding or moving a field means updating the writer and the reader in step.
 */
data class User(
        @SerializedName("api_token")
        var apiToken: String = "",
        @SerializedName("dana_token")
        var danaToken: String? = "",
        @SerializedName("gopay_wallet_token")
        var gopayWalletToken: String? = "",
        @SerializedName("astrapay_token")
        var astrapayToken: String? = "",
        @SerializedName("avatar")
        val avatar: String = "",
        @SerializedName("dob")
        val dob: String = "",
        @SerializedName("email")
        val email: String = "",
        @SerializedName("is_email_verified")
        val isEmailVerified: Boolean? = null,
        @SerializedName("address_list")
        var addressList: List<Address> = listOf(),
        @SerializedName("first_name")
        val firstName: String? = "",
        @SerializedName("last_name")
        val lastName: String? = "",
        @SerializedName("full_name")
        var fullName: String = "",
        @SerializedName("gender")
        val gender: String = "",
        val isAgent: Boolean = false,
        @SerializedName("is_registered")
        val isRegistered: Boolean? = null,
        @SerializedName("language")
        val language: String = "",
        @SerializedName("member_code")
        val memberCode: String = "",
        @SerializedName("phone")
        val phone: String = "",
        @SerializedName("referral_code")
        val referralCode: String = "",
        @SerializedName("status")
        val status: String = "",
        @SerializedName("username")
        val username: String = "",
        @SerializedName("balance")
        val balance: Int = 0,
        @SerializedName("e_cod")
        var ecodSeller: ecodSeller? = null,
        @SerializedName("total_obtained_tree")
        var totalObtainedTree: Float = 0f,
        @SerializedName("total_carbon_conversion")
        var totalCarbonConversion: Float = 0f,
        @SerializedName("user_label")
        var userLabel: String = "",
        @SerializedName("paxelin_club")
        var paxelinClub: PaxelinClub? = null,
        @SerializedName("last_login")
        var lastLogin: String? = null
) : Parcelable {
    // Falls back to the first space-separated word of fullName when firstName is null or empty,
    // e.g. "Ana Maria Lopez" gives "Ana"; an empty fullName yields "".
    fun firstName(): String {
        return if (firstName != null && firstName.length > 0) firstName
        else fullName.split(" ").first()
    }

    // Takes only the second word of fullName as the fallback, so "Ana Maria Lopez" gives "Maria"
    // and a single-word name gives "".
    fun lastName(): String {
        return if (lastName != null && lastName.length > 0) lastName
        else {
            val splitName = fullName.split(" ")
            if (splitName.size > 1) {
                splitName[1]
            } else {
                ""
            }
        }
    }

    // When fullName is empty, it joins the raw firstName and lastName properties, not the helper
    // methods, treating null as blank. For example, firstName "Ana" with a null lastName becomes
    // "Ana " and then trims to "Ana".
    fun fullName(): String {
        return if (fullName.isNotEmpty()) {
            fullName
        } else {
            "${firstName.orEmpty()} ${lastName.orEmpty()}".trim()
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(apiToken)
        parcel.writeString(danaToken)
        parcel.writeString(gopayWalletToken)
        parcel.writeString(astrapayToken)
        parcel.writeString(avatar)
        parcel.writeString(dob)
        parcel.writeString(email)
        // A nullable Boolean takes one or two ints: null writes 0, true writes 1 then 1, and false
        // writes 1 then 0.
        if (isEmailVerified == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isEmailVerified) 1 else 0)
        }
        // The count goes before the items so the reader can repeat the Address read exactly that
        // many times.
        parcel.writeInt(addressList.size)
        addressList.forEach { address ->
            address.writeToParcel(parcel, flags)
        }
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(fullName)
        parcel.writeString(gender)
        parcel.writeInt(if (isAgent) 1 else 0)
        if (isRegistered == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isRegistered) 1 else 0)
        }
        parcel.writeString(language)
        parcel.writeString(memberCode)
        parcel.writeString(phone)
        parcel.writeString(referralCode)
        parcel.writeString(status)
        parcel.writeString(username)
        parcel.writeInt(balance)
        // Nested objects use the same presence flag: 0 means null and nothing follows, while 1
        // means the object's own parcel data follows.
        if (ecodSeller == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            ecodSeller!!.writeToParcel(parcel, flags)
        }
        parcel.writeFloat(totalObtainedTree)
        parcel.writeFloat(totalCarbonConversion)
        parcel.writeString(userLabel)
        if (paxelinClub == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            paxelinClub!!.writeToParcel(parcel, flags)
        }
        parcel.writeString(lastLogin)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<User> = object : Parcelable.Creator<User> {
            override fun createFromParcel(parcel: Parcel): User {
                // The arguments match the write order one for one. Fields read with !! throw if
                // the parcel holds null there, while the nullable ones accept null.
                return User(
                        parcel.readString()!!,
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
                        ArrayList<Address>().apply {
                            // Reads the count written before the list, then builds each Address
                            // from the parcel in turn; a count of 0 gives an empty list.
                            repeat(parcel.readInt()) {
                                add(parcelableCreator<Address>().createFromParcel(parcel))
                            }
                        },
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readInt() != 0,
                        parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readInt(),
                        parcel.readInt().let { if (it == 0) null else ecodSeller.createFromParcel(parcel) },
                        parcel.readFloat(),
                        parcel.readFloat(),
                        parcel.readString()!!,
                        parcel.readInt().let {
                            // A flag of 0 skips the read and leaves paxelinClub null, matching the
                            // 0 that writeToParcel writes when it has no club.
                            if (it == 0) null
                            else parcelableCreator<PaxelinClub>().createFromParcel(parcel)
                        },
                        parcel.readString()
                )
            }

            // Returns an array of the requested size with every slot null, which is what
            // Parcelable.Creator expects.
            override fun newArray(size: Int): Array<User?> {
                return arrayOfNulls<User>(size)
            }
        }
    }
}
