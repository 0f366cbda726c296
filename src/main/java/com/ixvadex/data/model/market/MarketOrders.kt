/*
 * A page of market orders together with its limit, page number and total. In a Parcel it is stored
 * as the order count, each order in turn, and then the three ints.
 */
package com.ixvadex.data.model.market

import android.os.Parcel
import android.os.Parcelable

data class MarketOrders(var orders: List<MarketOrder>,
                        var limit: Int,
                        var page: Int,
                        var total: Int): Parcelable {
    /**
     * Reads the count first, then that many orders through MarketOrder.CREATOR. The orders come
     * back as an ArrayList.
     */
    constructor(source: Parcel) : this(
            source.readInt().let {
                val list = ArrayList<MarketOrder>(it)
                repeat(it) {
                    list.add(MarketOrder.CREATOR.createFromParcel(source))
                }
                list
            },
            source.readInt(),
            source.readInt(),
            source.readInt()
    )

    override fun describeContents() = 0

    /**
     * Must mirror the constructor's read order. An empty list writes only a 0 before the three
     * ints.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(orders.size)
        orders.forEach { it.writeToParcel(dest, flags) }
        writeInt(limit)
        writeInt(page)
        writeInt(total)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MarketOrders> = object : Parcelable.Creator<MarketOrders> {
            override fun createFromParcel(source: Parcel): MarketOrders = MarketOrders(source)
            override fun newArray(size: Int): Array<MarketOrders?> = arrayOfNulls(size)
        }
    }
}
