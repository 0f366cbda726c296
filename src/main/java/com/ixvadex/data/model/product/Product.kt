/*
 * Holds one product record and flattens it into an Android Parcel so it can pass between
 * components. The private constructor reads the fields in exactly the order writeToParcel writes
 * them, so the two must always change together. Nested Category, Language, PreOrder,
 * ProductFitToPackage and StockPoint values are written with their own writeToParcel and read back
 * through their CREATOR. The nullable pre_order and stock_point are written as a 0/1 flag, then
 * the value if present.
 */
package com.ixvadex.data.model.product

import android.os.Parcel
import android.os.Parcelable
import com.ixvadex.data.model.common.Language

data class Product(
    val category: Category,
    val code: String,
    val description: Language,
    val dimension_height: Int,
    val dimension_length: Int,
    val dimension_width: Int,
    val id: String,
    val image: String,
    val is_fragile: Boolean,
    val is_unlimited: Boolean,
    val name: String,
    val normal_price: Int,
    val pre_order: PreOrder?,
    val product_status: List<String>,
    val quota_per_day: Int,
    val sender_name: String,
    val sender_phone_number: String,
    val slug: String,
    val status: String,
    val fit_to: ProductFitToPackage,
    val stock_point: List<StockPoint>?,
    val type: String,
    var quantity: Int = 0
) : Parcelable {
    /**
     * Each readString()!! throws NullPointerException if the read yields null, which can happen
     * when reads fall out of step with writes.
     */
    private constructor(parcel: Parcel) : this(
        category = Category.CREATOR.createFromParcel(parcel),
        code = parcel.readString()!!,
        description = Language.CREATOR.createFromParcel(parcel),
        dimension_height = parcel.readInt(),
        dimension_length = parcel.readInt(),
        dimension_width = parcel.readInt(),
        id = parcel.readString()!!,
        image = parcel.readString()!!,
        is_fragile = parcel.readInt() != 0,
        is_unlimited = parcel.readInt() != 0,
        name = parcel.readString()!!,
        normal_price = parcel.readInt(),
        pre_order = if (parcel.readInt() == 0) null else PreOrder.CREATOR.createFromParcel(parcel),
        product_status = parcel.createStringArrayList()!!,
        quota_per_day = parcel.readInt(),
        sender_name = parcel.readString()!!,
        sender_phone_number = parcel.readString()!!,
        slug = parcel.readString()!!,
        status = parcel.readString()!!,
        fit_to = ProductFitToPackage.CREATOR.createFromParcel(parcel),
        stock_point = if (parcel.readInt() == 0) {
            // A flag of 0 means the list was null. Otherwise the next int is the element count;
            // for example, flag 1 then count 2 reads two StockPoint records in a row.
            null
        } else MutableList(parcel.readInt()) {
            StockPoint.CREATOR.createFromParcel(parcel)
        },
        type = parcel.readString()!!,
        quantity = parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        category.writeToParcel(parcel, flags)
        parcel.writeString(code)
        description.writeToParcel(parcel, flags)
        parcel.writeInt(dimension_height)
        parcel.writeInt(dimension_length)
        parcel.writeInt(dimension_width)
        parcel.writeString(id)
        parcel.writeString(image)
        // Booleans travel as ints, and the reader treats any nonzero value as true.
        parcel.writeInt(if (is_fragile) 1 else 0)
        parcel.writeInt(if (is_unlimited) 1 else 0)
        parcel.writeString(name)
        parcel.writeInt(normal_price)
        // This flag lets the reader know whether a PreOrder record follows.
        if (pre_order == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            pre_order.writeToParcel(parcel, flags)
        }
        // Read back with createStringArrayList, which the constructor forces non-null.
        parcel.writeStringList(product_status)
        parcel.writeInt(quota_per_day)
        parcel.writeString(sender_name)
        parcel.writeString(sender_phone_number)
        parcel.writeString(slug)
        parcel.writeString(status)
        fit_to.writeToParcel(parcel, flags)
        // The size is written after the flag so the reader can allocate the list before reading
        // the elements.
        if (stock_point == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(stock_point.size)
            stock_point.forEach { it.writeToParcel(parcel, flags) }
        }
        parcel.writeString(type)
        // quantity is the only mutable field, and its current value is written last.
        parcel.writeInt(quantity)
    }

    /**
     * Returning 0 signals that the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android uses this creator to rebuild a Product from a Parcel, and newArray supplies an empty
     * typed array for the framework to fill.
     */
    companion object CREATOR : Parcelable.Creator<Product> {
        override fun createFromParcel(parcel: Parcel): Product {
            return Product(parcel)
        }

        override fun newArray(size: Int): Array<Product?> {
            return arrayOfNulls(size)
        }
    }
}
