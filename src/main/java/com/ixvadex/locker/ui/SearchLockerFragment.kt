/*
 * Shows a map above a scrolling panel that switches between a numbered list of nearby lockers and
 * the detail of one locker. Data comes from the shared LockerViewModel through four LiveData
 * observers: loading state, errors, the nearby-locker list and the selected locker. Picking a
 * place in the location selector stores it in the view model, moves the camera there, redraws the
 * user's marker and two radius circles, and refreshes the address text. Every map object is kept
 * in a field so the next redraw can remove it first. The map calls need onMapReady to have
 * assigned mMap.
 */
package com.ixvadex.locker.ui

import android.content.Intent
import android.graphics.Bitmap
import android.location.Geocoder
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.gson.JsonObject
import com.google.maps.android.ui.IconGenerator
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.base.BaseFragment
import com.ixvadex.builder.LocationSelector
import com.ixvadex.component.CustomTypefaceSpan
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.decorator.DecoratorRecyclerViewVertical
import com.ixvadex.extension.dismissLoading
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.showLoading
import com.ixvadex.handler.LocationHandler
import com.ixvadex.handler.LocationPermissionHandler
import com.ixvadex.locker.LockerViewModel
import com.ixvadex.locker.R
import com.ixvadex.locker.booking.BookingLockerActivity
import com.ixvadex.locker.search.OperationalTimeAdapter
import com.ixvadex.locker.search.SearchLockerActivity
import com.ixvadex.locker.search.SearchLockerAdapter
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity
import com.ixvadex.pages.defaultPage.ServerErrorActivity
import com.ixvadex.utils.DateUtils
import com.ixvadex.utils.NumberUtils

import java.util.Date

import kotlinx.android.synthetic.main.fragment_search_locker.*

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Implements OnMapReadyCallback so that getMapAsync(this) in setupMapView hands the GoogleMap to
 * onMapReady.
 */
class SearchLockerFragment : BaseFragment(), OnMapReadyCallback {

    /**
     * Koin's sharedViewModel scopes the view model to the host activity, so this fragment shares
     * its state with the activity and any other fragment that asks for it the same way.
     */
    private val viewModel: LockerViewModel by sharedViewModel()
    private var mFusedLocationProviderClient: FusedLocationProviderClient? = null
    private var mGeocoder: Geocoder? = null
    private var mLocationHandler: LocationHandler? = null
    private var mLocationPermissionHandler: LocationPermissionHandler? = null
    /**
     * Set only in onMapReady; camera, marker or circle calls made earlier throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var mMap: GoogleMap
    /**
     * Zoom level moveToCurrentLocation uses when it centres the camera on the chosen location.
     */
    private val DEFAULT_MAP_ZOOM = 13f

    /**
     * This marker and the two circles below mark the chosen location; moveToCurrentLocation
     * removes each one before drawing its replacement, so only one set is ever on the map.
     */
    private var locationMarker: Marker? = null
    private var locationBigCircle: Circle? = null
    private var locationSmallCircle: Circle? = null
    /**
     * The single pin of the locker now shown in detail; showDetailLocker replaces it and
     * showSearchLocker removes it from the map.
     */
    private var detailLockerMarker: Marker? = null
    /**
     * Numbered markers of the current result list. showDetailLocker takes them off the map but
     * leaves them in this list; only showSearchLocker clears it.
     */
    private var lockerMarkerList: MutableList<Marker> = ArrayList()

    private var locationSelector: LocationSelector? = null

    /**
     * Assigned in setup(); showSearchLocker calls notifyDataSetChanged on it, so setup() must run
     * before the first list is shown.
     */
    private lateinit var adapter: SearchLockerAdapter

