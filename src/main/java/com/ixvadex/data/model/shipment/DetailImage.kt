/*
 * Carries image and package fields of a shipment detail, filled by Gson from JSON and passed
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor, reached
 * through CREATOR, must keep the same field order.
 */
package com.ixvadex.data.model.shipment

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class DetailImage(
    @SerializedName("destroy_image")
    val destroyImage: String?,
    val packages: String?,
    val papv: String?,
    @SerializedName("papv_package_image")
    val papvPackageImage: String?,
    var pdo: DetailPDO?,
    @SerializedName("pdo_package_image")
    val pdoPackageImage: String?,
    @SerializedName("prjl_package_image")
    var prjlPackageImage: String?,
    @SerializedName("store_package_image")
    var storePackageImage: String?
) : Parcelable {
    /**
     * Reads fields in the order writeToParcel wrote them; a nonzero int before the fifth value
     * means a DetailPDO follows, while 0 leaves pdo null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { it }.takeIf { it != 0 }?.let { DetailPDO.CREATOR.createFromParcel(parcel) },
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(destroyImage)
        parcel.writeString(packages)
        parcel.writeString(papv)
        parcel.writeString(papvPackageImage)
        // Writes 1 and then the DetailPDO's own fields, or only 0 when pdo is null, so the reader
        // knows whether nested data follows.
        pdo?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        parcel.writeString(pdoPackageImage)
        parcel.writeString(prjlPackageImage)
        parcel.writeString(storePackageImage)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Lets Android rebuild single instances and arrays of this type from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<DetailImage> {
        override fun createFromParcel(parcel: Parcel): DetailImage {
            return DetailImage(parcel)
        }

        override fun newArray(size: Int): Array<DetailImage?> {
            return arrayOfNulls(size)
        }
    }

}
