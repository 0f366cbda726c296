/*
 * Shows a shipment's recipient and courier on a Google map and keeps them updated. onCreate
 * requests the map asynchronously, passes the intent's DetailShipment to the view model, and
 * observes two view-model streams. Shipment details fill the text views, while a position map of
 * recipient, courier and status redraws the markers and an arrival estimate. Once onMapReady
 * stores the map, a main-thread Runnable asks the view model for the courier location every ten
 * seconds. onPause stops this polling, and onResume restarts it only if the map already exists.
 */
package com.ixvadex.shipment.tracking

import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.ImageButton
import android.widget.TextView
import androidx.lifecycle.Observer
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import com.ixvadex.Status
import com.ixvadex.base.BaseActivity
import com.ixvadex.data.model.shipment.DetailShipment
import com.ixvadex.shipment.R
import com.ixvadex.shipment.injectModule
import com.ixvadex.utils.NumberUtils
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Locale

class ShipmentTrackingActivity : BaseActivity(), OnMapReadyCallback {

    /**
     * Main-looper handler that runs the polling task; it is created in onCreate, before onMapReady
     * can post to it.
     */
    lateinit var mainHandler: Handler

    private lateinit var mFusedLocationProviderClient: FusedLocationProviderClient
    private lateinit var mGeocoder: Geocoder
    private lateinit var mMap: GoogleMap

    /**
     * Zoom level for both the initial camera and the camera that follows the courier.
     */
    private val DEFAULT_MAP_ZOOM = 17.0f
    /**
     * Divisor for the estimate: a distance in meters divided by this gives minutes, so it assumes
     * 60 meters per minute.
     */
    private val DEFAULT_SPEED_PER_MINUTES = 60

