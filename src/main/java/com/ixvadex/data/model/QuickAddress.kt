/*
 * Carries one address entry: contact details, address text, coordinates as strings, region fields,
 * and optional linked box, address-book and counter records. Gson reads it using the field-level
 * names, and it moves between Android components as a Parcelable. writeToParcel writes twelve
 * strings, then each optional object behind a 0/1 presence flag, with the phcode string between
 * the box and address-book entries and clusterAreaCode last. CREATOR reads in exactly that
 * sequence and passes the values to the constructor by position, so adding, removing or reordering
 * a property needs matching edits in both places.
 */
package com.ixvadex.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ixvadex.data.model.shipment.DetailBox
import com.ixvadex.data.model.shipment.DetailCounterLocation

data class QuickAddress(
        val name: String?,
        val note: String?,
        val phone: String?,
        val address: String?,
        @field:SerializedName("displayed_address")
        val displayedAddress: String?,
        val district: String?,
        val latitude: String?,
        val longitude: String?,
        val province: String?,
        val regency: String?,
        val village: String?,
        @field:SerializedName("zip_code")
        val zipCode: String?,
        var box: DetailBox?,
        @field:SerializedName("ph_code")
        var phcode: String?,
        @field:SerializedName("AddressBook")
        var addressBook: Address? = null,
        @field:SerializedName("paxel_counter")
        var counterLocation: DetailCounterLocation? = null,
        @field:SerializedName("cluster_are_code")
        var clusterAreaCode: String?) : Parcelable {

        override fun describeContents(): Int {
                 return 0
        }

        /**
         * The write order here defines the parcel layout that createFromParcel below walks through
         * one value at a time.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
                 dest.writeString(this.name)
                 dest.writeString(this.note)
                 dest.writeString(this.phone)
                 dest.writeString(this.address)
                 dest.writeString(this.displayedAddress)
                 dest.writeString(this.district)
                 dest.writeString(this.latitude)
                 dest.writeString(this.longitude)
                 dest.writeString(this.province)
                 dest.writeString(this.regency)
                 dest.writeString(this.village)
                 dest.writeString(this.zipCode)
                 // With a null box only the int 0 is written, so the next value in the parcel is
                 // directly the phcode string.
                 if (this.box == null) {
                          dest.writeInt(0)
                 }
                 else {
                          dest.writeInt(1)
                          this.box!!.writeToParcel(dest, flags)
                 }
                 // phcode is written after the box block, so the reader must take it only after
                 // handling the box flag.
                 dest.writeString(this.phcode)
                 // The address book uses the same flag pattern; with 0 written, the reader skips
                 // straight to the counter flag.
                 if (this.addressBook == null) {
                          dest.writeInt(0)
                 }
                 else {
                          dest.writeInt(1)
                          this.addressBook!!.writeToParcel(dest, flags)
                 }
                 // The counter location is the last optional object, followed only by the closing
                 // string.
                 if (this.counterLocation == null) {
                          dest.writeInt(0)
                 }
                 else {
                          dest.writeInt(1)
                          this.counterLocation!!.writeToParcel(dest, flags)
                 }
                 dest.writeString(this.clusterAreaCode)
        }

        companion object {
                 @JvmField
                 val CREATOR: Parcelable.Creator<QuickAddress> = object : Parcelable.Creator<QuickAddress> {
                          // Each flag read decides whether a nested object is built: 0 gives null
                          // and consumes nothing more, while any other value reads the nested data
                          // at that point.
                          override fun createFromParcel(source: Parcel) = QuickAddress(
                                 source.readString(),
                                 source.readString(),
                                 source.readString(),
                                 source.readString(),
                                 source.readString(),
                                 source.readString(),
                                 source.readString(),
                                 source.readString(),
                                 source.readString(),
                                 source.readString(),
                                 source.readString(),
                                 source.readString(),
                                 if (source.readInt() == 0) null else DetailBox.CREATOR.createFromParcel(source),
                                 source.readString(),
                                 if (source.readInt() == 0) null else parcelableCreator<Address>().createFromParcel(source),
                                 if (source.readInt() == 0) null else DetailCounterLocation.CREATOR.createFromParcel(source),
                                 source.readString())

                          // Creates an empty array of the requested size for the framework to fill
                          // with parcel entries.
                          override fun newArray(size: Int) = arrayOfNulls<QuickAddress>(size)
                 }
        }
}
