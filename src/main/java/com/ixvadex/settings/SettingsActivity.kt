package com.ixvadex.settings

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.Observer
import com.ixvadex.AccountBaseActivity
import com.ixvadex.account.R
import com.ixvadex.extension.dismissLoading
import com.ixvadex.extension.isValidUrl
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.replaceFragmentInActivity
import com.ixvadex.extension.showLoading
import com.ixvadex.pages.inAppBrowser.InAppBrowserActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Hosts the settings fragments in R.id.container and owns the SettingsViewModel they share. It
 * opens the wallet pages that the view model asks for and finishes the binding when they return.
 */
class SettingsActivity : AccountBaseActivity() {

    override val viewModel: SettingsViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        // A recreated activity keeps its restored fragment stack.
        if (savedInstanceState == null) {
            replaceFragmentInActivity(MainSettingsFragment.newInstance(), R.id.container)
        }

        viewModel.isLoading.observe(this, Observer { if (it) showLoading() else dismissLoading() })

        viewModel.openBindPaymentDanaEvent.observe(this, Observer {
            if (it.has("auth_url")) {
                val url = it.get("auth_url").asString
                if (url.isValidUrl()) {
                    val i = Intent(this, InAppBrowserActivity::class.java)
                    i.putExtra("feed_url", url)
                    i.putExtra("type", "bindPaymentDana")
                    navigateForResultTo(REQUEST_BIND_PAYMENT_DANA, i)
                }
            }
        })

        viewModel.openBindPaymentGopayEvent.observe(this, Observer {
            if (it.has("activation_url")) {
                val url = it.get("activation_url").asString
                // An app link back into this app means GoPay is already active.
                if (url.contains("paxel://", true)) {
                    viewModel.loginPaymentGopay()
                } else {
                    try {
                        startActivityForResult(Intent(Intent.ACTION_VIEW, Uri.parse(url)), REQUEST_BIND_PAYMENT_GOPAY)
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                    }
                }
            }
        })

        viewModel.openLinkPaymentAstraPayEvent.observe(this, Observer {
            if (it.has("url")) {
                val url = it.get("url").asString
                if (url.isValidUrl()) {
                    val i = Intent(this, InAppBrowserActivity::class.java)
                    i.putExtra("type", "linkPaymentAstraPay")
                    i.putExtra("base_url", viewModel.baseUrl)
                    i.putExtra("feed_url", url)
                    navigateForResultTo(REQUEST_LINK_PAYMENT_ASTRAPAY, i)
                }
            }
        })

        // GoPay returns through a deep link whose data carries bindingType; it is deleted after
        // use so the next resume does not log in again.
        viewModel.observableBranchData.observe(this, Observer {
            if (it.optString("bindingType", "").equals("gopay", true)) {
                viewModel.loginPaymentGopay()
                viewModel.deleteBranchData()
            }
        })

        viewModel.astraPayBaseUrl()
    }

    override fun onResume() {
        super.onResume()
        viewModel.getBranchData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // DANA binding is judged by the auth_code the page hands back, not by resultCode.
            REQUEST_BIND_PAYMENT_DANA -> {
                val authCode = data?.extras?.getString("auth_code")
                if (authCode != null) {
                    viewModel.loginPaymentDana(authCode, getString(com.ixvadex.R.string.waiting_payment))
                }
            }
            REQUEST_BIND_PAYMENT_GOPAY -> if (resultCode == Activity.RESULT_OK) viewModel.loginPaymentGopay()
            REQUEST_LINK_PAYMENT_ASTRAPAY -> if (resultCode == Activity.RESULT_OK) {
                viewModel.loginPaymentAstraPay(getString(com.ixvadex.R.string.waiting_payment))
            }
        }
    }

    companion object {
        const val REQUEST_BIND_PAYMENT_DANA = 1111
        const val REQUEST_BIND_PAYMENT_GOPAY = 1112
        const val REQUEST_LINK_PAYMENT_ASTRAPAY = 1113
    }
}
