/*
 * Shows the user's referral code and body text, lets them copy the code, and starts a share. Taps
 * record an analytics event and then act directly or go through the view model. View model streams
 * update the views.
 */
package com.ixvadex.referral

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.ixvadex.AccountBaseActivity
import com.ixvadex.Analytics
import com.ixvadex.extension.observe
import com.ixvadex.extension.shareText
import com.ixvadex.extension.toast
import kotlinx.android.synthetic.main.activity_referral.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.tajchert.nammu.Nammu

class ReferralActivity : AccountBaseActivity() {
    override val viewModel: ReferralViewModel by viewModel()
    private var referralUrl = "https://assets.example/images/promo_setting/referral-feb-apps.png"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.ixvadex.account.R.layout.activity_referral)

        // Initialised here so that permission results passed on in onRequestPermissionsResult
        // reach Nammu with this activity registered.
        Nammu.init(this)

        setToolbarTitle(com.ixvadex.R.string.referral_menu_title)
        setBackButton()
        // The code label shows whatever string usernameEvent emits, so the copy action later
        // copies that value.
        viewModel.usernameEvent.observe(this, Observer<String> {
            referralCodeTexview.text = it
        })

        // Sharing starts only when the view model emits text here, not when the button is tapped.
        viewModel.observableContentShare.observe(this, Observer<String> {
            shareText(it)
        })

        referralCodeContainer.setOnClickListener {
            Analytics.recordEvent(applicationContext, "Copy Referral")
            // Copies the label's current text, so a tap before usernameEvent has emitted copies
            // the layout's initial text.
            val copyText = referralCodeTexview.text.toString()
            val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            val clip: ClipData = ClipData.newPlainText("Copied Text", copyText)
            clipboard.setPrimaryClip(clip)
            toast("Copied to clipboard")
        }

        shareBtn.setOnClickListener {
            val descriptionMap = hashMapOf("Share Source" to "Account")
            Analytics.recordEvent(applicationContext, "Share Referral Code", descriptionMap)
            // The share sheet opens only once observableContentShare emits in reply to this call.
            viewModel.onShareButtonClicked()
        }

        viewModel.observableReferralBodyText.observe(this, Observer<String> {
            referralBodyTextView.text = it
        })

        observe(viewModel.isShareButtonEnabled) {
            shareBtn.visibility = if (it) View.GONE else View.VISIBLE
        }
    }

    /**
     * Calls super first, then passes the same result to Nammu.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
