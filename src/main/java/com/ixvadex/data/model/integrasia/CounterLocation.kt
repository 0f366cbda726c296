/*
 * Models a counter location with nullable fields that can cross an Android Parcel or be turned
 * into a shipment Location. Strings are written directly, while each nullable number or boolean is
 * preceded by an int presence flag. Because of that, writeToParcel and createFromParcel must list
 * the fields in exactly the same order. toLocation maps the fields onto Location and fills nulls
 * with empty strings.
 */
package com.ixvadex.data.model.integrasia

import android.os.Parcel
import android.os.Parcelable
import com.ixvadex.data.model.shipment.Location
import java.util.TimeZone

data class CounterLocation(
    val address: String?,
    val city: String?,
    val code: String?,
    val contact_person_name: String?,
    val contact_person_number: String?,
    val distance: Double?,
    val district: String?,
    val end_operational_hour: String?,
    val id: Int?,
    val is_active: Boolean?,
    val latitude: Double?,
    val longitude: Double?,
    val name: String?,
    val province: String?,
    val start_operational_hour: String?,
    val village: String?,
    val zipcode: String?
) : Parcelable {

    /**
     * Returns null when address is null or empty; otherwise builds a Location whose missing text
     * and coordinates become empty strings, e.g. latitude -6.2 becomes "-6.2" and null becomes "".
     */
    fun toLocation(): Location? {
        if (!address.isNullOrEmpty()) {
            // The offset uses integer division, so a rawOffset of 25200000 ms gives 7 and 19800000
            // ms (5.5 hours) truncates to 5; rawOffset leaves out daylight saving.
            return Location(
                "",
                "",
                "",
                true,
                "",
                address = address ?: "",
                mainText = name ?: "",
                longitude = longitude?.toString() ?: "",
                latitude = latitude?.toString() ?: "",
                province = province ?: "",
                regency = city ?: "",
                district = district ?: "",
                village = village ?: "",
                zipCode = zipcode ?: "",
                // raw UTC offset in whole hours
                timeZoneOffset = (TimeZone.getDefault().rawOffset / 3600000),
                displayAddress = address ?: "",
                address_note = ""
            )
        }
        return null
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(address)
        parcel.writeString(city)
        parcel.writeString(code)
        parcel.writeString(contact_person_name)
        parcel.writeString(contact_person_number)
        // Presence flag: 0 alone for null, or 1 followed by the value, so a distance of 2.5 writes
        // 1 then 2.5.
        if (distance==null){
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(distance)
        }
        parcel.writeString(district)
        parcel.writeString(end_operational_hour)
        if (id==null){
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(id)
        }
        if (is_active==null){
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The boolean is stored as a second int, 1 for true and 0 for false.
            parcel.writeInt(if(is_active) 1 else 0)
        }
        if (latitude==null){
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(latitude)
        }
        if (longitude==null){
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(longitude)
        }
        parcel.writeString(name)
        parcel.writeString(province)
        parcel.writeString(start_operational_hour)
        parcel.writeString(village)
        parcel.writeString(zipcode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CounterLocation> {
        override fun createFromParcel(parcel: Parcel): CounterLocation {
            // Arguments follow the write order; takeIf skips the value read when the flag is 0, so
            // the next field starts at the right position.
            return CounterLocation(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readDouble() },
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readDouble() },
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readDouble() },
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        /**
         * Supplies a null-filled array of the requested size for reading arrays from a Parcel.
         */
        override fun newArray(size: Int): Array<CounterLocation?> {
            return arrayOfNulls(size)
        }
    }

}