    private lateinit var operationalTimeAdapter: OperationalTimeAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_search_locker, container, false)
    }

    /**
     * Observers are registered before setup(), but LiveData only delivers once the view lifecycle
     * is started, which comes after this method returns, so the adapters already exist by then.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupMapView()
        buildLocationSelector()
        setBackButton()

        viewModel.isLoading.observe(viewLifecycleOwner, Observer {
            if (it) showLoading() else dismissLoading()
        })

        viewModel.onError.observe(viewLifecycleOwner, Observer {
            renderError(it)
        })

        viewModel.observableNearLockers.observe(viewLifecycleOwner, Observer {
            showSearchLocker(it)
        })

        viewModel.observableDetailLocker.observe(viewLifecycleOwner, Observer {
            showDetailLocker(it)
        })

        setupMapView()
        setup()
        // Shows the list layout with a count of 0 at once. With an empty list the marker loop
        // never runs and detailLockerMarker is still null, so mMap is not touched before the map
        // is ready.
        showSearchLocker(listOf())
    }

    /**
     * Needs a SupportMapFragment with id mapView in the inflated layout; the cast fails otherwise.
     */
    private fun setupMapView() {
        (childFragmentManager.findFragmentById(R.id.mapView) as SupportMapFragment).getMapAsync(this)
    }

    /**
     * The selector's first callback argument is ignored, and a null location leaves the view
     * model, map and text as they were.
     */
    private fun buildLocationSelector() {
        locationSelector = LocationSelector.Builder(requireActivity() as AppCompatActivity)
                .addOnLocationSelectListener { _, location: Location? ->
                    location?.let {
                        viewModel.setLocation(it)
                        // Touches mMap, so a selection made before onMapReady has run fails here.
                        moveToCurrentLocation()
                        updateUI()
                    }
                }
                .build()
    }

    /**
     * Connection and server errors open full-screen error activities under their own request
     * codes; every other error type shows an alert dialog.
     */
    private fun renderError(error: AppError) {
        when (error.type) {
            ErrorType.INTERNET_ERROR -> {
                this@SearchLockerFragment.activity?.navigateForResultTo(2212, NoInternetErrorActivity::class.java)
            }
            ErrorType.SERVER_ERROR -> {
                this@SearchLockerFragment.activity?.navigateForResultTo(2211, ServerErrorActivity::class.java)
            }
            else -> {
                // A string resource id takes priority over the raw message; a null message shows
                // an empty body.
                if (error.messageId != null) {
                    (requireActivity() as AppCompatActivity)
                        .showAlertDialog("Error", getString(error.messageId ?: 0), "OK")
                } else {
                    (requireActivity() as AppCompatActivity)
                        .showAlertDialog("Error", error.message ?: "", "OK")
                }
            }
        }
    }

    override fun onMapReady(map: GoogleMap) {
        mMap = map
    }

    private fun setup() {
        // getDimension returns pixels as a float; toInt truncates the fraction.
        val spaceDp8 = resources.getDimension(com.ixvadex.R.dimen.dp8).toInt()
        val spaceDp16 = resources.getDimension(com.ixvadex.R.dimen.dp16).toInt()
        val divider = DecoratorRecyclerViewVertical(spaceDp16, spaceDp16, spaceDp8, spaceDp8, spaceDp16, spaceDp16)
        adapter = SearchLockerAdapter.getInstance(listOf())
        operationalTimeAdapter = OperationalTimeAdapter.getInstance(listOf())
        // Both lists sit inside scrollView, so nested scrolling is turned off and the outer view
        // does all the scrolling.
        resultRv.isNestedScrollingEnabled = false
        resultRv.layoutManager = LinearLayoutManager(context)
        resultRv.adapter = adapter
        resultRv.addItemDecoration(divider)
        operationalRv.isNestedScrollingEnabled = false
        operationalRv.layoutManager = LinearLayoutManager(context)
        operationalRv.adapter = operationalTimeAdapter
        // Keep the map gestures from being taken over by the surrounding scroll view
        transparentImage.setOnTouchListener(object: View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        scrollView.requestDisallowInterceptTouchEvent(true)
                        return false
                    }
                    MotionEvent.ACTION_UP -> {
                        scrollView.requestDisallowInterceptTouchEvent(false)
                        return true
                    }
                    MotionEvent.ACTION_MOVE -> {
                        scrollView.requestDisallowInterceptTouchEvent(true)
                        return false
                    }
                    else -> return true
                }
            }
        })

        layoutAddress.setOnClickListener {
            locationSelector?.show(0)
        }

        adapter.listener = object: SearchLockerAdapter.AdapterListener {
            override fun onItemClicked(position: Int, data: JsonObject) {
                // The detail does not come back here; the view model publishes it on
                // observableDetailLocker, which calls showDetailLocker.
                viewModel.getDetailLocker(data)
            }
        }

        checkbox.setOnClickListener {
            viewModel.changeCheckedLocker()
        }

        buttonSave.setOnClickListener {
            val intent = Intent(context, BookingLockerActivity::class.java)
            // The selected locker goes to the booking screen as its JSON text under the "locker"
            // extra.
            intent.putExtra("locker", viewModel.selectedLocker.toString())
            startActivity(intent)
        }
    }

    /**
     * Switches the panel to list mode, scrolls to the top and redraws one numbered marker per
     * locker after removing the detail pin and any earlier list markers.
     */
    private fun showSearchLocker(data: List<JsonObject>) {
        scrollView.scrollTo(0, 0)
        // List mode has no right-hand button; detail mode sets a share icon in its place.
        setRightBtn(drawableId = null)
        resultLayout.visibility = View.VISIBLE
        lockerDetailLayout.visibility = View.GONE
        searchTitle.setText(com.ixvadex.R.string.search_locker)

        resultCount.text = getString(com.ixvadex.R.string.lockers_found, data.size)
        adapter.notifyDataSetChanged(data)

        detailLockerMarker?.remove()

        for (item in lockerMarkerList) {
            item.remove()
        }
        lockerMarkerList.clear()

        // Each item needs numeric latitude and longitude members, because JsonObject.get returns
        // null for a missing member and asDouble would then throw. Labels count from 1, so the
        // third locker gets a pin reading 3.
        for (i in data.indices) {
            val marker = LatLng(data[i].get("latitude").asDouble, data[i].get("longitude").asDouble)
            val position = i + 1
            // Each pin is rendered to a bitmap from the inflated marker layout, with its number
            // text set, over the empty pin drawable.
            val factory = IconGenerator(context)
            val customView = layoutInflater.inflate(com.ixvadex.R.layout.marker_locker_list, null, false)
            customView.findViewById<TextView>(com.ixvadex.R.id.amu_text).text = position.toString()
            factory.setContentView(customView)
            factory.setBackground(ContextCompat.getDrawable(requireContext(), com.ixvadex.R.drawable.ic_empty_pin_locker))
            // With no resource id and an id given, addMarkerOnMap anchors this bitmap at its
            // bottom centre, so the pin's tip sits on the locker.
            val addedMarker = addMarkerOnMap(marker, iconBitmap = factory.makeIcon(), id = position)
            lockerMarkerList.add(addedMarker)
        }
    }

    /**
     * Switches the panel to detail mode, swaps the list markers for one pin and fills in the name,
     * address, free slots, distance, privacy section and weekly hours from the JSON.
     */
    private fun showDetailLocker(data: JsonObject) {
        // Only a switch from the list scrolls to the top; a repeat update while the detail is
        // already open keeps its scroll position.
        if (lockerDetailLayout.visibility == View.GONE)
            scrollView.scrollTo(0, 0)

        setRightBtn(drawableId = com.ixvadex.R.drawable.ic_share)
        resultLayout.visibility = View.GONE
        lockerDetailLayout.visibility = View.GONE
        lockerDetailLayout.visibility = View.VISIBLE

        // Removed from the map only; the references stay in lockerMarkerList until
        // showSearchLocker clears it.
        for (item in lockerMarkerList)
            item.remove()

        val latLng = LatLng(data.get("latitude").asDouble, data.get("longitude").asDouble)
        detailLockerMarker?.remove()
        val marker = addMarkerOnMap(latLng, com.ixvadex.R.drawable.ic_pin_locker, id = 1)
        detailLockerMarker = marker

        searchTitle.setText(com.ixvadex.R.string.location)

        lockerTitle.text = data.get("name").asString
        // The address is optional; without it the description row and its divider are hidden.
        if (data.get("address") != null) {
            description.visibility = View.VISIBLE
            descriptionDivider.visibility = View.VISIBLE
            description.text = data.get("address").asString
        } else {
            description.visibility = View.GONE
            descriptionDivider.visibility = View.GONE
        }

        var gothamTypeface = ResourcesCompat.getFont(requireContext(), com.ixvadex.R.font.gotham_bold)

        // freeLocker is required here and must be an integer.
        val availableLocker = data.get("freeLocker").asInt

        val slot = SpannableString(resources.getString(com.ixvadex.R.string.available_slot))
        val lockerItem = getString(com.ixvadex.R.string.locker)
        val slotItem = SpannableString(" $availableLocker $lockerItem")

        slot.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), com.ixvadex.R.color.coolGrey)),
                0, slot.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // The count is shown in the primary colour when above zero and in light red otherwise, so
        // freeLocker 3 shows " 3 " plus the locker word in the primary colour, while 0 shows it in
        // red.
        if (availableLocker > 0)
            slotItem.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), com.ixvadex.R.color.colorPrimary)),
                    0, slotItem.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        else
            slotItem.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), com.ixvadex.R.color.lightRed)),
                    0, slotItem.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // If the bold font does not load, the value keeps the default typeface and only its colour
        // changes.
        if (gothamTypeface != null) {
            slotItem.setSpan(CustomTypefaceSpan("gotham", gothamTypeface), 0, slotItem.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        val slotBuilder = SpannableStringBuilder()
        slotBuilder.append(slot)
        slotBuilder.append(slotItem)
        lockerSlot.text = slotBuilder

        val distance = SpannableString(resources.getString(com.ixvadex.R.string.distance))
        // A missing distance is passed to NumberUtils.toKM as 0.
        val distanceItem = SpannableString(" ${NumberUtils.toKM(data.get("distance")?.asLong ?: 0L)}")
        distance.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), com.ixvadex.R.color.coolGrey)), 0, distance.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        distanceItem.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), com.ixvadex.R.color.colorPrimary)), 0, distanceItem.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        if (gothamTypeface != null) {
            distanceItem.setSpan(CustomTypefaceSpan("gotham", gothamTypeface), 0, distanceItem.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        val distanceBuilder = SpannableStringBuilder()
        distanceBuilder.append(distance)
        distanceBuilder.append(distanceItem)
        lockerDistance.text = distanceBuilder

        // A locker whose lockerGroup is anything other than PUBLIC shows the private section, and
        // booking is enabled only when checked is true. A missing lockerGroup or a PUBLIC one
        // always allows booking.
        if (data.get("lockerGroup") != null && data.get("lockerGroup").asString != "PUBLIC") {
            privateLockerLayout.visibility = View.VISIBLE
            privateDivider.visibility = View.VISIBLE
            buttonSave.isEnabled = (data.get("checked") != null && data.get("checked").asBoolean)
        } else {
            privateLockerLayout.visibility = View.GONE
            privateDivider.visibility = View.GONE
            buttonSave.isEnabled = true
        }

        // A missing checked member leaves the checkbox unticked.
        checkbox.isChecked = (data.get("checked") != null && data.get("checked").asBoolean)

        val operationalTime = ArrayList<Bundle>()
        // map is used only for its side effect of filling operationalTime, one Bundle per entry in
        // SearchLockerActivity.days; the mapped list is thrown away. Each day gets the same
        // operationalHours value.
        SearchLockerActivity.days.map {
            val time = Bundle()
            // The day string is re-formatted with E_FORMAT; if it cannot be parsed, the current
            // date is formatted in its place.
            time.putString("title", DateUtils(requireContext()).dateToString(DateUtils(requireContext()).stringToDate(it) ?: Date(), DateUtils(requireContext()).E_FORMAT))
            if (data.get("operationalHours") != null) {
                val item = data.get("operationalHours").asString
                val split = item.split("-")
                // A value with exactly one hyphen splits into two times, each parsed with
                // HM_SINGLE_FORMAT and re-formatted with HMA_FORMAT, falling back to the current
                // time if parsing fails. A value with no hyphen or several hyphens is shown as it
                // is.
                if (split.size == 2) {
                    time.putString("time",
                            "${DateUtils(requireContext()).dateToString(DateUtils(requireContext()).stringToDate(split[0], DateUtils(requireContext()).HM_SINGLE_FORMAT) ?: Date(), DateUtils(requireContext()).HMA_FORMAT)} - ${DateUtils(requireContext()).dateToString(DateUtils(requireContext()).stringToDate(split[1], DateUtils(requireContext()).HM_SINGLE_FORMAT) ?: Date(), DateUtils(requireContext()).HMA_FORMAT)}")
                } else
                    time.putString("time", data.get("operationalHours").asString)
            } else {
                // With no operationalHours every day is listed as closed, and isClosed flags it
                // for the adapter.
                time.putString("time", getString(com.ixvadex.R.string.closed))
                time.putBoolean("isClosed", true)
            }
            operationalTime.add(time)
        }
        operationalTimeAdapter.notifyDataSetChanged(operationalTime)
    }

    /**
     * A resource id wins over the bitmap. The anchor is the icon's centre only when iconId is
     * given and id is null, which happens only for the location marker; the list and detail pins
     * both anchor at their bottom centre. id affects nothing but the anchor.
     */
    private fun addMarkerOnMap(latLong: LatLng, iconId: Int? = null, iconBitmap: Bitmap? = null, id: Int? = null): Marker {
        val descriptor = if (iconId != null)
            BitmapDescriptorFactory.fromResource(iconId)
        else
            BitmapDescriptorFactory.fromBitmap(iconBitmap)
        return mMap.addMarker(
                MarkerOptions()
                        .position(latLong)
                        .icon(descriptor)
                        .anchor(0.5f, if (iconId != null && id == null) 0.5f else 1f)
        )
    }

    /**
     * Draws a filled disc with no outline; the radius is in metres, and isBig picks between the
     * two radius fill colours.
     */
    private fun addCircleOnMap(latLong: LatLng, radius:Double, isBig: Boolean): Circle {
        return mMap.addCircle(
                CircleOptions()
                        .center(latLong)
                        .radius(radius)
                        .strokeWidth(0f)
                        .fillColor(ContextCompat.getColor(requireContext(), if (isBig) com.ixvadex.R.color.colorRadiusBig else com.ixvadex.R.color.colorRadius))
        )
    }

    /**
     * A null current location, or a null coordinate, falls back to 0.0, so the camera and circles
     * would centre on latitude 0, longitude 0. The circles mark 5 km and 2 km around the point.
     */
    private fun moveToCurrentLocation() {
        val latitude = viewModel.currentLocation?.latitude?.toDouble() ?: 0.0
        val longitude = viewModel.currentLocation?.longitude?.toDouble() ?: 0.0
        val latLong = LatLng(latitude, longitude)
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLong, DEFAULT_MAP_ZOOM))
        locationMarker?.remove()
        locationMarker = addMarkerOnMap(latLong, com.ixvadex.R.drawable.destination)
        locationBigCircle?.remove()
        locationBigCircle = addCircleOnMap(latLong, 5000.0, true)
        locationSmallCircle?.remove()
        locationSmallCircle = addCircleOnMap(latLong, 2000.0, false)
    }

    /**
     * A null current location sets both texts to null, which a TextView shows as empty.
     */
    private fun updateUI() {
        textDisplayAddress.text = viewModel.currentLocation?.displayAddress
        textAddress.text = viewModel.currentLocation?.address
    }
}
