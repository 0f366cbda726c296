/*
 * Carries one package's item details in a shipment, read from JSON through Gson's field-name
 * mapping and passed between Android components as a Parcelable. writeToParcel and the private
 * Parcel constructor mirror each other field by field, in declaration order. Strings go out
 * directly. Other nullable values are framed with presence flags, and lists also carry an element
 * count. Nested ItemTypes, DetailItemType, ExtraBag and LabelEmergency values are written and read
 * through their own Parcelable code. The two sides must therefore change together.
 */
package com.ixvadex.data.model.shipment

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ixvadex.data.model.settings.ExtraBag
import com.ixvadex.data.model.settings.ItemTypes

data class DetailPackage(
    val dimension : String? = null,
    @SerializedName("food_safe_guarantee")
    val isFsg : Boolean? = null,
    @SerializedName("is_fragile")
    val isFragile : Boolean? = null,
    val item : String? = null,
    @SerializedName("item_name")
    val itemName : String? = null,
    @SerializedName("item_price")
    val itemPrice : Int? = null,
    val quantity : Int? = null,
    val size : String? = null,
    val weight : Int? = null,
    @SerializedName("item_type_details")
    val itemTypeDetails: List<DetailItemType>? = null,
    var itemTypes : List<ItemTypes>? = null,
    var itemTypesDisplay : String? = null,
    var sizeDisplay : String? = null,
    @SerializedName("extra_bag")
    val extraBag : List<ExtraBag>? = null,
    @SerializedName("label_emergency")
    var labelEmergency: LabelEmergency? = null,
    @SerializedName("item_value")
    var itemValue : String?=null,
    @SerializedName("special_insurance")
    var specialInsurance: Boolean? = null
) : Parcelable {
    // Each nullable non-string value is preceded by a presence flag (0 = null, 1 = present).
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt().let {
            // After a flag of 1, the stored Boolean is an int where any nonzero value gives true.
            // So 1, 1 reads as true and 1, 0 reads as false.
            if (it == 0) null else parcel.readInt() != 0
        },
        parcel.readInt().let {
            if (it == 0) null else parcel.readInt() != 0
        },
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let{
            if (it == 0) null else parcel.readInt()
        },
        parcel.readInt().let {
            if (it == 0) null else parcel.readInt()
        },
        parcel.readString(),
        parcel.readInt().let {
            if (it == 0) null else parcel.readInt()
        },
        parcel.readInt().let {
            // A list reads a flag, then a count, then that many records in a row. For example, 1,
            // 2, rec, rec gives a two-element list. A flag of 1 with a count of 0 gives an empty
            // list rather than null.
            if (it == 0) null else {
                val count = parcel.readInt()
                val temp = mutableListOf<DetailItemType>()
                for (i in 0 until count){
                    temp.add(DetailItemType.CREATOR.createFromParcel(parcel))
                }
                temp
            }
        },
        parcel.readInt().let {
            if (it == 0) null else {
                val count = parcel.readInt()
                val temp = mutableListOf<ItemTypes>()
                for (i in 0 until count) {
                    temp.add(ItemTypes.CREATOR.createFromParcel(parcel))
                }
                temp
            }
        },
        parcel.readString(), parcel.readString(),
        parcel.readInt().let {
            if (it == 0) null else {
                val count = parcel.readInt()
                val temp = mutableListOf<ExtraBag>()
                for (i in 0 until count){
                    temp.add(ExtraBag.CREATOR.createFromParcel(parcel))
                }
                temp
            }
        },
        parcel.readInt().let {
            if (it == 0) null else {
                // A single nested object needs no count. Its own creator consumes exactly what its
                // writeToParcel produced.
                LabelEmergency.CREATOR.createFromParcel(parcel)
            }
        },
        parcel.readString(),
        parcel.readInt().let {
            if (it == 0) null else parcel.readInt() != 0
        }
    )

    /**
     * Every write here must line up, in position and shape, with the read in the constructor
     * above. Any added, dropped or reordered value shifts all later reads.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(dimension)
        // For example, isFsg = false writes 1 then 0, while isFsg = null writes a single 0.
        isFsg?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        isFragile?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)

        parcel.writeString(item)
        parcel.writeString(itemName)
        itemPrice?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        quantity?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(size)
        weight?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        // The size is written before the elements so the reader knows how many nested records to
        // consume. An empty list writes 1 then 0.
        itemTypeDetails?.let{
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { x->
                x.writeToParcel(parcel,flags)
            }
        } ?: parcel.writeInt(0)
        itemTypes?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { n -> n.writeToParcel(parcel,flags) }
        } ?: parcel.writeInt(0)
        parcel.writeString(itemTypesDisplay)
        parcel.writeString(sizeDisplay)
        extraBag?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { n -> n.writeToParcel(parcel,flags) }
        } ?: parcel.writeInt(0)
        // Only the flag precedes the object here, which mirrors the count-free read.
        labelEmergency?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel,flags)
        } ?: parcel.writeInt(0)
        parcel.writeString(itemValue)
        specialInsurance?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)

    }

    /**
     * Returning 0 marks no special contents for this parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this static CREATOR to rebuild instances. createFromParcel delegates to the
     * private constructor, and newArray returns an array of nulls of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<DetailPackage> {
        override fun createFromParcel(parcel: Parcel): DetailPackage {
            return DetailPackage(parcel)
        }

        override fun newArray(size: Int): Array<DetailPackage?> {
            return arrayOfNulls(size)
        }
    }
}
