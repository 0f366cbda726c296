package com.ixvadex.create_shipment.ui.createShipment

import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.activityViewModels
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixvadex.EventObserver
import com.ixvadex.base.BaseFragment
import com.ixvadex.create_shipment.CreateShipmentViewModel
import com.ixvadex.create_shipment.R.id as IdResources
import com.ixvadex.data.model.settings.MultiServiceMenu
import com.ixvadex.data.model.shipment.request.RatesByZipcodePayload
import com.ixvadex.extension.gone
import com.ixvadex.extension.invisible
import com.ixvadex.extension.visible
import com.ixvadex.utils.DateUtils
import java.util.Calendar
import java.util.Date

class CreateShipmentFragment : BaseFragment() {

  var googleMap: GoogleMap? = null

  private val viewModel: CreateShipmentViewModel by activityViewModels()
  private lateinit var bottomSheetCreateShipmentBehavior: BottomSheetBehavior<NestedScrollView>
  var mBottomSheetDialog: BottomSheetDialog? = null
  private lateinit var marker: Marker
  private var currentLocation: LatLng? = null

  private lateinit var mapView: MapStateManager
  private lateinit var mapManager: CreateShipmentMapManager
  private lateinit var uiManager: CreateShipmentUIManager
  private lateinit var dialogManager: CreateShipmentDialogManager
  private lateinit var navigationHelper: CreateShipmentNavigationHandler
  private lateinit var multiServiceAdapter: MultiServiceAdapter
  private lateinit var multiServiceInDialogAdapter: MultiServiceAdapter

  private var isInitialLoad = true

