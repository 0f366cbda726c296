/*
 * Lists a product's variants as name chips, with at most one chip styled as selected. The variant
 * list and the selected index live here. A tap reports the position and variant to listener, while
 * the highlight moves only when selection() is called, which rebinds every row. While selected is
 * null, no chip is highlighted.
 */
package com.ixvadex.market.clicktobuy

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ixvadex.data.model.market.MarketProductVariant
import com.ixvadex.market.R

class ProductVariantAdapter : RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {
    private var list: MutableList<MarketProductVariant> = mutableListOf()

    /**
     * Index into list of the highlighted variant; null means none, and an index outside the list
     * highlights nothing.
     */
    var selected:Int? = null

    var listener: AdapterListener? = null

    companion object {
        fun getInstance(data: List<MarketProductVariant>) : ProductVariantAdapter {
            val adapter = ProductVariantAdapter()
            adapter.notifyDataSetChanged(data)
            return adapter
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_product_detail_variant, viewGroup, false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Every row uses the same view type, so all rows share one holder layout.
     */
    override fun getItemViewType(position: Int): Int {
        return 1
    }

    override fun onBindViewHolder(viewHolder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        when (viewHolder) {
            is ViewHolder -> {
                val item = list.get(position)
                viewHolder.bind(item, position, list.size)
                // The click only notifies listener; it does not change selected by itself.
                viewHolder.itemView.setOnClickListener {
                    listener?.onItemClicked(position, item)
                }
            }
        }
    }

    fun selection(index:Int) {
        selected = index
        this.notifyDataSetChanged()
    }

    /**
     * Replaces the list and redraws, but keeps selected as is, so an old index can point at a
     * different variant after new data arrives.
     */
    fun notifyDataSetChanged(data:List<MarketProductVariant>) {
        list.clear()
        list.addAll(data)
        this.notifyDataSetChanged()
    }

    interface AdapterListener {
        fun onItemClicked(position: Int, data: MarketProductVariant)
    }

    inner class ViewHolder(private val view: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view){
        fun bind(item: MarketProductVariant, position: Int, total: Int) {

            val titleText = item.name

            view.findViewById<TextView>(R.id.titleText).text = titleText

            // Both branches set background and text colour, because a recycled view would
            // otherwise keep the style of the variant it showed before.
            if (selected == null || selected != position) {
                // These resources come from the com.ixvadex R class, not this module's.
                view.findViewById<TextView>(R.id.titleText).background = ContextCompat.getDrawable(view.context, com.ixvadex.R.drawable.button_bluelighter_border_grey_rounded)
                view.findViewById<TextView>(R.id.titleText).setTextColor(ContextCompat.getColor(view.context, com.ixvadex.R.color.carcoalGrey))
            } else {
                view.findViewById<TextView>(R.id.titleText).background = ContextCompat.getDrawable(view.context, com.ixvadex.R.drawable.button_primary_rounded)
                view.findViewById<TextView>(R.id.titleText).setTextColor(ContextCompat.getColor(view.context, com.ixvadex.R.color.white))
            }
        }
    }
}
