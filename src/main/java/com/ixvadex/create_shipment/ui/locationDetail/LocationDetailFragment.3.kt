package com.ixvadex.create_shipment.ui.locationDetail

import android.graphics.Rect
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.ixvadex.AppError
import com.ixvadex.DialogUtils
import com.ixvadex.R
import com.ixvadex.base.BaseFragment
import com.ixvadex.create_shipment.databinding.FragmentLocationDetailBinding
import com.ixvadex.create_shipment.dialog.changeService.ChangeServiceDialog
import com.ixvadex.data.model.locker.LockerDetail
import com.ixvadex.data.model.settings.MultiServiceMenu
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.data.model.shipment.response.RatesByZipcodeResponse
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.extension.dismissLoading
import com.ixvadex.extension.gone
import com.ixvadex.extension.showLoading
import com.ixvadex.extension.toast
import com.ixvadex.extension.translateShipmentType
import com.ixvadex.extension.visible

class LocationDetailFragment : BaseFragment(), OnMapReadyCallback {

    private var quickAddressAdapter: QuickAddressAdapter? = null
    private var mMap: GoogleMap? = null
    private var binding: FragmentLocationDetailBinding? = null
    private val currentLocation: Location = Location()
    private var isPhoneNumValid: Boolean = false
    private var currentLocker: LockerDetail? = null
    private var routeType = 0
    private var oosOrOOC: Boolean = false

    private fun onViewCreatedLambda0() {
        binding?.scrollView?.scrollTo(0, binding?.textLocationNote?.bottom ?: 0)
    }

    private fun onViewCreatedLambda2() {
        val r = Rect()
        binding?.root?.getWindowVisibleDisplayFrame(r)
        val screenHeight = binding?.root?.rootView?.height ?: 0
        // r.bottom is the position above soft keypad or device button.
        // if keypad is shown, the r.bottom is smaller than that before.
        val keypadHeight = screenHeight - r.bottom;

        // Worked example: with a 2000 px root view and r.bottom at 1400, the gap is 600, which is
        // above 300 (15%), so the keyboard counts as open.
        if (keypadHeight > screenHeight * 0.15) {
            // postValue lets this run off the main thread; observers get only the latest value.
            viewModel.keyboarOpened.postValue(true)
        } else {
            viewModel.keyboarOpened.postValue(false)
        }
    }

    private fun onViewCreatedLambda3(e: AppError) {
        observerOnError(e)
    }

    private fun onViewCreatedLambda4(e: AppError) {
        observerOnError(e)
    }

    private fun onViewCreatedLambda5(e: AppError) {
        observerOnError(e)
    }

    private fun onViewCreatedLambda6(b: Boolean?) {
        // The my-location layer needs the permission, but updateLocation runs either way.
        if (parentActivity.mLocationPermissionHandler.isGranted()){
            mMap?.isMyLocationEnabled = true
        }
        updateLocation()
    }

    private fun onViewCreatedLambda7(b: Boolean?) {
        setContactDetail()
    }

    /**
     * True disables Done until a later rate response enables it again.
     */
    private fun onViewCreatedLambda8(b: Boolean) {
        if (b) {
            oosOrOOC = true
            binding?.buttonDone?.isEnabled = false
            noWasteBankAddressFound()
        } else {
            oosOrOOC = false
            binding?.buttonDone?.isEnabled = true
        }
    }