  /**
   * Registers this screen's observers on viewLifecycleOwner and fills the destination views. It
   * must run only while the fragment has a view, since viewLifecycleOwner and view!! need one.
   * Each call adds another set of observers.
   */
  private fun onLocationStateUpdate() {
    updatePickupUI()
    viewModel.pickupNameEvent.observe(viewLifecycleOwner, EventObserver { (name, phone) ->
      viewModel.currentPickupLocation.name = name
      viewModel.currentPickupLocation.phone = phone

      updatePickupUI()
    })

    viewModel.currentLocationEvent.observe(viewLifecycleOwner, EventObserver {
      // The pickup point takes the user's own name and phone, with "" when userData is null.
      // currentLocation below gets the same place with blank contact fields.
      viewModel.currentPickupLocation.name = viewModel.userData?.fullName() ?: ""
      viewModel.currentPickupLocation.phone = viewModel.userData?.phone ?: ""
      viewModel.currentPickupLocation.address = it.address
      viewModel.currentPickupLocation.displayAddress = it.displayAddress
      viewModel.currentPickupLocation.longitude = it.longitude
      viewModel.currentPickupLocation.latitude = it.latitude
      viewModel.currentPickupLocation.province = it.province
      viewModel.currentPickupLocation.regency = it.regency
      viewModel.currentPickupLocation.district = it.district
      viewModel.currentPickupLocation.village = it.village
      viewModel.currentPickupLocation.zipCode = it.zipCode
      viewModel.currentPickupLocation.timeZoneOffset = it.timeZoneOffset
      viewModel.currentPickupLocation.administrativeArea = it.administrativeArea
      viewModel.currentPickupLocation.phCode = it.phCode
      viewModel.currentPickupLocation.clusterAreaCode = it.clusterAreaCode

      viewModel.currentLocation.name = ""
      viewModel.currentLocation.phone = ""
      viewModel.currentLocation.address = it.address
      viewModel.currentLocation.displayAddress = it.displayAddress
      viewModel.currentLocation.longitude = it.longitude
      viewModel.currentLocation.latitude = it.latitude
      viewModel.currentLocation.province = it.province
      viewModel.currentLocation.regency = it.regency
      viewModel.currentLocation.district = it.district
      viewModel.currentLocation.village = it.village
      viewModel.currentLocation.zipCode = it.zipCode
      viewModel.currentLocation.timeZoneOffset = it.timeZoneOffset
      viewModel.currentLocation.administrativeArea = it.administrativeArea
      viewModel.currentLocation.phCode = it.phCode
      viewModel.currentLocation.clusterAreaCode = it.clusterAreaCode
      updatePickupUI()

    })

    //when price from api calls arrive
    viewModel.rateByZipcode.observe(viewLifecycleOwner) {
      // A fresh rate response marks the rate valid and clears the in-flight flag before the totals
      // are rebuilt.
      viewModel.rateValid = true
      viewModel.rateCalled = false

      viewModel.timeDetailList = viewModel.currentRates?.timeTable?.timeDetail

      //calculate estimation
      findEstimatedDateTime()

      //reset total price
      viewModel.costTotal = 0

      updateWasteType()
      updateBagRecycle()
      updatePackageDetail()
      updateExtraPackaging()
      updateDonation()
      updatePaymentDetail()

    }
    viewModel.observableMultiCoverage.observe(viewLifecycleOwner) { multiServiceTypeList ->
      if (!multiServiceTypeList.isNullOrEmpty()) {
        view!!.findViewById<ConstraintLayout>(IdResources.serviceLayout).visible()
        var multiList = mutableListOf<MultiServiceMenu>()
        viewModel.multiServiceType.toMutableList().forEach { multiService ->
          val service = if (multiService.serviceName.equals("INSTANT", true)) {
            // A plain INSTANT entry is matched as "INSTANT MULTIDROP" when there is more than one
            // destination, otherwise as "INSTANT GOSEND".
            if(viewModel.currentMultiDestinationLocation.size > 1) {
              "INSTANT MULTIDROP"
            } else {
              "INSTANT GOSEND"
            }
          } else multiService.serviceName
          // Matching ignores spaces and case and only needs containment. For example, "Instant
          // Multidrop" becomes "InstantMultidrop", which contains "INSTANTMULTIDROP".
          val matchService =
            multiServiceTypeList.firstOrNull {
              it.serviceName?.replace(
                " ",
                ""
              )
                ?.contains(service.replace(" ", ""), true) == true
            }
          if (matchService != null) {
            multiService.serviceType = matchService.serviceName.orEmpty()
            multiService.available = true
            // The service currently selected shows the running costTotal. Other available services
            // show their smallPrice, or 0 when it is absent.
            multiService.price = if (matchService.serviceName?.contains(viewModel.shipmentServiceType, true) == true ) {
              viewModel.costTotal
            } else {
              matchService.sizePrice?.smallPrice ?: 0
            }

            multiList.add(multiService)
          } else {
            multiService.serviceType = multiService.serviceName
            multiService.available = false

            multiList.add(multiService)
          }
        }
        // The inline adapter gets only the entries of the selected service type. The dialog
        // adapter gets every entry, including unavailable ones.
        val existedList =
          multiList.filter { it.serviceType.contains(viewModel.shipmentServiceType, true) }.toMutableList()
        multiServiceAdapter.notifyDataSetChanged(existedList)
        multiServiceInDialogAdapter.notifyDataSetChanged(multiList)

        // Each price callback swaps in copies carrying totalPrice for entries whose serviceName
        // equals the rate's serviceName. The existedList already handed to the inline adapter is a
        // separate list.
        multiServiceTypeList.forEach {
          viewModel.totalPriceByServiceType(it.serviceName.orEmpty()) { totalPrice ->
            multiList.replaceAll { oldList ->
              if (oldList.serviceName == it.serviceName) {
                return@replaceAll oldList.copy(
                  price = totalPrice
                )
              }
              return@replaceAll oldList
            }
          }
        }
      } else {
        view!!.findViewById<ConstraintLayout>(IdResources.serviceLayout).gone()
      }
    }
    viewModel.changeServiceTriggeredEvent.observe(viewLifecycleOwner) { serviceType ->
      viewModel.shipmentServiceType = serviceType
      // The rateByZipcode observer added here recomputes the cost for the new service type.
      // LiveData delivers its latest value to a new observer at once, so this also runs
      // immediately if rates were already loaded.
      viewModel.rateByZipcode.observe(viewLifecycleOwner) {
        val rate = viewModel.currentRates?.serviceList?.firstOrNull { rate ->
          rate.serviceName?.contains(
            serviceType,
            true
          ) == true
        }
        // The cost falls back to 0 when no rate's serviceName contains the chosen type.
        viewModel.costTotal = rate?.sizePrice?.smallPrice ?: 0
        updatePackageDetail()
        updateExtraPackaging()
        updateDonation()
        updatePaymentDetail()
        viewModel.currentRates?.let { updateReviewButton(it) }
      }
    }
    viewModel.reselectLastServiceTypeEvent.observe(viewLifecycleOwner) {
      // Restores costTotal to the small-size price of the current service type, using the first
      // matching rate.
      val rate = viewModel.currentRates?.serviceList?.firstOrNull { rate ->
        rate.serviceName?.contains(
          viewModel.shipmentServiceType,
          true
        ) == true
      }
      viewModel.costTotal = rate?.sizePrice?.smallPrice ?: 0
      updatePackageDetail()
      updateExtraPackaging()
      updateDonation()
      updatePaymentDetail()
      viewModel.currentRates?.let { updateReviewButton(it) }
    }
 
    // A false event is ignored. updateRenderChangeMulti runs only after the multi-destination
    // views are built and the zip-code lookup is requested.
    viewModel.renderMultiDestinationEvent.observe(viewLifecycleOwner) { shouldInit ->
      if (shouldInit) {
        initMultiDestinationView()
        viewModel.getZipCode(viewModel.currentDestinationLocation, isMultiDestination = true)
        viewModel.updateRenderChangeMulti()
      }
    }

    //edit your destination
    var cl =  viewModel.currentDestinationLocation

    if (viewModel.shipmentServiceType == "PAXEL RECYCLE") {
      //recycle
      if(cl.address.isNotEmpty()){
        viewModel.observableBankList.observe(viewLifecycleOwner){
          validateContinueButton()
        }

        viewModel.getTimeZonePickupRecycle(viewModel.currentPickupLocation)
        Calendar.getInstance()
        val currentTime = viewModel.timeZoneDetail?.currenttime?.let {
          if (it.isNotEmpty()) DateUtils().stringToDateTime(it) else Date()
        } ?: Date()

        view!!.findViewById<TextView>(IdResources.textDestinationName).text = cl.name
        view!!.findViewById<TextView>(IdResources.textDestinationAddress).text =
          cl.placeDetailAddress
        view!!.findViewById<TextView>(IdResources.textDestinationName).visible()
        view!!.findViewById<TextView>(IdResources.textDestinationAddress).visible()
        view!!.findViewById<TextView>(IdResources.selectDestinationBankWaste).gone()
        view!!.findViewById<TextView>(IdResources.textDestinationEmpty).gone()

        // A missing zip code or coordinate is sent as the string "0" rather than null.
        val zipcodeOrgin = viewModel.currentPickupLocation.zipCode ?: "0"
        val zipcodeDest = viewModel.currentDestinationLocation.zipCode ?: "0"
        val longitudeOrgin = viewModel.currentPickupLocation.longitude ?: "0"
        val latOrgin = viewModel.currentPickupLocation.latitude?:"0"
        val longitudeDest = viewModel.currentDestinationLocation.longitude ?: "0"
        val latDest = viewModel.currentDestinationLocation.latitude?:"0"

        val shipmentType = viewModel.shipmentServiceType
        // big parcels are rated by weight, defaulting to 6
        val packageSize = if (viewModel.shipmentServiceType == "PAXEL BIG") {
          viewModel.packageSize?.weight?.toInt() ?: 6
        } else {
          0
        }
        val payload = RatesByZipcodePayload(
          zipCode =  zipcodeOrgin,
          zipCodeDestination= zipcodeDest,
          longitude = longitudeOrgin,
          latitude = latOrgin,
          destinationLongitude = longitudeDest,
          destinationLatitude = latDest,
          serviceName = shipmentType,
          packageSize = packageSize
        )

        viewModel.requestRatesByZipcode(payload)
        viewModel.observableBankList.observe(viewLifecycleOwner){
          validateContinueButton()
        }
        if (viewModel.currentDestinationLocation.address.isNotEmpty() && viewModel.currentPickupLocation.address.isNotEmpty()) {
          // showNext cycles through the children, so it is called only while child 0 is showing.
          // This keeps repeated updates on the estimate view.
          if (view!!.findViewById<ViewSwitcher>(IdResources.createShipmentEstimateTimeSwitcer).displayedChild == 0)
            view!!.findViewById<ViewSwitcher>(IdResources.createShipmentEstimateTimeSwitcer).showNext()
          // Label rules: useLocker == 0 shows "drop". Otherwise it shows "drop_off" when the
          // pickup has a counterLocation, else "pickup".
          if (viewModel.useLocker == 0) {
            view!!.findViewById<TextView>(IdResources.createShipmentLabelPickup).text =
              getString(com.ixvadex.R.string.drop)
          } else {
            if (viewModel.currentPickupLocation.counterLocation != null) view!!.findViewById<TextView>(IdResources.createShipmentLabelPickup).text =
              getString(
                com.ixvadex.R.string.drop_off
              )
            else view!!.findViewById<TextView>(IdResources.createShipmentLabelPickup).text =
              getString(com.ixvadex.R.string.pickup)
          }
        }
      }
      else{
        // With no destination address, the prompt to pick a bank and waste destination appears
        // only after the bank list emits.
        viewModel.observableBankList.observe(viewLifecycleOwner){
          viewModel.getTimeZonePickupRecycle(viewModel.currentPickupLocation)
          Calendar.getInstance()
          view!!.findViewById<TextView>(IdResources.textDestinationName).invisible()
          view!!.findViewById<TextView>(IdResources.textDestinationAddress).invisible()
          view!!.findViewById<TextView>(IdResources.selectDestinationBankWaste).text = getString(com.ixvadex.R.string.select_bank_and_waste_destination)
          view!!.findViewById<TextView>(IdResources.selectDestinationBankWaste).visible()

          validateContinueButton()
        }
      }

    }
    else {


      // Outside recycle, the destination views change only when both name and placeDetailAddress
      // are non-empty. Otherwise they keep their current state.
      if(cl.name.isNotEmpty() && cl.placeDetailAddress.isNotEmpty()){
        view!!.findViewById<TextView>(IdResources.textDestinationEmpty).gone()
        view!!.findViewById<TextView>(IdResources.textDestinationName).text = cl.name
        view!!.findViewById<TextView>(IdResources.textDestinationAddress).text =
          cl.placeDetailAddress
        view!!.findViewById<TextView>(IdResources.textDestinationName).visible()
        view!!.findViewById<TextView>(IdResources.textDestinationAddress).visible()

        // The estimate view and pickup label switch over only when both pickup and destination
        // have an address.
        if (viewModel.currentDestinationLocation.address.isNotEmpty() && viewModel.currentPickupLocation.address.isNotEmpty()) {
          if (view!!.findViewById<ViewSwitcher>(IdResources.createShipmentEstimateTimeSwitcer).displayedChild == 0)
            view!!.findViewById<ViewSwitcher>(IdResources.createShipmentEstimateTimeSwitcer).showNext()
          if (viewModel.useLocker == 0) {
            view!!.findViewById<TextView>(IdResources.createShipmentLabelPickup).text =
              getString(com.ixvadex.R.string.drop)
          } else {
            if (viewModel.currentPickupLocation.counterLocation != null) view!!.findViewById<TextView>(IdResources.createShipmentLabelPickup).text =
              getString(
                com.ixvadex.R.string.drop_off
              )
            else view!!.findViewById<TextView>(IdResources.createShipmentLabelPickup).text =
              getString(com.ixvadex.R.string.pickup)
          }
        }
      }
    }
  }

}
