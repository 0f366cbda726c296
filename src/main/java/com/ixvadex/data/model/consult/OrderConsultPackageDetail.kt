/*
 * Holds the package details of an order consult as nullable fields that Gson fills from JSON keys
 * given by the serialized names, and passes them between Android components as a Parcelable.
 * applyWithoutNull merges another instance into this one, field by field. writeToParcel and
 * CREATOR.createFromParcel must handle the same fields in the same order. Each nullable Boolean,
 * Int or list is preceded by a 0/1 presence flag, while strings rely on writeString's own null
 * handling.
 */
package com.ixvadex.data.model.consult

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ixvadex.data.model.settings.ExtraBag

/**
 * Every property defaults to null, so a JSON key that is absent leaves its field null; as a data
 * class, equals, hashCode and copy cover all thirteen constructor properties.
 */
data class OrderConsultPackageDetail(

    @SerializedName("extra_packaging")
    var extraPackaging: Boolean? = null ,

    @SerializedName("is_fragile")
    var isFragile: Boolean? = null,

    @SerializedName("is_insurance")
    var isInsurance: Boolean? = null,

    @SerializedName("food_safe_guarantee")
    var foodSafeGuarantee: Boolean? = null,

    @SerializedName("item_name")
    var itemName: String? = null,

    @SerializedName("item_types")
    var itemTypes: String? = null,

    @SerializedName("weight")
    var weight: Int? = null,

    @SerializedName("volume")
    var volume: Int? = null,

    @SerializedName("hvs_goods_value")
    var hvsGoodsValue: Int? = null,

    @SerializedName("dimension")
    var dimension: String? = null,

    @SerializedName("size")
    var size: String? = null,

    @SerializedName("extra_bag")
    var extraBag: List<ExtraBag>? = null,

    @SerializedName("is_extrapackaging_available")
    var isExtrapackagingAvailable: Boolean? = null

):Parcelable{
    /**
     * Mutates and returns this instance rather than a copy, and a null argument changes nothing.
     * Because only non-null values are copied, a field can never be cleared back to null here.
     * Example: this has weight 5 and size null, and the argument has weight null and size "L"; the
     * result has weight 5 and size "L". The extraBag list is assigned by reference, not copied.
     */
    fun applyWithoutNull(packageDetail: OrderConsultPackageDetail?):OrderConsultPackageDetail{
        // apply only fields which are not null in the given detail
        packageDetail?.extraPackaging?.let {   this.extraPackaging = it }
        packageDetail?.isFragile?.let {        this.isFragile =  it }
        packageDetail?.isInsurance?.let {      this.isInsurance =  it }
        packageDetail?.foodSafeGuarantee?.let {this.foodSafeGuarantee =  it }
        packageDetail?.itemName?.let {         this.itemName =  it }
        packageDetail?.itemTypes?.let {        this.itemTypes =  it }
        packageDetail?.weight?.let {           this.weight =  it }
        packageDetail?.volume?.let {           this.volume =  it }
        packageDetail?.hvsGoodsValue?.let {    this.hvsGoodsValue =  it }
        packageDetail?.dimension?.let {        this.dimension =  it }
        packageDetail?.size?.let {             this.size =  it }
        packageDetail?.extraBag?.let {         this.extraBag =  it }
        packageDetail?.isExtrapackagingAvailable?.let {  this.isExtrapackagingAvailable =  it }
        return this
    }

    /**
     * Returns 0 because nothing written to the parcel needs special handling such as a file
     * descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Layout for each nullable Boolean or Int: a 0 flag alone when it is null, otherwise a 1 flag
     * followed by the value (Booleans as 1 or 0). Example: weight 7 writes 1 then 7, and weight
     * null writes only 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (extraPackaging == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (extraPackaging!!) 1 else 0)
        }
        if (isFragile == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isFragile!!) 1 else 0)
        }
        if (isInsurance == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isInsurance!!) 1 else 0)
        }
        if (foodSafeGuarantee == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (foodSafeGuarantee!!) 1 else 0)
        }
        // writeString records null itself, so these fields need no presence flag.
        parcel.writeString(itemName)
        parcel.writeString(itemTypes)
        if (weight == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(weight!!)
        }
        if (volume == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(volume!!)
        }
        if (hvsGoodsValue == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(hvsGoodsValue!!)
        }
        parcel.writeString(dimension)
        parcel.writeString(size)
        // The list is written as its flag, then its element count, then each bag's own parcel
        // form; the reader uses the count to know how many ExtraBag records follow.
        if (extraBag == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(extraBag!!.size)
            for (bag in extraBag!!) {
                bag.writeToParcel(parcel, flags)
            }
        }
        if (isExtrapackagingAvailable == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isExtrapackagingAvailable!!) 1 else 0)
        }

    }

    companion object CREATOR : Parcelable.Creator<OrderConsultPackageDetail> {
        /**
         * Arguments are evaluated in constructor order, which mirrors the write order exactly;
         * adding, removing or reordering a field on one side without the other shifts every later
         * read. A 0 flag yields null without reading a value.
         */
        override fun createFromParcel(parcel: Parcel): OrderConsultPackageDetail {
            return OrderConsultPackageDetail(
                if (parcel.readInt()==0) null else {
                    parcel.readInt() != 0},

                if (parcel.readInt()==0) null else {
                    parcel.readInt() != 0},

                if (parcel.readInt()==0) null else {
                    parcel.readInt() != 0},

                if (parcel.readInt()==0) null else {
                    parcel.readInt() != 0},

                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt()==0) null else {
                    parcel.readInt()},
                if (parcel.readInt()==0) null else {
                    parcel.readInt()},
                if (parcel.readInt()==0) null else {
                    parcel.readInt()},
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt()==0) {
                    null
                } else {
                    // bagCount comes from the count written before the bags and sets how many
                    // ExtraBag records are read.
                    val bagCount = parcel.readInt()
                    val bags: MutableList<ExtraBag> = ArrayList(bagCount)
                    for (i in 0 until bagCount) {
                        bags.add(ExtraBag.CREATOR.createFromParcel(parcel))
                    }
                    bags
                },
                if (parcel.readInt()==0) { null} else { parcel.readInt() != 0 }
            )
        }

        /**
         * Creates an array of the requested size with every slot null, as Parcelable.Creator
         * requires.
         */
        override fun newArray(size: Int): Array<OrderConsultPackageDetail?> {
            return arrayOfNulls(size)
        }
    }
}