    private fun onViewCreatedLambda9(b: Boolean?) {
        activity?.toast("Address updated")
        // Branch order matters, because only the first true branch runs. The recycle flow is
        // checked before any route logic.
        when {
            "PAXEL RECYCLE" == viewModel.shipmentServiceType -> {
                if (viewModel.isFirstWasteType) {
                    viewModel.getPaxelRecyleLimit()
                    findNavController().navigate(LocationDetailFragmentDirections.actionLocationDetailFragmentToWasteType(
                            501
                    ))
                } else {
                    findNavController().popBackStack()
                }
            }
            (routeType == 0 && viewModel.isFirstClick
                    && viewModel.shipmentType.translateShipmentType() != "Draft"
                    && viewModel.shipmentType.translateShipmentType() != "Frequent"
                    && viewModel.shipmentType.translateShipmentType() != "Last Sent") -> {
                // isFirstClick is cleared before navigating, so coming back here does not start
                // the other leg again. Route 0 opens the next screen with 201, and route 1 with
                // 101.
                viewModel.isFirstClick = false
                viewModel.dummyLocation = Location()
                findNavController().navigate(LocationDetailFragmentDirections.actionLocationDetailFragmentToLocationDetailFragment(201))

            }
            (routeType == 1 && viewModel.isFirstClick
                    && viewModel.shipmentType.translateShipmentType() != "Draft"
                    && viewModel.shipmentType.translateShipmentType() != "Frequent"
                    && viewModel.shipmentType.translateShipmentType() != "Last Sent") -> {
                viewModel.isFirstClick = false
                viewModel.dummyLocation = Location()
                findNavController().navigate(LocationDetailFragmentDirections.actionLocationDetailFragmentToLocationDetailFragment(101))

            }
            viewModel.isFirstSelectedService -> {
                findNavController().navigate(LocationDetailFragmentDirections.actionLocationDetailFragmentToSelectServiceFragment())
            }
            viewModel.isFirstPackageDetail || viewModel.packageSize == null-> {
                viewModel.isFirstForceService = false
                viewModel.getItemTypeAlvaboard()
                viewModel.getExtraPackagingData()
                viewModel.getItemTypes()

                if (viewModel.isOrderConsultEnabled) {
                    viewModel.checkOrderConsult(viewModel.generateOrderConsultRequest())
                }

                findNavController().navigate(
                    LocationDetailFragmentDirections.actionLocationDetailFragmentToPackageDetailFragment(
                        if (args.type == 101 || args.type == 201) {
                            401
                        } else {
                            402
                        }
                    )
                )
            }
            viewModel.packageSize != null -> {
                // A routeType other than 0 or 1 stays on this screen.
                when (routeType) {
                    0 -> {
                        if (!viewModel.isDirectToAboutSender) {
                            findNavController().popBackStack()
                        }
                    }
                    1 -> {
                        if (!viewModel.isDirectToAboutRecipient) {
                            findNavController().popBackStack()
                        }
                    }
                }
            }

        }
    }

    private fun onViewCreatedLambda10(b: Boolean) {
            if (b){
                readContactFromIntent()
            }
    }

    /**
     * A null or empty list leaves the button state as it is; this observer only enables.
     */
    private fun onViewCreatedLambda11(response: List<RatesByZipcodeResponse>?) {
        if (!response.isNullOrEmpty()){
            oosOrOOC = false
            viewModel.isRateValid = true
            binding?.buttonDone?.isEnabled = true
        }
    }

    /**
     * A null rate disables Done and marks the rate as not valid.
     */
    private fun onViewCreatedLambda14(b: RatesByZipcodeResponse?) {
        if (b != null) {
            oosOrOOC = false
            viewModel.isRateValid = true
            binding?.buttonDone?.isEnabled = true
        }else{
            oosOrOOC = true
            viewModel.isRateValid = false
            binding?.buttonDone?.isEnabled = false
        }
    }

    private fun onViewCreatedLambda15(b: List<Location>) {
        quickAddressAdapter?.notifyDataSetChanged(b)
        // Quick addresses are shown only for a user who is not a guest, when useLocker is not 0,
        // the list is not empty, and routeType is 0.
        if (!viewModel.asGuest && viewModel.useLocker != 0 && quickAddressAdapter?.items?.isNotEmpty() == true && routeType == 0
        ) {
            binding?.quickAddressList?.visible()
        } else binding?.quickAddressList?.gone()
    }
    private fun onViewCreatedLambda16(t: Boolean?) {
        // Route 0 goes back when neither locker use nor a chosen locker is set.
        if (routeType == 0 && viewModel.useLocker == 0 && currentLocker == null) {
            findNavController().popBackStack()
        }
    }

