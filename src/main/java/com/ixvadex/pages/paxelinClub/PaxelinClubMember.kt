/*
 * Shows a club member's card (tier, savings, validity) with lists of upcoming events and benefits.
 * onCreate draws the screen behind the system bars, pads the toolbar and scroll view by the bar
 * heights and subscribes to the view model's membership and error streams. onResume requests the
 * membership, and each result is stored back on the view model and rendered by setupUI, which also
 * binds the two adapters and observes their taps. Tapping an item opens EventDetailActivity and
 * records an analytics event; a claim tap asks for confirmation before calling claimBenefit.
 */
package com.ixvadex.pages.paxelinClub

import android.app.Dialog
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixvadex.Analytics
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.R
import com.ixvadex.base.BaseActivity
import com.ixvadex.data.model.PaxelinCLubMembership
import com.ixvadex.databinding.ActivityPaxelinClubMemberBinding
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.extension.navigationBarHeight
import com.ixvadex.extension.statusBarHeight
import com.ixvadex.extension.gone
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.showPromptDialog
import com.ixvadex.extension.visible
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity
import com.ixvadex.utils.DateUtils
import com.ixvadex.utils.NumberUtils
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.concurrent.TimeUnit

class PaxelinClubMember: BaseActivity() {
    lateinit var binding: ActivityPaxelinClubMemberBinding
    override val viewModel: PaxelinClubSubscriptionViewModel by viewModel()
    private val eventAdapter = EventAdapter()
    private val benefitAdapter = BenefitMemberAdapter()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPaxelinClubMemberBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setBackButton()
        setDarkStatusBar()
        // Let the layout extend behind the system bars
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        binding.toolbar.header.setBackgroundResource(R.color.transparent)
        val white = ContextCompat.getColor(this, R.color.white)
        ImageViewCompat.setImageTintList(binding.toolbar.backBtn, ColorStateList.valueOf(white))
        // With FLAG_LAYOUT_NO_LIMITS the header would sit under the status bar, so its top margin
        // is pushed down by the status bar height.
        val layoutParams = binding.toolbar.header.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.topMargin = this.statusBarHeight
        binding.toolbar.header.layoutParams = layoutParams
        // Likewise the scroll view's bottom margin keeps its last items above the navigation bar.
        val layoutParamsAvoidBottomNavigationBar = binding.scrollView.layoutParams as ConstraintLayout.LayoutParams
        layoutParamsAvoidBottomNavigationBar.bottomMargin = this.navigationBarHeight
        binding.scrollView.layoutParams = layoutParamsAvoidBottomNavigationBar
         // Each result is kept on the view model before rendering, so the screen and the view
         // model hold the same membership.
         viewModel.membershipResult.observe(this) {
            viewModel.membership = it
            setupUI(it)
        }
        viewModel.onError.observe(this) {
            renderError(it)
        }
        // Recorded once per activity creation, not on each resume.
        Analytics.recordEvent(this, "Benefit Toggle")
    }

    override fun onResume() {
        super.onResume()
        // Fetched on every resume, so returning from a detail page or a claim redraws the screen
        // with fresh data.
        viewModel.getMembership()
    }

    private fun setupUI( membership: PaxelinCLubMembership){
        // With no user language, "id" is used; in the analytics below only "en" picks the English
        // title, and any other value picks the indo one.
        val language = viewModel.userData?.language ?: "id"
        // The tier test is a case-insensitive substring match on "gold"; a null user or type, or
        // any other value, counts as silver.
        binding.memberType.text = if(membership.userData?.membershipType?.contains("gold", ignoreCase = true) == true){
            getString(R.string.gold_member)
        }else{
            getString(R.string.silver_member)
        }
        Glide.with(this)
            .load(if(membership.userData?.membershipType?.contains("gold", ignoreCase = true) == true){
                R.drawable.ic_paxelinclub_star_gold
            }else{
                R.drawable.ic_paxelinclub_star_silver
            })
            .into(binding.starImageView)
        // A missing saving amount shows as 0.
        binding.savingTotal.text = NumberUtils.toGermanFormat(membership.userData?.savedCost ?:0)
        val utils = DateUtils()
        val format = "dd-MM-yyyy HH:mm:ss"
        // With no validUntil the year-1 fallback parses to a date far in the past, so the day
        // count below comes out hugely negative; if parsing fails, the current time is used
        // instead.
        val validUntil = membership.userData?.validUntil ?: "01-01-0001 00:00:00"
        val validUntilDate = utils.stringToDateTime(validUntil, into = format) ?: Date()
        val santriMemberDate = DateUtils(this)
            .dateToString(validUntilDate, "dd/MM/yyyy")
        val today = Calendar.getInstance()
        // Midnight today, with MILLISECOND cleared as well.
        today[Calendar.HOUR_OF_DAY] = 0
        today[Calendar.MINUTE] = 0
        today[Calendar.SECOND] = 0
        today[Calendar.MILLISECOND] = 0
        val todayStart = today.time
        // The difference is measured from midnight today, so the time of day now does not change
        // the count.
        val diffInMillis = validUntilDate.time - todayStart.time
        // convert truncates toward zero, e.g. valid until 12-03 18:00 with today 10-03 gives 2
        // days 18 hours, shown as 2; an expired date gives a negative or zero count.
        val days = TimeUnit.DAYS.convert(diffInMillis, TimeUnit.MILLISECONDS)
        binding.memberDate.text = "$santriMemberDate (${getString(R.string.n_days, days)})"
        if(membership.userData?.membershipType?.contains("gold", ignoreCase = true) == true){
            Glide.with(this)
                .load(R.drawable.bg_paxelinclub_member_gold)
                .into(binding.memberBackground)
        }else{
            Glide.with(this)
                .load(R.drawable.bg_paxelinclub_member_silver)
                .into(binding.memberBackground)
        }


        // Adapters and layout managers are reattached on each render, since setupUI runs for every
        // membership result.
        binding.eventRecycleView.adapter = eventAdapter
        binding.eventRecycleView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        binding.benefitRecycleView.adapter = benefitAdapter
        binding.benefitRecycleView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        // An event tap passes the item under "event" with comeFrom "event"; the analytics map only
        // gets keys whose values are non-null.
        eventAdapter.isOpenEvent.observe(this){
            val intent = Intent(this, EventDetailActivity::class.java)
            intent.putExtra("event", it)
            intent.putExtra("comeFrom", "event")
            startActivity(intent)
            Analytics.recordEvent(this, "Paxelin Club Article", HashMap<String, Any>().apply {
                val type = it.type
                if(type != null) put("Article Type", type)
                val title = it.titles
                if(title != null) put("Article Title", if("en" == language) title.en else title.indo)
                val createdAt = it.createdAt
                if(createdAt != null) put("Article Created Time", createdAt)
                val date = it.date
                if(date != null) put("Event Date & Time", date)
            })
        }
        // A benefit tap uses the "marketing" extra and comeFrom value instead, and logs claim
        // status and validity rather than an event date.
        benefitAdapter.isOpenEvent.observe(this){
            val intent = Intent(this, EventDetailActivity::class.java)
            intent.putExtra("marketing", it)
            intent.putExtra("comeFrom", "marketing")
            startActivity(intent)
            Analytics.recordEvent(this, "Paxelin Club Article", HashMap<String, Any>().apply {
                val type = it.type
                if(type != null) put("Article Type", type)
                val title = it.titles
                if(title != null) put("Article Title", if("en" == language) title.en else title.indo)
                val createdAt = it.createdAt
                if(createdAt != null) put("Article Created Time", createdAt)
                val claimedStatus = it.claimedStatus
                // Benefit Claim is true only for the exact status "claim-done"; any other non-null
                // status logs false.
                if (claimedStatus != null) put("Benefit Claim", claimedStatus == "claim-done")
                if (claimedStatus != null) put("Benefit Status", claimedStatus)
                val validUntil = it.validUntil
                if(validUntil != null) put("Benefit Validity", validUntil)
            })
        }
        // An available benefit's button asks to confirm, as its detail does, and then claims it; the
        // refreshed membership shows the claim in process.
        benefitAdapter.isClaimClicked.observe(this){ benefit ->
            showPromptDialog(
                getString(R.string.claim_benefit),
                getString(R.string.claim_benefit_confirm),
                getString(R.string.marketing_claim),
                getString(R.string.claim_later),
                object : DialogCallback.AlertCallback {
                    override fun onButtonClicked(dialog: Dialog) {
                        dialog.dismiss()
                        // A benefit without an id is not claimed; the dialog just closes.
                        benefit.id?.let { viewModel.claimBenefit(it) }
                    }
                },
                object : DialogCallback.AlertCallback {
                    override fun onButtonClicked(dialog: Dialog) {
                        dialog.dismiss()
                    }
                }
            )
        }




        // Benefits are ordered by sequence; if the list is null the method stops here, so both
        // sections and adapters keep what they showed before.
        val benefits = membership.benefits?.sortedWith(compareBy { it.sequence }) ?: return
        // Only the exact category "Upcoming Event" feeds the event list; its items from all such
        // categories are merged in sequence order.
        val eventCategory = benefits.filter { it.category == "Upcoming Event" }
        val listEvent = eventCategory.flatMap { it.items ?: emptyList() }
        // The event section hides only when there are no events and the member is not gold, so
        // gold members see its title and description even with an empty list.
        if(listEvent.isEmpty() && membership.userData?.membershipType?.contains("gold", ignoreCase = true) != true){
            binding.titleEventSection.gone()
            binding.descEventSection.gone()
            binding.eventRecycleView.gone()
        }else{
            binding.titleEventSection.visible()
            binding.descEventSection.visible()
            binding.eventRecycleView.visible()
        }
        eventAdapter.updateEventList(listEvent.toMutableList(), language)

        // Every other category, including a null one, is treated as a benefit.
        val benefitCategory = benefits.filter { it.category != "Upcoming Event" }
        val listBenefit = benefitCategory.flatMap { it.items ?: emptyList() }
        // The benefit section shows only when at least one benefit item exists.
        if(listBenefit.isNotEmpty()){
            binding.titleBenefitSection.visible()
            binding.descBenefitSection.visible()
            binding.benefitRecycleView.visible()
        }else{
            binding.titleBenefitSection.gone()
            binding.descBenefitSection.gone()
            binding.benefitRecycleView.gone()
        }
        benefitAdapter.notifyDataSetChanged(listBenefit.toMutableList(), language)
    }

    private fun renderError(error: AppError) {
        when(error.type){
            ErrorType.INTERNET_ERROR -> {
                // No connection opens the no-internet screen with request code 2212.
                navigateForResultTo(2212, NoInternetErrorActivity::class.java)
            }
            else -> {
                // Any other error shows an alert, with an empty body when the error has no
                // message.
                this.showAlertDialog(
                    getString(R.string.attention),
                    error.message ?: "",
                    getString(R.string.close)
                )
            }
        }
    }
}
