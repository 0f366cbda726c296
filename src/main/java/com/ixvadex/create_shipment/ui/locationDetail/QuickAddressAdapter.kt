/*
 * Shows a list of Location entries in a RecyclerView, with a choice of two row layouts, and sends
 * row taps back to a callback set by the caller. The caller picks the layout through layoutVersion
 * before rows are created, swaps in data with notifyDataSetChanged(items) and registers a callback
 * with addOnItemClickListener. Both holder kinds report taps through the one shared listener,
 * which maps the position back to an entry of items.
 */
package com.ixvadex.create_shipment.ui.locationDetail

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.create_shipment.databinding.ItemQuickAddressBinding
import com.ixvadex.create_shipment.databinding.ItemQuickAddressV2Binding
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.extension.setOnSingleClickListener

class QuickAddressAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var listener: AdapterView.OnItemClickListener? = null
    val items = mutableListOf<Location>()
    /**
     * Only onCreateViewHolder reads this, so a change affects only holders created afterwards; any
     * value other than v2 gives the v1 layout.
     */
    var layoutVersion = v1

    /**
     * Clears items and refills it from the argument, then redraws every row.
     */
    fun notifyDataSetChanged(items: List<Location>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Replaces any earlier listener, and the lookup happens at tap time: a tap reporting position
     * 2 passes items[2] to the callback.
     */
    fun addOnItemClickListener(continuation: (Location) -> Unit) {
        this.listener = AdapterView.OnItemClickListener { _, _, position, _ ->
            continuation.invoke(items[position])
        }
    }

    /**
     * Every position reports the same view type, because the layout is chosen by layoutVersion and
     * not per item.
     */
    override fun getItemViewType(position: Int): Int {
        return 1
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {

        if (layoutVersion == v2) {
            return ViewHolderV2(
                ItemQuickAddressV2Binding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                )
            )
        } else {
            return ViewHolder(
                ItemQuickAddressBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                )
            )
        }

    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // Both holders bind the same way, but their binding classes differ, so the holder is
        // matched on its class.
        if(holder is ViewHolder) {
            holder.bind(items[position], position)
        }else if(holder is ViewHolderV2) {
            holder.bind(items[position], position)
        }
    }

    inner class ViewHolder(val binding: ItemQuickAddressBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: Location, position: Int) {
            // An empty name falls back to contactName, so a name of "" with a contactName of
            // "Depot" shows "Depot".
            binding.textName.text = item.name.ifEmpty { item.contactName }
            binding.textAddress.text = item.address
            binding.root.setOnSingleClickListener {
                // The position is the one captured at bind time; the parent is passed as null and
                // the id as 0.
                listener?.onItemClick(null, binding.root, position, 0)
            }
        }
    }

    inner class ViewHolderV2(val binding: ItemQuickAddressV2Binding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: Location, position: Int) {
            binding.textName.text = item.name.ifEmpty { item.contactName }
            binding.textAddress.text = item.address
            binding.root.setOnSingleClickListener {
                listener?.onItemClick(null, binding.root, position, 0)
            }
        }
    }

    companion object {
        const val v1 = "v1"
        const val v2 = "v2"
    }
}
