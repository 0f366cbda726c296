/*
 * Shows the user's tree total, a language-dependent description and a scroll-paged recycle history
 * list. onCreate builds the view, wires the adapter and pager, subscribes to the view model's
 * LiveData and starts three loads. The isLoading and isLastPage flags are shared by two pieces of
 * code. The scroll listener sets isLoading before requesting a page. The history observer clears
 * isLoading and records whether more pages remain. Connectivity and server errors open full-screen
 * activities, and other errors show an alert.
 */
package com.ixvadex.treeCollection

import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.AccountBaseActivity
import com.ixvadex.AppError
import com.ixvadex.ErrorType
import com.ixvadex.R
import com.ixvadex.account.databinding.ActivityTreeCollectionBinding
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.pages.defaultPage.NoInternetErrorActivity
import com.ixvadex.pages.defaultPage.ServerErrorActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel
import kotlin.LazyThreadSafetyMode

class TreeCollectionActivity : AccountBaseActivity() {

    override val viewModel: TreeCollectionViewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel(TreeCollectionViewModel::class) }
    lateinit var binding: ActivityTreeCollectionBinding
    private var treeCollectionAdapter: TreeCollectionAdapter? = null
    private var isLastPage = false
    private var isLoading = false
    private var paginatedRV: RecyclerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTreeCollectionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupAction()
        // This first render uses whatever user getUser returns now. It runs again each time
        // observableUserData emits.
        renderTreeCollection()
        setupTreeList()

        viewModel.onError.observe(this, {
            renderError(it)
        })

        viewModel.observableUserData.observe(this, {
            renderTreeCollection()
        })

        viewModel.observableHistoryRecycle.observe(this, {
            // first is the complete item list, which replaces the adapter contents rather than
            // appending to them. second is the last-page flag. Clearing isLoading lets the scroll
            // listener ask for another page.
            treeCollectionAdapter?.notifyDataSetChanged(it.first)
            isLastPage = it.second
            isLoading = false
        })

        viewModel.getUserDataCloud()
        // The first load passes true, while later pages are requested from the scroll listener
        // with no argument.
        viewModel.getHistoryRecycle(true)
        viewModel.getStringContentText()


        viewModel._contentTextLive.observe(this, {
            // The let block runs even when no entry matches. In that case English shows an empty
            // string, and other languages set the text to null.
            viewModel.contentText?.firstOrNull { it.value == "tree_collection_info" }.let { content ->
                findViewById<TextView>(com.ixvadex.account.R.id.treeDesc).text = if (viewModel.getUser()?.language == "en") (content?.description ?: "") else content?.descriptionBahasa
            }
        })
    }

    private fun setupAction() {
        binding.backBtn.setOnClickListener {
            onBackPressed()
        }
    }

    private fun renderTreeCollection() {
        // If the user is missing the total shows 0. If the total is fractional, toInt truncates
        // it, so 12.7 shows as 12.
        binding.totalTreeText.text = getString(R.string.value_trees, viewModel.getUser()?.totalObtainedTree?.toInt() ?: 0)
    }

    private fun setupTreeList() {
        treeCollectionAdapter = TreeCollectionAdapter.getInstance(emptyList())
        binding.treeCollectionList.adapter = treeCollectionAdapter
        binding.treeCollectionList.layoutManager = LinearLayoutManager(this)

        enablePagination(binding.scrollView, binding.treeCollectionList) {
            viewModel.getHistoryRecycle()
        }

    }

    private fun renderError(error: AppError) {
        when (error.type) {
            ErrorType.INTERNET_ERROR -> navigateForResultTo(2212, NoInternetErrorActivity::class.java)
            ErrorType.SERVER_ERROR -> navigateForResultTo(2211, ServerErrorActivity::class.java)
            else -> {
                if (error.messageId != null)
                    showAlertDialog("Error", getString(error.messageId ?: 0), "OK")
                else
                    showAlertDialog(getString(R.string.attention), error.message
                            ?: "", getString(R.string.close))
            }
        }
    }

    private fun enablePagination(nestedScrollView: NestedScrollView, recyclerView: RecyclerView, nextPageFunction: () -> Unit) {

        // With nested scrolling off, the outer NestedScrollView does the scrolling, so bottom
        // detection relies on its scroll changes.
        ViewCompat.setNestedScrollingEnabled(recyclerView, false)

        // This fires on every scroll change in the view tree, so the checks below must stay cheap
        // and guarded.
        nestedScrollView.viewTreeObserver?.addOnScrollChangedListener {
            // Looks for the RecyclerView among the direct children of the scroll view's first
            // child and caches it. If it is not there, the search repeats on every scroll and no
            // page loads.
            if (paginatedRV == null) {
                val vg = nestedScrollView.getChildAt(0) as ViewGroup
                for (i in 0 until vg.childCount) {
                    if (vg.getChildAt(i).id == recyclerView.id) {
                        paginatedRV = vg.getChildAt(i) as RecyclerView
                        break
                    }
                }
            }
            paginatedRV?.let {
                if (!isLoading) {
                    if (!isLastPage) {
                        // This triggers only on exact equality, for example bottom 2400 minus
                        // (height 1800 plus scrollY 600) equals 0. Overscrolling past the bottom
                        // gives a negative value and does not trigger.
                        if (it.bottom - (nestedScrollView.height + nestedScrollView.scrollY) == 0) {
                            // Set before the request so that repeated scroll events at the bottom
                            // cannot ask for the same page twice. The history observer resets it.
                            isLoading = true
                            nextPageFunction()
                        }
                    }
                }
            }
        }
    }
}
