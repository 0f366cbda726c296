package com.ixvadex.create_shipment.ui.orderDetail

import androidx.recyclerview.widget.DiffUtil
import com.ixvadex.data.model.shipment.Location

/** Stops of a multi-drop order are the same row when they keep their sequence. */
class LocationDiffCallback : DiffUtil.ItemCallback<Location>() {
    override fun areItemsTheSame(oldItem: Location, newItem: Location): Boolean = oldItem.sequence == newItem.sequence
    override fun areContentsTheSame(oldItem: Location, newItem: Location): Boolean = oldItem == newItem
}