    private fun onViewCreatedLambda21(responses: List<RatesByZipcodeResponse>) {
        val mentioned = ArrayList<MultiServiceMenu>()
        // The list from toMutableList is a new list, but its items are the view model's own
        // objects, so the changes made to them below stay on them.
        for (dataResponse in viewModel.multiServiceType.toMutableList()) {
            var response: RatesByZipcodeResponse? = null
            var dataResponseService = dataResponse.serviceName
            // "INSTANT" is matched as "INSTANT MULTIDROP" when there is more than one destination,
            // and as "INSTANT GOSEND" otherwise.
            if(dataResponse.serviceName.equals("INSTANT", true)){
                dataResponseService = if(viewModel.currentMultiDestinationLocation.size >  1){
                    "INSTANT MULTIDROP"
                }else{
                    "INSTANT GOSEND"
                }
            }else{
                dataResponseService = dataResponse.serviceName
            }

            for (data in responses) {
                val nameResponse = data.serviceName?.replace(" ", "")

                // Spaces are removed on both sides and case is ignored, so "Instant GoSend"
                // matches "INSTANT GOSEND". The first response that contains the name wins.
                if (nameResponse != null && nameResponse.contains(
                        "${dataResponseService.replace(" ", "")}",
                        true
                    )
                ) {
                    response = data
                    break
                }
            }
            // A service with no matching rate is left out of the dialog. A matched one takes the
            // response's service name and is marked available.
            response?.let {
                dataResponse.apply {
                    serviceType = it.serviceName ?: ""
                    available = true
                }
                mentioned.add(dataResponse)
            }
        }

        // Language falls back to "id". Only "en" gets the English text; any other value gets
        // descriptionBahasa.
        val language = viewModel.getUserData()?.language ?: "id"

        var contentText = viewModel.getContentText()?.find { it.name == "out_of_service_2" }

        val dialog = ChangeServiceDialog.newInstance(
            getString(R.string.notes), if(language.equals("en")) contentText?.description ?: "" else contentText?.descriptionBahasa ?: "", mentioned, language,
            getString(R.string.ok),getString(R.string.cancel)
        )
        dialog.setOkListener(object : ChangeServiceDialog.DialogListener{
            override fun onItemClick(pos: Int, item: MultiServiceMenu) {
                viewModel.serviceType = item.serviceName ?: ""
                viewModel.serviceCode = serviceCodeTranslator(item.serviceName ?: "")
                // Old rates are cleared after the service changes.
                viewModel.getRatesByZipcode.clear()
                activity?.let { DialogUtils.dismissDialog(it.supportFragmentManager) }
            }
        })
        dialog.setCancelListener(object : DialogCallback.AlertCallback{
            override fun onClick() {
                // Cancelling closes the whole activity, not just this screen.
                activity?.finish()

            }
        })
        DialogUtils.showDialog(dialog, false, childFragmentManager)
    }


    private fun onViewCreatedLambda22(b: Boolean) {
        isPhoneNumValid = b
        binding?.buttonDone?.isEnabled = btnDoneValidation()
    }

    private fun onViewCreatedLambda23(b: Boolean) {
        if (b) {
            showLoading()
        } else {
            dismissLoading()
        }
    }

    private fun onViewCreatedLambda26(addressCode: String) {
        // An empty code marks the location as not saved and tints the save button cyanblue instead
        // of the accent colour.
        if (addressCode.isNotEmpty()) {
            currentLocation.address_code = addressCode
            currentLocation.saved = true
            // With no context the tint is skipped, but the location fields are still updated.
            if (context != null) {
                binding?.buttonSave?.setColorFilter(
                    ContextCompat.getColor(
                        context!!,
                        R.color.colorAccent
                    )
                )
            }
        } else {
            currentLocation.address_code = ""
            currentLocation.saved = false
            if (context != null) {
                binding?.buttonSave?.setColorFilter(
                    ContextCompat.getColor(
                        context!!,
                        R.color.cyanblue
                    )
                )
            }
        }
    }

    private fun onViewCreatedLambda27(e: AppError) {
        observerOnError(e)
    }


}
