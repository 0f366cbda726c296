/*
 * Shows a donation picker and returns the chosen items to the calling screen as the activity
 * result. The boolean extra "use_order_consult" picks one of two modes. In consult mode the
 * DonationsAdapter is fed from the view model's donationList flow, and the total comes from
 * totalDonation. Otherwise pages are requested with vm.getDonation, each result is observed into
 * donationListAdapter, and a scroll listener asks for the next page. A selection passed in as JSON
 * is handed to the view model first, and the Done button records analytics before returning the
 * selection.
 */
package com.ixvadex.pages.donation

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.ixvadex.Analytics
import com.ixvadex.R
import com.ixvadex.base.BaseActivity
import com.ixvadex.component.CustomTypefaceSpan
import com.ixvadex.data.model.common.FilterPayload
import com.ixvadex.data.model.donation.Donation
import com.ixvadex.databinding.DonationListBinding
import com.ixvadex.decorator.DecoratorRecyclerViewVertical
import com.ixvadex.extension.gone
import com.ixvadex.extension.visible
import com.ixvadex.utils.NumberUtils
import java.util.HashMap
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class DonationListActivity : BaseActivity() {
    /**
     * Gives BaseActivity the Koin-provided view model through the lazily created vm delegate.
     */
    override val viewModel: DonationListViewModel get() = vm

    private val vm by viewModel<DonationListViewModel>()
    private val binding by lazy { DonationListBinding.inflate(layoutInflater) }
    var donationHLAdapter = DonationHighlightAdapter()
    /**
     * Holds the paged list used outside consult mode; its item-change callback supplies
     * selectedDonation.
     */
    var donationListAdapter = DonationListAdapter()

    /**
     * Reused for every page after the first; the scroll listener changes only its page field
     * before each request.
     */
    private val filter = FilterPayload(
        sort_type = "asc",
        sort_by = "order_field"
    )
    /**
     * Picks how a result reaches the adapter: true replaces the items via resetWithNewItem, false
     * passes them to notifyDataSetChanged. It is cleared after every result.
     */
    private var search = false
    var curPage = 1
    private var totalPage = 1
    /**
     * Gates the scroll listener: true means a later page may still be requested.
     */
    var isLoading = true

    private val useConsult: Boolean by lazy {
        intent.getBooleanExtra("use_order_consult", false)
    }
    /**
     * Gson returns null for a null string, so this is null when no "donation" extra was passed.
     */
    private val donations: SelectedDonation? by lazy {
        Gson().fromJson(intent.getStringExtra("donation"), SelectedDonation::class.java)
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setBackButton()
        setToolbarTitle(getString(R.string.donation) + " " + if (useConsult) "#Antarkankebaikan" else "")
        // Seeds the view model with the earlier selection before any list is bound, so totals and
        // initial checks include it.
        donations?.let {
            vm.selectedDonation = it
            vm.applySelectedDonation(it)
        }

        if (useConsult) {
            binding.pageDesc.visible()
            binding.btnLabel.visible()
            binding.totalLabel.visible()
            binding.btnDone.gone()
            lifecycleScope.launchWhenCreated {
                vm.donationList.collectLatest {
                    // An empty list is replaced by one placeholder Donation titled "EMPTY" rather
                    // than being submitted empty; collectLatest drops a pending submit when a
                    // newer list arrives.
                    adapter.submitList(it.ifEmpty { listOf(Donation(null, "EMPTY")) })
                }
            }
            vm.totalDonation.observe(this) {
                binding.totalLabel.text = NumberUtils.toIDR(it)
                // Keeps Done visible while an incoming selection exists, even at a zero total, so
                // that selection can still be returned.
                if (it > 0 || (donations?.items?.isNotEmpty() == true)) {
                    binding.buttonDone.visible()
                } else {
                    binding.buttonDone.gone()
                }
            }
            binding.listDonation.adapter = adapter
            // Uses the 16dp dimension for the last two arguments of the vertical decoration, with
            // zeros for the first four.
            val dimensLarge =
                resources.getDimensionPixelSize(R.dimen.dp16)
            binding.listDonation.addItemDecoration(
                DecoratorRecyclerViewVertical(
                    0, 0, 0, 0, dimensLarge, dimensLarge
                )
            )
        } else {
            binding.pageDesc.gone()
            binding.btnLabel.gone()
            binding.totalLabel.gone()
            binding.btnDone.visible()
            // Requests the first page of ten, sorted ascending by order_field, with an empty
            // search term.
            val payload = FilterPayload().apply {
                sort_type = "asc"
                sort_by = "order_field"
                page = 1
                limit = 10
                search_param = ""
            }
            vm.getDonation(payload)
            vm.donationListResult.observe(this) {
                binding.listDonation.run {
                    adapter = donationListAdapter
                    val mLayoutManager: RecyclerView.LayoutManager = LinearLayoutManager(
                        context, RecyclerView.VERTICAL, false
                    )
                }
                if (search) {
                    // An empty result shows the empty-search state and hides Done, in both
                    // branches.
                    if (it.results.isNullOrEmpty()) {
                        donationListAdapter.setSearchEmpty()
                        binding.buttonDone.gone()
                    } else {
                        binding.buttonDone.visible()
                        donationListAdapter.setSearchFound()
                        it.results?.let { result ->
                            donationListAdapter.resetWithNewItem(result)
                        }
                    }
                } else {
                    if (it.results.isNullOrEmpty()) {
                        donationListAdapter.setSearchEmpty()
                        binding.buttonDone.gone()
                    } else {
                        binding.buttonDone.visible()
                        it.results?.let { result ->
                            donationListAdapter.notifyDataSetChanged(result)
                        }
                    }
                }
                // Paging state comes from the response: page 1 of 3 shows the loading row and
                // leaves isLoading true, while page 3 of 3 removes it and stops further requests.
                curPage = it.current_page
                totalPage = it.total_page
                if (curPage < totalPage) {
                    donationListAdapter.showLoadingMore()
                    isLoading = true
                } else {
                    donationListAdapter.removeLoadingMore()
                    isLoading = false
                }
                search = false
                // Runs after every page, so items from the incoming selection are marked as they
                // arrive.
                handleInitialSelectedExtraPackaging()
            }
            donationHLAdapter.addOnItemChangeListener {
                if (it.count > 0) {
                    selectedDonation
                }
            }
            donationListAdapter.addOnItemChangeListener {
                selectedDonation = it
            }
            // Rebuilds the summary of the earlier selection; costDonation is cleared first so a
            // second pass does not duplicate rows.
            vm.selectedDonation?.let { selected ->
                vm.costDonation.clear()
                val line = SpannableStringBuilder()
                val font = ResourcesCompat.getFont(this, R.font.gotham_bold)
                // Example: amount 10000 with count 2 gives the text "2 item | <title>" and adds
                // 20000 to the cost list and to costDonationTotal.
                selected.items.forEachIndexed { index, donation ->
                    val itemCount = SpannableString("${donation.count} item").apply {
                        font?.let {
                            setSpan(
                                CustomTypefaceSpan("gotham", it),
                                0,
                                length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    }
                    // The English title is used only when the user language is "en"; a missing
                    // user falls back to "id" and so to the indo title.
                    val txt = SpannableString(
                        " | ${
                            if ((vm.userData?.language ?: "id") == "en")
                                donation.title?.en else donation.title?.indo
                        }"
                    )
                    val txtSelected = SpannableStringBuilder()
                    // The bold and grey spans live on itemCount, which is appended to both
                    // builders, so both show the styled count.
                    itemCount.setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(
                                this,
                                R.color.carcoalGrey
                            )
                        ),
                        0,
                        itemCount.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    txtSelected.append(itemCount)
                    txtSelected.append(txt)
                    // A null amount counts as 0, so that row contributes nothing to the total.
                    vm.costDonation.add(Pair(txtSelected, (donation.amount ?: 0) * donation.count))
                    vm.costDonationTotal += (donation.amount ?: 0) * donation.count

                    line.append(itemCount)
                    line.append(txt)
                    // Separates entries with a newline but adds none after the last one.
                    if (index != selected.items.lastIndex) {
                        line.append("\n")
                    }
                }
            }
        }
        binding.buttonDone.setOnClickListener {
            // Consult mode reads the selection from the view model; the other mode uses the
            // adapter's last reported list, or an empty list if none was reported.
            val donations = if (useConsult) {
                vm.getSelectedDonation()
            } else selectedDonation ?: emptyList()
            val objectHaspmap = HashMap<String, Any>()
            // Example: two items give "A | 1 | 5000  , B | 2 | 10000 ", each entry keeping its
            // trailing space.
            objectHaspmap["Donation"] = donations.joinToString(separator = " , ") {
                "${it.title?.en} | ${it.count} | ${it.amount} "
            }
            // Service and shipment types are added only when non-empty.
            if (serviceType != "") {
                objectHaspmap.put("Service Type", serviceType)
            }
            if (shipmentType != "") {
                objectHaspmap.put("Shipment Creation Type", shipmentType)
            }
            objectHaspmap.put("Login Status", vm.isSignIn)
            objectHaspmap.put("App Version", Analytics.getUserAppVersion())
            // The event name depends only on whether the service type is empty.
            if (serviceType.isEmpty()){
                Analytics.recordEvent(applicationContext, "Donation On Paxelbox Creation", objectHaspmap)
            }else{
                Analytics.recordEvent(applicationContext, "Donation On Shipment Creation", objectHaspmap)
            }
            Analytics.recordEvent(this, "Select Donation Item", objectHaspmap, true, false)
            // Returns the same list twice: as a SelectedDonation object and as a JSON string.
            val intent = Intent()
                .putExtra("donation", SelectedDonation(donations))
                .putExtra("donation_JSON", Gson().toJson(donations))

            setResult(Activity.RESULT_OK, intent)
            finishActivity()
        }

        initScrollListener()
    }

    /**
     * Reacts to scroll-state changes, not to each scroll offset, and loads more only when the last
     * visible position equals the adapter's last index.
     */
    private fun initScrollListener() {
        binding.listDonation.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager =
                    binding.listDonation.layoutManager as LinearLayoutManager?
                if (isLoading) {
                    if (useConsult || curPage < totalPage) {
                        val lastVisibleItem =
                            layoutManager?.findLastVisibleItemPosition()
                        val lastIndex =
                            (if (useConsult) adapter.itemCount else donationListAdapter.itemCount) - 1
                        if (lastVisibleItem == lastIndex) {
                            //bottom of list
                            if (useConsult && vm.donationList.value.size > 1 && vm.hasMorePage) {
                                vm.updateFilter {
                                    page += 1
                                }
                            } else if (!useConsult) {
                                lifecycleScope.launch {
                                    // Cleared before the 1.5 second delay so further scroll events
                                    // cannot start a second request; the next result sets it
                                    // again.
                                    isLoading = false
                                    delay(1500)
                                    // Requests the page after the one last received, e.g. page 3
                                    // after page 2.
                                    filter.page = curPage + 1
                                    vm.getDonation(filter)
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Passes the earlier selection to the list adapter only when it has at least one item.
     */
    private fun handleInitialSelectedExtraPackaging() {
        if (!vm.selectedDonation?.items.isNullOrEmpty()) {
            vm.selectedDonation?.items?.let {
                donationListAdapter.setInitial(it)
            }
        }
    }

    /**
     * Set from the list adapter's change callback and read by Done outside consult mode.
     */
    var selectedDonation: List<Donation>? = null
    private val serviceType: String by lazy {
        intent.getStringExtra("Service Type") as String

    }

    private val shipmentType: String by lazy {
        intent.getStringExtra("Shipment Type") as String
    }

    /**
     * Created once on first use and shared by onCreate and the scroll listener; its two callbacks
     * raise or lower an item's amount in the view model.
     */
    internal val adapter: DonationsAdapter by lazy {
        DonationsAdapter({ item ->
            vm.addDonateAmount(item)
        }, { item ->
            vm.subtractDonateAmount(item)
        })
    }
}
