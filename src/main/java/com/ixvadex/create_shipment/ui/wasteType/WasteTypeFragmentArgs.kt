/*
 * Holds the waste type screen's single integer "type" argument and converts it to and from a
 * Bundle. fromBundle falls back to 0 when the key is absent, matching the default.
 */
package com.ixvadex.create_shipment.ui.wasteType

import android.os.Bundle
import androidx.navigation.NavArgs

data class WasteTypeFragmentArgs(
  val type: Int = 0
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("type", this.type)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): WasteTypeFragmentArgs {
      bundle.setClassLoader(WasteTypeFragmentArgs::class.java.classLoader)
      val __type : Int
      if (bundle.containsKey("type")) {
        __type = bundle.getInt("type")
      } else {
        __type = 0
      }
      return WasteTypeFragmentArgs(__type)
    }
  }
}
