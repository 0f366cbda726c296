/*
 * Holds a waste bank's code, name, address and distance from the pickup address, with JSON names
 * mapped by Gson and Parcel support. The three strings go through the Parcel in order. The
 * nullable distance is written as a presence int and then a float, so a null distance survives the
 * round trip.
 */
package com.ixvadex.data.model.shipment

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class WasteBankDetail(
    @SerializedName("bank_code")
    var bankCode: String? = "",
    @SerializedName("bank_name")
    var bankName: String? = "",
    var address: String? = "",
    @SerializedName("distance_from_pickup_address")
    var distanceFromPickupAddress: Float? = 0f
) :
    Parcelable {
  /**
   * A leading 0 reads back as a null distance and consumes no float; 1 followed by 2.5f reads back
   * as 2.5f.
   */
  constructor(parcel: Parcel) : this(
    parcel.readString(),
    parcel.readString(),
    parcel.readString(),
    if (parcel.readInt() == 0) null else parcel.readFloat()) {
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(bankCode)
    parcel.writeString(bankName)
    parcel.writeString(address)
    // Presence flag followed by the value
    val distance = distanceFromPickupAddress
    if (distance == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      parcel.writeFloat(distance)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<WasteBankDetail> {
      override fun createFromParcel(parcel: Parcel): WasteBankDetail {
        return WasteBankDetail(parcel)
      }

      override fun newArray(size: Int): Array<WasteBankDetail?> {
        return arrayOfNulls(size)
      }
    }
  }
}
