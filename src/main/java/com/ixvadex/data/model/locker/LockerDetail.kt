/*
 * Carries one parcel locker's details between Android components as a Parcelable: location, free
 * count, categories, nine optional compartment entries, and three mutable client-side fields.
 * writeToParcel writes the fields in a fixed order, and the private Parcel constructor reads them
 * back in that same order, so the two must always change together. Each nullable nested object is
 * stored as an int flag (0 for null, 1 for present) followed by its own data. The category list is
 * stored as a count followed by its entries. CREATOR is what the platform calls to rebuild an
 * instance.
 */
package com.ixvadex.data.model.locker

import android.os.Parcel
import android.os.Parcelable
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.data.model.parcelableCreator

/**
 * The last three properties are mutable and have defaults, but they are in the primary
 * constructor, so they still count in equals, hashCode and copy.
 */
data class LockerDetail(
    val id: String,
    val areaOrBuilding: String,
    val address: String?,
    val freeLocker: Int,
    val latitude: Double,
    val longitude: Double,
    val name: String,
    val operationalHours: String?,
    val overdueType: String,
    val zoneId: String,
    val lockerGroup: String,
    val category: List<LockerCategory>,
    val smallMouth: LockerMouth?,
    val smallFoodMouth: LockerMouth?,
    val mediumMouth: LockerMouth?,
    val mediumFoodMouth: LockerMouth?,
    val largeMouth: LockerMouth?,
    val largeFoodMouth: LockerMouth?,
    val extraLargeMouth: LockerMouth?,
    val extraLargeFoodMouth: LockerMouth?,
    val seliBoxMouth: LockerMouth?,
    var distance: Int = 0,
    var confirmationCheck: Boolean = false,
    var searchLocation: Location? = null
) : Parcelable {

    /**
     * Reads follow the write order exactly. The !! on the six non-null strings throws a
     * NullPointerException only if the stream does not match writeToParcel. address and
     * operationalHours may come back null.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readInt(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        mutableListOf<LockerCategory>().apply {
            // The count comes from the size written before the list, so a count of 2 reads two
            // LockerCategory records and a count of 0 yields an empty list.
            repeat(parcel.readInt()) {
                // Entries have no separators, so each LockerCategory must consume exactly the
                // bytes its own writeToParcel produced.
                add(parcelableCreator<LockerCategory>().createFromParcel(parcel))
            }
        },
        when (parcel.readInt()) {
            // A flag of 0 means smallMouth was null. Any nonzero flag reads a LockerMouth. The
            // nine blocks run in the same order as the nine mouth parameters.
            0 -> null
            else -> parcelableCreator<LockerMouth>().createFromParcel(parcel)
        },
        when (parcel.readInt()) {
            0 -> null
            else -> parcelableCreator<LockerMouth>().createFromParcel(parcel)

        },
        when (parcel.readInt()) {
            0 -> null
            else -> parcelableCreator<LockerMouth>().createFromParcel(parcel)

        },
        when (parcel.readInt()) {
            0 -> null
            else -> parcelableCreator<LockerMouth>().createFromParcel(parcel)

        },
        when (parcel.readInt()) {
            0 -> null
            else -> parcelableCreator<LockerMouth>().createFromParcel(parcel)

        },
        when (parcel.readInt()) {
            0 -> null
            else -> parcelableCreator<LockerMouth>().createFromParcel(parcel)

        },
        when (parcel.readInt()) {
            0 -> null
            else -> parcelableCreator<LockerMouth>().createFromParcel(parcel)

        },
        when (parcel.readInt()) {
            0 -> null
            else -> parcelableCreator<LockerMouth>().createFromParcel(parcel)

        },
        when (parcel.readInt()) {
            0 -> null
            else -> parcelableCreator<LockerMouth>().createFromParcel(parcel)

        },
        parcel.readInt(),
        parcel.readInt() != 0,
        when (parcel.readInt()) {
            // The flag guards searchLocation. It is read after distance and confirmationCheck,
            // matching the end of writeToParcel.
            0 -> null
            else -> Location.CREATOR.createFromParcel(parcel)
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(areaOrBuilding)
        parcel.writeString(address)
        parcel.writeInt(freeLocker)
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
        parcel.writeString(name)
        parcel.writeString(operationalHours)
        parcel.writeString(overdueType)
        parcel.writeString(zoneId)
        parcel.writeString(lockerGroup)
        // The size prefix tells the reader how many category records follow.
        parcel.writeInt(category.size)
        category.forEach {
            it.writeToParcel(parcel, flags)
        }
        when (smallMouth) {
            // Because smallMouth is a val, the else branch can smart-cast it to non-null without
            // !!.
            null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1)
                smallMouth.writeToParcel(parcel, flags)
            }
        }
        when (smallFoodMouth) {
            null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1)
                smallFoodMouth.writeToParcel(parcel, flags)

            }
        }
        when (mediumMouth) {
            null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1)
                mediumMouth.writeToParcel(parcel, flags)

            }
        }
        when (mediumFoodMouth) {
            null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1)
                mediumFoodMouth.writeToParcel(parcel, flags)

            }
        }
        when (largeMouth) {
            null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1)
                largeMouth.writeToParcel(parcel, flags)

            }
        }
        when (largeFoodMouth) {
            null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1)
                largeFoodMouth.writeToParcel(parcel, flags)

            }
        }
        when (extraLargeMouth) {
            null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1)
                extraLargeMouth.writeToParcel(parcel, flags)

            }
        }
        when (extraLargeFoodMouth) {
            null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1)
                extraLargeFoodMouth.writeToParcel(parcel, flags)

            }
        }
        when (seliBoxMouth) {
            null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1)
                seliBoxMouth.writeToParcel(parcel, flags)

            }
        }
        parcel.writeInt(distance)
        // The Boolean is stored as 1 or 0, and the reader treats any nonzero value as true.
        parcel.writeInt(if (confirmationCheck) 1 else 0)
        when (searchLocation) {
            null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1)
                // searchLocation is a var, so Kotlin cannot smart-cast it after the null check,
                // which is why !! is used here.
                searchLocation!!.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        // Returning 0 declares that the written data holds no file descriptors.
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LockerDetail> {
        override fun createFromParcel(parcel: Parcel): LockerDetail {
            return LockerDetail(parcel)
        }

        override fun newArray(size: Int): Array<LockerDetail?> {
            // Returns an array of nulls of the requested size for the platform to fill.
            return arrayOfNulls(size)
        }
    }

}
