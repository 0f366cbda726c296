/*
 * Holds a chosen criterion's two names, nameId and nameEn, taken from the JSON keys name_id and
 * name_en. It parcels them as two strings in that order.
 */
package com.ixvadex.data.model.shipment

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ixvadex.data.model.settings.HvsCriteria

data class SelectedHvsCriteria(
        @SerializedName("name_id")
        val nameId: String? = "",
        @SerializedName("name_en")
        val nameEn: String? = ""
) : Parcelable {

  fun toHvsCriteria(): HvsCriteria {
    // HvsCriteria is filled by position, with nameEn first, then nameId, then two empty strings.
    // Null names become "".
    return HvsCriteria(
            nameEn ?: "",
            nameId ?: "",
            "",
            ""
    )
  }

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(nameId)
    out.writeString(nameEn)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<SelectedHvsCriteria> {
    override fun createFromParcel(parcel: Parcel): SelectedHvsCriteria {
      return SelectedHvsCriteria(parcel.readString(), parcel.readString())
    }

    override fun newArray(size: Int): Array<SelectedHvsCriteria?> {
      return arrayOfNulls(size)
    }
  }

}
