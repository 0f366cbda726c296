package com.ixvadex.create_shipment.ui.locationDetail

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.doOnLayout
import androidx.core.view.isVisible
import com.google.android.gms.maps.OnMapReadyCallback
import com.ixvadex.Analytics
import com.ixvadex.EventObserver
import com.ixvadex.base.BaseFragment
import com.ixvadex.create_shipment.CreateShipmentActivity
import com.ixvadex.create_shipment.databinding.FragmentLocationDetailBinding
import com.ixvadex.data.model.integrasia.IntegrasiaPayload
import com.ixvadex.data.model.integrasia.ZipcodeByAddressPayload
import com.ixvadex.data.model.locker.LockerDetail
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.extension.showPromptDialog

class LocationDetailFragment : BaseFragment(), OnMapReadyCallback {
    private var binding: FragmentLocationDetailBinding? = null
    var currentLocker: LockerDetail? = null
    private var isPhoneNumValid = false

    /**
     * 0 when the argument type is 0, 101 or 102, otherwise 1; set once in onViewCreated.
     */
    private var routeType = 0
    private var mediumFont: Typeface? = null
    var isRateCalled = false
    val currentLocation = Location()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Analytics.recordSubScreenView(
            requireContext(),
            "Location details Screen",
            LocationDetailFragment::class.java.simpleName
        )
        setParentActivity(activity as CreateShipmentActivity)
        getViewModel().setFirstSelectedLocation(false)
        // 0 shows the pickup icons, 1 the delivery icons
        routeType =
            if (getArgs().type != 101 && getArgs().type != 102 && getArgs().type != 0) 1 else 0
        mediumFont =
            ResourcesCompat.getFont(requireContext(), com.ixvadex.R.font.gotham_bold)

