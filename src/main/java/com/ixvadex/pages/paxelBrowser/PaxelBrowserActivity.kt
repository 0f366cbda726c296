/*
 * Hosts one PaxelBrowserFragment, passing it the URL and page options from the launching intent,
 * and relays results between that fragment and the caller. Activity results are republished
 * through the shared view model. Location permission answers go to the geolocation callback the
 * fragment stores. When the view model reports a saved location, the activity returns it to its
 * caller and finishes.
 */
package com.ixvadex.pages.paxelBrowser

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.core.os.bundleOf
import com.ixvadex.R
import com.ixvadex.base.BaseActivity
import com.ixvadex.data.model.donation.DonationRequest
import com.ixvadex.pages.inAppBrowser.InAppBrowserViewModel
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel

class PaxelBrowserActivity : BaseActivity() {
    private val inAppViewModel: InAppBrowserViewModel by viewModel()
    private var url: String = ""
    private var toolbarLess: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_paxel_browser)
        val webViewFragment = PaxelBrowserFragment()
        // Missing extras fall back to empty strings. type and baseUrl are the public fields
        // declared at the bottom of the class.
        url = intent.extras?.getString("feed_url") ?: ""
        type = intent.extras?.getString("type") ?: ""
        baseUrl = intent.extras?.getString("base_url") ?: ""
        toolbarLess = intent.getBooleanExtra("toolbarLess", false)
        val canonicalUrl = intent.getStringExtra("canonicalUrl")
        val prevActivityScreenName = intent.getStringExtra("prevActivity")
        // if type is "inbox", need to add the token
        if (type == "inbox"){
            // The token is appended as an extra query parameter after '&'. With no stored user or
            // token, the URL is passed on unchanged.
            inAppViewModel.getUser()?.apiToken?.let {apiToken ->
                url += "&token=$apiToken"
            }
        }
        // Pass the url and page options to the fragment as arguments
        webViewFragment.arguments = bundleOf(
            "url" to url,
            "type" to type,
            "base_url" to baseUrl,
            "toolbarLess" to toolbarLess,
            "canonicalUrl" to canonicalUrl,
            "prevActivity" to prevActivityScreenName
        )

        supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container_view, webViewFragment)
            .commit()

        // Each locationSaved event returns currentLocationHandled as the "location" extra with
        // RESULT_OK and closes the activity.
        inAppViewModel.locationSaved.observe(this) {
            val resultIntent = Intent()
            resultIntent.putExtra("location", inAppViewModel.currentLocationHandled)
            setResult(RESULT_OK, resultIntent)
            finishActivity()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result, whatever its request code, is republished so the fragment can react to it.
        // Request code 8888 also forwards the data to this activity's caller and finishes.
        inAppViewModel.observableResultBundle.value = bundleOf(
            "requestCode" to requestCode,
            "resultCode" to resultCode,
            "data" to data
        )
        when (requestCode) {
            8888 -> {
                setResult(RESULT_OK, data)
                finish()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 9 is the location request ReadyActionChromeClient makes for the page; answer its stored callback.
        if (requestCode == 9) {
            val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container_view) as? PaxelBrowserFragment ?: return
            // An empty grantResults, as from an interrupted request, counts as denied. The
            // callback is cleared so this path cannot answer the same request twice.
            fragment.geolocationCallback?.invoke(fragment.geolocationOrigin, grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED, false)
            fragment.geolocationCallback = null
        }
    }

    /**
     * Gives BaseActivity the same view model instance this activity uses.
     */
    override val viewModel: InAppBrowserViewModel get() = inAppViewModel

    var rentLocker:JSONObject = JSONObject()
    var category: String = ""
    var type: String = ""
    var donations:List<DonationRequest>? = ArrayList()
    var handler: Handler = Handler(Looper.getMainLooper())
    var baseUrl: String = ""
    var count = 0
}
