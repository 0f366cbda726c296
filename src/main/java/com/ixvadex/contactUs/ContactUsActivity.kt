/*
 * Shows a contact screen that fills its form from the stored user, lets the user pick a phone
 * region and a topic, and opens mail, chat or SMS apps to reach support. The view model holds the
 * user and the chosen region. The activity observes both, seeds a default region when none is set,
 * and updates it when the region picker returns. Signed-in users see the internal form and others
 * see the external contact buttons.
 */
package com.ixvadex.contactUs

import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.ixvadex.AccountBaseActivity
import com.ixvadex.Constants
import com.ixvadex.account.R
import com.ixvadex.component.CustomTypefaceSpan
import com.ixvadex.dialog.SelectionCenterDialog
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.removeCountryCodeFromPhone
import com.ixvadex.pages.phoneRegion.PhoneRegionActivity

import java.io.IOException

import kotlinx.android.synthetic.main.activity_contact_us.*

import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ContactUsActivity : AccountBaseActivity() {
    override val viewModel: ContactUsViewModel by viewModel()

    private lateinit var selectionDialog: SelectionCenterDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_us)
        setBackButton()

        viewModel.userEvent.observe(this) {
            it?.let {
                // Uses the full name when it is set and otherwise joins first and last name with a
                // space.
                fullName.setText(
                    if (it.fullName.isNotEmpty()) it.fullName else "${it.firstName} ${it.lastName}"
                )
                email.setText(it.email)
                // A number without a plus gets one added before the country code is stripped, so
                // both stored forms go through the same helper; if the helper returns null, the
                // raw stored number is shown.
                phone.setText(
                    if (it.phone.contains("+")) it.phone.removeCountryCodeFromPhone() ?: it.phone else ("+${it.phone}").removeCountryCodeFromPhone() ?: it.phone
                )
            }
        }
        viewModel.observableCountryCode.observe(this) {
            // Loads the flag from assets at flag/<code>.png. A missing code gives the path
            // flag/.png, and any IOException falls back to the unknown icon.
            try {
                flagIcon.setImageDrawable(
                    assets.open("flag/" + it.optString("code", "") + ".png").use { stream -> Drawable.createFromStream(stream, null) }
                )
            } catch (e: IOException) {
                e.printStackTrace()

                flagIcon.setImageDrawable(
                    ContextCompat.getDrawable(this, com.ixvadex.R.drawable.ic_unknown)
                )
            }
            // Shows the dial code followed by " - ", or just " - " when dial_code is absent.
            phoneCodeText.text = String.format("%s - ", it.optString("dial_code", ""))
        }

        // Sign-in is judged by the view model from a non-empty API token.
        if (viewModel.isSignIn()) {
            internalContactLayout.visibility = View.VISIBLE
            externalContactLayout.visibility = View.GONE
        } else {
            internalContactLayout.visibility = View.GONE
            externalContactLayout.visibility = View.VISIBLE
        }

        val thin = ResourcesCompat.getFont(this, com.ixvadex.R.font.gotham_medium)

        // The body is built from three pieces so the help menu title in the middle can get its own
        // color and font. The title is padded with spaces so it does not run into the sentences
        // around it.
        val contactUsBody1 = SpannableString(getString(com.ixvadex.R.string.contact_us_body_1))
        val helpAndSupport = SpannableString(" ${getString(com.ixvadex.R.string.help_support_menu_title)} ")
        val contactUsBody2 = SpannableString(getString(com.ixvadex.R.string.contact_us_body_2))

        contactUsBody1.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, com.ixvadex.R.color.coolGrey)), 0, contactUsBody1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        contactUsBody2.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, com.ixvadex.R.color.coolGrey)), 0, contactUsBody2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        helpAndSupport.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, com.ixvadex.R.color.colorPrimary)),
            0,
            helpAndSupport.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The font lookup may return null, and the title then keeps only its color span.
        if (thin != null) helpAndSupport.setSpan(CustomTypefaceSpan("gotham", thin), 0, helpAndSupport.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val ssBuilder = SpannableStringBuilder()
        ssBuilder.append(contactUsBody1)
        ssBuilder.append(helpAndSupport)
        ssBuilder.append(contactUsBody2)

        contactUsBodyTextView.text = ssBuilder

        whatsappBtn.setOnClickListener {
            try {
                // Probes for the chat app's package. If it is not installed, this throws
                // NameNotFoundException and the same support number is opened in an SMS composer
                // instead.
                packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES)
                val url = "https://api.whatsapp.com/send?phone=${getString(com.ixvadex.R.string.contact_phone)}"
                Intent(Intent.ACTION_VIEW).also {
                    it.data = Uri.parse(url)
                    startActivity(it)
                }
            } catch (e: PackageManager.NameNotFoundException) {
                Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:${getString(com.ixvadex.R.string.contact_phone)}")).also {
                    startActivity(it)
                }
            }
        }

        emailBtn.setOnClickListener {
            Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:${getString(com.ixvadex.R.string.contact_email)}")).also {
                startActivity(it)
            }
        }

        // Seeds a default region only when none is set, so a region the retained view model
        // already holds, for example after rotation, is not overwritten.
        if (viewModel.observableCountryCode.value == null) {
            viewModel.setCountryCode(JSONObject("""{"dial_code": "+62", "code": "ID"}"""))
        }

        flagBtn.setOnClickListener {
            navigateForResultTo(
                Constants.REQUEST_REGION_CODE,
                Intent(this, PhoneRegionActivity::class.java).apply {
                    // Passes the current region code so the picker can mark it, using the seeded
                    // default code when there is no code key.
                    putExtra("regionCode", viewModel.selectedCountryCode.optString("code", "ID"))
                },
                true
            )
        }

        val items = resources.getStringArray(com.ixvadex.R.array.regarding_option).toList()

        selectionDialog = SelectionCenterDialog.newInstance(
            "",
            items
        )
        selectionDialog.changeSelectedBackground = (true)
        selectionDialog.listener = (object : SelectionCenterDialog.DialogListener {
            override fun onItemClicked(dialog: Dialog, data: String) {
                dialog.dismiss()
                val regarding = SpannableString(data)
                if (thin != null) regarding.setSpan(CustomTypefaceSpan("gotham", thin), 0, regarding.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                val ssBuilder = SpannableStringBuilder()
                ssBuilder.append(regarding)
                this@ContactUsActivity.regarding.text = ssBuilder
            }
        })

        regardingBtn.setOnClickListener {
            // Gives the dialog the current topic text before it is shown so it can highlight the
            // matching item.
            selectionDialog.selectedTitle = (regarding.text.toString())
            selectionDialog.show(supportFragmentManager, "selectionCenterDialog")
        }

        submitBtn.setOnClickListener {
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val region = data?.getStringExtra("region")
        // Applies only a successful result from the region picker that carries a region extra. The
        // extra is parsed as a JSON string and passed to setCountryCode, whose observer then
        // refreshes the flag and dial code.
        if (resultCode == RESULT_OK && requestCode == Constants.REQUEST_REGION_CODE && region != null) {
            viewModel.setCountryCode(JSONObject(region))
        }
    }
}
