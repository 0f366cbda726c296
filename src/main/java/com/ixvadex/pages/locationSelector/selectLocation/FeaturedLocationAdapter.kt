/*
 * Shows Location items in a RecyclerView, giving each row an icon and label and passing taps to a
 * registered listener. Data enters through getInstance or notifyDataSetChanged(List), which
 * replaces the whole list and redraws every row. onBindViewHolder binds each row and attaches its
 * click handler, and the ViewHolder picks a home, work or other variant.
 */
package com.ixvadex.pages.locationSelector.selectLocation

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.R
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.extension.setOnSingleClickListener

class FeaturedLocationAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds its own list, so later edits to the caller's list are not shown until data is passed
     * in again.
     */
    private val list = mutableListOf<Location>()
    private var context: Context? = null
    /**
     * Null until setOnItemClickListener is called, so taps before that do nothing because of the
     * safe call.
     */
    private var listener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        this.context = viewGroup.context
        return ViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_location_featured, viewGroup, false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is ViewHolder) {
            val item = list[position]
            viewHolder.bind(item, position)

            // The handler is set again on every bind, so a recycled row reports the item it now
            // shows.
            viewHolder.itemView.setOnSingleClickListener {
                listener?.onItemClick(item)
            }
        }
    }

    inner class ViewHolder( private val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: Location, position: Int) {
            // isHome is checked before isWork, so an item with both flags shows as home, and an
            // empty address shows the "add" variant.
            if (item.isHome) {
                if (item.address.isNotEmpty()) {
                    view.findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.ic_home_black)
                    view.findViewById<TextView>(R.id.textLabel).text = view.context.getString(R.string.saved_home)
                } else {
                    view.findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.ic_home_white)
                    view.findViewById<TextView>(R.id.textLabel).text = view.context.getString(R.string.add_home)
                }
            } else if (item.isWork) {
                if (item.address.isNotEmpty()) {
                    view.findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.ic_work_black)
                    view.findViewById<TextView>(R.id.textLabel).text = view.context.getString(R.string.saved_work)
                } else {
                    view.findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.ic_work_white)
                    view.findViewById<TextView>(R.id.textLabel).text = view.context.getString(R.string.add_work)
                }
            } else {
                // Any other item gets a bookmark icon with its display address.
                view.findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.ic_bookmark)
                view.findViewById<TextView>(R.id.textLabel).text = item.displayAddress
            }
        }

    }

    /**
     * Clears the list before adding the new data, so an empty list leaves the adapter with no
     * rows.
     */
    fun notifyDataSetChanged(data: List<Location>) {
        this.list.clear()
        this.list.addAll(data)
        notifyDataSetChanged()
    }

    interface OnItemClickListener {
        fun onItemClick(location: Location)
    }

    companion object {
        fun getInstance(data: List<Location>): FeaturedLocationAdapter {
            val adapter = FeaturedLocationAdapter()
            adapter.notifyDataSetChanged(data)

            return adapter
        }
    }
}
