/*
 * Holds one earn-rewards challenge as Gson reads it from JSON, with bahasa-prefixed name and
 * description next to the plain ones, and passes it between Android components as a Parcelable.
 * writeToParcel writes every property in a fixed sequence, and CREATOR.createFromParcel reads that
 * same sequence back to rebuild the object, so the two methods must change together. Nullable Int
 * properties carry a presence marker before their value, while strings and the services list rely
 * on Parcel's own null handling.
 */
package com.ixvadex.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class NewEarnRewards(
    @SerializedName("challenge_name")
    var challengeName: String? = "",
    @SerializedName("bahasa_challenge_name")
    var bahasaChallengeName: String? = "",
    @SerializedName("challenge_description")
    var challengeDescription: String? = "",
    @SerializedName("bahasa_challenge_description")
    var bahasaChallengeDescription: String? = "",
    @SerializedName("current_total")
    var currentTotal: Int? = 0,
    var deeplink: String? = "",
    @SerializedName("end_date")
    var endDate: String? = "",
    var id: String? = "",
    @SerializedName("milestone_target")
    var milestoneTarget: Int? = 0,
    @SerializedName("milestone_type")
    var milestoneType: String? = "",
    @SerializedName("payment_method")
    var paymentMethod: String? = "",
    @SerializedName("reward_amount")
    var rewardAmount: Int? = 0,
    @SerializedName("reward_type")
    var rewardType: String? = "",
    @SerializedName("reward_validity")
    var rewardValidity: Int? = 0,
    var services: List<String>? = null,
    @SerializedName("start_date")
    var startDate: String? = ""
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<NewEarnRewards> {
        override fun createFromParcel(parcel: Parcel): NewEarnRewards {
            // Arguments are positional and are read in exactly the order writeToParcel writes
            // them. Adding or moving a property on one side only shifts every later read onto the
            // wrong bytes.
            return NewEarnRewards(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().let { if (it != 0) parcel.readInt() else null },
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().let { if (it != 0) parcel.readInt() else null },
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().let { if (it != 0) parcel.readInt() else null },
                parcel.readString(),
                parcel.readInt().let { if (it != 0) parcel.readInt() else null },
                parcel.createStringArrayList(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<NewEarnRewards?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(challengeName)
        parcel.writeString(bahasaChallengeName)
        parcel.writeString(challengeDescription)
        parcel.writeString(bahasaChallengeDescription)
        // Writes 1 and then the value when it is present, or only 0 when it is null, which matches
        // the marker check in createFromParcel.
        this.currentTotal?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(deeplink)
        parcel.writeString(endDate)
        parcel.writeString(id)
        this.milestoneTarget?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(milestoneType)
        parcel.writeString(paymentMethod)
        this.rewardAmount?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(rewardType)

        this.rewardValidity?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeStringList(this.services)
        parcel.writeString(startDate)
    }
}
