/*
 * Shows a map with a random set of "Hero Paxel" markers scattered near the device or a fixed
 * default position, and lets the user pick one by tapping a marker or choosing from a selection
 * dialog. onCreate requests the map asynchronously; onMapReady then styles it, starts a
 * last-location lookup and calls selectionSetup, which rebuilds the hero bundles, markers and
 * dialog. The hero text view is the shared state: marker taps, dialog picks and each rebuild write
 * to it, and the dialog reads it to preselect the current hero. The next button opens
 * SuccessActivity, whose result closes this activity with RESULT_OK.
 */
package com.ixvadex.credit.heroTopUp

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView

import org.koin.androidx.viewmodel.ext.android.viewModel

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.ixvadex.Constants
import com.ixvadex.credit.CreditBaseActivity
import com.ixvadex.credit.R
import com.ixvadex.credit.bankDetail.BankDetailViewModel
import com.ixvadex.dialog.SelectionDialog
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.pages.success.SuccessActivity

class HeroTopUpActivity : CreditBaseActivity(), OnMapReadyCallback {

    override val viewModel: BankDetailViewModel by viewModel()

    private lateinit var mMap: GoogleMap
    private lateinit var mFusedLocationProviderClient: FusedLocationProviderClient

    private lateinit var selectionHeroDialog: SelectionDialog

    /**
     * Null until the last-location task succeeds with a fix; selectionSetup falls back to
     * mDefaultLocation while it is null.
     */
    private var mLastKnownLocation: Location? = null
    /**
     * Zoom level used for every camera move, both the initial jump and later animations.
     */
    private val DEFAULT_MAP_ZOOM = 17f
    private val mDefaultLocation = LatLng(-6.1753924, 106.8271528)

    private var markerList: MutableList<Marker> = mutableListOf()

