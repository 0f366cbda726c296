/*
 * Shows saved addresses in a RecyclerView, choosing one of two row layouts for each item from its
 * isDisplayHeader flag. The adapter keeps its own list, filled by getInstance or
 * notifyDataSetChanged(data), which replaces the contents and then redraws. Header rows only show
 * the label. Regular rows show the label and pass clicks, with the position and address, to the
 * listener if one is set.
 */
package com.ixvadex.savedAddress

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvadex.R
import com.ixvadex.data.model.Address

import java.util.ArrayList

class SavedAddressAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    companion object {

        private val DEFAULT_VIEW = 1
        private val HEADER_VIEW = 2
        fun getInstance(data: List<Address>): SavedAddressAdapter {
            val adapter = SavedAddressAdapter()
            adapter.notifyDataSetChanged(data)
            return adapter
        }
    }

    private val list: MutableList<Address> = ArrayList()
    var listener: AdapterListener? = null

    interface AdapterListener {
        fun onItemClicked(position: Int, data: Address)
    }

    override fun getItemViewType(position: Int): Int {
        // Any Address with isDisplayHeader true becomes a header row, wherever it sits in the
        // list.
        return if (list.get(position).isDisplayHeader) HEADER_VIEW else DEFAULT_VIEW
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val viewHolder: RecyclerView.ViewHolder
        if (viewType == HEADER_VIEW) {
            viewHolder = HeaderViewHolder(inflater.inflate(R.layout.item_region_header, parent, false))
        } else {
            // The regular row layout and its title id come from the com.ixvadex.account R class,
            // not this module's R.
            viewHolder = ViewHolder(inflater.inflate(com.ixvadex.account.R.layout.item_saved_address, parent, false))

        }
        return viewHolder
    }

    override fun getItemCount(): Int {
        return list.size
    }


        /**
         * Both row types read the same list at the same position; only regular rows get a click
         * handler.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

            if(holder is ViewHolder){
            val  model = list[position]
                holder.bind(model)
                holder.itemView.setOnClickListener {
                    // With no listener set, a click does nothing.
                    if (listener != null) listener!!.onItemClicked(position, model)
                }
            }else if(holder is HeaderViewHolder){
                val viewholder = holder as HeaderViewHolder
                val model = list[position]
                viewholder.bind(model)
            }
        }

    fun notifyDataSetChanged(data: List<Address>) {
        // Clearing first means the call replaces the rows instead of appending to them; the
        // elements are copied, so later changes to the caller's list only show after another call.
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }

    inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: Address) {
            view.findViewById<TextView>(com.ixvadex.account.R.id.title).text = item.label
        }
    }

    inner class HeaderViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: Address) {
            val textView = view.findViewById<TextView>(R.id.titleHeader)
            textView.text = item.label
        }
    }
}
