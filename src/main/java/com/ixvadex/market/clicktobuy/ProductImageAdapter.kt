/*
 * Shows a row of product images loaded by URL, with the selected one at full opacity and the rest
 * dimmed. The URL list and the selected index are held here. Taps are passed to listener, and
 * selection() moves the highlight by rebinding every row.
 */
package com.ixvadex.market.clicktobuy

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ixvadex.market.R

class ProductImageAdapter : RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {
    private var list: MutableList<String> = mutableListOf()

    /**
     * Starts at 0, so the first image is highlighted before any selection() call.
     */
    private var selected: Int = 0

    var listener: AdapterListener? = null

    companion object {
        fun getInstance(data: List<String>) : ProductImageAdapter {
            val adapter = ProductImageAdapter()
            adapter.notifyDataSetChanged(data)
            return adapter
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_product_detail_image, viewGroup, false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(viewHolder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        when (viewHolder) {
            is ViewHolder -> {
                val item = list.get(position)
                viewHolder.bind(item, position, list.size)
                // The position captured here is the one at bind time; a full rebind after a data
                // or selection change refreshes it.
                viewHolder.itemView.setOnClickListener() {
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
     * Replaces the whole list, then redraws every row; getInstance uses this to seed a new
     * adapter.
     */
    fun notifyDataSetChanged(data:List<String>) {
        list.clear()
        list.addAll(data)
        this.notifyDataSetChanged()
    }

    interface AdapterListener {
        fun onItemClicked(position: Int, data: String)
    }

    inner class ViewHolder(private val view: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view){
        fun bind(item: String, position: Int, total: Int) {

            Glide.with(view.context).load(item).into(view.findViewById<ImageView>(R.id.imageView))

            // Alpha is set on both paths because a recycled view keeps whatever alpha it had last.
            view.findViewById<ImageView>(R.id.imageView).alpha = if (selected == position) 1.0f else 0.5f

        }
    }
}
