/*
 * Shows a paged list of donations during shipment creation, backed by the shared
 * CreateShipmentViewModel. Each donationListResult fills DonationAdapter and updates the paging
 * state, and a scroll listener asks viewModel.getDonation for the next page with the same filter.
 * The adapter reports the current selection into selectedDonation. Tapping Done logs the selection
 * to Analytics, merges it into viewModel.donations by code, stores it as
 * viewModel.selectedDonation and goes back. Views are found with requireView, so the setup in
 * onActivityCreated must run after onCreateView has inflated the layout.
 */
package com.ixvadex.create_shipment.ui.donation

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.Analytics
import com.ixvadex.base.BaseFragment
import com.ixvadex.create_shipment.CreateShipmentActivity
import com.ixvadex.create_shipment.CreateShipmentViewModel
import com.ixvadex.create_shipment.R
import com.ixvadex.data.model.common.FilterPayload
import com.ixvadex.data.model.donation.Donation
import com.ixvadex.decorator.DecoratorRecyclerViewVertical
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.extension.gone
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.extension.translateShipmentType
import com.ixvadex.extension.visible
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class DonationFragment : BaseFragment() {

    private val viewModel: CreateShipmentViewModel by sharedViewModel()
    val donationAdapter = DonationAdapter()

    private var search = false
    /**
     * Latest selection reported by the adapter; if it is still null when Done is tapped,
     * viewModel.selectedDonation is set to null.
     */
    var selectedDonation: List<Donation>? = null

    /**
     * One request filter is reused for every page; only its page field changes, in the scroll
     * listener.
     */
    internal val filter = FilterPayload(sort_type = "asc", sort_by = "order_field")
    internal var curPage = 1
    private var totalPage = 1
    /**
     * True while more pages remain and no next-page request is pending; the scroll listener clears
     * it before fetching, and the next result sets it again.
     */
    internal var isLoading = true

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_donation, container, false)

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initUI()

        // Casts the host to CreateShipmentActivity, so this fragment only works inside that
        // activity.
        viewModel.onError.observe(viewLifecycleOwner) { e ->
            (activity as CreateShipmentActivity).showAlertDialog(
                getString(com.ixvadex.R.string.form_title_error),
                e.message ?: "",
                getString(com.ixvadex.R.string.close),
                object : DialogCallback.AlertCallback {
                    override fun onButtonClicked(dialog: Dialog) {
                        dialog.dismiss()
                    }
                })
        }

        // A null or empty result list shows the adapter's empty state and hides Done; otherwise
        // Done is shown and the adapter gets the new items.
        viewModel.donationListResult.observe(viewLifecycleOwner) {
            if (search) {
                if (it.results.isNullOrEmpty()) {
                    donationAdapter.setSearchEmpty()
                    requireView().findViewById<Button>(R.id.buttonDone).gone()
                } else {
                    requireView().findViewById<Button>(R.id.buttonDone).visible()
                    donationAdapter.setSearchFound()
                    it.results?.let { results ->
                        donationAdapter.resetWithNewItem(results)
                    }
                }
            } else {
                if (it.results.isNullOrEmpty()) {
                    donationAdapter.setSearchEmpty()
                    requireView().findViewById<Button>(R.id.buttonDone).gone()
                } else {
                    requireView().findViewById<Button>(R.id.buttonDone).visible()
                    it.results?.let { results ->
                        donationAdapter.notifyDataSetChanged(results)
                    }
                }
            }

            // Paging comes from the response: current_page 2 of total_page 3 keeps the loading
            // footer and re-enables paging so page 3 can load, while 3 of 3 removes the footer and
            // stops paging.
            curPage = it.current_page
            totalPage = it.total_page

            if (curPage < totalPage) {
                donationAdapter.showLoadingMore()
                isLoading = true
            } else {
                donationAdapter.removeLoadingMore()
                isLoading = false
            }
            search = false

            // Runs after every page so that items already chosen in the view model stay marked
            // once they are loaded.
            handleInitialSelectedDonation()
        }

        val marginVertical = resources.getDimension(com.ixvadex.R.dimen.dp16).toInt()
        val padding8 = resources.getDimension(com.ixvadex.R.dimen.dp8).toInt()
        val mDecorationProducts = DecoratorRecyclerViewVertical(
            marginVertical, marginVertical, padding8, padding8, marginVertical, marginVertical
        )
        requireView().findViewById<RecyclerView>(R.id.listDonation)?.adapter = donationAdapter
        requireView().findViewById<RecyclerView>(R.id.listDonation)
            ?.addItemDecoration(mDecorationProducts)
        donationAdapter.addOnItemChangeListener {
            selectedDonation = it
        }

        requireView().findViewById<Button>(R.id.buttonDone).setOnClickListener {
            // Flattens the selection for analytics; two picks become "A | 2 | 10 | B | 1 | 5 "
            // with title, count and amount per item, or "" with no selection.
            val donationQuantity =
                selectedDonation?.joinToString(separator = "| ") { donation -> "${donation.title?.en} | ${donation.count} | ${donation.amount} " }
                    ?: ""
            val mapData = hashMapOf<String, Any?>(
                "Donation" to donationQuantity,
                "Service Type" to (if (viewModel.useLocker == 0)
                    "LEW@TBOX"
                else {
                    if (viewModel.shipmentServiceType.isEmpty())
                        "SAMEDAY"
                    else
                        viewModel.shipmentServiceType
                }),
                "Shipment Creation Type" to viewModel.shipmentType.translateShipmentType(),
                "Login Status" to viewModel.isSignIn,
                "App Version" to Analytics.getUserAppVersion()
            )

            Analytics.recordEvent(
                requireActivity().applicationContext,
                "Donation On Shipment Creation",
                mapData
            )

            // Merges by code: a code already in the view model only takes the new count, a new
            // code is appended, and codes not in this selection keep their old values.
            selectedDonation?.forEach { newItem ->
                if (viewModel.donations.any { it.code == newItem.code }) {
                    val donation = viewModel.donations.firstOrNull { it.code == newItem.code }
                    donation?.count = newItem.count
                } else {
                    viewModel.donations.add(newItem)
                }
            }
            // Wraps the whole merged list, not just this screen's picks.
            viewModel.selectedDonation =
                selectedDonation?.let { SelectedDonation(viewModel.donations) }
            requireActivity().onBackPressed()
        }
        initScrollListener()
    }

    private fun initUI() {
        setBackButton()
        setToolbarTitle(com.ixvadex.R.string.donation)
    }

    private fun initScrollListener() {
        requireView().findViewById<RecyclerView>(R.id.listDonation)
            ?.addOnScrollListener(object :
                RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)

                    val layoutManager =
                        requireView().findViewById<RecyclerView>(R.id.listDonation)?.layoutManager as LinearLayoutManager?
                    if (isLoading) {
                        if (curPage < totalPage) {
                            // Loads more only when scrolling settles with the adapter's last
                            // position visible.
                            if (layoutManager != null && layoutManager.findLastVisibleItemPosition() == donationAdapter.itemCount - 1) {
                                lifecycleScope.launch {
                                    // Cleared before the 1500 ms delay so that scroll events
                                    // during the wait cannot start a second request for the same
                                    // page.
                                    isLoading = false
                                    delay(1500)
                                    filter.page = curPage + 1
                                    viewModel.getDonation(filter)
                                }
                            }
                        }
                    }
                }
            })
    }

    private fun handleInitialSelectedDonation() {
        if(viewModel.selectedDonation?.items.isNullOrEmpty().not()){
            viewModel.selectedDonation?.items?.let {
                donationAdapter.setInitial(it)
            }
        }
    }


}
