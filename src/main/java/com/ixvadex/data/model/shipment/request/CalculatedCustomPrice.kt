/*
 * Describes a calculated custom price with its dimension, package size, service type and short
 * package size, mapped from JSON by Gson and Parcelable. The nullable Int price goes into the
 * Parcel as a presence flag and its value, followed by four strings in a fixed order that the
 * Parcel constructor reads back in that order.
 */
package com.ixvadex.data.model.shipment.request

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class CalculatedCustomPrice(
    @SerializedName("calculated_custom_price") var calculatedCustomPrice: Int? = 0,
    var dimension: String? = "",
    @SerializedName("package_size") var packagePize: String? = "",
    @SerializedName("service_type") var serviceType: String? = "",
    @SerializedName("short_package_size") var shortPackageSize: String? = ""
) :
    Parcelable {
  /**
   * Reads the flag first: 0 gives a null price and reads no further int. Otherwise the next int is
   * the price, so 1 then 1500 yields 1500.
   */
  constructor(parcel: Parcel) : this(
    if (parcel.readInt() == 0) null else parcel.readInt(),
    parcel.readString(),
    parcel.readString(),
    parcel.readString(),
    parcel.readString()) {
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // Presence flag followed by the value
    val price = calculatedCustomPrice
    if (price == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      parcel.writeInt(price)
    }
    parcel.writeString(dimension)
    parcel.writeString(packagePize)
    parcel.writeString(serviceType)
    parcel.writeString(shortPackageSize)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<CalculatedCustomPrice> {
      override fun createFromParcel(parcel: Parcel): CalculatedCustomPrice {
        return CalculatedCustomPrice(parcel)
      }

      override fun newArray(size: Int): Array<CalculatedCustomPrice?> {
        return arrayOfNulls(size)
      }
    }
  }
}
