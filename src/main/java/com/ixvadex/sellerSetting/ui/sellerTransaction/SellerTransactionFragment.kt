/*
 * Lists the seller's balance transaction history, with swipe-to-refresh and paging on scroll, and
 * opens shipment details when a shipment row is tapped. The first load and refresh call
 * getSellerBalanceTransactionHistories(true), while paging calls it without arguments. Each
 * emission of observableSellerBalanceTransactionHistories replaces the adapter's whole list and
 * clears isLoading. A tapped shipment row asks the view model for details, and
 * openShipmentDetailEvent then starts the shipment activity.
 */
package com.ixvadex.sellerSetting.ui.sellerTransaction

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixvadex.R
import com.ixvadex.account.databinding.FragmentSellerTransactionBinding
import com.ixvadex.base.BaseFragment
import com.ixvadex.data.model.sellertransaction.SellerBalanceTransaction
import com.ixvadex.extension.navigateTo
import com.ixvadex.interfaces.PaginationListener
import com.ixvadex.sellerSetting.SellerSettingViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class SellerTransactionFragment : BaseFragment(),
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * Koin's viewModel scopes this instance to this fragment, unlike the activity-shared one in
     * SellerSettingFragment.
     */
    internal  val viewModel by viewModel<SellerSettingViewModel>()

    private var swipeLayout: SwipeRefreshLayout? = null
    private var binding: FragmentSellerTransactionBinding? = null
    /**
     * Set to true when a page load starts and back to false on the next history emission. The
     * pagination listener reads it through isLoading().
     */
    var isLoading = false
    private var adapter: SellerTransactionAdapter? = null

    /**
     * The pagination listener reads it through isLastPage(). This fragment only ever gives it its
     * initial false value.
     */
    var isLastPage = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSellerTransactionBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setBackButton()
        setToolbarTitle(getString(R.string.transaction_history))

        swipeLayout = binding?.swipeLayout
        val rvList = binding?.transactionList
        swipeLayout?.setOnRefreshListener(this)

        // Starts empty; rows appear once the history observer first receives data.
        adapter = SellerTransactionAdapter.getInstance(listOf())
        adapter?.listener = object : SellerTransactionAdapter.AdapterListener {
            override fun onItemClicked(position: Int, data: SellerBalanceTransaction) {
                // Only shipment rows react to taps; withdrawal rows are ignored.
                if ("shipment" == data.transactionType) {
                    viewModel.getShipmentDetails(data.dataCode)
                }
            }
        }

        val layoutManager = LinearLayoutManager(context)

        rvList?.layoutManager = layoutManager
        rvList?.adapter = adapter
        // The overrides connect the listener to this fragment's isLoading and isLastPage fields
        // and to the view model's paging call.
        rvList?.addOnScrollListener(object : PaginationListener(layoutManager) {
            override fun loadMoreItems() {
                isLoading = true
                viewModel.getSellerBalanceTransactionHistories()
            }

            override fun isLastPage(): Boolean {
                return isLastPage
            }

            override fun isLoading(): Boolean {
                return isLoading
            }
        })

        viewModel.observableSellerBalanceTransactionHistories.observe(viewLifecycleOwner) {
            // The adapter then shows exactly the emitted list, replacing whatever it held before.
            isLoading = false
            adapter?.notifyDataSetChanged(it)
        }

        viewModel.openShipmentDetailEvent.observe(viewLifecycleOwner) {
            activity?.let { activity ->
                activity.navigateTo(Intent(activity, Class.forName("com.ixvadex.shipment.MyTransactionActivity")).apply {
                    putExtra("from", "shipment")
                    putExtra("data", it)
                })
            }
        }

        viewModel.getSellerBalanceTransactionHistories(true)
    }

    override fun onRefresh() {
        // The refresh spinner is hidden at once instead of waiting for the reload to finish.
        swipeLayout?.isRefreshing = false
        viewModel.getSellerBalanceTransactionHistories(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the adapter together with the binding, since onActivityCreated builds a new one
        // for the next view.
        adapter = null
        binding = null
    }
}
