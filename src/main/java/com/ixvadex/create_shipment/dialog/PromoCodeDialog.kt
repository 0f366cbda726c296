/*
 * Shows a bottom sheet with a promo-list button that opens the reward screen through
 * ModuleNavigator. The target activity is given by its class name as a string. The button listener
 * is attached in onActivityCreated, once the view exists.
 */
package com.ixvadex.create_shipment.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixvadex.ModuleNavigator
import com.ixvadex.create_shipment.R
import com.ixvadex.create_shipment.R.id as IdResources

class PromoCodeDialog : BottomSheetDialogFragment() {


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_promo_code, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        handleActionButton()
    }

    fun handleActionButton() {
        requireView().findViewById<TextView>(IdResources.buttonPromoList).setOnClickListener {
            // The host activity must be an AppCompatActivity; otherwise this cast throws when the
            // button is tapped.
            ModuleNavigator().navigate(requireActivity() as AppCompatActivity,
                    "com.ixvadex.reward.RewardActivity")
        }
    }


}
