/*
 * Shows the club benefits screen. It asks the view model for membership and, for each result,
 * renders either a promotional description for inactive members or, for active members, a savings
 * total, a list of upcoming events and a list of other benefit categories. Membership is requested
 * again on every resume, and each result runs render again, which rebuilds the adapters. Taps on
 * events arrive through the event adapter's isOpenEvent stream and taps on other benefits through
 * AdapterListener; both open EventDetailActivity and record a "Paxelin Club Article" analytics
 * event.
 */
package com.ixvadex.pages.paxelinClub

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.Analytics
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.R
import com.ixvadex.base.BaseFragment
import com.ixvadex.data.model.ItemBenefit
import com.ixvadex.data.model.PaxelinCLubMembership
import com.ixvadex.extension.gone
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.visible
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity
import com.ixvadex.utils.NumberUtils
import org.koin.androidx.viewmodel.ext.android.getViewModel

class BenefitFragment :  BaseFragment(), AdapterListener {
    /**
     * Resolved from Koin on first use; NONE skips locking, so it must only be touched from the
     * main thread.
     */
    private val viewModel: PaxelinClubSubscriptionViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<PaxelinClubSubscriptionViewModel>()
    }

    private var eventAdapter : EventAdapter? = null
    private var horizontalAdapter : BenefitHorizontalAdapter? = null
    private var marketingAdapter: MarketingAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_benefit, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Starts the load before observers attach; the result arrives through membershipResult.
        viewModel.getMembership()
        viewModel.membershipResult.observe(this.viewLifecycleOwner, { membership ->
            membership.benefits?.sortedBy { it.sequence }
            // Stores the membership on the view model before rendering, so other readers of the
            // view model see the value being rendered.
            viewModel.membership = membership
            render(membership)
        })
        viewModel.onError.observe(viewLifecycleOwner){
                e -> renderError(e)
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes membership each time the fragment returns to the foreground, so savings and
        // benefits reflect changes made elsewhere.
        viewModel.getMembership()
    }



    fun render(membership: PaxelinCLubMembership) {
        // Only an explicit false takes this branch; a null active flag falls through to the
        // active-member layout.
        if (membership.active == false) {
            viewModel.getStringContentText()
            val contentText = requireView().findViewById<ConstraintLayout>(R.id.contentEvent)
            contentText.gone()
            // Render runs on every membership emission, so old observers are dropped first;
            // otherwise each refresh would add one more observer on the same owner.
            viewModel._contentTextLive.removeObservers(this.viewLifecycleOwner)
            viewModel._contentTextLive.observe(this.viewLifecycleOwner,{
                listContent ->
                listContent?.let {
                    val content = it.find { it.name == "paxelin_club_benefits" }?.let {
                        val lang =viewModel.userData?.language ?: "id"
                        // Only "en" selects the English description; "id" (the default when
                        // userData or language is null) or any other value selects
                        // descriptionBahasa.
                        val description = if (lang == "en") {
                            it.description
                        } else it.descriptionBahasa

                        val data = requireView().findViewById<TextView>(R.id.halloDesc)
                        data.text = description
                    }
                }
                // Shown even when no "paxelin_club_benefits" entry exists, in which case halloDesc
                // keeps its previous text.
                val comingSoon = requireView().findViewById<LinearLayout>(R.id.comingSoonEvent)
                comingSoon.visible()
            })
        } else {
            eventAdapter = EventAdapter()
            requireView().findViewById<RecyclerView>(R.id.eventRecycleView).apply {
                adapter = eventAdapter
            }
            requireView().findViewById<RecyclerView>(R.id.eventRecycleView).layoutManager =
                LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            // Null when the fragment is detached, so the horizontal list then gets no adapter and
            // the later updateList call is skipped.
            horizontalAdapter = context?.let{
                BenefitHorizontalAdapter(it,this)
            }
            requireView().findViewById<RecyclerView>(R.id.horizontalLayout).apply {
                adapter = horizontalAdapter
            }
            requireView().findViewById<RecyclerView>(R.id.horizontalLayout).layoutManager =
                LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)

            val textData = requireView().findViewById<TextView>(R.id.savingTotal)
            // A missing savedCost is shown as a zero amount rather than hiding the field.
            textData.text = NumberUtils.toIDR(membership.userData?.savedCost ?: 0)
            val getLanguage : String = viewModel.userData?.language ?: "id"
            if (membership.benefits != null) {

                // Splits benefits by category, keeping sequence order in both parts. For example,
                // [Voucher seq 1, Upcoming Event seq 2] sends the Upcoming Event group to the
                // event list and [Voucher] to the horizontal list.
                val filteredData = membership.benefits!!.sortedBy {
                    it.sequence
                }.filter { it.category == "Upcoming Event" }
                val filterData = membership.benefits!!.sortedBy {
                    it.sequence
                }.filter { it.category != "Upcoming Event" }
                // Only the first "Upcoming Event" group is used; its title appears only when that
                // group has an items list.
                if (filteredData.firstOrNull()?.items != null){
                    requireView().findViewById<TextView>(R.id.titleEventSection).visible()
                    eventAdapter?.updateEventList(filteredData[0].items!!.toMutableList(), getLanguage)
                }
                horizontalAdapter?.updateList(filterData,getLanguage)
            }
            // A new observer is added on each active render, on the newly created eventAdapter.
            eventAdapter?.isOpenEvent?.observe(this.viewLifecycleOwner, { benefit ->
                val intent = Intent(requireContext(),EventDetailActivity::class.java)
                intent.putExtra("event",benefit)
                intent.putExtra("comeFrom","event")
                startActivity(intent)
                val event: HashMap<String, Any> = HashMap()
                benefit.type?.let { event["Article Type"] = it }
                // The title language follows the same rule as above: "en" uses the English title,
                // anything else uses the indo title.
                benefit.titles?.let { event["Article Title"] = if("en" == getLanguage) it.en else it.indo }
                benefit.createdAt?.let { event["Article Created Time"] = it }
                benefit.date?.let { event["Event Date & Time"] = it }
                context?.let {
                    Analytics.recordEvent(it,"Paxelin Club Article",event)
                }
            })




        }
    }

    /**
     * INTERNET_ERROR opens NoInternetErrorActivity for a result with code 2212; every other error
     * shows an alert, with empty text when the message is null.
     */
    private fun renderError(error: AppError) {
        when (error.type){

            ErrorType.INTERNET_ERROR -> {
                (activity as AppCompatActivity).navigateForResultTo(
                    2212, NoInternetErrorActivity::class.java)
            }
            else -> {
                showAlertDialog(getString(R.string.attention),error.message?:"",getString(R.string.close))
            }
        }
    }

    /**
     * This is an instance method, so a caller needs an existing fragment to call it; it returns a
     * new fragment with no arguments.
     */
    fun newInstance(): BenefitFragment {
        return BenefitFragment()
    }

    /**
     * Reached from the nested benefit lists through BenefitHorizontalAdapter. It passes the item
     * as "marketing", so EventDetailActivity can tell it apart from the "event" path.
     */
    override fun onItemClicked(benefit: ItemBenefit) {
        val getLanguage : String = viewModel.userData?.language ?: "id"
        val intent = Intent(requireContext(),EventDetailActivity::class.java)
        intent.putExtra("marketing",benefit)
        intent.putExtra("comeFrom","marketing")
        startActivity(intent)
        val event: HashMap<String, Any> = HashMap()
        benefit.type?.let { event["Article Type"] = it }
        benefit.titles?.let { event["Article Title"] = if("en" == getLanguage) it.en else it.indo }
        benefit.createdAt?.let { event["Article Created Time"] = it }
        // "Benefit Claim" is true only when claimedStatus is exactly "claim-done"; "Benefit
        // Status" keeps the raw value.
        benefit.claimedStatus?.let { event["Benefit Claim"] = it == "claim-done"}
        benefit.claimedStatus?.let { event["Benefit Status"] = it }
        benefit.validUntil?.let { event["Benefit Validity"] = it }

        context?.let { Analytics.recordEvent(it,"Paxelin Club Article",event) }
    }

}
