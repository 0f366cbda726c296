/*
 * Lazily resolves CreateShipmentViewModel through Koin's getSharedViewModel. The instance is
 * therefore scoped to the fragment's host activity rather than the fragment, and the optional
 * qualifier and parameters are forwarded unchanged.
 */
package com.ixvadex.create_shipment.ui.orderDetail

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.ixvadex.create_shipment.CreateShipmentViewModel
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class CreateShipmentViewModelProvider(
  private val fragment: Fragment,
  private val qualifier: Qualifier?,
  private val parameters: ParametersDefinition?
) : Function0<ViewModel> {

  /**
   * Each call runs the Koin lookup again, so callers should keep the result.
   */
  override fun invoke(): ViewModel {
    return fragment.getSharedViewModel<CreateShipmentViewModel>(
        qualifier,
        parameters
    )
  }

}
