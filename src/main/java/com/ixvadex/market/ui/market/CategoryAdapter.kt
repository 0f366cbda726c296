/*
 * Shows product categories in a RecyclerView, one item_category row per entry, with the name text
 * and an icon loaded by Glide. The fragment replaces the whole list through the
 * notifyDataSetChanged overload and registers a single callback through addOnItemChangeListener. A
 * row click reads the holder's current position and passes it through the stored
 * OnItemClickListener, and the callback receives the Category at that index.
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
import com.ixvadex.data.model.product.Category
import com.ixvadex.market.R

class CategoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items: MutableList<Category> = ArrayList()
    private var listener: AdapterView.OnItemClickListener? = null
    var currentSelected: Int = 0
    private val selectedLimit = 90

    /**
     * Wraps the callback in an OnItemClickListener that maps the clicked position back to items.
     * Each call replaces the earlier listener, so only the latest callback is kept. Until this is
     * called, clicks do nothing.
     */
    fun addOnItemChangeListener(continuation: (Category) -> Unit) {
        listener = AdapterView.OnItemClickListener { _, _, position, _ ->
            continuation(items[position])
        }
    }

    /**
     * Copies the given list into items and redraws every row without diffing, so an empty list
     * clears the grid.
     */
    fun notifyDataSetChanged(items: List<Category>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val rootView = layoutInflater.inflate(R.layout.item_category, parent, false)
        return ViewHolder(rootView)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            val category = items[position]
            holder.bind(category)
            // The position is read when the click happens, not captured at bind time, so a row
            // that has moved since binding still reports its current index. NO_POSITION, as during
            // a removal, is dropped. The same position is also passed as the id argument.
            holder.itemView.setOnClickListener { view ->
                val adapterPosition = holder.adapterPosition
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    listener?.onItemClick(null, view, adapterPosition, adapterPosition.toLong())
                }
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: Category) {
            itemView.findViewById<TextView>(R.id.textName).text = item.name.indo

            // With an empty icon no load starts and the image view is cleared.
            if (item.icon.isNotEmpty()) {
                Glide.with(itemView.context)
                        .load(item.icon)
                        .into(itemView.findViewById<ImageView>(R.id.imageCategory))
            } else {
                val imageView = itemView.findViewById<ImageView>(R.id.imageCategory)
                // Cancelling matters because holders are recycled: a load started for an earlier
                // category could otherwise still finish into this view.
                Glide.with(itemView.context).clear(imageView)
                imageView.setImageDrawable(null)
            }
        }
    }
}
