/*
 * Wraps an optional list of Service entries and writes it into a Parcel as a presence flag, then a
 * count, then each element in order.
 */
package com.ixvadex.data.model.shipment.request

import android.os.Parcel
import android.os.Parcelable

class CalculateCustomPrice(var services: List<Service>? = null) : Parcelable {
  /**
   * A null list writes only 0. An empty list writes 1 then 0, and reads back as an empty list
   * rather than null.
   */
  constructor(parcel: Parcel) : this(
    if (parcel.readInt() == 0) null else List(parcel.readInt()) { Service.CREATOR.createFromParcel(parcel) }) {
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // Presence flag, then size, then each element
    val list = services
    if (list == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      parcel.writeInt(list.size)
      for (service in list) {
        service.writeToParcel(parcel, flags)
      }
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<CalculateCustomPrice> {
      override fun createFromParcel(parcel: Parcel): CalculateCustomPrice {
        return CalculateCustomPrice(parcel)
      }

      override fun newArray(size: Int): Array<CalculateCustomPrice?> {
        return arrayOfNulls(size)
      }
    }
  }
}
