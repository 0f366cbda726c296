/*
 * Shows a list of articles with extra status rows, and switches between loading rows, an
 * empty-result row and article rows with a loading footer. The rows are worked out on the fly from
 * three things: the items list, the isSearchEmpty flag and the withLoading flag. Both getItemCount
 * and getItemViewType must agree on those rules. Each public mutator changes that state and then
 * calls notifyDataSetChanged() so the list redraws. Only article rows get data and a click
 * handler, and the click is passed to the lambda given to onItemClick.
 */
package com.ixvadex.main.morearticle

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixvadex.data.model.Article
import com.ixvadex.main.R

class MoreFeedAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Article rows sit at positions 0 to size-1, matching the list index one to one, so any footer
     * row comes after them.
     */
    private val items: MutableList<Article> = mutableListOf()
    private var listener: FeedAdapterListener? = null
    /**
     * When items is empty, this picks the single empty-result row (true) or two loading rows
     * (false).
     */
    private var isSearchEmpty: Boolean = false
    /**
     * "en" selects the English title and content, and any other value selects the indo fields; it
     * is read during bind, so a change only shows on rows bound after it.
     */
    var userLanguange: String = "id"
    /**
     * When true and items is not empty, one loading-more row is added after the last article.
     */
    private var withLoading: Boolean = true

    fun removeLoadingMore() {
        withLoading = false
        notifyDataSetChanged()
    }

    fun showLoadingMore() {
        withLoading = true
        notifyDataSetChanged()
    }

    /**
     * Clears items because the empty row only shows when the list is empty.
     */
    fun setSearchEmpty() {
        items.clear()
        isSearchEmpty = true
        notifyDataSetChanged()
    }

    /**
     * Leaves items untouched, so if the list is still empty the two loading rows come back.
     */
    fun setSearchFound() {
        isSearchEmpty = false
        notifyDataSetChanged()
    }

    /**
     * Returns the index plus one: the first article gives 1, and an article not in the list gives
     * 0 (-1 + 1).
     */
    fun getItemPosition(article: Article): Int {
        return items.indexOf(article) + 1
    }

    /**
     * Appends to the current items without clearing them and without resetting isSearchEmpty; a
     * non-empty list shows article rows whatever that flag holds.
     */
    fun notifyDataSetChanged(items: List<Article>) {
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    fun clearItem() {
        items.clear()
        isSearchEmpty = false
        notifyDataSetChanged()
    }

    /**
     * Replaces the contents of the list but keeps both flags as they are.
     */
    fun resetWithNewItem(items: List<Article>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Replaces any earlier listener; row clicks look up the listener at tap time, so it may be set
     * before or after binding.
     */
    fun onItemClick(continuation: (Article) -> Unit) {
        this.listener = object : FeedAdapterListener {
            override fun onItemClick(article: Article) {
                continuation(article)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            FEED_VIEW -> {
                val view: View =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_feed_more, parent, false)
                ViewHolder(view)
            }
            LOADING_MORE_VIEW, LOADING_VIEW -> {
                val view: View =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_feed_more_loading, parent, false)
                LoadingViewHolder(view)
            }
            // The empty layout is wrapped in LoadingViewHolder, so onBindViewHolder puts no data
            // in it.
            EMPTY_VIEW -> {
                val view: View =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_no_article, parent, false)
                LoadingViewHolder(view)
            }
            else -> {
                val view: View =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_feed_more_loading, parent, false)
                LoadingViewHolder(view)
            }
        }
    }

    /**
     * Examples: empty and not search-empty gives 2 loading rows; empty and search-empty gives 1; 5
     * items with loading gives 6; 5 items without loading gives 5.
     */
    override fun getItemCount(): Int {
        return if (items.isEmpty() && !isSearchEmpty) {
            1 + 1
        } else if (items.isEmpty() && isSearchEmpty) {
            1
        } else if (items.isNotEmpty() && withLoading) {
            1 + items.size
        } else {
            items.size
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only article rows read items[position]; status rows are never indexed into the list.
        if (holder is ViewHolder) {
            val item = items[position]
            holder.bind(item)
            holder.view.setOnClickListener {
                listener?.onItemClick(item)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {

        return when {
            items.isEmpty() && !isSearchEmpty -> {
                LOADING_VIEW
            }
            items.isEmpty() && isSearchEmpty -> {
                EMPTY_VIEW
            }
            // With 3 items, lastIndex + 1 is 3, so position 3 (the extra row added by
            // getItemCount) becomes the footer.
            items.isNotEmpty() && withLoading && position == items.lastIndex + 1 -> {
                LOADING_MORE_VIEW
            }
            else -> {
                FEED_VIEW
            }
        }

    }

    class LoadingViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: Article) {
            view.run {
                // Recycled views keep their old image, so a null image clears any pending or shown
                // load instead of leaving the previous article's picture.
                if (item.image != null) {
                    Glide.with(context)
                        .load(item.image)
                        .into(findViewById<ImageView>(R.id.imageHeader))
                } else {
                    Glide.with(context).clear(findViewById<ImageView>(R.id.imageHeader))
                }
                val userLang = this@MoreFeedAdapter.userLanguange

                findViewById<TextView>(R.id.textTitle).text =
                    if (userLang == "en") item.title.en else item.title.indo
                // The content is parsed as HTML, so markup shows as styled text and is not printed
                // as raw tags.
                findViewById<TextView>(R.id.textDescription).text =
                    HtmlCompat.fromHtml(
                        if (userLang == "en") item.content.en else item.content.indo,
                        HtmlCompat.FROM_HTML_MODE_COMPACT
                    )
            }
        }
    }

    interface FeedAdapterListener {
        fun onItemClick(article: Article)
    }

    companion object {
        private const val FEED_VIEW = 1
        private const val LOADING_VIEW = 2
        private const val LOADING_MORE_VIEW = 3
        private const val EMPTY_VIEW = 4
    }
}
