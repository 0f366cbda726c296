/*
 * Shows a paginated, pull-to-refresh list of credit history entries for one history type taken
 * from the fragment arguments. onCreate reads the type, and onActivityCreated uses it to choose
 * which view model fetch to call and which LiveData to observe. The same choice is repeated for
 * pagination and refresh. The fragment's own isLoading and isLastPage flags feed the scroll
 * listener, and both the data observers and the error renderer stop the refresh spinner.
 */
package com.ixvadex.credit.myCredit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.base.BaseFragment
import com.ixvadex.credit.R
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.interfaces.PaginationListener
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity
import kotlinx.android.synthetic.main.fragment_my_credit.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class MyCreditFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {

    private val viewModel: MyCreditViewModel by viewModel()
    private lateinit var parentActivity: MyCreditActivity
    /**
     * Set true just before a next-page request and cleared when data or an error arrives; the
     * scroll listener reads it through isLoading().
     */
    private var isLoading = false
    private var isLastPage = false
    var adapter: MyCreditAdapter? = null
    /**
     * Stays empty when no argument is given, and any value other than the promo string loads the
     * general credit history.
     */
    private var type:String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            type = it.getString(TYPE,"")
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_my_credit, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        swipeRefreshLayout.setOnRefreshListener(this)
        parentActivity = activity as MyCreditActivity
        // The first load passes true, as onRefresh does, while page requests from the scroll
        // listener call the no-argument form.
        if(type == "paxel_promo"){
            viewModel.getCreditPromoHistories(true)
            viewModel.observableCreditPromos.observe(viewLifecycleOwner){
                swipeRefreshLayout.isRefreshing = false
                isLoading = false
                adapter?.notifyDataSetChanged(it)
            }
        }else{
            viewModel.getCreditHistories(true)
            viewModel.observableWallet.observe(viewLifecycleOwner){
                swipeRefreshLayout.isRefreshing = false
                isLoading = false
                adapter?.notifyDataSetChanged(it)
            }
        }
        // One error observer serves both history types and routes every AppError to render.
        viewModel.onError.observe(viewLifecycleOwner){ appError ->
            render(appError)
        }
        // Shows the spinner for the initial request, and the observers or render clear it.
        swipeRefreshLayout.isRefreshing = true
        // Starts with an empty list, and each emission replaces the content through the adapter's
        // notifyDataSetChanged(list) overload.
        adapter = MyCreditAdapter.getInstance(listOf())
        val layoutManager = LinearLayoutManager(context)
        creditRv.layoutManager = layoutManager
        creditRv.adapter = adapter
        // The listener reads isLoading and isLastPage through the overrides below before asking
        // for more items.
        creditRv.addOnScrollListener(object : PaginationListener(layoutManager) {
            override fun loadMoreItems() {
                isLoading = true
                if(type == "paxel_promo"){
                    viewModel.getCreditPromoHistories()
                }else{
                    viewModel.getCreditHistories()
                }
            }

            override fun isLastPage(): Boolean {
                return isLastPage
            }

            override fun isLoading(): Boolean {
                return isLoading
            }
        })
    }

    /**
     * Reloads the first page of whichever history type the initial load used.
     */
    override fun onRefresh() {
        if(type == "paxel_promo"){
            viewModel.getCreditPromoHistories(true)
        }else{
            viewModel.getCreditHistories(true)
        }
    }

    /**
     * Clearing isLoading here as well keeps a failed page request from blocking later pagination.
     */
    private fun render(state: AppError) {
        swipeRefreshLayout.isRefreshing = false
        isLoading = false
        when (state.type) {
            // Opens NoInternetErrorActivity for a result with request code 2212.
            ErrorType.INTERNET_ERROR -> parentActivity.navigateForResultTo(2212, NoInternetErrorActivity::class.java)
            else -> (parentActivity as AppCompatActivity).showAlertDialog(getString(com.ixvadex.R.string.attention), state.message.orEmpty(), getString(com.ixvadex.R.string.close))
        }
    }

    companion object {
        private const val TYPE:String = "type"
        /**
         * Keeps the type in the arguments Bundle rather than a field, so onCreate can read it
         * again after the framework recreates the fragment.
         */
        fun newInstance(type:String) =
            MyCreditFragment().apply {
                arguments = Bundle().apply {
                    putString(TYPE, type)
                }
            }
    }

}
