/*
 * Displays donations in a RecyclerView, turning entries whose code is "LOADING" or "EMPTY" into
 * placeholder rows and every other entry into a row with title, description, price and a counter.
 * The diff callback matches rows by code and counts a row as changed only when its count differs,
 * handing over the new Donation as the payload. The payload bind then refreshes just the counter
 * and buttons, while a full bind fills in the texts and ends with the same counter update. Add and
 * minus clicks are forwarded to the constructor callbacks with the row's Donation.
 */
package com.ixvadex.pages.donation

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.data.model.donation.Donation
import com.ixvadex.data.source.Prefs
import com.ixvadex.databinding.ItemDonationDefaultBinding
import com.ixvadex.databinding.ItemDonationEmptyParentBinding
import com.ixvadex.databinding.ItemDonationLoadingParentBinding
import com.ixvadex.utils.NumberUtils

class DonationsAdapter(
    private val onAddClick: (Donation) -> Unit = {},
    private val onSubtractClick: (Donation) -> Unit = {}
) : ListAdapter<Donation, RecyclerView.ViewHolder>(object :
    DiffUtil.ItemCallback<Donation>() {
    // Rows are identified by code alone, so two entries sharing a code are treated as the same
    // row.
    override fun areItemsTheSame(oldItem: Donation, newItem: Donation): Boolean {
        return oldItem.code == newItem.code
    }

    // Only count is compared, so a new title, description or amount with an unchanged count is not
    // reported as a content change.
    override fun areContentsTheSame(oldItem: Donation, newItem: Donation): Boolean {
        return (oldItem.count == newItem.count)
    }

    // The new item itself becomes the payload, which the three-argument onBindViewHolder passes to
    // update.
    override fun getChangePayload(oldItem: Donation, newItem: Donation): Any? {
        return newItem
    }
}) {


    // Type 1 is a regular donation, 2 the loading placeholder and 3 the empty placeholder;
    // onCreateViewHolder turns any type other than 1 or 2 into an empty row.
    override fun getItemViewType(position: Int): Int {
        val donation = getItem(position)
        return when (donation.code) {
            "LOADING" -> 2
            "EMPTY" -> 3
            else -> 1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> ItemViewHolder(parent)
            2 -> LoadingViewHolder(parent)
            else -> EmptyViewHolder(parent)
        }
    }

    // Placeholder holders show fixed layouts, so only donation rows receive data.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemViewHolder) {
            holder.bind(getItem(position))
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (holder is ItemViewHolder) {
            // Only the latest payload is used; with no Donation payload the row gets a full bind.
            if (payloads.isNotEmpty() && payloads.last() is Donation) {
                holder.update(payloads.last() as Donation)
            } else {
                onBindViewHolder(holder, position)
            }
        }
    }

    inner class ItemViewHolder(
        parent: ViewGroup,
        val binding: ItemDonationDefaultBinding =
            ItemDonationDefaultBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: Donation) {
            // A missing language preference counts as English, and any stored value other than
            // "en" selects the indo texts.
            val language = Prefs(binding.root.context).language ?: "en"
            val (title, desc) = if (language == "en") {
                item.title?.en to item.description?.en
            } else {
                item.title?.indo to item.description?.indo
            }
            binding.itemName.text = title
            binding.itemDesc.maxLines = 2
            binding.itemDesc.ellipsize = TextUtils.TruncateAt.END
            // The description is parsed as HTML; a null description yields empty text.
            binding.itemDesc.text = HtmlCompat.fromHtml(desc ?: "", HtmlCompat.FROM_HTML_MODE_COMPACT)
            // A null amount is shown as zero.
            binding.itemPrice.text = NumberUtils.toIDR(item.amount ?: 0)

            update(item)
        }

        fun update(item: Donation) {
            binding.itemCount.text = item.count.toString()
            binding.apply {
                // For example, a count of 0 disables the minus button and a count of 1 enables it.
                btnMin.isEnabled = item.count > 0
                // Listeners are set again on every update so they capture the latest Donation from
                // a payload; otherwise clicks would report the item from the earlier bind.
                btnAdd.setOnClickListener {
                    onAddClick(item)
                }
                btnMin.setOnClickListener {
                    onSubtractClick(item)
                }
            }

        }
    }

    inner class LoadingViewHolder(
        parent: ViewGroup,
        val binding: ItemDonationLoadingParentBinding =
            ItemDonationLoadingParentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) : RecyclerView.ViewHolder(binding.root)

    inner class EmptyViewHolder(
        parent: ViewGroup,
        val binding: ItemDonationEmptyParentBinding =
            ItemDonationEmptyParentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) : RecyclerView.ViewHolder(binding.root)

}
