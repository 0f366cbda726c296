package com.ixvadex.create_shipment.ui.orderDetail

import androidx.recyclerview.widget.DiffUtil
import com.ixvadex.data.model.shipment.ItemType

/** Item types are the same row when their names match. */
class ItemTypeDiffCallback : DiffUtil.ItemCallback<ItemType>() {
    override fun areItemsTheSame(oldItem: ItemType, newItem: ItemType): Boolean = oldItem.name == newItem.name
    override fun areContentsTheSame(oldItem: ItemType, newItem: ItemType): Boolean = oldItem == newItem
}
