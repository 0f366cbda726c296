package com.ixvadex.create_shipment.ui.orderDetail

import androidx.recyclerview.widget.DiffUtil
import com.ixvadex.data.model.settings.PaxelRecycleBag

/** Extra bags are the same row when their names match; a new count redraws the row. */
class PaxelRecycleBagDiffCallback : DiffUtil.ItemCallback<PaxelRecycleBag>() {
    override fun areItemsTheSame(oldItem: PaxelRecycleBag, newItem: PaxelRecycleBag): Boolean = oldItem.name == newItem.name
    override fun areContentsTheSame(oldItem: PaxelRecycleBag, newItem: PaxelRecycleBag): Boolean =
        oldItem == newItem && oldItem.count == newItem.count
}
