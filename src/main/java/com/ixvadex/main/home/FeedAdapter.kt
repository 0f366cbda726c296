/*
 * Shows articles in a RecyclerView with an optional trailing loading row, choosing the en or indo
 * text fields by userLanguange. Articles are copied in by notifyDataSetChanged(items) and bound by
 * ViewHolder.bind. Clicks reach the continuation registered through onItemClick. setWithLoading
 * adds one row at position items.size that uses the loading layout.
 */
package com.ixvadex.main.home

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

class FeedAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items: MutableList<Article> = mutableListOf()
    /**
     * Null until onItemClick is called, so earlier clicks are dropped.
     */
    private var listener: FeedAdapterListener? = null
    private var withLoading = false
    /**
     * Only "en" selects the en fields; any other value, including the default "id", selects indo.
     * Changing it triggers no refresh, so it applies only to rows bound afterwards.
     */
    var userLanguange: String = "id"

    interface FeedAdapterListener {
        fun onItemClick(article: Article)
    }

    /**
     * Enables a loading item at the bottom of the list.
     */
    fun setWithLoading() {
        // Stays on once set; the full refresh covers the added row.
        this.withLoading = true

        notifyDataSetChanged()
    }

    /**
     * Get the position of the given [Article]. The given position
     * is the position in the items plus 1.
     *
     * @return [Int]
     */
    fun getItemPosition(article: Article): Int = items.indexOf(article) + 1

    /**
     * Re-assigned items and then notify the Adapter
     *
     * @param items [List] Article.
     */
    fun notifyDataSetChanged(items: List<Article>) {
        // Clears before adding so the list mirrors the given list exactly.
        this.items.clear()
        this.items.addAll(items)

        notifyDataSetChanged()
    }

    /**
     * Adapter event handler
     *
     * @param continuation called with the clicked article.
     */
    fun onItemClick(continuation: (Article) -> Unit) {
        this.listener = object : FeedAdapterListener {
            override fun onItemClick(article: Article) = continuation.invoke(article)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == FEED_VIEW) ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_feed_home_default, parent, false
            )
        )
        else LoadingViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_feed_home_loading, parent, false
            )
        )
    }

    /**
     * For example, 5 articles with loading on give 6 rows, the last being the loader.
     */
    override fun getItemCount() = if (withLoading) items.size + 1 else items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The loading row needs no binding, so only ViewHolder is handled.
        when (holder) {
            is ViewHolder -> {
                val item = items[position]
                holder.bind(item)
                holder.view.setOnClickListener { listener?.onItemClick(item) }
            }
        }
    }

    /**
     * lastIndex + 1 equals items.size, so with 5 articles position 5 is the loader, and with none
     * position 0 is.
     */
    override fun getItemViewType(position: Int): Int =
        if (withLoading && position == items.lastIndex + 1) LOADING_VIEW else FEED_VIEW

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: Article) {
            view.apply {

                // Without an image, any pending Glide load is cancelled and the drawable cleared,
                // so a recycled row does not keep the previous article's picture.
                if (item.image != null) {
                    Glide.with(context)
                        .load(item.image)
                        .into(findViewById<ImageView>(R.id.imageHeader))
                } else {
                    val imageHeader = findViewById<ImageView>(R.id.imageHeader)
                    Glide.with(context).clear(imageHeader)
                    imageHeader.setImageDrawable(null)
                }

                findViewById<TextView>(R.id.textTitle).text =
                    if (userLanguange == "en") item.title.en else item.title.indo

                // Article content is parsed as HTML in compact mode, so markup shows as styled
                // text rather than tags.
                findViewById<TextView>(R.id.textDescription).text =
                    HtmlCompat.fromHtml(
                        if (userLanguange == "en") item.content.en else item.content.indo,
                        HtmlCompat.FROM_HTML_MODE_COMPACT
                    )
            }
        }
    }

    class LoadingViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    companion object {
        /**
         * View type codes shared by getItemViewType and onCreateViewHolder; anything other than
         * FEED_VIEW inflates the loading layout.
         */
        private const val FEED_VIEW = 1
        private const val LOADING_VIEW = 2
    }
}
