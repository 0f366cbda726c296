/*
 * Moves the item type and HVS criteria selections into and out of a navigation Bundle, using the
 * keys "itemTypes" and "hvsCriterias". toBundle always writes both keys, even when a value is
 * null. fromBundle requires both keys, so a Bundle made by toBundle round-trips. A key that is
 * present but holds null reads back as null, while a missing key throws IllegalArgumentException.
 * Both SelectedItemTypes and SelectedHvsCriteria implement Parcelable, so the Parcelable branches
 * are the ones taken.
 */
package com.ixvadex.create_shipment.ui.hvsCriteria

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ixvadex.create_shipment.ui.itemType.SelectedItemTypes
import java.io.Serializable

data class HvsCriteriaFragmentArgs(
  val itemTypes: SelectedItemTypes?,
  val hvsCriterias: SelectedHvsCriteria?
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // The check looks at the declared class, not the value, so the branch is the same for every
    // call. A null itemTypes is still stored under its key as a null Parcelable.
    if (Parcelable::class.java.isAssignableFrom(SelectedItemTypes::class.java)) {
      result.putParcelable("itemTypes", this.itemTypes as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(SelectedItemTypes::class.java)) {
      result.putSerializable("itemTypes", this.itemTypes as Serializable?)
    } else {
      throw UnsupportedOperationException(SelectedItemTypes::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    if (Parcelable::class.java.isAssignableFrom(SelectedHvsCriteria::class.java)) {
      result.putParcelable("hvsCriterias", this.hvsCriterias as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(SelectedHvsCriteria::class.java)) {
      result.putSerializable("hvsCriterias", this.hvsCriterias as Serializable?)
    } else {
      throw UnsupportedOperationException(SelectedHvsCriteria::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): HvsCriteriaFragmentArgs {
      // The loader must be set before any read so the Parcelable values can be rebuilt as this
      // module's classes.
      bundle.classLoader = HvsCriteriaFragmentArgs::class.java.classLoader
      val __itemTypes : SelectedItemTypes?
      if (bundle.containsKey("itemTypes")) {
        if (Parcelable::class.java.isAssignableFrom(SelectedItemTypes::class.java) || Serializable::class.java.isAssignableFrom(SelectedItemTypes::class.java)) {
          __itemTypes = bundle.get("itemTypes") as SelectedItemTypes?
        } else {
          throw UnsupportedOperationException(SelectedItemTypes::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"itemTypes\" is missing and does not have an android:defaultValue")
      }
      val __hvsCriterias : SelectedHvsCriteria?
      if (bundle.containsKey("hvsCriterias")) {
        // The same class-based check as in toBundle; with a Parcelable type it passes, and the
        // value is cast straight back.
        if (Parcelable::class.java.isAssignableFrom(SelectedHvsCriteria::class.java) || Serializable::class.java.isAssignableFrom(SelectedHvsCriteria::class.java)) {
          __hvsCriterias = bundle.get("hvsCriterias") as SelectedHvsCriteria?
        } else {
          throw UnsupportedOperationException(SelectedHvsCriteria::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"hvsCriterias\" is missing and does not have an android:defaultValue")
      }
      return HvsCriteriaFragmentArgs(__itemTypes, __hvsCriterias)
    }
  }
}
