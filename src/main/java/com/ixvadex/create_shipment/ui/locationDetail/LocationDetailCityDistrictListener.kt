/*
 * Bottom-sheet item listener that closes the sheet on any click and ignores the selected string.
 */
package com.ixvadex.create_shipment.ui.locationDetail

import android.app.Dialog
import com.ixvadex.bottomsheet.SelectionCenterBottomSheet

internal class LocationDetailCityDistrictListener: SelectionCenterBottomSheet.DialogListener {
    override fun onItemClicked(dialog: Dialog, data: String) {
        dialog.dismiss()
    }
  }
