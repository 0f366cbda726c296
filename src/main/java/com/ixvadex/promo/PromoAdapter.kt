/*
 * Feeds a RecyclerView of promo articles, choosing between article rows, loading placeholders and
 * an empty-result row. The choice rests on three pieces of state: the article list, the
 * search-empty flag and the loading-more flag. getItemCount and getItemViewType test the same
 * conditions in the same order, so a change to one needs the matching change in the other. Callers
 * push data through the public mutators, each of which triggers a full refresh, and taps on
 * article rows go to the callback registered with onItemClick.
 */
package com.ixvadex.promo

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixvadex.data.model.Article

class PromoAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val FEED_VIEW = 1
        private const val LOADING_VIEW = 2
        private const val LOADING_MORE_VIEW = 3
        private const val EMPTY_VIEW = 4
    }


    /**
     * When true and the list is empty, one empty-result row is shown instead of the two loading
     * placeholders.
     */
    private var isSearchEmpty: Boolean = false
    private var listener: FeedAdapterListener? = null
    private val items: MutableList<Article> = mutableListOf()
    /**
     * Starts true, so once items arrive a trailing loading row follows them until
     * removeLoadingMore is called.
     */
    private var withLoading = true

    fun removeLoadingMore()
    {
        this.withLoading = false
        notifyDataSetChanged()
    }

    fun showLoadingMore()
    {
        this.withLoading = true
        notifyDataSetChanged()
    }

    /**
     * Clearing the items lets the empty-list branches in getItemCount and getItemViewType select
     * the single empty row.
     */
    fun setSearchEmpty() {
        this.items.clear()
        this.isSearchEmpty = true
        notifyDataSetChanged()
    }

    /**
     * Only resets the flag and leaves the current items as they are.
     */
    fun setSearchFound() {
        this.isSearchEmpty = false
        notifyDataSetChanged()
    }

    /**
     * Appends rather than replaces, e.g. 10 shown items plus a page of 10 gives 20 article rows.
     */
    fun notifyDataSetChanged(items: List<Article>) {
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Returns to the initial display of two loading placeholders, while withLoading keeps its
     * current value.
     */
    fun clearItem() {
        items.clear()
        isSearchEmpty = false
        notifyDataSetChanged()
    }

    fun resetWithNewItem(items: List<Article>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()

    }

    /**
     * Each call replaces the previous listener, so only the latest callback receives clicks.
     */
    fun onItemClick(continuation: (Article) -> Unit) {
        listener = object : FeedAdapterListener {
            override fun onItemClick(article: Article) {
                continuation(article)
            }

        }
    }


    /**
     * Every type except FEED_VIEW gets a LoadingViewHolder, which is never bound, so those rows
     * show only their inflated layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        System.out.println("ASFASDFSDF")
        return when (viewType) {
            FEED_VIEW -> {
                ViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_all_promo,
                        parent,
                        false
                    )
                )
            }

            LOADING_VIEW -> {
                LoadingViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_promo_loading,
                        parent,
                        false
                    )
                )
            }

            EMPTY_VIEW -> {
                LoadingViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_no_promo,
                        parent,
                        false
                    )
                )
            }

            LOADING_MORE_VIEW -> {
                LoadingViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_promo_loading,
                        parent,
                        false
                    )
                )
            }

            else -> {
                LoadingViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_promo_loading,
                        parent,
                        false
                    )
                )
            }
        }

    }

    /**
     * Mirrors getItemViewType: e.g. 5 items with withLoading gives 6 rows, the sixth being the
     * loading-more row.
     */
    override fun getItemCount(): Int {
        return when {
            // two placeholder rows while the first page is loading
            items.isEmpty() && !isSearchEmpty -> 2
            items.isEmpty() && isSearchEmpty -> 1
            items.isNotEmpty() && withLoading -> items.size + 1
            else -> items.size
        }
    }

    /**
     * Only article rows are bound, and position indexes items directly because the loading-more
     * row is always after the last item.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PromoAdapter.ViewHolder) {
            val article = items[position]
            holder.bind(article)
            // The listener is read at click time, so a callback registered after binding still
            // receives the click.
            holder.view.setOnClickListener {
                listener?.onItemClick(article)
            }
        }

    }

    /**
     * With 5 items and withLoading, position 5 equals lastIndex + 1 and becomes LOADING_MORE_VIEW,
     * while positions 0 to 4 are FEED_VIEW.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            items.isEmpty() && !isSearchEmpty -> LOADING_VIEW
            items.isEmpty() && isSearchEmpty -> EMPTY_VIEW
            items.isNotEmpty() && withLoading && position == items.lastIndex + 1 -> LOADING_MORE_VIEW
            else -> FEED_VIEW
        }
    }


    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: Article) {

            // Clearing the image when there is none stops a recycled row from keeping the previous
            // article's picture.
            if (item.image != null) {
                Glide.with(view.context)
                    .load(item.image)
                    .into(view.findViewById<ImageView>(R.id.imageHeader))
            } else {
                Glide.with(view.context).clear(view.findViewById<ImageView>(R.id.imageHeader))
            }

            view.findViewById<TextView>(R.id.textTitle).text = item.title.indo
            // The content is HTML, rendered in compact mode into styled text.
            view.findViewById<TextView>(R.id.textDescription).text =
                HtmlCompat.fromHtml(item.content.indo, HtmlCompat.FROM_HTML_MODE_COMPACT)

        }
    }

    class LoadingViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    interface FeedAdapterListener {
        fun onItemClick(article: Article)
    }
}
