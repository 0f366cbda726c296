package com.ixvadex.create_shipment.ui.orderDetail

import androidx.recyclerview.widget.DiffUtil
import com.ixvadex.data.model.settings.PaxelRecycleTypeMenu

/** Waste types are the same row when their values match; a new weight redraws the row. */
class DiffCallback : DiffUtil.ItemCallback<PaxelRecycleTypeMenu>() {
    override fun areItemsTheSame(oldItem: PaxelRecycleTypeMenu, newItem: PaxelRecycleTypeMenu): Boolean = oldItem.value == newItem.value
    override fun areContentsTheSame(oldItem: PaxelRecycleTypeMenu, newItem: PaxelRecycleTypeMenu): Boolean =
        oldItem == newItem && oldItem.count == newItem.count
}
