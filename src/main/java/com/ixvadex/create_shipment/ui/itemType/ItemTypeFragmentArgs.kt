/*
 * Passes one nullable SelectedItemTypes to a navigation destination under the key "itemTypes".
 * toBundle always writes the key, even for null. fromBundle returns null for a stored null and
 * throws IllegalArgumentException when the key is absent.
 */
package com.ixvadex.create_shipment.ui.itemType

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable

data class ItemTypeFragmentArgs(
  val itemTypes: SelectedItemTypes?
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // The branch depends on the declared class; SelectedItemTypes implements Parcelable, so this
    // branch is the one taken.
    if (Parcelable::class.java.isAssignableFrom(SelectedItemTypes::class.java)) {
      result.putParcelable("itemTypes", this.itemTypes as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(SelectedItemTypes::class.java)) {
      result.putSerializable("itemTypes", this.itemTypes as Serializable?)
    } else {
      throw UnsupportedOperationException(SelectedItemTypes::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ItemTypeFragmentArgs {
      // Set before reading so the Parcelable can be rebuilt with this module's classes.
      bundle.classLoader = ItemTypeFragmentArgs::class.java.classLoader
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
      return ItemTypeFragmentArgs(__itemTypes)
    }
  }
}
