/*
 * Hosts an AdvancedWebView that loads a URL taken from intent extras and adapts itself to the
 * "type" extra, which decides the JavaScript bridges it exposes, the toolbar buttons it shows and
 * how page navigations are routed. Every page start reaches onPageStarted. For wallet-binding and
 * in-app payment types it reads the URL's parameters to set an activity result and close, in
 * locker-rental mode (a non-empty orderDetail extra) it hands off to getStatus, and otherwise it
 * passes the URL to handleDeepLink, which opens app screens, payment apps or external intents.
 * Much state is shared across these paths in mutable fields (url, type, currentUrl, rentLocker,
 * overdue, count), so the order in which onCreate fills them matters. A broadcast receiver
 * registered at the start of onCreate and released in onDestroy turns push-notification actions
 * into a result screen while a "paymentInApp" page is open. Location permission uses request code
 * 9, whose result answers a stored geolocation callback.
 */
package com.ixvadex.pages.inAppBrowser

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.net.UrlQuerySanitizer
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.ixvadex.Analytics
import com.ixvadex.ConfigKeys
import com.ixvadex.R
import com.ixvadex.data.model.donation.DonationRequest
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.navigateTo
import com.ixvadex.extension.navigateToHera
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.showInAppDeeplinkDialog
import com.ixvadex.extension.toast
import com.ixvadex.extension.visible
import com.ixvadex.extension.gone
import com.ixvadex.extension.toUrlParameter
import com.ixvadex.extension.lockerSizeTransform
import com.ixvadex.handler.LocationHandler
import com.ixvadex.handler.LocationPermissionHandler
import com.ixvadex.pages.success.SuccessActivity
import com.ixvadex.utils.DateUtils
import com.ixvadex.utils.ImageUtils
import com.ixvadex.utils.WhatsAppUtils

import im.delight.android.webview.AdvancedWebView

import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.net.MalformedURLException
import java.net.URL
import java.util.Date
import java.util.Locale

import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.nvest.html_to_pdf.HtmlToPdfConvertor

import pl.tajchert.nammu.Nammu
import pl.tajchert.nammu.PermissionCallback

import timber.log.Timber

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as the AdvancedWebView.Listener, so the web view reports page starts, finishes, errors and
 * downloads back to this activity once onCreate calls setListener.
 */
class InAppBrowserActivity : AppCompatActivity(), AdvancedWebView.Listener {
    /**
     * Resolved lazily through the Koin viewModel delegate on first access, which happens inside
     * onCreate and the JavaScript bridges.
     */
    private val viewModel: InAppBrowserViewModel by viewModel()

    /**
     * Initial load target, which onCreate rewrites for some types by adding a token. The language
     * menu rewrites it again later, and sharing, invoice conversion and the printawb checks read
     * its current value.
     */
    private var url = ""
    /**
     * Raw JSON text of a locker order; a non-empty value turns on rental mode: the reload button,
     * a reload on every resume, and status parsing in onPageStarted.
     */
    private var orderDetail = ""
    /**
     * Together with newNotif and overdue, this decides in onBackPressed whether a back press may
     * leave the activity.
     */
    private var toolbarLess = false
    private var newNotif = false
    private var overdue = false
    /**
     * Last URL reported by onPageStarted; getStatus reads its parameters, so it must be stored
     * before getStatus runs.
     */
    private var currentUrl = ""
    private var paymentStatus = ""
    /**
     * Parsed from orderDetail; getStatus reads its id and rental fields, may set its status to
     * CANCEL, and passes it on as a serialized string.
     */
    var rentLocker = JSONObject()
    /**
     * Only "antarkankebaikan", "promo" and "news" show the share button; the value is also
     * recorded as the article type in analytics.
     */
    var category = ""
    /**
     * Selects the mode checked throughout: bridge setup, toolbar layout, onPageStarted routing,
     * invoice conversion and notification handling.
     */
    var type = ""
    private var articleName = ""
    /**
     * Stays empty unless the articlePosition extra is zero or more; a missing extra defaults to -1
     * and is skipped.
     */
    private var articlePosition = ""
    private var isLogin = false
    /**
     * Filled from rentLocker's donation_data whenever analytics for a successful rental is built,
     * then joined into one string.
     */
    var donations: MutableList<DonationRequest>? = mutableListOf()

    /**
     * Bound to the main looper, so the delayed finish calls after payment success run on the UI
     * thread.
     */
    var handler = Handler(Looper.getMainLooper())
    /**
     * Never written here; getStatus builds its own bundle from currentUrl.
     */
    val statusBundle = Bundle()
    /**
     * Counts how often getStatus has seen a terminal payment status; only the first one (count ==
     * 1) acts, so a reload that shows the same status page again does nothing.
     */
    var count = 0
    /**
     * Used only to name the generated invoice PDF.
     */
    private var transactionCodePpob = ""
    /**
     * Compared with the appType parameter in the "linkPaymentAstraPay" branch of onPageStarted.
     */
    var baseUrl = ""

    /**
     * Created only by initCurrentLocation; onRequestPermissionsResult checks isInitialized before
     * it calls into it, because a location request can also start from the geolocation prompt.
     */
    lateinit var mLocationPermissionHandler: LocationPermissionHandler
    lateinit var mLocationHandler: LocationHandler

