/*
 * Describes a chosen extra packaging item with quantity and price, read from JSON
 * (extraPackagingCode comes from the extra_packaging_code key) and passed between Android
 * components as a Parcel. toExtraPackaging turns it into the settings model ExtraPackaging.
 * writeToParcel and createFromParcel must keep one field order: code, quantity marker and value,
 * extraPackagingCode, price marker and value, name, dimension.
 */
package com.ixvadex.data.model.shipment

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ixvadex.data.model.settings.ExtraPackaging

data class SelectedExtraPackaging(
        val code: String? = "",
        val quantity: Int? = 0,
        @SerializedName("extra_packaging_code")
        val extraPackagingCode: String? = "",
        val price: Int? = 0,
        val name: String? = "",
        val dimension: String? = ""
) : Parcelable {

  /**
   * Nulls become "" or 0; quantity fills count, name fills both displayName and name, and group,
   * description and type are always empty.
   */
  fun toExtraPackaging(): ExtraPackaging {
    return ExtraPackaging(
        group = "",
        price = price ?: 0,
        dimension = dimension ?: "",
        code = code ?: "",
        count = quantity ?: 0,
        displayName = name ?: "",
        description = "",
        name = name ?: "",
        value = extraPackagingCode ?: "",
        type = ""
    )
  }

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(code)
    // nullable ints are written as a 0/1 marker followed by the value
    val quantity = this.quantity
    if (quantity == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeInt(quantity)
    }
    out.writeString(extraPackagingCode)
    // Price uses the same marker scheme as quantity, so a null price reads back as null rather
    // than 0.
    val price = this.price
    if (price == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeInt(price)
    }
    out.writeString(name)
    out.writeString(dimension)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<SelectedExtraPackaging> {
    /**
     * Each readInt marker is consumed before its value, so a null quantity takes one int slot and
     * a present one takes two. For example, quantity 3 is read as 1 and then 3, and the next
     * readString then lines up with extraPackagingCode.
     */
    override fun createFromParcel(parcel: Parcel): SelectedExtraPackaging {
      return SelectedExtraPackaging(
          parcel.readString(),
          if (parcel.readInt() == 0) null else parcel.readInt(),
          parcel.readString(),
          if (parcel.readInt() == 0) null else parcel.readInt(),
          parcel.readString(),
          parcel.readString())
    }

    override fun newArray(size: Int): Array<SelectedExtraPackaging?> {
      return arrayOfNulls(size)
    }
  }

}
