/*
 * Shows a list of Bundles as item_help rows that display each Bundle's "title". getInstance copies
 * the data into the internal list through the overloaded notifyDataSetChanged. Taps are passed to
 * the listener with the row position and its Bundle.
 */
package com.ixvadex.helpSupport

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.account.R

class HelpSupportAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var context: Context? = null
    private val list = mutableListOf<Bundle>()
    var listener: AdapterListener? = null

    companion object {
        fun getInstance(data: List<Bundle>): HelpSupportAdapter {
            return HelpSupportAdapter().apply {
                notifyDataSetChanged(data)
            }
        }
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        context = viewGroup.context
        val inflater = LayoutInflater.from(viewGroup.context)
        val view = inflater.inflate(R.layout.item_help, viewGroup, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        position: Int
    ) {
        if (viewHolder is ViewHolder) {
            val item = list[position]
            viewHolder.bind(item, position)
            // The listener is looked up when the click happens, so it may be assigned after
            // binding; if it is still null, the click is ignored.
            viewHolder.itemView.setOnClickListener { listener?.onItemClicked(position, item) }
        }
    }

    /**
     * Copies the given items into the internal list, so later changes to the caller's list do not
     * affect the adapter until this method is called again.
     */
    fun notifyDataSetChanged(data: List<Bundle>) {
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }

    interface AdapterListener {
        fun onItemClicked(position: Int, data: Bundle)
    }

    open inner class ViewHolder(private val view: View) :
        RecyclerView.ViewHolder(view) {
        fun bind(item: Bundle, position: Int) {
            // A Bundle with no "title" shows an empty row.
            view.findViewById<TextView>(R.id.title).text = item.getString("title", "")
        }
    }
}
