/*
 * Holds one counter location as seventeen nullable fields and passes it between Android components
 * through hand-written Parcel code. writeToParcel and the CREATOR's createFromParcel must walk the
 * fields in the same order and with the same null markers, so a field added or moved in one must
 * be matched in the other. toLocation and toCounterLocation turn the same values into the Location
 * and CounterLocation types.
 */
package com.ixvadex.data.model.shipment

import android.os.Parcel
import android.os.Parcelable
import com.ixvadex.data.model.integrasia.CounterLocation
import java.util.TimeZone

data class DetailCounterLocation(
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
) :Parcelable{

     /**
      * Builds a Location that uses empty strings for label, email, phone, note and any null field,
      * with the member flag fixed to true and name as the main text. Null coordinates become ""
      * rather than "null". The hour offset uses integer division, which truncates toward zero:
      * 19800000 ms (+5:30) gives 5, and -12600000 ms (-3:30) gives -3.
      */
     fun toLocation(): Location =  Location(
                 label = "",
                 email = "",
                 isPaxelMember = true,
                 phone = "",
                 address = address ?: "",
                 mainText = name ?: "",
                 longitude = longitude?.toString() ?: "",
                 latitude = latitude?.toString() ?: "",
                 province = province ?: "",
                 regency = city ?: "",
                 district = district ?: "",
                 village = village ?: "",
                 zipCode = zipcode ?: "",
                 // raw offset of the default time zone, in whole hours
                 timeZoneOffset = TimeZone.getDefault().rawOffset / 3600000,
                 displayAddress = address ?: "",
                 note = "",
         )

    /**
     * Strings go straight to writeString, which accepts null. Each nullable number or Boolean is
     * preceded by an int marker, 0 for null and 1 for present, because primitive writes cannot
     * carry null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
            writeString(address)
            writeString(city)
            writeString(code)
            writeString(contact_person_name)
            writeString(contact_person_number)
        // For distance = 2.5 this writes 1 and then 2.5. For null it writes only 0, and the reader
        // then skips readDouble.
        when (distance) {
               null -> writeInt(0)
              else -> {
                  writeInt(1)
                  writeDouble(distance)
              }
          }
            writeString(district)
            writeString(end_operational_hour)
        when (id) {
               null -> writeInt(0)
              else -> {
                  writeInt(1)
                  writeInt(id)
              }
          }
        // A present Boolean takes two ints: the marker 1, then 1 for true or 0 for false.
        when (is_active) {
               null -> writeInt(0)
              else -> {
                  writeInt(1)
                  writeInt(if (is_active) 1 else 0)
              }
          }
        when (latitude) {
               null -> writeInt(0)
              else -> {
                  writeInt(1)
                  writeDouble(latitude)
              }
          }
        when (longitude) {
               null -> writeInt(0)
              else -> {
                  writeInt(1)
                  writeDouble(longitude)
              }
          }
            writeString(name)
            writeString(province)
            writeString(start_operational_hour)
            writeString(village)
            writeString(zipcode)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<DetailCounterLocation> = object : Parcelable.Creator<DetailCounterLocation> {
                override fun createFromParcel(source: Parcel): DetailCounterLocation = with(source) {
                    // Arguments are read in constructor order, which matches the write order. Each
                    // marker is read first, and when it is 0 no value is read, so the next field
                    // starts at the right position.
                    DetailCounterLocation(
                         readString(),
                         readString(),
                         readString(),
                         readString(),
                         readString(),
                      if (readInt() == 0) null else readDouble(),
                        readString(),
                        readString(),
                      if (readInt() == 0) null else readInt(),
                     if (readInt() == 0) null else readInt() != 0,
                      if (readInt() == 0) null else readDouble(),
                     if (readInt() == 0) null else readDouble(),
                        readString(),
                        readString(),
                        readString(),
                        readString(),
                        readString()
                    )


                }

                override fun newArray(size: Int): Array<DetailCounterLocation?> = arrayOfNulls(size)
            }
        }


    /**
     * Passes all seventeen fields positionally in declaration order, so the mapping depends on the
     * parameter order of CounterLocation.
     */
    fun toCounterLocation(): CounterLocation = CounterLocation(  address  ,  city  ,  code  ,  contact_person_name  ,  contact_person_number  ,  distance  ,  district  ,
            end_operational_hour  ,  id  ,  is_active  ,  latitude  ,  longitude  ,  name  ,  province  ,  start_operational_hour  ,  village  ,  zipcode )



}