    /**
     * One Bundle per generated hero, holding its title, latitude and longitude; it is cleared and
     * refilled on every selectionSetup.
     */
    private val list: MutableList<Bundle> = mutableListOf()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hero_top_up)

        findViewById<ImageButton>(R.id.backBtn).setOnClickListener {
            onBackPressed()
        }

        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this)
        // getMapAsync in setupMap leads to onMapReady, which is where mMap is first assigned.
        setupMap()

        findViewById<ImageButton>(R.id.refreshBtn).setOnClickListener {
            // A refresh before the map is ready would touch the uninitialized mMap in
            // selectionSetup, so taps are ignored until onMapReady has run.
            if (::mMap.isInitialized) {
                selectionSetup()
            }
        }

        findViewById<Button>(R.id.nextBtn).setOnClickListener {
            val intent = Intent(this, SuccessActivity::class.java)
            intent.putExtra("title", getString(com.ixvadex.R.string.top_up_confirmed))
            intent.putExtra("body", getString(com.ixvadex.R.string.top_up_confirmed_body))
            intent.putExtra("button", getString(com.ixvadex.R.string.okay))
            intent.putExtra("logo", com.ixvadex.R.raw.animate_topup_comfirmed)
            // The result of this request comes back through onActivityResult under
            // REQUEST_DIALOG_SUCCESS.
            navigateForResultTo(Constants.REQUEST_DIALOG_SUCCESS, intent, true)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both OK and cancel from the success page count as done: either way this activity reports
        // RESULT_OK to its caller and finishes.
        if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) {
            when (requestCode) {
                Constants.REQUEST_DIALOG_SUCCESS -> {
                    setResult(Activity.RESULT_OK)
                    finishActivity()
                }
            }
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, com.ixvadex.R.raw.map_style))

        // Returning true consumes the tap, so the map's default marker handling is skipped and
        // only the label update and the animated camera move apply.
        mMap.setOnMarkerClickListener { marker ->
            findViewById<TextView>(R.id.heroTextView).text = marker.title
            moveCamera(marker.position)
            true
        }
        mMap.moveCamera(
            CameraUpdateFactory.newLatLngZoom(
                mDefaultLocation,
                DEFAULT_MAP_ZOOM
            )
        )
        // The lookup completes later through a listener, so mLastKnownLocation is still null when
        // the selectionSetup below runs, and the first heroes are spread around mDefaultLocation;
        // a refresh after the fix arrives uses the device position.
        getDeviceLocation()

        selectionSetup()
    }

    private fun setupMap() {
        val mapFragment = supportFragmentManager
            .findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)
    }

    // Places a random number of heroes near the current location and rebuilds the selection dialog
    private fun selectionSetup() {
        val location: LatLng = if (mLastKnownLocation != null) LatLng(
            mLastKnownLocation!!.latitude,
            mLastKnownLocation!!.longitude
        ) else mDefaultLocation

        list.clear()
        for (i in 0 until markerList.size) {
            markerList[i].remove()
        }
        // Clearing the map removes every marker it holds, including all heroes from the previous
        // round.
        mMap.clear()

        val titleList: MutableList<String> = mutableListOf()

        // Math.random() is in [0, 1), so count is 0 to 9; a 0 leaves the map without heroes and
        // the label empty.
        val count: Int = (Math.random() * 10).toInt()

        for (i in 0 until count) {
            list.add(Bundle().apply {
                putString("title", "Hero Paxel ${i + 1}")
                // Offsets are 0 to just under 0.005 degrees and are only ever added, so heroes
                // land north and east of the base point; for example, latitude -6.1753924 plus
                // 0.0025 gives -6.1728924.
                putDouble(
                    "latitude",
                    location.latitude + Math.random() * 0.005
                )
                putDouble(
                    "longitude",
                    location.longitude + Math.random() * 0.005
                )
            })
            // Titles use the same index as the bundles, so titleList order matches the marker
            // order.
            titleList.add("Hero Paxel ${i + 1}")
        }

        list.forEach {
            val latLong = LatLng(
                it.getDouble("latitude"),
                it.getDouble("longitude")
            )
            addMarkerOnMap(latLong, it.getString("title") ?: "")
        }

        // The first hero becomes the default selection after each rebuild.
        if (titleList.size > 0) {
            findViewById<TextView>(R.id.heroTextView).text = titleList[0]
        } else {
            findViewById<TextView>(R.id.heroTextView).text = ""
        }

        // A new dialog is built each round so it lists only the current titles.
        selectionHeroDialog = SelectionDialog.newInstance(
            getString(com.ixvadex.R.string.select_hero),
            titleList.toList()
        )
        selectionHeroDialog.listener =
            object : SelectionDialog.DialogListener {
                override fun onItemClicked(dialog: Dialog, string: String) {
                    dialog.dismiss()
                    findViewById<TextView>(R.id.heroTextView).text = string
                }
            }
        findViewById<TextView>(R.id.heroTextView).setOnClickListener {
            // Passing the label's current text lets the dialog mark whichever hero was last
            // chosen, whether by marker tap, dialog pick or the default.
            selectionHeroDialog.selectedTitle = findViewById<TextView>(R.id.heroTextView).text.toString()
            selectionHeroDialog.show(supportFragmentManager, "selectionDialog")
        }
    }

    @SuppressLint("MissingPermission")
    private fun getDeviceLocation() {
        try {
            // lastLocation can succeed with a null result when no recent fix exists, and then the
            // camera stays where it is.
            val locationResult = mFusedLocationProviderClient.lastLocation
            locationResult.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    mLastKnownLocation = task.result
                    if (mLastKnownLocation != null) {
                        moveCamera(
                            LatLng(
                                mLastKnownLocation!!.latitude,
                                mLastKnownLocation!!.longitude
                            )
                        )
                    }
                } else {
                    // On a failed task the map falls back to the default position and the
                    // my-location button is turned off.
                    moveCamera(mDefaultLocation)
                    mMap.uiSettings.isMyLocationButtonEnabled = false
                }
            }
        } catch (e: SecurityException) {
            // Thrown when location permission is not granted; it is handled the same way as a
            // failed task.
            Log.e("Exception: %s", e.message ?: "")
            moveCamera(mDefaultLocation)
            mMap.uiSettings.isMyLocationButtonEnabled = false
        }
    }

    /**
     * Animates by default, while passing false jumps instantly; both keep DEFAULT_MAP_ZOOM.
     */
    private fun moveCamera(latLong: LatLng, animate: Boolean=true){
        if (animate) {
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLong, DEFAULT_MAP_ZOOM))
        } else {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLong, DEFAULT_MAP_ZOOM))
        }
    }

    /**
     * The anchor (0.5, 0.5) centers the destination icon on the coordinate rather than pinning its
     * bottom edge there.
     */
    private fun addMarkerOnMap(latLong: LatLng, title: String): Marker {
        return mMap.addMarker(
            MarkerOptions()
                .position(latLong)
                .title(title)
                .icon(BitmapDescriptorFactory.fromResource(com.ixvadex.R.drawable.destination))
                .anchor(0.5f,0.5f)
        )
    }
}
