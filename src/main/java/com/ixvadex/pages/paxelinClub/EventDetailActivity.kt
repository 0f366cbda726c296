/*
 * Shows the detail screen for one club benefit item, either as an event or as a marketing offer,
 * chosen by the "comeFrom" intent extra. onCreate reads the parcelled item, stores its id and
 * renders it once right away. It then observes membershipResult to re-render the item with the
 * same id from newer data, and observes onError to route failures. render fills the event views
 * and an optional external link button. renderMarketingDetail fills the offer views and maps the
 * claim status to a badge and button, whose claim prompt calls viewModel.claimBenefit.
 */
package com.ixvadex.pages.paxelinClub

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.util.Linkify
import com.bumptech.glide.Glide
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.R
import com.ixvadex.base.BaseActivity
import com.ixvadex.data.model.ItemBenefit
import com.ixvadex.data.model.Events
import com.ixvadex.databinding.ActivityEventDetailPaxelinclubBinding
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.extension.gone
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.showPromptDialog
import com.ixvadex.extension.toHtmlSpan
import com.ixvadex.extension.visible
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity
import com.ixvadex.pages.defaultPage.ServerErrorActivity
import com.ixvadex.utils.DateUtils
import androidx.core.content.ContextCompat
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Date

class EventDetailActivity: BaseActivity() {
    lateinit var binding: ActivityEventDetailPaxelinclubBinding
    var eventDetail: Events? = null
    override val viewModel: PaxelinClubSubscriptionViewModel by viewModel()

    /**
     * Id of the item on screen, set from the intent extra before the membership observer is
     * registered, so every later lookup matches against it.
     */
    var id = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityEventDetailPaxelinclubBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setBackButton()

        // A missing or unreadable extra leaves this null, and any value other than "event" (null
        // included) takes the marketing path.
        var comeFrom: String? = null
        try {
            comeFrom = intent.extras?.getString("comeFrom")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if(comeFrom =="event") {
            var event: ItemBenefit? = null
            try {
                event = intent.extras?.getParcelable("event")
            }catch (e:Exception){e.printStackTrace()}
            id = event?.id ?: ""
            render(event)
        }else{
            var event: ItemBenefit? = null
            try {
                event = intent.extras?.getParcelable("marketing")
            }catch (e:Exception){e.printStackTrace()}
            // The marketing path shows the offer content and status section and hides the
            // event-only title, date-time and long text views.
            binding.apply {
                marketingDetailContent.visible()
                statusSection.visible()
                titleEvent.gone()
                dateTime.gone()
                longText.gone()
            }
            id  = event?.id ?: ""
            renderMarketingDetail(event)
        }

        // Re-render with the item matching the current id from the latest membership data
        viewModel.membershipResult.observe(this) {
            // Keeps only benefits whose first item has the current id; the next line takes the
            // first of these and the item with that id, which is that same first item. If nothing
            // matches, the result is null and the render call fills the views with empty values.
            val listEvents = it.benefits?.filter { it.items?.firstOrNull()?.id==id }
            val event = listEvents?.firstOrNull{ it.items?.firstOrNull()?.id==id }?.items?.firstOrNull{it.id==id}
            // comeFrom was captured in onCreate, so a re-render always uses the same layout as the
            // first render.
            if(comeFrom =="event") {
               render(event)
            }else{
                renderMarketingDetail(event)
            }
        }

        viewModel.onError.observe(this) {
            renderError(it)
        }
    }


    /**
     * Internet and server errors open their own error screens with request codes 2212 and 2211;
     * every other type shows an alert with the error message, or an empty message when there is
     * none.
     */
    private fun renderError(error: AppError) {
        when (error.type) {
            ErrorType.INTERNET_ERROR -> {
                navigateForResultTo(
                    2212,
                    NoInternetErrorActivity::class.java
                )
            }
            ErrorType.SERVER_ERROR -> {
                navigateForResultTo(
                    2211,
                    ServerErrorActivity::class.java
                )
            }
            else -> {
                showAlertDialog(
                    getString(R.string.attention),
                    error.message ?: "",
                    getString(R.string.close)
                )
            }
        }
    }


    fun render(event: ItemBenefit?){
        // With no user data the language falls back to "id", so only "en" selects the en fields
        // and every other value selects the indo fields.
        val lang = viewModel.userData?.language ?: "id"
        val title = if(lang=="en"){
            event?.category?.en
        }else{
            event?.category?.indo
        }
        setToolbarTitle(title)
        Glide.with(this).load(event?.imageUrl).into(binding.imgBanner)

        binding.titleEvent.text = if(lang=="en"){
            event?.titles?.en
        }else{
            event?.titles?.indo
        }
        binding.locationValue.text = event?.address
        binding.contactValue.text = event?.picContact

        val longText = if(lang=="en"){
            event?.contents?.en
        }else{
            event?.contents?.indo
        }

        binding.longText.text = longText?.toHtmlSpan()
        // Runs after the HTML span is set, so web URLs, emails, phone numbers and map addresses in
        // the content become clickable.
        Linkify.addLinks(binding?.longText, Linkify.ALL)

        val linkUrl = event?.linkUrl
        // An empty or null link hides the button; otherwise a tap opens the link with ACTION_VIEW,
        // reading linkUrl again from the same item at tap time.
        if(linkUrl.isNullOrEmpty()){
            binding.checkInBtn.gone()
        }else{
            binding.checkInBtn.setOnClickListener {
                val url = event?.linkUrl?:""
                val i = Intent(Intent.ACTION_VIEW)
                i.data = Uri.parse(url)
                startActivity(i)
            }
        }

        // The date is expected as two space-separated parts, so "X Y" shows X as the date and Y as
        // the time; the value must contain a space for index 1 to exist.
        val date = event?.date
        if(date.isNullOrEmpty()){
            binding.date.gone()
            binding.dateValue.gone()
            binding.time.gone()
            binding.timeValue.gone()
            // Both branches give the button the same primary background and enable it; only the
            // date and time rows differ.
            binding.checkInBtn.background = ContextCompat.getDrawable(this, R.drawable.button_primary_round)
            binding.checkInBtn.isEnabled = true
        }else{
            binding.dateValue.text = date.split(" ")[0]
            binding.timeValue.text = date.split(" ")[1]
            binding.checkInBtn.background = getDrawable( R.drawable.button_primary_round)
            binding.checkInBtn.isEnabled = true
        }
    }


