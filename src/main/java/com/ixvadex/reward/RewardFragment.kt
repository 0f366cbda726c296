/*
 * Shows the user's rewards in a two-column grid backed by a view model shared with the hosting
 * RewardActivity. It opens a reward's screen either from a JSON extra in the launching intent or
 * from a tap on a grid card. The list is fetched again on every resume. Each list the view model
 * publishes is passed to RewardGridAdapter and also sets the activity's reward count and header;
 * an empty list leaves a single full-width placeholder. A tap launches the reward's screen first
 * and then records an analytics event.
 */
package com.ixvadex.reward

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.common.reflect.TypeToken
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.ixvadex.Analytics
import com.ixvadex.base.BaseFragment
import com.ixvadex.decorator.GridItemDecoration
import com.ixvadex.promo.R
import com.ixvadex.rewardDetail.RewardDetailActivity
import com.ixvadex.scratchReward.ScratchRewardActivity
import com.ixvadex.utils.DateUtils
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import java.util.Date
import kotlin.LazyThreadSafetyMode

class RewardFragment : BaseFragment() {
    fun newInstance(): RewardFragment {
        return RewardFragment()
    }

    /**
     * Assigned in onActivityCreated by casting the host, so the fragment can only live in a
     * RewardActivity, and any access before that call throws.
     */
    lateinit var parentActivity: RewardActivity

    /**
     * Resolved on first access from the activity's scope, so the host activity reads and writes
     * the same rewards and reward state.
     */
    private val viewModel: RewardViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getSharedViewModel()
    }

    private var layoutManager: GridLayoutManager? = null
    private var adapter: RewardGridAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.reward_fragment, container, false)
    }


    /**
     * Fetches again each time the screen comes back, for example on return from a screen this
     * fragment started; the grouping flag is read from the view model on each call.
     */
    override fun onResume() {
        super.onResume()
        viewModel.getRewards(viewModel.isRewardTypeGroup)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        parentActivity = (activity as RewardActivity)
        // Stays empty when the intent or the extra is missing, which skips the parse below.
        var extras = ""
        activity?.intent?.getStringExtra("detailReward")?.run {
            extras = this
        }
        if (extras.isNotEmpty()) {
            val objectType = object : TypeToken<JsonObject>() {}.type
            // Parsed with Gson into a JsonObject and kept on the view model even when it has no
            // id.
            viewModel.reward = Gson().fromJson<JsonObject>(extras, objectType)
            // Only an object with an "id" opens a screen straight away, and only on first creation;
            // others are stored but not shown.
            if (savedInstanceState == null && viewModel.reward.has("id")) {
                detailReward(viewModel.reward)
            }
        }

        // Tied to the view lifecycle. Each new list sets the activity's total and replaces the
        // adapter contents. A non-empty list sets a "dark" header with the promo reward title, and
        // an empty one clears both values. The adapter is reached by a safe call because it is
        // assigned below.
        viewModel.observableRewards.observe(viewLifecycleOwner, { list ->
            parentActivity.totalReward = (list.size)
            adapter?.notifyDataSetChanged(list ?: emptyList())
            if (list.size > 0) {
                parentActivity.setHeader("dark", getString(com.ixvadex.R.string.textPromoReward))
            } else {
                parentActivity.setHeader("", "")
            }
        })
        adapter = RewardGridAdapter.getInstance(emptyList())
        adapter?.listener = object : RewardGridAdapter.AdapterListener {
            override fun onItemClicked(position: Int, data: JsonObject) {
                detailReward(data)

                val analytics = HashMap<String, Any>()
                analytics["Reward Name"] =
                    data.get("reward_name").asString
                // Any reward_type other than the two named here is reported as "Cashback",
                // including the promo types the grid shows with a discount image.
                when (data.get("reward_type").asString) {
                    "paxel_promo_balance" -> analytics["Reward Type"] = "Paxel Credit"
                    "woocommerce_coupons" -> analytics["Reward Type"] = "Woocommerce"
                    else -> analytics["Reward Type"] = "Cashback"
                }
                if (data.has("reward_amount")) {
                    analytics["Reward Amount"] =
                        data.get("reward_amount").asInt
                }
                if (data.has("coupon_code") && data.get("coupon_code").asString.isNotEmpty()) {
                    analytics["Reward Code"] =
                        data.get("coupon_code").asString
                }
                // The expiry string is printed as day-month-year. A string that does not parse
                // falls back to the current date, and a null format result falls back to an empty
                // string.
                if (data.has("expire_at") && data.get("expire_at").asString.isNotEmpty()) {
                    analytics["Reward Expiry Date"] = (DateUtils().toDMY(
                        DateUtils().stringToDateTime(data.get("expire_at").asString)
                            ?: Date()
                    ) ?: "")
                }
                analytics["Redeem Status"] =
                    data.get("is_redeem").asBoolean

                Analytics.recordEvent(
                    this@RewardFragment.requireContext(),
                    "Select Reward",
                    analytics
                )
            }

        }
        layoutManager = GridLayoutManager(requireContext(), 2)
        // Type 1 is the adapter's card view, which takes one of the two spans so cards sit two per
        // row. The empty placeholder (type 2), or any position while the adapter is unset, takes
        // both spans and fills the row.
        layoutManager?.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val type = adapter?.getItemViewType(position)
                return if (type != null && type == 1) {
                    1
                } else 2
            }
        }
        val margin = resources.getDimension(com.ixvadex.R.dimen.dp8).toInt()
        val itemDecoration = GridItemDecoration(margin, margin, margin, margin, 0)
        // The view is present here because onCreateView returned the inflated layout.
        view!!.findViewById<RecyclerView>(R.id.listReward).adapter = adapter
        view!!.findViewById<RecyclerView>(R.id.listReward).layoutManager =
            layoutManager
        view!!.findViewById<RecyclerView>(R.id.listReward)
            .addItemDecoration(itemDecoration)
    }

    /**
     * Chooses the screen by is_scratch alone: true goes to RewardDetailActivity, and false or a
     * missing key goes to ScratchRewardActivity. Either screen receives the whole object as a JSON
     * string under "data".
     */
    fun detailReward(data: JsonObject) {
        if (data.has("is_scratch") && data.get("is_scratch").asBoolean) {
            val intent = Intent(requireContext(), RewardDetailActivity::class.java)
            intent.putExtra("data", data.toString())
            startActivity(intent)
        } else {
            val intent = Intent(requireContext(), ScratchRewardActivity::class.java)
            intent.putExtra("data", data.toString())
            startActivity(intent)
        }

    }

}
