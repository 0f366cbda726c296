/*
 * Hosts a JavaScript-enabled WebView whose pages drive the app through the MobileJS bridge. The
 * toolbar offers close, reload and share, plus saving the page as an image for invoices. The view
 * model is shared with the host activity, so address updates, zipcode lookups and errors go
 * through the same InAppBrowserViewModel the activity holds. onViewCreated reads the arguments,
 * configures the WebView with its clients and bridge, wires the toolbar and error observer, and
 * loads the URL last.
 */
package com.ixvadex.pages.paxelBrowser

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.UrlQuerySanitizer
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.GeolocationPermissions
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.ixvadex.Analytics
import com.ixvadex.ErrorType
import com.ixvadex.R
import com.ixvadex.base.BaseActivity
import com.ixvadex.base.BaseFragment
import com.ixvadex.data.model.integrasia.IntegrasiaPayload
import com.ixvadex.data.model.integrasia.ZipcodeByAddressPayload
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.databinding.FragmentPaxelBrowserBinding
import com.ixvadex.extension.gone
import com.ixvadex.extension.navigateToHera
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.showInAppDeeplinkDialog
import com.ixvadex.extension.visible
import com.ixvadex.handler.LocationHandler
import com.ixvadex.handler.LocationPermissionHandler
import com.ixvadex.pages.inAppBrowser.InAppBrowserViewModel
import com.ixvadex.utils.ImageUtils
import com.ixvadex.utils.WhatsAppUtils
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import pl.tajchert.nammu.Nammu

/**
 * The web page of PaxelBrowserActivity, with the page bridge ("MobileJS") the web pages call:
 * close, contact support, record an event, the device location and a picked address. Its
 * arguments are url, type, base_url, toolbarLess, canonicalUrl and prevActivity.
 */
class PaxelBrowserFragment : BaseFragment() {

    /**
     * sharedViewModel returns the activity's instance, so state set here is visible to the host
     * activity and its other fragments.
     */
    internal val viewModel: InAppBrowserViewModel by sharedViewModel()
    private lateinit var binding: FragmentPaxelBrowserBinding

    var geolocationOrigin: String? = null
    var geolocationCallback: GeolocationPermissions.Callback? = null

    private var url = ""
    private var type = ""
    private var toolbarLess = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPaxelBrowserBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments fall back to an empty URL and type and to a visible toolbar.
        url = arguments?.getString("url") ?: ""
        type = arguments?.getString("type") ?: ""
        toolbarLess = arguments?.getBoolean("toolbarLess", false) ?: false
        // The open event is recorded only when the caller named the previous screen.
        arguments?.getString("prevActivity")?.let {
            Analytics.recordEvent(requireContext(), "Open Paxel Browser", hashMapOf<String, Any>("Previous Screen" to it))
        }

        // JavaScript must be on for the MobileJS bridge to be callable. DOM storage and
        // geolocation are enabled for pages that use them.
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.domStorageEnabled = true
        binding.webView.settings.setGeolocationEnabled(true)
        binding.webView.setWebChromeClient(ReadyActionChromeClient(binding, this))
        binding.webView.webViewClient = object : WebViewClient() {
            @Deprecated("kept for the older web view callback")
            override fun shouldOverrideUrlLoading(view: WebView?, request: String?): Boolean {
                // App links open the in-app deep-link router instead of the page.
                if (request != null && !request.startsWith("http")) {
                    showInAppDeeplinkDialog(request)
                    return true
                }
                // "https" also starts with "http", so both web schemes fall through to false and
                // load in the WebView; any other scheme is consumed above and not loaded.
                return false
            }
        }
        // Registered before loadUrl, so the first page loaded already sees window.MobileJS.
        binding.webView.addJavascriptInterface(Bridge(), "MobileJS")

