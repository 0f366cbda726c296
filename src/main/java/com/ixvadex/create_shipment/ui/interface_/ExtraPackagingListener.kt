/*
 * Callbacks for the current extra packaging selection and for an argument-free limit signal.
 */
package com.ixvadex.create_shipment.ui.interface_

import com.ixvadex.data.model.settings.ExtraPackaging

interface ExtraPackagingListener {
  fun onChange(selected: List<ExtraPackaging>)
  fun onLimit()
}
