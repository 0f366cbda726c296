/*
 * Displays a list of Bundles as selectable rating options, reading each item's "title" text and
 * "icon" drawable id. The adapter holds a single selected position, and binding compares each
 * row's position with it to choose a highlighted or plain background. A click reports the item to
 * the listener, records its position, then rebinds every row so only one row stays highlighted.
 * Contents are replaced as a whole through notifyDataSetChanged(list), which getInstance calls to
 * build a filled adapter.
 */
package com.ixvadex.shipment.rating

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ixvadex.R

class RatingAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val list = mutableListOf<Bundle>()
    /**
     * -1 matches no row, so nothing is highlighted until the first click.
     */
    private var selectedPosition = -1
    var listener: AdapterListener? = null

    open inner class ViewHolder(private val view: View) :
            RecyclerView.ViewHolder(view) {
        fun bind(item: Bundle, position: Int) {

            val title: TextView = view.findViewById(io.hansel.R.id.title)
            val icon: ImageView = view.findViewById(io.hansel.R.id.icon)
            title.text = item.getString("title", "")
            Glide.with(view.context).load(item.getInt("icon")).into(icon)
            if (selectedPosition == position) {
                itemView.background = ContextCompat.getDrawable(view.context, R.drawable.img_select)
            }else{
                itemView.background = ContextCompat.getDrawable(view.context, R.color.white)
            }
        }
    }

    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_rating, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            val item = list[position]
            holder.bind(item, position)
            holder.itemView.setOnClickListener {
                listener?.onItemClicked(position, item)
                selectedPosition = position
                // A full refresh is needed so the previously selected row is rebound with the
                // plain background.
                notifyDataSetChanged()
            }
        }
    }

    fun notifyDataSetChanged(data: List<Bundle>) {
        // Clearing first means the new list replaces the shown items rather than extending them.
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }

    companion object {
        fun getInstance(data: List<Bundle>): RatingAdapter {
            return RatingAdapter().apply {
                notifyDataSetChanged(data)
            }
        }
    }

    interface AdapterListener {
        fun onItemClicked(position: Int, data: Bundle)
    }

}
