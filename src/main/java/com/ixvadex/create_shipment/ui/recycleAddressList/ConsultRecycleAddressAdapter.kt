/*
 * Shows waste banks in a list, with name, address and distance on each row and a border marking
 * the selected one, and reports row taps through onItemClick. The diff treats rows with equal
 * wasteBankCode as the same row and sends a change in selected as a Boolean payload. The payload
 * overload then repaints only the border, and every other bind goes through bind.
 */
package com.ixvadex.create_shipment.ui.recycleAddressList

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.R
import com.ixvadex.create_shipment.databinding.ItemRecycleAddressBinding
import com.ixvadex.data.model.shipment.ConsultWasteBank
import com.ixvadex.extension.setOnSingleClickListener

class ConsultRecycleAddressAdapter(
    val onItemClick: (ConsultWasteBank) -> Unit
) : ListAdapter<ConsultWasteBank, ConsultRecycleAddressAdapter.WasteBankViewHolder>(
    object : DiffUtil.ItemCallback<ConsultWasteBank>() {
        /**
         * Identity rests on wasteBankCode alone, so a row whose code changes is removed and
         * inserted rather than updated.
         */
        override fun areItemsTheSame(oldItem: ConsultWasteBank, newItem: ConsultWasteBank) =
            oldItem.wasteBankCode == newItem.wasteBankCode

        /**
         * Only selected is compared, so a new list that changes just the name, address or distance
         * of a row with the same code does not rebind that row.
         */
        override fun areContentsTheSame(oldItem: ConsultWasteBank, newItem: ConsultWasteBank) =
            oldItem.selected == newItem.selected

        /**
         * DiffUtil asks for a payload only for the same item with differing contents, which here
         * means selected flipped.
         */
        override fun getChangePayload(oldItem: ConsultWasteBank, newItem: ConsultWasteBank): Any {
            return newItem.selected // only payload for selection change
        }
    }
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WasteBankViewHolder =
        WasteBankViewHolder(parent)

    override fun onBindViewHolder(holder: WasteBankViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onBindViewHolder(holder: WasteBankViewHolder, position: Int, payloads: MutableList<Any>) {
        // A Boolean latest payload repaints just the border. Empty payloads, or payloads of any
        // other type, fall back to a full bind.
        if (payloads.isNotEmpty() && payloads.last() is Boolean) {
            val selected = payloads.last() as Boolean
            holder.setSelected(selected)
        } else {
            onBindViewHolder(holder, position)
        }
    }

    inner class WasteBankViewHolder(
        parent: ViewGroup,
        val binding: ItemRecycleAddressBinding = ItemRecycleAddressBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The click listener is set again on each bind because a holder is reused for other items.
         */
        fun bind(item: ConsultWasteBank) = with(binding) {
            root.setOnSingleClickListener { onItemClick(item) }
            address.text = item.wasteBankName
            addressDetail.text = item.address
            // Example: a distance of 1.23456 shows as " 1.2346km".
            distance.text = String.format(" %.4f", item.distance?.toFloat()) + "km"
            setSelected(item.selected)
        }

        fun setSelected(selected: Boolean) {
            binding.viewBankWaste.setBackgroundResource(
                if (selected) R.drawable.round_bluelight_border_primary
                else R.drawable.round_gray_border
            )
        }
    }
}
