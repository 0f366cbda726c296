/*
 * Lets the user choose a location by moving a map and turns the spot where the camera comes to
 * rest into an address. onActivityCreated sets up labels and buttons and asks for the map; once it
 * is ready, onMapReady styles it and calls setupLocationHandler, which places the camera and
 * installs a debounced camera-idle listener that geocodes the camera target. mCurrentLocation is
 * the state everything shares: device fixes, the view model's stored locations and geocoding
 * results all write it, while camera moves, zoom buttons, the address texts and the select button
 * read it. On select, a zipcode lookup adds administrative fields, and the view model's add and
 * edit flags decide whether to open the contact form, pop back to it, or save and return the
 * location.
 */
package com.ixvadex.pages.locationSelector.pointOnMap

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.ixvadex.Analytics
import com.ixvadex.R
import com.ixvadex.data.model.integrasia.IntegrasiaPayload
import com.ixvadex.data.model.integrasia.ZipcodeByAddressPayload
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.databinding.FragmentPointOnMapBinding
import com.ixvadex.extension.px
import com.ixvadex.extension.gone
import com.ixvadex.extension.invisible
import com.ixvadex.extension.visible
import com.ixvadex.pages.locationSelector.LocationActivity
import com.ixvadex.pages.locationSelector.LocationSelectorViewModel
import java.util.TimeZone
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class PointOnMapFragment : Fragment(), OnMapReadyCallback {
    /**
     * Assigned in onActivityCreated by casting the host activity, so hosting this fragment in any
     * other activity throws a ClassCastException there.
     */
    lateinit var parentActivity: LocationActivity
    /**
     * Koin's sharedViewModel resolves the instance scoped to the host activity, so type, flags and
     * stored locations written here are visible to that activity's other fragments.
     */
    private val viewModel: LocationSelectorViewModel by sharedViewModel()

    /**
     * Used for the first camera position, and restored on every moveToCurrentLocation call.
     */
    private val DEFAULT_MAP_ZOOM = 17f
    /**
     * Only assigned in onMapReady; every access before the map is ready throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mMap: GoogleMap
    var mCurrentLocation : Location?=null
    /**
     * All view access goes through safe calls, so UI updates become no-ops whenever this is null.
     */
    private var binding: FragmentPointOnMapBinding? = null
    private var requestCode = 0
    /**
     * Debounce timer for reverse geocoding; a new camera-idle event cancels the pending one before
     * starting another.
     */
    private var timer: CountDownTimer? = null
    /**
     * Only the zoom buttons and moveToCurrentLocation change this; it is never read back from the
     * camera.
     */
    private var zoom = DEFAULT_MAP_ZOOM

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = FragmentPointOnMapBinding.inflate(inflater, container, false).also {
        binding = it
    }.root

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        context?.let { context ->
            val screenName: String = PointOnMapFragment::class.java.simpleName
            Analytics.recordSubScreenView(context, "Point On Map Screen", screenName)
        }
        // Must run before the setup calls below, because their listeners and callbacks all
        // dereference parentActivity.
        parentActivity = activity as LocationActivity
        setupMapView()
        handleUIChangedByType()
        handleButtonAction()
        handleObservable()
    }

    override fun onResume() {
        super.onResume()
        parentActivity.hideKeyboard()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling here stops a pending onFinish from geocoding and writing to the UI after the
        // view is gone.
        timer?.cancel()
    }

    private fun setupLocationHandler() {
        if (parentActivity.mLocationPermissionHandler.isGranted()){

            lifecycleScope.launch {
                // A stored location counts only when both coordinates are non-empty and not
                // exactly "0". For example, latitude "0.0" passes this check, while "" or "0"
                // falls through to a fresh device fix.
                if (
                    viewModel.currentLocationHandled.latitude?.isNotEmpty() == true && viewModel.currentLocationHandled.latitude != "0" &&
                    viewModel.currentLocationHandled.longitude?.isNotEmpty() == true && viewModel.currentLocationHandled.longitude != "0"
                ) {
                    mCurrentLocation = viewModel.currentLocationHandled
                    moveToCurrentLocation()
                } else {
                    // A null fix is ignored, leaving the camera and mCurrentLocation unchanged.
                    parentActivity.mLocationHandler.updateCurrentLocation {
                        it?.let { currentLocation ->
                            viewModel.currentLocationPosition = currentLocation
                            mCurrentLocation = currentLocation
                            moveToCurrentLocation()
                        }
                    }
                }
            }

        } else parentActivity.mLocationPermissionHandler.requestPermission()

        // Fires after every camera movement, including the programmatic moveCamera calls in this
        // class, so each jump is geocoded as well.
        mMap.setOnCameraIdleListener{
            timer?.cancel()
            // onFinish runs 2000 ms after the camera settles. The 1000 ms ticks do nothing.
            timer = object : CountDownTimer(2000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                }
                override fun onFinish() {
                    // Geocodes the camera target, not mCurrentLocation. The address text and
                    // select button are refreshed only when a non-null location comes back;
                    // otherwise only the loading indicator ends.
                    parentActivity.mLocationHandler.getLocationTagging(mMap.cameraPosition.target.latitude, mMap.cameraPosition.target.longitude)?.let { location ->
                        mCurrentLocation = location
                        updateUI()
                    } ?: binding?.loadingIndicator?.gone()
                }
            }

            timer?.start()
            // Shows the loading state at once: the address texts are hidden and selection is
            // disabled until onFinish runs.
            updateUI(true)
        }


        mCurrentLocation = if (viewModel.currentLocationHandled.latitude?.isNotEmpty() == true && viewModel.currentLocationHandled.latitude != "0" && viewModel.currentLocationHandled.longitude?.isNotEmpty() == true && viewModel.currentLocationHandled.longitude != "0"){
            viewModel.currentLocationHandled
        }else viewModel.currentLocationPosition

        moveToCurrentLocation()
        // Leaves the loading state and enables selection with whatever address the chosen location
        // already carries.
        updateUI()

    }

    private fun handleObservable() {
        // Reacts to permission updates. Nothing happens on denial; on a grant it does the same map
        // setup as onMapReady.
        viewModel.observablePermissionLocation.observe(viewLifecycleOwner){
            if (parentActivity.mLocationPermissionHandler.isGranted()){
                binding?.buttonLocationLayout?.visible()
                mMap.isMyLocationEnabled = true
                // The map's built-in button stays off; buttonLocation in the layout fetches a
                // fresh fix instead.
                mMap.uiSettings.isMyLocationButtonEnabled = false
            }
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {

        mMap = googleMap
        mMap.setMapStyle( MapStyleOptions.loadRawResourceStyle( requireContext(), R.raw.map_style ) )


        // Equal top and bottom padding keep the camera target at the vertical middle of the view
        // while insetting the map controls.
        mMap.setPadding(0,64.px,0, 64.px)
        if (parentActivity.mLocationPermissionHandler.isGranted()){
            binding?.buttonLocationLayout?.visible()
            mMap.isMyLocationEnabled = true
            mMap.uiSettings.isMyLocationButtonEnabled = false
        }

        binding?.buttonZoomLayout?.visible()
        mMap.isBuildingsEnabled = false


        // Gives the camera a fixed starting target; setupLocationHandler then moves it
        // immediately.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(-6.1753924, 106.8271528), DEFAULT_MAP_ZOOM))
        setupLocationHandler()

    }

    fun moveToCurrentLocation() {
        val latLng = LatLng(mCurrentLocation?.latitude?.toDouble() ?: 0.0,mCurrentLocation?.longitude?.toDouble() ?: 0.0)
        zoom = DEFAULT_MAP_ZOOM
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(latLng.latitude,latLng.longitude), DEFAULT_MAP_ZOOM))
    }

    /**
     * Centres on mCurrentLocation, not on the current camera target. Example: zoom 17 with a max
     * of 21 gives 18; once zoom reaches the max it stays there.
     */
    private fun zoomInLocation() {
        val latLng = LatLng(mCurrentLocation?.latitude?.toDouble() ?: 0.0,mCurrentLocation?.longitude?.toDouble() ?: 0.0)

        if (zoom < mMap.maxZoomLevel) zoom += 1f
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(latLng.latitude,latLng.longitude), zoom))
    }

    /**
     * The mirror of zoomInLocation. Example: 17 becomes 16; zoom stops changing once it reaches
     * minZoomLevel.
     */
    private fun zoomOutLocation() {
        val latLng = LatLng(mCurrentLocation?.latitude?.toDouble() ?: 0.0,mCurrentLocation?.longitude?.toDouble() ?: 0.0)

        if (zoom > mMap.minZoomLevel) zoom -= 1f
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(latLng.latitude,latLng.longitude), zoom))
    }

    private fun updateUI(isLoading:Boolean = false) {
        if (isLoading){
            binding?.loadingIndicator?.visible()
            binding?.textDisplayAddress?.invisible()
            binding?.textAddress?.invisible()
            binding?.buttonSelectAddress?.isEnabled = false
        }else{
            binding?.loadingIndicator?.gone()
            binding?.textDisplayAddress?.visible()
            binding?.textAddress?.visible()
            binding?.buttonSelectAddress?.isEnabled = true
        }


        // The texts are refreshed in both states. While loading they are invisible, so the
        // previous address stays hidden until the next call.
        binding?.textDisplayAddress?.text = mCurrentLocation?.displayAddress
        binding?.textAddress?.text = mCurrentLocation?.address
    }


    private fun setupMapView() {
        // Needs a SupportMapFragment with id mapView in the child fragment manager; otherwise the
        // cast throws.
        val mapFragment = childFragmentManager.findFragmentById(R.id.mapView) as SupportMapFragment
        mapFragment.getMapAsync(this)
    }

    private fun handleButtonAction() {
        binding?.buttonBack?.setOnClickListener {
            activity?.onBackPressed()
        }

        // Unlike setupLocationHandler, this always asks for a fresh device fix and ignores the
        // view model's stored location.
        binding?.buttonLocation?.setOnClickListener {
            if (parentActivity.mLocationPermissionHandler.isGranted()){
                lifecycleScope.launch {
                    parentActivity.mLocationHandler.updateCurrentLocation {
                        it?.let { currentLocation ->
                            viewModel.currentLocationPosition = currentLocation
                            mCurrentLocation = currentLocation
                            moveToCurrentLocation()
                        }
                    }
                }
            }else parentActivity.mLocationPermissionHandler.requestPermission()
        }

        binding?.buttonZoomIn?.setOnClickListener{
            zoomInLocation()
        }

        binding?.buttonZoomOut?.setOnClickListener{
            zoomOutLocation()
        }

        binding?.buttonSelectAddress?.setOnClickListener {
            val navController = findNavController()
            val currentFragmentId = navController.currentDestination?.id


            // These fallbacks feed only the zipcode request; newLocation below falls back to ""
            // for its coordinates instead.
            val address             = mCurrentLocation?.address ?: ""
            val displayAddress      = mCurrentLocation?.displayAddress ?: ""
            val addressLatitude     = mCurrentLocation?.latitude ?: "0.0"
            val addressLongitude    = mCurrentLocation?.longitude ?: "0.0"
            // newLocation is built from this captured reference. The analytics event reads
            // mCurrentLocation again when the response arrives, which can differ if the camera
            // moved in the meantime.
            val selectedLocation    = mCurrentLocation

            val listIntegrasiaPayload = listOf(IntegrasiaPayload(
                address = address,
                displayaddress = displayAddress,
                latitude = addressLatitude,
                longitude = addressLongitude
            ))


            val dataPayload = ZipcodeByAddressPayload(
                addresses = listIntegrasiaPayload,
            )


            // An empty response does nothing, so nothing is saved and nothing is navigated to.
            // Only the first result is used. timeZoneOffset truncates the raw offset to whole
            // hours: UTC+7 gives 25,200,000 / 3,600,000 = 7, and UTC+5:30 gives 19,800,000 /
            // 3,600,000 = 5.
            viewModel.getZipcodeByAddress(
                dataPayload,
                onResult = { response ->

                    response.firstOrNull()?.let { integrasiaResponse ->
                        val newLocation = Location(
                            id = "",
                            name = "",
                            address = selectedLocation?.address ?: "",
                            displayAddress = selectedLocation?.displayAddress ?: "",
                            longitude = selectedLocation?.longitude ?: "",
                            latitude = selectedLocation?.latitude ?: "",
                            province = integrasiaResponse.provinsi ?: "",
                            regency = integrasiaResponse.kabkot ?: "",
                            district = integrasiaResponse.kecamatan ?: "",
                            village = integrasiaResponse.desa ?: "",
                            zipCode = integrasiaResponse.post_code ?: "",
                            timeZoneOffset = TimeZone.getDefault().rawOffset / (1000 * 60 * 60),
                            administrativeArea = integrasiaResponse.provinsi ?: "",
                            phCode = integrasiaResponse.ph_code ?: "",
                            clusterAreaCode = integrasiaResponse.cluster_area_code ?: "",
                        )


                        println("TAG SelectAddressViaMao Loc => $mCurrentLocation")

                        // "Address Page" is "Sender" only for type 0, so type 10 is reported as
                        // "Receiver". A null or empty service type is reported as "SAMEDAY".
                        Analytics.recordEvent(
                            requireContext(),
                            "Select Address Via Map",
                            hashMapOf<String, Any>(
                                Pair("Login Status", viewModel.isSignIn),
                                Pair("Address Page", if (viewModel.type == 0) "Sender" else "Receiver"),
                                Pair("Service Type", (viewModel.shipmentServiceType ?: "").ifEmpty { "SAMEDAY" }),
                                Pair("Shipment Creation Type", viewModel.shipmentType ?: ""),
                                Pair("App Version", Analytics.getUserAppVersion()),
                                Pair("Full Address", mCurrentLocation?.address ?: ""),
                                Pair("Displayed Address", mCurrentLocation?.displayAddress ?: ""),
                                Pair("City", integrasiaResponse.desa ?: mCurrentLocation?.village ?: ""),
                                Pair("District", integrasiaResponse.kecamatan ?: ""),
                                Pair("Subdistrict", integrasiaResponse.kabkot ?: ""),
                                Pair("Zipcode", integrasiaResponse.post_code ?: mCurrentLocation?.zipCode ?: ""),
                                Pair("Latitude", mCurrentLocation?.latitude ?: ""),
                                Pair("Longitude", mCurrentLocation?.longitude ?: ""),
                            ), isSendFirebase = true
                        )
                        //check if add/edit new address, otherwise return the location
                        when {
                            // Branches are checked top to bottom and the first match wins.
                            // Example: isNewAddress true and isEditAddress false navigates forward
                            // to the contact form. The same flags with isEditAddress true reach
                            // the third branch instead.
                            viewModel.isNewAddress && !viewModel.isEditAddress -> {
                                viewModel.updateAddress(newLocation)
                                val action = PointOnMapFragmentDirections.actionPointOnMapFragmentToNewContactFragment()
                                findNavController().navigate(action)
                            }
                            viewModel.isAddHomeAddress && !viewModel.isEditAddress -> {
                                viewModel.updateAddress(newLocation)
                                val action = PointOnMapFragmentDirections.actionPointOnMapFragmentToNewContactFragment()
                                findNavController().navigate(action)
                            }
                            viewModel.isNewAddress && viewModel.isEditAddress -> {
                                viewModel.updateAddress(newLocation)
                                // Passing false keeps newContactFragment on the stack and removes
                                // only the screens above it.
                                findNavController().popBackStack(R.id.newContactFragment, false)
                            }
                            viewModel.isAddHomeAddress && viewModel.isEditAddress -> {
                                viewModel.updateAddress(newLocation)
                                findNavController().popBackStack(R.id.newContactFragment, false)
                            }
                            else -> {
                                // Reached when neither isNewAddress nor isAddHomeAddress is set,
                                // whatever isEditAddress holds.
                                returnLocation(newLocation)
                            }
                        }
                    }

                }
            )
        }

    }

    /**
     * The address must be stored in the view model before saveLocation is called, which is why
     * updateAddress comes first.
     */
    fun returnLocation(location: Location){
        viewModel.updateAddress(location)
        viewModel.saveLocation()
    }

    /**
     * The types are used only as given. Types 0, 10, 1 and 11 hide imgPin and show the description
     * layout. Type 4 and every other type keep the pin, set its image and never change the
     * description layout.
     */
    private fun handleUIChangedByType() {
        when(viewModel.type) {
            0, 10 -> {
                binding?.let { binding ->
                    binding.imgPin.invisible()
                    binding.layoutDescCursorMap.visibility = View.VISIBLE
                    binding.textDisplayTitle.setText(R.string.select_address_pickup)
                    binding.ivIconType.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_pickup_purple))
                }
            }

            1, 11 -> {
                binding?.let { binding ->
                    binding.imgPin.invisible()
                    binding.layoutDescCursorMap.visibility = View.VISIBLE
                    binding.textDisplayTitle.setText(R.string.select_address_arrival)
                    binding.ivIconType.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_delivery_red))
                }
            }
            // Type 4 differs from the default branch only in its title string.
            4 -> {
                binding?.imgPin?.setImageResource(R.drawable.ic_location_pickup)
                binding?.textDisplayTitle?.setText(R.string.select_locker_location)

            }
            else -> {
                binding?.imgPin?.setImageResource(R.drawable.ic_location_pickup)
                binding?.textDisplayTitle?.setText(R.string.select_save_address_location)
            }
        }
    }
}
