/*
 * Holds its own list of the given Donation objects and changes their count field in place. The
 * plus, donate and minus buttons go through changeCount, which clamps the count at zero, tells the
 * single listener and redraws the row. setSelectedDonation works the other way: it pulls a count
 * set elsewhere into the row with the same code and does not call the listener.
 */
package com.ixvadex.pages.donation

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.data.model.donation.Donation
import com.ixvadex.data.source.Prefs
import com.ixvadex.databinding.ItemDonationHighlightBinding
import com.ixvadex.extension.gone
import com.ixvadex.extension.visible
import com.ixvadex.utils.NumberUtils

/**
 * Highlighted donation items; each count change reports the changed item to the listener.
 */
class DonationHighlightAdapter : RecyclerView.Adapter<DonationHighlightAdapter.ViewHolder>() {

    private val items = arrayListOf<Donation>()
    private var listener: ((Donation) -> Unit)? = null

    /**
     * Replaces any earlier listener, so only one is notified.
     */
    fun addOnItemChangeListener(continuation: (Donation) -> Unit) {
        listener = continuation
    }

    /**
     * This overload of notifyDataSetChanged copies the elements into the adapter's list, so later
     * adds or removes on the caller's list do not reach the adapter.
     */
    fun notifyDataSetChanged(items: List<Donation>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Copies the count of the changed donation onto the shown item with the same code.
     */
    fun setSelectedDonation(donation: Donation) {
        // A donation whose code is not shown is ignored.
        val index = items.indexOfFirst { it.code == donation.code }
        if (index >= 0) {
            items[index].count = donation.count
            notifyItemChanged(index)
        }
    }

    private fun changeCount(position: Int, delta: Int) {
        val item = items[position]
        // The count is clamped at zero: minus at 0 keeps 0 but still notifies the listener with
        // count 0 and redraws the row.
        item.count = (item.count + delta).coerceAtLeast(0)
        listener?.invoke(item)
        notifyItemChanged(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemDonationHighlightBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    inner class ViewHolder(private val binding: ItemDonationHighlightBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: Donation) = with(binding) {
            // Listeners are set again on each bind and read bindingAdapterPosition at click time,
            // so a row that has moved changes the item it now shows.
            btnPlus.setOnClickListener { changeCount(bindingAdapterPosition, 1) }
            // Donate and plus both add one; donate is the button shown while the count is 0.
            btnDonate.setOnClickListener { changeCount(bindingAdapterPosition, 1) }
            btnMin.setOnClickListener { changeCount(bindingAdapterPosition, -1) }
            if (item.count > 0) {
                cardCount.visible()
                btnDonate.gone()
                textCount.text = "${item.count}"
            } else {
                cardCount.gone()
                btnDonate.visible()
            }
            // Any language other than "en" shows the Indonesian title, and a missing preference
            // counts as English.
            val lang = Prefs(root.context).language ?: "en"
            textName.text = if (lang == "en") item.title?.en else item.title?.indo
            // A missing amount is formatted as 0.
            textPrice.text = NumberUtils.toIDR(item.amount ?: 0)
        }
    }
}
