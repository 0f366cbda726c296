/*
 * Shows a paged, searchable list of articles for the category named by the "type" intent extra,
 * and opens tapped articles in an in-app browser. onCreate fills the shared filter from the type
 * and asks the view model for the first page. All four LiveData observers send their responses to
 * updateArticle, which fills the adapter and stores the current and total page. The filter,
 * curPage, totalPage, isLoading and search fields are shared by the observers, the scroll listener
 * and the delayed search coroutine.
 */
package com.ixvadex.main.morearticle

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.ConfigKeys
import com.ixvadex.data.model.Article
import com.ixvadex.data.model.ArticleResponse
import com.ixvadex.data.model.common.FilterArticle
import com.ixvadex.data.source.Prefs
import com.ixvadex.extension.invisibleAnimate
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.visibleAnimate
import com.ixvadex.main.MainBaseActivity
import com.ixvadex.main.MainViewModel
import com.ixvadex.main.R
import com.ixvadex.pages.inAppBrowser.InAppBrowserActivity
import kotlinx.android.synthetic.main.activity_more_article.*
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class MoreArticleActivity : MainBaseActivity() {
    /**
     * Set to true just before a search request is sent; updateArticle reads it once to choose list
     * replacement and empty-state handling, then resets it to false on every response.
     */
    private var search = false
    /**
     * Holds the pending delayed search so that a newer search() call can cancel it before it sends
     * its request.
     */
    private var searchJob: Job? = null
    override val viewModel: MainViewModel by viewModel()

    private var adapter = MoreFeedAdapter()
    /**
     * True means the scroll listener may request another page; the listener clears it when it
     * starts a request, and updateArticle sets it again from the response.
     */
    private var isLoading = true
    private val filter = FilterArticle()
    /**
     * curPage and totalPage both start at 1, so no next-page request can happen before the first
     * response replaces them.
     */
    private var curPage = 1
    private var totalPage = 1
    private var type = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_more_article)

        setBackButton()
        handleViewModel()
        // Falls back to "id" when there is no user or the user has no language.
        adapter.userLanguange = viewModel.getUser()?.language ?: "id"

        listArticle.adapter = adapter
        initScrollListener()
        type = intent.getStringExtra("type") ?: ""
        // An unknown or missing type leaves the filter at its defaults, and the request on the
        // next step is still sent with that type.
        when (type) {
            "news" -> {
                setToolbarTitle("Parcelly News")
                filter.categories = listOf("news")
                filter.limit = 10
                filter.status = listOf("publish", "highlight")
            }
            "promo" -> {
                setToolbarTitle("Parcelly Promo")
                filter.categories = listOf("promo")
                filter.limit = 10
                filter.status = listOf("publish", "highlight")
            }
            "antarkankebaikan" -> {
                setToolbarTitle("#antarkankebaikan")
                filter.categories = listOf("antarkankebaikan")
                filter.limit = 10
                filter.status = listOf("publish", "highlight")
            }
        }
        getArticle(filter, type)
        // Only the keyboard's search action starts a search; returning false for other actions
        // leaves them to the default handling.
        textInputSearch.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    search()
                    return@setOnEditorActionListener true
                }
                else -> return@setOnEditorActionListener false
            }
        }
    }

    private fun handleViewModel() {
        handleObservable()
    }

    private fun updateArticle(article: ArticleResponse) {
        if (search) {
            val results: List<Article>? = article.results
            // A search result that is null or empty shows the adapter's empty state instead of
            // replacing the items.
            if (results.isNullOrEmpty()) {
                adapter.setSearchEmpty()
            } else {
                adapter.setSearchFound()
                adapter.resetWithNewItem(results)
            }
        } else
            article.results?.let { adapter.notifyDataSetChanged(it) }
        // Example: current_page 2 and total_page 5 show the loading footer and set isLoading to
        // true; current_page 5 of 5 removes the footer and sets it to false.
        curPage = article.current_page
        totalPage = article.total_page

        if (curPage < totalPage) adapter.showLoadingMore() else adapter.removeLoadingMore()
        isLoading = curPage < totalPage
        search = false
    }
    /**
     * All four observers route to updateArticle, so a response on any of them updates this one
     * list, whatever the screen's type.
     */
    fun handleObservable() {
        viewModel.observableHighlight.observe(this) { article ->
            updateArticle(article)
        }
        viewModel.observablePromo.observe(this) { article ->
            updateArticle(article)
        }
        viewModel.observableAntarkanKebaikan.observe(this) { article ->
            updateArticle(article)
        }
        viewModel.observableNews.observe(this) { article ->
            updateArticle(article)
        }

        buttonClear.setOnClickListener {
            // Setting empty text also fires afterTextChanged, which calls search() again; because
            // search() cancels the previous job, only the last call sends a request.
            textInputSearch.setText("")
            filter.search_param = ""
            search()
        }

        // Articles in the "antarkankebaikan" category open under a different URL path than all
        // other categories.
        adapter.onItemClick { item ->
            if (item.category == "antarkankebaikan") {
                navigateToAntarkanKebaikan(item)
            } else {
                navigateToDetail(item)
            }
        }

        textInputSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Empty text resets the search term and reloads the list; non-empty text only
                // shows the clear button, and the search waits for the keyboard action.
                if (s?.isEmpty() == true) {
                    buttonClear.invisibleAnimate(50)
                    filter.search_param = ""
                    search()
                } else buttonClear.visibleAnimate(50)
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    /**
     * Cancelling the previous job lets quick repeated calls collapse into a single request made
     * 1200 ms after the last call.
     */
    private fun search() {
        searchJob?.cancel()
        searchJob = lifecycleScope.launch {
            adapter.clearItem()
            delay(1200L)
            search = true
            // The text is read after the delay, so the request uses the latest input; the page is
            // reset to 1 because the search results replace the list.
            filter.search_param = textInputSearch.text.toString()
            filter.page = 1
            getArticle(filter, type)
        }
        // The keyboard is hidden at once, not after the delay.
        hideKeyboard()
    }

    private fun getArticle(filterArticle: FilterArticle, type: String) {
        viewModel.getArticle(filterArticle, type)
    }

    private fun initScrollListener() {
        listArticle.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val linearLayoutManager =
                    listArticle.layoutManager as LinearLayoutManager?

                // Load the next page once the last item is visible
                if (isLoading && curPage < totalPage && linearLayoutManager != null && linearLayoutManager.findLastVisibleItemPosition() == adapter.itemCount - 1) {
                    lifecycleScope.launch {
                        // isLoading is cleared before the delay, so scroll events in the next 1.5
                        // s can't start a second request for the same page.
                        isLoading = false
                        delay(1500L)
                        // Example: with curPage 2, this requests page 3.
                        filter.page = curPage + 1
                        getArticle(filter, type)
                    }
                }
            }
        })
    }

    /**
     * Sends a "See All Article" event. The title comes from indo when lang is "id" and from en
     * otherwise, and a null category is sent as "undefined".
     */
    private fun recordEventArticle(article: Article, url: String, lang: String) {
        val moreArticleParam = HashMap<String, Any>().apply {
            put("Article Type", article.category ?: "undefined")
            put(
                "Article Name", when (lang) {
                    "id" -> article.title.indo
                    else -> article.title.en
                }
            )

            put(
                "Article Position", adapter.getItemPosition(article)
            )

            put(
                "Article Url", url
            )
        }
        viewModel.recordEvent(
            applicationContext, "See All Article", moreArticleParam
        )
    }


    private fun navigateToDetail(article: Article) {
        // Example: language "en" gives the base URL followed by
        // en/news-and-promos/detail/<date>/<slug>?user_app=true.
        val language = Prefs(this).language ?: "id"
        val feedUrl =
            "${ConfigKeys.baseUrl()}" + "${language}/news-and-promos/detail/${article.createdAtDateOnly}/${article.slug}?user_app=true"
        recordEventArticle(article, feedUrl, language)
        val browserIntent = Intent(this, InAppBrowserActivity::class.java).apply {
            putExtra("feed_url", feedUrl)
            putExtra(
                "articleName",
                if (language == "id") article.title.indo else article.title.en
            )
            putExtra("articlePosition", adapter.getItemPosition(article))
            putExtra("isLogin", viewModel.isSignIn())
        }
        // Request code 999 is the one that onActivityResult checks.
        navigateForResultTo(999, browserIntent)
    }

    /**
     * Same as navigateToDetail, except that the URL path uses antarkan-kebaikan instead of
     * news-and-promos.
     */
    private fun navigateToAntarkanKebaikan(article: Article) {
        val language = Prefs(this).language ?: "id"

        val feedUrl =
            "${ConfigKeys.baseUrl()}${language}/antarkan-kebaikan/detail/${article.createdAtDateOnly}/${article.slug}?user_app=true"
        recordEventArticle(article, feedUrl, language)

        val browserIntent = Intent(this, InAppBrowserActivity::class.java).apply {
            putExtra("feed_url", feedUrl)
            putExtra(
                "articleName",
                if (language == "id") article.title.indo else article.title.en
            )
            putExtra("articlePosition", adapter.getItemPosition(article))
            putExtra("isLogin", viewModel.isSignIn())
        }
        navigateForResultTo(999, browserIntent)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a user who isn't signed in and comes back from request 999 with RESULT_CANCELED is
        // sent back out of this screen.
        if (!viewModel.isSignIn()) {
            when {
                requestCode == 999 && resultCode == Activity.RESULT_CANCELED -> {
                    onBackPressed()
                }
            }
        }
    }
}
