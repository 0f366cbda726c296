/*
 * Lists benefit items, each with a type label, a title and an image, and reports a tapped item to
 * the optional listener. updateList swaps the content and the language, then refreshes every row.
 * onBindViewHolder binds each row and attaches a click handler that captures that row's item. bind
 * chooses the English or Indonesian text for the type and the title.
 */
package com.ixvadex.pages.paxelinClub

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixvadex.R
import com.ixvadex.data.model.ItemBenefit

class MarketingAdapter(val listener: AdapterListener? = null) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This list is public and mutable. Direct edits to it are not drawn until the adapter is
     * notified, which updateList does.
     */
    var marketingList: MutableList<ItemBenefit> = mutableListOf()
    var userLanguage = "id"

    fun updateList(list: List<ItemBenefit>, language: String) {
        userLanguage = language
        marketingList.clear()
        marketingList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_marketing, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: ItemBenefit, position: Int) {
            // When type or titles is null, the let yields null and the label shows no text, which
            // clears any leftover text from a recycled row.
            view.findViewById<TextView>(R.id.marketingType).text = item.type?.let {
                if (userLanguage == "en") {
                    it.en
                } else {
                    it.indo
                }
            }
            view.findViewById<TextView>(R.id.marketingName).text = item.titles?.let {
                if (userLanguage == "en") {
                    it.en
                } else {
                    it.indo
                }
            }

            // The image is loaded on every bind, so a reused row is given this item's image.
            Glide.with(view.context)
                .load(item.imageUrl)
                .into(view.findViewById<ImageView>(R.id.imgMarketing))

        }
    }

    override fun getItemCount(): Int = marketingList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ViewHolder -> {
                val item = marketingList[position]
                holder.bind(item, position)

                // The handler is set again on each bind, so a tap reports the item now shown. With
                // no listener, a tap does nothing.
                holder.itemView.setOnClickListener {
                    listener?.onItemClicked(item)
                }

            }
        }
    }
}
