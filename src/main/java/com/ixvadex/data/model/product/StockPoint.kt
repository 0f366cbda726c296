/*
 * Pairs a stock count with a Warehouse and flattens both into a Parcel, writing the count first
 * and then the warehouse's fields inline.
 */
package com.ixvadex.data.model.product

import android.os.Parcel
import android.os.Parcelable

data class StockPoint(
        val stock: Int,
        val warehouse: Warehouse
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(stock)
        // Warehouse is written inline, without its class name
        warehouse.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StockPoint> {
        /**
         * Reads in write order, with the int first and then Warehouse's three strings; any other
         * order misreads the fields.
         */
        override fun createFromParcel(parcel: Parcel): StockPoint {
            return StockPoint(
                    parcel.readInt(),
                    Warehouse.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<StockPoint?> {
            return arrayOfNulls(size)
        }
    }
}
