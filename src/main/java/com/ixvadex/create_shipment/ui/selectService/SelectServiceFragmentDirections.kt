/*
 * Builds the navigation action from the service selection screen to the package detail screen,
 * carrying one integer argument named "type" that defaults to 0.
 */
package com.ixvadex.create_shipment.ui.selectService

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ixvadex.create_shipment.R

class SelectServiceFragmentDirections private constructor() {
  private data class ActionSelectServiceFragmentToPackageDetailFragment(
    val type: Int = 0
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_selectServiceFragment_to_packageDetailFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putInt("type", this.type)
        return result
      }
  }

  companion object {
    /**
     * Because both the outer constructor and the action class are private, this factory is the
     * only way to get the action.
     */
    fun actionSelectServiceFragmentToPackageDetailFragment(type: Int = 0): NavDirections =
        ActionSelectServiceFragmentToPackageDetailFragment(type)
  }
}