        // setupState runs now, again after the scroll view's first layout (posted, so it waits for
        // the pending layout pass), and on every global layout of the root, so it runs many times
        // over the view's life.
        val doOnLayout = Runnable {
            binding?.scrollView?.doOnLayout { setupState() }
        }
        binding?.scrollView?.post(doOnLayout)
        binding?.root?.viewTreeObserver?.addOnGlobalLayoutListener {
            setupState()
        }
        setupState()
        setupMapView()
        setupScrollView()
        setupPickupCurrentLocation()
        setupQuickAddressList()
        setupAutocompleteLocation()
        handleButtonAction()
        handleTextWatcher()
        setupSaveAddressAction()
        setupDropshipperAction()
        netCoreNudgeEvents()
        if (routeType == 0) {
            binding?.locationImage?.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    com.ixvadex.R.drawable.ic_pickup_purple
                )
            )
            binding?.lockerImage?.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    com.ixvadex.R.drawable.ic_pickup_purple
                )
            )
        } else {
            binding?.locationImage?.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    com.ixvadex.R.drawable.ic_delivery_red
                )
            )
            binding?.lockerImage?.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    com.ixvadex.R.drawable.ic_delivery_red
                )
            )
        }
        getViewModel().onError.observe(viewLifecycleOwner) {
            handleError(it)
        }
        getViewModel().onErrorCheckDataLocationDetail.observe(viewLifecycleOwner) {
            handleErrorCheckDataLocationDetail(it)
        }
        getViewModel().onErrorGroupMultiServiceType.observe(viewLifecycleOwner) {
            handleErrorGroupMultiServiceType(it)
        }
        getViewModel().observablePermissionLocation.observe(viewLifecycleOwner) {
            handlePermissionCheckLocation(it)
        }
        getViewModel().deliveryInstructionEvent.observe(viewLifecycleOwner, EventObserver {
            this.setDeliveryInstruction(it)
            updateDeliveryInstruction()
        })
        getViewModel().successSaveEvent.observe(viewLifecycleOwner) {

        }
        // Copies each field into the existing currentLocation rather than replacing it, since
        // currentLocation is a val and every holder of the reference sees the new values.
        getViewModel().searchLocationObservable.observe(viewLifecycleOwner, EventObserver {
            currentLocation.run {
                address = it.address
                displayAddress = it.displayAddress
                longitude = it.longitude
                latitude = it.latitude
                province = it.province
                regency = it.regency
                district = it.district
                village = it.village
                zipCode = it.zipCode
                timeZoneOffset = it.timeZoneOffset
                administrativeArea = it.administrativeArea
                address_code = it.address_code
                recentCode = it.recentCode
                name = it.name
                phone = it.phone
                email = it.email
                note = it.note
                isPaxelMember = it.isPaxelMember
                isSender = it.isSender
                isContact = it.isContact
                isHeaderAddress = it.isHeaderAddress
                isHome = it.isHome
                isSaved = it.isSaved
                isRecent = it.isRecent
                pointMapClicked = it.pointMapClicked
                phCode = it.phCode
                searchLocation = it.searchLocation
                counterLocation = it.counterLocation
                counterLocations = it.counterLocations
                clusterAreaCode = it.clusterAreaCode
            }
            // Blank name, phone or email from the search result fall back to the view model's
            // dummyLocation values.
            if (currentLocation.name.isEmpty()) currentLocation.name =
                getViewModel().dummyLocation.name
            if (currentLocation.phone.isEmpty()) currentLocation.phone =
                getViewModel().dummyLocation.phone
            if (currentLocation.email.isEmpty()) currentLocation.email =
                getViewModel().dummyLocation.email
            // Cleared for each new search result, before updateLocation runs.
            isRateCalled = false
            updateLocation()
            // A null counter list counts as empty, so the counter dialog opens only when there are
            // two or more counters.
            if ((this.currentLocation.counterLocations
                    ?: emptyList()).size > 1
            )
                openCounterListDialog()
            // For the "PAXEL RECYCLE" service the Done button is not enabled here; the bank list
            // is fetched instead.
            if (getViewModel().getShipmentServiceType() == "PAXEL RECYCLE")
                getViewModel().getBankList(this.currentLocation)
            else binding?.buttonDone?.isEnabled = true
        })
        // True shows the progress bar and hides the buttons; false or null shows the buttons.
        getViewModel().observableNoWasteBank.observe(viewLifecycleOwner) {
            binding?.progressbar?.isVisible = it == true
            binding?.containerButton?.isVisible = it != true
        }
        // Locker search results are observed only for pickup (routeType 0) when useLocker is 0.
        if (routeType == 0 && getViewModel().useLocker == 0) {
            getViewModel().searchLockerObservable.observe(viewLifecycleOwner, EventObserver { locker ->
                this.currentLocker = locker
                // A null locker address becomes an empty string.
                val data = Location(
                    address = locker.address ?: "",
                    name = locker.name,
                    longitude = locker.latitude.toString(),
                    latitude = locker.longitude.toString()
                )

                val paylaod = ZipcodeByAddressPayload(
                    listOf(
                        IntegrasiaPayload(
                            address = data.address,
                            address_local_language = data.displayAddress,
                            latitude = data.latitude,
                            longitude = data.longitude
                        )
                    )
                )

                // The zipcode callback ignores both of its arguments.
                getViewModel().getZipcodeByAddress(
                    paylaod,
                    data
                ) { _, _ ->
                }
            })
        }
        getViewModel().successUpdateEvent.observe(viewLifecycleOwner) {
        }
        getViewModel().responsePermissionContactEvent.observe(viewLifecycleOwner) {
        }
        getViewModel().observableMultiCoverage.observe(viewLifecycleOwner) {
        }
        getViewModel().ratesByZipcodeResult.observe(viewLifecycleOwner) {
        }
        getViewModel().observableFeaturedLocation.observe(viewLifecycleOwner) {
        }
        getViewModel().cancelSelectLockerEvent.observe(viewLifecycleOwner) {
        }
        getViewModel().openDialogChangeServiceEvent.observe(viewLifecycleOwner) { list ->
        }
        setupUIData()
        // History is requested for the current routeType, so pickup and delivery are loaded
        // separately.
        getViewModel().getLocationHistory(this.routeType)
        // A change in phone validity reruns updateLocation with the new flag.
        getViewModel().isPhoneNumValid.observe(viewLifecycleOwner) {
            this.isPhoneNumValid = it
            updateLocation()
        }
        // The save container and its progress bar are never visible together.
        getLocationViewModel().isLoading.observe(viewLifecycleOwner) {
            binding?.containerSave?.isVisible = !it
            binding?.progressbarSave?.isVisible = it
        }
        getLocationViewModel().isSavedEvent.observe(viewLifecycleOwner) {
        }
        getLocationViewModel().onError.observe(viewLifecycleOwner) {
            handleGetUserAddressesErrorUi(it)
        }
        // An address that is already saved needs confirmation before the same setSaveAddress call
        // the else branch makes; cancel does nothing.
        getLocationViewModel().isExistInSavedAddressEvent.observe(viewLifecycleOwner, EventObserver {
            if (it) {
                showPromptDialog(
                    getString(com.ixvadex.R.string.already_saved_title),
                    getString(com.ixvadex.R.string.already_saved_body),
                    getString(com.ixvadex.R.string.replace),
                    getString(com.ixvadex.R.string.cancel),
                    DialogCallback.AlertCallback { getLocationViewModel().setSaveAddress(it) },
                    DialogCallback.AlertCallback { }
                )
            } else getLocationViewModel().setSaveAddress(it)
        })
        // A successful save or delete reloads the saved address list, as the first load at the end
        // of this method does.
        getLocationViewModel().successSaveEvent.observe(viewLifecycleOwner) {
            getLocationViewModel().getUserSavedAddress()
        }
        getLocationViewModel().successDeleteEvent.observe(viewLifecycleOwner) {
            getLocationViewModel().getUserSavedAddress()
        }
        getLocationViewModel().getUserSavedAddress()
    }
}
