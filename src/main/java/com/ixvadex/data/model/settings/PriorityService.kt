/*
 * Holds the priority-service setting: its display and popup texts are Language objects and its
 * label is a LabelEmergency. It moves across Android components as a Parcelable. writeToParcel
 * hands each nested object to that object's own writeToParcel, and createFromParcel rebuilds them
 * through their CREATORs in exactly the same sequence, so the nested formats must stay in step.
 */
package com.ixvadex.data.model.settings

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ixvadex.data.model.common.Language
import com.ixvadex.data.model.common.SettingCommonValue
import com.ixvadex.data.model.shipment.LabelEmergency

data class PriorityService(
    @SerializedName("display_name")
    var emergencyDisplayName: Language,
    @SerializedName("item_types")
    var itemTypes: List<String>? = null,
    @SerializedName("label_description")
    var labelDescription: LabelEmergency,
    @SerializedName("popup_title")
    var popupTitle: Language,
    @SerializedName("popup_description")
    var popupDescription: Language,
    @SerializedName("service_types")
    var serviceTypes: List<String>? = null,
    var value: String
) : SettingCommonValue, Parcelable {
    override var displayName: String = ""

    override var group: String = ""

    override var name: String = ""

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        emergencyDisplayName.writeToParcel(parcel, flags)
        // Android writes a null list as a -1 length, which createStringArrayList turns back into
        // null, so the optional lists survive the round trip.
        parcel.writeStringList(itemTypes)
        labelDescription.writeToParcel(parcel, flags)
        popupTitle.writeToParcel(parcel, flags)
        popupDescription.writeToParcel(parcel, flags)
        parcel.writeStringList(serviceTypes)
        parcel.writeString(value)
    }

    /**
     * Naming the companion CREATOR makes Kotlin emit a static CREATOR field on the class, which
     * Android looks up when unparceling.
     */
    companion object CREATOR : Parcelable.Creator<PriorityService> {
        override fun createFromParcel(parcel: Parcel): PriorityService {
            return PriorityService(
                Language.CREATOR.createFromParcel(parcel),
                parcel.createStringArrayList(),
                LabelEmergency.CREATOR.createFromParcel(parcel),
                Language.CREATOR.createFromParcel(parcel),
                Language.CREATOR.createFromParcel(parcel),
                parcel.createStringArrayList(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<PriorityService?> {
            return arrayOfNulls(size)
        }
    }
}
