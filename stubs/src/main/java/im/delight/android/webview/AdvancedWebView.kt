// Stand-in for AdvancedWebView (im.delight.android.webview): a WebView that reports page events and downloads to a Listener and handles back navigation.
package im.delight.android.webview

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.ViewGroup
import android.webkit.URLUtil
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

open class AdvancedWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {

    interface Listener {
        fun onPageStarted(url: String?, favicon: Bitmap?)
        fun onPageFinished(url: String?)
        fun onPageError(errorCode: Int, description: String?, failingUrl: String?)
        fun onDownloadRequested(url: String?, suggestedFilename: String?, mimeType: String?, contentLength: Long, contentDisposition: String?, userAgent: String?)
        fun onExternalPageRequest(url: String?)
    }

    private var listener: Listener? = null
    private var customClient: WebViewClient? = null

    /**
     * Unlike the library, no WebSettings are changed here, so JavaScript and DOM storage stay off
     * as in a plain WebView.
     */
    init {
        // The app's own client, if it sets one, is called after the listener is told.
        super.setWebViewClient(object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                listener?.onPageStarted(url, favicon)
                customClient?.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView, url: String?) {
                listener?.onPageFinished(url)
                customClient?.onPageFinished(view, url)
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                if (request.isForMainFrame) listener?.onPageError(error.errorCode, error.description?.toString(), request.url.toString())
                customClient?.onReceivedError(view, request, error)
            }

            // The library checks permitted hostnames here and reports others through
            // onExternalPageRequest; this stub never calls that method.
            @Suppress("DEPRECATION")
            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean =
                customClient?.shouldOverrideUrlLoading(view, url) ?: false

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
                customClient?.shouldOverrideUrlLoading(view, request) ?: false
        })
        setDownloadListener { url, userAgent, contentDisposition, mimeType, contentLength ->
            listener?.onDownloadRequested(url, URLUtil.guessFileName(url, contentDisposition, mimeType), mimeType, contentLength, contentDisposition, userAgent)
        }
    }

    override fun setWebViewClient(client: WebViewClient) {
        customClient = client
    }

    /**
     * activity is ignored; the library keeps it to start the file chooser for uploads.
     */
    fun setListener(activity: Activity, listener: Listener) {
        this.listener = listener
    }

    fun setMixedContentAllowed(allowed: Boolean) {
        settings.mixedContentMode = if (allowed) WebSettings.MIXED_CONTENT_ALWAYS_ALLOW else WebSettings.MIXED_CONTENT_NEVER_ALLOW
    }

    /** Goes back in the page history; true when there is none, so the caller handles back. */
    fun onBackPressed(): Boolean {
        if (!canGoBack()) return true
        goBack()
        return false
    }

    fun onDestroy() {
        (parent as? ViewGroup)?.removeView(this)
        removeAllViews()
        destroy()
    }
}
