/*
 * Shows a new-user promo screen whose title, HTML body and image come from the view model's
 * promoNewUser data, which is requested only after a current location is known. In onCreate the
 * promo observer is registered, then the buttons and the location lookup. A location from
 * LocationHandler goes to viewModel.callCurrentLocationEvent, and that event stores lat/long and
 * calls getPromoNewUser with today's date. If the GPS provider is off, the screen is replaced by
 * SuccessActivity with a location-disabled message. Both Skip and Back open a confirmation dialog
 * that resets the journey state and opens the main screen.
 */
package com.ixvadex.auth.welcome

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.ixvadex.EventObserver
import com.ixvadex.ModuleNavigator
import com.ixvadex.R
import com.ixvadex.auth.AuthBaseActivity
import com.ixvadex.auth.R.id as ViewId
import com.ixvadex.component.CustomTypefaceSpan
import com.ixvadex.data.source.Prefs
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.extension.navigateTo
import com.ixvadex.extension.showPromptDialog
import com.ixvadex.handler.LocationHandler
import com.ixvadex.handler.LocationPermissionHandler
import com.ixvadex.pages.success.SuccessActivity
import com.ixvadex.utils.DateUtils
import java.util.Calendar
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class WelcomeActivity : AuthBaseActivity() {
    override val viewModel: WelcomeViewModel by viewModel()
    private lateinit var mLocationHandler: LocationHandler
    private lateinit var mLocationPermissionHandler: LocationPermissionHandler
    /**
     * Stays empty until the first location event, and getData runs only from that event, so a
     * request never goes out with empty coordinates.
     */
    private var lat = ""
    private var long = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate so the window and the inflated views use the
        // dark theme.
        setTheme(R.style.DarkAppTheme)
        super.onCreate(savedInstanceState)
        setContentView(com.ixvadex.auth.R.layout.activity_new_user_promo)

        // Runs on every new promo value. A null title gives an empty TextView, and null content
        // falls back to an empty string before HTML parsing.
        viewModel.promoNewUser.observe(this){
            findViewById<TextView>(ViewId.textTitle).text = it.title?.en
            findViewById<TextView>(ViewId.textPromo).text = HtmlCompat.fromHtml(it.content?.en?:"", HtmlCompat.FROM_HTML_MODE_COMPACT)
            Glide.with(this)
                .load(it.image)
                .into(findViewById<ImageView>(ViewId.image))
        }

        setDarkStatusBar()
        handleActionButton()
        handleLocation()

    }

    private fun handleLocation(){
        initLocationService()
        initCurrentLocation()
        // Each location delivered here overwrites lat/long and then requests the promo again, so
        // the request always carries the latest coordinates.
        viewModel.currentLocationEvent.observe(this, EventObserver {
            with(it){
                lat = latitude
                long = longitude
                getData()
            }
        })
    }

    private fun getData(){
        val currentDate = Calendar.getInstance().time
        // The result is a formatted date string, not a formatter. If dateToString returns null, no
        // promo request is made.
        val sdf = DateUtils(this).dateToString(currentDate)
        sdf?.let {
            // The arguments are passed longitude first, then latitude.
            viewModel.getPromoNewUser(it, long, lat)
        }
    }

    private fun initLocationService() {
        mLocationPermissionHandler = LocationPermissionHandler(this)
        mLocationHandler = LocationHandler(this, mLocationPermissionHandler)
    }

    private fun initCurrentLocation() {
        checkGPSEnable()
        // checkGPSEnable calls finish() when GPS is off. This return stops a permission prompt or
        // location lookup from starting on a closing activity.
        if (isFinishing) return
        initLocationService()
        if (mLocationPermissionHandler.isGranted()) {
            // Runs in lifecycleScope, so the lookup is cancelled if the activity is destroyed. A
            // null location is dropped, and the promo then stays unloaded.
            lifecycleScope.launch {
                mLocationHandler.updateCurrentLocation {
                    it?.let {
                        viewModel.callCurrentLocationEvent(it)
                    }
                }
            }
        } else {
            // Without permission the location arrives later, through onRequestPermissionsResult,
            // once the user grants it.
            mLocationPermissionHandler.requestPermission()
        }
    }

    private fun checkGPSEnable(){
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            val intent = Intent(this, SuccessActivity::class.java)
            intent.putExtra("title", getString(R.string.location_disable)); intent.putExtra("body", getString(R.string.location_disable_desc))
            intent.putExtra("button", getString(R.string.location_disable_button))
            intent.putExtra("logo", R.raw.animate_no_address)
            // Sent with the title, body, button text and animation so the next screen knows it was
            // opened because location is disabled.
            intent.putExtra("location_enable", true)
            navigateTo(intent, true)
            finish()
        }
    }

    private fun handleTextPromoUI(){
        val tFGotham = ResourcesCompat.getFont(this, R.font.gotham_bold)
        val textPrefix = "Paxel app now is more refresh, let’s take a tour for a while to see our new feature!\n\n"
        val builderPrefix = SpannableString(textPrefix)

        val textPrefixSecond = "For the first step, Let’s make your first move!  Create your first shipment by clicking "
        val builderPrefixSecond = SpannableString(textPrefixSecond)

        val textNext = "create shipment button."
        val builderSpannableNext = SpannableString(textNext)

        builderPrefix.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.white)), 0, builderPrefix.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builderPrefixSecond.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.white)), 0, builderPrefixSecond.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builderSpannableNext.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.white)), 0, builderSpannableNext.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tFGotham?.let{
            builderSpannableNext.setSpan(CustomTypefaceSpan("gotham", it), 0, builderSpannableNext.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        val builder = SpannableStringBuilder()
        builder.apply {
            append(builderPrefix)
            append(builderPrefixSecond)
            append(builderSpannableNext)
        }
        findViewById<TextView>(ViewId.textPromo).apply {
            text = builder
        }
    }

    private fun handleActionButton(){
        findViewById<Button>(ViewId.buttonSkip).setOnClickListener{
            skip()
        }

        // Opens shipment creation by class name and finishes. Unlike skip, this path leaves the
        // journey state unchanged.
        findViewById<Button>(ViewId.buttonCreateShipment).setOnClickListener {
            ModuleNavigator().navigate(this, "com.ixvadex.create_shipment.CreateShipmentActivity")
            finish()
        }
    }

    private fun skip(){
        // If the font fails to load (null), the suffix keeps its colour but gets no custom
        // typeface.
        val font = ResourcesCompat.getFont(this, R.font.gotham_medium)
        val textPrefix = "You can show this tutorial again by accessing: "
        val builderPrefix = SpannableString(textPrefix)

        val textNext = "Settings - Show Tutorial"
        val builderSpannableNext = SpannableString(textNext)

        builderPrefix.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.coolGrey)), 0, builderPrefix.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builderSpannableNext.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.greyish_brown)), 0, builderSpannableNext.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        font?.let{
            builderSpannableNext.setSpan(CustomTypefaceSpan("gotham", it), 0, builderSpannableNext.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        val builder = SpannableStringBuilder()
        builder.apply {
            append(builderPrefix)
            append(builderSpannableNext)
        }

        // Only the confirming button has handling here. It resets the journey and leaves, while
        // cancelling keeps the user on this screen.
        showPromptDialog("End the Journey?",builder, "OK, BYE", "CANCEL", object: DialogCallback.AlertCallback{
            override fun onButtonClicked(dialog: Dialog) {
                val prefs = Prefs(this@WelcomeActivity)
                // All six journey flags are set to false, which ends the tutorial flow before the
                // main screen opens.
                prefs.setJourneyState(false, false, false, false, false, false)
                ModuleNavigator().navigate(this@WelcomeActivity, "com.ixvadex.main.MainActivity")
                finish()
            }

        })
    }

    /**
     * super is not called, so Back never closes the screen directly and always goes through the
     * skip confirmation.
     */
    override fun onBackPressed() {
        skip()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Only request code 9 is handled; results for any other code are ignored.
            9 -> {
                // An empty result array, as when the request is interrupted, or a denial leaves
                // the screen without a location and without promo data.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // After foreground access is granted, background access is requested next and
                    // the location lookup runs the same way as in initCurrentLocation.
                    mLocationPermissionHandler.requestBackgroundPermission()
                    lifecycleScope.launch {
                        mLocationHandler.updateCurrentLocation {
                            it?.let {
                                viewModel.callCurrentLocationEvent(it)
                            }
                        }
                    }
                }
            }
            else -> Unit
        }
    }
}
