/*
 * Builds the navigation requests that leave the package detail screen: each public factory in the
 * companion object returns a NavDirections that pairs an action id with a Bundle of arguments.
 * Actions without arguments use ActionOnlyNavDirections. The four actions with arguments use
 * private data classes whose getArguments copies each property into a new Bundle under a fixed
 * string key. Callers hand the result to a NavController, and the keys must match the argument
 * names the destination screens read.
 */
package com.ixvadex.create_shipment.ui.packageDetail

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ixvadex.create_shipment.R
import com.ixvadex.create_shipment.ui.extraPackaging.SelectedExtraPackaging
import com.ixvadex.create_shipment.ui.hvsCriteria.SelectedHvsCriteria
import com.ixvadex.create_shipment.ui.itemType.SelectedItemTypes
import java.io.Serializable

/**
 * The private constructor means the class is never instantiated, so only the companion factories
 * are reachable.
 */
class PackageDetailFragmentDirections private constructor() {
  private data class ActionPackageDetailFragmentToCustomParcelSizeFragment(
    val metricPrice: Int = 0,
    val dimension: String?
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_packageDetailFragment_to_customParcelSizeFragment

    /**
     * A fresh Bundle is made on every call. A null dimension is still written under "dimension" as
     * a null string.
     */
    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putInt("metricPrice", this.metricPrice)
        result.putString("dimension", this.dimension)
        return result
      }
  }

  private data class ActionPackageDetailFragmentToItemTypeFragment(
    val itemTypes: SelectedItemTypes?
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_packageDetailFragment_to_itemTypeFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        // The branch depends on the declared class SelectedItemTypes, not on the runtime object,
        // so every call takes the same path. Parcelable is checked first, so a type implementing
        // both interfaces is stored as Parcelable. A null itemTypes is still written under the
        // key.
        if (Parcelable::class.java.isAssignableFrom(SelectedItemTypes::class.java)) {
          result.putParcelable("itemTypes", this.itemTypes as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(SelectedItemTypes::class.java)) {
          result.putSerializable("itemTypes", this.itemTypes as Serializable?)
        } else {
          // This is reached only if SelectedItemTypes implements neither interface, and then every
          // call to getArguments fails.
          throw UnsupportedOperationException(SelectedItemTypes::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  private data class ActionPackageDetailFragmentToExtraPackagingFragment(
    val extraPackaging: SelectedExtraPackaging?
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_packageDetailFragment_to_extraPackagingFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        // The same Parcelable-then-Serializable selection is applied to SelectedExtraPackaging
        // under the key "extraPackaging".
        if (Parcelable::class.java.isAssignableFrom(SelectedExtraPackaging::class.java)) {
          result.putParcelable("extraPackaging", this.extraPackaging as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(SelectedExtraPackaging::class.java)) {
          result.putSerializable("extraPackaging", this.extraPackaging as Serializable?)
        } else {
          throw UnsupportedOperationException(SelectedExtraPackaging::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  private data class ActionPackageDetailFragmentToAdditionalCoverageFragment(
    val itemPrice: Int = 0,
    val isHighValueShipment: Boolean = false,
    val itemTypes: SelectedItemTypes?,
    val hvsCriterias: SelectedHvsCriteria?
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_packageDetailFragment_to_additionalCoverageFragment

    /**
     * Writes four keys in order: the two primitives first, then itemTypes and hvsCriterias through
     * the type check. If the check throws on itemTypes, hvsCriterias is never written.
     */
    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putInt("itemPrice", this.itemPrice)
        result.putBoolean("isHighValueShipment", this.isHighValueShipment)
        if (Parcelable::class.java.isAssignableFrom(SelectedItemTypes::class.java)) {
          result.putParcelable("itemTypes", this.itemTypes as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(SelectedItemTypes::class.java)) {
          result.putSerializable("itemTypes", this.itemTypes as Serializable?)
        } else {
          throw UnsupportedOperationException(SelectedItemTypes::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(SelectedHvsCriteria::class.java)) {
          result.putParcelable("hvsCriterias", this.hvsCriterias as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(SelectedHvsCriteria::class.java)) {
          result.putSerializable("hvsCriterias", this.hvsCriterias as Serializable?)
        } else {
          throw UnsupportedOperationException(SelectedHvsCriteria::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    /**
     * These destinations take no arguments, and the returned object supplies an empty argument
     * Bundle.
     */
    public fun actionPackageDetailFragmentToCreateShipmentFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_packageDetailFragment_to_createShipmentFragment)

    public fun actionPackageDetailFragmentToOrderDetailFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_packageDetailFragment_to_orderDetailFragment)

    /**
     * metricPrice defaults to 0, but dimension has no default, so it must always be passed, even
     * as null.
     */
    public fun actionPackageDetailFragmentToCustomParcelSizeFragment(metricPrice: Int = 0,
        dimension: String?): NavDirections =
        ActionPackageDetailFragmentToCustomParcelSizeFragment(metricPrice, dimension)

    public fun actionPackageDetailFragmentToItemTypeFragment(itemTypes: SelectedItemTypes?):
        NavDirections = ActionPackageDetailFragmentToItemTypeFragment(itemTypes)

    public fun actionPackageDetailFragmentToExtraPackagingFragment(extraPackaging:
        SelectedExtraPackaging?): NavDirections =
        ActionPackageDetailFragmentToExtraPackagingFragment(extraPackaging)

    /**
     * itemPrice defaults to 0 and isHighValueShipment to false. Because the required itemTypes and
     * hvsCriterias come after them, a caller skipping the defaults must name the later arguments,
     * as in actionPackageDetailFragmentToAdditionalCoverageFragment(itemTypes = t, hvsCriterias =
     * null).
     */
    public fun actionPackageDetailFragmentToAdditionalCoverageFragment(itemPrice: Int = 0,
        isHighValueShipment: Boolean = false, itemTypes: SelectedItemTypes?, hvsCriterias:
        SelectedHvsCriteria?): NavDirections =
        ActionPackageDetailFragmentToAdditionalCoverageFragment(itemPrice, isHighValueShipment,
        itemTypes, hvsCriterias)
  }
}
