/*
 * Describes a product's merchant with an optional address and converts it into a shipment
 * DetailAddress. It parcels itself field by field, with a 0/1 flag placed before the address
 * block.
 */
package com.ixvadex.data.model.market

import android.os.Parcel
import android.os.Parcelable

import com.ixvadex.data.model.shipment.DetailAddress

class MarketProductMerchant(
        val id: String,
        val name: String,
        val address: MarketProductMerchantAddress?
) : Parcelable {

    /**
     * street1 fills both address and displayedAddress. takeIf turns blank latitude or longitude
     * into null, and every address-derived value is null when address is null.
     */
    fun toDetailAddress(): DetailAddress {
        return DetailAddress(
                address = address?.street1,
                name = name,
                displayedAddress = address?.street1,
                latitude = address?.latitude?.takeIf { it.isNotEmpty() },
                longitude = address?.longitude?.takeIf { it.isNotEmpty() },
                phone = address?.phone,
                zipCode = address?.zipcode
        )
    }

    /**
     * The order id, name, flag, address must match createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        if (address == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            address.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MarketProductMerchant> {
        override fun createFromParcel(parcel: Parcel): MarketProductMerchant {
            // Reads id and name first, then the presence flag that decides whether an address
            // block follows.
            return MarketProductMerchant(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    if (parcel.readInt() == 0) null else MarketProductMerchantAddress.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<MarketProductMerchant?> {
            return arrayOfNulls(size)
        }
    }
}
