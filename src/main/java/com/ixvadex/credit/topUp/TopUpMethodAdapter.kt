/*
 * Shows payment methods held as Bundles with "id" and "title" keys. The check icon is tinted green
 * for the item whose id equals selectedId and light blue for the rest. A tap reports the position
 * and Bundle to listener, records the id as selectedId and rebinds every row, so at most one id is
 * drawn green.
 */
package com.ixvadex.credit.topUp

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.credit.R

class TopUpMethodAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Starts at 0, so no row is green before a tap unless an item's id is 0.
     */
    var selectedId = 0
    var listener: AdapterListener? = null
    private val list: MutableList<Bundle> = ArrayList()

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_top_up_method, viewGroup, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is ViewHolder) {
            val bundle = list[position]
            viewHolder.bind(bundle)
            viewHolder.itemView.setOnClickListener {
                // The listener runs before selectedId changes; the refresh that follows repaints
                // every icon.
                listener?.onItemClicked(position, bundle)
                selectedId = bundle.getInt("id", 0)
                notifyDataSetChanged()
            }
        }
    }

    open inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: Bundle) {
            view.findViewById<TextView>(R.id.title).text = item.getString("title", "")
            // A Bundle without "id" reads as -1 here, so it stays light blue while selectedId is 0
            // or any id recorded by a tap.
            if (selectedId == item.getInt("id", -1)) {
                val color = ContextCompat.getColor(view.context, com.ixvadex.R.color.green)
                ImageViewCompat.setImageTintList(view.findViewById<ImageView>(R.id.checkIcon), ColorStateList.valueOf(color))
            } else {
                val color = ContextCompat.getColor(view.context, com.ixvadex.R.color.blueLight)
                ImageViewCompat.setImageTintList(view.findViewById<ImageView>(R.id.checkIcon), ColorStateList.valueOf(color))
            }

        }

    }

    /**
     * Replaces the whole list and refreshes; getInstance builds each new adapter through this
     * call.
     */
    fun notifyDataSetChanged(data: List<Bundle>) {
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }

    companion object {
        fun getInstance(data: List<Bundle>): TopUpMethodAdapter {
            val instance = TopUpMethodAdapter()
            instance.notifyDataSetChanged(data)
            return instance
        }
    }

    interface AdapterListener {
        fun onItemClicked(position: Int, data: Bundle)
    }

}
