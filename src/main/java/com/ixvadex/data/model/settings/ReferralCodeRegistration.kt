/*
 * Bundles referral bonus settings and a localized description, and moves them through a Parcel.
 * All eight values are private and are read through the get-prefixed accessors. writeToParcel
 * writes seven strings with the description inlined as the fifth item, and the Parcel constructor
 * reads in exactly that order. Reordering either side shifts every later value.
 */
package com.ixvadex.data.model.settings

import android.os.Parcel
import android.os.Parcelable
import com.ixvadex.data.model.common.Language
import com.ixvadex.data.model.common.SettingCommonValue

class ReferralCodeRegistration(
        private val bonus_credited_to: String,
        private val bonus_expired_days: String,
        private val bonus_per_shipment: String,
        private val create_shipment_to_get_bonus: String,
        private val description: Language,
        private val initial_bonus: String,
        private val referrer_bonus: String,
        private val shipment_status: String

) : SettingCommonValue, Parcelable {
    /**
     * Each readString is asserted non-null with !!, which holds because writeToParcel only writes
     * these non-null fields. Unlike the optional language in RatingPreferences, the description
     * has no presence flag before it.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            Language.CREATOR.createFromParcel(parcel),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!) {
    }

    /**
     * These fields are not written to the parcel, so a rebuilt instance starts unselected with
     * empty displayName, group and name.
     */
    var selected: Boolean = false
    override var displayName: String = ""
    override var group: String = ""
    override var name: String = ""

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bonus_credited_to)
        parcel.writeString(bonus_expired_days)
        parcel.writeString(bonus_per_shipment)
        parcel.writeString(create_shipment_to_get_bonus)
        // Language writes its own fields here, between the fourth and fifth strings.
        description.writeToParcel(parcel, flags)
        parcel.writeString(initial_bonus)
        parcel.writeString(referrer_bonus)
        parcel.writeString(shipment_status)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The accessors return the stored strings unchanged, and they are the only outside access to
     * these private fields.
     */
    fun getBonus_credited_to(): String {
        return bonus_credited_to
    }

    fun getBonus_expired_days(): String {
        return bonus_expired_days
    }

    fun getBonus_per_shipment(): String {
        return bonus_per_shipment
    }

    fun getCreate_shipment_to_get_bonus(): String {
        return create_shipment_to_get_bonus
    }

    fun getDescription(): Language {
        return description
    }

    fun getInitial_bonus(): String {
        return initial_bonus
    }

    fun getReferrer_bonus(): String {
        return referrer_bonus
    }

    fun getShipment_status(): String {
        return shipment_status
    }

    companion object CREATOR : Parcelable.Creator<ReferralCodeRegistration> {
        override fun createFromParcel(parcel: Parcel): ReferralCodeRegistration {
            return ReferralCodeRegistration(parcel)
        }

        override fun newArray(size: Int): Array<ReferralCodeRegistration?> {
            return arrayOfNulls(size)
        }
    }

}