        // Without a toolbar none of its buttons are wired; the page can still close the screen
        // through closePaxelWebview.
        if (toolbarLess) {
            binding.toolbar.gone()
        } else {
            binding.close.setOnClickListener { (requireActivity() as BaseActivity).finishActivity() }
            binding.reload.setOnClickListener { binding.webView.reload() }
            // Invoice mode comes from either the type argument or the URL. For example, type
            // "ppobInvoice" with any URL, or any type with a URL containing "printawb", shows the
            // title and the save button.
            if (type == "ppobInvoice" || url.contains("printawb")) {
                binding.titleInvoice.visible()
                binding.buttonMore.visible()
                binding.buttonMore.setOnClickListener { downloadPdf() }
            } else {
                binding.buttonMore.gone()
            }
            binding.share.setOnClickListener {
                // The shared text is the URL from the arguments, not the page currently shown
                // after navigation inside the WebView.
                startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).apply {
                    putExtra(Intent.EXTRA_TEXT, url)
                    setType("text/plain")
                }, "Share"))
            }
        }

        viewModel.onError.observe(viewLifecycleOwner) { error ->
            if (error.type == ErrorType.OUTCOVERAGE_ENABLECOUNTER && error.data != null) {
                // Only an out-of-coverage error that carries data gets ShowErrorCallback, which
                // receives the error and this fragment; any other error gets a callback that only
                // dismisses.
                showAlertDialog("", error.message ?: "", getString(R.string.ok), ShowErrorCallback(error, this))
            } else {
                showAlertDialog("", error.message ?: "", getString(R.string.ok), ShowErrorDismissCallback())
            }
        }

        binding.webView.loadUrl(url)
    }

    /**
     * JavascriptInterface methods run on a WebView background thread, so the methods that touch
     * views or navigation post their work with runOnUiThread. When the fragment is detached,
     * activity is null and the posted work is skipped.
     */
    inner class Bridge {
        @JavascriptInterface
        fun closePaxelWebview() {
            activity?.runOnUiThread { (activity as? BaseActivity)?.finishActivity() }
        }

        @JavascriptInterface
        fun contactSupport(data: String) {
            activity?.runOnUiThread {
                if (viewModel.enableChatBot) navigateToHera() else WhatsAppUtils(requireContext()).send("")
            }
        }

        @JavascriptInterface
        fun recordEvent(data: String) {
            // This runs directly on the bridge thread. data must be a JSON object with a "payload"
            // key, because JSONObject.get throws when the key is absent. A missing "title" records
            // the event under an empty name.
            val json = JSONObject(data)
            val title = if (json.has("title")) json.get("title").toString() else ""
            val properties: HashMap<String, Any> =
                Gson().fromJson(json.get("payload").toString(), RecordEventListType().type)
            Analytics.recordEvent(requireContext(), title, properties)
        }

        @JavascriptInterface
        fun getDeviceCurrentLocation() {
            activity?.runOnUiThread { initCurrentLocation() }
        }

        /**
         * The page hands back the address the user picked; its area is looked up before the
         * location is saved and returned to the caller.
         */
        @JavascriptInterface
        fun postSelectedAddress(data: String) {
            // Parsed on the bridge thread; the view model calls are then posted to the main
            // thread.
            val location = Gson().fromJson(data, Location::class.java)
            activity?.runOnUiThread {
                viewModel.updateAddress(location)
                val payload = ZipcodeByAddressPayload(listOf(IntegrasiaPayload(
                    location.address, location.displayAddress, location.latitude, location.longitude)))
                val callback = PostSelectedAddressCallback(location, this@PaxelBrowserFragment)
                // A null lookup result never reaches the callback, so only a found area finishes
                // the address flow.
                viewModel.getZipcodeByAddress(payload) { it?.let(callback) }
            }
        }
    }

    private fun initCurrentLocation() {
        // Without permission, the only step is the permission request, and no location is fetched
        // by this call.
        val permissionHandler = LocationPermissionHandler(requireActivity())
        if (permissionHandler.isGranted()) {
            val locationHandler = LocationHandler(requireContext(), permissionHandler)
            // Launched in the fragment's lifecycleScope, so the work is cancelled when the
            // fragment is destroyed.
            lifecycleScope.launch {
                locationHandler.updateCurrentLocation(InitCurrentLocationCallback(this@PaxelBrowserFragment))
            }
        } else {
            permissionHandler.requestPermission()
        }
    }

    private fun downloadPdf() {
        // From Android 13 (TIRAMISU) the image media permission is checked; earlier versions check
        // write access to external storage.
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES
        else Manifest.permission.WRITE_EXTERNAL_STORAGE
        if (ContextCompat.checkSelfPermission(requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
            // Nammu shows the request, and DownloadPdfPermissionCallback is handed this fragment
            // so it can continue.
            Nammu.askForPermission(requireActivity(), arrayOf(permission), DownloadPdfPermissionCallback(this))
        } else {
            convertHtml()
        }
    }

    /**
     * Saves the shown page as an image named after its awb.
     */
    fun convertHtml() {
        // Allowing unregistered parameters is required, since otherwise the sanitizer keeps no
        // value for "awb". If the URL has no awb, getValue returns null.
        val sanitizer = UrlQuerySanitizer()
        sanitizer.setAllowUnregisteredParamaters(true)
        sanitizer.parseUrl(url)
        // A failed capture returns early, with no file and no toast.
        val bitmap = ImageUtils.getShotFromViewToPost(binding.webView) ?: return
        ImageUtils.saveBitmapToStorage(requireContext(), bitmap, null, sanitizer.getValue("awb"))
        Toast.makeText(requireContext(), "Saved to Gallery", Toast.LENGTH_SHORT).show()
        // The bitmap is recycled only after it has been saved, and it cannot be drawn after this.
        bitmap.recycle()
    }

    override fun onResume() {
        super.onResume()
        // The WebView resumes after the fragment does and pauses before it, so the page's extra
        // processing stops while the screen is hidden.
        binding.webView.onResume()
    }

    override fun onPause() {
        binding.webView.onPause()
        super.onPause()
    }
}
