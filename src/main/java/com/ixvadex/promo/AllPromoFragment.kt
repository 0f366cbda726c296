/*
 * Shows a paged list of promo articles in a RecyclerView, loading pages through a view model
 * shared with the hosting activity. Setup fixes the article filter and requests the first page.
 * Each response on observablePromo goes through updateArticle, which refreshes the adapter and
 * stores curPage and totalPage. The scroll listener reads those fields and isLoading to request
 * the next page once the last item is visible, and tapping an item opens its detail page in the
 * in-app browser.
 */
package com.ixvadex.promo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.Analytics
import com.ixvadex.ConfigKeys
import com.ixvadex.base.BaseFragment
import com.ixvadex.data.model.Article
import com.ixvadex.data.model.ArticleResponse
import com.ixvadex.data.model.common.FilterArticle
import com.ixvadex.data.source.Prefs
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.pages.inAppBrowser.InAppBrowserActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.LazyThreadSafetyMode
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class AllPromoFragment: BaseFragment(){

    private val promoAdapter = PromoAdapter()
    private lateinit var parentActivity: PromoActivity
    /**
     * getSharedViewModel scopes the view model to the host activity rather than to this fragment.
     */
    private val viewModel : PromoViewModel by lazy(LazyThreadSafetyMode.NONE) { getSharedViewModel<PromoViewModel>() }
    internal val filter = FilterArticle()
    internal var curPage = 1
    private var totalPage = 1
    /**
     * Here true means another page may be requested; updateArticle sets it and the scroll listener
     * clears it before fetching.
     */
    internal var isLoading = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_all_promo, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        context?.let {context ->
            Analytics.recordSubScreenView(context, "All Promo Screen", AllPromoFragment::class.java.simpleName)
        }

        // The cast throws if the host is not a PromoActivity, which navigateToDetail relies on.
        this.parentActivity = activity as PromoActivity

        view!!.findViewById<RecyclerView>(R.id.listPromo).adapter = promoAdapter

        initScrollListener()

        // The filter is changed in place, and the scroll listener only alters page, so category,
        // limit and status apply to every page.
        filter.categories = listOf("promo")
        filter.limit = 10
        filter.status = listOf("publish","highlight")

        viewModel.apply {
            getArticle(filter)
            observablePromo.observe(viewLifecycleOwner) {
                updateArticle(it)
            }
        }

        promoAdapter.apply {
            onItemClick {
                navigateToDetail(it)
            }
        }
    }

    private fun updateArticle(article: ArticleResponse) {
        // A null or empty results list shows the adapter's empty state instead of rows.
        if (!article.results.isNullOrEmpty()) {
            promoAdapter.notifyDataSetChanged(article.results!!)
        } else {
            promoAdapter.setSearchEmpty()
        }

        curPage = article.current_page
        totalPage = article.total_page

        // With current_page 2 and total_page 5 the loading footer shows and paging stays on; at 5
        // of 5 the footer goes and no further page is asked for.
        isLoading = if (curPage < totalPage) {
            promoAdapter.showLoadingMore()
            true
        } else {
            promoAdapter.removeLoadingMore()
            false
        }
    }

    private fun navigateToDetail(article: Article) {
        // Falls back to "id" when no language is saved.
        val language = Prefs(parentActivity).language ?: "id"
        val intent = Intent(parentActivity, InAppBrowserActivity::class.java)
        intent.putExtra(
            "feed_url",
            "${ConfigKeys.baseUrl()}$language/news-and-promos/detail/${article.createdAtDateOnly}/${article.slug}?user_app=true"
        )
        intent.putExtra("category", article.category)

        parentActivity.navigateForResultTo(999, intent)
    }

    private fun initScrollListener() {
        view!!.findViewById<RecyclerView>(R.id.listPromo).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                val layoutManager = view!!.findViewById<RecyclerView>(R.id.listPromo).layoutManager as LinearLayoutManager?
                if (isLoading && curPage < totalPage) {
                    if (layoutManager != null && layoutManager.findLastVisibleItemPosition() ==
                        promoAdapter.itemCount - 1
                    ) {
                        // Reached the last item: block further triggers, then load the next page after a short pause
                        lifecycleScope.launch {
                            // Cleared before the 1500 ms pause so scroll events meanwhile cannot
                            // launch duplicate requests; the next response sets it again.
                            isLoading = false
                            delay(1500)
                            // From curPage 1 this requests page 2.
                            filter.page = curPage + 1
                            viewModel.getArticle(filter)
                        }
                    }
                }
            }
        })
    }

}
