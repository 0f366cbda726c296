/*
 * Shows a list of donations, each with a name, a price in IDR and a count, plus buttons that pass
 * the tapped item to callbacks supplied by the owner. New lists are submitted to the ListAdapter.
 * Its diff callback matches rows by code, treats a row as changed only when its count differs, and
 * hands the new Donation over as the payload. A payload bind runs update, which refreshes only the
 * count and the click handlers, while a full bind also sets the name and price.
 */
package com.ixvadex.create_shipment.ui.orderDetail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.create_shipment.databinding.ItemDonationNewBinding
import com.ixvadex.data.model.donation.Donation
import com.ixvadex.data.source.Prefs
import com.ixvadex.utils.NumberUtils

class OrderDonationAdapter(
  private val onAddClick: (item: Donation) -> Unit = {},
  private val onSubtractClick: (item: Donation) -> Unit = {}
) : ListAdapter<Donation, OrderDonationAdapter.ItemViewHolder>(object : DiffUtil.ItemCallback<Donation>() {
  override fun areItemsTheSame(oldItem: Donation, newItem: Donation): Boolean {
    return oldItem.code == newItem.code
  }

  override fun areContentsTheSame(oldItem: Donation, newItem: Donation): Boolean {
    // Only count is compared, so a new title or amount under the same code does not redraw the
    // row.
    return oldItem.count == newItem.count
  }

  override fun getChangePayload(oldItem: Donation, newItem: Donation): Any? {
    // The new item itself becomes the payload, so the partial bind below can read the fresh count
    // without looking up the list again.
    return newItem
  }
}) {

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ItemViewHolder(parent)
  override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
    holder.bind(getItem(position))
  }

  override fun onBindViewHolder(holder: ItemViewHolder, position: Int, payloads: MutableList<Any>) {
    // Only the latest payload is used; any other kind of payload falls back to a full bind.
    if (payloads.isNotEmpty()) {
      // When several changes are queued for one row, the last payload holds the newest item.
      val payload = payloads.last()
      if (payload is Donation) {
        holder.update(payload)
      } else {
        onBindViewHolder(holder, position)
      }
    } else onBindViewHolder(holder, position)
  }

  inner class ItemViewHolder(parent: ViewGroup, val binding: ItemDonationNewBinding = ItemDonationNewBinding.inflate(
    LayoutInflater.from(parent.context), parent, false
  )) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: Donation) = with(binding) {
      val lang = Prefs(root.context).language
      // A null language or "en" shows the English title; any other language shows the indo title.
      textDonationName.text = if (lang?.contentEquals("en") ?: true) {
        item.title?.en
      } else {
        item.title?.indo
      }
      // A missing amount is shown as zero.
      textDonationPrice.text = NumberUtils.toIDR(item.amount ?: 0)
      update(item)
    }

    fun update(item: Donation) = with(binding) {
      textDonationCount.text = item.count.toString()
      // The listeners are set again on each update so that a click reports the item holding the
      // latest count rather than the one from the first bind.
      btnPlus.setOnClickListener {
        onAddClick(item)
      }
      btnMin.setOnClickListener {
        onSubtractClick(item)
      }
    }
  }
}
