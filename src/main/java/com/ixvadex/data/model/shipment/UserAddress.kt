/*
 * Carries a user address as six nullable strings that can be passed between Android components
 * through a Parcel. The Parcel constructor reads the strings back in the same order that
 * writeToParcel writes them, and CREATOR gives that constructor to the platform.
 */
package com.ixvadex.data.model.shipment

import android.os.Parcel
import android.os.Parcelable

/**
 * Data class for a user address
 */
data class UserAddress(
    var address: String? = "",
    var district: String? = "",
    var phone: String? = "",
    var province: String? = "",
    var regency: String? = "",
    var zipcode: String? = ""
) : Parcelable {
  /**
   * Reads strings by position, so reordering the writes in writeToParcel would silently swap
   * fields here.
   */
  constructor(parcel: Parcel) : this(
    parcel.readString(),
    parcel.readString(),
    parcel.readString(),
    parcel.readString(),
    parcel.readString(),
    parcel.readString()) {
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(address)
    parcel.writeString(district)
    parcel.writeString(phone)
    parcel.writeString(province)
    parcel.writeString(regency)
    parcel.writeString(zipcode)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<UserAddress> {
      override fun createFromParcel(parcel: Parcel): UserAddress {
        return UserAddress(parcel)
      }

      override fun newArray(size: Int): Array<UserAddress?> {
        return arrayOfNulls(size)
      }
    }
  }
}
