/*
 * Feeds the horizontal banner list. Each HotDeal becomes an item_hot_deals row with its title and,
 * when the URL is non-empty, an image fetched by Glide. Data arrives only through the
 * notifyDataSetChanged overload, which swaps the whole list.
 */
package com.ixvadex.market.ui.market

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ixvadex.market.R

class HotDealAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items: MutableList<HotDeal> = ArrayList()
    private var listener: AdapterView.OnItemClickListener? = null
    var currentSelected: Int = 0
    private val selectedLimit = 90

    /**
     * Stores the callback wrapped in an OnItemClickListener that looks the position up in items; a
     * later call replaces it.
     */
    fun addOnItemChangeListener(continuation: (HotDeal) -> Unit) {
        this.listener = AdapterView.OnItemClickListener { _, _, position, _ ->
            continuation(items[position])
        }
    }

    /**
     * Clears and refills items from the given list, then redraws every banner.
     */
    fun notifyDataSetChanged(items: List<HotDeal>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val rootView = layoutInflater.inflate(R.layout.item_hot_deals, parent, false)
        return ViewHolder(rootView)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            val hotDeal = items[position]
            holder.bind(hotDeal)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: HotDeal) {
            itemView.findViewById<TextView>(R.id.textTitle).text = item.name

            if (item.image.isNotEmpty()) {
                // Glide ties the request to the row's context. Loading into a view that already
                // has a request cancels the older one.
                Glide.with(itemView.context)
                        .load(item.image)
                        .into(itemView.findViewById<ImageView>(R.id.imageBanner))
            }
        }
    }
}
