/*
 * Shows Article items as promo cards with a header image, a title and a description. Callers
 * replace the list wholesale with notifyDataSetChanged(items). Clicks go to a callback registered
 * through onItemClick, which is stored as a FeedAdapter.FeedAdapterListener.
 */
package com.ixvadex.main.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ixvadex.data.model.Article
import com.ixvadex.main.R
import com.ixvadex.main.R.id as ViewId

class PromoAdapter : RecyclerView.Adapter<PromoAdapter.ViewHolder>() {
    private val items = mutableListOf<Article>()
    private var listener: FeedAdapter.FeedAdapterListener? = null

    /**
     * Clears and refills the internal copy of the list, then redraws every row.
     */
    fun notifyDataSetChanged(items: List<Article>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Replaces any earlier callback. Until this is called, card clicks do nothing.
     */
    fun onItemClick(continuation: (Article) -> Unit) {
        listener = object : FeedAdapter.FeedAdapterListener {
            override fun onItemClick(article: Article) {
                continuation(article)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_promo_home_default, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = items.size
    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
    ) {
        val data = items[position]
        holder.bind(data)
        // The click reports the Article bound at this position and reads the listener at click
        // time.
        holder.view.setOnClickListener { listener?.onItemClick(data) }
    }

    class ViewHolder(
        val view: View,
    ) : RecyclerView.ViewHolder(view) {
        fun bind(item: Article) =
            with(view) {
                // Turns off both the disk and memory caches, so every bind fetches the image again
                // from its source. When image is null, no load starts.
                item.image?.let {
                    Glide.with(context).load(it)
                        .diskCacheStrategy(
                            DiskCacheStrategy.NONE,
                        )
                        .skipMemoryCache(true).into(findViewById<ImageView>(ViewId.imageHeader))
                }

                // Always shows the indo text of both title and content, with no language switch.
                findViewById<TextView>(ViewId.textTitle).text = item.title.indo
                findViewById<TextView>(ViewId.textDescription).text = item.content.indo
            }
    }

    interface PromoAdapterListener {
        fun onItemClick(article: Article)
    }
}