    /**
     * Set as the last step of onCreate; convertHtmlToPdf uses it, and that can only be reached
     * from a button click after onCreate has finished.
     */
    private lateinit var htmlToPdfConvertor: HtmlToPdfConvertor

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_in_app_browser)
        // Registers the notification receiver before the extras are read; onDestroy releases it.
        listenOnesignalNotification()
        // A missing extra becomes an empty string, so later comparisons on type or baseUrl fall
        // through to their default branches instead of failing on null.
        url = intent.extras?.getString("feed_url") ?: ""
        type = intent.extras?.getString("type") ?: ""
        baseUrl = intent.extras?.getString("base_url") ?: ""
        Timber.i("Current URL Loaded $url")
        toolbarLess = intent.getBooleanExtra("toolbarLess", false)
        newNotif = intent.getBooleanExtra("newNotif", false)
        overdue = intent.getBooleanExtra("overdue", false)

        intent.getStringExtra("category")?.let {
            category = it
        }

        intent.getStringExtra("articleName")?.let {
            articleName = it
        }

        // The extra is read twice with the same -1 default; for example a position of 0 is stored
        // as "0", while a missing extra leaves the field empty.
        if (intent.getIntExtra("articlePosition", -1) >= 0) {
            articlePosition = intent.getIntExtra("articlePosition", -1).toString()
        }

        isLogin = intent.getBooleanExtra("isLogin", false)

        intent.getStringExtra("transactionCodePpob")?.let {
            transactionCodePpob = it
        }

        intent.getStringExtra("orderDetail")?.let {
            orderDetail = it
        }


        // orderDetail must be valid JSON object text, since the JSONObject constructor throws on
        // anything else.
        if (orderDetail.isNotEmpty()) {
            rentLocker = JSONObject(orderDetail)
            findViewById<ImageView>(R.id.reload).visible()
            // Lets the user reload the payment page by hand, which triggers onPageStarted and so
            // getStatus again.
            findViewById<ImageView>(R.id.reload).setOnClickListener {
                findViewById<AdvancedWebView>(R.id.webView).reload()
            }
        }

        // Registers this activity both as the host and as the listener for the AdvancedWebView
        // callbacks.
        findViewById<AdvancedWebView>(R.id.webView).setListener(this, this)
        // With mixed content off, an https page cannot load http subresources.
        findViewById<AdvancedWebView>(R.id.webView).setMixedContentAllowed(false)
        // Replaces the WebView's default user agent, so pages receive "Android;Mobile" and nothing
        // else as the client string.
        findViewById<AdvancedWebView>(R.id.webView).settings.userAgentString = "Android;Mobile"
        @Suppress("SetJavaScriptEnabled")
        findViewById<AdvancedWebView>(R.id.webView).settings.javaScriptEnabled = true
        findViewById<AdvancedWebView>(R.id.webView).isHorizontalScrollBarEnabled = false

        if (url.length > 5) {
            val intentData = url.substring(0, 5)
            if (intentData != "https" && url.contains("claim")) {
                findViewById<AdvancedWebView>(R.id.webView).settings.domStorageEnabled = true
            }
        }

        // Drives the toolbar progress bar: at 100 the bar hides and the divider appears, and at
        // any other value the reverse happens.
        findViewById<AdvancedWebView>(R.id.webView).setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                findViewById<ProgressBar>(R.id.toolbarprogress).progress = newProgress
                if (newProgress == 100) {
                    findViewById<ProgressBar>(R.id.toolbarprogress).visibility = View.INVISIBLE
                    findViewById<View>(R.id.toolbarDivider).visibility = View.VISIBLE
                } else {
                    findViewById<ProgressBar>(R.id.toolbarprogress).visibility = View.VISIBLE
                    findViewById<View>(R.id.toolbarDivider).visibility = View.INVISIBLE
                }
            }

            // When fine location is not yet granted, the page's origin and callback are kept in
            // fields so onRequestPermissionsResult (code 9) can answer them later. When it is
            // already granted, the page is allowed at once with retain set to false, so the grant
            // is not remembered across sessions.
            override fun onGeolocationPermissionsShowPrompt(
                origin: String?,
                callback: GeolocationPermissions.Callback
            ) {
                val locationPermission = Manifest.permission.ACCESS_FINE_LOCATION
                if (ContextCompat.checkSelfPermission(
                        this@InAppBrowserActivity,
                        locationPermission
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            this@InAppBrowserActivity,
                            locationPermission
                        )
                    ) {
                        // The rationale path stores the origin and callback only when OK is
                        // tapped, just before the permission request goes out.
                        AlertDialog.Builder(this@InAppBrowserActivity)
                            .setMessage(R.string.location_disable_desc)
                            .setNeutralButton(
                                android.R.string.ok
                            ) { _, _ ->
                                geolocationOrigin = origin
                                geolocationCallback = callback
                                ActivityCompat.requestPermissions(
                                    this@InAppBrowserActivity,
                                    arrayOf(locationPermission),
                                    9
                                )
                            }.show()
                    } else {
                        geolocationOrigin = origin
                        geolocationCallback = callback
                        ActivityCompat.requestPermissions(
                            this@InAppBrowserActivity,
                            arrayOf(locationPermission),
                            9
                        )
                    }
                } else {
                    callback.invoke(origin, true, false)
                }
            }
        })

        // Without this setting the WebView never calls onGeolocationPermissionsShowPrompt above.
        findViewById<AdvancedWebView>(R.id.webView).settings.setGeolocationEnabled(true)


        // Returning true keeps the WebView from loading the URL because handleDeepLink handled it
        // elsewhere; false lets the page load normally. Only the String overload of
        // shouldOverrideUrlLoading is overridden.
        findViewById<AdvancedWebView>(R.id.webView).webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: String?): Boolean {
                Timber.d(request)
                return handleDeepLink(request ?: "")
            }
        }

        // Pinch zoom is turned on only for invoices.
        if (type == "ppobInvoice"){
            findViewById<AdvancedWebView>(R.id.webView).settings.builtInZoomControls = true
        }
        // Together with loadWithOverviewMode, pages lay out at the viewport width they declare and
        // start zoomed out to fit the screen.
        findViewById<AdvancedWebView>(R.id.webView).settings.useWideViewPort = true
        findViewById<AdvancedWebView>(R.id.webView).settings.loadWithOverviewMode = true

        // The token is joined with "&", which assumes the inbox URL already has a query string;
        // for example "…/inbox?lang=id" becomes "…/inbox?lang=id&token=abc". With no user or token
        // the URL stays as it was.
        if (type == "inbox") {
            viewModel.getUser()?.apiToken?.let {
                url += "&token=$it"
            }
        }

        // The login hand-off is added only when the URL is exactly the configured market root and
        // a token exists. For example root "R", token "t" and canonicalUrl "/p/1" give
        // "R/auth/check/t?target_url=/p/1"; without canonicalUrl the query part is left off.
        if (type == "paxelMarket") {
            findViewById<ImageButton>(R.id.buttonMore).gone()
            if (url == ConfigKeys.paxelMarket()) {
                viewModel.getUser()?.apiToken?.let {
                    url += "/auth/check/$it"
                    var redirectUrl = ""
                    intent.extras?.getString("canonicalUrl")?.let {
                        redirectUrl = it
                    }
                    if (redirectUrl.isNotEmpty()) {
                        url += "?target_url=$redirectUrl"
                    }
                }
            }

            // Methods on this object can be called from page JavaScript through window.MobileJS.
            // The WebView runs them on its own background thread, not on the main thread.
            findViewById<AdvancedWebView>(R.id.webView).addJavascriptInterface(object {
                @JavascriptInterface
                fun contactSupport(data: String) {
                    // With the chatbot enabled, the browser closes before the chat screen opens;
                    // otherwise a WhatsApp message is started with empty text.
                    if (viewModel.enableChatBot) {
                        finish()
                        navigateToHera()
                    } else {
                        WhatsAppUtils(applicationContext).send("")
                    }
                }
                @JavascriptInterface
                fun closePaxelmarket() {
                    finish()
                }

                @JavascriptInterface
                fun getDeviceCurrentLocation() {
                    initCurrentLocation()
                }

                // Expects JSON with an optional "title" and a required "payload"; a missing
                // payload makes JSONObject.get throw. Gson turns the payload into a map of untyped
                // values, so {"title":"Tap","payload":{"n":1}} records event "Tap" with n = 1.0,
                // because Gson reads untyped numbers as Double.
                @JavascriptInterface
                fun recordEvent(data: String) {
                    val json = JSONObject(data)
                    var title = ""
                    if (json.has("title")) {
                        title = json.get("title").toString()
                    }
                    val payload = json.get("payload").toString()
                    val gson = Gson()
                    val type = object : TypeToken<HashMap<String, Any>?>() {}.type
                    val mapProperties = gson.fromJson<HashMap<String, Any>>(payload, type)
                    Analytics.recordEvent(this@InAppBrowserActivity, title, mapProperties)
                }
                // Builds the share text line by line: title, then description, then targetUrl, or
                // the page URL when targetUrl is absent. For example title "A" and targetUrl "u"
                // give "A\nu"; with no keys at all the text is just the page URL.
                @JavascriptInterface
                fun shareAction(data: String) {
                    val json = JSONObject(data)
                    System.out.print("shareAction " + json);

                    var shareText = ""

                    if (json.has("title")) {
                        val title = json.get("title").toString()
                        if (title.isNotEmpty()) {
                            shareText = shareText + title + "\n"
                        }
                    }

                    if (json.has("description")) {
                        val title = json.get("description").toString()
                        if (title.isNotEmpty()) {
                            shareText = shareText + title + "\n"
                        }
                    }

                    // Cuts off everything from the "#sharepaxelmarket" marker onward; with no
                    // marker, first() returns the whole URL.
                    val fullUrl = url.split("#sharepaxelmarket")
                    val mainUrl = fullUrl.first()
                    if (json.has("targetUrl")) {
                        val targetUrl = json.get("targetUrl").toString()
                        if (targetUrl.isNotEmpty()) {
                            shareText = shareText + targetUrl
                        }
                    } else if (mainUrl.isNotEmpty()) {
                        shareText = shareText + mainUrl
                    }

                    val sendIntent: Intent = Intent().apply {
                        action = Intent.ACTION_SEND
                        putExtra(Intent.EXTRA_TEXT, shareText)
                        type = "text/plain"
                    }

                    val shareIntent = Intent.createChooser(sendIntent, "Share")
                    startActivity(shareIntent)
                }
            }, "MobileJS")

            // Exposed as window.NativeAndroid; it puts the given text on the system clipboard as
            // plain text under the label "Copied Text".
            findViewById<AdvancedWebView>(R.id.webView).addJavascriptInterface(object {
                @JavascriptInterface
                fun copyToClipboard(text: String) {
                    val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                    val clip =
                        ClipData.newPlainText("Copied Text", text)
                    clipboard.setPrimaryClip(clip)
                }
            }, "NativeAndroid")

            // Exposed as window.Android. It reuses request code 9, so its result goes through the
            // same onRequestPermissionsResult branch as the geolocation prompt.
            findViewById<AdvancedWebView>(R.id.webView).addJavascriptInterface(object {
                @JavascriptInterface
                fun checkLocation() {
                    val locationPermission = Manifest.permission.ACCESS_FINE_LOCATION
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            this@InAppBrowserActivity,
                            locationPermission
                        )
                    ) {
                        AlertDialog.Builder(this@InAppBrowserActivity)
                            .setMessage(R.string.location_disable_desc)
                            .setNeutralButton(
                                android.R.string.ok
                            ) { _, _ ->
                                ActivityCompat.requestPermissions(
                                    this@InAppBrowserActivity,
                                    arrayOf(locationPermission),
                                    9
                                )
                            }.show()
                    } else {
                        ActivityCompat.requestPermissions(
                            this@InAppBrowserActivity,
                            arrayOf(locationPermission),
                            9
                        )
                    }
                }
            }, "Android")
        }

        // A "{{token}}" placeholder in the URL is swapped for the API token; with no logged-in
        // user the placeholder stays in the URL as it is.
        if (type == "promo_web_app") {
            findViewById<ImageButton>(R.id.buttonMore).gone()
            viewModel.getUser()?.apiToken?.let {
                url = url.replace("{{token}}", "$it")
            }

            // Because promo_web_app is not "paxelMarket", the block below also registers a
            // "MobileJS" object. addJavascriptInterface replaces an object that already uses the
            // same name, so for this type the later object is the one pages see.
            findViewById<AdvancedWebView>(R.id.webView).addJavascriptInterface(object {
                @JavascriptInterface
                fun closePaxelWebview() {
                    finish()
                }
            }, "MobileJS")
        }

        // Every type except the market gets this "MobileJS" bridge, with close, map-link and
        // support actions.
        if (type != "paxelMarket") {
        findViewById<AdvancedWebView>(R.id.webView).addJavascriptInterface(object {
            @JavascriptInterface
            fun closePaxelWebview() {
                finish()
            }

            @JavascriptInterface
            fun openGmapLink(data: String) {
                val json = JSONObject(data)
                val url = json.get("url").toString()
                val gmapIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                gmapIntent.setPackage("com.google.android.apps.maps")
                try {
                    startActivity(gmapIntent)
                } catch (ex: Exception) {
                    try {
                        val intentDefault = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startActivity(intentDefault)
                    } catch (ex: Exception) {
                        toast("Please install a maps application")
                    }
                }
            }

            @JavascriptInterface
            fun contactSupport(data: String) {
                if (viewModel.enableChatBot) {
                    finish()
                    navigateToHera()
                } else {
                    WhatsAppUtils(applicationContext).send("")
                }
            }

        }, "MobileJS")
        }


        // Loaded only after every bridge is registered; objects added with addJavascriptInterface
        // become visible to a page only when a page loads.
        findViewById<AdvancedWebView>(R.id.webView).loadUrl(url)

        // The toolbar is hidden for toolbarLess screens and for the "paxelMarket" and "internal"
        // types. Otherwise the close button finishes "tracking" at once, while other types go
        // through onBackPressed so the web history is walked first.
        if (toolbarLess || arrayOf("paxelMarket", "internal").contains(type)) {
            findViewById<ConstraintLayout>(R.id.toolbar).gone()
        } else {
            findViewById<ImageButton>(R.id.close).setOnClickListener {
                if (arrayOf("paxelMarket", "internal", "tracking").contains(type)) {
                    finish()
                } else {
                    onBackPressed()
                }
            }

            // Invoices and printawb URLs turn the more button into a download icon with a title;
            // every other page keeps it as the language menu.
            if (type == "ppobInvoice") {
                findViewById<ImageButton>(R.id.close).setImageResource(R.drawable.ic_arrow_left)
                findViewById<TextView>(R.id.titleInvoice).visible()
                findViewById<ImageButton>(R.id.buttonMore)
                    .setImageDrawable(ContextCompat.getDrawable(this,R.drawable.ic_download))
            }else if (url.contains("printawb")) {
                findViewById<ImageButton>(R.id.close).setImageResource(R.drawable.ic_arrow_left)
                findViewById<TextView>(R.id.titleInvoice).visible()
                findViewById<TextView>(R.id.titleInvoice).text = "CourierMarket"
                findViewById<ImageButton>(R.id.buttonMore)
                    .setImageDrawable(ContextCompat.getDrawable(this,R.drawable.ic_download))
            }else{
                findViewById<ImageButton>(R.id.buttonMore).visible()
            }

            // The choice is made again at click time with the same tests, so the icon and the
            // action always agree for the current url.
            findViewById<ImageButton>(R.id.buttonMore).setOnClickListener { view ->
                if (type == "ppobInvoice") {
                    downloadPdf()
                }else if (url.contains("printawb")){
                    downloadPdf()
                }else{
                    showPopupMenu(view)
                }
            }
        }

        // Only these article categories can be shared natively; the share also records analytics.
        if (category == "antarkankebaikan" || category == "promo" || category == "news") {
            findViewById<ImageButton>(R.id.share).visible()
            findViewById<ImageButton>(R.id.share)
                .setOnClickListener {
                    shareArticle()
                }
        }


        // Fires on a true value from successGetOverdue and leaves for the booked-locker detail,
        // which finishes this activity.
        viewModel.successGetOverdue.observe(this, {
            if (it) {
                toDetailBookedLocker()
            }
        })

        // Needs the activity context; it is created here so a later PDF download can use it.
        htmlToPdfConvertor = HtmlToPdfConvertor(this)
    }

    /**
     * Builds new handlers on every call, replacing any earlier ones. When permission is already
     * held the fetched location is only logged; otherwise the permission request starts.
     */
    private fun initCurrentLocation() {
        mLocationPermissionHandler = LocationPermissionHandler(this)
        mLocationHandler = LocationHandler(this, mLocationPermissionHandler)
        if (mLocationPermissionHandler.isGranted()) {
            lifecycleScope.launch {
                mLocationHandler.updateCurrentLocation { location ->
                    Timber.d(location.toString())
                }
            }
        } else {
            mLocationPermissionHandler.requestPermission()
        }
    }

    /**
     * Records the share in analytics first, then offers the current url, including any language
     * switch, through the system chooser.
     */
    private fun shareArticle() {
        recordEventArticle()
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, url)
            type = "text/plain"
        }
        val shareIntent = Intent.createChooser(sendIntent, "Share")
        startActivity(shareIntent)
    }

    /**
     * Values come straight from the intent extras; articlePosition is an empty string when no
     * valid position was passed.
     */
    private fun recordEventArticle() {
        val mapProperties = HashMap<String, Any>()
        mapProperties["Article Type"] = category
        mapProperties["Article Name"] = articleName
        mapProperties["Article Position"] = articlePosition
        mapProperties["Article Url"] = url
        mapProperties["Login"] = isLogin
        Analytics.recordEvent(applicationContext, "Shared Article", mapProperties)
    }

    /**
     * In rental mode every resume reloads the page, for example after returning from a payment
     * app, so onPageStarted runs again and getStatus can read the new status URL.
     */
    override fun onResume() {
        super.onResume()
        findViewById<AdvancedWebView>(R.id.webView).onResume()
        if (orderDetail.isNotEmpty()) {
            findViewById<AdvancedWebView>(R.id.webView).reload()
        }
    }

    override fun onPause() {
        // The web view is paused before the activity's own pause, matching the AdvancedWebView
        // lifecycle pattern.
        findViewById<AdvancedWebView>(R.id.webView).onPause()

        super.onPause()
    }

    override fun onDestroy() {
        // Tears down the web view and releases the receiver before super.onDestroy.
        findViewById<AdvancedWebView>(R.id.webView).onDestroy()
        releaseOnesignalListener()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded so AdvancedWebView can finish its own flows, such as file selection, that
        // return through activity results.
        findViewById<AdvancedWebView>(R.id.webView).onActivityResult(
            requestCode,
            resultCode,
            data
        )
        // 8888 is the request code used here to open SuccessActivity; its result is passed up to
        // the caller unchanged, and the browser closes.
        if (requestCode == 8888) {
            setResult(RESULT_OK, data)
            finish()
        }
    }

    override fun onBackPressed() {
        // AdvancedWebView returns false when it went back within its own history; in that case the
        // press is used up and the activity stays open.
        if (!findViewById<AdvancedWebView>(R.id.webView).onBackPressed()) {
            return
        }

        // Back is ignored on toolbarless screens not opened from a notification, and whenever
        // overdue is set. Otherwise RESULT_CANCELED is set and the activity leaves with a
        // slide-out animation.
        if ((toolbarLess && !newNotif) || overdue) {
            println("back off")
        } else {
            setResult(RESULT_CANCELED)
            super.onBackPressed()
            overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right)
        }
    }

    // DELIGHT WEB VIEW CALLBACK
    override fun onPageStarted(url: String?, favicon: Bitmap?) {
        Timber.d(url)
        // Stored before any branch runs, because getStatus parses currentUrl rather than the
        // argument.
        currentUrl = url ?: ""

        // Binding succeeds only when the appType parameter matches and the URL contains the
        // binding-success path. The whole parameter bundle is then returned as result extras and
        // the activity closes; every other URL goes to handleDeepLink.
        if (type == "bindPaymentDana") {
            val bundle = currentUrl.toUrlParameter()
            val appType = bundle.getString("appType")
            if (appType != null) {
                if (appType.contains("courier.example", ignoreCase = true)) {
                    if (currentUrl.contains("courier.example/dpl/payment/dana-binding-success", true)) {
                        val intent = Intent()
                        intent.putExtras(bundle)
                        setResult(RESULT_OK, intent)
                        finish()
                    } else {
                        handleDeepLink(url)
                    }
                } else {
                    handleDeepLink(url)
                }
            } else {
                handleDeepLink(url)
            }
        } else if (type == "bindPaymentGopay") {
            val bundle = currentUrl.toUrlParameter()
            val appType = bundle.getString("appType")
            if (appType != null) {
                if (appType.contains("courier.example", ignoreCase = true)) {
                    if (currentUrl.contains("courier.example/dpl/payment/gopay-binding-success", true)) {
                        val intent = Intent()
                        intent.putExtras(bundle)
                        setResult(RESULT_OK, intent)
                        finish()
                    } else {
                        handleDeepLink(url)
                    }
                } else {
                    handleDeepLink(url)
                }
            } else {
                handleDeepLink(url)
            }
        } else if (type == "linkPaymentAstraPay") {
            val bundle = currentUrl.toUrlParameter()
            val appType = bundle.getString("appType")
            if (appType != null) {
                if (appType.contains(baseUrl, ignoreCase = true)) {
                    if ((bundle.getString("path") != null &&
                                (bundle.getString("path")?.contains("/merchant-service/link/validation/success", true) == true)) ||
                        (bundle.getString("path") != null &&
                                (bundle.getString("path")?.contains("/merchant-service/registration/validation/success", true) == true))) {
                        val intent = Intent()
                        Toast.makeText(this@InAppBrowserActivity, "Redirecting User...", Toast.LENGTH_LONG).show()
                        intent.putExtras(bundle)
                        intent.putExtra("paymentMethodLinkStatus", "astraPaySuccess")
                        setResult(RESULT_OK, intent)
                        handler.postDelayed({ finish() }, 3500)
                    }
                } else {
                    handleDeepLink(url)
                }
            } else {
                handleDeepLink(url)
            }
        } else if (type == "paymentInApp") {
            val bundle = currentUrl.toUrlParameter()
            if (currentUrl.contains("payments/status/success", true) || currentUrl.contains("success", true)) {
                val intent = Intent()
                intent.putExtras(bundle)
                setResult(RESULT_OK, intent)
                handler.postDelayed({ finish() }, 2500)
            } else {
                handleDeepLink(url)
            }
        } else if (orderDetail.isNotEmpty()) {
            getStatus()
        } else {
            handleDeepLink(url)
        }
    }

    /**
     * Returns true when the URL was handled outside the web view and false when the web view
     * should load it. The checks run in a fixed order and the first match wins, so a URL matching
     * an earlier rule never reaches a later one.
     */
    private fun handleDeepLink(urlString: String?): Boolean {
        if (urlString?.contains("courier.app.example", true) == true ||
            urlString?.contains("courier-alternate.app.example", true) == true ||
            urlString?.contains("courier-alternate.test-app.example", true) == true
        ) {
            // Links to the app's own web hosts open the in-app deep-link dialog instead of
            // loading.
            showInAppDeeplinkDialog(urlString)
            return true
        }

        // A null URL is not handled, so the web view is left to deal with it.
        val url = urlString ?: return false
        try {
            // Payment-app links are sent to ACTION_VIEW. If no app can take them, startActivity
            // throws ActivityNotFoundException, which the outer catch turns into false, so the web
            // view loads the link.
            val isGopayPaymentIntent = url.contains("uat.shopee.co.id", true) ||
                    url.contains("gojek.link/gopay", true) ||
                    url.contains("gopay.co.id/app/merchanttransfer", true)
            val isWalletPaymentIntent = url.contains("wallet.airpay", true) ||
                    url.contains("pay.uat.airpay", true) ||
                    url.contains("pay.airpay", true)
            // Payment app links open outside the web view, except wallet links that point back to the shop app
            if (isGopayPaymentIntent || (isWalletPaymentIntent && !url.contains("shopeeid://main", true))) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                return true
            }

            // Reaching this host closes the browser.
            if (url.contains("couriermarket.custom.example")) {
                finish()
                return true
            }

            if (url.contains("paxel://editprofile")) {
                // Any edit-profile link is replaced by one fixed URL that expands the info
                // section, whatever parameters the page sent.
                showInAppDeeplinkDialog("paxel://editprofile?show_info=true&expand_info=true")
                return true
            }

            if (url.contains("paxel://forgot-pin")) {
                // The target is resolved by class name at run time; a ClassNotFoundException lands
                // in the outer catch and returns false.
                val intent = Intent(this, Class.forName("com.ixvadex.auth.forgotPin.ForgotPinActivity"))
                val phone = viewModel.getUser()?.phone
                phone?.let {
                    intent.putExtra("phone", it)
                }
                intent.putExtra("type", "forgotPin")
                startActivity(intent)
                return true
            }

            if (url.contains("paxel://change-pin")) {
                val intent = Intent(this, Class.forName("com.ixvadex.auth.pin.EnterPinActivity"))
                val phone = viewModel.getUser()?.phone
                phone?.let {
                    intent.putExtra("phone", it)
                }
                intent.putExtra("type", "changePin")
                startActivity(intent)
                return true
            }

            // A printawb link opens a fresh browser only when this browser started on the market
            // page. The new one has no type, so its toolbar shows the download button because its
            // URL contains "printawb".
            if (url.contains("printawb")) {
                if (this.url.contains(ConfigKeys.paxelMarket())) {
                    val intent = Intent(this, InAppBrowserActivity::class.java)
                    intent.putExtra("feed_url", url)
                    startActivity(intent)
                    return true
                }
            }

            // Returns the link's parameters to the caller as a successful result and closes.
            if (url.contains("paxel://app/account-link/success", true)) {
                val bundle = url.toUrlParameter()
                val intent = Intent()
                intent.putExtras(bundle)
                setResult(RESULT_OK, intent)
                finish()
                return true
            }

            // Other app-scheme links are passed to the dialog only on an exact match with the list
            // in isPaxelScheme.
            if (isPaxelScheme(url)) {
                showInAppDeeplinkDialog(url)
                return true
            }

            // java.net.URL is used as a check: http and https parse and give false so the page
            // loads, while schemes it has no handler for, such as tel:, throw
            // MalformedURLException and go to the intent path below.
            URL(url)

            return false
        } catch (e: MalformedURLException) {
            try {
                val uri = Uri.parse(url)
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = uri

                // When no app resolves the link, a few known schemes lead to a Play Store page (a
                // search or an app listing) through the Play Store package. Any other scheme only
                // shows a toast. Each of these cases still returns true, so the web view never
                // loads the link.
                if (intent.resolveActivity(packageManager) == null) {
                    // The scheme is lowercased first, so "TEL:" and "tel:" take the same branch.
                    when (uri.scheme?.lowercase(Locale.getDefault())) {
                        "mailto" -> {
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.data = Uri.parse("https://play.google.com/store/search?q=mail&c=apps")
                            intent.setPackage("com.android.vending")
                            startActivity(intent)
                            return true
                        }
                        "whatsapp" -> {
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.data =
                                Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp")
                            intent.setPackage("com.android.vending")
                            startActivity(intent)
                            return true
                        }
                        "tel" -> {
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.data = Uri.parse("https://play.google.com/store/search?q=phone&c=apps")
                            intent.setPackage("com.android.vending")
                            startActivity(intent)
                            return true
                        }
                        "sms" -> {
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.data = Uri.parse("https://play.google.com/store/search?q=sms&c=apps")
                            intent.setPackage("com.android.vending")
                            startActivity(intent)
                            return true
                        }
                        "gojek" -> {
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.data =
                                Uri.parse("https://play.google.com/store/apps/details?id=com.gojek.app")
                            intent.setPackage("com.android.vending")
                            startActivity(intent)
                            return true
                        }
                        else -> {
                            toast(getString(R.string.cannot_open_link))
                        }
                    }
                } else {
                    // An app exists for the link, so it opens outside the browser.
                    startActivity(intent)
                }
                return true
            } catch (e: Exception) {
                e.printStackTrace()
                toast(getString(R.string.cannot_open_link))
                return false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    override fun onPageFinished(url: String?) {
        if (type == "paxelMarket") {
        }
    }

    override fun onPageError(errorCode: Int, description: String?, failingUrl: String?) {
    }

    override fun onDownloadRequested(
        url: String?,
        suggestedFilename: String?,
        mimeType: String?,
        contentLength: Long,
        contentDisposition: String?,
        userAgent: String?
    ) {
    }

    override fun onExternalPageRequest(url: String?) {
    }

    /**
     * The status is the "path" parameter with its slashes removed, taken only when appType
     * matches. For example "/cancelled" becomes "cancelled"; any other appType gives "", which
     * falls through to handleDeepLink at the end.
     */
    private fun getStatus() {
        val bundle = currentUrl.toUrlParameter()
        val appType = bundle.getString("appType", "")
        paymentStatus = if (appType.contains("courier.example", ignoreCase = true)) {
            val paymentStatus = bundle.getString("path", "")
            paymentStatus.replace("/", "")
        } else {
            ""
        }
        val message = if (bundle.containsKey("message")) {
            bundle.getString("message", "")
        } else {
            ""
        }
        println(paymentStatus)
        // The three terminal failure statuses share one handling path.
        if (paymentStatus == "cancelled" ||
            paymentStatus == "expired" ||
            paymentStatus == "failed"
        ) {
            // The count goes up on every matching page start, but only the first one acts. A
            // second "cancelled" page after a resume reload makes count 2 and is skipped.
            count += 1
            if (count == 1) {
                // getString throws JSONException when rentLocker has no "id".
                val id = rentLocker.getString("id")
                viewModel.discardDataPaymentTemporary(id)
                // An overdue rental goes back to the booked-locker detail with its data unchanged,
                // while a new booking is marked CANCEL and the cancel request is sent.
                if (overdue) {
                    val intent = Intent(this, Class.forName("com.ixvadex.locker.detailBooked.DetailBookedLockerActivity"))
                    intent.putExtra("rentLocker", rentLocker.toString())
                    intent.putExtra("inAppBrowser", true)
                    navigateTo(intent)
                    finish()
                } else {
                    rentLocker.put("status", "CANCEL")
                    overdue = false
                    val idTrx = rentLocker.getString("id")
                    viewModel.cancelRentLocker(idTrx)
                }
                // Scalar fields are read with opt* defaults, so a missing key becomes 0 or "".
                // Rental cost is stored as an Int, while slot number and duration are stored as
                // strings.
                if (paymentStatus == "failed") {
                    val mapProperties = HashMap<String, Any>()
                    var value = rentLocker.optJSONObject("mouth").optJSONObject("box").optString("address", "")
                    mapProperties["Address"] = value
                    value = rentLocker.optJSONObject("mouth").optJSONObject("box").optString("name", "")
                    mapProperties["PaxelBox Location"] = value
                    var valueInt = rentLocker.optJSONObject("mouth").optInt("number", 0)
                    mapProperties["Slot Number"] = valueInt.toString()
                    mapProperties["Duration"] = rentLocker.optInt("rentTime", 0).toString()
                    mapProperties["Duration Type"] =
                        rentLocker.optString("rentTimeUnit", "").toString()
                    value = rentLocker.optString("senderName", "")
                    mapProperties["Tenant Name"] = value
                    value = rentLocker.optString("senderContact", "")
                    mapProperties["Phone Number"] = value
                    valueInt = rentLocker.optInt("payOfAmount", 0)
                    mapProperties["Rent Cost"] = valueInt
                    value = rentLocker.optJSONObject("mouth").optJSONObject("mouthType").optString("name", "")
                    mapProperties["Locker Size"] = value.lockerSizeTransform()
                    value = rentLocker.optString("customerStoreNumber", "")
                    mapProperties["Booking Code"] = value ?: ""
                    value = rentLocker.optString("paymentMethod", "")
                    mapProperties["Payment Method"] = value
                    mapProperties["Reason of Failure"] = ""
                    Analytics.recordEvent(applicationContext, "Failed PaxelBox", mapProperties)
                }
                // The same fields as the failure event, without the failure reason, go to a
                // separate timeout event.
                if (paymentStatus == "expired") {
                    val mapProperties = HashMap<String, Any>()
                    var value = rentLocker.optJSONObject("mouth").optJSONObject("box").optString("address", "")
                    mapProperties["Address"] = value
                    value = rentLocker.optJSONObject("mouth").optJSONObject("box").optString("name", "")
                    mapProperties["PaxelBox Location"] = value
                    var valueInt = rentLocker.optJSONObject("mouth").optInt("number", 0)
                    mapProperties["Slot Number"] = valueInt.toString()
                    mapProperties["Duration"] = rentLocker.optInt("rentTime", 0).toString()
                    mapProperties["Duration Type"] =
                        rentLocker.optString("rentTimeUnit", "").toString()
                    value = rentLocker.optString("senderName", "")
                    mapProperties["Tenant Name"] = value
                    value = rentLocker.optString("senderContact", "")
                    mapProperties["Phone Number"] = value
                    valueInt = rentLocker.optInt("payOfAmount", 0)
                    mapProperties["Rent Cost"] = valueInt
                    value = rentLocker.optJSONObject("mouth").optJSONObject("mouthType").optString("name", "")
                    mapProperties["Locker Size"] = value.lockerSizeTransform()
                    value = rentLocker.optString("customerStoreNumber", "")
                    mapProperties["Booking Code"] = value ?: ""
                    value = rentLocker.optString("paymentMethod", "")
                    mapProperties["Payment Method"] = value
                    Analytics.recordEvent(
                        applicationContext,
                        "Timeout PaxelBox Payment",
                        mapProperties
                    )
                }

                // The observer is registered after the cancel request. It can only be registered
                // once, because count gates this block, and it moves to the booked-locker detail
                // when the cancel event fires.
                viewModel.successCancelLockerEvent.observe(this, {
                    toDetailBookedLocker()
                })
            }
        } else if (paymentStatus == "success") {
            count += 1
            if (count == 1) {
                // An overdue payment looks up the stored temporary payment, and its callback
                // builds the analytics event with the overdue fee.
                if (overdue) {
                    val idv = rentLocker.getString("id")
                    viewModel.getDataPaymentTemporary(idv) {
                        val mapProperties = HashMap<String, Any>()
                        var value = rentLocker.optJSONObject("mouth")
                            .optJSONObject("box").optString("address", "")
                        mapProperties["Address"] = value
                        value = rentLocker.optJSONObject("mouth")
                            .optJSONObject("box").optString("name", "")
                        mapProperties["PaxelBox Location"] = value
                        var valueInt = rentLocker.optJSONObject("mouth").optInt("number", 0)
                        mapProperties["Slot Number"] = valueInt.toString()
                        mapProperties["Duration"] = rentLocker.optInt("rentTime", 0).toString()
                        mapProperties["Duration Type"] =
                            rentLocker.optString("rentTimeUnit", "").toString()
                        value = rentLocker.optString("senderName", "")
                        mapProperties["Tenant Name"] = value
                        value = rentLocker.optString("senderContact", "")
                        mapProperties["Phone Number"] = value
                        valueInt = rentLocker.optInt("payOfAmount", 0)
                        mapProperties["Rent Cost"] = valueInt
                        value = rentLocker.optJSONObject("mouth").optJSONObject("mouthType")
                            .optString("name", "")
                        mapProperties["Locker Size"] = value.lockerSizeTransform()
                        value = rentLocker.optString("customerStoreNumber", "")
                        mapProperties["Booking Code"] = value ?: ""
                        value = rentLocker.optString("paymentMethod", "")
                        mapProperties["Payment Method"] = value
                        // Times are epoch milliseconds; a missing key gives Date(0), which is then
                        // formatted like any other date.
                        value = DateUtils().dateToString(Date(rentLocker.optLong("createTime", 0)),
                            DateUtils().YMDHS_FULL_FORMAT_WITH_SPACE)
                        mapProperties["Date & Time Start Rent"] = value ?: ""
                        value = DateUtils().dateToString(Date(rentLocker.optLong("overdueTime", 0)),
                            DateUtils().YMDHS_FULL_FORMAT_WITH_SPACE)
                        mapProperties["Date & Time End Rent"] = value ?: ""
                        // Uses the callback's overduePrice, or 0 when the lookup returned nothing.
                        mapProperties["Overdue Fee"] = it?.overduePrice ?: 0
                        mapProperties["Overdue Payment Method"] = "DANA"

                        val gson = Gson()

                        // The org.json object is parsed again with Gson's JsonParser to walk
                        // donation_data. Each element becomes a DonationRequest, null results are
                        // skipped, and the list is joined with "| ", so two entries a and b give
                        // "a| b".
                        val jsonObject: JsonObject? = JsonParser().parse(rentLocker.toString()) as JsonObject?
                        var donationString = ""
                        if (rentLocker.optJSONArray("donation_data") != null && jsonObject?.getAsJsonArray("donation_data") != null) {
                            for (i in jsonObject.get("donation_data").asJsonArray) {
                                val json: JsonObject = i.asJsonObject
                                val response = gson.fromJson<DonationRequest>(json.toString(), DonationRequest::class.java) ?: continue
                                donations?.add(response)
                            }
                            donationString = donations?.joinToString("| "){ it.toString() } ?: ""
                            mapProperties["Donation"] = donationString
                        }


                        Analytics.recordEvent(applicationContext, "Overbooked PaxelBox", mapProperties)
                    }
                    // The QR request and the discard of temporary data are started right after the
                    // lookup above is called, without waiting for its callback.
                    getOverdueQRCode(rentLocker)
                    val id = rentLocker.getString("id")
                    viewModel.discardDataPaymentTemporary(id)
                } else {
                    // The booked event is recorded when successRentLockerEvent fires.
                    // SuccessActivity then opens with request code 8888, so its result comes back
                    // through onActivityResult.
                    viewModel.successRentLockerEvent.observe(this, {
                        val mapProperties = HashMap<String, Any>()
                        var value = rentLocker.optJSONObject("mouth")
                            .optJSONObject("box").optString("address", "")
                        mapProperties["Address"] = value
                        value =
                            rentLocker.optJSONObject("mouth").optJSONObject("box")
                                .optString("name", "")
                        mapProperties["PaxelBox Location"] = value
                        var valueInt = rentLocker.optJSONObject("mouth").optInt("number", 0)
                        mapProperties["Slot Number"] = valueInt.toString()
                        mapProperties["Duration"] = rentLocker.optInt("rentTime", 0).toString()
                        mapProperties["Duration Type"] =
                            rentLocker.optString("rentTimeUnit", "").toString()
                        value = rentLocker.optString("senderName", "")
                        mapProperties["Tenant Name"] = value
                        value = rentLocker.optString("senderContact", "")
                        mapProperties["Phone Number"] = value
                        valueInt = rentLocker.optInt("payOfAmount", 0)
                        mapProperties["Rent Cost"] = valueInt
                        value = rentLocker.optJSONObject("mouth")
                            .optJSONObject("mouthType").optString("name", "")
                        mapProperties["Locker Size"] = value.lockerSizeTransform()
                        value = rentLocker.optString("customerStoreNumber", "")
                        mapProperties["Booking Code"] = value ?: ""
                        value = rentLocker.optString("paymentMethod", "")
                        mapProperties["Payment Method"] = value
                        value = DateUtils().dateToString(Date(rentLocker.optLong("createTime", 0)),
                            DateUtils().YMDHS_FULL_FORMAT_WITH_SPACE)
                        mapProperties["Date & Time Start Rent"] = value ?: ""
                        value = DateUtils().dateToString(Date(rentLocker.optLong("overdueTime", 0)),
                            DateUtils().YMDHS_FULL_FORMAT_WITH_SPACE)
                        mapProperties["Date & Time End Rent"] = value ?: ""

                        val gson = Gson()

                        val jsonObject: JsonObject? = JsonParser().parse(rentLocker.toString()) as JsonObject?
                        var donationString = ""
                        if (rentLocker.optJSONArray("donation_data") != null && jsonObject?.getAsJsonArray("donation_data") != null) {
                            for (i in jsonObject.get("donation_data").asJsonArray) {
                                val json: JsonObject = i.asJsonObject
                                val response = gson.fromJson<DonationRequest>(json.toString(), DonationRequest::class.java) ?: continue
                                donations?.add(response)
                            }
                            donationString = donations?.joinToString("| "){ it.toString() } ?: ""
                            mapProperties["Donation"] = donationString
                        }

                        Analytics.recordEvent(applicationContext, "Booked PaxelBox", mapProperties)

                        val intent = Intent(this, SuccessActivity::class.java)
                        intent.putExtra("title", getString(R.string.locker_successfully_booking))
                        intent.putExtra("body", getString(R.string.locker_successfully_booking_body))
                        intent.putExtra("button", getString(R.string.see_booking_status))
                        intent.putExtra("logo", R.raw.animate_rent_locker_success)
                        navigateForResultTo(8888, intent, true)
                    })
                    val id = rentLocker.getString("id")
                    viewModel.discardDataPaymentTemporary(id)
                    // Goes to the booked-locker detail right away; toDetailBookedLocker also
                    // finishes this activity.
                    toDetailBookedLocker()
                }
                // Runs for both the overdue and the new-booking success paths, once per activity
                // because of the count gate.
                viewModel.successRentLocker()
            }
        } else {
            // Statuses other than the four known ones, including "", are treated as ordinary
            // navigation.
            handleDeepLink(currentUrl)
        }
    }

    /**
     * The tick interval is fixed at 1000 ms; when the given time has passed (1000 ms by default),
     * it moves to the booked-locker detail.
     */
    fun countDown(milis: Long = 1000) {
        val countDown = object : CountDownTimer(milis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                toDetailBookedLocker()
            }
        }
        countDown.start()
    }

    private fun getOverdueQRCode(rentlocker: JSONObject) {
        // Passes the whole rental object to the view model, which stores the result in
        // overdueQrCode for toDetailBookedLocker to read.
        viewModel.getOverdueQRCode(rentlocker)
    }

    /**
     * Sends the current state of rentLocker, including any CANCEL status set in getStatus, plus
     * the overdue flag and whatever QR code the view model holds at this moment, then closes the
     * browser.
     */
    fun toDetailBookedLocker() {
        val intent = Intent(this, Class.forName("com.ixvadex.locker.detailBooked.DetailBookedLockerActivity"))
        intent.putExtra("rentLocker", rentLocker.toString())
        intent.putExtra("inAppBrowser", true)
        intent.putExtra("overdue", overdue)
        intent.putExtra("overdueQrCode", viewModel.overdueQrCode)
        navigateTo(intent)
        finish()
    }

    fun convertHtml() {
        // Invoices become a PDF; every other download, such as a printawb page, becomes a
        // screenshot image.
        if (type == "ppobInvoice") {
            convertHtmlToPdf()
        }else{
            convertHtmlToImage()
        }
    }

    private fun convertHtmlToImage() {
        // The image file name is the "awb" query parameter of url; getValue returns null when that
        // parameter is absent.
        val sanitizer = UrlQuerySanitizer()
        sanitizer.setAllowUnregisteredParamaters(true)
        sanitizer.parseUrl(url)

        val filename = sanitizer.getValue("awb")

        // Captures what the web view currently shows; the bitmap is saved and then recycled, and
        // nothing is saved when the capture returned null.
        val bitmap = ImageUtils.getShotFromViewToPost(findViewById<AdvancedWebView>(R.id.webView))
        if (bitmap != null) {
            ImageUtils.saveBitmapToStorage(
                this,
                bitmap,
                null,
                filename
            )
            Toast.makeText(this, "Saved to Gallery", Toast.LENGTH_SHORT).show()
        }
        bitmap?.recycle()
    }

    private fun convertHtmlToPdf() {
        // The file sits in the directory from getPdfFilePath; for example code "TRX1" gives
        // "Invoice Courier - TRX1.pdf".
        val file = File(getPdfFilePath(), "Invoice Courier - $transactionCodePpob.pdf")

        // The HTML is downloaded again from url rather than taken from the rendered page. The URL
        // is built on the calling thread, so a malformed url throws before the coroutine starts.
        val url = URL(this.url)
        lifecycleScope.launch {
            val contentHTML = try {
                // The download runs on the IO dispatcher, and the coroutine then returns to the
                // main thread for the toast and the conversion.
                withContext(Dispatchers.IO) {
                    BufferedReader(InputStreamReader(url.openStream())).use { reader ->
                        var line: String?
                        val stringBuffer = StringBuffer()
                        // readLine drops line terminators, so the lines are joined without
                        // newlines; "<p>a\n</p>" becomes "<p>a</p>".
                        while (reader.readLine().also { line = it } != null) {
                            stringBuffer.append(line)
                        }
                        stringBuffer.toString()
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
                Toast.makeText(this@InAppBrowserActivity, "Check logs for error", Toast.LENGTH_SHORT).show()
                return@launch
            }
            // The converter calls the first lambda on failure and the second with the finished
            // file, which is then opened.
            htmlToPdfConvertor.convert(file, contentHTML,
                { t ->
                    t.printStackTrace()
                    Toast.makeText(this@InAppBrowserActivity, "Check logs for error", Toast.LENGTH_SHORT).show()
                },
                { htmlFile ->
                    openPdf(htmlFile)
                })
        }
    }

    private fun openPdf(pdfFilePath: File) {
        try {
            // The authority must match a FileProvider declared in the manifest as
            // "<package>.fileprovider"; otherwise getUriForFile throws and the generic toast
            // appears.
            val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", pdfFilePath)
            val intent = Intent(Intent.ACTION_VIEW)
            // The read grant lets the viewer app open the content URI without storage permission.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setDataAndType(uri, "application/pdf")
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            Toast.makeText(this, "No application found to open pdf file", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this, "Unable to open ${pdfFilePath.name}, please try again later.", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * From Android 10 the app-specific Documents directory is used, which can be null when storage
     * is unavailable. Versions from KitKat to 9 use the public Documents directory, and older ones
     * build that path by hand.
     */
    private fun getPdfFilePath(): File? {
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                this.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT -> {
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
            }
            else -> {
                File(Environment.getExternalStorageDirectory().toString() + "/Documents/")
            }
        }
    }

    private fun downloadPdf() {
        // Android 13 and later check READ_MEDIA_IMAGES; earlier versions check
        // WRITE_EXTERNAL_STORAGE.
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.WRITE_EXTERNAL_STORAGE
        if (ContextCompat.checkSelfPermission(this, permission)
            != PackageManager.PERMISSION_GRANTED
        ) {
            // With no rationale due, the permission is requested directly; otherwise an
            // explanation dialog comes first and the request is made from its button. Both
            // callbacks run convertHtml, so the conversion runs however the user answers.
            if (!Nammu.shouldShowRequestPermissionRationale(
                    this,
                    permission
                ) &&
                !Nammu.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) {
                Nammu.askForPermission(
                    this,
                    arrayOf(permission),
                    object : PermissionCallback {
                        override fun permissionGranted() {
                            convertHtml()
                        }

                        override fun permissionRefused() {
                            convertHtml()
                        }
                    }
                )
            } else {
                showAlertDialog("Phone Storage Permission", "This app needs access to your phone storage.",
                    "Okay", object : DialogCallback.AlertCallback {
                        override fun onButtonClicked(dialog: Dialog) {
                            Nammu.askForPermission(
                                this@InAppBrowserActivity,
                                arrayOf(permission),
                                object : PermissionCallback {
                                    override fun permissionGranted() {
                                        convertHtml()
                                    }

                                    override fun permissionRefused() {
                                        convertHtml()
                                    }
                                }
                            )
                            dialog.dismiss()
                        }
                    })
            }
        } else {
            // Permission already held, so the conversion starts at once.
            convertHtml()
        }
    }

    private fun showPopupMenu(v: View) {
        // The themed wrapper applies the popupMenu style to the menu.
        val wrapper = ContextThemeWrapper(this, R.style.popupMenu)
        val popupMenu = PopupMenu(wrapper, v)
        val inflater = popupMenu.menuInflater

        // Inflates the language menu; the click handler returns true, so every item click counts
        // as consumed.
        popupMenu.setOnMenuItemClickListener { onPopupItemClicked(item = it) }
        inflater.inflate(R.menu.language_menu, popupMenu.menu)
        popupMenu.show()
    }

    private fun onPopupItemClicked(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.actionBahasa -> {
                // Switches language by swapping the path segment, for example "…/en/help" to
                // "…/id/help". A URL without the segment is reloaded unchanged.
                var replace = url.replace("/en/", "/id/")
                url = replace
                findViewById<AdvancedWebView>(R.id.webView).loadUrl(url)
            }
            R.id.actionEnglish -> {
                // The reverse swap; the stored url is updated so later shares and reloads keep the
                // chosen language.
                var replace = url.replace("/id/", "/en/")
                url = replace
                findViewById<AdvancedWebView>(R.id.webView).loadUrl(url)
            }
        }

        return true
    }

    private fun listenOnesignalNotification() {
        try {
            val filter = IntentFilter().apply {
                addAction("com.ixvadex.broadcast.ONESIGNAL_ACTION")
            }
            // Android 13 and later need an explicit export flag, and RECEIVER_NOT_EXPORTED limits
            // delivery to this app. Older versions instead require senders to hold the named
            // permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(onesignalBroadcastReceiver, filter, RECEIVER_NOT_EXPORTED)
            } else {
                registerReceiver(onesignalBroadcastReceiver, filter, "com.ixvadex.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun releaseOnesignalListener() {
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver was never
            // registered; that is printed and ignored.
            unregisterReceiver(onesignalBroadcastReceiver)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * A property initializer runs when the activity object is constructed, before onCreate, so the
     * receiver exists when listenOnesignalNotification registers it even though it is declared
     * below.
     */
    private val onesignalBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == "com.ixvadex.broadcast.ONESIGNAL_ACTION") {
                // A missing "data" extra becomes "{}", which then fails on getString("data") and
                // is only printed.
                val data = intent.extras?.getString("data", "{}") ?: "{}"
                onReceiveNotificationAction(data)
            }
        }
    }

    /**
     * Expects an outer object whose "data" is either a JSON string or a nested object. getString
     * turns an object into its text, which is parsed again to read the required "action", while
     * optJSONObject supplies additional_data only in the nested-object form. Only "paymentInApp"
     * browsers react.
     */
    private fun onReceiveNotificationAction(data: String) {
        Timber.i(data)
        try {
            val jsonObject = JSONObject(data)
            val message = jsonObject.getString("data")
            val content = jsonObject.optJSONObject("data")
            val additionalData = content?.optJSONObject("additional_data")
            val jsonObjectData = JSONObject(message)
            val action = jsonObjectData.getString("action")
            if (type == "paymentInApp") {
                notificationAction(action, additionalData)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun notificationAction(action: String, additionalData: JSONObject?) {
        var intent: Intent
        // The pending-payment record is looked up by the transactionCode extra of the intent that
        // opened the browser, with "" when it is absent.
        val code = this.intent.extras?.getString("transactionCode", "") ?: ""
        val paymentWaiting = viewModel.getPaymentWaiting(code)

        // Each known action opens SuccessActivity with request code 8888, whose result then closes
        // this browser in onActivityResult. Unknown actions open nothing, but the pending entry is
        // still deleted below.
        when (action) {
            "shipment_new_success", "c2b_order_success" -> {
                intent = Intent(this@InAppBrowserActivity, SuccessActivity::class.java)
                // Defaults to "SAMEDAY" when there is no pending record or no serviceType.
                val serviceType = paymentWaiting?.get("serviceType")?.asString ?: "SAMEDAY"
                if (serviceType == "PAXEL RECYCLE") {
                    val lang = viewModel.getUser()?.language ?: "id"
                    val savingTrees = viewModel.contentText?.firstOrNull { it.value == "saving_trees" }
                    // optDouble gives NaN for a missing key, so takeIf drops it and the pending
                    // record's value is used, then 0f. For example, with no obtained_tree and
                    // totalWeightWaste 2.5, totalWeight becomes 2.5f.
                    val carbon = additionalData?.optDouble("carbon_conversion")?.takeIf { !it.isNaN() }?.toFloat()
                    // The English description is used only when the user's language is "en"; any
                    // other value, including the "id" default, gets the Bahasa text.
                    val description = if (lang == "en") savingTrees?.description else savingTrees?.descriptionBahasa
                    val totalWeight = additionalData?.optDouble("obtained_tree")?.takeIf { !it.isNaN() }?.toFloat()
                        ?: paymentWaiting?.get("totalWeightWaste")?.asFloat ?: 0f
                    val totalCarbon = carbon ?: paymentWaiting?.get("totalCarbon")?.asFloat ?: 0f
                    intent.putExtra("title", getString(R.string.thank_you))
                    intent.putExtra("body", description ?: "")
                    intent.putExtra("button", getString(R.string.confirm))
                    intent.putExtra("logo", R.drawable.img_big_tree)
                    intent.putExtra("comeFrom", serviceType)
                    intent.putExtra("subDesc", getString(R.string.big_tree))
                    intent.putExtra("totalWeightWaste", totalWeight)
                    intent.putExtra("totalCarbon", totalCarbon)
                } else {
                    // When hide_sub_text is true the body is left blank; a missing flag shows the
                    // standard description.
                    val hideSubText = additionalData?.optBoolean("hide_sub_text", false) ?: false
                    intent.putExtra("title", getString(R.string.shipment_created_title))
                    intent.putExtra("body", if (hideSubText) "" else getString(R.string.shipment_created_desc))
                    intent.putExtra("button", getString(R.string.button_shipment_created))
                    intent.putExtra("logo", R.raw.animate_shipment_created)
                }
                navigateForResultTo(8888, intent, true)
            }
            "shipment_new_failed" -> {
                intent = Intent(this@InAppBrowserActivity, SuccessActivity::class.java)
                intent.putExtra("title", getString(R.string.shipment_failed_title))
                intent.putExtra("body", getString(R.string.shipment_failed_desc))
                intent.putExtra("button", getString(R.string.button_shipment_created))
                intent.putExtra("logo", R.raw.animate_shipment_canceled)
                navigateForResultTo(8888, intent, true)
            }
            "ppob_transaction_success" -> {
                intent = Intent(this@InAppBrowserActivity, SuccessActivity::class.java)
                intent.putExtra("title", getString(R.string.thank_you))
                intent.putExtra("body", getString(R.string.order_success_check_transaction_detail))
                intent.putExtra("button", getString(R.string.confirm))
                intent.putExtra("logoImage", R.drawable.img_ppob_paymentsuccess)
                intent.putExtra("comeFrom", "userapp_ppob")
                navigateForResultTo(8888, intent, true)
            }
            "ppob_transaction_failed" -> {
                intent = Intent(this@InAppBrowserActivity, SuccessActivity::class.java)
                intent.putExtra("title", getString(R.string.something_went_wrong))
                intent.putExtra("body", getString(R.string.connection_unavailable_please_try_again))
                intent.putExtra("button", getString(R.string.confirm))
                intent.putExtra("logoImage", R.drawable.img_ppob_paymentfailed)
                intent.putExtra("comeFrom", "userapp_ppob")
                navigateForResultTo(8888, intent, true)
            }
            "paid_membership_success" -> {
                intent = Intent(this@InAppBrowserActivity, SuccessActivity::class.java)
                intent.putExtra("title", getString(R.string.thank_you_for_joining))
                intent.putExtra("body", getString(R.string.thank_you_for_joining_desc))
                intent.putExtra("button", getString(R.string.see_membership))
                intent.putExtra("logoImage", R.drawable.ic_img_paymentsuccess)
                intent.putExtra("comeFrom", "PAXELINCLUB")
                intent.putExtra("status", "success")
                navigateForResultTo(8888, intent, true)
            }
            else -> {}
        }
        // Runs for every action, so the pending payment is removed even when no screen was opened.
        viewModel.deletePaymentWaiting(code)
    }

    /**
     * Filled by the WebChromeClient geolocation prompt and read when a request-code-9 permission
     * result arrives.
     */
    private var geolocationCallback: GeolocationPermissions.Callback? = null
    private var geolocationOrigin: String? = null

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A grant also asks for background location, but only when initCurrentLocation has already
        // created the handler. Then the stored page callback is told allow or deny, with retain
        // false; if no prompt is waiting, nothing is answered.
        if (requestCode == 9) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (::mLocationPermissionHandler.isInitialized) {
                    mLocationPermissionHandler.requestBackgroundPermission()
                }
                geolocationCallback?.invoke(geolocationOrigin, true, false)
            } else {
                geolocationCallback?.invoke(geolocationOrigin, false, false)
            }
        }
    }

    private fun isPaxelScheme(url: String): Boolean {
        // Only the part before "?" is compared, lowercased, against an exact list. A listed entry
        // followed by "?id=3" matches, while the same entry with an extra "/detail" path segment
        // does not.
        val baseUrl = url.split("?").firstOrNull() ?: return false
        return baseUrl.lowercase(Locale.getDefault()) in arrayOf(
            "paxel://createshipment",
            "paxel://instant",
            "paxel://paxelbig",
            "paxel://donation",
            "paxel://frozen",
            "paxel://dropbox",
            "paxel://multidrop",
            "paxel://document",
            "paxel://waste",
            "paxel://frequent",
            "paxel://lastshipment",
            "paxel://draftshipment",
            "paxel://ongoing",
            "paxel://mytransaction",
            "paxel://fromme",
            "paxel://tome",
            "paxel://locker",
            "paxel://completed",
            "paxel://historyfromme",
            "paxel://historytome",
            "paxel://promo",
            "paxel://myreward",
            "paxel://wallet",
            "paxel://topup",
            "paxel://notification",
            "paxel://inbox",
            "paxel://settings",
            "paxel://setting",
            "paxel://redeem",
            "paxel://savedaddress",
            "paxel://address",
            "paxel://account",
            "paxel://profile",
            "paxel://editprofile",
            "paxel://referral",
            "paxel://paxelbox",
            "paxel://paxelmarket",
            "paxel://market",
            "paxel://trackshipment",
            "paxel://checkrates",
            "paxel://helpsupport",
            "paxel://help",
            "paxel://formclaim",
            "paxel://paxelinclub",
            "paxel://createshipmentguest",
            "paxel://createaccount",
            "paxel://nextday",
            "paxel://regular",
        )
    }
}