    /**
     * Fills the offer title and description, then sets the badge and claim button only when
     * validUntil is present and non-empty; otherwise the status views keep their layout state.
     */
    private fun renderMarketingDetail(tool:ItemBenefit?){
        val lang = viewModel.userData?.language ?: "id"
        val title = if(lang=="en"){
            tool?.category?.en
        }else{
            tool?.category?.indo
        }
        setToolbarTitle(title)
        Glide.with(this).load(tool?.imageUrl).into(binding.imgBanner)

        binding.titleTerm.text = if(lang=="en"){
            tool?.titles?.en
        }else{
            tool?.titles?.indo
        }

        val desc = if(lang=="en"){
            tool?.contents?.en
        }else{
            tool?.contents?.indo
        }
        binding.infoTerm.text = desc?.toHtmlSpan()
        Linkify.addLinks(binding?.infoTerm, Linkify.ALL)

        tool?.validUntil?.let { validUntil ->
            if(validUntil.isNotEmpty()){
                // Only the part before the first space is shown next to the valid-thru label.
                binding.validUntil.text = getString(R.string.valid_thru) + " " + validUntil.split(" ")[0]
                // Joins the two parts into an ISO-style UTC string, so "X Y" becomes "XTYZ", which
                // DateUtils parses to compare with the current time.
                val strDate = (validUntil.split(" ")[0] + "T" + validUntil.split(" ")[1] + "Z")
                val validUntilDate = DateUtils(this).stringToDateAndTime(strDate)
                val now = Date()

                binding.apply {
                    btnAvailable.visible()
                    checkInBtn.visible()
                    // Both "claim-received" and "on-process" count as in progress: an accent badge
                    // and a disabled-style button.
                    if(tool.claimedStatus == "claim-received" || tool.claimedStatus== "on-process"){
                        btnAvailable.text = getString(R.string.marketing_on_proses)
                        btnAvailable.background = ContextCompat.getDrawable(this@EventDetailActivity,
                            R.drawable.round_12_accent
                        )
                        checkInBtn.text = getString(R.string.on_process)
                        checkInBtn.background = ContextCompat.getDrawable(this@EventDetailActivity,
                            R.drawable.button_primary_round_disable
                        )
                        // An empty listener replaces the claim action of the earlier "available"
                        // render, so a tap sends no second claim.
                        checkInBtn.setOnClickListener {  }
                    } else if(tool.claimedStatus=="claim-done"){
                        btnAvailable.text = getString(R.string.claimed)
                        btnAvailable.background = ContextCompat.getDrawable(this@EventDetailActivity,
                            R.drawable.round_12_gray
                        )
                        checkInBtn.text = getString(R.string.already_claimed)
                        checkInBtn.background = ContextCompat.getDrawable(this@EventDetailActivity,
                            R.drawable.button_primary_round_disable
                        )
                        // Same empty listener as above, so a claimed offer does nothing on tap.
                        checkInBtn.setOnClickListener {  }
                    } else if((tool.claimedStatus=="available") && (now.before(validUntilDate))){
                        btnAvailable.text = getString(R.string.marketing_available)
                        btnAvailable.background = ContextCompat.getDrawable(this@EventDetailActivity,
                            R.drawable.round_12_green
                        )
                        checkInBtn.text = getString(R.string.marketing_claim)
                        checkInBtn.background = ContextCompat.getDrawable(this@EventDetailActivity,
                            R.drawable.button_primary_round
                        )
                        checkInBtn.setOnClickListener {
                            showPromptDialog(
                                getString(R.string.claim_benefit),
                                getString(R.string.claim_benefit_confirm),
                                getString(R.string.marketing_claim),
                                getString(R.string.claim_later),
                                object : DialogCallback.AlertCallback {
                                    override fun onButtonClicked(dialog: Dialog) {
                                        dialog.dismiss()
                                        // Dismisses the prompt first and claims only when the item
                                        // has a non-null id.
                                        tool.id?.let {
                                            viewModel.claimBenefit(it)
                                        }
                                    }
                                },
                                object : DialogCallback.AlertCallback {
                                    // The "later" choice only closes the prompt, with no claim
                                    // sent.
                                    override fun onButtonClicked(dialog: Dialog) {
                                        dialog.dismiss()
                                    }
                                }
                            )
                        }
                    }else{
                        // Hides the badge and button for expired or unrecognised statuses.
                        btnAvailable.gone()
                        checkInBtn.gone()
                    }
                }
            }
        }
    }
}