    override val viewModel: ShipmentTrackingViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        injectModule()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shipment_tracking)

        mainHandler = Handler(Looper.getMainLooper())

        setupMapView()
        handleButtonAction()

        intent?.let {
            // Reads the extra under the key "data"; when it is absent, the view model receives
            // nothing from here.
            it.getParcelableExtra<DetailShipment>("data")?.let { data ->
                viewModel.set(data)
            }
        }

        viewModel.observableShipmentDetail.observe(this, Observer {
            render(it)
        })

        viewModel.observablePositionMarker.observe(this) {
            // Values that arrive before the map is ready are skipped; polling delivers a new one.
            if (!::mMap.isInitialized) return@observe
            // Each emission clears the map and redraws every marker from scratch, so no marker
            // objects are kept between updates.
            mMap.clear()

            val builder = LatLngBounds.Builder()

            // Both casts expect LatLng values under "user" and "courier"; a missing key or a
            // different type throws here.
            val recipientPosition = it["user"] as LatLng
            val courierPosition = it["courier"] as LatLng

            // Despite its name, this holds the recipient position and is the start point of the
            // distance estimate.
            val oldCourierLocation = Location("")
            oldCourierLocation.latitude = recipientPosition.latitude
            oldCourierLocation.longitude = recipientPosition.longitude

            // Bearing origin is the view model's previous courier location, or the current courier
            // position when there is none; in that case the bearing is 0 and the rotation becomes
            // -147.
            val newLocation = Location("")
            newLocation.latitude = viewModel.oldCourierLocation?.latitude
                ?: courierPosition.latitude
            newLocation.longitude = viewModel.oldCourierLocation?.longitude
                ?: courierPosition.longitude

            val desLocation = Location("")
            desLocation.latitude = courierPosition.latitude
            desLocation.longitude = courierPosition.longitude

            // Status "RTP" gives the recipient marker the pickup icon; any other status, including
            // a missing one, uses the destination icon.
            if ("RTP" == it["status"]) {
                val bitmapDescriptor = BitmapDescriptorFactory.fromResource(com.ixvadex.R.drawable.pickup)
                builder.include(
                    mMap.addMarker(
                        MarkerOptions()
                            .position(recipientPosition)
                            .icon(bitmapDescriptor)
                            .anchor(0.5f, 0.5f)
                    ).position
                )
            } else {
                val bitmapDescriptor = BitmapDescriptorFactory.fromResource(com.ixvadex.R.drawable.destination)
                builder.include(
                    mMap.addMarker(
                        MarkerOptions()
                            .position(recipientPosition)
                            .icon(bitmapDescriptor)
                            .anchor(0.5f, 0.5f)
                    ).position
                )
            }

            val bitmapDescriptor = BitmapDescriptorFactory.fromResource(com.ixvadex.R.drawable.courier)
            // The courier marker is flat, so it turns with the map, and it is rotated by the
            // bearing minus a fixed 147 degrees.
            builder.include(
                mMap.addMarker(
                    MarkerOptions()
                        .position(courierPosition)
                        .flat(true)
                        .rotation(newLocation.bearingTo(desLocation) - 147)
                        .icon(bitmapDescriptor)
                        .anchor(0.5f, 0.5f)
                ).position
            )

            val cameraUpdate = CameraUpdateFactory.newLatLngZoom(courierPosition, DEFAULT_MAP_ZOOM)
            // The camera animates only while the view model has no previous courier location;
            // after that, polls leave the camera where it is.
            if (viewModel.oldCourierLocation == null) {
                mMap.animateCamera(cameraUpdate)
            }

            // Straight-line meters from recipient to courier divided by 60; for example, 300 m
            // gives 5.0 and 90 m gives 1.5.
            val estimatedTime = oldCourierLocation.distanceTo(desLocation) / DEFAULT_SPEED_PER_MINUTES

            // The value is truncated before the check, so 5.0 shows eta_mins with 5, while 1.5
            // becomes 1 and shows hero_nearby.
            if (estimatedTime.toInt() > 1) {
                findViewById<TextView>(R.id.estimatedTime).text =
                    getString(com.ixvadex.R.string.eta_mins, NumberUtils.toGermanFormat(estimatedTime.toInt()))
            } else {
                findViewById<TextView>(R.id.estimatedTime).text =
                    getString(com.ixvadex.R.string.hero_nearby)
            }
        }
    }

    /**
     * Each run requests the courier location and reposts itself 10000 ms later, so a single post
     * starts a chain that runs until it is removed.
     */
    private val updateTextTask = object : Runnable {
        override fun run() {
            viewModel.getCourierLocation()
            mainHandler.postDelayed(this, 10000)
        }
    }

    override fun onPause() {
        super.onPause()
        // Removing the task stops the chain, so no polling happens while the activity is paused.
        mainHandler.removeCallbacks(updateTextTask)
    }

    override fun onResume() {
        super.onResume()
        if (::mMap.isInitialized) {
            // Removing the task first keeps only one chain, even when onResume follows the post
            // made in onMapReady.
            mainHandler.removeCallbacks(updateTextTask)
            mainHandler.post(updateTextTask)
        }
    }

    private fun setupLocationHandler() {
        mGeocoder = Geocoder(this, Locale.getDefault())
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this)
    }

    /**
     * Stores the map, applies the raw style, starts the camera at a fixed coordinate and then
     * starts polling; position updates are drawn only after this runs.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap

        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, com.ixvadex.R.raw.map_style))

        mMap.moveCamera(
            CameraUpdateFactory.newLatLngZoom(
                LatLng(-6.1753924, 106.8271528),
                DEFAULT_MAP_ZOOM
            )
        )

        setupLocationHandler()

        mainHandler.post(updateTextTask)
    }

    private fun setupMapView() {
        val mapFragment: SupportMapFragment =
            supportFragmentManager.findFragmentById(R.id.mapView) as SupportMapFragment
        // The map arrives later in onMapReady, and until then mMap stays uninitialized.
        mapFragment.getMapAsync(this)
    }

    private fun handleButtonAction() {
        findViewById<ImageButton>(R.id.buttonBack).setOnClickListener { onBackPressed() }
    }


    /**
     * Rendering data
     */
    private fun render(detail: DetailShipment) {
        findViewById<TextView>(R.id.courierName).text = detail.courierName

        findViewById<TextView>(R.id.courierNumber).text = detail.courierCode

        /**
         * Without logs, fall back to the latest status
         */
        if (detail.logs.orEmpty().isNotEmpty()) {
            // Shows the first log entry's status; a null status becomes an empty string before it
            // is looked up.
            val status = detail.logs!![0].status.orEmpty()
            findViewById<TextView>(R.id.status).text =
                Status.getLogDetailText(this, status, null)
        } else {
            findViewById<TextView>(R.id.status).text =
                Status.getLogDetailText(this, detail.latestStatus.orEmpty(), null)
        }
    }
}
