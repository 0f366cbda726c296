package com.ixvadex.create_shipment.ui.emptyPage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.ixvadex.base.BaseFragment
import com.ixvadex.create_shipment.CreateShipmentViewModel
import com.ixvadex.create_shipment.databinding.FragmentEmptyCreateShipmentBinding
import com.ixvadex.data.source.Prefs
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Blank entry of the create-shipment graph: it sends the user on to the first screen that fits
 * the shipment, the recycle onboarding for recycle orders (unless the user chose not to see it
 * again) and the shipment form otherwise.
 */
class EmptyCreateShipmentFragment : BaseFragment() {

    private val viewModel: CreateShipmentViewModel by sharedViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentEmptyCreateShipmentBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findNavController().navigate(
            if (viewModel.shipmentServiceType == "PAXEL RECYCLE" && viewModel.directToOnBoardingRecycle &&
                Prefs(requireContext()).onboardingRecycle) {
                EmptyCreateShipmentFragmentDirections.actionEmptyCreateShipmentFragmentToOnBoardingRecycle()
            } else {
                EmptyCreateShipmentFragmentDirections.actionEmptyCreateShipmentFragmentToCreateShipmentFragment()
            }
        )
    }
}
