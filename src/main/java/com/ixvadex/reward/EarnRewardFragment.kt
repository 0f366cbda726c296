/*
 * Shows the earn-reward list in a RecyclerView and reacts to taps on its items. Once the activity
 * exists, it asks the view model for content text and earn rewards and observes the reward list.
 * Each list update goes to the adapter and also writes the list size into the hosting
 * RewardActivity. A tap records an analytics event and then opens the item's deeplink. onResume
 * fetches both data sets again.
 */
package com.ixvadex.reward

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.Analytics
import com.ixvadex.base.BaseFragment
import com.ixvadex.data.model.NewEarnRewards
import com.ixvadex.promo.R
import com.ixvadex.utils.DateUtils
import java.util.Date
import org.koin.androidx.viewmodel.ext.android.viewModel

class EarnRewardFragment: BaseFragment() {
    /**
     * Assigned by casting the host activity in onActivityCreated, so the fragment must be hosted
     * by RewardActivity or the cast throws.
     */
    lateinit var parentActivity: RewardActivity
    private val viewModel by viewModel<RewardViewModel>()
    var adapter: EarnRewardAdapter = EarnRewardAdapter()
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.earn_reward_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        parentActivity = activity as RewardActivity
        viewModel.getStringContentText()
        // A new adapter is created on each onActivityCreated, so the field initializer's instance
        // is replaced before the RecyclerView gets it.
        adapter = EarnRewardAdapter()
        requireView().findViewById<RecyclerView>(R.id.earnList).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.earnList).layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        viewModel.getEarnRewards()
        // The observer is bound to viewLifecycleOwner, so updates stop reaching the adapter and
        // the activity once this view is destroyed.
        viewModel.observableEarnRewards.observe(viewLifecycleOwner, Observer {
            val dataModel = it
            // RewardActivity reads totalEarn when the pager scrolls to page 1; for example, three
            // rewards give totalEarn 3 and its header is shown.
            parentActivity?.let { active ->
                active?.totalEarn = dataModel!!.size
            }
            adapter?.updateEarnRewards(it, lang = viewModel?.user?.language ?: "id", contents = viewModel?.contentText ?: emptyList())
        })
        adapter?.listener = object : EarnRewardAdapter.AdapterListener {
            override fun onItemClicked(position: Int, data: NewEarnRewards) {
                val deeplink = data?.deeplink
                val dateUtils = DateUtils(requireContext())
                // A missing startDate falls back to a fixed placeholder string, and a null parse
                // result falls back to the current time, so the analytics date is always filled.
                val startDate = DateUtils()?.stringToDateTime(data?.startDate ?: "0000-00-00T00:00:00Z") ?: Date()
                val strStartDate = dateUtils.dateToString(startDate, "dd-MMM-yyyy")

                val dateUtilsEnd = DateUtils(requireContext())
                val endDate = DateUtils()?.stringToDateTime(data?.endDate ?: "0000-00-00T00:00:00Z") ?: Date()
                val strEndDate = dateUtilsEnd.dateToString(endDate, "dd-MMM-yyyy")

                val paramEs = HashMap<String, String>()
                paramEs["Offer Name"] = data?.challengeName ?: ""
                var description = ""
                // Elvis binds tighter than ==, so a null user or language becomes "id"; only an
                // exact "en" selects the English description.
                if (viewModel?.user?.language ?: "id" == "en") { //ENGLISH
                    description = data?.challengeDescription ?: ""
                } else { // INDONESIA
                    description = data?.bahasaChallengeDescription ?: ""
                }
                paramEs["Offer Description"] = description
                paramEs["Deeplink"] = deeplink ?: ""
                paramEs["Start Date"] = strStartDate ?: ""
                paramEs["End Date"] = strEndDate ?: ""
                Analytics.recordEvent(
                    requireContext(),
                    "Select Earn Reward",
                    paramEs
                )
                // The deeplink is opened only after the event is recorded; if no app handles it,
                // the exception is caught and the tap does nothing more.
                if (deeplink != null) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(deeplink)
                    try {
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                    }
                }
            }

        }
        // Sent with no parameters, each time onActivityCreated runs.
        val eventParam = HashMap<String, String>()
        Analytics.recordEvent(
            requireContext(),
            "Earn Reward Toggle",
            eventParam
        )
    }

    override fun onResume() {
        super.onResume()
        // Refetches on every resume; the observer registered in onActivityCreated delivers the new
        // list to the adapter.
        viewModel.getEarnRewards()
        viewModel.getStringContentText()
    }

    /**
     * Called on a throwaway instance and always returns a new fragment, never null.
     */
    fun newInstance(): EarnRewardFragment? {
        val fragment = EarnRewardFragment()
        return fragment
    }
}
